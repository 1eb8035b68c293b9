/*
 * A confirm dialog set up by chaining. The constructor (or create) applies the style, layout and
 * window setup. Each setter looks up one view, changes it only if found, and returns this. A click
 * on submit or cancel dismisses the dialog when autoDismiss holds, then calls onSubmit or
 * onRefuse. dismiss is overridden so that each call to it also notifies onDismiss.
 */
package com.bridatec.base.common.dialog;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.bridatec.base.R;
import com.bridatec.base.base.BaseDialog;
import com.bridatec.base.utils.AppUtils;

public class QuireDialog extends BaseDialog {

    private QuireListener listener;
    /**
     * Decides whether a submit or cancel click closes the dialog before its callback runs; it
     * starts as true.
     */
    private boolean autoDismiss = true;

    public QuireDialog(Activity activity) {
        super(activity, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_quire_layout);
        AppUtils.setupDialogWindow(this);
    }

    public static QuireDialog create(Activity activity) {
        return new QuireDialog(activity);
    }

    @Override
    public void initViews() {
        // One listener serves both buttons and tells them apart by view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();

                if (id == R.id.tv_submit) {
                    // With autoDismiss true, dismiss runs first, so listener.onDismiss fires
                    // before onSubmit; the cancel branch orders onDismiss before onRefuse the same
                    // way.
                    if (autoDismiss) {
                        dismiss();
                    }
                    if (listener != null) {
                        listener.onSubmit();
                    }
                } else if (id == R.id.tv_cancel) {
                    if (autoDismiss) {
                        dismiss();
                    }
                    if (listener != null) {
                        listener.onRefuse();
                    }
                }

            }
        };

        findViewById(R.id.tv_submit).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        TextView tv = findViewById(R.id.tips_content);
        // ScrollingMovementMethod lets content longer than the view be scrolled by touch inside
        // the TextView.
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first, so the dialog is already closed when onDismiss is called.
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public QuireDialog setTitle(String title) {
        TextView tip = findViewById(R.id.tips_title);
        if (tip != null) {
            // Visibility is forced to VISIBLE on every call, so a title set here shows even if the
            // view starts hidden.
            tip.setVisibility(View.VISIBLE);
            tip.setText(title);
        }

        return this;
    }

    public QuireDialog setContent(String content) {
        TextView tip = findViewById(R.id.tips_content);
        // The null check makes this setter a no-op when the layout lacks the view; the other
        // setters follow the same rule.
        if (tip != null) {
            tip.setText(content);
        }

        return this;
    }

    public QuireDialog setSubmitText(String submitText) {
        TextView submit = findViewById(R.id.tv_submit);
        if (submit != null) {
            submit.setText(submitText);
        }

        return this;
    }

    public QuireDialog setCancelText(String cancelText) {
        TextView cancel = findViewById(R.id.tv_cancel);
        if (cancel != null) {
            cancel.setText(cancelText);
        }

        return this;
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public QuireDialog setCancelVisibility(int cancelVisibility) {
        TextView cancel = findViewById(R.id.tv_cancel);
        if (cancel != null) {
            cancel.setVisibility(cancelVisibility);
        }

        return this;
    }

    /**
     * Controls dismissal by the back key, while setOutsideCancelable controls dismissal by touches
     * outside the window.
     */
    public QuireDialog setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public QuireDialog setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public QuireDialog setListener(QuireListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Every method is an empty default, so a subclass overrides only what it needs.
     */
    public abstract static class QuireListener {
        public void onSubmit() {
        }

        public void onDismiss() {
        }


        public void onRefuse() {
        }
    }
}

/*
 * Shows a centered tip dialog with a message and a close icon. create builds it, and the setters
 * return the dialog so calls can be chained before showing. The close icon dismisses the dialog
 * and then calls closeListener if one is set.
 */
package com.bridatec.pintu.withdrawal.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bridatec.base.R;
import com.bridatec.base.base.BaseDialog;
import com.bridatec.base.utils.AppUtils;

/**
 * @description 带有感叹号的 提示弹窗
 */
public class ExclamatoryMarkTipsDialog extends BaseDialog implements View.OnClickListener {

    private ExclamatoryMarkTipsCloseListener closeListener;

    public static ExclamatoryMarkTipsDialog create(Activity activity) {
        return new ExclamatoryMarkTipsDialog(activity);
    }

    public ExclamatoryMarkTipsDialog(Activity activity) {
        super(activity, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_common_tips_layout);
        // The content view is set first, so the window setup and later findViewById calls work on
        // the inflated layout.
        AppUtils.setupDialogWindow(this);
    }

    @Override
    public void initViews() {
        findViewById(R.id.icon_close).setOnClickListener(this);
    }

    public ExclamatoryMarkTipsDialog setContent(String content) {
        TextView tips_content = findViewById(R.id.tips_content);
        tips_content.setText(content);
        return this;
    }

    public ExclamatoryMarkTipsDialog makeCancelable(boolean flag) {
        setCancelable(flag);
        return this;
    }

    public ExclamatoryMarkTipsDialog makeCanceledOnTouchOutside(boolean flag) {
        setCanceledOnTouchOutside(flag);
        return this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.icon_close) {
            dismiss();
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    /**
     * An abstract class with an empty default onClose, so a subclass overrides only the callback
     * it needs.
     */
    public static abstract class ExclamatoryMarkTipsCloseListener {
        public void onClose() {

        }
    }
}

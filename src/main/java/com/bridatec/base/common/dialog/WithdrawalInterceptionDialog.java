/*
 * A single-button dialog that shows a withdrawal interception's title and task text.
 * bindInterception fills the two text views from the bean. The start button dismisses the dialog,
 * then calls onStart on the listener if one is set. Setters return this, so calls chain after
 * create.
 */
package com.bridatec.base.common.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bridatec.base.R;
import com.bridatec.base.base.BaseDialog;
import com.bridatec.base.utils.AppUtils;
import com.bridatec.pintu.withdrawal.bean.WithdrawalBean;

public class WithdrawalInterceptionDialog extends BaseDialog implements View.OnClickListener {
    private WithdrawalListener listener;

    public static WithdrawalInterceptionDialog create(Activity activity) {
        return new WithdrawalInterceptionDialog(activity);
    }

    public WithdrawalInterceptionDialog(Activity activity) {
        super(activity, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_withdrawal_intercept);
        AppUtils.setupDialogWindow(this);
    }

    @Override
    public void initViews() {
        findViewById(R.id.btn_start).setOnClickListener(this);
    }

    /**
     * Requires a non-null bean, and the layout must contain both text ids, since neither lookup is
     * null-checked.
     */
    public WithdrawalInterceptionDialog bindInterception(WithdrawalBean.WithdrawInterceptionBean bean) {
        TextView tips = findViewById(R.id.withdawal_intercept_tips_text);
        tips.setText(bean.getTitle());
        TextView desc = findViewById(R.id.withdawal_intercept_tips_desc);
        desc.setText(bean.getTask_txt());
        return this;
    }

    public WithdrawalInterceptionDialog setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public WithdrawalInterceptionDialog setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start) {
            // Dismissal happens before onStart, so the listener runs with the dialog closed.
            dismiss();
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    public WithdrawalInterceptionDialog setListener(WithdrawalListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * onStart is an empty default, so subclasses override it only when they need it.
     */
    public static abstract class WithdrawalListener {
        public void onStart() {

        }
    }
}

package com.bridatec.pintu.withdrawal.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bridatec.base.R;
import com.bridatec.base.base.BaseDialog;
import com.bridatec.base.utils.AppUtils;
import com.bridatec.pintu.start.config.AppConfigManager;
import com.bridatec.pintu.user.session.UserSession;

/**
 * @description 微信绑定错误弹窗
 */
public class WXBindErrorDialog extends BaseDialog implements View.OnClickListener {

    private WXBindErrorCloseListener closeListener;

    public static WXBindErrorDialog create(Activity activity) {
        return new WXBindErrorDialog(activity);
    }

    public WXBindErrorDialog(Activity activity) {
        super(activity, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_wx_bind_error);
        AppUtils.setupDialogWindow(this);
    }

    @Override
    public void initViews() {
        findViewById(R.id.icon_close).setOnClickListener(this);
        findViewById(R.id.btn_service).setOnClickListener(this);
        findViewById(R.id.btn_i_see).setOnClickListener(this);
    }

    public WXBindErrorDialog setErrorContent(String content) {
        TextView tips_userid = findViewById(R.id.tips_userid);
        TextView tips_content = findViewById(R.id.tips_content);
        // The user id is read from UserSession each time this runs, not when the dialog is built.
        tips_userid.setText(UserSession.getInstance().getUserId());
        tips_content.setText(content);
        return this;
    }

    public WXBindErrorDialog makeCancelable(boolean flag) {
        setCancelable(flag);
        return this;
    }

    public WXBindErrorDialog makeCanceledOnTouchOutside(boolean flag) {
        setCanceledOnTouchOutside(flag);
        return this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_i_see) {
            dismiss();
        } else if (id == R.id.btn_service) {
            dismiss();
            AppUtils.openService(getContext(), AppConfigManager.getInstance().getService_identity());
        } else if (id == R.id.icon_close) {
            dismiss();
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    public static abstract class WXBindErrorCloseListener {
        public void onClose() {
        }
    }

}

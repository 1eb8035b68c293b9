/*
 * Shows a dialog-style screen that collects a phone number and SMS code, either to bind a phone
 * or, for type "2", to change it. When afterBind is off, the phone and code go back through
 * BindPhoneManager's subject as "phone&&code". When it is on, WithdrawVerifyPresenter submits
 * them, and showResult stores the phone, posts a user_change event and emits "bindSucess". Closing
 * the screen, or having no user id, emits an empty string. Each path that finishes the screen here
 * emits once and completes the subject first.
 */
package com.bridatec.pintu.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.bridatec.base.R;
import com.bridatec.base.base.TopBaseActivity;
import com.bridatec.base.common.ActivityHelper;
import com.bridatec.base.common.interfaces.ResultCallback;
import com.bridatec.base.common.view.CountdownBotton;
import com.bridatec.base.utils.AppUtils;
import com.bridatec.base.utils.Logger;
import com.bridatec.pintu.user.bean.VerificationInfo;
import com.bridatec.pintu.user.session.BindPhoneManager;
import com.bridatec.pintu.user.session.UserSession;
import com.bridatec.pintu.withdrawal.contract.view.WithdrawalVerifyView;
import com.bridatec.pintu.withdrawal.request.WithdrawVerifyPresenter;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 绑定手机activity
 *
 */
public class BindPhoneActivity extends TopBaseActivity implements WithdrawalVerifyView {

    private TextView titleLabel, postButton;
    private EditText phoneInput, codeInput;
    private CountdownBotton countdownButton;
    /**
     * phone and code are kept in sync by the text watchers, and showResult reads phone. userid and
     * loginToken come from the session or from intent extras.
     */
    private String phone, code, type, m_token, userid, loginToken;
    private Animation shakeAnimation;
    private boolean afterBind;
    private WithdrawVerifyPresenter presenter;

    /**
     * No afterBind extra is set on this route, so afterBind is false and the result returns
     * through the subject as "phone&&code".
     */
    public static void startBindPhoneActivity(String type, String m_token) {
        Intent intent = ActivityHelper.createIntent(BindPhoneActivity.class.getName());
        intent.putExtra("type", type);
        intent.putExtra("m_token", m_token);
        ActivityHelper.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the behind-window dim to 0.6 on a 0 (none) to 1 (opaque) scale.
        lp.dimAmount = 0.6f;
        getWindow().setAttributes(lp);
        presenter = new WithdrawVerifyPresenter();
        // The presenter is attached before the listeners are wired, so submit and code requests
        // always have a view to report to.
        presenter.attachView(this);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        initViews();
        initData();
    }

    private void initViews() {
        titleLabel = (TextView) findViewById(R.id.title_label);
        postButton = (TextView) findViewById(R.id.btn_post);
        phoneInput = (EditText) findViewById(R.id.input_phone);
        codeInput = (EditText) findViewById(R.id.input_code);
        countdownButton = (CountdownBotton) findViewById(R.id.btn_get_code);

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBind();
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tracks the trimmed input for showResult; submitBind and getCode read the
                // EditText directly instead.
                phone = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                code = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        countdownButton.setOnCountdownClickListener(new CountdownBotton.OnCountdownClickListener() {
            @Override
            public void onCountdownClick() {
                getCode();
            }
        });

        findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Emitting "" and then completing tells the startBind caller that the user closed
                // the screen without binding.
                AppUtils.hideKeyboard(codeInput);
                BindPhoneManager.getInstance().getSubject().onNext("");
                BindPhoneManager.getInstance().getSubject().onCompleted();
                finish();
            }
        });

    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        // A missing type defaults to "1". Only "2" switches to change mode and reads m_token;
        // otherwise m_token stays null.
        if (TextUtils.isEmpty(type)) {
            type = "1";
        }
        if ("2".equals(type)) {
            titleLabel.setText("修改手机号");
            phoneInput.setHint("请输入新手机号");
            m_token = getIntent().getStringExtra("m_token");
        } else {
            titleLabel.setText("请绑定手机号");
            phoneInput.setHint("请输入手机号码");
        }
        afterBind = "1".equals(getIntent().getStringExtra("afterBind"));

        // A logged-in session takes priority. Otherwise userid and login_token must arrive as
        // intent extras.
        if (UserSession.getInstance().isLoggedIn()){
            userid = UserSession.getInstance().getUserId();
            loginToken = UserSession.getInstance().getLoginToken();
        }else {
            userid = getIntent().getStringExtra("userid");
            loginToken = getIntent().getStringExtra("login_token");
        }

        // Without a user id the caller gets an empty result and the screen closes. finish() does
        // not stop onCreate, but nothing follows it.
        if (TextUtils.isEmpty(userid)) {
            Logger.showMessage("用户标识为空，请先登录");
            BindPhoneManager.getInstance().getSubject().onNext("");
            BindPhoneManager.getInstance().getSubject().onCompleted();
            finish();
        }
    }

    /**
     * 发起获取验证码请求
     */
    private void getCode() {
        // This local shadows the phone field; validation is repeated here because the watcher
        // field is not used.
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Logger.showMessage("手机号码不能为空");
            if (shakeAnimation != null) {
                phoneInput.startAnimation(shakeAnimation);
            }
            return;
        }
        if (!AppUtils.isPhoneNumber(phone)) {
            Logger.showMessage("手机号码格式不正确");
            return;
        }
        getVerificationCode(phone);
    }

    /**
     * 提交绑定信息
     */
    private void submitBind() {
        AppUtils.hideKeyboard(codeInput);
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Logger.showMessage("手机号码不能为空");
            if (shakeAnimation != null) {
                phoneInput.startAnimation(shakeAnimation);
            }
            return;
        }
        if (!AppUtils.isPhoneNumber(phone)) {
            Logger.showMessage("手机号码格式不正确");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Logger.showMessage("验证码不能为空");
            if (shakeAnimation != null) {
                codeInput.startAnimation(shakeAnimation);
            }
            return;
        }
        // With afterBind the server verifies the code here. Otherwise the raw phone and code are
        // handed to the caller joined by "&&", e.g. "13800000000&&1234".
        if (afterBind) {
            showProgressDialog("验证中,请稍后..", true);
            presenter.submitVerification(phone, code, type, m_token, userid, loginToken);
        } else {
            BindPhoneManager.getInstance().getSubject().onNext(phone + "&&" + code);
            BindPhoneManager.getInstance().getSubject().onCompleted();
            finish();
        }
    }

    public void getVerificationCode(String phone) {
        showProgressDialog("正在请求发送验证码...", true);
        presenter.requestCode(phone, "bind_phone", new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                closeProgressDialog();
                Logger.showMessage("验证码已发送至您的手机");
                if (null != result && result instanceof VerificationInfo) {
                    VerificationInfo dialogInfo = (VerificationInfo) result;
                    // The countdown defaults to 60 seconds. A non-empty delay_time overrides it,
                    // e.g. "90" gives 90, and a non-numeric value makes Integer.parseInt throw. No
                    // countdown starts unless the result is a VerificationInfo.
                    int delay_time = 60;
                    if (!TextUtils.isEmpty(dialogInfo.getDelay_time())) {
                        delay_time = Integer.parseInt(dialogInfo.getDelay_time());
                    }
                    countdownButton.startCountdown(delay_time);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                closeProgressDialog();
                Logger.showMessage(msg);
            }
        });
    }


    @Override
    public void onDestroy() {
        // The shake animation and the countdown view are stopped before the base class teardown.
        if (null != shakeAnimation) {
            shakeAnimation.cancel();
        }
        countdownButton.onDestroy();
        super.onDestroy();
        shakeAnimation = null;
    }

    public void showErrorView() {

    }

    @Override
    public void complete() {
        closeProgressDialog();
    }

    @Override
    public void showResult(JSONObject result) {
        // Stores the watcher-tracked phone field, not the local value that submitBind validated.
        UserSession.getInstance().setPhone(phone);
        EventBus.getDefault().post("phone", "user_change");
        BindPhoneManager.getInstance().getSubject().onNext("bindSucess");
        BindPhoneManager.getInstance().getSubject().onCompleted();
        finish();
    }

    /**
     * The back press is consumed, so the screen leaves only via close, submit or a missing user
     * id, each of which notifies the subject.
     */
    @Override
    public void onBackPressed() {
    }

}

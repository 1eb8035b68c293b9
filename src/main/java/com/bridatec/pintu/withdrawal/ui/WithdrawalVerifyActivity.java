/*
 * Collects an SMS verification code before a withdrawal and hands it to whatever listens on the
 * subject held by VerifyHelper. startVerify passes the account and type. initData shows the
 * account and, when the session already holds a phone, shows it formatted and locks the phone
 * field. initViews wires the code field to the submit button and the countdown button to the code
 * request (getCode, then getVerificationCode). Submitting emits the typed code and completes the
 * subject; going back emits an empty string and completes it, so the listener gets one value
 * either way.
 */
package com.bridatec.pintu.withdrawal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.bridatec.base.R;
import com.bridatec.base.base.BaseActivity;
import com.bridatec.base.common.ActivityHelper;
import com.bridatec.base.common.interfaces.ResultCallback;
import com.bridatec.base.common.view.CountdownBotton;
import com.bridatec.base.utils.WindowUtils;
import com.bridatec.base.utils.Logger;
import com.bridatec.base.utils.AppUtils;
import com.bridatec.pintu.user.session.UserSession;
import com.bridatec.pintu.user.bean.VerificationInfo;
import com.bridatec.pintu.withdrawal.contract.view.WithdrawalVerifyView;
import com.bridatec.pintu.withdrawal.request.WithdrawVerifyPresenter;
import com.bridatec.pintu.withdrawal.verify.VerifyHelper;

import org.json.JSONObject;

/**
 * @description 输入验证码
 */
public class WithdrawalVerifyActivity extends BaseActivity implements WithdrawalVerifyView {

    /**
     * codeInput takes the received code; mobileInput takes the phone and is disabled when the
     * session already supplies one.
     */
    private EditText codeInput, mobileInput;
    private CountdownBotton getCodeButton;
    /**
     * Starts as the session phone from initData; while mobileInput is enabled, each countdown
     * click replaces it with the field's trimmed text.
     */
    private String mobile;
    /**
     * Trimmed text of codeInput, refreshed on every change; the submit button reads it instead of
     * the field.
     */
    private String inputCode;
    private Animation shakeAnimation;

    /**
     * Both extras are read back in initData: a missing "acount" closes the screen, and a "type" of
     * "2" relabels the account as WeChat.
     */
    public static void startVerify(String acount, String type) {
        Intent intent = ActivityHelper.createIntent(WithdrawalVerifyActivity.class.getName());
        intent.putExtra("acount", acount);
        intent.putExtra("type", type);
        ActivityHelper.startActivity(intent);
    }

    @Override
    public void initViews() {
        findViewById(R.id.view_btn_back).setOnClickListener(view -> onBackPressed());
        TextView postButton = findViewById(R.id.btn_post);
        codeInput = findViewById(R.id.input_code);
        mobileInput = findViewById(R.id.withdrawal_mobile);
        getCodeButton = findViewById(R.id.btn_get_code);
        // finish() does not go through onBackPressed, so a successful submit emits only the code,
        // never the empty cancel value as well.
        postButton.setOnClickListener(view -> {
            if (TextUtils.isEmpty(inputCode)) {
                Logger.showMessage("验证码不能为空");
                if (shakeAnimation != null) {
                    codeInput.startAnimation(shakeAnimation);
                }
            } else {
                VerifyHelper.getInstance().getSubject().onNext(inputCode);
                VerifyHelper.getInstance().getSubject().onCompleted();
                finish();
            }
        });
        // Starts disabled; onTextChanged enables it once the trimmed code is non-empty.
        postButton.setEnabled(false);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Because of the trim, input of only spaces such as "   " counts as empty and
                // keeps the button disabled.
                inputCode = s.toString().trim();
                postButton.setEnabled(!TextUtils.isEmpty(inputCode));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getCodeButton.setOnCountdownClickListener(new CountdownBotton.OnCountdownClickListener() {
            @Override
            public void onCountdownClick() {
                // A phone already held in the session takes priority and locks the field. Otherwise
                // the field is read on every click.
                if (mobileInput.isEnabled()) {
                    mobile = mobileInput.getText().toString().trim();
                }
                // This is only a length check; getCode then applies AppUtils.isPhoneNumber. A
                // 7-character entry such as "1380013" stops here with the prompt. When the field
                // is locked, the raw session phone is checked, not the formatted text shown in the
                // field.
                if (mobile.length() < 11) {
                    Logger.showMessage("请输入正确的手机号");
                } else {
                    getCode();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Read before the account check, so mobile is set even when the screen then closes.
        mobile = UserSession.getInstance().getPhone();
        String acount = getIntent().getStringExtra("acount");
        if (TextUtils.isEmpty(acount)) {
            Logger.showMessage("请先完善提现方式");
            finish();
            return;
        }
        if ("2".equals(getIntent().getStringExtra("type"))) {
            ((TextView) findViewById(R.id.withdrawal_acount_label)).setText("提现微信：");
        }
        // Disabling the field also tells the countdown click to keep using the session phone.
        if (!TextUtils.isEmpty(mobile)) {
            mobileInput.setText(AppUtils.formatMobile(mobile));
            mobileInput.setEnabled(false);
        }
        ((TextView) findViewById(R.id.withdrawal_alipay_acount)).setText(acount);
    }

    @Override
    public void complete() {
        closeProgressDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.applyStyle(true, this);
        setContentView(R.layout.activity_withdrawal_verify);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
    }

    /**
     * Checks run in order, empty first and then format; a request goes out only if both pass.
     */
    private void getCode() {
        if (TextUtils.isEmpty(mobile)) {
            Logger.showMessage("手机号码不能为空");
            return;
        }
        if (!AppUtils.isPhoneNumber(mobile)) {
            Logger.showMessage("手机号码格式不正确");
            return;
        }
        getVerificationCode(mobile);
    }

    @Override
    public void showResult(JSONObject jsonObject) {

    }

    @Override
    public void showErrorView() {

    }

    /**
     * 获取验证码
     */
    public void getVerificationCode(String mobile) {
        // The progress dialog is closed in both callbacks, on success and on failure.
        showProgressDialog("正在请求发送验证码...", true);
        new WithdrawVerifyPresenter().requestCode(mobile, "withdrawal_verify", new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                closeProgressDialog();
                Logger.showMessage("验证码已发送至您的手机");
                // The countdown starts only for a VerificationInfo result; otherwise only the
                // message appears. It falls back to 60 seconds when delay_time is empty, while
                // "90" gives 90.
                if (object != null && object instanceof VerificationInfo) {
                    VerificationInfo verificationInfo = (VerificationInfo) object;
                    int delay = 60;
                    if (!TextUtils.isEmpty(verificationInfo.getDelay_time())) {
                        delay = Integer.parseInt(verificationInfo.getDelay_time());
                    }
                    getCodeButton.startCountdown(delay);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                closeProgressDialog();
                Logger.showMessage(msg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        AppUtils.hideKeyboard(codeInput);
        // The empty string tells the listener that no code was entered; onCompleted then ends the
        // subject.
        VerifyHelper.getInstance().getSubject().onNext("");
        VerifyHelper.getInstance().getSubject().onCompleted();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The animation and countdown button are stopped before super.onDestroy; the field is
        // cleared only afterwards.
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
        }
        getCodeButton.onDestroy();
        super.onDestroy();
        shakeAnimation = null;
    }
}

/*
 * Callbacks for SMS verification and phone binding: a raw JSON result, an error view, and
 * completion.
 */
package com.bridatec.pintu.withdrawal.contract.view;

import org.json.JSONObject;

/**
 * 短信验证与手机绑定
 */
public interface WithdrawalVerifyView {
    void complete();

    void showResult(JSONObject result);

    void showErrorView();
}

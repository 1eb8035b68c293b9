/*
 * Callbacks for WeChat authorisation: success with a tag, failure with a code and message, and
 * completion.
 */
package com.bridatec.pintu.user.contract.view;

/**
 * 微信授权绑定
 */
public interface AuthView {
    void complete();

    void authSucess(String successTag);

    void authFailed(int code, String msg);
}

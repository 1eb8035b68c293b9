/*
 * Handles the two steps of SMS verification. requestCode asks the send-SMS URL for a code and
 * reports the outcome through a ResultCallback. submitVerification posts the mobile number and
 * code to the bind-mobile URL and reports to the view. Only submitVerification uses the inherited
 * isLoading flag, so requestCode can run while a submission is pending or run repeatedly. Replies
 * to both calls are observed on the main thread.
 */
package com.bridatec.pintu.withdrawal.request;

import com.google.gson.reflect.TypeToken;
import com.bridatec.base.api.ApiUrls;
import com.bridatec.base.base.HttpParams;
import com.bridatec.base.common.http.HttpClient;
import com.bridatec.base.common.interfaces.ResultCallback;
import com.bridatec.base.utils.Logger;
import com.bridatec.pintu.user.bean.VerificationInfo;
import com.bridatec.pintu.withdrawal.contract.view.WithdrawalVerifyView;
import com.kk.securityhttp.a.c;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Subscriber;

/**
 * 短信验证码验证
 */

public class WithdrawVerifyPresenter extends HttpParams<WithdrawalVerifyView> {

    /**
     * source is sent as "type" and also decides whether m_token is included.
     */
    public void submitVerification(String mobile, String code,String source,String m_token,String uid,String loginToken) {
        if (isLoading) {
            return;
        }
        isLoading = true;

        // The map starts empty instead of from buildParams, so its body holds only the keys put
        // below.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("type", source);
        params.put("userid", uid);
        params.put("login_token", loginToken);
        // source "2" sends seven keys. Any other value, including null, sends six.
        if ("2".equals(source)) {
            params.put("m_token", m_token);
        }

        Type type = new TypeToken<c<JSONObject>>() {
        }.getType();
        addSubscription(HttpClient.getInstance(mContext).request(ApiUrls.getInstance().getBindMobileUrl(), type, params, getHeaders(), isRsa, isZip, isEncryptResponse)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<c<JSONObject>>() {
                    @Override
                    public void call(c<JSONObject> httpResponse) {
                        isLoading = false;
                        if (mView != null) {
                            // complete() runs before the response is checked, so the view's
                            // progress ends for every reply, null included.
                            mView.complete();
                            if(httpResponse != null) {
                                // Shown once for any code; a failed bind reaches the user only as
                                // this message.
                                Logger.showMessage(httpResponse.getMsg());
                                if(httpResponse.getCode() == 1){
                                    // Only code 1 reaches showResult, and the data it passes may
                                    // be null.
                                    mView.showResult(httpResponse.getData());
                                }
                            } else {
                                Logger.showMessage("网络请求失败，请稍后再试~");
                            }
                        }
                    }
                })
        );
    }

    /**
     * m_token is sent as the phone number with country fixed to "86". There is no isLoading guard
     * here.
     */
    public void requestCode(String m_token, String source, final ResultCallback resultCallback) {
        Map<String, String> params = buildParams(ApiUrls.getInstance().getSendSmsUrl());
        params.put("country", "86");
        params.put("phone", m_token);
        params.put("source", source);

        Type type = new TypeToken<c<VerificationInfo>>() {
        }.getType();
        addSubscription(HttpClient.getInstance(mContext).request(ApiUrls.getInstance().getSendSmsUrl(), type, params, getHeaders(), isRsa, isZip, isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<c<VerificationInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Stream errors reach the callback as code -1 with a fixed message.
                    @Override
                    public void onError(Throwable throwable) {
                        if (resultCallback != null) {
                            resultCallback.onFailure(-1, "请求失败，请检查网络连接状态");
                        }
                    }

                    // Code 1 with data calls onSuccess. Code 1 without data, or any other code,
                    // calls onFailure with the server's code and message, and a null reply gives
                    // -1. Each branch checks for a null callback, so passing null is allowed.
                    @Override
                    public void onNext(c<VerificationInfo> httpResponse) {
                        if (httpResponse != null) {
                            if (1 == httpResponse.getCode()) {
                                if (httpResponse.getData() == null) {
                                    if (resultCallback != null) {
                                        resultCallback.onFailure(httpResponse.getCode(), httpResponse.getMsg());
                                    }
                                } else {
                                    if (resultCallback != null) {
                                        resultCallback.onSuccess(httpResponse.getData());
                                    }
                                }

                            } else {
                                if (resultCallback != null) {
                                    resultCallback.onFailure(httpResponse.getCode(), httpResponse.getMsg());
                                }
                            }
                        } else {
                            if (resultCallback != null) {
                                resultCallback.onFailure(-1, "请求失败，请检查网络连接状态");
                            }
                        }
                    }
                })
        );
    }
}

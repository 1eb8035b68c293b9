/*
 * Sends one request to the withdrawal URL and passes the server's answer to the attached view. A
 * non-empty amount makes it a withdrawal application, and an empty amount makes it a query whose
 * code-1 reply is shown as account info. The isLoading flag inherited from HttpParams blocks a new
 * call until the response callback has run on the main thread. The callback then picks exactly one
 * view method from the code, the data and the binding state in the reply.
 */
package com.bridatec.pintu.withdrawal.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.kk.securityhttp.a.c;
import com.bridatec.base.api.ApiUrls;
import com.bridatec.base.base.HttpParams;
import com.bridatec.base.common.http.HttpClient;
import com.bridatec.base.utils.Logger;
import com.bridatec.pintu.withdrawal.bean.WithdrawalBean;
import com.bridatec.pintu.withdrawal.view.apply.WithdrawApplyView;

import java.lang.reflect.Type;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 提现申请
 */

public class WithdrawApplyPresenter extends HttpParams<WithdrawApplyView> {

    /**
     * type null becomes "2", and source is sent as its decimal text, so 3 gives withdraw_type "3".
     */
    public void submitWithdrawal(String amount, String uid, String code,String type, int source) {
        // A call made while a request is in flight is dropped silently, and the caller gets no
        // callback for it.
        if (isLoading) {
            return;
        }
        isLoading = true;

        // The params map starts from buildParams for the same URL that the request below is sent
        // to.
        Map<String, String> params = buildParams(ApiUrls.getInstance().getWithDrawUrl());
        if (!TextUtils.isEmpty(amount)) {
            params.put("apply_amount", amount);
        }
        // uid is sent as "phone" only together with a non-empty code, so a uid given with an empty
        // code is not sent.
        if (!TextUtils.isEmpty(code)) {
            params.put("phone", uid);
            params.put("code", code);
        }
        params.put("type", type == null ? "2" : type);
        params.put("withdraw_type", String.valueOf(source));

        // The anonymous TypeToken subclass keeps the generic type, so the reply can be parsed into
        // a WithdrawalBean at runtime.
        Type responseType = new TypeToken<c<WithdrawalBean>>() {
        }.getType();
        addSubscription(HttpClient.getInstance(mContext).request(ApiUrls.getInstance().getWithDrawUrl(), responseType, params, getHeaders(), isRsa, isZip, isEncryptResponse)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<c<WithdrawalBean>>() {
                    @Override
                    public void call(c<WithdrawalBean> httpResponse) {
                        // The flag is cleared before the view check, so a detached view does not
                        // block later submissions.
                        isLoading = false;
                        if (mView != null) {
                            if(httpResponse != null) {
                                if(httpResponse.getCode() == 1 && httpResponse.getData() != null){
                                    // Interception info takes priority over every other outcome of
                                    // code 1. Code 1 without data ends below, with the server's message.
                                    if(httpResponse.getData().getWithdraw_interception() != null) {
                                        mView.showWithdrawalIntercept(httpResponse.getData().getWithdraw_interception());
                                    } else {
                                        // Only an application, not an account query, is checked
                                        // for WeChat binding.
                                        if(!TextUtils.isEmpty(amount)) {
                                            // A bind_payment whose wx_payment is "0" turns a
                                            // code-1 reply into the not-bound case. Any other
                                            // value, or a missing bind_payment, counts as success.
                                            if(httpResponse.getData().getBind_payment() != null &&
                                                    "0".equals(httpResponse.getData().getBind_payment().getWx_payment())) {
                                                mView.wxNotBind(httpResponse.getData());
                                            }
                                            else {
                                                mView.withdrawSuccess(httpResponse.getData(), amount);
                                                Logger.showMessage(httpResponse.getMsg());
                                            }
                                        }
                                        else {
                                            // An empty amount means the reply is the account info
                                            // itself.
                                            mView.showAcountInfo(httpResponse.getData());
                                        }
                                    }
                                } else if (httpResponse.getCode() == 1118) {/**微信未绑定*/
                                    // The data passed for code 1118 comes straight from the reply
                                    // and may be null.
                                    mView.wxNotBind(httpResponse.getData());
                                } else if (httpResponse.getCode() == 1114) {/**手机号未绑定*/
                                    mView.mobileNotBind();
                                }
                                else {
                                    // Every other code, including code 1 with null data, ends the
                                    // view's progress and shows the server's message.
                                    mView.complete();
                                    Logger.showMessage(httpResponse.getMsg());
                                }
                            } else {
                                // A null response gets the same handling with a fixed message.
                                mView.complete();
                                Logger.showMessage("网络请求失败，请稍后再试~");
                            }
                        }
                    }
                })
        );
    }
}

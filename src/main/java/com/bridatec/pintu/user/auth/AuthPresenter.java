/*
 * Sends an encoded authorization string to the server and reports the outcome to the attached
 * AuthView on the Android main thread. submitAuth uses the shared isLoading flag so a new
 * submission is ignored while one is pending. When the response arrives, the flag is cleared and
 * the view is told to finish its loading state. The view then gets either the caller's success tag
 * or a failure code and message.
 */
package com.bridatec.pintu.user.auth;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.kk.securityhttp.a.c;
import com.kk.securityhttp.utils.codec.Encoder;
import com.bridatec.base.api.ApiUrls;
import com.bridatec.base.base.HttpParams;
import com.bridatec.base.common.http.HttpClient;
import com.bridatec.base.utils.Logger;
import com.bridatec.pintu.user.contract.view.AuthView;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 授权Presenter
 *
 */
public class AuthPresenter  extends HttpParams<AuthView> {


    /**
     * 提交授权信息
     */
    public void submitAuth(String authInfo, final String successTag) {
        // Drops the call while an earlier submission is still pending; onResult is the place that
        // clears the flag.
        if (isLoading)return;
        isLoading = true;
        Map<String, String> params = buildParams(ApiUrls.getInstance().getBindWeixinPayNoPhoneUrl());
        // The raw text is converted to bytes and run through Encoder.encode before it goes under
        // auth_info. The same URL getter supplies both the base parameters and the request target.
        params.put("auth_info", Encoder.encode(authInfo.getBytes()));
        addSubscription(HttpClient.getInstance(mContext).request(ApiUrls.getInstance().getBindWeixinPayNoPhoneUrl(),
                new TypeToken<c<JsonObject>>() {
                }.getType(), params, isRsa, isZip, isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<c<JsonObject>>() {
                    @Override
                    public void call(c<JsonObject> jsonObjectHttpResponse) {
                        onResult(jsonObjectHttpResponse);
                    }

                    public void onResult(c<JsonObject> jsonObjectHttpResponse) {
                        // The flag is cleared before the view check, so a detached view does not
                        // block later submissions.
                        isLoading = false;
                        if (mView == null) return;
                        mView.complete();
                        // A null response is reported as code -1 with a generic retry message.
                        // Code 1 is the only success value; any other code is shown through
                        // Logger.showMessage and passed to the view with its message.
                        if(jsonObjectHttpResponse == null){
                            mView.authFailed(-1,"绑定失败，请稍后重试~");
                        }else if (1 == jsonObjectHttpResponse.getCode()) {
                            mView.authSucess(successTag);
                        } else {
                            Logger.showMessage(jsonObjectHttpResponse.getMsg());
                            mView.authFailed(jsonObjectHttpResponse.getCode(), jsonObjectHttpResponse.getMsg());
                        }

                    }
                }));
    }
}

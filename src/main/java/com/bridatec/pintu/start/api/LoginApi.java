/*
 * Sends the login request and turns the reply into one ResultCallback outcome, storing the login
 * data in UserSession before reporting success. Network errors, null replies, non-1 codes and
 * missing data each map to onFailure, with -1 used for failures that have no server code.
 */
package com.bridatec.pintu.start.api;

import com.google.gson.reflect.TypeToken;
import com.kk.securityhttp.a.c;
import com.bridatec.base.api.ApiUrls;
import com.bridatec.base.base.HttpParams;
import com.bridatec.base.common.interfaces.ResultCallback;
import com.bridatec.base.common.net.AppConstants;
import com.bridatec.base.common.http.HttpClient;
import com.bridatec.pintu.LsApplication;
import com.bridatec.pintu.user.bean.LoginInfo;
import com.bridatec.pintu.user.session.UserSession;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LoginApi {

    /**
     * If callback is null, nothing happens on any outcome, including the UserSession update,
     * because every branch of the reply handling is guarded by the callback check.
     */
    public static void login(final ResultCallback callback) {
        Map<String, String> params = AppConstants.getBaseParams();

        HttpClient.getInstance(LsApplication.getInstance())
                .request(ApiUrls.getInstance().getLoginUrl(), new TypeToken<c<LoginInfo>>() {
                        }.getType(),
                        params,
                        HttpParams.getHeaders(), HttpParams.isRsa, HttpParams.isZip, HttpParams.isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<c<LoginInfo>>() {

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any transport or parse error becomes onFailure with code -1, so
                                // callers cannot tell it apart from a null reply or missing data
                                // by code alone.
                                if (callback != null) {
                                    callback.onFailure(-1, "登录失败：请求失败，请检查网络连接状态");
                                }
                            }

                            @Override
                            public void onNext(c<LoginInfo> response) {
                                handleResponse(response);
                            }

                            // On success the session is updated before onSuccess fires, so a
                            // callback that reads UserSession already sees the new login data.
                            private void handleResponse(c<LoginInfo> config) {
                                if (callback != null) {
                                    if(config != null){
                                        if (1 == config.getCode()) {
                                            if (config.getData() != null) {
                                                UserSession.getInstance().updateFromLogin(config.getData());
                                                callback.onSuccess(config.getData());
                                            } else {
                                                callback.onFailure(-1, "服务器返回数据格式不正确");
                                            }
                                        } else {
                                            // A non-1 code is passed to the caller unchanged,
                                            // together with the server's message, so callers can
                                            // branch on server error codes.
                                            callback.onFailure(config.getCode(), config.getMsg());
                                        }
                                    } else {
                                        // A null reply is reported with the same wording as a
                                        // network error.
                                        callback.onFailure(-1, "请求失败，请检查网络连接状态");
                                    }

                                }
                            }
                        });

    }
}

/*
 * Fetches the current user's info and reports it through a ResultCallback, also pushing the data
 * into UserSession on success. Its failure mapping matches the login request: -1 for network
 * errors, null replies or missing data, and the server's own code and message otherwise.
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
import com.bridatec.pintu.user.bean.UserInfo;
import com.bridatec.pintu.user.session.UserSession;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class UserInfoApi {

    /**
     * The session update lives inside the callback null check, so it only happens when a non-null
     * callback is passed; RedbagManager.loadUserInfo passes an empty callback for exactly this
     * path.
     */
    public static void fetchUserInfo(final ResultCallback callback) {
        Map<String, String> params = AppConstants.getBaseParams();

        HttpClient.getInstance(LsApplication.getInstance())
                .request(ApiUrls.getInstance().getUserInfoUrl(),
                        new TypeToken<c<UserInfo>>() {
                        }.getType(),
                        params,
                        HttpParams.getHeaders(), HttpParams.isRsa, HttpParams.isZip, HttpParams.isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<c<UserInfo>>() {

                            @Override
                            public void onCompleted() { // 结束时调用

                            }

                            @Override
                            public void onError(Throwable e) { // 错误时调用
                                if (callback != null) {
                                    callback.onFailure(-1, "请求失败，请检查网络连接状态");
                                }
                            }

                            @Override
                            public void onNext(c<UserInfo> response) { // 每一次回调都会被调用，要考虑多次被调用的情况
                                handleResponse(response);
                            }


                            private void handleResponse(c<UserInfo> config) {
                                if (callback != null) {
                                    if(config != null){
                                        if (1 == config.getCode()) {

                                            if (config.getData() != null) {
                                                // Here onSuccess runs before updateFromUser, the
                                                // reverse of the login flow, so a callback that
                                                // reads UserSession still sees the previous user
                                                // data.
                                                callback.onSuccess(config.getData());

                                                UserSession.getInstance().updateFromUser(config.getData());

                                            } else {
                                                callback.onFailure(-1, "服务器返回数据格式不正确");
                                            }
                                        } else {
                                            // The server's code and message are forwarded
                                            // unchanged when getCode() is not 1.
                                            callback.onFailure(config.getCode(), config.getMsg());
                                        }
                                    } else {
                                        callback.onFailure(-1, "请求失败，请检查网络连接状态");
                                    }

                                }

                            }
                        });

    }
}

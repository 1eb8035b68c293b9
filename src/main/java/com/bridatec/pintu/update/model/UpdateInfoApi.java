/*
 * Sends one version-compare request through the shared HttpClient, which is told to parse the
 * reply into a c wrapper around UpdataApkInfo, and delivers the outcome through ResultCallback on
 * the main thread. Each reply leads to one call of either onSuccess or onFailure.
 */
package com.bridatec.pintu.update.model;

import com.google.gson.reflect.TypeToken;
import com.kk.securityhttp.a.c;
import com.bridatec.base.api.ApiUrls;
import com.bridatec.base.base.HttpParams;
import com.bridatec.base.common.http.HttpClient;
import com.bridatec.base.common.interfaces.ResultCallback;
import com.bridatec.base.common.net.AppConstants;
import com.bridatec.pintu.LsApplication;
import com.bridatec.pintu.update.bean.UpdataApkInfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class UpdateInfoApi {

    /**
     * Asks the server for the newest version; the app's own version goes out with the base
     * params. onSuccess gets the UpdataApkInfo; server errors pass on the server's code and msg,
     * transport errors and code 1 without data report -1. The int argument is not sent.
     */
    public static void fetchUpdateInfo(int type, final ResultCallback callback) {
        // The anonymous TypeToken subclass keeps the generic type c<UpdataApkInfo> at run time,
        // which a plain Class object cannot carry, so the client can build the parsed wrapper.
        HttpClient.getInstance(LsApplication.getInstance())
                .request(ApiUrls.getInstance().getVersionCompareUrl(),
                        new TypeToken<c<UpdataApkInfo>>() {
                        }.getType(),
                        AppConstants.getBaseParams(),
                        HttpParams.getHeaders(), HttpParams.isRsa, HttpParams.isZip, HttpParams.isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<c<UpdataApkInfo>>() {
                    // No action is needed here because every outcome has already been reported in
                    // onNext or onError.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(-1, "请求失败，请检查网络连接状态");
                    }

                    @Override
                    public void onNext(c<UpdataApkInfo> response) {
                        // A null response is treated like a transport failure, so callers see the
                        // same -1 code and message for both.
                        if (response == null) {
                            callback.onFailure(-1, "请求失败，请检查网络连接状态");
                        } else if (1 != response.getCode()) {
                            callback.onFailure(response.getCode(), response.getMsg());
                        } else if (response.getData() == null) {
                            callback.onFailure(-1, "服务器返回数据格式不正确");
                        } else {
                            callback.onSuccess(response.getData());
                        }
                    }
                });
    }
}

/*
 * Reports a user action to the log endpoint. report fills an ActionLogInfo with version, device
 * and network data and serializes it with Gson. The JSON is URL-encoded into the params field,
 * next to actionType, url and the user id when one exists, and then posted. The response is
 * observed on the main thread and turned into onSuccess or onFailure on the optional callback.
 */
package com.bridatec.base.common.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kk.securityhttp.a.c;
import com.bridatec.base.api.ApiUrls;
import com.bridatec.base.common.bean.ActionLogInfo;
import com.bridatec.base.common.http.HttpClient;
import com.bridatec.base.common.interfaces.ResultCallback;
import com.bridatec.base.utils.AppUtils;
import com.bridatec.pintu.LsApplication;
import com.bridatec.pintu.user.session.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ActionLogModel {

    /**
     * A null info is replaced by an empty one; a caller's info object is changed in place by the
     * setters below.
     */
    public static void report(int actionType, ActionLogInfo info, String url, final ResultCallback callback) {
        if (info == null) {
            info = new ActionLogInfo();
        }
        Map<String, String> map = new HashMap<>();
        map.put("actionType", String.valueOf(actionType));
        map.put("url", url);

        // userid is added only for a non-empty session id, so requests without a logged-in user
        // carry no userid key.
        if (!TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
            map.put("userid", UserSession.getInstance().getUserId());
        }

        info.setVersion_code("" + AppUtils.getVersionCode());
        info.setDevice_id(UserSession.getInstance().getImei());
        info.setImeil(LsApplication.mUuid);
        info.setBrand(Build.BRAND);
        info.setModel(Build.MODEL);
        info.setActionType(actionType);
        ConnectivityManager manager = (ConnectivityManager) LsApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; the network type then keeps
        // its default value.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null){
            info.setNetworkType(networkInfo.getType());
        }
        Gson gson = new Gson();
        // The TypeToken gives Gson the declared type, so fields are serialized as ActionLogInfo.
        String paramsStr = gson.toJson(info, new TypeToken<ActionLogInfo>() {
        }.getType());
        try {
            // UTF-8 must be supported by every Java platform, so the catch is not expected to run;
            // if it did, params would be missing from the request.
            map.put("params", URLEncoder.encode(paramsStr, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        HttpClient.getInstance(LsApplication.getInstance().getApplicationContext())
                .post(ApiUrls.getInstance().getLogUrl(),
                        new TypeToken<c<JSONObject>>() {
                        }.getType(),
                        map,
                        false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<c<JSONObject>>() {
                    @Override
                    public void call(c<JSONObject> jsonObjectHttpResponse) {
                        handleResponse(jsonObjectHttpResponse);
                    }

                    public void handleResponse(c<JSONObject> jsonObjectHttpResponse) {
                        if (callback != null) {
                            if (jsonObjectHttpResponse != null) {
                                // Only code 1 counts as success. For example, code 0 with a
                                // message calls onFailure(0, message), and a null response calls
                                // onFailure(-1, …).
                                if (1 == jsonObjectHttpResponse.getCode()) {
                                    callback.onSuccess(null);
                                } else {
                                    callback.onFailure(jsonObjectHttpResponse.getCode(), jsonObjectHttpResponse.getMsg());
                                }
                            } else {
                                callback.onFailure(-1, "上报失败");
                            }

                        }
                    }
                });
    }
}

/*
 * Sends ad logs and ignores the server's reply. upload fills an AdLogConfig with the user id and
 * the site and soft ids from the app config. It serializes the config to JSON, URL-encodes it into
 * the data field with an access_key, and posts it. reportClick sends ad_id and position through
 * request, using the shared HttpParams headers and flags. Both calls subscribe on the io scheduler
 * and observe on the main thread.
 */
package com.bridatec.base.common.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kk.securityhttp.a.c;
import com.bridatec.base.ad.bean.AdLogConfig;
import com.bridatec.base.api.ApiUrls;
import com.bridatec.base.base.HttpParams;
import com.bridatec.base.common.http.HttpClient;
import com.bridatec.base.common.bean.AppConfigInfo;
import com.bridatec.base.utils.ConfigHelper;
import com.bridatec.pintu.LsApplication;
import com.bridatec.pintu.user.session.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AdLogModel {


    public static void upload(AdLogConfig config) {
        // A null config becomes an empty one; a passed config is modified in place.
        if (config == null) {
            config = new AdLogConfig();
        }
        Map<String, String> map = new HashMap<>();
        // Without a non-empty session id, config keeps whatever userid it already held.
        if (!TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
            config.setUserid(UserSession.getInstance().getUserId());
        }

        //加上config参数
        AppConfigInfo info = ConfigHelper.getInstance().getAppConfig(LsApplication.getInstance());
        // If no app config is available, site_id and soft_id stay as the caller set them.
        if (info != null) {
            config.setSite_id(info.getSite_id());
            config.setSoft_id(info.getSoft_id());
        }
        Gson gson = new Gson();
        String paramsStr = gson.toJson(config, new TypeToken<AdLogConfig>() {
        }.getType());
        try {
            // UTF-8 is always supported, so the catch is not expected to run; if it did, the data
            // field would be absent.
            map.put("data", URLEncoder.encode(paramsStr, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        map.put("access_key", "YOUR_ACCESS_KEY");
        HttpClient.getInstance(LsApplication.getInstance().getApplicationContext())
                .post(ApiUrls.getInstance().getUploadLogUrl(),
                        new TypeToken<c<JSONObject>>() {
                        }.getType(),
                        map,
                        false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<c<JSONObject>>() {
                    @Override
                    public void call(c<JSONObject> jsonObjectHttpResponse) {
                        handleResponse(jsonObjectHttpResponse);
                    }

                    // The body is empty, so success and failure are handled identically and the
                    // caller learns neither.
                    public void handleResponse(c<JSONObject> jsonObjectHttpResponse) {

                    }
                });
    }

    public static void reportClick(String adId, String position) {
        Map<String, String> params = new HashMap<>();
        // Null values are stored as given, since HashMap accepts null values.
        params.put("ad_id", adId);
        params.put("position", position);

        // Unlike upload's post, this passes HttpParams headers and its isRsa, isZip and
        // isEncryptResponse settings to request.
        HttpClient
                .getInstance(LsApplication.getInstance())
                .request(ApiUrls.getInstance().getReportSimulationClickUrl(),
                        new TypeToken<c<JSONObject>>() {
                        }.getType(),
                        params,
                        HttpParams.getHeaders(),
                        HttpParams.isRsa,
                        HttpParams.isZip,
                        HttpParams.isEncryptResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<c<JSONObject>>() {
                    @Override
                    public void call(c<JSONObject> jsonObjectHttpResponse) {
                        handleResponse(jsonObjectHttpResponse);
                    }

                    // The response is discarded, the same as in upload.
                    public void handleResponse(c<JSONObject> jsonObjectHttpResponse) {

                    }
                });
    }
}

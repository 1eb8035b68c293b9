/*
 * Requests the remote app configuration by posting the shared base parameters to the config URL
 * and parsing the reply into the response type that carries an AppConfigBean.
 */
package com.bridatec.pintu.start.api;

import com.google.gson.reflect.TypeToken;
import com.kk.securityhttp.a.c;
import com.bridatec.base.api.ApiUrls;
import com.bridatec.base.base.HttpParams;
import com.bridatec.base.common.net.AppConstants;
import com.bridatec.base.common.http.HttpClient;
import com.bridatec.pintu.LsApplication;
import com.bridatec.pintu.start.bean.AppConfigBean;

import java.util.Map;

import rx.Observable;

public class AppConfigApi {

    /**
     * Returns the Observable without subscribing, so nothing is sent until a caller subscribes
     * (AppConfigManager.fetchConfig does this on the io scheduler); unlike the other requests
     * here, no header map is passed.
     */
    public static Observable<c<AppConfigBean>> fetchAppConfig() {
        Map<String, String> params = AppConstants.getBaseParams();

        return HttpClient.getInstance(LsApplication.getInstance())
                .request(ApiUrls.getInstance().getConfigUrl(), new TypeToken<c<AppConfigBean>>() {
                        }.getType(),
                        params,
                        HttpParams.isRsa, HttpParams.isZip, HttpParams.isEncryptResponse);

    }
}

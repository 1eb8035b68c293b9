/*
 * Builds the cookies that pages on the API host receive. syncCookies first passes the URL through
 * validateUrl. Only when the host matches the API base URL does it write the user, token, device,
 * system, version and app-name cookies into the given CookieManager; it then flushes them through
 * CookieSyncManager.
 */
package com.bridatec.pintu.webview.cookie;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bridatec.base.manager.AppNameProvider;
import com.bridatec.base.manager.ServerUrls;
import com.bridatec.base.utils.AppUtils;
import com.bridatec.pintu.LsApplication;
import com.bridatec.pintu.user.session.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Cookie帮助
 */

public class CookieHelper {
    public static CookieHelper instance;

    public static CookieHelper getInstance() {
        if (instance == null) {
            instance = new CookieHelper();
        }
        return instance;
    }

    /**
     * 同步Cookies
     */
    public void syncCookies(CookieManager cookieManager, String url, Context context) {
        // Stays empty if validateUrl throws, which skips every cookie write below but still
        // reaches the final sync.
        String newUrl = "";
        try {
            newUrl = validateUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cookieManager != null && !TextUtils.isEmpty(newUrl)) {
            // userid
            cookieManager.setCookie(newUrl, "userid=" + UserSession.getInstance().getUserId() + ";");
            cookieManager.setCookie(newUrl, "cl_token=" + UserSession.getInstance().getLoginToken() + ";");
            // platform
            cookieManager.setCookie(newUrl, "platform=android;");
            // imeil
            String uuid = LsApplication.mUuid;
            cookieManager.setCookie(newUrl, "imeil=" + uuid + ";");
            // deviceId
            String deviceID = AppUtils.getDeviceId(LsApplication.getInstance().getApplicationContext());
            // A null or empty device id is sent as "0", so the cookie always carries a value.
            String deviceId = TextUtils.isEmpty(deviceID) ? "0" : deviceID;
            cookieManager.setCookie(newUrl, "device_id=" + deviceId + ";");
            // sysVersion
            StringBuilder sysVersionBuilder;
            // The brand is prefixed only when the model doesn't already contain it
            // (case-sensitive). Brand Acme, model X1 and release 10 give "Acme X1 10", while model
            // "Acme X1" gives the same text without a doubled brand.
            if (Build.MODEL.contains(Build.BRAND)) {
                sysVersionBuilder = new StringBuilder();
            } else {
                sysVersionBuilder = new StringBuilder();
                sysVersionBuilder.append(Build.BRAND).append(" ");
            }
            sysVersionBuilder.append(Build.MODEL).append(" ").append(Build.VERSION.RELEASE);
            cookieManager.setCookie(newUrl, "sys_version=" + sysVersionBuilder.toString() + ";");
            // appVersion
            cookieManager.setCookie(newUrl, "app_version=" + String.valueOf(AppUtils.getVersionCode()) + ";");
            // appName
            try {
                // URL-encoded as UTF-8 so spaces or semicolons in the name can't break the cookie
                // string; a space becomes "+".
                String appName = URLEncoder.encode(AppNameProvider.getInstance().getAppName(), "UTF-8");
                cookieManager.setCookie(newUrl, "app_name=" + appName + ";");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Runs even when no cookie was set; CookieSyncManager.createInstance must have been called
        // first, or getInstance throws.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 校验url：接口域名下的url原样返回，其他域名或格式错误返回空，不写入cookie
     */
    public String validateUrl(String oldUrl) {
        URL url = null;
        try {
            url = new URL(oldUrl);
            String host = url.getHost();
            if (host.equals(new URL(ServerUrls.getInstance().getApiBaseUrl()).getHost())) {
                return oldUrl;
            }
        } catch (MalformedURLException e) {
        }
        return "";
    }

}

package com.bridatec.base.common.net;

import com.bridatec.base.utils.AppUtils;
import com.bridatec.pintu.user.session.UserSession;
import com.kk.securityhttp.core.HttpConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The device and session fields every request carries, and the HTTP engine's settings.
 */
public class AppConstants {

    /**
     * A new map on each call, so callers may add their own fields.
     */
    public static Map<String, String> getBaseParams() {
        Map<String, String> params = new HashMap<>();
        UserSession session = UserSession.getInstance();
        params.put("userid", session.getUserId());
        params.put("login_token", session.getLoginToken());
        params.put("device_id", session.getImei());
        params.put("oaid", session.getOaid());
        params.put("version_code", String.valueOf(AppUtils.getVersionCode()));
        return params;
    }

    public static HttpConfig getHttpConfig() {
        return HttpConfig.getInstance();
    }
}

// Stand-in for the securityhttp library's global HTTP settings (no served package): holds the device id.
package com.kk.securityhttp.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class HttpConfig {
    private static HttpConfig instance = new HttpConfig();

    public static HttpConfig getInstance() {
        return instance;
    }

    public static void setInstance(HttpConfig config) {
        instance = config;
    }

    /**
     * A random id made on first use and kept in the app's prefs, so it stays the same for the
     * install.
     */
    public String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("securityhttp", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}

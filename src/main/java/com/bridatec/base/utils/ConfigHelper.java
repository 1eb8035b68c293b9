/*
 * Parses res/raw/app_config.json with Gson into an AppConfigInfo on the first successful
 * getAppConfig call and caches it in the shared instance; after that the context argument is not
 * used.
 */
package com.bridatec.base.utils;

import android.content.Context;

import com.bridatec.base.R;
import com.bridatec.base.common.bean.AppConfigInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the app's fixed settings (res/raw/app_config.json) once.
 */
public class ConfigHelper {
    private static ConfigHelper instance;

    private AppConfigInfo appConfig;

    public static ConfigHelper getInstance() {
        if (instance == null) {
            instance = new ConfigHelper();
        }
        return instance;
    }

    /**
     * Null when the file cannot be read.
     */
    public AppConfigInfo getAppConfig(Context context) {
        // While appConfig stays null, because the read failed or the JSON was empty, each call
        // tries the read again.
        if (appConfig == null) {
            try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.app_config), StandardCharsets.UTF_8)) {
                appConfig = new Gson().fromJson(reader, AppConfigInfo.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return appConfig;
    }
}

package com.bridatec.base.manager;

import android.app.Activity;
import android.webkit.CookieManager;

import com.bridatec.base.common.http.HttpClient;
import com.bridatec.base.utils.LogUtils;
import com.bridatec.pintu.LsApplication;

/**
 * App-wide actions: leaving the app, clearing the web cookies, starting the HTTP engine.
 */
public class AppManager {
    private static AppManager instance;

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Finishes every open activity that is not finishing already.
     */
    public void exit() {
        for (Activity activity : ActivityLifecycleTracker.getInstance().getActivities()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void clearCookies() {
        CookieManager.getInstance().removeAllCookies(null);
    }

    public void initSecurityHttp() {
        HttpClient.getInstance(LsApplication.getInstance());
        LogUtils.i("AppManager", "http ready");
    }
}

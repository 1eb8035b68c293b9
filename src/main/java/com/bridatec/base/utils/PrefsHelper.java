/*
 * Wraps the private SharedPreferences file named lspintu, looked up from the application on every
 * call; writes use apply, so they show in memory at once and reach disk in the background.
 */
package com.bridatec.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridatec.pintu.LsApplication;

/**
 * The app's key-value settings. getString gives null for a key never written.
 */
public class PrefsHelper {
    private static PrefsHelper instance;

    public static synchronized PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    /**
     * Fetched each time rather than held, so it needs LsApplication's instance, which is set in
     * onCreate.
     */
    private SharedPreferences prefs() {
        return LsApplication.getInstance().getSharedPreferences("lspintu", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}

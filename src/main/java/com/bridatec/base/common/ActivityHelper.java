package com.bridatec.base.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bridatec.base.manager.ActivityLifecycleTracker;
import com.bridatec.pintu.LsApplication;
import com.bridatec.pintu.webview.ui.WebViewActivity;
import com.bridatec.pintu.withdrawal.ui.WithdrawalActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the app's screens by class name, with extras, or from a bridatec:// link.
 */
public class ActivityHelper {

    /**
     * An intent for the app's class; it carries FLAG_ACTIVITY_NEW_TASK, so it can be started from
     * the application context.
     */
    public static Intent createIntent(String className) {
        Intent intent = new Intent();
        intent.setClassName(LsApplication.getInstance(), className);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Starts from the activity in front when there is one, else from the application.
     */
    public static void startActivity(Intent intent) {
        Activity current = ActivityLifecycleTracker.getInstance().getCurrentActivity();
        Context context = current != null && !current.isFinishing() ? current : LsApplication.getInstance();
        context.startActivity(intent);
    }

    public static void startActivity(String className) {
        startActivity(createIntent(className));
    }

    /**
     * keyValues holds pairs: key, value, key, value ...
     */
    public static void startWithExtras(String className, String[] keyValues) {
        Intent intent = createIntent(className);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        startActivity(intent);
    }

    /**
     * Opens the screen a bridatec:// link names by its host ("web" or "withdrawal"), with each
     * query parameter as a String extra. Other links are ignored.
     */
    public static void start(String url) {
        Uri uri = Uri.parse(url);
        Class<?> screen = null;
        if ("web".equals(uri.getHost())) {
            screen = WebViewActivity.class;
        } else if ("withdrawal".equals(uri.getHost())) {
            screen = WithdrawalActivity.class;
        }
        if (screen == null) {
            return;
        }
        Intent intent = createIntent(screen.getName());
        for (Map.Entry<String, String> param : parseUrlParams(url).entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        startActivity(intent);
    }

    /**
     * The link's query parameters, decoded; an empty map when it has none.
     */
    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> params = new HashMap<>();
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }
}

package com.bridatec.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bridatec.pintu.LsApplication;

/**
 * Shows a short message to the user, from any thread. Empty messages are skipped.
 */
public class Logger {
    public static void showMessage(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LsApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

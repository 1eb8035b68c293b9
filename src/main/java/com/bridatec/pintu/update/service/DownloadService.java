/*
 * Downloads an APK on the service's worker thread into the public Downloads folder, under the file
 * name ApkUpdater gives, then reports the outcome on the main thread. onHandleIntent reads the
 * "downloadurl" and "isWifiAuto" extras and calls download, which streams the response body to
 * disk and returns whether it succeeded. A Runnable posted to the main looper then picks one of
 * three endings: a failure message, the update screen for an automatic wifi download, or
 * installing straight away.
 */
package com.bridatec.pintu.update.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.bridatec.base.utils.Logger;
import com.bridatec.pintu.update.apk.ApkUpdater;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包到公共下载目录（ApkUpdater 的文件名）。wifi 自动下载完成后弹出更新页面，否则直接安装。
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra reads as false, so a caller that passes only the URL gets the install
        // ending, as the update screen does.
        final boolean isWifiAuto = intent.getBooleanExtra("isWifiAuto", false);
        final boolean ok = download(intent.getStringExtra("downloadurl"));
        // Toasts and the update screen are started from the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!ok) {
                    Logger.showMessage("下载失败，请稍后重试");
                } else if (isWifiAuto) {
                    ApkUpdater.getInstance().showUpdate(true);
                } else {
                    ApkUpdater.getInstance().installApk(DownloadService.this);
                }
            }
        });
    }

    /**
     * A failed download leaves no file behind.
     */
    private boolean download(String url) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The mkdirs result is not checked; if the folder can't be made, opening the
        // FileOutputStream throws and the catch reports failure.
        dir.mkdirs();
        File file = new File(dir, ApkUpdater.getInstance().getApkFileName());
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // A status other than 200, such as 404 or 206, returns here before the file is opened,
            // so nothing is written.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // Try-with-resources closes both streams before true is returned, so the file is fully
            // flushed by the time the main thread installs it.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                // Reads return up to 8192 bytes, or -1 at end of stream; writing only n bytes
                // keeps stale bytes from the previous chunk out of the file.
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Covers a malformed URL, a connection error or a failure partway through the copy;
            // deleting drops any half-written APK.
            file.delete();
            return false;
        } finally {
            // The finally block runs on every path, including the early non-200 return.
            if (conn != null) conn.disconnect();
        }
    }
}

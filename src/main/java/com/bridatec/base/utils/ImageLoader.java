/*
 * Each load call starts its own thread, which opens an HttpURLConnection to the URL, decodes the
 * response body into a Bitmap and, when that works, posts it to the activity's UI thread for
 * setImageBitmap. Nothing is cached between calls, so the same URL is downloaded again each time.
 * The singleton holds no state.
 */
package com.bridatec.base.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image URL into an ImageView: fetched and decoded off the main thread, set on it. A
 * failed load leaves the view's placeholder.
 */
public class ImageLoader {

    private static ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void load(final Activity activity, final ImageView imageView, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                if (bitmap != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }).start();
    }

    private Bitmap fetch(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // decodeStream gives null for bytes it cannot decode, so such a response ends as a
            // failed load without an exception.
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            LogUtils.d("ImageLoader", "load failed: " + url + " " + e);
            return null;
        } finally {
            // Runs after the try-with-resources has closed the stream, on success and failure
            // alike.
            if (conn != null) conn.disconnect();
        }
    }
}

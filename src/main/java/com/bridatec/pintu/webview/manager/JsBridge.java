/*
 * Exposes setJsContent to page JavaScript and forwards its two strings to a listener, which must
 * be set with setListener before any page calls it.
 */
package com.bridatec.pintu.webview.manager;

import android.webkit.JavascriptInterface;

public class JsBridge {
    private JsContentListener listener;

    public void setListener(JsContentListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void setJsContent(String number, String username) {
        listener.setJsContent(number, username);
    }

    public interface JsContentListener {

        void setJsContent(String number, String userId);
    }
}

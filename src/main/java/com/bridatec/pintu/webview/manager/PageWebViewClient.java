/*
 * Drives page loading for a WebView whose callback is also its Activity. Each page start pushes
 * session cookies for the URL on a new background thread. Clicked links are routed by scheme to
 * phone or messaging apps, local file loads, in-app screens or other apps. Page finish hides
 * progress, attaches image click handling and sets the title.
 */
package com.bridatec.pintu.webview.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridatec.base.common.ActivityHelper;
import com.bridatec.pintu.LsApplication;
import com.bridatec.pintu.webview.WebViewCallback;
import com.bridatec.pintu.webview.cookie.CookieHelper;

public class PageWebViewClient extends WebViewClient {

    private WebViewCallback listener;
    private Activity mActivity;
    private CookieManager cookieManager;

    public PageWebViewClient(WebViewCallback listener) {
        this.listener = listener;
        // The callback must be an Activity; any other implementation fails this cast at
        // construction.
        this.mActivity = (Activity) listener;

        // Must come before CookieSyncManager.getInstance(), which CookieHelper.syncCookies calls
        // on each page start.
        CookieSyncManager.createInstance(LsApplication.getInstance());
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
    }


    /**
     * 页面开始加载
     */
    @Override
    public void onPageStarted(WebView view, final String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // 在一个子线程里面使用同步
        new Thread(new Runnable() {
            @Override
            public void run() {
                CookieHelper.getInstance().syncCookies(cookieManager, url, LsApplication.getInstance());
            }
        }).start();
    }

    /**
     * 重定向
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // tel:、sms:、mailto: 拦截之后打开电话程序、短信程序
        if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mActivity.startActivity(intent);
            } catch (ActivityNotFoundException anf) {
                // Do nothing
            }
            return true;
        }
        if (isExternalScheme(url)) {
            if (url.startsWith("file://")) {
                listener.loadUrl(url);
            } else if (url.startsWith("bridatec://")) {
                handleBridatecUrl(url);
            } else {
                openExternalApp(url);
            }
            return true;
        }
        listener.startProgress();
        // Web links start the progress bar and fall through to the default handling, which lets
        // the WebView load the URL.
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * 是否为非http协议
     */
    private boolean isExternalScheme(String url) {
        String scheme = Uri.parse(url).getScheme();
        // A relative URL has no scheme and counts as web; "https" contains "http", so it counts as
        // web too.
        return scheme != null && !scheme.contains("http");
    }

    /**
     * 跳转到其他应用
     */
    private void openExternalApp(String url) {
        if (mActivity != null) {
            try {
                Uri jumpUrl = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, jumpUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleBridatecUrl(String url) {
        // A link whose type query parameter equals "4" is ignored; any other value, or none,
        // starts the target screen.
        if (!"4".equals(ActivityHelper.parseUrlParams(url).get("type"))) {
            ActivityHelper.start(url);
        }
    }


    /**
     * 完成
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (listener != null) {
            listener.hindProgressBar();
            listener.addImageClickListener();
            String webTitle = view.getTitle();
            if (!TextUtils.isEmpty(webTitle)) {
                listener.setTitle(webTitle);
            }
        }
        super.onPageFinished(view, url);
    }


    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        // 缩放差值超过7时重设初始缩放比例
        if (newScale - oldScale > 7) {
            view.setInitialScale((int) (oldScale / newScale * 100));
        }
    }

}

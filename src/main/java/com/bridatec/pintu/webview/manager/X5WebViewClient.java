/*
 * Handles page loading like PageWebViewClient, with a few differences. The callback need not be an
 * Activity, and cookies for the API host are written on the calling thread before the rest of the
 * page-start work. Every custom-scheme link opens its screen, and runtime failures while handing a
 * link elsewhere are caught and logged. Web links return false so the WebView loads them itself.
 */
package com.bridatec.pintu.webview.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridatec.base.common.ActivityHelper;
import com.bridatec.base.utils.LogUtils;
import com.bridatec.pintu.LsApplication;
import com.bridatec.pintu.webview.WebViewCallback;
import com.bridatec.pintu.webview.cookie.CookieHelper;

public class X5WebViewClient extends WebViewClient {
    private WebViewCallback host;
    private Activity mActivity;

    private CookieManager cookieManager;

    public X5WebViewClient(WebViewCallback host) {
        this.host = host;
        // When the host is not an Activity, mActivity stays null: phone and mail links then throw
        // a NullPointerException that the catch below logs, and openExternalApp does nothing.
        if (this.host instanceof Activity) {
            this.mActivity = (Activity) this.host;
        }

        CookieSyncManager.createInstance(LsApplication.getInstance());
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
    }

    /**
     * 页面开始加载
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Runs before super and on the calling thread, so the cookies are in the CookieManager
        // before this method returns.
        CookieHelper.getInstance().syncCookies(cookieManager, url, LsApplication.getInstance());
        super.onPageStarted(view, url, favicon);
        LogUtils.d("X5WebViewClient", "onPageStarted:" + url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // tel:、sms:、mailto: 拦截之后打开电话程序、短信程序
        if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mActivity.startActivity(intent);
            } catch (RuntimeException e) {
                e.printStackTrace();
                // The default handling's result is not used; true is still returned, so the
                // WebView never loads these links itself.
                super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }
        // Any scheme without "http" lands here; a RuntimeException from any branch, such as
        // ActivityNotFoundException from openExternalApp, is caught below.
        if (isExternalScheme(url)) {
            try {
                if (url.startsWith("file://")) {
                    host.loadUrl(url);
                } else if (url.startsWith("bridatec://")) {
                    handleBridatecUrl(url);
                } else {
                    openExternalApp(url);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }
        LogUtils.d("X5WebViewClient", "url:" + url);
        host.startProgress();
        // False lets the WebView load http and https links in place, after the progress bar
        // starts.
        return false;
    }

    /**
     * 是否为非http协议
     */
    private boolean isExternalScheme(String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && !scheme.contains("http");
    }

    /**
     * 跳转到其他应用
     */
    private void openExternalApp(String jumpurl) throws RuntimeException {
        LogUtils.d("X5WebViewClient", "jumpToOtherApps-->jumpurl:" + jumpurl);
        if (mActivity != null) {
            Uri jumpUrl = Uri.parse(jumpurl);
            Intent intent = new Intent(Intent.ACTION_VIEW, jumpUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Exceptions from startActivity are not caught here; they reach the catch in
            // shouldOverrideUrlLoading.
            mActivity.startActivity(intent);
        }
    }

    private void handleBridatecUrl(String url) {
        // No query parameter is checked here, unlike in PageWebViewClient; every such link starts
        // its screen.
        ActivityHelper.start(url);
    }

    /**
     * 完成
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (host != null) {
            host.hindProgressBar();
            String webTitle = view.getTitle();
            if (!TextUtils.isEmpty(webTitle)) {
                host.setTitle(webTitle);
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

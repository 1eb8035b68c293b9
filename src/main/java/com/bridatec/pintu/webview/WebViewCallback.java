/*
 * The page operations the web clients drive: loading a URL, the progress bar, the title, hiding or
 * showing the web view, and entering or leaving full-screen video. WebViewActivity implements each
 * of them.
 */
package com.bridatec.pintu.webview;

/**
 * 网页页面回调：PageWebViewClient、X5WebViewClient 和 WebViewChromeClient 通过它操作页面
 */
public interface WebViewCallback {

    void loadUrl(String url);

    void startProgress();

    void hindProgressBar();

    void progressChanged(int newProgress);

    void addImageClickListener();

    void setTitle(String title);

    void hindWebView();

    void showWebView();

    void showVideoFullView();

    void hindVideoFullView();
}

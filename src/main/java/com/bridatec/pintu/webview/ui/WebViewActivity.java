/*
 * Hosts one WebView for the URL in the "url" extra, with JavaScript on and a JsBridge exposed to
 * pages. PageWebViewClient and WebViewChromeClient both receive this activity as their
 * WebViewCallback and call back into it to drive the progress bar and the title, and to swap
 * between the web view and the full-screen video container. The chrome client is kept in a field
 * because file-chooser results and back presses are routed back to it. onDestroy destroys the
 * WebView.
 */
package com.bridatec.pintu.webview.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridatec.base.R;
import com.bridatec.base.base.TopBaseActivity;
import com.bridatec.base.utils.LogUtils;
import com.bridatec.pintu.webview.WebViewCallback;
import com.bridatec.pintu.webview.manager.JsBridge;
import com.bridatec.pintu.webview.manager.PageWebViewClient;
import com.bridatec.pintu.webview.manager.WebViewChromeClient;

/**
 * 网页activity：打开 extra "url" 的页面，标题先用 extra "title"，页面有标题后换成页面的
 */
public class WebViewActivity extends TopBaseActivity implements WebViewCallback, JsBridge.JsContentListener {

    private TextView titleView;
    private ProgressBar progressBar;
    private WebView webView;
    private FrameLayout videoFullView;
    private WebViewChromeClient chromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        titleView = (TextView) findViewById(R.id.web_title);
        progressBar = (ProgressBar) findViewById(R.id.web_progress);
        webView = (WebView) findViewById(R.id.web_view);
        videoFullView = (FrameLayout) findViewById(R.id.web_video_full);
        // The extra's title shows only until the page reports its own title through setTitle.
        setTitle(getIntent().getStringExtra("title"));

        // JavaScript must be on, or page scripts can't reach the bridge and setJsContent is never
        // called.
        webView.getSettings().setJavaScriptEnabled(true);
        JsBridge jsBridge = new JsBridge();
        jsBridge.setListener(this);
        // Page scripts reach the bridge through the global name "JsBridge", so renaming it breaks
        // every page that calls it.
        webView.addJavascriptInterface(jsBridge, "JsBridge");
        webView.setWebViewClient(new PageWebViewClient(this));
        chromeClient = new WebViewChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        // The URL is loaded last, after both clients are attached, so the first load already
        // reports progress and title.
        loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void startProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hindProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void progressChanged(int newProgress) {
        progressBar.setProgress(newProgress);
    }

    /**
     * 页面加载完成时调用；图片点击没有对应的处理，这里不做事
     */
    @Override
    public void addImageClickListener() {
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void hindWebView() {
        webView.setVisibility(View.GONE);
    }

    @Override
    public void showWebView() {
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVideoFullView() {
        videoFullView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hindVideoFullView() {
        videoFullView.setVisibility(View.GONE);
    }

    /**
     * 全屏视频放进全屏容器
     */
    public void fullViewAddView(View view) {
        videoFullView.addView(view);
    }

    public ViewGroup getVideoFullView() {
        return videoFullView;
    }

    /**
     * 页面 js 通过 JsBridge 传来的内容（在 js 线程调用）
     */
    @Override
    public void setJsContent(String number, String userId) {
        // The values are only logged and go no further.
        LogUtils.d("WebViewActivity", "setJsContent-->number:" + number + ",userId:" + userId);
    }

    /**
     * 文件选择结果按请求码交给 WebViewChromeClient
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two request codes are static fields of WebViewChromeClient, and each result goes to
        // its own handler. Results with any other request code are passed only to super.
        if (requestCode == WebViewChromeClient.legacyRequestCode) {
            chromeClient.handleLegacyResult(data, resultCode);
        } else if (requestCode == WebViewChromeClient.fileChooserRequestCode) {
            chromeClient.handleFileChooserResult(data, resultCode);
        }
    }

    /**
     * 返回：先退出全屏视频，没有就关闭
     */
    @Override
    public void onBackPressed() {
        // isCustomViewShown is true while the chrome client has a full-screen view up, and
        // onHideCustomView is the client's path for leaving it.
        if (chromeClient.isCustomViewShown()) {
            chromeClient.onHideCustomView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown, and nothing may call
        // webView after this line.
        webView.destroy();
        super.onDestroy();
    }
}

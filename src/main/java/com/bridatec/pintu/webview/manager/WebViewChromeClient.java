/*
 * Handles the browser-side events of a WebView hosted by WebViewActivity. Fullscreen video is
 * moved into the activity's full-view container and back again, and load progress and page titles
 * are forwarded to the callback. Image uploads open a system chooser whose result the activity
 * must pass to handleFileChooserResult. customView marks whether fullscreen video is showing, and
 * stored upload callbacks are cleared once answered so that a later result can't reach them.
 */
package com.bridatec.pintu.webview.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bridatec.base.R;
import com.bridatec.pintu.webview.WebViewCallback;
import com.bridatec.pintu.webview.ui.WebViewActivity;

/**
 * WebChromeClient
 */

public class WebViewChromeClient extends WebChromeClient {
    private WebViewCallback listener;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private WebViewActivity activity;
    // video视频
    private View videoLoadingProgressView;
    // 标题
    private String title = "";
    // file上传
    public static int legacyRequestCode = 1; //低版本文件选择回调编码
    /**
     * Request code for the image chooser launched by openFileChooser; legacyRequestCode is the
     * matching code for the single-Uri path.
     */
    public static int fileChooserRequestCode = 2; //5.0以上版本文件选择回调编码
    private ValueCallback<Uri> uploadMessage;   //5.0以下版本上传文件（返回值）
    private ValueCallback<Uri[]> uploadMessageArray;// 5.0以上上传文件（返回值）


    public WebViewChromeClient(WebViewCallback listener) {
        this.listener = listener;
        // Same object as listener, cast so that activity-only calls such as fullViewAddView are
        // available; constructing with anything but a WebViewActivity fails here.
        this.activity = (WebViewActivity) listener;
    }


    // 全屏视频需要的代码
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Orientation and web view visibility change before the duplicate check, so they apply
        // even when the new view is rejected.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        listener.hindWebView();
        // Only one fullscreen view is kept: a second request is dismissed at once through its own
        // callback.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        activity.fullViewAddView(view);
        customView = view;
        customViewCallback = callback;
        listener.showVideoFullView();// 显示全屏的容器
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        customView.setVisibility(View.GONE);
        if (activity.getVideoFullView() != null) {
            activity.getVideoFullView().removeView(customView);
        }
        // Cleared before the callback, so isCustomViewShown reports false from here on.
        customView = null;
        listener.hindVideoFullView();
        customViewCallback.onCustomViewHidden();
        listener.showWebView();
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Inflated on first request and reused for later videos.
        if (videoLoadingProgressView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            videoLoadingProgressView = inflater.inflate(R.layout.video_loading_progress, null);
        }
        return videoLoadingProgressView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        listener.progressChanged(newProgress);
    }

    public boolean isCustomViewShown() {
        return customView != null;
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (title == null || view.getUrl().contains(title)) {
            return;
        }
        listener.setTitle(title);
        this.title = title;
    }


    /**
     * 为了适应 Android 5.0
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        openFileChooser(filePathCallback);
        // True means this client owns the callback and must answer it through
        // handleFileChooserResult.
        return true;
    }

    /**
     * 5.0以上，打开文件选择器
     *
     * @param filePathCallback 回调（回传给js）所选择的文件
     */
    private void openFileChooser(ValueCallback<Uri[]> filePathCallback) {
        uploadMessageArray = filePathCallback;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
//调起界面
        Intent destIntent = new Intent(Intent.ACTION_CHOOSER);
        destIntent.putExtra(Intent.EXTRA_INTENT, intent);
        destIntent.putExtra(Intent.EXTRA_TITLE, "图片选择");
        activity.startActivityForResult(destIntent, fileChooserRequestCode);
    }

    // 低版本调用
    public void handleLegacyResult(Intent data, int resultCode) {
        if (null == uploadMessage) {
            return;
        }
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null
                : data.getData();
        // Delivers null on cancel, then clears the callback so a repeated result is ignored.
        uploadMessage.onReceiveValue(result);
        uploadMessage = null;

    }
    // 高版本调用
    public void handleFileChooserResult(Intent data, int resultCode) {
        // No request code is checked here, so the caller must pass only results for
        // fileChooserRequestCode.
        if (null == uploadMessageArray) {
            return;
        }
        Uri[] results = null;
        // Cancel or missing data gives an empty array, not null: RESULT_CANCELED delivers new
        // Uri[0].
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        if (result != null) {
            results = new Uri[]{result};
            uploadMessageArray.onReceiveValue(results);
        } else {
            uploadMessageArray.onReceiveValue(new Uri[0]);
        }
        // Cleared so that a repeated result returns early at the null check above.
        uploadMessageArray = null;

    }

}

/*
 * Lets a WebView page pick an image. onShowFileChooser stores the page's callback and launches a
 * system chooser for image content with request code 1001. The hosting Activity must forward its
 * onActivityResult here so the chosen Uri, or an empty result on cancel, reaches the page; without
 * that forwarding the stored callback is never answered.
 */
package com.bridatec.pintu.webview.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bridatec.base.utils.LogUtils;
import com.bridatec.base.utils.Logger;

public class FileChooserChromeClient extends WebChromeClient {

    /**
     * Compared in onActivityResult to tell this chooser's result apart from other activity
     * results.
     */
    public static int fileChooserRequestCode = 1001; //5.0以上版本文件选择回调编码
    private ValueCallback<Uri> uploadMessage;   //5.0以下版本上传文件（返回值）
    private ValueCallback<Uri[]> uploadMessageArray;// 5.0以上上传文件（返回值）
    /**
     * When this is null, openFileChooser stores the callback but launches nothing.
     */
    private Activity mActivity = null;


    public FileChooserChromeClient(Activity activity) {
        mActivity = activity;
    }

    /**
     * 为了适应 Android 5.0
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        LogUtils.d("CpaWebChromeClient", "openFileChooser-->22" + Build.VERSION.SDK_INT);
        openFileChooser(filePathCallback);
        // Returning true tells the WebView that this client will deliver the selection through
        // filePathCallback.
        return true;
    }

    /**
     * 5.0以上，打开文件选择器
     *
     * @param filePathCallback 回调（回传给js）所选择的文件
     */
    private void openFileChooser(ValueCallback<Uri[]> filePathCallback) {
        LogUtils.d("CpaWebChromeClient", "openFileChooser-->");
        // Stored before launching so onActivityResult can answer it later.
        uploadMessageArray = filePathCallback;
        if (mActivity != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
//调起界面
                Intent destIntent = new Intent(Intent.ACTION_CHOOSER);
                destIntent.putExtra(Intent.EXTRA_INTENT, intent);
                destIntent.putExtra(Intent.EXTRA_TITLE, "选择图片");
                mActivity.startActivityForResult(destIntent, fileChooserRequestCode);
            } catch (RuntimeException e) {
                e.printStackTrace();
                Logger.showMessage("在您的设备上找不到相册应用！");
            }
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("CpaWebChromeClient", "onActivityResult-->requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (data != null) {
            LogUtils.d("CpaWebChromeClient", "onActivityResult-->data:" + data.toString());
        }
        if (null != uploadMessageArray && requestCode == fileChooserRequestCode) {
            Uri[] results = null;
            // A cancelled pick or missing data yields null, which is delivered as an empty array
            // rather than null; for example, RESULT_CANCELED gives new Uri[0].
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (result != null) {
                results = new Uri[]{result};
                uploadMessageArray.onReceiveValue(results);
            } else {
                uploadMessageArray.onReceiveValue(new Uri[0]);
            }
        } else if (null != uploadMessage && requestCode == fileChooserRequestCode) {
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null
                    : data.getData();
            if (result != null) {
                uploadMessage.onReceiveValue(result);
            } else {
                uploadMessage.onReceiveValue(null);
            }
        }
    }


}

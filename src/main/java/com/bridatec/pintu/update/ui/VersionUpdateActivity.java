/*
 * Shows the version and description from the "updata_info" extra and lets the user install or
 * download the update. A forced update (compel_update equal to 1) hides the close button, ignores
 * back, and keeps the screen open after a download starts. An optional update closes the screen as
 * soon as DownloadService is started. The service gets no isWifiAuto extra, so it installs the APK
 * when the download finishes.
 */
package com.bridatec.pintu.update.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridatec.base.R;
import com.bridatec.base.base.TopBaseActivity;
import com.bridatec.base.utils.Logger;
import com.bridatec.pintu.update.apk.ApkUpdater;
import com.bridatec.pintu.update.bean.UpdataApkInfo;
import com.bridatec.pintu.update.service.DownloadService;

/**
 * 版本更新页面：显示新版本及说明；强制更新时没有关闭按钮，返回键也不能关闭。
 */
public class VersionUpdateActivity extends TopBaseActivity implements View.OnClickListener {
    private UpdataApkInfo mInfo;
    private boolean mForced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_update);
        mInfo = (UpdataApkInfo) getIntent().getSerializableExtra("updata_info");
        // compel_update is compared as an int, and any value other than 1 makes the update
        // optional.
        mForced = 1 == mInfo.getCompel_update();
        ((TextView) findViewById(R.id.update_version)).setText("V" + mInfo.getVersion());
        ((TextView) findViewById(R.id.update_desc)).setText(mInfo.getDesc());
        findViewById(R.id.update_now).setOnClickListener(this);
        View closeBtn = findViewById(R.id.update_close);
        closeBtn.setOnClickListener(this);
        closeBtn.setVisibility(mForced ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.update_now) {
            // An APK that is already downloaded skips the network and is installed directly.
            if (mInfo.isAlreadyDownload()) {
                ApkUpdater.getInstance().installApk(this);
            } else {
                Intent intent = new Intent(this, DownloadService.class);
                intent.putExtra("downloadurl", mInfo.getDown_url());
                startService(intent);
                Logger.showMessage("正在下载新版本...");
                // Under a forced update the screen stays up while the download runs, so the user
                // can't get past it.
                if (!mForced) {
                    finish();
                }
            }
        } else if (view.getId() == R.id.update_close) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Under a forced update back is swallowed, because super is never called.
        if (!mForced) {
            super.onBackPressed();
        }
    }
}

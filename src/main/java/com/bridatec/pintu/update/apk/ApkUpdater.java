/*
 * Decides whether update info from the server is newer than the installed app, then shows the
 * update screen, defers it, or starts a download on Wi-Fi. checkUpdate stores the info that
 * showUpdate and startWifiAutoDownload read later, so it must run before them. isApkDownloaded,
 * installApk and deleteApkFile all build the same path from one file name in the public Downloads
 * folder. A file there that is not this app or not newer is deleted. Installing opens the file
 * with an install intent, through a FileProvider URI from Android 7 on.
 */
package com.bridatec.pintu.update.apk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.bridatec.base.manager.ActivityLifecycleTracker;
import com.bridatec.base.utils.AppInfoUtils;
import com.bridatec.base.utils.AppUtils;
import com.bridatec.base.utils.Logger;
import com.bridatec.pintu.LsApplication;
import com.bridatec.pintu.start.ui.MainActivity;
import com.bridatec.pintu.update.bean.UpdataApkInfo;
import com.bridatec.pintu.update.service.DownloadService;
import com.bridatec.pintu.update.ui.VersionUpdateActivity;

import java.io.File;

/**
 * 负责apk更新相关：
 * 检查更新包、wifi自动下载、
 * 安装等
 */

public class ApkUpdater {

    /**
     * Lazily created singleton; the instance keeps the last update info and flags between calls.
     */
    private static ApkUpdater instance;

    private String apkFileName = "wangzhuan.apk";
    private UpdataApkInfo updateInfo;
    /**
     * True when showUpdate could not open the screen because MainActivity was not running, and the
     * info was saved instead.
     */
    private boolean pendingShow = false;
    private boolean hasNewVersion = false;

    public static ApkUpdater getInstance() {
        if (instance == null) {
            instance = new ApkUpdater();
        }
        return instance;
    }

    public String getApkFileName() {
        return apkFileName;
    }

    /**
     *  版本检查
     */
    public void checkUpdate(UpdataApkInfo info, boolean ignoreToast) {
        // Reset first, so a null info or a version that is not newer leaves hasNewVersion false.
        hasNewVersion = false;
        if (info == null) return;
        this.updateInfo = info;
        // Example: server code 12 with installed code 12 returns here, while 13 goes on.
        if(info.getVersion_code() <=  AppUtils.getVersionCode())
            return;

        hasNewVersion = true;
        //如果强制更新，直接弹窗
        if(1 == info.getCompel_update()){
            showUpdate(isApkDownloaded(info.getVersion()));
        }else if(ignoreToast){
            showUpdate(isApkDownloaded(info.getVersion()));
        }else{
            //是否开启了自动下载开关，如果有，判断是否为wifi网络
            if(1 == info.getWifi_auto_down() && AppUtils.getNetworkType()==ConnectivityManager.TYPE_WIFI){
                startWifiAutoDownload();
            }else {
                showUpdate(isApkDownloaded(info.getVersion()));
            }
        }
    }

    private void startWifiAutoDownload(){
        // A valid package already on disk is shown as downloaded instead of being fetched again;
        // otherwise DownloadService gets the URL and the isWifiAuto extra.
        if(isApkDownloaded(updateInfo.getVersion())){
            showUpdate(true);
        }else{
            Intent intentSelf = new Intent(LsApplication.getInstance(), DownloadService.class);
            intentSelf.putExtra("downloadurl", updateInfo.getDown_url());
            intentSelf.putExtra("isWifiAuto", true);
            LsApplication.getInstance().startService(intentSelf);
        }
    }

    /**
     * 更新包是否存在
     * @param version 目标版本号
     */
    public boolean isApkDownloaded(String version) {
        File apkFile = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                apkFileName);
        if (!apkFile.exists() || !apkFile.isFile()) {
            return false;
        } else {
            String path =apkFile.getAbsolutePath();

            try {
                PackageManager pm = LsApplication.getInstance().getPackageManager();
                PackageInfo packageInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                String packageName = packageInfo.packageName;
                String versionName = packageInfo.versionName;
                int versionCode = packageInfo.versionCode;
                // The archive must be this app and its versionName must equal the requested
                // version. Its versionCode must also exceed the installed one, and an installed
                // code of -1 counts as not newer. Example: installed 20 with archive 21 keeps the
                // file; archive 20 deletes it and returns false.
                if (LsApplication.getInstance().getPackageName().equals(packageName) && version.equals(versionName)) {
                    int currentVersionCode = AppUtils.getVersionCode();
                    if((currentVersionCode == -1) || (versionCode <= currentVersionCode)){
                        //安装包版本不高于当前版本，删除apk文件
                        deleteApkFile();
                        return false;
                    }
                    return true;
                } else {
                    //安装包不是本应用的或没有这个版本的，删除apk文件
                    deleteApkFile();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * 删除安装包文件
     */
    public void deleteApkFile(){
        File apkFile = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                apkFileName);
        if (apkFile.exists())
            apkFile.delete();
    }

    /**
     * 显示版本更新
     * @param isVersion 安装包是否已下载
     */
    public void showUpdate(boolean isVersion) {
        // Records on the info whether the package is already on disk before the info is shown or
        // saved.
        updateInfo.setAlreadyDownload(isVersion);
        // With MainActivity alive the screen opens now; otherwise the info is saved under
        // "updata_apk_info" and pendingShow is set.
        if(LsApplication.getInstance().isExistctivity(MainActivity.class)){
            startUpdateActivity(updateInfo);
            pendingShow = false;
        }else{
            //保存数据
            AppInfoUtils.get(LsApplication.getInstance()).put("updata_apk_info", updateInfo, 300);
            pendingShow = true;
        }
    }

    /**
     *  显示版本更新页面
     */
    public void startUpdateActivity(final UpdataApkInfo info) {
        //如果已经在版本更新页面了，忽略
        if(ActivityLifecycleTracker.getInstance().getCurrentActivity() != null &&
                ActivityLifecycleTracker.getInstance().getCurrentActivity() instanceof VersionUpdateActivity){
            return;
        }
        //延迟1s后拉起VersionUpdateActivity
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(LsApplication.getInstance(), VersionUpdateActivity.class);
                intent.putExtra("updata_info", info);
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LsApplication.getInstance().startActivity(intent);
            }
        }).start();
    }

    /**
     * 安装包
     */
    public void installApk(Context context) {
        if (context == null) return;
        File file = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                apkFileName);
        // Both existence and package name are checked; a file of another app is deleted and the
        // user is told the package is missing.
        if (file.exists() && isOwnPackage(file)) {
            openApkFile(file,context);
        } else {
            if (file.exists()) {
                deleteApkFile();
            }
            Logger.showMessage("安装包不存在");
        }
    }

    private boolean isOwnPackage(File apkFile) {
        PackageInfo info = LsApplication.getInstance().getPackageManager()
                .getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
        // An archive the package manager cannot parse gives null info and counts as not this
        // app's.
        return info != null && LsApplication.getInstance().getPackageName().equals(info.packageName);
    }

    /**
     * 打开安装包
     * @param apkFilePath
     */
    public void openApkFile(File apkFilePath,Context context) {
        if (apkFilePath == null) return;
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".apkprovider", apkFilePath);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            }else{
                // Before Android 7 the plain file URI is used, with the type taken from the
                // extension.
                intent.setDataAndType(Uri.fromFile(apkFilePath), getMimeType(apkFilePath));
            }


            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.showMessage("没有找到打开此类文件的程序");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getMimeType(File file) {
        String fileName = file.getName();
        // The suffix is everything after the last dot, lowercased: "wangzhuan.apk" gives "apk". A
        // name with no dot gives the whole name, since lastIndexOf returns -1.
        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
    }



}

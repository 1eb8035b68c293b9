/*
 * Initializes TTAdSdk once, guarded by a static flag, with a configuration whose values are all
 * fixed in buildConfig.
 */
package com.bridatec.base.ad.manager;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TtAdManager {
    private static boolean sInit;

    public static void init(Context context){
        initSdk(context);
    }

    private static void initSdk(Context context) {
        if (!sInit){
            TTAdSdk.init(context,buildConfig(context));
            // The flag is set only after init returns, so if init throws, a later init call tries
            // again.
            sInit = true;
        }
    }

    /**
     * Every value is a literal, so changing the app id or name means editing this builder.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")//替换appid
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName("别掉进岩浆")
                .titleBarTheme(1) //设置落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 5) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .build();
    }
}

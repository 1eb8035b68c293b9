/*
 * Loads and shows reward-video and full-screen video ads through KsAdSDK's load manager. Each kind
 * keeps at most one loaded ad in a field. A load clears that field, and the SDK callback stores
 * the first ad of the returned list and tells the listener. A show uses the stored ad only while
 * the SDK reports it enabled, and the ready checks apply the same test, so callers load, check
 * readiness, then show.
 */
package com.bridatec.base.ad.manager;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.bridatec.base.ad.listener.AdLoadListener;
import com.bridatec.base.utils.LogUtils;

import java.util.List;

public class KsAdManager {

    /**
     * getInstance locks on the class on every call, so concurrent first calls still create one
     * instance.
     */
    private volatile static KsAdManager instance;

    private boolean rewardLoadFlag = false;
    private long loadTimestamp = 0;
    private int loadCount = 0;

    public static KsAdManager getInstance() {
        synchronized (KsAdManager.class){
            if (instance == null) {
                instance = new KsAdManager();
            }
            return instance;
        }
    }

    private KsRewardVideoAd rewardVideoAd;
    public void loadRewardVideo( long rewardVideoPosid, AdLoadListener listener) {//加载激励视频
        // Cleared before the request so isRewardVideoReady reports false while loading and after a
        // failed load.
        rewardVideoAd = null;
        KsScene scene = new KsScene.Builder(rewardVideoPosid).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.i("KSADManager","激励视频广告请求失败"+code+msg);
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                // A null or empty list returns without calling the listener, so neither onAdLoaded
                // nor onError fires and the cached ad stays null.
                if (adList == null || adList.size() <= 0) {
                    return;
                }
                rewardVideoAd = adList.get(0);
                LogUtils.i("KSADManager","激励视频广告请求成功");
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

        });
    }

    public void showRewardVideo(KsVideoPlayConfig config, Activity activity, KsRewardVideoAd.RewardAdInteractionListener listener) {
        // With no loaded ad, or one no longer enabled, this only logs. The interaction listener is
        // not attached and gets no callback.
        if (rewardVideoAd == null || !rewardVideoAd.isAdEnable()) {
            LogUtils.i("KSADManager","暂无可用激励视频广告，请等待缓存加载或者重新刷新");
            return;
        }
        // The listener is attached before showing so it is in place for the show's events.
        rewardVideoAd.setRewardAdInteractionListener(listener);
        rewardVideoAd.showRewardVideoAd(activity, config);
    }

    public boolean isRewardVideoReady() {
        // Same test as the show guard, so true means showRewardVideo will reach the SDK.
        return rewardVideoAd != null && rewardVideoAd.isAdEnable();
    }

    private KsFullScreenVideoAd fullScreenVideoAd;
    public void loadFullScreenVideo(long fullScreenVideoPosid, AdLoadListener listener) {//加载全屏视频
        // Same pattern as the reward video: cleared first, and an empty list leaves the ad null
        // with no listener callback.
        fullScreenVideoAd = null;
        KsScene scene = new KsScene.Builder(fullScreenVideoPosid).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.i("KSADManager","全屏视频广告请求失败"+code+msg);
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                if (adList == null || adList.size() <= 0) {
                    return;
                }
                fullScreenVideoAd = adList.get(0);
                if (listener != null) {
                    listener.onAdLoaded();
                }
                LogUtils.i("KSADManager","全屏视频广告请求成功");
            }

        });
    }

    public void showFullScreenVideo(KsVideoPlayConfig config, Activity activity, KsFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        // A missing ad gives the caller no signal beyond the log line.
        if (fullScreenVideoAd == null || !fullScreenVideoAd.isAdEnable()) {
            LogUtils.i("KSADManager","暂无可用全屏视频广告，请等待缓存加载或者重新刷新");
            return;
        }
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(listener);
        fullScreenVideoAd.showFullScreenVideoAd(activity, config);
    }

    public boolean isFullScreenVideoReady() {
        return fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable();
    }
}

/*
 * Each load hands one ad to its listener at once and never calls onError, unlike the SDK, which
 * loads over the network.
 */
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Kuaishou ad SDK's ad loader: every request loads one ad for its scene at once,
 * on the calling thread.
 */
public class KsLoadManager {

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd(scene)));
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd(scene)));
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        listener.onSplashScreenAdLoad(new KsSplashScreenAd());
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }
}

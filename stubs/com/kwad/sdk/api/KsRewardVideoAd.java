package com.kwad.sdk.api;

import android.app.Activity;

/**
 * Stand-in for the Kuaishou ad SDK's reward video: it shows once, on a KsVideoScreen, and the
 * reward is reached when the video plays to its end before the screen is closed.
 */
public class KsRewardVideoAd {
    private final KsScene scene;
    private boolean shown;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(KsScene scene) {
        this.scene = scene;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        new KsVideoScreen(activity, "激励视频广告 " + scene.posId,
                () -> listener.onVideoPlayStart(),
                () -> {
                    listener.onVideoPlayEnd();
                    listener.onRewardVerify();
                },
                () -> listener.onPageDismiss()).show();
    }

    public interface RewardAdInteractionListener {
        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onRewardVerify();

        void onPageDismiss();
    }
}

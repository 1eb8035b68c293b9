/*
 * The ad plays once in a local five-second dialog; isAdEnable turns false after the first show.
 */
package com.kwad.sdk.api;

import android.app.Activity;

/**
 * Stand-in for the Kuaishou ad SDK's full-screen video: it shows once, on a KsVideoScreen.
 */
public class KsFullScreenVideoAd {
    private final KsScene scene;
    private boolean shown;
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(KsScene scene) {
        this.scene = scene;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        new KsVideoScreen(activity, "全屏视频广告 " + scene.posId,
                () -> listener.onVideoPlayStart(),
                () -> listener.onVideoPlayEnd(),
                () -> listener.onPageDismiss()).show();
    }

    public interface FullScreenVideoAdInteractionListener {
        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onPageDismiss();
    }
}

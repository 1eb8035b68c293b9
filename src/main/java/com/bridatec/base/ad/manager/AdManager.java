/*
 * Wraps TTAdSdk splash loading. loadSplash asks the SDK for a splash by id. Once it loads, its
 * four interaction events are forwarded to a FullAdListener and its view is mounted in the
 * caller's container. Apart from the lazily created single instance, the class keeps no state.
 */
package com.bridatec.base.ad.manager;

import android.widget.RelativeLayout;

import com.bridatec.base.ad.listener.FullAdListener;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Shows the TT splash ad.
 */
public class AdManager {
    private static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Puts the splash into the container in place of what it held, filling it, and passes its
     * events on.
     */
    public void loadSplash(String adId, final RelativeLayout container, final FullAdListener listener) {
        // The container's context drives the load. The final container and listener are captured
        // by callbacks that run after this method has returned.
        TTAdSdk.loadSplashAd(container.getContext(), adId, new TTAdSdk.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load error the listener hears only onAdError, and the container keeps
                // whatever it already held.
                listener.onAdError(code, message);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // Only four events are forwarded here; the listener's isPageHidden is never
                // consulted in this method.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        listener.onAdClicked();
                    }

                    @Override
                    public void onAdShow() {
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdSkip() {
                        listener.onAdSkip();
                    }

                    @Override
                    public void onAdTimeOver() {
                        listener.onAdTimeOver();
                    }
                });
                // Clearing first keeps a single splash view in the container if loadSplash runs
                // more than once on it.
                container.removeAllViews();
                container.addView(ad.getSplashView(), new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        });
    }
}

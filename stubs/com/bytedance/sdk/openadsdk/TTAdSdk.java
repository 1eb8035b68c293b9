package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle (TT) ad SDK's entry point: init keeps the settings, and once it has run
 * a splash ad loads at once; before it, the load fails.
 */
public class TTAdSdk {
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void loadSplashAd(Context context, String codeId, SplashAdListener listener) {
        if (config == null) {
            listener.onError(-1, "SDK未初始化");
            return;
        }
        listener.onSplashAdLoad(new TTSplashAd(context, codeId));
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);
    }
}

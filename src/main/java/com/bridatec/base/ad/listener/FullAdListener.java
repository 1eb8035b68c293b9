package com.bridatec.base.ad.listener;

/**
 * Hears a full-screen (splash) ad's events.
 */
public interface FullAdListener {
    void onAdShow();

    void onAdClicked();

    void onAdSkip();

    void onAdTimeOver();

    boolean isPageHidden();

    void onAdError(int code, String msg);
}

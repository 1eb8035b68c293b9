package com.bridatec.base.ad.listener;

/**
 * Hears how an ad load ended.
 */
public interface AdLoadListener {
    void onError(int code, String msg);

    void onAdLoaded();
}

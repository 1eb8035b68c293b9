/*
 * Turns one ad event into an AdLogConfig carrying the action, position, ad id and ad type, and
 * hands it to AdLogModel.upload; one shared instance, made on the first getInstance call, serves
 * every caller.
 */
package com.bridatec.base.manager;

import com.bridatec.base.ad.bean.AdLogConfig;
import com.bridatec.base.common.model.AdLogModel;

/**
 * Uploads ad events to the log server.
 */
public class AdStatistics {
    private static AdStatistics instance;

    public static AdStatistics getInstance() {
        if (instance == null) {
            instance = new AdStatistics();
        }
        return instance;
    }

    public void logAd(String action, String position, String adId, String adType) {
        AdLogConfig config = new AdLogConfig();
        config.setAction(action);
        config.setPosition(position);
        config.setAd_id(adId);
        config.setAd_type(adType);
        AdLogModel.upload(config);
    }
}

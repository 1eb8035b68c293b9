package com.bridatec.base.ad.manager;

import com.bridatec.pintu.start.bean.AppConfigBean;
import com.bridatec.pintu.start.config.AppConfigManager;

/**
 * Holds how many seconds an insert ad waits before it opens.
 */
public class AdRewardManager {
    private static AdRewardManager instance;

    private int delaySecond;

    public static AdRewardManager getInstance() {
        if (instance == null) {
            instance = new AdRewardManager();
            instance.refreshConfig();
        }
        return instance;
    }

    /**
     * Takes the delay from the stored app config; without a config or strategy it stays as it was.
     */
    public void refreshConfig() {
        AppConfigBean appConfig = AppConfigManager.getInstance().getAppConfig();
        if (appConfig != null && appConfig.getAd_strategy_config() != null) {
            delaySecond = appConfig.getAd_strategy_config().getDelayed_second();
        }
    }

    public void setDelaySecond(int delaySecond) {
        this.delaySecond = delaySecond;
    }

    public int getDelaySecond() {
        return delaySecond;
    }
}

package com.bridatec.base.ad.manager;

/**
 * Holds how many seconds an insert ad waits before it opens.
 */
public class AdRewardManager {
    private static AdRewardManager instance;

    private int delaySecond;

    public static AdRewardManager getInstance() {
        if (instance == null) {
            instance = new AdRewardManager();
        }
        return instance;
    }

    /**
     * Nothing here depends on the ad config; AdConfigManager sets the delay from the strategy.
     */
    public void refreshConfig() {
    }

    public void setDelaySecond(int delaySecond) {
        this.delaySecond = delaySecond;
    }

    public int getDelaySecond() {
        return delaySecond;
    }
}

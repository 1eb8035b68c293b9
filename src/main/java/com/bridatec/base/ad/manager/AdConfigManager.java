/*
 * Holds the ad strategy from the app configuration and uses it to pick which ad showBackAd
 * launches. applyConfig stores the ad and strategy parts, tells the insert, reward-video and
 * ad-reward managers to refresh, and hands the strategy delay to AdRewardManager. The insert-ad
 * and back-ad getters fall back to AppConfigManager while their field is empty. showBackAd starts
 * an insert ad for type "1" or a reward video for "2" or "3".
 */
package com.bridatec.base.ad.manager;

import android.text.TextUtils;

import com.bridatec.pintu.start.bean.AppConfigBean;
import com.bridatec.pintu.start.config.AppConfigManager;

import rx.functions.Action1;

public class AdConfigManager {
    private AppConfigBean.AdConfigBean adConfig;//广告配置
    private AppConfigBean.AdStrategyConfigBean.InsertAdBean insertAd;
    /**
     * Starts as "2", so getBackAd only consults AppConfigManager after a strategy has set this to
     * null or empty.
     */
    private String backAd="2";//1=插屏,2、3=激励视频

    private static AdConfigManager instance;

    public static AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    /**
     * Asks AppConfigManager only while insertAd is null, and returns null if no config or strategy
     * exists yet. A value once found stays cached until applyStrategyConfig replaces it.
     */
    public AppConfigBean.AdStrategyConfigBean.InsertAdBean getInsertAd() {
        if (insertAd == null) {
            AppConfigBean appConfig = AppConfigManager.getInstance().getAppConfig();
            if (appConfig != null) {
                AppConfigBean.AdStrategyConfigBean adStrategyConfig = appConfig.getAd_strategy_config();
                if (adStrategyConfig != null) {
                    insertAd = adStrategyConfig.getInsert_ad();
                }
            }
        }
        return insertAd;
    }

    /**
     * A null config changes nothing. Otherwise the ad part is applied even when it is null, while
     * a null strategy keeps the earlier strategy values.
     */
    public void applyConfig(AppConfigBean config) {
        if (config != null) {
            applyAdConfig(config.getAd_config());
            applyStrategyConfig(config.getAd_strategy_config());
        }
    }


    private void applyAdConfig(AppConfigBean.AdConfigBean adConfigBean) {
        adConfig = adConfigBean;
        AdRewardManager.getInstance().refreshConfig();
        InsertAdManager.getInstance().refreshConfig();
        RewardVideoManager.getInstance().refreshConfig();
    }

    private void applyStrategyConfig(AppConfigBean.AdStrategyConfigBean adStrategyConfigBean) {
        if (adStrategyConfigBean != null) {
            insertAd = adStrategyConfigBean.getInsert_ad();
            backAd = adStrategyConfigBean.getBack_ad();
            AdRewardManager.getInstance().setDelaySecond(adStrategyConfigBean.getDelayed_second());
        }
    }

    public String getAdSlotIdA() {
        return "YOUR_AD_SLOT_ID_A";
    }

    public String getAdSlotIdB() {
        return "YOUR_AD_SLOT_ID_B";
    }

    public String getInsertAdId() {
        return "YOUR_INSERT_AD_SLOT_ID";
    }
    public String getBackAd(){//获取返回广告类型
        if (TextUtils.isEmpty(backAd)) {
            AppConfigBean appConfig = AppConfigManager.getInstance().getAppConfig();
            if (appConfig != null) {
                AppConfigBean.AdStrategyConfigBean adStrategyConfig = appConfig.getAd_strategy_config();
                if (adStrategyConfig != null) {
                    backAd = adStrategyConfig.getBack_ad();
                }
            }
        }
        return backAd;
    }


    /**
     * 按配置类型展示返回广告
     */
    public void showBackAd(){
        // Goes through getBackAd so the fallback can fill backAd, and the branches then read the
        // field. "2" and "3" differ only in the scene argument, "5" versus "4"; "4" or any other
        // value shows nothing.
        if (TextUtils.isEmpty(getBackAd())) {//未配置返回广告
            return;
        }
        if("1".equals(backAd)){//展示插屏广告
            // The insert ad gets showType "2" and position "1"; the emitted result is accepted and
            // ignored.
            InsertAdManager.getInstance().showInsertAd(getInstance().getInsertAdId(), "2","1").subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    this.onResult(s);
                }
                public void onResult(String result) {
                }
            });
        }
        else if("2".equals(backAd)){//展示激励视频广告
            // Subscribing launches the activity at once. In RewardVideoManager, flagA "1" becomes
            // true and flagB "0" becomes false.
            RewardVideoManager.getInstance().showRewardVideo("1", "5", "桌面","1","1","0").subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    this.onResult(s);
                }
                public void onResult(String result) {
                }
            });
        }
        else if("3".equals(backAd)){//展示激励视频广告
            RewardVideoManager.getInstance().showRewardVideo("1", "4", "桌面","1","1","0").subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    this.onResult(s);
                }
                public void onResult(String result) {
                }
            });
        }
        else if("4".equals(backAd)){

        }
    }
}

/*
 * Read-only app configuration whose field names follow the snake-case keys that their getters
 * mirror. The bean and every nested class implement Serializable because Java serialization of the
 * whole object fails on any member type that does not.
 */
package com.bridatec.pintu.start.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 应用配置，整体存入本地缓存，所以内部类也都可序列化
 */
public class AppConfigBean implements Serializable {
    private AdConfigBean ad_config;//广告配置
    private AdStrategyConfigBean ad_strategy_config;//广告策略
    private String service_identity;//客服标识
    /**
     * Level entries are kept as strings, so callers compare text, not numbers.
     */
    private List<String> red_packet_level;//红包关卡
    private String withdraw_limit_tips;
    private String withdraw_limit_money;

    public AdConfigBean getAd_config() {
        return ad_config;
    }

    public AdStrategyConfigBean getAd_strategy_config() {
        return ad_strategy_config;
    }

    public String getService_identity() {
        return service_identity;
    }

    public List<String> getRed_packet_level() {
        return red_packet_level;
    }

    public String getWithdraw_limit_tips() {
        return withdraw_limit_tips;
    }

    public String getWithdraw_limit_money() {
        return withdraw_limit_money;
    }

    /**
     * Has no fields, so it carries nothing but keeps the nested structure serializable.
     */
    public static class AdConfigBean implements Serializable {
    }

    public static class AdStrategyConfigBean implements Serializable {
        private InsertAdBean insert_ad;
        /**
         * Kept as a string, so callers compare against "1", "2" or "3" rather than numbers.
         */
        private String back_ad;//1=插屏,2、3=激励视频
        /**
         * Defaults to 0 when never set.
         */
        private int delayed_second;//插屏延迟秒数

        public InsertAdBean getInsert_ad() {
            return insert_ad;
        }

        public String getBack_ad() {
            return back_ad;
        }

        public int getDelayed_second() {
            return delayed_second;
        }

        public static class InsertAdBean implements Serializable {
        }
    }
}

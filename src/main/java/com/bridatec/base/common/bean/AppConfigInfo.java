package com.bridatec.base.common.bean;

/**
 * The app's fixed settings shipped in res/raw/app_config.json.
 */
public class AppConfigInfo {
    private String site_id;
    private String soft_id;

    public String getSite_id() {
        return site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }
}

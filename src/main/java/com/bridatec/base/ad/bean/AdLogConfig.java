/*
 * Holds the seven string fields of one ad log entry. Each field has only a setter, so a caller
 * fills in what it knows, and any field left unset stays null.
 */
package com.bridatec.base.ad.bean;

/**
 * One ad log, sent as JSON by AdLogModel.upload.
 */
public class AdLogConfig {
    private String userid;
    private String site_id;
    private String soft_id;
    private String action;
    private String position;
    private String ad_id;
    private String ad_type;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }
}

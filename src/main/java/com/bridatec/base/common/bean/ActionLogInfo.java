/*
 * Carries the device and action fields of one action log. Every field has only a setter: the five
 * strings start null and the two int codes start at 0 until set.
 */
package com.bridatec.base.common.bean;

/**
 * The device and action fields of an action log, sent as JSON by ActionLogModel.report.
 */
public class ActionLogInfo {
    private String version_code;
    private String device_id;
    private String imeil;
    private String brand;
    private String model;
    private int actionType;
    private int networkType;

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setImeil(String imeil) {
        this.imeil = imeil;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }
}

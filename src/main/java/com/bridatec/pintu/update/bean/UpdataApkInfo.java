/*
 * Version info from the update check, with its flags as ints where 1 means on. alreadyDownload is
 * the only field with a setter, so callers mark the package as downloaded on the object itself; as
 * a non-transient field it is kept when the object is serialized.
 */
package com.bridatec.pintu.update.bean;

import java.io.Serializable;

/**
 * 版本更新信息，作为 Intent 参数传递并缓存，所以可序列化
 */
public class UpdataApkInfo implements Serializable {
    private int version_code;
    private int compel_update;//1=强制更新
    private int wifi_auto_down;//1=wifi下自动下载
    private String version;
    private String down_url;
    private String desc;//更新说明
    private boolean alreadyDownload;//安装包是否已下载

    public int getVersion_code() {
        return version_code;
    }

    public int getCompel_update() {
        return compel_update;
    }

    public int getWifi_auto_down() {
        return wifi_auto_down;
    }

    public String getVersion() {
        return version;
    }

    public String getDown_url() {
        return down_url;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isAlreadyDownload() {
        return alreadyDownload;
    }

    public void setAlreadyDownload(boolean alreadyDownload) {
        this.alreadyDownload = alreadyDownload;
    }
}

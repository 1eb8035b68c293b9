/*
 * Builds server endpoint addresses for requests and names a cache folder on external storage. All
 * getters but the two log ones join ServerUrls' API base URL, fetched on every call, with a group
 * prefix such as "user/" and an endpoint name. The log getters join a fixed log host with a path
 * instead. Apart from the static cache path, the instance holds only constant path strings.
 */
package com.bridatec.base.api;

import android.os.Environment;

import com.bridatec.base.manager.ServerUrls;

/**
 * api 地址类
 *
 */
public class ApiUrls {
    /**
     * Evaluated once when the class is initialised, from the external storage root. The trailing
     * slash lets file names be appended directly.
     */
    public static final String cacheDir = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/bridatec/cache/";

    private static ApiUrls instance;

    public static ApiUrls getInstance() {
        // The lock covers every call, so concurrent first callers share one instance.
        synchronized (ApiUrls.class) {
            if (instance == null) {
                instance = new ApiUrls();
            }
            return instance;
        }
    }

    /**
     * 以下为进行网络请求的API
     */
    private String settlementReceivePath = "card/settlement_receive";//领取金币
    /**
     * Group prefixes end in "/" and endpoint names have none, so prefix plus name gives for
     * example "user/login". The base URL must end in "/" for a separator to appear before the
     * group.
     */
    private String userPath = "user/";//用户
    private String loginPath = "login";//登录
    private String userInfoPath = "get_user_info";//获取用户信息
    private String configPath = "get_config";//获取配置
    private String checkMobilePath = "check_mobile";//检查手机号
    private String bindMobilePath = "bind_mobile";//绑定手机号
    private String sendSmsPath = "send_sms";//发送手机验证码
    private String bindWeixinPayPath = "bind_weixinpay";//绑定微信提现
    private String bindWeixinPayNoPhonePath = "bind_weixinpay_nonephone";//绑定微信提现(不需要手机号)
    private String versionComparePath = "version_compare";//检查版本
    /**
     * 记录
     */
    private String gamePath = "game/";//记录
    private String receivePath = "receive";//红包过期领取
    private String cancelRedPacketPath = "cancel_red_packet";//取消红包领取
    private String passPath = "pass";//关卡记录

    /**
     * 提现
     */
    private String moneyPath = "money/";//提现
    private String withDrawPath = "with_draw";//提现接口
    private String withdrawalsRecordPath = "withdrawals_record";//提现记录

    //日志
    private String uploadLogPath = "/wguplogs.json";//上传日志
    /**
     * Both log paths begin with "/" because they are appended to a host string that has no
     * trailing slash.
     */
    private String logPath = "/wglogs.json";//上传日志


    /**
     * ad
     */
    private String reportSimulationClickPath = "ad/report_simulation_click";//上报模拟点击

    /**
     * statistics_log
     */
    private String versionLogPath = "statistics_log/version_log";//启动日志

    public String getLoginUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + userPath + loginPath;
    }

    public String getUserInfoUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + userPath + userInfoPath;
    }

    public String getConfigUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + userPath + configPath;
    }

    public String getBindMobileUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + userPath + bindMobilePath;
    }

    public String getSendSmsUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + userPath + sendSmsPath;
    }

    public String getBindWeixinPayNoPhoneUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + userPath + bindWeixinPayNoPhonePath;
    }

    public String getVersionCompareUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + userPath + versionComparePath;
    }

    /**
     * Game endpoints use the "game/" prefix, so this yields the base followed by "game/receive".
     */
    public String getReceiveUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + gamePath + receivePath;
    }

    public String getCancelRedPacketUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + gamePath + cancelRedPacketPath;
    }

    public String getPassUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + gamePath + passPath;
    }

    public String getWithDrawUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + moneyPath + withDrawPath;
    }

    public String getWithdrawalsRecordUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + moneyPath + withdrawalsRecordPath;
    }

    /**
     * Uses the fixed log host rather than ServerUrls, so changing the API base URL does not move
     * the log endpoints.
     */
    public String getUploadLogUrl() {
        return "http://logs.example" + uploadLogPath;
    }

    public String getLogUrl() {
        return "http://logs.example" + logPath;
    }

    /**
     * This path carries its own "ad/" group, as the version-log path carries "statistics_log/", so
     * both join the base URL with no prefix field.
     */
    public String getReportSimulationClickUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + reportSimulationClickPath;
    }

    public String getVersionLogUrl() {
        return ServerUrls.getInstance().getApiBaseUrl() + versionLogPath;
    }
}

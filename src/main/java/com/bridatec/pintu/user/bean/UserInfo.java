/*
 * Holds the user-info response: balance, level, the withdrawal limit text and amount, and the same
 * normal red-packet block the login response carries, through LoginInfo.NormalRedPacketBean. All
 * values are Strings and are read only through getters.
 */
package com.bridatec.pintu.user.bean;

/**
 * 用户信息
 */
public class UserInfo {
    private String money;
    private String current_level;
    private String withdraw_limit_tips;
    private String withdraw_limit_money;
    private LoginInfo.NormalRedPacketBean normal_red_packet;

    public String getMoney() {
        return money;
    }

    public String getCurrent_level() {
        return current_level;
    }

    public String getWithdraw_limit_tips() {
        return withdraw_limit_tips;
    }

    public String getWithdraw_limit_money() {
        return withdraw_limit_money;
    }

    public LoginInfo.NormalRedPacketBean getNormal_red_packet() {
        return normal_red_packet;
    }
}

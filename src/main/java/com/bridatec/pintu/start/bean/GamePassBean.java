/*
 * Read-only result of recording a passed level; both the balance and the level arrive as strings.
 */
package com.bridatec.pintu.start.bean;

/**
 * 关卡记录结果：余额和当前关卡
 */
public class GamePassBean {
    private String money;
    private String current_level;

    public String getMoney() {
        return money;
    }

    public String getCurrent_level() {
        return current_level;
    }
}

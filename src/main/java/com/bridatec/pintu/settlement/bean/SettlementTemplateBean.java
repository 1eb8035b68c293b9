/*
 * Read-only holder whose reward_coin text the red bag dialog shows.
 */
package com.bridatec.pintu.settlement.bean;

/**
 * 结算模板，reward_coin 为展示的奖励文字
 */
public class SettlementTemplateBean {
    private String reward_coin;

    public String getReward_coin() {
        return reward_coin;
    }
}

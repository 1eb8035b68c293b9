/*
 * Read-only claim result; RedbagDialogActivity shows money as the new balance and shows "0" when
 * settlement_template is absent.
 */
package com.bridatec.pintu.settlement.bean;

/**
 * 领取奖励结果：新的余额，可翻倍时的后续奖励码，结算模板
 */
public class SettlementRewardBean {
    private String reward_code;
    private String money;
    private SettlementTemplateBean settlement_template;

    public String getReward_code() {
        return reward_code;
    }

    public String getMoney() {
        return money;
    }

    public SettlementTemplateBean getSettlement_template() {
        return settlement_template;
    }
}

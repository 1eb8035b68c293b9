/*
 * Callbacks for claiming and doubling the newbie reward, each successful result arriving as a
 * SettlementRewardBean.
 */
package com.bridatec.pintu.start.contract.newbie;

import com.bridatec.pintu.settlement.bean.SettlementRewardBean;

/**
 * 新人红包领取与翻倍
 */
public interface NewbieRewardView {
    void complete();

    void setNewbieReward(SettlementRewardBean data);

    void setDoubleReward(SettlementRewardBean data);

    void requestError(int code, String msg);
}

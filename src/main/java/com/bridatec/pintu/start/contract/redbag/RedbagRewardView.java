/*
 * RedbagDialogActivity implements it: complete closes the progress dialog, and requestError shows
 * msg as a toast.
 */
package com.bridatec.pintu.start.contract.redbag;

import com.bridatec.pintu.settlement.bean.SettlementRewardBean;

/**
 * 红包领取
 */
public interface RedbagRewardView {
    void complete();

    void setRedbagReward(SettlementRewardBean data);

    void requestError(int code, String msg);
}

/*
 * The outcomes of a withdrawal request as the apply presenter reports them: account info, success
 * with the amount, an interception, a missing phone binding, a missing WeChat binding, and
 * completion.
 */
package com.bridatec.pintu.withdrawal.view.apply;

import com.bridatec.pintu.withdrawal.bean.WithdrawalBean;

/**
 * 提现申请的各种结果
 */
public interface WithdrawApplyView {
    void showWithdrawalIntercept(WithdrawalBean.WithdrawInterceptionBean interception);

    void wxNotBind(WithdrawalBean data);

    void withdrawSuccess(WithdrawalBean data, String amount);

    void showAcountInfo(WithdrawalBean data);

    void mobileNotBind();

    void complete();
}

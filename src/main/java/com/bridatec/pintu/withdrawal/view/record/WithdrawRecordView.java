/*
 * Results for the record list: a page of records, an empty list, or an error with a code and
 * message.
 */
package com.bridatec.pintu.withdrawal.view.record;

import com.bridatec.pintu.withdrawal.bean.WithdrawalRecordBean;

/**
 * 提现记录列表
 */
public interface WithdrawRecordView {
    void showRecordLists(WithdrawalRecordBean data);

    void showListsEmpty();

    void showListsError(int code, String msg);
}

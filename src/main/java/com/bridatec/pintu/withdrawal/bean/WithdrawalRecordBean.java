/*
 * One page of withdrawal records, each with an amount, status text and time, all as Strings. The
 * record list shows them as they are, with "¥" in front of the amount.
 */
package com.bridatec.pintu.withdrawal.bean;

import java.util.List;

/**
 * 提现记录，一页
 */
public class WithdrawalRecordBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String money;
        private String status_txt;
        private String add_time;

        public String getMoney() {
            return money;
        }

        public String getStatus_txt() {
            return status_txt;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}

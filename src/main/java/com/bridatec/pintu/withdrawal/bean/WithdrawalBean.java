/*
 * Holds the withdrawal response, which serves both as the account-info answer and as the answer
 * after a withdrawal. It carries the balance, the account, the selectable amounts, an interception
 * task and the WeChat payment binding. WithdrawalActivity reads money, account and normal from
 * every answer, and the nested groups are static classes whose flags are Strings.
 */
package com.bridatec.pintu.withdrawal.bean;

import java.util.List;

/**
 * 提现信息：余额（提现后为新余额），提现账户，可选金额，拦截任务，微信绑定状态
 */
public class WithdrawalBean {
    private String money;
    private String account;
    private List<NormalBean> normal;
    private WithdrawInterceptionBean withdraw_interception;
    private BindPaymentBean bind_payment;

    public String getMoney() {
        return money;
    }

    public String getAccount() {
        return account;
    }

    public List<NormalBean> getNormal() {
        return normal;
    }

    public WithdrawInterceptionBean getWithdraw_interception() {
        return withdraw_interception;
    }

    public BindPaymentBean getBind_payment() {
        return bind_payment;
    }

    /**
     * One selectable amount with its label. WithdrawalActivity checks the selected entry's flag,
     * through its adapter, against "1" before deciding whether to send an SMS code first.
     */
    public static class NormalBean {
        private String money;
        private String label_txt;
        private String bind_phone;//1=需要短信验证

        public String getMoney() {
            return money;
        }

        public String getLabel_txt() {
            return label_txt;
        }

        public String getBind_phone() {
            return bind_phone;
        }
    }

    /**
     * The title and task text handed to the interception dialog.
     */
    public static class WithdrawInterceptionBean {
        private String title;
        private String task_txt;

        public String getTitle() {
            return title;
        }

        public String getTask_txt() {
            return task_txt;
        }
    }

    /**
     * Holds only the WeChat payment flag.
     */
    public static class BindPaymentBean {
        private String wx_payment;//0=未绑定微信

        public String getWx_payment() {
            return wx_payment;
        }
    }
}

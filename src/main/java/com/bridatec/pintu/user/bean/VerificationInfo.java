/*
 * Wraps the single delay_time field of the SMS-code send result, kept as a String.
 */
package com.bridatec.pintu.user.bean;

/**
 * 短信验证码发送结果，delay_time 为再次获取前的秒数
 */
public class VerificationInfo {
    private String delay_time;

    public String getDelay_time() {
        return delay_time;
    }
}

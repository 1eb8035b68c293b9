/*
 * Navigation callbacks for the splash screen, one per destination.
 */
package com.bridatec.pintu.start.contract.splash;

/**
 * 启动页：登录成功进入首页，失败走登录
 */
public interface StartView {
    void navToHome();

    void navToLogin();
}

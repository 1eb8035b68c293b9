/*
 * Runs a login attempt and sends the attached StartView to the home screen on success or to the
 * login screen on failure; if no view is attached when the callback arrives, the result is
 * dropped.
 */
package com.bridatec.pintu.start.presenter;

import com.bridatec.base.base.HttpParams;
import com.bridatec.base.common.interfaces.ResultCallback;
import com.bridatec.pintu.start.api.LoginApi;
import com.bridatec.pintu.start.contract.splash.StartView;

public class SplashPresenter extends HttpParams<StartView> {

    /**
     * The view must be attached before the login answers, or navigation never happens.
     */
    public void onCreate() {
        LoginApi.login(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if (mView != null) {
                    mView.navToHome();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mView != null) {
                    mView.navToLogin();
                }
            }
        });
    }
}

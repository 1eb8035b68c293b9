/*
 * Reports a finished level to the pass URL and, on a successful reply, copies the returned money
 * and current level into UserSession. The call is fire-and-forget: it subscribes itself and
 * returns nothing, so callers learn the result only through the session.
 */
package com.bridatec.pintu.start.api;

import com.google.gson.reflect.TypeToken;
import com.kk.securityhttp.a.c;
import com.bridatec.base.api.ApiUrls;
import com.bridatec.base.base.HttpParams;
import com.bridatec.base.common.net.AppConstants;
import com.bridatec.base.common.http.HttpClient;
import com.bridatec.pintu.LsApplication;
import com.bridatec.pintu.start.bean.GamePassBean;
import com.bridatec.pintu.user.session.UserSession;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GamePassApi {

    public static void reportGamePass(String levelId) {
        Map<String, String> params = AppConstants.getBaseParams();
        // The level id goes in under the key "lid", added on top of the base parameters.
        params.put("lid", levelId);

        HttpClient.getInstance(LsApplication.getInstance().getApplicationContext())
                .request(ApiUrls.getInstance().getPassUrl(),
                        new TypeToken<c<GamePassBean>>() {
                        }.getType(),
                        params, HttpParams.getHeaders(), HttpParams.isRsa, HttpParams.isZip, HttpParams.isEncryptResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<c<GamePassBean>>() {
                    @Override
                    public void call(c<GamePassBean> config) {
                        handleResponse(config);
                    }

                    private void handleResponse(c<GamePassBean> config) {
                        // The session changes only when all three hold: the reply is non-null,
                        // getCode() is 1 and data is present; any other reply is silently ignored.
                        if (config != null && 1 == config.getCode() && config.getData() != null) {
                            UserSession.getInstance().setMoney(config.getData().getMoney());
                            UserSession.getInstance().setGameLevel(config.getData().getCurrent_level());
                        }
                    }
                });

    }
}

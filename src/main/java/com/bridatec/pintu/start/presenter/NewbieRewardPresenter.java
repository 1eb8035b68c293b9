/*
 * Sends two claim requests for a reward code to the same receive endpoint and hands the decoded
 * SettlementRewardBean back to the attached view on the Android main thread. The two requests
 * differ only in the type field and in which view callback gets the data. Each method gets its
 * base parameters from the inherited buildParams and sends them through HttpClient with the
 * inherited isRsa, isZip and isEncryptResponse flags. It then registers the subscription through
 * addSubscription. Any response code other than 1 goes to requestError instead.
 */
package com.bridatec.pintu.start.presenter;

import com.google.gson.reflect.TypeToken;
import com.kk.securityhttp.a.c;
import com.bridatec.base.api.ApiUrls;
import com.bridatec.base.base.HttpParams;
import com.bridatec.base.common.http.HttpClient;
import com.bridatec.pintu.settlement.bean.SettlementRewardBean;
import com.bridatec.pintu.start.contract.newbie.NewbieRewardView;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Claims the newbie red bag and its doubled follow-up on the receive URL. Both methods share the
 * inherited isLoading flag, so neither can start while the other is pending.
 */
public class NewbieRewardPresenter extends HttpParams<NewbieRewardView> {
    /**
     * Claims the first reward for reward_code; on success the view gets the bean through
     * setNewbieReward.
     */
    public void requestNewbieReward(String reward_code) {
        // A call made while any request of this presenter is pending is dropped silently, not
        // queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The parameters are built for the same URL the request is sent to, so they must change
        // together.
        Map<String, String> params = buildParams(ApiUrls.getInstance().getReceiveUrl());
        params.put("reward_code", reward_code);
        // Type "2" is what separates this claim from the double claim ("3") on the same endpoint.
        params.put("type", "2");
        addSubscription(HttpClient.getInstance(mContext)
                .request(ApiUrls.getInstance().getReceiveUrl(),
                        new TypeToken<c<SettlementRewardBean>>() {
                        }.getType()
                        , params
                        , isRsa
                        , isZip
                        , isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<c<SettlementRewardBean>>() {
                    @Override
                    public void call(c<SettlementRewardBean> response) {
                        // The flag is cleared before the view check, so a later claim can start
                        // even after the view has detached; it is only cleared here, when a
                        // response is delivered.
                        isLoading = false;
                        if (mView != null) {
                            // complete runs before the outcome is examined, so the view can close
                            // its progress dialog on success and failure alike.
                            mView.complete();
                            if (response != null) {
                                // Only code 1 counts as success; any other code is passed through
                                // with the server's message.
                                if (1 == response.getCode()) {
                                    mView.setNewbieReward(response.getData());
                                } else {
                                    mView.requestError(response.getCode(), response.getMsg());
                                }
                            } else {
                                // A null response is reported as code -1 with a fixed retry
                                // message.
                                mView.requestError(-1, "获取失败，请稍后重试~");
                            }
                        }
                    }
                }));
    }
    /**
     * Same flow as requestNewbieReward but with type "3"; the result goes to setDoubleReward.
     */
    public void requestDoubleReward(String reward_code) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        Map<String, String> params = buildParams(ApiUrls.getInstance().getReceiveUrl());
        params.put("reward_code", reward_code);
        params.put("type", "3");
        addSubscription(HttpClient.getInstance(mContext)
                .request(ApiUrls.getInstance().getReceiveUrl(),
                        new TypeToken<c<SettlementRewardBean>>() {
                        }.getType()
                        , params
                        , isRsa
                        , isZip
                        , isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<c<SettlementRewardBean>>() {
                    @Override
                    public void call(c<SettlementRewardBean> response) {
                        isLoading = false;
                        if (mView != null) {
                            mView.complete();
                            if (response != null) {
                                if (1 == response.getCode()) {
                                    mView.setDoubleReward(response.getData());
                                } else {
                                    mView.requestError(response.getCode(), response.getMsg());
                                }
                            } else {
                                mView.requestError(-1, "获取失败，请稍后重试~");
                            }
                        }
                    }
                }));
    }
}

/*
 * Sends reward requests for the red bag screen and reports their results to the attached
 * RedbagRewardView on the main thread. Both methods share the inherited isLoading guard, so at
 * most one request is outstanding at a time. One method claims a reward code on the receive
 * endpoint. The other posts the code to the cancel endpoint and ignores the answer.
 */
package com.bridatec.pintu.start.presenter;

import com.google.gson.reflect.TypeToken;
import com.kk.securityhttp.a.c;
import com.bridatec.base.api.ApiUrls;
import com.bridatec.base.base.HttpParams;
import com.bridatec.base.common.http.HttpClient;
import com.bridatec.pintu.settlement.bean.SettlementRewardBean;
import com.bridatec.pintu.start.contract.redbag.RedbagRewardView;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Presenter bound to a RedbagRewardView, with parameter building and the HTTP flags taken from
 * HttpParams.
 */
public class RedbagRewardPresenter extends HttpParams<RedbagRewardView> {
    /**
     * Claims reward_code on the receive endpoint with type "1"; code 1 goes to setRedbagReward,
     * any other code to requestError, and a null response to requestError with -1.
     */
    public void requestRedbagReward(String reward_code) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        Map<String, String> params = buildParams(ApiUrls.getInstance().getReceiveUrl());
        params.put("reward_code", reward_code);
        params.put("type", "1");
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
                            // Called before the outcome is checked so the view's loading state
                            // ends on every delivered response.
                            mView.complete();
                            if (response != null) {
                                if (1 == response.getCode()) {
                                    mView.setRedbagReward(response.getData());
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

    /**
     * Posts reward_code to the cancel endpoint without a type field. The response only clears
     * isLoading: the view gets no complete, data or error call.
     */
    public void requestRedbagSimpleReward(String reward_code) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        Map<String, String> params = buildParams(ApiUrls.getInstance().getCancelRedPacketUrl());
        params.put("reward_code", reward_code);
        addSubscription(HttpClient.getInstance(mContext)
                .request(ApiUrls.getInstance().getCancelRedPacketUrl(),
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
                    }
                }));
    }
}

/*
 * Loads one page of withdrawal records and tells the view whether to show a list, an empty state
 * or an error. The caller chooses the page number and the presenter keeps no paging state. The
 * inherited isLoading flag allows only one request at a time, and it is cleared when the reply
 * reaches the main thread.
 */
package com.bridatec.pintu.withdrawal.request;

import com.google.gson.reflect.TypeToken;
import com.kk.securityhttp.a.c;
import com.bridatec.base.api.ApiUrls;
import com.bridatec.base.base.HttpParams;
import com.bridatec.base.common.http.HttpClient;
import com.bridatec.base.utils.Logger;
import com.bridatec.pintu.withdrawal.bean.WithdrawalRecordBean;
import com.bridatec.pintu.withdrawal.view.record.WithdrawRecordView;

import java.lang.reflect.Type;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WithdrawRecordPresenter extends HttpParams<WithdrawRecordView> {

    private String date = "";

    /**
     * pageNum is sent as its decimal text, so page 2 becomes "2".
     */
    public void loadRecords(int pageNum) {
        // While a load is running, requests for any page are dropped and not queued.
        if (isLoading) {
            return;
        }
        isLoading = true;

        Map<String, String> params = buildParams(ApiUrls.getInstance().getWithdrawalsRecordUrl());
        params.put("page", String.valueOf(pageNum));

        Type type = new TypeToken<c<WithdrawalRecordBean>>() {
        }.getType();
        addSubscription(HttpClient.getInstance(mContext).request(ApiUrls.getInstance().getWithdrawalsRecordUrl(), type, params, getHeaders(), isRsa, isZip, isEncryptResponse)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<c<WithdrawalRecordBean>>() {
                    @Override
                    public void call(c<WithdrawalRecordBean> httpResponse) {
                        isLoading = false;
                        if (mView != null) {
                            if(httpResponse != null) {
                                if(httpResponse.getCode() == 1){
                                    // Code 1 counts as empty when the data is null, its list is
                                    // null, or the list has zero entries.
                                    if(httpResponse.getData() != null && httpResponse.getData().getList() != null && httpResponse.getData().getList().size() > 0) {
                                        mView.showRecordLists(httpResponse.getData());
                                    } else {
                                        mView.showListsEmpty();
                                    }
                                } else {
                                    // The server's own code goes to the view, so it can tell
                                    // failures apart.
                                    Logger.showMessage(httpResponse.getMsg());
                                    mView.showListsError(httpResponse.getCode(), httpResponse.getMsg());
                                }
                            } else {
                                // -1 marks a null response, as opposed to a code sent by the
                                // server.
                                mView.showListsError(-1, "网络请求失败，请稍后再试~");
                                Logger.showMessage("网络请求失败，请稍后再试~");
                            }
                        }
                    }
                })
        );
    }
}

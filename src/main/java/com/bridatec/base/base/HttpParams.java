package com.bridatec.base.base;

import android.content.Context;

import com.bridatec.base.common.net.AppConstants;
import com.bridatec.pintu.LsApplication;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the presenters: the bound view, the busy flag, the request params and the shared request
 * settings. detachView drops the view and cancels the pending requests.
 */
public class HttpParams<V> {
    public static boolean isRsa = false;
    public static boolean isZip = false;
    public static boolean isEncryptResponse = false;

    protected Context mContext;
    protected V mView;
    protected boolean isLoading;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public HttpParams() {
        mContext = LsApplication.getInstance();
    }

    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        return headers;
    }

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
        subscriptions.clear();
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * The base params every request carries; callers add their own fields.
     */
    protected Map<String, String> buildParams(String url) {
        return AppConstants.getBaseParams();
    }
}

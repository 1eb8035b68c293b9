/*
 * Reports an untyped success result, or a failure code and message.
 */
package com.bridatec.base.common.interfaces;

public interface ResultCallback {
    void onSuccess(Object object);

    void onFailure(int code, String msg);
}

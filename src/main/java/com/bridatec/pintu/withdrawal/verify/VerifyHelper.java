/*
 * Connects an Rx caller to the verification screen through a lazily created shared instance.
 */
package com.bridatec.pintu.withdrawal.verify;

import com.bridatec.pintu.withdrawal.ui.WithdrawalVerifyActivity;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * 短信验证类
 */

public class VerifyHelper {

    private static VerifyHelper instance;

    public static VerifyHelper getInstance() {
        if(instance == null){
            instance = new VerifyHelper();
        }
        return instance;
    }

    private PublishSubject<String> subject;

    /**
     * Nothing happens until subscription. Then a fresh subject replaces any earlier one before the
     * screen opens, so getSubject returns the same subject that the subscriber is listening to.
     */
    public Observable<String> startVerification(String account, String type) {
        return Observable.just("")
                .flatMap(new Func1<Object, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Object o) {
                        subject = PublishSubject.create();
                        WithdrawalVerifyActivity.startVerify(account, type);
                        return subject;
                    }
                });
    }

    /**
     * Called before any verification starts, this creates a subject that no one is subscribed to
     * yet.
     */
    public PublishSubject<String> getSubject() {
        if(subject == null) {
            subject = PublishSubject.create();
        }
        return subject;
    }

}

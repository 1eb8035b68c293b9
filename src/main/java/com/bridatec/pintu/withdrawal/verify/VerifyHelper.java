package com.bridatec.pintu.withdrawal.verify;

import com.bridatec.pintu.withdrawal.ui.WithdrawalVerifyActivity;

import rx.d;
import rx.functions.f;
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
     * Each subscription replaces the shared subject before opening the verify screen, so only the
     * latest caller gets the result; an earlier stream keeps its old subject and receives nothing
     * more.
     */
    public d<String> startVerification(String source, String amount) {
        return d.o("")
                .a(new f<Object, d<? extends String>>() {
                    @Override
                    public d<? extends String> call(Object o) {
                        subject = PublishSubject.jj();
                        WithdrawalVerifyActivity.startVerify(source, amount);
                        return subject;
                    }
                });
    }

    /**
     * Never returns null; it creates a subject if none exists yet, e.g. when the verify screen
     * reports before startVerification ran.
     */
    public PublishSubject<String> getSubject() {
        if(subject == null) {
            subject = PublishSubject.jj();
        }
        return subject;
    }

}

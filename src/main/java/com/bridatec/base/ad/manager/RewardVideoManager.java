/*
 * Starts the reward-video activity when its Observable is subscribed and returns a PublishSubject
 * that carries the result. The subject is kept in a field and reachable through getSubject, and
 * each subscription replaces it.
 */
package com.bridatec.base.ad.manager;

import com.bridatec.base.ad.ui.RewardVideoActivity;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class RewardVideoManager {

    private static RewardVideoManager instance;

    private PublishSubject<String> subject;

    public static RewardVideoManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoManager();
        }
        return instance;
    }

    public Observable<String> showRewardVideo(final String adSlotId, final String scene,final String source,final String flagA, final String extra,final String flagB) {
        return Observable.just("").flatMap(new Func1<Object, Observable<? extends String>>() {
            @Override
            public Observable<? extends String> call(Object s) {
                subject = PublishSubject.create();
                // Only the exact string "1" makes flagA or flagB true; "0", null or any other
                // value gives false, so "1","0" becomes true,false.
                RewardVideoActivity.startRewardVideoActvity(adSlotId, scene, source, "1".equals(flagA), extra, "1".equals(flagB));
                return subject;
            }
        });
    }

    public PublishSubject<String> getSubject() {
        if (subject == null) {
            subject = PublishSubject.create();
        }
        return subject;
    }

    /**
     * Has no body, so a config refresh leaves this manager unchanged.
     */
    public void refreshConfig() {
    }
}

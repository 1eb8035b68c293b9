/*
 * Launches the insert-ad activity and gives the caller an Observable fed by a PublishSubject held
 * in a field. Nothing happens until subscription. Each subscription creates a fresh subject, so
 * getSubject returns the one from the latest show. The activity starts at once when
 * AdRewardManager's delay is zero, otherwise after that many seconds.
 */
package com.bridatec.base.ad.manager;

import android.os.Handler;

import com.bridatec.base.ad.ui.InsertAdActivity;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class InsertAdManager {

    private static InsertAdManager instance;

    private PublishSubject<String> subject;

    public static InsertAdManager getInstance() {
        if (instance == null) {
            instance = new InsertAdManager();
        }
        return instance;
    }

    public Observable<String> showInsertAd(final String adSlotId, final String showType, final String position) {
        // The delay is read here to choose the branch and read again at subscription for the
        // postDelayed time; a delay of 3 becomes 3000 ms.
        if (AdRewardManager.getInstance().getDelaySecond() == 0) {
            return Observable.just("").flatMap(new Func1<Object, Observable<? extends String>>() {
                @Override
                public Observable<? extends String> call(Object s) {
                    subject = PublishSubject.create();
                    InsertAdActivity.startInserAd(adSlotId, showType, position);
                    return subject;
                }
            });
        } else {
            return Observable.just("").flatMap(new Func1<Object, Observable<? extends String>>() {
                @Override
                public Observable<? extends String> call(Object s) {
                    subject = PublishSubject.create();
                    // The no-argument Handler binds to the subscribing thread's Looper, so
                    // subscription must happen on a thread that has one.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            InsertAdActivity.startInserAd(adSlotId, showType, position);
                        }
                    }, AdRewardManager.getInstance().getDelaySecond() * 1000);//延迟

                    return subject;
                }
            });
        }
    }

    /**
     * Creates a subject only when no show has run yet. A later showInsertAd subscription replaces
     * it, so holders of the old subject see nothing pushed afterwards.
     */
    public PublishSubject<String> getSubject() {
        if (subject == null) {
            subject = PublishSubject.create();
        }
        return subject;
    }

    /**
     * Nothing here depends on the ad config; the delay is read from AdRewardManager on each show.
     */
    public void refreshConfig() {
    }
}

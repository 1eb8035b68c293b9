/*
 * Links the bind-phone screen to its caller through a shared PublishSubject. startBind opens
 * BindPhoneActivity and returns the subject. The activity later pushes one result and completes it
 * through getSubject. The subject is created inside flatMap, so each subscription replaces the
 * stored subject and launches the screen again.
 */
package com.bridatec.pintu.user.session;

import com.bridatec.base.common.ActivityHelper;
import com.bridatec.pintu.user.ui.BindPhoneActivity;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * 手机绑定session manager
 *
 */
public class BindPhoneManager {

    private static BindPhoneManager instance;
    private PublishSubject<String> subject;

    public static BindPhoneManager getInstance() {
        if (instance == null) {
            instance = new BindPhoneManager();
        }
        return instance;
    }

    public Observable<String> startBind(final boolean afterBind) {
        return Observable.just("")
                .flatMap(new Func1<String, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(String s) {
                        // Each bind gets a new subject, so the screen's emission reaches the
                        // current subscriber rather than a subject completed by an earlier bind.
                        subject = PublishSubject.create();
                        ActivityHelper.startWithExtras(BindPhoneActivity.class.getName(),
                                new String[]{"afterBind", afterBind ? "1" : "0"});
                        return subject;
                    }
                });
    }

    public PublishSubject<String> getSubject() {
        // Creates a subject lazily so the activity can always emit. If startBind was never
        // subscribed, nobody receives those emissions.
        if (subject == null) {
            subject = PublishSubject.create();
        }
        return subject;
    }
}

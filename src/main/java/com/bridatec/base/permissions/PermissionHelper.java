package com.bridatec.base.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Asks for runtime permissions. request emits true once all are granted, false when any is
 * denied; resultTransformer turns that into 1 (granted) or 2 (denied).
 */
public class PermissionHelper {
    private static final String FRAGMENT_TAG = "permission_helper";

    private final Context context;

    private PermissionHelper(Context context) {
        this.context = context;
    }

    public static PermissionHelper with(Context context) {
        return new PermissionHelper(context);
    }

    /**
     * Already granted: emits at once. Otherwise the system dialog is asked for through a headless
     * fragment of the activity, and the answer is emitted when it arrives.
     */
    public Observable<Boolean> request(String[] permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted || !(context instanceof FragmentActivity)) {
            return Observable.just(granted);
        }
        RequestFragment fragment = new RequestFragment();
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, 1);
        return fragment.result;
    }

    public Observable.Transformer<Boolean, Integer> resultTransformer() {
        return new Observable.Transformer<Boolean, Integer>() {
            @Override
            public Observable<Integer> call(Observable<Boolean> observable) {
                return observable.map(new Func1<Boolean, Integer>() {
                    @Override
                    public Integer call(Boolean granted) {
                        return granted ? 1 : 2;
                    }
                });
            }
        };
    }

    /**
     * Receives the system's answer and removes itself.
     */
    public static class RequestFragment extends Fragment {
        final PublishSubject<Boolean> result = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            result.onNext(granted);
            result.onCompleted();
        }
    }
}

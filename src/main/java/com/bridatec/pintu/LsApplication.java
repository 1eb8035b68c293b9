package com.bridatec.pintu;

import android.app.Activity;
import android.app.Application;

import com.bridatec.base.ad.manager.TtAdManager;
import com.bridatec.base.manager.ActivityLifecycleTracker;
import com.bridatec.base.utils.PrefsHelper;

import java.util.UUID;

/**
 * Sets up what the whole app needs: activity tracking, the install's id (mUuid) and the TT ad SDK.
 */
public class LsApplication extends Application {
    private static LsApplication instance;

    /**
     * The install's id, made once and kept in the prefs.
     */
    public static String mUuid;

    public static LsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
        mUuid = PrefsHelper.getInstance().getString("uuid");
        if (mUuid == null) {
            mUuid = UUID.randomUUID().toString();
            PrefsHelper.getInstance().putString("uuid", mUuid);
        }
        TtAdManager.init(this);
    }

    /**
     * Whether an activity of this class is open and not finishing.
     */
    public boolean isExistctivity(Class<?> cls) {
        for (Activity activity : ActivityLifecycleTracker.getInstance().getActivities()) {
            if (cls.isInstance(activity) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}

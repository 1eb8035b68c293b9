/*
 * Fed by the Application lifecycle callbacks it implements. It keeps a creation-ordered list of
 * live activities and a pointer to the front one, updated on create and resume and repaired on
 * destroy. ActivityHelper and BaseDialog read the front activity to start screens or host dialogs.
 */
package com.bridatec.base.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities in the order they were created, and the one in front.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static ActivityLifecycleTracker instance;

    private final List<Activity> activities = new ArrayList<>();
    private Activity currentActivity;
    private boolean mainActivityFlag;

    public static synchronized ActivityLifecycleTracker getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleTracker();
        }
        return instance;
    }

    /**
     * Set once the main screen has handed over to the mini game.
     */
    public void setMainActivityFlag(boolean flag) {
        mainActivityFlag = flag;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public List<Activity> getActivities() {
        // Returns a copy, so callers can iterate while activities are being created or destroyed.
        return new ArrayList<>(activities);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        // Set on create as well, so a new activity is current even before it resumes.
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (currentActivity == activity) {
            // Falls back to the most recently created survivor, not the last resumed one. For
            // example, with [A, B, C] and current C destroyed, B becomes current. An empty list
            // gives null.
            currentActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }
}

package com.bridatec.base.base;

import android.app.Activity;
import android.app.Dialog;

import com.bridatec.base.manager.ActivityLifecycleTracker;

/**
 * A dialog whose views are set up in initViews, called once its content view is set. Without an
 * activity it opens on the current one; theme 0 is the default theme.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Activity activity, int theme) {
        super(activity != null ? activity : ActivityLifecycleTracker.getInstance().getCurrentActivity(), theme);
    }

    public abstract void initViews();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
    }
}

/*
 * Gives the activity a white status bar: the window must draw system bar backgrounds for
 * setStatusBarColor to take effect, then SystemBarUtils sets the icon colour.
 */
package com.bridatec.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

public class WindowUtils {

    /**
     * A white status bar; light gives it dark icons.
     */
    public static void applyStyle(boolean light, Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.WHITE);
        SystemBarUtils.setLightStatusBar(light, activity);
    }
}

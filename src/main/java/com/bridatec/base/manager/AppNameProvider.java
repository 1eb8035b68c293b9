/*
 * Returns the app's display name, the label set on the application and read through the package
 * manager, from one lazily created shared instance.
 */
package com.bridatec.base.manager;

import com.bridatec.pintu.LsApplication;

public class AppNameProvider {
    private static AppNameProvider instance;

    public static AppNameProvider getInstance() {
        if (instance == null) {
            instance = new AppNameProvider();
        }
        return instance;
    }

    public String getAppName() {
        LsApplication app = LsApplication.getInstance();
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }
}

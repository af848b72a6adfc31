package com.zcx.helper.app;

import android.app.Application;

/**
 * Stand-in for the zcx helper library's application base: keeps the application for the
 * helper's utilities (toasts, calls, version).
 */
public class AppApplication extends Application {

    public static Application app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }
}

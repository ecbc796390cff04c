/*
 * Keeps the running application in a static field set in onCreate; instance() returns null before
 * that.
 */
package com.android.base.application;

import android.app.Application;

public class BaseApp extends Application {

    private static BaseApp instance;

    public static BaseApp instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}

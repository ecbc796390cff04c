/*
 * Reads and writes one private shared preferences file named "app" through the application
 * instance. Each call fetches the preferences again, and edit returns a new editor that the caller
 * must apply or commit.
 */
package com.android.base.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.base.application.BaseApp;

public class Pref {

    public static SharedPreferences prefs() {
        return BaseApp.instance().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static SharedPreferences.Editor edit() {
        return prefs().edit();
    }
}

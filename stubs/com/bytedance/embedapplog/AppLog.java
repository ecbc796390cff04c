package com.bytedance.embedapplog;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the analytics SDK (not served by the registries here): it writes each event, with
 * the user it belongs to, to the device log instead of sending it.
 */
public class AppLog {

    private static String userUniqueId;

    public static void init(android.content.Context context, String appId) {
        Log.i("AppLog", "init " + appId);
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i("AppLog", event + " " + params + " user=" + userUniqueId);
    }
}

/*
 * Logs under the single tag "app", with d at debug level and log at info level.
 */
package core.android.base.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "app";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }
}

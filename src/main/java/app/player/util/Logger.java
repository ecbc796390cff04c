/*
 * Writes info messages to logcat under the single tag "player". infoWithDetail puts its own tag
 * into the message text instead.
 */
package app.player.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "player";

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void infoWithDetail(String tag, String message) {
        Log.i(TAG, tag + ": " + message);
    }
}

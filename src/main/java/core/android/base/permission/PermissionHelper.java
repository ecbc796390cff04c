/*
 * Requests the two calendar permissions and reports the result to a single callback. If both
 * permissions are already held, it answers at once. Otherwise it stores the callback and the
 * request time in static fields and asks the system. The host activity must forward its result to
 * onRequestPermissionsResult. A new request replaces any callback that is still waiting.
 */
package core.android.base.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;

/**
 * Runtime permissions: a request's answer comes through the host activity's
 * onRequestPermissionsResult.
 */
public class PermissionHelper {

    public static final int CALENDAR = 3001;
    private static final String[] CALENDAR_PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    /** An answer within this time came from the system, not from the user. */
    private static final long FAST_ANSWER_MS = 300;

    private static PermissionCallback pending;
    private static long requestedAt;

    public static void requestCalendar(Activity activity, PermissionCallback callback) {
        // Starts as true and ANDs in each check, so one missing permission is enough to request
        // both.
        boolean granted = true;
        for (String permission : CALENDAR_PERMISSIONS) {
            granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
            return;
        }
        pending = callback;
        // A monotonic clock, used to measure how quickly the answer comes back.
        requestedAt = SystemClock.uptimeMillis();
        activity.requestPermissions(CALENDAR_PERMISSIONS, CALENDAR);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        PermissionCallback callback = pending;
        // Other request codes, and results with no waiting callback, are ignored. pending is
        // cleared before the callback runs, so each request is answered only once.
        if (requestCode != CALENDAR || callback == null) {
            return;
        }
        pending = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // Example: a request made at 1000 ms and answered at 1150 ms took 150 ms, which is
                // under 300, so fast is true.
                boolean fast = SystemClock.uptimeMillis() - requestedAt < FAST_ANSWER_MS;
                // The rationale is checked only for the first calendar permission.
                callback.onDenied(fast, activity.shouldShowRequestPermissionRationale(CALENDAR_PERMISSIONS[0]));
                return;
            }
        }
        callback.onGranted();
    }

    /**
     * Opens the app's page in the system settings, where the user can grant what was refused.
     */
    public static void openSettings(Activity activity, int requestCode, PermissionCallback callback) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}

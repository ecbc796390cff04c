/*
 * Shows a short toast through the application context, so any screen can call it.
 */
package core.base.common.util;

import android.widget.Toast;

import com.android.base.application.BaseApp;

public class ToastUtils {
    public static void show(String message) {
        Toast.makeText(BaseApp.instance(), message, Toast.LENGTH_SHORT).show();
    }
}

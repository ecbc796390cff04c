/*
 * Copies text to the system clipboard as a plain-text clip labelled "text". It uses the
 * application context, so no activity is needed.
 */
package core.base.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.android.base.application.BaseApp;

public class ClipboardUtils {
    public static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) BaseApp.instance().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}

/*
 * Small dialog helpers: one dismisses an overlay and accepts null, the other asks to confirm
 * logout and runs the callback only on the positive button.
 */
package core.app.module.view.dialog.common;

import android.app.AlertDialog;

import app.base.core.util.ActionCallback;

import com.android.base.controller.BaseFragment;
import com.android.base.view.Overlay;

public class DialogUtils {

    public static void dismiss(Overlay overlay) {
        if (overlay != null) {
            overlay.dismiss();
        }
    }

    public static void confirmLogout(BaseFragment fragment, ActionCallback onConfirm) {
        // Built on the fragment's host activity. The cancel button, and dismissing the dialog, do
        // nothing.
        new AlertDialog.Builder(fragment.getHostActivity())
                .setMessage("确定要退出登录吗？")
                .setPositiveButton("退出", (dialog, which) -> onConfirm.call())
                .setNegativeButton("取消", null)
                .show();
    }
}

package app.base.core.util;

import android.app.Activity;

import com.android.base.controller.BaseFragment;

public class ActivityUtils {

    /**
     * A fragment is alive while it is added to an activity that is neither finishing nor destroyed.
     */
    public static boolean isAlive(BaseFragment fragment) {
        if (fragment == null || !fragment.isAdded()) {
            return false;
        }
        Activity activity = fragment.getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isInvalid(BaseFragment fragment) {
        return !isAlive(fragment);
    }
}

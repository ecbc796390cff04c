/*
 * Sets the visibility of several views at once, skipping null ones, and converts between dp and
 * pixels. The dp-to-pixel conversions use the system display metrics, so they need no context,
 * while pxToDp uses the resources the caller passes.
 */
package app.base.core.view;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class ViewUtils {

    public static void visible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void gone(View... views) {
        setVisibility(View.GONE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Multiplies by the screen density: at density 2.0, 16 dp gives 32.0 px.
     */
    public static float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int dp2pxInt(float dp) {
        return Math.round(dp2px(dp));
    }

    public static int pxToDp(Resources resources, int px) {
        // Rounds to the nearest whole dp: 45 px at density 2.0 gives 22.5, which rounds to 23.
        return Math.round(px / resources.getDisplayMetrics().density);
    }

    public static int screenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}

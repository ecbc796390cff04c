package app.main.game.ui.support;

import android.os.SystemClock;

public class ClickGuard {
    private static final long INTERVAL_MS = 500;
    private static long lastClick;

    /**
     * True for a click within half a second of the last one that was let through.
     */
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        long elapsed = now - lastClick;
        if (lastClick != 0 && elapsed >= 0 && elapsed < INTERVAL_MS) {
            return true;
        }
        lastClick = now;
        return false;
    }
}

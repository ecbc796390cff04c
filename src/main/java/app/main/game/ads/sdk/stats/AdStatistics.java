package app.main.game.ads.sdk.stats;

import com.android.base.helper.Pref;

import core.app.module.helper.tools.analytics.Analytics;

public class AdStatistics {

    /**
     * Counts a watched reward video and reports the count.
     */
    public static void record() {
        int times = Pref.getInt("AD_VIDEO_TIMES", 0) + 1;
        Pref.edit().putInt("AD_VIDEO_TIMES", times).apply();
        Analytics.event("reward_video_done", String.valueOf(times));
    }
}

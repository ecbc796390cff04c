/*
 * Response model for starting a turn: turns left, a video flag, a countdown, and a nested
 * TurnReward with id and winStyle.
 */
package com.bravatro.aishangzhonghua.remote.model;

import com.android.base.proguard.Keep;

public class VmTurnBeginReward implements Keep {
    public int leftTimes;
    public boolean needVideo;
    public long countdown;
    public TurnReward turnReward;

    public static class TurnReward implements Keep {
        public int id;
        public int winStyle;
    }
}

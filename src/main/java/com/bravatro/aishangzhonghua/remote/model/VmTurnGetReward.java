/*
 * Response model for collecting a turn's reward: a type code and an amount.
 */
package com.bravatro.aishangzhonghua.remote.model;

import com.android.base.proguard.Keep;

public class VmTurnGetReward implements Keep {
    public int type;
    public int reward;
}

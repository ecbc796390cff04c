/*
 * Wheel state from the server: the list of slots, each with an id, type and value, plus turns
 * left, a video flag and a countdown.
 */
package com.bravatro.aishangzhonghua.remote.model;

import com.android.base.proguard.Keep;

import java.util.ArrayList;

public class VmWheelData implements Keep {
    public ArrayList<WheelItemData> tables;
    public int leftTimes;
    public boolean needVideo;
    public long countdown;

    public static class WheelItemData implements Keep {
        public int id;
        public int type;
        public int value;
    }
}

package com.bravatro.aishangzhonghua.remote.model;

import com.android.base.proguard.Keep;

/**
 * The app's running configuration: how many double-reward skips come before a video, whether
 * the app is under store review (audit) and whether ads are off.
 */
public class VmConf implements Keep {
    private static VmConf current = new VmConf();

    public int adSkipTimes = 2;
    public boolean audit;
    public boolean adDisabled;

    public static VmConf get() {
        return current;
    }
}

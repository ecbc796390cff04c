package com.bravatro.aishangzhonghua.remote.model;

import com.android.base.proguard.Keep;

/**
 * A signed-in user: the key for every request, and a WeChat token once bound.
 */
public class VmAccessKey implements Keep {
    public String accessKey;
    public String userId;
    public String token;
    public boolean anonymous;
}

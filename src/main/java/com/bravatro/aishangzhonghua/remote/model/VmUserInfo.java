/*
 * Response model for the user's profile, with its fields one level down in the nested UserData.
 */
package com.bravatro.aishangzhonghua.remote.model;

import com.android.base.proguard.Keep;

public class VmUserInfo implements Keep {
    public UserData userData;

    public static class UserData implements Keep {
        public String qQCode;
        public String photoUrl;
        public String nickName;
    }
}

/*
 * Keeps the user's keys and profile as JSON under the "USER" key in Pref. load reads the user
 * back, or starts from an empty one. signIn and each setter save the whole object. anonymous stays
 * true until a sign-in sets it from the server's answer.
 */
package com.bravatro.aishangzhonghua.application;

import android.widget.TextView;

import com.android.base.helper.Pref;
import com.android.base.proguard.Keep;
import com.bravatro.aishangzhonghua.remote.model.VmAccessKey;

import core.android.base.util.GsonHolder;

/**
 * The signed-in user, kept in Pref.
 */
public class User implements Keep {
    private String accessKey;
    private String userId;
    private String token;
    private String avatar;
    private String nickName;
    private boolean anonymous = true;

    static User load() {
        // With nothing saved, Pref returns null and Gson parses null to null, so a fresh empty
        // user is returned.
        User user = GsonHolder.parser().fromJson(Pref.getString("USER", null), User.class);
        return user == null ? new User() : user;
    }

    void save() {
        // apply writes in the background, so save returns before the disk write ends.
        Pref.edit().putString("USER", GsonHolder.serializer().toJson(this)).apply();
    }

    public void signIn(VmAccessKey key) {
        // The avatar and nickname survive a sign-in; only the key, ID, token and anonymous flag
        // change.
        accessKey = key.accessKey;
        userId = key.userId;
        token = key.token;
        anonymous = key.anonymous;
        save();
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        save();
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        save();
    }

    public void bindNickName(TextView view) {
        // Shows the nickname as stored, so a null nickname leaves the view empty.
        view.setText(nickName);
    }
}

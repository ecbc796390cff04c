/*
 * WeChat sign-in page: the back view shows only when the canBack argument is true, and the WeChat
 * button runs signIn. signIn gets a code from SocialSdk and exchanges it through UserApi for a
 * VmAccessKey. It stores the key with App.user().signIn, updates the ad user property, then sets a
 * true result and closes.
 */
package com.bravatro.aishangzhonghua.controller.user;

import android.os.Bundle;
import android.view.View;

import app.ad.AdSdk;
import app.remote.api.UserApi;
import core.base.common.util.ToastUtils;
import core.main.app.remote.observer.ApiObserver;
import social.SocialSdk;

import com.android.base.controller.BaseFragment;
import com.bravatro.aishangzhonghua.R;
import com.bravatro.aishangzhonghua.application.App;
import com.bravatro.aishangzhonghua.remote.model.VmAccessKey;

/**
 * WeChat sign-in. canBack is false after a logout, when the app can't be used without signing in.
 */
public class Login extends BaseFragment {

    public static Login newInstance() {
        return create(true);
    }

    public static Login create(boolean canBack) {
        Login login = new Login();
        Bundle args = new Bundle();
        // Kept in the arguments so that onInit can still read it after the fragment is recreated.
        args.putBoolean("canBack", canBack);
        login.setArguments(args);
        return login;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onInit() {
        View back = getView().findViewById(R.id.ivBack);
        back.setVisibility(getArguments().getBoolean("canBack") ? View.VISIBLE : View.GONE);
        back.setOnClickListener(v -> close());
        getView().findViewById(R.id.btnWechat).setOnClickListener(v -> signIn());
    }

    public void signIn() {
        SocialSdk.getInstance().signIn(getHostActivity(), (ok, code) -> {
            if (!ok) {
                // On failure the second callback value is what the toast shows.
                ToastUtils.show(code);
                return;
            }
            // Only onSuccess is overridden here; the request is tracked through disposables.
            UserApi.getInstance().loginByWechat(code).subscribe(new ApiObserver<VmAccessKey>(disposables) {
                @Override
                public void onSuccess(VmAccessKey data) {
                    App.user().signIn(data);
                    AdSdk.updateUserProperty();
                    setResult(true);
                    close();
                }
            });
        });
    }
}

/*
 * On start, loads the saved user, initialises the SDKs and registers when there is no access key.
 * On success, register signs the user in, which saves them, and updates the ad SDK's user
 * properties. user, userId and isAnonymous read the static user set in onCreate. logout replaces
 * it with an empty user and saves that.
 */
package com.bravatro.aishangzhonghua.application;

import app.ad.AdSdk;
import app.remote.api.UserApi;
import core.base.common.sdk.SdkInitializer;
import core.main.app.remote.observer.ApiObserver;
import io.reactivex.disposables.CompositeDisposable;

import com.android.base.application.BaseApp;
import com.bravatro.aishangzhonghua.remote.model.VmAccessKey;

public class App extends BaseApp {

    private static User user;
    /**
     * Holds the register requests for the life of the application.
     */
    private static final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate() {
        // super.onCreate sets the base instance that Pref needs inside User.load, so it must run
        // first.
        super.onCreate();
        user = User.load();
        SdkInitializer.init(this, true);
        if (user.getAccessKey() == null) {
            register();
        }
    }

    /**
     * A user with no saved access key is registered as an anonymous user.
     */
    public static void register() {
        UserApi.getInstance().register().subscribe(new ApiObserver<VmAccessKey>(disposables) {
            @Override
            public void onSuccess(VmAccessKey data) {
                user().signIn(data);
                AdSdk.updateUserProperty();
            }
        });
    }

    public static User user() {
        return user;
    }

    public static String userId() {
        return user.getUserId();
    }

    public static boolean isAnonymous() {
        return user.isAnonymous();
    }

    public static void logout() {
        user = new User();
        user.save();
    }
}

/*
 * Profile tab fragment that fills its header from the user-info API each time it is shown, manages
 * a banner ad, and routes taps on its rows to login, logout, web pages, version check, cache
 * clearing and clipboard copy. onInit wires every clickable view to the single onClick switch and
 * captures the ad containers, so it has to run before onShow, which passes them to the ad loader.
 * Results from the user and version requests arrive on ApiObserver instances bound to the
 * fragment's disposables. In audit mode the ad area is hidden, and a locally stored visitor name
 * is shown as the nickname of anonymous users.
 */
package com.bravatro.aishangzhonghua.game.fragment;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.base.common.util.ClipboardUtils;
import core.base.common.util.TaskCallback;
import core.base.common.util.TaskRunner;
import core.base.common.util.ToastUtils;
import app.base.core.view.ViewUtils;
import core.base.common.util.storage.StoragePaths;
import core.base.common.image.CircleCropTransform;
import core.base.common.image.ImageCache;
import core.base.common.sdk.SdkInitializer;
import core.base.common.kit.StatusBarUtils;
import core.base.common.kit.StringUtils;
import app.main.game.helper.ad.AdHelper;
import core.app.module.helper.tools.DataManager;
import core.app.module.helper.tools.ImageLoader;
import core.app.module.helper.tools.AssetUrls;
import core.app.module.helper.tools.analytics.Analytics;
import app.remote.api.UserApi;
import core.main.app.remote.observer.ApiObserver;
import app.main.game.ads.sdk.loader.AdLoader;
import app.main.game.ui.support.AdConfig;
import core.app.module.view.dialog.common.DialogUtils;

import com.android.base.application.BaseApp;
import com.android.base.controller.ViewBindingFragment;
import com.android.base.helper.Pref;
import com.android.base.net.exception.ApiException;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.embedapplog.AppLog;
import com.bravatro.aishangzhonghua.R;
import com.bravatro.aishangzhonghua.application.App;
import com.bravatro.aishangzhonghua.application.User;
import com.bravatro.aishangzhonghua.controller.MainActivity;
import com.bravatro.aishangzhonghua.controller.user.Login;
import com.bravatro.aishangzhonghua.databinding.HomeProfileBinding;
import com.bravatro.aishangzhonghua.remote.model.VmUserInfo;
import com.bravatro.aishangzhonghua.remote.model.VmVersion;
import com.bravatro.aishangzhonghua.support_tech.browser.BrowserManor;

import java.io.File;
import java.util.Random;

/**
 * 首页个人中心
 */
public class HomeProfile extends ViewBindingFragment<HomeProfileBinding> implements View.OnClickListener {

    /**
     * Factory with no arguments; all view state is set up later in onInit.
     */
    public static HomeProfile newInstance() {
        return new HomeProfile();
    }

    /**
     * Banner host view taken from the binding in onInit; it is handed to AdLoader and hidden when
     * the ad is closed.
     */
    public ViewGroup bannerContainer;
    /**
     * Outer ad layout; made visible once an ad loads and hidden together with bannerContainer when
     * the ad is closed.
     */
    public ViewGroup popupContainer;
    /**
     * Current ad loader. showAdPopup destroys it before replacing it, and onDestroyView destroys
     * it too, so at most one loader is alive per fragment.
     */
    public AdLoader adPopup;
    /**
     * Filled only in audit mode by onInit; loadAccountInfo uses it as the nickname for anonymous
     * users in audit mode.
     */
    public String visitorName;

    /**
     * Shows the logout row only for users who are not anonymous. It is called from onShow and from
     * both outcomes of the user-info request, so the row follows any login change made in the
     * meantime.
     */
    public final void updateLogoutVisibility() {
        if (App.isAnonymous()) {
            ViewUtils.gone(binding.tvLogout);
        } else {
            ViewUtils.visible(binding.tvLogout);
        }
    }

    /**
     * Asks the server for the latest version. force == -1 means there is no update, and only a
     * toast is shown. Any other value is passed to prepare and show with the host cast to
     * MainActivity, so a different host would throw ClassCastException.
     */
    public final void checkVersion() {
        UserApi.getInstance().checkVersion().subscribe(new ApiObserver<VmVersion>(disposables) {
            @Override
            public void onSuccess(VmVersion vmCheckVersion) {
                if (vmCheckVersion.force == -1) {
                    ToastUtils.show("已经是最新版本！");
                    return;
                }
                vmCheckVersion.prepare((MainActivity) getHostActivity());
                vmCheckVersion.show((MainActivity) getHostActivity());
            }
        });
    }


    /**
     * Clears ImageCache at once and deletes the external cache folder on a background task, then
     * re-initializes the SDK and wipes DataManager. The toast and tracking call run without
     * waiting for the folder deletion to finish.
     */
    public final void clearCache() {
        //清理缓存的方法：
        ImageCache.getInstance().clear();

        TaskRunner.execute(new TaskCallback() {
            @Override
            public void run() {
                // The path is built inside the task so the file work stays off the calling thread.
                String cacheFilePath = Environment.getExternalStorageDirectory() + File.separator + StoragePaths.cacheFolder;
                ImageCache.getInstance().deleteFolder(cacheFilePath, false);
            }
        });
        SdkInitializer.init(BaseApp.instance().getApplicationContext(), false);
        DataManager.getInstance().clearCache();
        DataManager.getInstance().clearAll();

        ToastUtils.show("");
        Analytics.track("", "");
    }

    @NonNull
    @Override
    public HomeProfileBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return HomeProfileBinding.inflate(inflater, container, false);
    }

    /**
     * Fetches the user's profile and fills the header. On failure the observer's default handling
     * runs first, and then the logout row is refreshed.
     */
    public final void loadAccountInfo() {
        UserApi.getInstance().getUserInfo().subscribe(new ApiObserver<VmUserInfo>(disposables) {

            @Override
            public void onFailure(ApiException e) {
                super.onFailure(e);
                updateLogoutVisibility();
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onSuccess(VmUserInfo vmAccountInfo) {
                // The loading indicator is hidden only in this success path.
                binding.loading.setVisibility(View.GONE);

                // When the server sends no value, the label is left with whatever text it already
                // had.
                if (vmAccountInfo.userData.qQCode != null) {
                    binding.tvQqCode.setText(String.format("", vmAccountInfo.userData.qQCode));
                }

                User user = App.user();
                user.setAvatar(vmAccountInfo.userData.photoUrl);
                // In audit mode, an anonymous user gets visitorName and everyone else gets the
                // server nickname. Outside audit mode, an empty token gives an empty name and any
                // other token gives the server nickname. For example, a logged-out user in audit
                // mode sees the saved visitor name rather than a blank.
                user.setNickName(AdHelper.isAuditMode() ? (App.isAnonymous() ? visitorName : vmAccountInfo.userData.nickName) : (StringUtils.isEmpty(App.user().getToken()) ? "" : vmAccountInfo.userData.nickName));
                // Runs after setNickName so the label receives the value chosen just above.
                user.bindNickName(binding.tvNickname);

                // The avatar is drawn with a CircleCropTransform of 48 and no animation.
                ImageLoader.load(HomeProfile.this, vmAccountInfo.userData.photoUrl)
                        .apply(new RequestOptions().transform(new CircleCropTransform(48)).dontAnimate())
                        .into(binding.ivAvatar);
                updateLogoutVisibility();
            }
        });
    }

    /**
     * 广告
     */
    public final void showAdPopup() {
        // The previous loader is destroyed first so that repeated onShow calls do not pile up
        // loaders.
        if (adPopup != null) adPopup.destroy();
        // The width is the screen width in dp minus 74, and the height is 210. For example, a 360
        // dp wide screen asks for a 286 by 210 ad.
        AdLoader ad = AdLoader.create(this, "",
                0, bannerContainer, AdConfig.profileBanner, ViewUtils.pxToDp(BaseApp.instance().getResources(), ViewUtils.screenWidth()) - 74, 210);
        // Closing the ad hides both containers; a successful load reveals the outer layout.
        ad.onClose(integer -> ViewUtils.gone(bannerContainer, popupContainer));
        ad.onLoaded(vmAdList -> ViewUtils.visible(popupContainer));
        ad.load();

        adPopup = ad;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onInit() {
        Analytics.page("");

        binding.ivBack.setOnClickListener(this);
        binding.ivAvatar.setOnClickListener(this);

        // Outside audit mode the nickname is tappable and leads anonymous users to login. In audit
        // mode the ad layout is hidden and the nickname label shows visitorName without a click
        // listener.
        if (!AdHelper.isAuditMode()) {
            binding.tvNickname.setOnClickListener(this);
        } else {
            binding.adLayout.setVisibility(View.GONE);
            // 游客名称只生成一次并保存
            visitorName = Pref.getString("VISITOR", "");
            if (StringUtils.isEmpty(visitorName)) {
                // The number passed to the format lies in 42300..42399.
                visitorName = String.format("", 42300 + new Random().nextInt(100));
                Pref.edit().putString("VISITOR", visitorName).apply();
            }

            binding.tvNickname.setText(visitorName);
        }

        binding.tvLogout.setOnClickListener(this);
        binding.tvCopyQq.setOnClickListener(this);
        binding.tvDeleCache.setOnClickListener(this);
        binding.tvCheckVersion.setOnClickListener(this);
        binding.tvPrivacy.setOnClickListener(this);
        binding.tvAgreement.setOnClickListener(this);
        binding.tvAbout.setOnClickListener(this);
        binding.tvVersion.setText("1.0.0");

        // Captured here for showAdPopup, which onShow calls later.
        bannerContainer = binding.banner.container;
        popupContainer = binding.adLayout;
    }

    /**
     * Anonymous users go straight to login. Others must confirm in a dialog; after that the
     * session is ended, the AppLog user ID is reset and the fragment stack is cleared before
     * Login.create(false) starts. The tracking call runs on every tap, before and regardless of
     * confirmation.
     */
    public final void onLogoutClick() {
        if (App.isAnonymous()) {
            startFragment(Login.newInstance());
        } else {
            DialogUtils.confirmLogout(this, () -> {
                App.logout();

                AppLog.setUserUniqueID(null);
                fragmentStack().clear();

                startFragment(Login.create(false));
            });
        }

        Analytics.track("", "");
    }

    /**
     * One handler serves every view wired in onInit, and btnLogout shares the logout branch with
     * tvLogout. Avatar taps open login only when the token is empty, while nickname taps check
     * App.isAnonymous instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogout:
            case R.id.tvLogout: {
                onLogoutClick();
                break;
            }
            case R.id.iv_back:
                close();
                break;
            case R.id.ivAvatar: {
                if (TextUtils.isEmpty(App.user().getToken()))
                    startFragment(Login.newInstance());
                break;
            }
            case R.id.tvNickname: {
                if (App.isAnonymous())
                    startFragment(Login.newInstance());
                break;
            }
            case R.id.tvPrivacy: {
                // Privacy and agreement pages open in the in-app browser fragment at URLs built by
                // AssetUrls.url.
                startFragment(BrowserManor.newInstance(AssetUrls.url("privacy.html")));
                Analytics.track("", "");
                break;
            }
            case R.id.tvAbout: {
                startFragment(AboutFragment.newInstance());
                break;
            }
            case R.id.tvAgreement: {
                startFragment(BrowserManor.newInstance(AssetUrls.url("agreement.html")));
                Analytics.track("", "");
                break;
            }
            case R.id.tvCopyQq:
                // Copies the official number from AppConfig to the clipboard and confirms it with
                // a toast.
                ClipboardUtils.copy(base.config.AppConfig.getInstance().getOfficialQq());
                ToastUtils.show("官方QQ号已复制");
                break;
            case R.id.tvCheckVersion:
                checkVersion();
                break;
            case R.id.tvDeleCache:
                clearCache();
                break;
        }
    }

    /**
     * Runs each time the page is shown. It refetches the profile, reloads the ad outside audit
     * mode, and sets a transparent, light status bar. updateLogoutVisibility runs here at once and
     * again when the request returns.
     */
    @Override
    public void onShow() {
        super.onShow();

        loadAccountInfo();
        if (!AdHelper.isAuditMode()) showAdPopup();

        StatusBarUtils.setTransparent(getActivity());
        StatusBarUtils.setLightMode(getActivity(), true);
        updateLogoutVisibility();
    }

    @Override
    public int layoutId() {
        return R.layout.home_profile;
    }

    @Override
    public void onDestroyView() {
        // The ad is destroyed before the view goes away because the loader holds bannerContainer
        // from this view.
        if (adPopup != null) adPopup.destroy();
        super.onDestroyView();
    }

}

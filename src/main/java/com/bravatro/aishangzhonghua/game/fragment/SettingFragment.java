/*
 * Settings page fragment offering the same version check, cache clearing, clipboard copy, legal
 * pages, about page and logout flow as the profile tab, but without account data or ads. onInit
 * wires each row to one onClick switch, which drops taps that ClickGuard flags as too fast. onShow
 * toggles the logout button by login state every time the page appears. Network results come
 * through an ApiObserver bound to the fragment's disposables.
 */
package com.bravatro.aishangzhonghua.game.fragment;

import android.os.Environment;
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
import core.base.common.image.ImageCache;
import core.base.common.sdk.SdkInitializer;
import core.app.module.helper.tools.DataManager;
import core.app.module.helper.tools.AssetUrls;
import core.app.module.helper.tools.analytics.Analytics;
import app.remote.api.UserApi;
import core.main.app.remote.observer.ApiObserver;
import app.main.game.ui.support.ClickGuard;
import core.app.module.view.dialog.common.DialogUtils;

import com.android.base.application.BaseApp;
import com.android.base.controller.ViewBindingFragment;
import com.bytedance.embedapplog.AppLog;
import com.bravatro.aishangzhonghua.R;
import com.bravatro.aishangzhonghua.application.App;
import com.bravatro.aishangzhonghua.controller.MainActivity;
import com.bravatro.aishangzhonghua.controller.user.Login;
import com.bravatro.aishangzhonghua.databinding.FragmentSettingBinding;
import com.bravatro.aishangzhonghua.remote.model.VmVersion;
import com.bravatro.aishangzhonghua.support_tech.browser.BrowserManor;

import java.io.File;

/**
 * 设置页
 */
public class SettingFragment extends ViewBindingFragment<FragmentSettingBinding> implements View.OnClickListener {

    /**
     * Factory with no arguments; views are wired later in onInit.
     */
    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    /**
     * force == -1 only shows a toast. Any other value is prepared and shown on the host, which
     * must be a MainActivity for the casts to succeed.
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
     * re-initializes the SDK and clears DataManager. The toast appears without waiting for the
     * deletion.
     */
    public final void clearCache() {
        //清理缓存的方法：
        ImageCache.getInstance().clear();

        TaskRunner.execute(new TaskCallback() {
            @Override
            public void run() {
                // Building the path inside the task keeps the file work off the calling thread.
                String cacheFilePath = Environment.getExternalStorageDirectory() + File.separator + StoragePaths.cacheFolder;
                ImageCache.getInstance().deleteFolder(cacheFilePath, false);
            }
        });
        SdkInitializer.init(BaseApp.instance().getApplicationContext(), false);
        DataManager.getInstance().clearCache();
        DataManager.getInstance().clearAll();

        ToastUtils.show("");
    }

    @NonNull
    @Override
    public FragmentSettingBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentSettingBinding.inflate(inflater, container, false);
    }

    /**
     * Every row is wired to this fragment's onClick, and the version label is set to fixed text.
     */
    @Override
    public void onInit() {
        binding.ivBack.setOnClickListener(this);
        binding.tvCopyQq.setOnClickListener(this);
        binding.tvDeleCache.setOnClickListener(this);
        binding.tvAbout.setOnClickListener(this);
        binding.tvCheckVersion.setOnClickListener(this);
        binding.tvPrivacy.setOnClickListener(this);
        binding.tvAgreement.setOnClickListener(this);
        binding.btnLogout.setOnClickListener(this);
        binding.tvVersion.setText("1.0.0");
    }

    /**
     * Anonymous users are sent to login. Signed-in users must confirm; then the session is ended,
     * the AppLog user ID is reset, the fragment stack is cleared and Login.create(false) is
     * started. The tracking call runs on every tap, before any confirmation.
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
     * The logout button is hidden for anonymous users. Checking on each show means a login or
     * logout made while the page was hidden is reflected.
     */
    @Override
    public void onShow() {
        super.onShow();
        if (App.isAnonymous()) {
            ViewUtils.gone(binding.btnLogout);
        } else {
            ViewUtils.visible(binding.btnLogout);
        }
    }


    @Override
    public void onClick(View v) {
        // Taps judged too fast by ClickGuard are ignored before any branch runs, so a quick double
        // tap cannot open two pages or start two requests.
        if (ClickGuard.isFastClick()) return;
        switch (v.getId()) {
            case R.id.btnLogout:
                onLogoutClick();
                break;
            case R.id.ivBack:
                close();
                break;
            case R.id.tvPrivacy: {
                // Legal pages open in the in-app browser at URLs built by AssetUrls.url.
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
            case R.id.tv_check_version:
                checkVersion();
                break;
            case R.id.tvDeleCache:
                clearCache();
                break;
        }
    }

}

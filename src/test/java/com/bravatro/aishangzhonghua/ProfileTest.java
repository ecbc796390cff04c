/*
 * Exercises the profile home and settings pages through their bindings: signing in from the login
 * page, the server-filled account, the closable banner ad, audit mode, logout, and rows that copy,
 * clear the cache, check versions and open pages. Tests reach the profile through the tab bar, and
 * pages opened from it are left with back so later steps find HomeProfile on top again. Raising
 * the server's latestVersion is what brings up the update dialog.
 */
package com.bravatro.aishangzhonghua;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bravatro.aishangzhonghua.application.App;
import com.bravatro.aishangzhonghua.controller.user.Login;
import com.bravatro.aishangzhonghua.game.fragment.AboutFragment;
import com.bravatro.aishangzhonghua.game.fragment.HomeProfile;
import com.bravatro.aishangzhonghua.game.fragment.SettingFragment;
import com.bravatro.aishangzhonghua.remote.model.VmConf;
import com.bravatro.aishangzhonghua.support_tech.browser.BrowserManor;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile home page and the settings page, as MainActivity hosts them. */
public class ProfileTest extends AppTest {

    /**
     * Switching to the game tab and back makes the profile tab freshly selected, whatever page a
     * test left on top.
     */
    private HomeProfile profile() {
        tap(activity.findViewById(R.id.tabGame));
        tap(activity.findViewById(R.id.tabProfile));
        return (HomeProfile) topPage();
    }

    /**
     * Tapping the avatar while anonymous opens Login; btnWechat there signs in, which completes
     * later, so the method polls until App leaves anonymous mode.
     */
    private void signIn() {
        tap(profile().binding.ivAvatar);
        tap(topPage().getView().findViewById(R.id.btnWechat));
        waitFor(() -> !App.isAnonymous());
    }

    @Test
    public void accountComesFromTheServerAndTheBannerAdCanBeClosed() {
        signIn();
        HomeProfile profile = (HomeProfile) topPage();
        // Nickname and avatar arrive from the server after sign-in, so both are polled rather than
        // read at once.
        waitFor(() -> profile.binding.tvNickname.getText().toString().startsWith("微信用户"));
        assertEquals(View.GONE, profile.binding.loading.getVisibility());
        assertEquals(View.VISIBLE, profile.binding.tvLogout.getVisibility());
        waitFor(() -> profile.binding.ivAvatar.getDrawable() != null);

        // Child 1 of the ad view is tapped as its close control: in AdSdkManager.loadFeed the
        // second child is the × label, whose click destroys the ad, removing its view from the
        // container, and then calls onClosed, after which the ad layout is gone.
        ViewGroup banner = profile.binding.banner.container;
        assertEquals(View.VISIBLE, profile.binding.adLayout.getVisibility());
        ViewGroup ad = (ViewGroup) banner.getChildAt(0);
        tap(ad.getChildAt(1));
        assertEquals(View.GONE, profile.binding.adLayout.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void reviewModeShowsNoAdAndKeepsAVisitorName() {
        // With audit on, a new HomeProfile pushed on top shows no ad layout, loads no banner, and
        // leaves a VISITOR name stored in Pref.
        VmConf.get().audit = true;
        HomeProfile profile = HomeProfile.newInstance();
        ((HomeProfile) profile()).startFragment(profile);
        settle();
        assertEquals(View.GONE, profile.binding.adLayout.getVisibility());
        assertEquals(0, profile.binding.banner.container.getChildCount());
        assertNotNull(com.android.base.helper.Pref.getString("VISITOR", null));
    }

    @Test
    public void anonymousUsersAreSentToLogin() {
        HomeProfile profile = profile();
        assertEquals(View.GONE, profile.binding.tvLogout.getVisibility());
        // Each account entry point sends an anonymous user to Login, and back returns to the
        // profile before the next one is tried.
        tap(profile.binding.tvNickname);
        assertTrue(topPage() instanceof Login);
        activity.onBackPressed();
        tap(profile.binding.ivAvatar);
        assertTrue(topPage() instanceof Login);
        activity.onBackPressed();
        // performClick runs the listener even though tvLogout is GONE, so this checks the
        // listener's own anonymous branch.
        profile.binding.tvLogout.performClick();
        assertTrue(topPage() instanceof Login);
    }

    @Test
    public void logoutAsksThenSignsOutAndOpensLogin() {
        signIn();
        HomeProfile profile = profile();
        // An extra page on the back stack shows that logout clears it: after confirming, one entry
        // remains, the Login page, with its back arrow hidden.
        profile.startFragment(AboutFragment.newInstance());
        tap(profile.binding.tvLogout);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(App.isAnonymous());
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        assertTrue(topPage() instanceof Login);
        assertEquals(View.GONE, topPage().getView().findViewById(R.id.ivBack).getVisibility());
    }

    @Test
    public void rowsCopyClearCheckAndOpenPages() throws Exception {
        HomeProfile profile = profile();
        tap(profile.binding.tvCopyQq);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800123456", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("官方QQ号已复制", ShadowToast.getTextOfLatestToast());

        // A file placed in the cache dir shows the cache row deletes at least that file.
        File cached = new File(activity.getCacheDir(), "page.cache");
        assertTrue(cached.createNewFile());
        tap(profile.binding.tvDeleCache);
        assertFalse(cached.exists());

        // With nothing newer the check toasts that this is the latest version; raising
        // latestVersion to 101 brings a dialog titled with 101 whose positive button starts a view
        // of the server's download/101.apk.
        tap(profile.binding.tvCheckVersion);
        waitFor(() -> "已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
        server.latestVersion = 101;
        tap(profile.binding.tvCheckVersion);
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog update = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("发现新版本 101", shadowOf(update).getTitle().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.url() + "download/101.apk", download.getDataString());

        // Privacy and agreement open BrowserManor on bundled asset pages and about opens
        // AboutFragment; each is left with back.
        tap(profile.binding.tvPrivacy);
        assertEquals("file:///android_asset/web/privacy.html", ((BrowserManor) topPage()).url());
        activity.onBackPressed();
        tap(profile.binding.tvAgreement);
        assertEquals("file:///android_asset/web/agreement.html", ((BrowserManor) topPage()).url());
        activity.onBackPressed();
        tap(profile.binding.tvAbout);
        assertTrue(topPage() instanceof AboutFragment);
        activity.onBackPressed();
        assertTrue(topPage() instanceof HomeProfile);
    }

    @Test
    public void settingsRowsWorkAndLogoutShowsOnlyWhenSignedIn() {
        // Settings are pushed on top of the profile; anonymous users get no logout button, while
        // the other rows work as on the profile page.
        SettingFragment settings = SettingFragment.newInstance();
        profile().startFragment(settings);
        assertEquals(View.GONE, settings.binding.btnLogout.getVisibility());
        tap(settings.binding.tvCheckVersion);
        waitFor(() -> "已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
        tap(settings.binding.tvCopyQq);
        assertEquals("官方QQ号已复制", ShadowToast.getTextOfLatestToast());
        tap(settings.binding.tvAbout);
        assertTrue(topPage() instanceof AboutFragment);
        activity.onBackPressed();
        tap(settings.binding.ivBack);
        assertTrue(topPage() instanceof HomeProfile);

        // After sign-in a new settings page shows logout, and confirming its dialog signs out and
        // lands on Login.
        signIn();
        SettingFragment signedIn = SettingFragment.newInstance();
        profile().startFragment(signedIn);
        assertEquals(View.VISIBLE, signedIn.binding.btnLogout.getVisibility());
        tap(signedIn.binding.btnLogout);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(topPage() instanceof Login);
        assertTrue(App.isAnonymous());
    }
}

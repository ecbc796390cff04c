/*
 * Tests the app's JavaScript bridge from the home game page that AppTest starts on. call wraps a
 * function name and raw parameter members in the JSON the bridge expects and sends it through
 * AppTest.js, returning the page's new answer or null. Each test then checks effects outside the
 * page: the top page and its URL, the social SDK's lastShare, data stored on the shared server,
 * dialog views and toasts, calendar events, and permission requests. Several tests also need the
 * main-looper clock moved, with advance for videos or tap for taps, before the answer arrives.
 */
package com.bravatro.aishangzhonghua;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.EditText;

import adsdk.AdSdkManager;
import core.main.app.support.helper.CalendarHelper;
import social.SocialSdk;

import com.bravatro.aishangzhonghua.application.App;
import com.bravatro.aishangzhonghua.controller.homes.HomeTask;
import com.bravatro.aishangzhonghua.controller.user.Login;
import com.bravatro.aishangzhonghua.game.fragment.FillCodeFragment;
import com.bravatro.aishangzhonghua.game.fragment.FragmentInviteMoney;
import com.bravatro.aishangzhonghua.game.fragment.HomeGame;
import com.bravatro.aishangzhonghua.game.fragment.HomeProfile;
import com.bravatro.aishangzhonghua.remote.model.VmConf;
import com.bravatro.aishangzhonghua.support_tech.browser.BrowserManor;
import com.bravatro.aishangzhonghua.support_tech.browser.BrowserNoActionBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages' bridge calls, sent as the pages send them. */
public class BridgeTest extends AppTest {

    /**
     * Fails with ClassCastException when the top page is not a browser page.
     */
    private BrowserNoActionBar page() {
        return (BrowserNoActionBar) topPage();
    }

    private String call(String func, String params) {
        // params goes in raw between the braces, so callers pass ready-quoted JSON members:
        // call("videoTask", "\"taskId\":\"6\"") sends
        // {"func":"videoTask","params":{"taskId":"6"}}.
        return js(page(), "{\"func\":\"" + func + "\",\"params\":{" + params + "}}");
    }

    private String urlAfter(String func, String params) {
        call(func, params);
        Fragment top = topPage();
        return top.getClass().getSimpleName() + " " + (top instanceof BrowserNoActionBar ? ((BrowserNoActionBar) top).url() : "");
    }

    @Test
    public void pageCallsOpenAndClosePages() {
        // The assertions depend on each other: each open call stacks a page, and the close or back
        // call after it returns to HomeGame before the next open.
        String web = "file:///android_asset/web/";
        assertEquals("BrowserNoActionBar " + web + "mall.html", urlAfter("showWithdraw", ""));
        assertEquals("HomeGame " + web + "game.html", urlAfter("closeMall", ""));
        assertEquals("BrowserNoActionBar " + web + "record.html", urlAfter("goto_cash_record", ""));
        assertEquals("HomeGame " + web + "game.html", urlAfter("closeCurPage", ""));
        assertEquals("BrowserNoActionBar " + web + "punchCard.html", urlAfter("goto_calendar", ""));
        assertEquals("HomeGame " + web + "game.html", urlAfter("backLastPage", ""));
        assertEquals("BrowserManor " + web + "record.html", urlAfter("goRecord", ""));
        assertEquals("BrowserManor http://x/a", urlAfter("open-web", "\"url\":\"http://x/a\""));
        assertEquals("BrowserNoActionBar http://x/b", urlAfter("open-web-no-actionbar", "\"url\":\"http://x/b\""));
        call("showProfile", "");
        assertTrue(topPage() instanceof HomeProfile);
        // The back press removes HomeProfile, so showInviteProfit is again sent from the game
        // page.
        activity.onBackPressed();
        call("showInviteProfit", "");
        assertTrue(topPage() instanceof FragmentInviteMoney);
    }

    @Test
    public void inviteCodeNeedsACodeThenAnswersSuccess() {
        HomeGame game = (HomeGame) page();
        call("goto_invokeCode", "");
        FillCodeFragment form = (FillCodeFragment) topPage();
        // A confirm with the code empty shows the toast and keeps the form open; once text is
        // entered, "success" is evaluated in the game page's webView and the form closes.
        tap(form.getView().findViewById(R.id.btnConfirm));
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        assertTrue(topPage() == form);
        ((EditText) form.getView().findViewById(R.id.etCode)).setText("A1B2");
        tap(form.getView().findViewById(R.id.btnConfirm));
        assertEquals(answer("goto_invokeCode", "success"), shadowOf(game.webView).getLastEvaluatedJavascript());
        assertTrue(topPage() == game);
    }

    @Test
    public void wechatLoginSignsInAndReloadsThePage() {
        call("open-web", "\"url\":\"file:///android_asset/web/mall.html\"");
        BrowserManor manor = (BrowserManor) page();
        // wechatlogin opens a page with btnWechat; tapping it signs in, after which the test
        // expects the manor page back on top, reloaded exactly once, and a token starting with
        // "wx-".
        call("wechatlogin", "");
        tap(topPage().getView().findViewById(R.id.btnWechat));
        waitFor(() -> !App.isAnonymous());
        assertTrue(topPage() == manor);
        assertEquals(1, shadowOf(manor.webView).getReloadInvocations());
        assertTrue(App.user().getToken().startsWith("wx-"));
    }

    @Test
    public void sharesGoToTheirChannels() {
        // Each listed channel is shared under its own name, with the share link following it in
        // lastShare.
        for (String channel : new String[]{"qq", "qzone", "wechat", "moment"}) {
            call("callShareChannel", "\"channel\":\"" + channel + "\"");
            assertTrue(SocialSdk.getInstance().lastShare.startsWith(channel + " http://localhost:8080/invite"));
        }
        // A channel outside the listed four is shared to "moment".
        call("callShareChannel", "\"channel\":\"weibo\"");
        assertTrue(SocialSdk.getInstance().lastShare.startsWith("moment "));
        // giveHelpShare shares its url, title and desc as given to "wechat"; lastShare joins
        // channel, url, title and desc with spaces.
        call("giveHelpShare", "\"url\":\"http://x/help\",\"title\":\"帮帮我\",\"desc\":\"浇水\"");
        assertEquals("wechat http://x/help 帮帮我 浇水", SocialSdk.getInstance().lastShare);
        call("callNativeShare", "");
        assertTrue(SocialSdk.getInstance().lastShare.startsWith("wechat http://localhost:8080/invite"));
        call("callNativeShareMoments", "\"taskId\":\"4\"");
        // The answer arrives only after further looper rounds, so the test polls with waitFor
        // instead of using call's return value.
        waitFor(() -> answer("callNativeShareMoments", "success").equals(shadowOf(page().webView).getLastEvaluatedJavascript()));
        assertTrue(SocialSdk.getInstance().lastShare.startsWith("moment "));
    }

    @Test
    public void rewardVideosAnswerAfterTheVideo() {
        call("videoTask", "\"taskId\":\"6\",\"taskType\":\"daily\"");
        // There is no answer until the video ends; moving the clock by AdSdkManager.VIDEO_MS ends
        // it, and then "success" arrives and the server stores the task type under the adVideo6
        // path.
        assertNull(shadowOf(page().webView).getLastEvaluatedJavascript());
        advance(AdSdkManager.VIDEO_MS);
        waitFor(() -> answer("videoTask", "success").equals(shadowOf(page().webView).getLastEvaluatedJavascript()));
        assertEquals("daily", server.users.get(App.user().getAccessKey()).data.get("/shua-flowerv2/task/common/adVideo6"));

        call("sunshineAll", "");
        advance(AdSdkManager.VIDEO_MS);
        waitFor(() -> answer("sunshineAll", "success").equals(shadowOf(page().webView).getLastEvaluatedJavascript()));
        // After sunshineAll, the server-side sunshine count for this user is 30.
        assertEquals(30, server.users.get(App.user().getAccessKey()).sunshine);

        call("showRewardVideo", "");
        advance(AdSdkManager.VIDEO_MS);
        settle();
        // For showRewardVideo, one settle after the video is enough for the answer.
        assertEquals(answer("showRewardVideo", "success"), shadowOf(page().webView).getLastEvaluatedJavascript());
    }

    @Test
    public void rewardVideosFailWithoutTheAdAndPassWithAdsOff() {
        // After setUserProperty(null), each reward call answers "fail" immediately, with no video
        // and no clock advance; AdSdk.initIfNeeded is called before the ads-off part.
        AdSdkManager.getInstance().setUserProperty(null);
        assertEquals(answer("videoTask", "fail"), call("videoTask", "\"taskId\":\"6\",\"taskType\":\"daily\""));
        assertEquals(answer("sunshineAll", "fail"), call("sunshineAll", ""));
        assertEquals(answer("showRewardVideo", "fail"), call("showRewardVideo", ""));
        app.ad.AdSdk.initIfNeeded();

        // With adDisabled set, every reward call answers "success" at once without a video;
        // resetConf clears the flag after the test.
        VmConf.get().adDisabled = true;
        assertEquals(answer("videoTask", "success"), call("videoTask", "\"taskId\":\"6\",\"taskType\":\"daily\""));
        assertEquals(answer("sunshineAll", "success"), call("sunshineAll", ""));
        assertEquals(answer("showRewardVideo", "success"), call("showRewardVideo", ""));
    }

    @Test
    public void taskPageShowsItsRewards() {
        // Tapping the task tab brings HomeTask to the top, and the following calls are sent from
        // its webView.
        tap(activity.findViewById(R.id.tabTask));
        HomeTask task = (HomeTask) page();
        call("clickSecond", "\"gold\":\"15\"");
        // clickSecond with gold 15 shows "x15g" in a dialog; closing that dialog reloads the task
        // page once.
        assertEquals("x15g", ((android.widget.TextView) inDialog(R.id.tvRewardCount)).getText().toString());
        tap(inDialog(R.id.btnClose));
        assertEquals(1, shadowOf(task.webView).getReloadInvocations());

        call("taskOverlayComplete", "\"gold\":\"20\",\"doubleReward\":\"0\",\"isDiamond\":\"1\",\"ppbReward\":\"0\"");
        // isDiamond "1" decides which drawable the reward icon gets, checked by the resource id it
        // was created from.
        assertEquals(0x7f0c00af, shadowOf(((android.widget.ImageView) inDialog(R.id.ivRewardIcon)).getDrawable()).getCreatedFromResId());
        tap(inDialog(R.id.btnConfirm));
        call("taskOverlayComplete", "\"gold\":\"20\",\"doubleReward\":\"1\",\"isDiamond\":\"0\",\"child\":\"a\"");
        // doubleReward "1" with isDiamond "0" puts the gold count 20 after a text prefix in
        // tvReward.
        assertEquals("阳光20", ((android.widget.TextView) inDialog(R.id.tvReward)).getText().toString());
    }

    @Test
    public void signReminderTogglesInTheCalendar() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // With permissions granted, openSign toggles: the first call adds the sign event and
        // answers "true", the second removes it and answers "false".
        assertEquals(answer("openSign", "true"), call("openSign", "\"taskId\":\"2\""));
        assertTrue(CalendarHelper.hasEvent(CalendarHelper.SIGN_EVENT));
        assertEquals(answer("openSign", "false"), call("openSign", "\"taskId\":\"2\""));
        assertFalse(CalendarHelper.hasEvent(CalendarHelper.SIGN_EVENT));
    }

    @Test
    public void aRefusedCalendarSendsTheUserToSettings() {
        // Without a grant there is no answer at first and READ_CALENDAR is requested; a denial
        // delivered with request code 3001 shows the toast, starts the app-details settings screen
        // and adds no event.
        assertNull(call("openSign", "\"taskId\":\"2\""));
        assertEquals(Manifest.permission.READ_CALENDAR, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        advance(1000);
        activity.onRequestPermissionsResult(3001, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请在设置中打开淘新闻日历的权限后再添加日程", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(CalendarHelper.hasEvent(CalendarHelper.SIGN_EVENT));
    }

    @Test
    public void otherCallsAnswerAsWritten() {
        // hasImproveInstall answers "false"; taskComplete, showReward and text that is not JSON
        // get no answer, and showReward leaves no dialog showing.
        assertEquals(answer("hasImproveInstall", "false"), call("hasImproveInstall", ""));
        assertNull(call("taskComplete", "\"gold\":\"5\",\"type\":\"2_1\""));
        assertNull(js(page(), "not json"));
        assertNull(call("showReward", "\"type\":\"0\",\"count\":\"5\""));
        assertNull(topDialog());
    }
}

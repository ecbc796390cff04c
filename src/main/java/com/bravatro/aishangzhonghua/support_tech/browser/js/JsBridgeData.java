/*
 * Decodes a JSON command from a web page into a command name, a path and a params map, then
 * carries it out inside the hosting fragment. parse builds the instance, and handleBridgeCall
 * routes it through dispatchFunc. dispatchFunc opens pages, shows reward overlays or ad dialogs,
 * shares, toggles a calendar event or calls task APIs. Results go back to the page as strings such
 * as "success", "fail", "true" or "false" through the BridgeCallback, often later from an overlay,
 * ad or network callback. Reward-video commands hand their work to VideoTaskCallback and
 * SunshineTaskCallback, which keep the fragment and the callback until the reward arrives.
 * putParam and toJson2 build and serialize a command in the other direction.
 */
package com.bravatro.aishangzhonghua.support_tech.browser.js;

import android.text.TextUtils;

import core.android.base.callback.BridgeCallback;
import core.android.base.permission.PermissionCallback;
import core.android.base.permission.PermissionHelper;
import core.base.common.kit.StringUtils;
import core.android.base.util.GsonHolder;
import core.android.base.util.LogUtils;
import core.base.common.util.ToastUtils;
import app.main.game.ads.sdk.callback.AdCallback;
import app.main.game.ads.sdk.loader.AdDialog;
import app.main.game.ads.sdk.stats.AdStatistics;
import app.main.game.ui.support.AdConfig;
import app.main.game.ui.support.ClickGuard;
import app.overlay.reward.ProductionOverlay;
import app.overlay.reward.RankRegretOverlay;
import app.overlay.reward.RankRewardOverlay;
import app.overlay.reward.RewardDoubleOverlay;
import app.overlay.reward.RewardOverlay;
import app.overlay.reward.SunshineNotEnoughOverlay;
import app.overlay.reward.WheelOverlay;
import app.remote.api.TaskApi;
import app.remote.api.TurnApi;
import core.main.app.remote.observer.ApiObserver;
import app.report.Report;
import app.main.game.helper.ad.AdHelper;
import core.app.module.helper.tools.AssetUrls;
import core.main.app.support.helper.CalendarHelper;
import core.main.app.support.helper.ShareHelper;
import core.app.module.helper.tools.analytics.Analytics;
import core.sdk.install.InstallManager;

import com.android.base.controller.BaseFragment;
import com.android.base.proguard.Keep;
import com.bravatro.aishangzhonghua.controller.homes.HomeTask;
import com.bravatro.aishangzhonghua.controller.user.Login;
import com.bravatro.aishangzhonghua.game.fragment.FillCodeFragment;
import com.bravatro.aishangzhonghua.game.fragment.FragmentInviteMoney;
import com.bravatro.aishangzhonghua.game.fragment.HomeGame;
import com.bravatro.aishangzhonghua.game.fragment.HomeProfile;
import com.bravatro.aishangzhonghua.remote.model.VmResultString;
import com.bravatro.aishangzhonghua.remote.model.VmWheelData;
import com.bravatro.aishangzhonghua.support_tech.browser.BrowserManor;
import com.bravatro.aishangzhonghua.support_tech.browser.BrowserNoActionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * JS的命令解析
 *
 */
public class JsBridgeData implements Keep {

    public static final String TAG = "JsBridgeData";

    /**
     * Command name that dispatchFunc switches on; a null or empty value makes handleBridgeCall do
     * nothing.
     */
    public String func;

    public String path;

    /**
     * Named arguments from the JSON params object; stays null when the JSON has none, and then
     * getParam returns null for every name.
     */
    public Map<String, Object> params;

    /**
     * Malformed JSON is logged and replaced by an empty instance, whose null func makes
     * handleBridgeCall return at once.
     */
    public static JsBridgeData parse(String data) {
        JsBridgeData jsData;
        try {
            jsData = GsonHolder.parser().fromJson(data, JsBridgeData.class);
        } catch (Exception e) {
            LogUtils.d(e.toString());
            jsData = new JsBridgeData();
        }

        return jsData;
    }

    /**
     * Used by parse when decoding fails, and as a blank command to fill with putParam.
     */
    public JsBridgeData() {
    }

    /**
     * Sets only the command name; params stays null until putParam creates the map.
     */
    public JsBridgeData(String func) {
        this.func = func;
    }

    /**
     * @param callback JS用来接收数据的回调
     */
    public <F extends BaseFragment> void handleBridgeCall(final F fragment, BridgeCallback callback, JsBridgeData data) {
        // Also covers the empty instance that parse returns for bad JSON.
        if (StringUtils.isEmpty(func)) return;

        // Only these three runtime exceptions are swallowed: a missing param hit by toString() or
        // a String switch, a non-numeric string given to parseInt, and a non-String value cast to
        // String. Any other exception still reaches the caller, and the page gets no answer for a
        // command aborted here.
        try {
            dispatchFunc(fragment, callback, data);
        } catch (NullPointerException | NumberFormatException | ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断命令,分发执行
     */
    public final <F extends BaseFragment> void dispatchFunc(final F fragment, BridgeCallback callback, JsBridgeData data)
            throws NumberFormatException, NullPointerException, ClassCastException {
        // An unknown name matches no case, so nothing runs and the callback is never called. Only
        // closeCurPage accepts a null fragment; every other case that uses the fragment needs it
        // to be non-null.
        switch (func) {
            // 关闭当前页
            case "closeCurPage":
                if (fragment != null) {
                    fragment.close();
                }
                break;
            // 关闭商城
            case "closeMall":
                // refreshHomeGame acts only when the host is a HomeGame; any other fragment is
                // just closed.
                refreshHomeGame(fragment);
                fragment.close();
                break;
            case "clickSecond":
                // Ignored unless the host is a HomeTask; gold must be a String holding an integer,
                // and errors are caught right here.
                if (fragment instanceof HomeTask) {
                    try {
                        String gold = (String) getParam("gold");
                        ((HomeTask) fragment).onClickSecond(Integer.parseInt(gold));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "taskOverlayComplete":
                if (fragment instanceof HomeTask) {
                    String gold = (String) getParam("gold");
                    String doubleReward = (String) getParam("doubleReward");
                    String isDiamond = (String) getParam("isDiamond");
                    String ppbReward = (String) getParam("ppbReward");
                    // A missing or empty gold shows nothing and sends no reply.
                    if (!TextUtils.isEmpty(gold)) {
                        try {
                            int g = Integer.parseInt(gold);
                            // Only the exact string "0" picks the plain reward; any other
                            // doubleReward, null included, takes the double-reward path, which
                            // also reads child. isDiamond counts only when it parses to 1 ("1"
                            // true, "0" false); a missing isDiamond or ppbReward makes parseInt
                            // throw, which is caught below.
                            if ("0".equals(doubleReward)) {
                                ((HomeTask) fragment).showTaskReward(fragment, g, "", Integer.parseInt(isDiamond) == 1, Integer.parseInt(ppbReward));
                            } else {
                                String child = (String) getParam("child");
                                ((HomeTask) fragment).showTaskDoubleReward(g, "", child, Integer.parseInt(isDiamond) == 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // 分享
            case "callShareChannel":
                String channel = (String) getParam("channel");
                // A missing channel makes this String switch throw NullPointerException, which
                // handleBridgeCall swallows.
                switch (channel) {
                    // The four accepted channel values go straight to ShareHelper unchanged.
                    case "qq":
                    case "qzone":
                    case "wechat":
                    case "moment":
                        ShareHelper.share(fragment, channel);
                        break;
                    default:
                        // An unrecognised value is reported with the value appended to
                        // "channel_error", and nothing is shared.
                        Report.reportShare("share", "channel_error" + channel);
                }
                break;

            case "hasImproveInstall":
                // Replies at once with the string "true" or "false", not a boolean.
                callback.onCallBack(InstallManager.getInstance().hasImproveInstall() ? "true" : "false");
                break;

            case "openSign":
                String taskId = (String) getParam("taskId");
                // The reply depends on the permission request and is sent only from onGranted.
                PermissionHelper.requestCalendar(fragment.getHostActivity(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Works as a toggle: if the sign event is absent it is added and the reply
                        // is "true"; otherwise it is deleted and the reply is "false".
                        if (!CalendarHelper.hasEvent(CalendarHelper.SIGN_EVENT)) {
                            CalendarHelper.addEvent();
                            callback.onCallBack("true");
                        } else {
                            CalendarHelper.deleteEvent(CalendarHelper.SIGN_EVENT);
                            callback.onCallBack("false");
                        }
                    }

                    @Override
                    public void onDenied(boolean fast, boolean deny) {
                        // Only when both flags are false is a toast shown and this same callback
                        // handed to openSettings; in every other denial case the page gets no
                        // reply.
                        if (!fast && !deny) {
                            ToastUtils.show("请在设置中打开淘新闻日历的权限后再添加日程");
                            PermissionHelper.openSettings(fragment.getHostActivity(), 3002, this);
                        }
                    }
                });
                break;

            case "giveHelpShare":
                String url = (String) getParam("url");
                String desc = (String) getParam("desc");
                // A missing url, title or desc passes null to shareLink; a value that is not a
                // String throws ClassCastException.
                ShareHelper.shareLink(fragment, url, (String) getParam("title"), desc, 0);
                break;

            case "callNativeShare":
                // Uses a fixed channel and sends no reply to the page.
                ShareHelper.share(fragment, "wechat");
                break;

            case "callNativeShareMoments":
                // taskId is parsed before sharing, so a missing or non-numeric id aborts the
                // command before anything is shared or sent.
                int shareTaskId = Integer.parseInt(getParam("taskId").toString());
                ShareHelper.share(fragment, "moment");
                // onSuccess is the only override, so "success" is sent only after the share
                // request succeeds. The observer is given the fragment's disposables.
                TaskApi.getInstance().shareTask(shareTaskId).subscribe(new ApiObserver<VmResultString>(fragment.getDisposables()) {
                    @Override
                    public void onSuccess(VmResultString data) {
                        callback.onCallBack("success");
                    }
                });
                break;

            case "videoTask":
                // Both params are read before the ad check, so they must be present even when ads
                // are disabled.
                int videoTaskId = Integer.parseInt(getParam("taskId").toString());
                String videoTaskType = getParam("taskType").toString();
                // With ads disabled, the page is told "success" at once and no task request is
                // made.
                if (AdHelper.isAdDisabled()) {
                    callback.onCallBack("success");
                    return;
                }
                // After the reward, VideoTaskCallback reports the task and VideoTaskObserver
                // replies "success"; a failed ad replies "fail" through the fail listener.
                AdDialog videoDialog = AdDialog.create(fragment, "", 0, new VideoTaskCallback(this, videoTaskId, videoTaskType, fragment, callback), AdConfig.rewardVideo);
                videoDialog.setOnFailListener(message -> callback.onCallBack("fail"));
                videoDialog.show();
                break;

            case "showRewardVideo":
                if (!AdHelper.isAdDisabled()) {
                    // Unlike videoTask, "success" is sent straight from onReward with no server
                    // call, and is sent before the stats are recorded.
                    AdDialog rewardDialog = AdDialog.create(fragment, "", 0, new AdCallback() {
                        @Override
                        public void onReward() {
                            callback.onCallBack("success");
                            AdStatistics.record();
                            Analytics.trackVideo("");
                        }
                    }, AdConfig.rewardVideo);
                    rewardDialog.setOnFailListener(message -> callback.onCallBack("fail"));
                    rewardDialog.show();
                } else {
                    callback.onCallBack("success");
                }
                break;

            case "sunshineAll":
                if (!AdHelper.isAdDisabled()) {
                    // SunshineTaskCallback fetches sunshine data after the reward and replies only
                    // when that request succeeds.
                    AdDialog sunshineDialog = AdDialog.create(fragment, "", 0, new SunshineTaskCallback(this, fragment, callback), AdConfig.rewardVideo);
                    sunshineDialog.setOnFailListener(message -> callback.onCallBack("fail"));
                    sunshineDialog.show();
                } else {
                    callback.onCallBack("success");
                }
                break;

            case "getSunshine":
                SunshineNotEnoughOverlay
                        .create(fragment, integer -> {
                            // An overlay result of 0 is reported as "success"; any other value is
                            // reported as "fail".
                            if (integer == 0) {
                                callback.onCallBack("success");
                            } else {
                                callback.onCallBack("fail");
                            }
                        });
                break;

            case "showReward":
                // type and count must be numeric strings; "success" is sent whenever the overlay
                // runs its callback.
                RewardOverlay
                        .create(fragment,
                                Integer.parseInt(getParam("type").toString()),
                                Integer.parseInt(getParam("count").toString()),
                                Integer.parseInt(getParam("").toString()),
                                () -> {
                                    callback.onCallBack("success");
                                });
                break;

            case "rankReward":
                // All four values must parse as ints, otherwise the command aborts before the
                // overlay appears.
                int rank = Integer.parseInt(getParam("rank").toString());
                int sunshineCount = Integer.parseInt(getParam("sunshineCount").toString());
                int flowerId = Integer.parseInt(getParam("flowerId").toString());
                int flowerCount = Integer.parseInt(getParam("flowerCount").toString());
                RankRewardOverlay
                        .create(fragment, rank, sunshineCount, flowerId, flowerCount, () -> {
                            callback.onCallBack("success");
                        });
                break;

            case "rankRegret":
                int yesterdayRank = Integer.parseInt(getParam("rank").toString());
                int exp = Integer.parseInt(getParam("exp").toString());
                RankRegretOverlay
                        .create(fragment, yesterdayRank, exp, () -> {
                            callback.onCallBack("success");
                        });
                break;


            case "goto_Sow":
                int productType = Integer.parseInt(getParam("type").toString());
                int hasGold = Integer.parseInt(getParam("hasGold").toString());
                int gold = Integer.parseInt(getParam("gold").toString());
                // parseBoolean never throws: anything other than "true" in any letter case gives
                // false, but a missing guide still throws on toString().
                boolean guide = Boolean.parseBoolean(getParam("guide").toString());
                ProductionOverlay
                        .create(fragment, productType, hasGold, gold, guide, (state) -> {
                            // Only state 1 sends a reply; any other state leaves the page without
                            // an answer.
                            if (state == 1) {
                                callback.onCallBack("success");
                            }
                        });
                break;

            case "sunshineFall":
                // count is the only value taken from the page, and the other arguments are fixed.
                // State 0 replies "success"; anything else replies "fail".
                RewardDoubleOverlay.create(fragment, false, 2, Integer.parseInt(getParam("count").toString()), 0, (state) -> {
                    if (state == 0) {
                        callback.onCallBack("success");
                    } else {
                        callback.onCallBack("fail");
                    }
                });
                break;

            case "showLucky":
                // When ClickGuard reports a fast click, the command returns before any wheel
                // request is made.
                if (ClickGuard.isFastClick()) return;
                TurnApi.getInstance().getWheelData().subscribe(new ApiObserver<VmWheelData>(fragment.getDisposables()) {
                    @Override
                    public void onSuccess(VmWheelData data) {
                        WheelOverlay
                                .create(fragment, data)
                                .setCallback(() -> {
                                    // When the wheel's callback runs, only a HomeGame host is
                                    // refreshed, and the page gets no reply.
                                    if (fragment instanceof HomeGame) {
                                        ((HomeGame) fragment).refresh();
                                    }
                                });
                    }
                });
                break;

            case "showProfile":
                fragment.startFragment(HomeProfile.newInstance());
                break;

            case "showWithdraw":
                // 商城
                Analytics.trackWithdraw("", "");
                // Tracks the event with empty arguments, then opens mall.html from AssetUrls in
                // the browser without an action bar.
                fragment.startFragment(BrowserNoActionBar.newInstance(AssetUrls.url("mall.html")));
                break;

            case "goto_cash_record":
                // 提现
                fragment.startFragment(BrowserNoActionBar.newInstance(AssetUrls.url("record.html")));
                break;

            case "showInviteProfit":
                fragment.startFragment(FragmentInviteMoney.newInstance());
                break;

            case "backLastPage":
                // Has the same effect as closeCurPage, but needs a non-null fragment.
                fragment.close();
                break;

            case "open-web":
                String webUrl = (String) getParam("url");
                // The url goes through unchanged, so a missing url passes null to newInstance.
                fragment.startFragment(BrowserManor.newInstance(webUrl));
                break;

            case "open-web-no-actionbar":
                String pageUrl = (String) getParam("url");
                fragment.startFragment(BrowserNoActionBar.newInstance(pageUrl));
                break;

            case "wechatlogin":
                final BaseFragment login = Login.newInstance();
                login.setResultListener((r) -> {
                    // Reloads only after a successful login, and only when the host is a
                    // BrowserManor.
                    if (r.isSuccess() && fragment instanceof BrowserManor) {
                        ((BrowserManor) fragment).reload();
                    }
                });
                fragment.startFragment(login);
                break;

            case "taskComplete":
                int taskGold = Integer.parseInt(getParam("gold").toString());
                String type = getParam("type").toString();
                switch (type) {
                    case "2_1":
                        break;
                    case "2_2":
                        break;
                    case "2_3":
                        break;
                    case "2_4":
                        break;
                    case "2_5":
                        break;
                    case "2_6":
                        break;
                    case "3_1":
                        break;
                    case "3_2":
                        break;
                    default:
                        break;
                }
                break;

            case "goto_invokeCode":
                // 填写邀请码
                fragment.startFragment(FillCodeFragment.newInstance(() -> {
                    callback.onCallBack("success");
                }));
                break;

            case "goto_calendar":
                fragment.startFragment(BrowserNoActionBar.newInstance(AssetUrls.url("punchCard.html")));
                break;

            case "goRecord":
                // Opens the same record.html as goto_cash_record, but in BrowserManor rather than
                // the browser without an action bar.
                fragment.startFragment(BrowserManor.newInstance(AssetUrls.url("record.html")));
                break;
        }
    }

    /**
     * Used by closeMall; does nothing for any fragment that is not a HomeGame, null included.
     */
    public final <F extends BaseFragment> void refreshHomeGame(F fragment) {
        if (fragment instanceof HomeGame) {
            ((HomeGame) fragment).refresh();
        }
    }

    /**
     * Returns null both when params is absent and when the name is missing. Callers that call
     * toString() on the result therefore throw NullPointerException in either case.
     */
    public Object getParam(String name) {
        if (params != null) {
            return params.get(name);
        }
        return null;
    }

    /**
     * Creates the map on first use and returns this for chaining, e.g. new
     * JsBridgeData("f").putParam("a", 1).putParam("b", 2). Putting an existing name replaces its
     * old value.
     */
    public JsBridgeData putParam(String name, Object param) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.put(name, param);
        return this;
    }

    /**
     * Serializes func, path and params with GsonHolder's serializer; on failure the error is
     * logged and an empty string is returned instead of null.
     */
    public String toJson2() {
        String result = "";
        try {
            result = GsonHolder.serializer().toJson(this);
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return result;
    }
}

package com.bravatro.aishangzhonghua.support_tech.browser.js;

import android.text.TextUtils;

import core.android.base.callback.BridgeCallback;
import core.android.base.permission.BindingCreator;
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

    public String func;

    public String path;

    public Map<String, Object> params;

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

    public JsBridgeData() {
    }

    public JsBridgeData(String func) {
        this.func = func;
    }

    /**
     * @param callback JS用来接收数据的回调
     */
    public <F extends BaseFragment> void handleBridgeCall(final F fragment, BridgeCallback callback, JsBridgeData data) {
        if (StringUtils.isEmpty(func)) return;

        try {
            dispatchFunc(fragment, callback, data);
        } catch (NullPointerException | NumberFormatException | ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断命令,分发执行
     */
    public final <F extends BaseFragment> void dispatchFunc(final F F, BridgeCallback callback, JsBridgeData data)
            throws NumberFormatException, NullPointerException, ClassCastException {
        switch (func) {
            // 关闭当前页
            case "closeCurPage":
                if (F != null) {
                    F.close();
                }
                break;
            // 关闭商城
            case "closeMall":
                refreshHomeGame(F);
                F.close();
                break;
            case "clickSecond":
                if (F instanceof HomeTask) {
                    try {
                        String gold = (String) getParam("gold");
                        ((HomeTask) F).onClickSecond(Integer.parseInt(gold));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "taskOverlayComplete":
                if (F instanceof HomeTask) {
                    String gold = (String) getParam("gold");
                    String doubleReward = (String) getParam("doubleReward");
                    String isDiamond = (String) getParam("isDiamond");
                    String ppbReward = (String) getParam("ppbReward");
                    if (!TextUtils.isEmpty(gold)) {
                        try {
                            int g = Integer.parseInt(gold);
                            if ("0".equals(doubleReward)) {
                                ((HomeTask) F).showTaskReward(F, g, "", Integer.parseInt(isDiamond) == 1, Integer.parseInt(ppbReward));
                            } else {
                                String child = (String) getParam("child");
                                ((HomeTask) F).showTaskDoubleReward(g, "", child, Integer.parseInt(isDiamond) == 1);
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
                switch (channel) {
                    case "qq":
                    case "qzone":
                    case "wechat":
                    case "moment":
                        ShareHelper.share(F, channel);
                        break;
                    default:
                        Report.reportShare("share", "channel_error" + channel);
                }
                break;

            case "hasImproveInstall":
                callback.onCallBack(InstallManager.getInstance().hasImproveInstall() ? "true" : "false");
                break;

            case "openSign":
                String taskId = (String) getParam("taskId");
                final F fragment = F;
                PermissionHelper.requestCalendar(F.getHostActivity(), new BindingCreator() {
                    @Override
                    public void onGranted() {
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
                        if (!fast && !deny) {
                            ToastUtils.show("请在设置中打开淘新闻日历的权限后再添加日程");
                            PermissionHelper.openSettings(fragment.getHostActivity(), 3002, this);
                        }
                    }
                });
                break;

            case "giveHelpShare":
                String url = (String) getParam("url");
                String title = (String) getParam("desc");
                ShareHelper.shareLink(F, url, (String) getParam("title"), title, 0);
                break;

            case "callNativeShare":
                ShareHelper.share(F, "wechat");
                break;

            case "callNativeShareMoments":
                int taskId_ = Integer.parseInt(getParam("taskId").toString());
                ShareHelper.share(F, "moment");
                TaskApi.getInstance().shareTask(taskId_).subscribe(new ApiObserver<VmResultString>(F.getDisposables()) {
                    @Override
                    public void onSuccess(VmResultString data) {
                        callback.onCallBack("success");
                    }
                });
                break;

            case "videoTask":
                int taskId1 = Integer.parseInt(getParam("taskId").toString());
                String taskType1 = getParam("taskType").toString();
                if (AdHelper.isAdDisabled()) {
                    callback.onCallBack("success");
                    return;
                }
                String title1 = "";
                AdDialog dialog1 = AdDialog.create(F, title1, 0, new VideoTaskCallback(this, taskId1, taskType1, F, callback), AdConfig.rewardVideo);
                dialog1.setOnFailListener(message -> callback.onCallBack("fail"));
                dialog1.show();
                break;

            case "showRewardVideo":
                if (!AdHelper.isAdDisabled()) {
                    String title2 = "";
                    AdDialog dialog2 = AdDialog.create(F, title2, 0, new AdCallback() {
                        @Override
                        public void onReward() {
                            callback.onCallBack("success");
                            AdStatistics.record();
                            Analytics.trackVideo("");
                        }
                    }, AdConfig.rewardVideo);
                    dialog2.setOnFailListener(message -> callback.onCallBack("fail"));
                    dialog2.show();
                } else {
                    callback.onCallBack("success");
                }
                break;

            case "sunshineAll":
                if (!AdHelper.isAdDisabled()) {
                    String title3 = "";
                    AdDialog dialog3 = AdDialog.create(F, title3, 0, new SunshineTaskCallback(this, F, callback), AdConfig.rewardVideo);
                    dialog3.setOnFailListener(message -> callback.onCallBack("fail"));
                    dialog3.show();
                } else {
                    callback.onCallBack("success");
                }
                break;

            case "getSunshine":
                SunshineNotEnoughOverlay
                        .create(F, integer -> {
                            if (integer == 0) {
                                callback.onCallBack("success");
                            } else {
                                callback.onCallBack("fail");
                            }
                        });
                break;

            case "showReward":
                RewardOverlay
                        .create(F,
                                Integer.parseInt(getParam("type").toString()),
                                Integer.parseInt(getParam("count").toString()),
                                Integer.parseInt(getParam("").toString()),
                                () -> {
                                    callback.onCallBack("success");
                                });
                break;

            case "rankReward":
                int rank = Integer.parseInt(getParam("rank").toString());
                int sunshineCount = Integer.parseInt(getParam("sunshineCount").toString());
                int flowerId = Integer.parseInt(getParam("flowerId").toString());
                int flowerCount = Integer.parseInt(getParam("flowerCount").toString());
                RankRewardOverlay
                        .create(F, rank, sunshineCount, flowerId, flowerCount, () -> {
                            callback.onCallBack("success");
                        });
                break;

            case "rankRegret":
                int regret = Integer.parseInt(getParam("rank").toString());
                int exp = Integer.parseInt(getParam("exp").toString());
                RankRegretOverlay
                        .create(F, regret, exp, () -> {
                            callback.onCallBack("success");
                        });
                break;


            case "goto_Sow":
                int good_type = Integer.parseInt(getParam("type").toString());
                int good_id = Integer.parseInt(getParam("hasGold").toString());
                int gold_id = Integer.parseInt(getParam("gold").toString());
                boolean guide = Boolean.parseBoolean(getParam("guide").toString());
                ProductionOverlay
                        .create(F, good_type, good_id, gold_id, guide, (state) -> {
                            if (state == 1) {
                                callback.onCallBack("success");
                            }
                        });
                break;

            case "sunshineFall":
                RewardDoubleOverlay.create(F, false, 2, Integer.parseInt(getParam("count").toString()), 0, (state) -> {
                    if (state == 0) {
                        callback.onCallBack("success");
                    } else {
                        callback.onCallBack("fail");
                    }
                });
                break;

            case "showLucky":
                if (ClickGuard.isFastClick()) return;
                final F current = F;
                TurnApi.getInstance().getWheelData().subscribe(new ApiObserver<VmWheelData>(F.getDisposables()) {
                    @Override
                    public void onSuccess(VmWheelData data) {
                        WheelOverlay
                                .create(current, data)
                                .setCallback(() -> {
                                    if (current instanceof HomeGame) {
                                        ((HomeGame) current).refresh();
                                    }
                                });
                    }
                });
                break;

            case "showProfile":
                F.startFragment(HomeProfile.newInstance());
                break;

            case "showWithdraw":
                // 商城
                Analytics.trackWithdraw("", "");
                F.startFragment(BrowserNoActionBar.newInstance(AssetUrls.url("mall.html")));
                break;

            case "goto_cash_record":
                // 提现
                F.startFragment(BrowserNoActionBar.newInstance(AssetUrls.url("record.html")));
                break;

            case "showInviteProfit":
                F.startFragment(FragmentInviteMoney.newInstance());
                break;

            case "backLastPage":
                F.close();
                break;

            case "open-web":
                String url0 = (String) getParam("url");
                F.startFragment(BrowserManor.newInstance(url0));
                break;

            case "open-web-no-actionbar":
                String pageUrl = (String) getParam("url");
                F.startFragment(BrowserNoActionBar.newInstance(pageUrl));
                break;

            case "wechatlogin":
                final BaseFragment fragment00 = Login.newInstance();
                fragment00.setResultListener((r) -> {
                    if (r.isSuccess() && F instanceof BrowserManor) {
                        ((BrowserManor) F).reload();
                    }
                });
                F.startFragment(fragment00);
                break;

            case "taskComplete":
                int gold_ = Integer.parseInt(getParam("gold").toString());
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
                F.startFragment(FillCodeFragment.newInstance(() -> {
                    callback.onCallBack("success");
                }));
                break;

            case "goto_calendar":
                F.startFragment(BrowserNoActionBar.newInstance(AssetUrls.url("punchCard.html")));
                break;

            case "goRecord":
                F.startFragment(BrowserManor.newInstance(AssetUrls.url("record.html")));
                break;
        }
    }

    public final <F extends BaseFragment> void refreshHomeGame(F F) {
        if (F instanceof HomeGame) {
            ((HomeGame) F).refresh();
        }
    }

    public Object getParam(String name) {
        if (params != null) {
            return params.get(name);
        }
        return null;
    }

    public JsBridgeData putParam(String name, Object param) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.put(name, param);
        return this;
    }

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

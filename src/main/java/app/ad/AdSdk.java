/*
 * Configures the shared AdSdkManager with app identity, the current user's access key and id,
 * environment flags and location, and picks an AdStrategy from a numeric ad type. initIfNeeded
 * runs init only while the manager lacks a context or a user property. updateUserProperty
 * refreshes the user fields on the stored property, or runs init when none is stored. Strategy
 * lookup does not depend on initialization.
 */
package app.ad;

import android.content.Context;

import adsdk.AdSdkManager;
import adsdk.log.AdLog;
import app.ad.strategy.AdStrategy;
import app.ad.strategy.AdType1Strategy;
import app.ad.strategy.AdType2Strategy;
import app.ad.strategy.AdType3Strategy;
import app.helper.LocationHelper;
import base.channel.Channel;
import base.config.AppConfig;
import base.http.Env;
import core.base.common.kit.StringUtils;
import core.android.base.util.LogUtils;
import core.base.common.util.ToastUtils;

import com.android.base.application.BaseApp;
import com.meltezo.adsdkgroup.hit.UserProperty;
import com.bravatro.aishangzhonghua.application.App;
import com.tencent.bugly.crashreport.CrashReport;

public class AdSdk {

    /**
     * Ready needs both a context and a UserProperty. If init fails after the manager's own init
     * but before setUserProperty, this stays false, so initIfNeeded will run init again.
     */
    public static boolean isReady() {
        Context c = AdSdkManager.getInstance().getContext();
        UserProperty ua = AdSdkManager.getInstance().getUserProperty();
        return c != null && ua != null;
    }

    /**
     * Same as newStrategy, but an unmatched type also shows a configuration-error toast and writes
     * a log line. The null is still returned, so callers must check it.
     */
    public static AdStrategy getAdapter(int adType) {
        AdStrategy adapter = newStrategy(adType);
        if (adapter == null) {
            ToastUtils.show("配置错误!");
            LogUtils.log("广告配置错误，adType 匹配不上！！！");
        }
        return adapter;
    }

    /**
     * Types 1, 2 and 3 each get a fresh instance per call; any other value, such as 0 or 4, falls
     * through the switch and yields null.
     */
    public static AdStrategy newStrategy(int adType) {
        AdStrategy adapter = null;
        switch (adType) {
            case 1:
                adapter = new AdType1Strategy();
                break;
            case 2:
                adapter = new AdType2Strategy();
                break;
            case 3:
                adapter = new AdType3Strategy();
                break;
        }
        return adapter;
    }

    public static void initIfNeeded() {
        if (!isReady()) {
            init();
        }
    }

    public static void init() {
        // Any exception here, such as a NumberFormatException when App.userId() is not numeric,
        // skips the rest of the setup and is reported to the crash reporter. An empty getUserId()
        // gives user id 0, while "12345" gives 12345.
        try {
            // 初始化工作
            AdSdkManager.getInstance().init(BaseApp.instance(), App.user().getAccessKey(), AppConfig.getInstance().getAppId(), AppConfig.getInstance().getAppKey());

            // 是否是测试环境
            AdSdkManager.getInstance().setTestMode(!StringUtils.equals(Env.current(), "production"));

            // 用户属性
            UserProperty ua = new UserProperty.Builder()
                    .setAppid(AppConfig.getInstance().getAppId())
                    .setUserid(StringUtils.isNotEmpty(App.user().getUserId()) ? Long.parseLong(App.userId()) : 0)
                    .setActiveChannel(Channel.activeChannel)
                    .setAnonymous(App.isAnonymous())
                    .setFilterRegion(false)
                    .setVestPackge("com.bravatro.aishangzhonghua")
                    .setProduct(AppConfig.getInstance().getProduct())
                    .setLocation(new Double[]{LocationHelper.getLatitude(), LocationHelper.getLongitude()}).build();

            AdSdkManager.getInstance().setUserProperty(ua);

            AdSdkManager.getInstance().setChannel(AppConfig.getInstance().getChannel());
            AdSdkManager.getInstance().setVersionName(AppConfig.getInstance().getVersionName());
            AdSdkManager.getInstance().setVersionCode(AppConfig.getInstance().getVersionCode());
            AdSdkManager.getInstance().setDeviceId(AppConfig.getInstance().getDeviceId());

            if (Env.isDev() || Env.isTest()) {
                // This is only switched on here and never back off, so a later init does not reset
                // it.
                AdLog.debug = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new RuntimeException("广告sdk初始化错误" + e));
        }

    }

    /**
     * Unlike init, a failure here is only printed and not reported. The stored property is changed
     * in place and set again, and the access key and device id are read again.
     */
    public static void updateUserProperty() {
        try {
            UserProperty ua = AdSdkManager.getInstance().getUserProperty();
            if (ua == null) {
                init();
            } else {
                ua.setUserid(StringUtils.isNotEmpty(App.user().getUserId()) ? Long.parseLong(App.userId()) : 0);
                AdSdkManager.getInstance().setUserProperty(ua);
                AdSdkManager.getInstance().setAccessKey(App.user().getAccessKey());
                AdSdkManager.getInstance().setDeviceId(AppConfig.getInstance().getDeviceId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

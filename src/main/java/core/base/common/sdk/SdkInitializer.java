package core.base.common.sdk;

import android.content.Context;

import app.ad.AdSdk;
import base.config.AppConfig;
import core.sdk.install.InstallManager;

import com.bytedance.embedapplog.AppLog;

/**
 * Starts the SDKs: analytics and ads, and at the app's start the install attribution too.
 */
public class SdkInitializer {

    public static void init(Context context, boolean appStart) {
        AppLog.init(context, AppConfig.getInstance().getAppId());
        if (appStart) {
            InstallManager.getInstance().init(context);
        }
        AdSdk.initIfNeeded();
    }
}

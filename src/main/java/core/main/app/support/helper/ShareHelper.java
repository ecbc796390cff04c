package core.main.app.support.helper;

import base.config.AppConfig;
import core.base.common.util.ToastUtils;
import social.SocialSdk;

import com.android.base.controller.BaseFragment;

/**
 * Shares to WeChat (chat or moments) and QQ (chat or qzone) through their SDKs.
 */
public class ShareHelper {

    /** shareLink's scene: 0 a WeChat chat, 1 moments, 2 a QQ chat, 3 qzone. */
    private static final String[] SCENES = {"wechat", "moment", "qq", "qzone"};

    /**
     * Shares the app's invitation link.
     */
    public static void share(BaseFragment fragment, String channel) {
        AppConfig config = AppConfig.getInstance();
        shareTo(fragment, channel, config.get("shareUrl"), config.get("shareTitle"), config.get("shareDesc"));
    }

    public static void shareLink(BaseFragment fragment, String url, String title, String desc, int scene) {
        shareTo(fragment, SCENES[scene], url, title, desc);
    }

    private static void shareTo(BaseFragment fragment, String channel, String url, String title, String desc) {
        SocialSdk.getInstance().share(fragment.getHostActivity(), channel, url, title, desc, (ok, message) -> {
            if (!ok) {
                ToastUtils.show(message);
            }
        });
    }
}

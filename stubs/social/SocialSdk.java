package social;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the WeChat and QQ SDKs (sign-in and share need those apps on the device; they are
 * not rebuilt here). Sign-in answers with a fresh authorisation code, as WeChat does once the user
 * agrees; a share is kept as the last one sent and reported done.
 */
public class SocialSdk {

    public interface Callback {
        void onResult(boolean ok, String value);
    }

    private static final SocialSdk INSTANCE = new SocialSdk();
    private final Handler handler = new Handler(Looper.getMainLooper());
    public String lastShare;

    public static SocialSdk getInstance() {
        return INSTANCE;
    }

    public void signIn(Activity activity, Callback callback) {
        String code = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        handler.post(() -> callback.onResult(true, code));
    }

    public void share(Activity activity, String channel, String url, String title, String desc, Callback callback) {
        lastShare = channel + " " + url + " " + title + " " + desc;
        handler.post(() -> callback.onResult(true, channel));
    }
}

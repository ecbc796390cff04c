/*
 * A single shared instance holds what init and the setters store. Of those values, only the
 * context and the user property decide whether loadFeed and showRewardVideo serve anything. Both
 * methods deliver every result, failures included, through a main-looper Handler, so listeners run
 * on the main thread after the call has returned. The full-screen video dialog cannot be
 * cancelled, and onReward arrives when it closes after VIDEO_MS, 5000 ms.
 */
package adsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adsdk.player.VideoPlayerView;
import com.meltezo.adsdkgroup.hit.UserProperty;

/**
 * Stand-in for the ad SDK (an ad network is not rebuilt here). It keeps what the app configures,
 * and serves plain ads: a feed ad is a view that shows "AD" with a close button, a reward video is
 * a full-screen "AD" that counts down and grants the reward when it ends. Until init and a user
 * property it serves nothing: every request fails.
 */
public class AdSdkManager {

    public static final long VIDEO_MS = 5000;

    public interface FeedListener {
        void onLoaded(FeedAd ad);

        void onFailed(String reason);

        void onClosed();
    }

    public interface RewardListener {
        void onReward();

        void onFailed(String reason);
    }

    public static class FeedAd {
        private final View view;

        FeedAd(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }

        public void resume() {
        }

        public void destroy() {
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    private static final AdSdkManager INSTANCE = new AdSdkManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private UserProperty userProperty;
    private String accessKey;
    private String appId;
    private String appKey;
    private boolean testMode;
    private String channel;
    private String versionName;
    private int versionCode;
    private String deviceId;

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String accessKey, String appId, String appKey) {
        this.context = context;
        this.accessKey = accessKey;
        this.appId = appId;
        this.appKey = appKey;
    }

    public Context getContext() {
        return context;
    }

    public UserProperty getUserProperty() {
        return userProperty;
    }

    public void setUserProperty(UserProperty userProperty) {
        this.userProperty = userProperty;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    private String notReady() {
        return context == null || userProperty == null ? "ad sdk not initialized" : null;
    }

    public void loadFeed(Context context, String slot, int widthDp, int heightDp, FeedListener listener) {
        String error = notReady();
        if (error != null) {
            handler.post(() -> listener.onFailed(error));
            return;
        }
        LinearLayout view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
        TextView label = new TextView(context);
        label.setText("AD " + slot);
        label.setTextColor(Color.BLACK);
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.BLACK);
        close.setContentDescription("ad_close");
        view.addView(label);
        view.addView(close);
        FeedAd ad = new FeedAd(view);
        close.setOnClickListener(v -> {
            ad.destroy();
            listener.onClosed();
        });
        handler.post(() -> listener.onLoaded(ad));
    }

    public void showRewardVideo(Activity activity, String slot, String title, RewardListener listener) {
        String error = notReady();
        if (error != null) {
            handler.post(() -> listener.onFailed(error));
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        VideoPlayerView player = new VideoPlayerView(activity);
        player.setText("AD " + title);
        dialog.setContentView(player);
        dialog.setCancelable(false);
        dialog.show();
        handler.postDelayed(() -> {
            dialog.dismiss();
            listener.onReward();
        }, VIDEO_MS);
    }
}

/*
 * Plays a reward video for a slot through the ad SDK from a fragment's host activity; it shows no
 * dialog of its own. create stores the fragment, title, callback and slot, setOnFailListener
 * optionally adds a failure handler, and show hands the request to the SDK. A finished video calls
 * the callback's onReward. A failure goes to the failure handler if one was set, and is otherwise
 * shown as a toast.
 */
package app.main.game.ads.sdk.loader;

import adsdk.AdSdkManager;
import app.base.core.util.ValueCallback;
import app.main.game.ads.sdk.callback.AdCallback;
import core.base.common.util.ToastUtils;

import com.android.base.controller.BaseFragment;

/**
 * Plays a reward video of a slot; its callback is told when the video has been watched.
 */
public class AdDialog {

    private BaseFragment fragment;
    private String title;
    private AdCallback callback;
    private String slot;
    private ValueCallback<String> onFail;

    public static AdDialog create(BaseFragment fragment, String title, int type, AdCallback callback, String slot) {
        AdDialog dialog = new AdDialog();
        dialog.fragment = fragment;
        dialog.title = title;
        dialog.callback = callback;
        dialog.slot = slot;
        return dialog;
    }

    /**
     * Returns this for chaining, as in create(...).setOnFailListener(...).show().
     */
    public AdDialog setOnFailListener(ValueCallback<String> listener) {
        onFail = listener;
        return this;
    }

    public void show() {
        // The host activity is set in the fragment's onAttach, so show must be called after the
        // fragment is attached.
        AdSdkManager.getInstance().showRewardVideo(fragment.getHostActivity(), slot, title, new AdSdkManager.RewardListener() {
            @Override
            public void onReward() {
                callback.onReward();
            }

            @Override
            public void onFailed(String reason) {
                if (onFail != null) {
                    onFail.call(reason);
                } else {
                    ToastUtils.show(reason);
                }
            }
        });
    }
}

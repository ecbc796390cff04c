/*
 * Loads a feed ad of a given size for a slot and puts its view into a container as the only child.
 * Callers go through create, the optional onLoaded, onFailed and onClose listeners, and then load.
 * resume and destroy follow the page's lifecycle. The destroyed flag lets destroy win over a load
 * still in flight: an ad that arrives afterwards is destroyed at once and never shown, and later
 * failures are dropped.
 */
package app.main.game.ads.sdk.loader;

import android.view.View;
import android.view.ViewGroup;

import adsdk.AdSdkManager;
import app.base.core.util.ValueCallback;

import com.android.base.controller.BaseFragment;

/**
 * Puts a feed ad of a slot into its container.
 */
public class AdLoader {

    private BaseFragment fragment;
    private ViewGroup container;
    private String slot;
    private int width;
    private int height;
    private ValueCallback<View> onLoaded;
    private ValueCallback<String> onFailed;
    private ValueCallback<Integer> onClose;
    /**
     * The ad on screen; null until a load succeeds, and null again after destroy.
     */
    private AdSdkManager.FeedAd ad;
    /**
     * Set only by destroy and never reset, so a destroyed loader stays inert.
     */
    private boolean destroyed;

    public static AdLoader create(BaseFragment fragment, String tip, int type, ViewGroup container, String slot, int width, int height) {
        AdLoader loader = new AdLoader();
        loader.fragment = fragment;
        loader.container = container;
        loader.slot = slot;
        loader.width = width;
        loader.height = height;
        return loader;
    }

    public AdLoader onLoaded(ValueCallback<View> listener) {
        onLoaded = listener;
        return this;
    }

    public AdLoader onFailed(ValueCallback<String> listener) {
        onFailed = listener;
        return this;
    }

    public AdLoader onClose(ValueCallback<Integer> listener) {
        onClose = listener;
        return this;
    }

    /**
     * Returns at once; the listeners fire when the SDK answers.
     */
    public AdLoader load() {
        AdSdkManager.getInstance().loadFeed(fragment.getHostActivity(), slot, width, height, new AdSdkManager.FeedListener() {
            @Override
            public void onLoaded(AdSdkManager.FeedAd feedAd) {
                if (destroyed) {
                    feedAd.destroy();
                    return;
                }
                ad = feedAd;
                // Clears whatever the container held, such as an earlier ad, so only this ad's
                // view is shown.
                container.removeAllViews();
                container.addView(feedAd.getView());
                if (onLoaded != null) onLoaded.call(feedAd.getView());
            }

            @Override
            public void onFailed(String reason) {
                if (!destroyed && onFailed != null) onFailed.call(reason);
            }

            @Override
            public void onClosed() {
                // A close empties the container whether or not the loader was destroyed, and
                // reports 0 to onClose.
                container.removeAllViews();
                if (onClose != null) onClose.call(0);
            }
        });
        return this;
    }

    public void resume() {
        // Does nothing before an ad has loaded or after destroy.
        if (ad != null) ad.resume();
    }

    public void destroy() {
        // Set first, so a load that answers later is dropped rather than shown.
        destroyed = true;
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }
}

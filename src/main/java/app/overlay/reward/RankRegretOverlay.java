/*
 * Shows a non-cancelable notice that puts yesterday's rank and the current rank into one styled
 * line, plus a feed ad outside audit mode. Constructing it shows it immediately. The close and
 * confirm buttons both just dismiss. The dismiss callback runs the caller's callback before
 * destroying the ad, so the caller hears about every closing, whichever button caused it.
 */
package app.overlay.reward;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.core.view.ViewUtils;
import app.base.core.util.ActionCallback;
import app.base.core.util.ActivityUtils;
import app.base.core.binding.BindingCreator;
import app.main.game.ui.support.AdConfig;
import app.main.game.helper.ad.AdHelper;
import app.main.game.ads.sdk.loader.AdLoader;

import com.android.base.controller.BaseFragment;
import com.android.base.view.ViewBindingOverlay;
import com.bravatro.aishangzhonghua.databinding.OverlayRankRegretBinding;
import com.bravatro.aishangzhonghua.game.utils.SpanUtils;

import java.util.Objects;

public class RankRegretOverlay implements BindingCreator<OverlayRankRegretBinding> {

    /**
     * Called without a null check on dismiss, so it must not be null.
     */
    public ActionCallback callback;
    public ViewBindingOverlay overlay;
    public OverlayRankRegretBinding binding;
    public BaseFragment fragment;

    public int rank;
    public int yesterdayRank;

    public String tip = "";
    public ViewGroup container;
    public AdLoader adController;

    public static RankRegretOverlay create(@NonNull BaseFragment fragment, int yesterdayRank, int rank, ActionCallback callback) {
        return new RankRegretOverlay(fragment, yesterdayRank, rank, callback);
    }

    public RankRegretOverlay(@NonNull BaseFragment fragment, int yesterdayRank, int rank, ActionCallback callback) {
        this.fragment = fragment;
        this.yesterdayRank = yesterdayRank;
        this.rank = rank;
        this.callback = callback;

        // show runs from the constructor; if the fragment is not alive, nothing appears and the
        // callback never fires.
        show();
    }

    /**
     * Nulling overlay makes a second call, such as a quick double tap, a no-op.
     */
    public final void dismiss() {
        if (overlay != null) {
            overlay.dismiss();
            overlay = null;
        }
    }

    @Override
    public OverlayRankRegretBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = OverlayRankRegretBinding.inflate(inflater, container, false);
        return binding;
    }

    @SuppressLint({"DefaultLocale", ""})
    public void show() {
        if (ActivityUtils.isAlive(fragment)) {
            overlay = ViewBindingOverlay.create(this)
                    .setCancelable(false)
                    .setOnViewCreated((ov, v) -> {

                        int textColor = Color.parseColor("");

                        // The color and 24 font size settings follow the appends of the two rank
                        // numbers, giving those numbers their highlight within the line.
                        SpanUtils.with(binding.rankText)
                                .append("您的昨日排名为")
                                .append(String.valueOf(yesterdayRank))
                                .setForegroundColor(textColor)
                                .setFontSize(24, true)
                                .append("")
                                .append(String.format("", rank))
                                .setForegroundColor(textColor)
                                .setFontSize(24, true)
                                .append("\n就可以进入榜单了")
                                .create();

                        container = binding.adLayout.container;
                        // The ad title, background, label and tag appear only once an ad loads and
                        // are hidden on failure, so no empty ad frame stays on screen.
                        if (!AdHelper.isAuditMode()) {
                            AdLoader adLoad = AdLoader.create(fragment, tip, 0, container, AdConfig.feedAd, 310, 218);
                            adLoad.onLoaded(data -> {
                                ViewUtils.visible(binding.adTitle, binding.adBackground, binding.adLabel, binding.adTag);
                            });
                            adLoad.onFailed(reason -> {
                                ViewUtils.gone(binding.adTitle, binding.adBackground, binding.adLabel, binding.adTag);
                            });
                            adController = adLoad.load();
                        }

                        // One listener is shared by both buttons, so close and confirm behave the
                        // same.
                        View.OnClickListener clickOp = v2 -> dismiss();
                        binding.closeButton.setOnClickListener(clickOp);
                        binding.confirmButton.setOnClickListener(clickOp);
                    })
                    .setOnResume(() -> {
                        if (adController != null) {
                            adController.resume();
                        }
                    })
                    .setOnDismiss(() -> {
                        // The caller's callback runs first; the ad is then destroyed and nulled so
                        // a later onResume skips it.
                        callback.call();
                        if (adController != null) {
                            adController.destroy();
                            adController = null;
                        }
                    });
            overlay.show(Objects.requireNonNull(fragment.getActivity()));
        }
    }
}

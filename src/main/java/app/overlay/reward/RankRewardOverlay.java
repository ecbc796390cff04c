/*
 * Shows a non-cancelable dialog for the user's ranking. The constructor stores the rank, points,
 * reward and rank type, then calls show() right away. show() builds a ViewBindingOverlay whose
 * content comes from createBinding. Once the views exist, the view-created callback fills in the
 * title, reward icon and points, requests a feed ad unless ads are disabled, and wires both
 * buttons to dismiss(). Resume events are forwarded to the ad controller. Dismissal runs callback
 * and then destroys the ad controller.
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
import com.bravatro.aishangzhonghua.databinding.OverlayRankRewardBinding;
import com.bravatro.aishangzhonghua.game.utils.SpanUtils;
import com.bravatro.aishangzhonghua.R;

import java.util.Objects;

/**
 * 排名奖励弹窗
 */
public class RankRewardOverlay implements BindingCreator<OverlayRankRewardBinding> {
    /**
     * Field initializers run before the constructor body, so show(), called from the constructor,
     * already sees this value.
     */
    public String adSlotId = "";

    /**
     * Set only by createBinding, so it stays null until the overlay inflates its content.
     */
    public OverlayRankRewardBinding binding;
    /**
     * Assigned only after show() has displayed the overlay. dismiss() clears it, so a second
     * dismiss call does nothing.
     */
    public ViewBindingOverlay overlay;
    public BaseFragment fragment;
    /**
     * Holds the result of loader.load() for the resume and dismiss hooks. It stays null when ads
     * are disabled.
     */
    public AdLoader adController;

    public int rank;
    public int points;
    public int reward;
    /**
     * Chooses the icon in getRankIconRes.
     */
    public int rankType;
    /**
     * Invoked from the dismiss hook, so it fires when the overlay closes. It is never called if
     * show() returns early.
     */
    public ActionCallback callback;

    @NonNull
    public static RankRewardOverlay create(@NonNull BaseFragment fragment,
                                           int rank,
                                           int points,
                                           int rankType,
                                           int reward,
                                           ActionCallback callback) {
        return new RankRewardOverlay(fragment, rank, points, rankType, reward, callback);
    }

    /**
     * Every field is set before show() runs, because the callbacks registered there read them.
     */
    public RankRewardOverlay(@NonNull BaseFragment fragment,
                             int rank,
                             int points,
                             int rankType,
                             int reward,
                             ActionCallback callback) {
        this.fragment = fragment;
        this.rank = rank;
        this.points = points;
        this.rankType = rankType;
        this.reward = reward;
        this.callback = callback;
        show();
    }

    @Override
    public OverlayRankRewardBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Keeps the binding so the view callbacks can reach individual views.
        binding = OverlayRankRewardBinding.inflate(inflater, parent, false);
        return binding;
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void show() {
        // With no live fragment nothing is shown, overlay stays null and callback is never
        // invoked.
        if (!ActivityUtils.isAlive(fragment)) {
            return;
        }

        // Non-cancelable, so in this code the two buttons that call dismiss() are what close it.
        ViewBindingOverlay overlay = ViewBindingOverlay.create(this)
                .setCancelable(false);

        // binding is assigned in createBinding, so binding views are only touched inside this
        // callback.
        overlay.setOnViewCreated((dialog, contentView) -> {
            // Example: rank 12 builds the prefix, then "12" styled red at size 24, then the
            // congratulation suffix. create() runs last, after every piece is appended.
            String rankText = String.valueOf(rank);
            SpanUtils rankSpan = SpanUtils.with(binding.tvRankTitle)
                    .append("您的昨日排名为")
                    .append(rankText);
            rankSpan.setForegroundColor(Color.parseColor("#FFDD0000"));
            rankSpan.setFontSize(24, true);
            rankSpan.append(",恭喜获得").create();

            // A positive reward shows the icon and amount and moves the guideline to 34%. A reward
            // of zero or below hides both and centers the guideline at 50%.
            if (reward > 0) {
                ViewUtils.visible(binding.ivRankIcon, binding.tvRankReward);
                binding.guideline.setGuidelinePercent(0.34F);
                binding.ivRankIcon.setImageResource(getRankIconRes());
                binding.tvRankReward.setText(String.valueOf(reward));
            } else {
                ViewUtils.gone(binding.ivRankIcon, binding.tvRankReward);
                binding.guideline.setGuidelinePercent(0.5F);
            }
            binding.tvPoints.setText(String.valueOf(points));

            // 广告处理
            if (!AdHelper.isAdDisabled()) {
                // Requests a 310 by 218 feed ad into the ad container. The header, background,
                // label and footer decorations appear on load and are removed on failure.
                AdLoader loader = AdLoader
                        .create(fragment, adSlotId, 0, binding.adLayout.adContainer, AdConfig.feedAd, 310, 218);
                loader.onLoaded(data -> {
                    ViewUtils.visible(binding.adHeader, binding.adBackground, binding.adLabel, binding.adFooter);
                });
                loader.onFailed(state -> {
                    ViewUtils.gone(binding.adHeader, binding.adBackground, binding.adLabel, binding.adFooter);
                });
                adController = loader.load();
            }

            // 事件处理
            View.OnClickListener listener = v -> dismiss();
            binding.btnClose.setOnClickListener(listener); // 关闭按钮
            binding.btnConfirm.setOnClickListener(listener); // 按钮
        });
        overlay.setOnResume(() -> {
            if (adController != null) {
                adController.resume();
            }
        });
        overlay.setOnDismiss(() -> {
            // callback runs before the ad is destroyed. Nulling adController stops the resume hook
            // from reaching a destroyed controller.
            callback.call();
            if (adController != null) {
                adController.destroy();
                adController = null;
            }
        });

        // Throws NullPointerException if the fragment has no activity.
        overlay.show(Objects.requireNonNull(fragment.getActivity()));
        this.overlay = overlay;
    }

    public final void dismiss() {
        if (overlay != null) {
            overlay.dismiss();
            overlay = null;
        }
    }

    /**
     * Rank types 1, 2, 3 and 5 to 8 each have their own icon. Any other value, 0 or 4 for
     * instance, falls back to rank_rose.
     */
    public final int getRankIconRes() {
        int iconRes;
        switch (rankType) {
            case 5:
                iconRes = R.mipmap.rank_5;
                break;
            case 6:
                iconRes = R.mipmap.rank_6;
                break;
            case 7:
                iconRes = R.mipmap.rank_7;
                break;
            case 8:
                iconRes = R.mipmap.rank_8;
                break;
            case 3:
                iconRes = R.mipmap.rank_3;
                break;
            case 2:
                iconRes = R.mipmap.rank_2;
                break;
            case 1:
                iconRes = R.mipmap.rank_1;
                break;
            default:
                iconRes = R.mipmap.rank_rose;
                break;
        }
        return iconRes;
    }
}

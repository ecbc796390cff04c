/*
 * Shows a non-cancelable reward notice. The constructor stores the reward type, count and rank
 * type, then calls show(), which displays a ViewBindingOverlay inflated through createBinding.
 * Once the views exist, the count and icon are filled in, a feed ad is requested unless ads are
 * disabled, and both buttons call dismiss(). Resume events are forwarded to the ad controller. The
 * dismiss hook runs callback and then destroys the controller.
 */
package app.overlay.reward;

import android.annotation.SuppressLint;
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
import com.bravatro.aishangzhonghua.databinding.OverlayRewardBinding;
import com.bravatro.aishangzhonghua.R;

import java.util.Objects;

/**
 * 通用的奖励弹窗
 */
public class RewardOverlay implements BindingCreator<OverlayRewardBinding> {
    /**
     * Field initializers run before the constructor body, so the show() call in the constructor
     * already sees this value.
     */
    public String adSlotId = "";

    public OverlayRewardBinding binding;
    public ViewBindingOverlay overlay;
    public BaseFragment fragment;
    /**
     * Stays null when ads are disabled, so the resume and dismiss hooks check for null first.
     */
    public AdLoader adController;

    /**
     * Taken from the binding when the views are created and handed to the ad loader.
     */
    public ViewGroup adContainer;
    public int rewardCount;
    public int rewardType;
    public int rankType;
    /**
     * Runs from the dismiss hook. It is never called if show() returns early.
     */
    public ActionCallback callback;

    @NonNull
    public static RewardOverlay create(@NonNull BaseFragment fragment,
                                       int rewardType,
                                       int rewardCount,
                                       int rankType,
                                       ActionCallback callback) {
        return new RewardOverlay(fragment, rewardType, rewardCount, rankType, callback);
    }

    public RewardOverlay(@NonNull BaseFragment fragment,
                         int rewardType,
                         int rewardCount,
                         int rankType,
                         ActionCallback callback) {
        this.fragment = fragment;
        this.rewardType = rewardType;
        this.rewardCount = rewardCount;
        this.rankType = rankType;
        this.callback = callback;
        // All fields are set before this call, because the view callbacks registered in show()
        // read them.
        show();
    }

    @Override
    public OverlayRewardBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        binding = OverlayRewardBinding.inflate(inflater, parent, false);
        return binding;
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void show() {
        // With no live fragment nothing is shown and overlay stays null, so dismiss() does
        // nothing.
        if (!ActivityUtils.isAlive(fragment)) {
            return;
        }
        ViewBindingOverlay overlay = ViewBindingOverlay.create(this)
                .setCancelable(false);

        overlay.setOnViewCreated((dialog, contentView) -> {
            // Type 0 uses the piece-count unit; every other type uses "g". For example, type 0
            // with 5 gives "x5个", and type 2 with 20 gives "x20g".
            String unit = rewardType == 0 ? "个" : "g";
            String pointText = "x" + rewardCount + unit;
            binding.tvRewardCount.setText(pointText);
            binding.ivRewardIcon.setImageResource(getRewardIconRes());

            // 广告处理
            adContainer = binding.adLayout.adContainer;
            // Requests a 310 by 218 feed ad. Its decorations are shown on load and removed on
            // failure.
            if (!AdHelper.isAdDisabled()) {
                AdLoader loader = AdLoader
                        .create(fragment, adSlotId, 0, adContainer, AdConfig.feedAd, 310, 218);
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
            // callback runs before the ad is destroyed. Clearing adController stops the resume
            // hook from using it afterwards.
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
        // Clearing overlay makes a second tap or call do nothing.
        if (overlay != null) {
            overlay.dismiss();
            overlay = null;
        }
    }

    /**
     * Type 1 uses the rank icon for rankType, type 3 the experience icon, and every other type the
     * sunshine icon.
     */
    public final int getRewardIconRes() {
        int iconRes;
        switch (rewardType) {
            case 1:
                iconRes = getRankIconRes();
                break;
            case 3:
                iconRes = R.mipmap.icon_exp;
                break;
            default:
                iconRes = R.mipmap.icon_sunshine;
                break;
        }
        return iconRes;
    }

    /**
     * Rank types 1, 2, 3 and 5 to 8 have their own icons. Anything else gets rank_rose.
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

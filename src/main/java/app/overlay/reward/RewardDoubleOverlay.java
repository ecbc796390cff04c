/*
 * Offers to double a reward by watching a rewarded video, with a feed ad beneath. The constructor
 * reads the skip limit from VmConf and the persisted skip count under DOUBLE_SKIP, then calls
 * show(). Once the views exist, a DoubleSkipTimer keeps the skip link disabled for about three
 * seconds. A skip goes through onSkipClick, which either reports 1 and closes, or, at the limit,
 * forces the video through showDoubleDialog. resultCallback gets 0 after a completed video or when
 * ads are disabled, and 1 after a skip or a failed video.
 */
package app.overlay.reward;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.core.view.ViewUtils;
import app.base.core.util.ActivityUtils;
import app.base.core.util.ValueCallback;
import app.base.core.binding.BindingCreator;
import app.main.game.ui.support.AdConfig;
import app.main.game.ui.support.ClickGuard;
import app.main.game.helper.ad.AdHelper;
import app.main.game.ads.sdk.loader.AdDialog;
import app.main.game.ads.sdk.loader.AdLoader;
import app.main.game.ads.sdk.callback.AdCallback;
import app.main.game.ads.sdk.stats.AdStatistics;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.Pref;
import com.android.base.view.ViewBindingOverlay;
import com.bravatro.aishangzhonghua.databinding.OverlayRewardDoubleBinding;
import com.bravatro.aishangzhonghua.remote.model.VmConf;
import com.bravatro.aishangzhonghua.R;

import java.util.Objects;

/**
 * 奖励翻倍浮窗
 */
public class RewardDoubleOverlay implements BindingCreator<OverlayRewardDoubleBinding> {
    /**
     * Field initializers run before the constructor body, so the show() call in the constructor
     * already sees this value.
     */
    public String adSlotId = "";

    public OverlayRewardDoubleBinding binding;
    public ViewBindingOverlay overlay;
    public BaseFragment fragment;
    /**
     * Created and started only when ads are enabled. The dismiss hook cancels it, so onFinish
     * cannot touch the views of a closed overlay.
     */
    public CountDownTimer skipTimer;
    public AdLoader adController;

    /**
     * Receives 0 or 1 depending on the path taken: the ads-disabled buttons, onSkipClick, or the
     * video dialog.
     */
    public ValueCallback<Integer> resultCallback;
    public int rewardCount;
    public int rewardType;
    public int rankType;
    /**
     * Skips used since the last forced video, persisted under DOUBLE_SKIP.
     */
    public int skipCount;
    /**
     * Upper limit from VmConf, compared with skipCount in onSkipClick.
     */
    public int maxSkipTimes;
    /**
     * When false, the close button starts invisible.
     */
    public boolean skippable = true;

    @NonNull
    public static RewardDoubleOverlay create(@NonNull BaseFragment fragment,
                                             boolean skippable,
                                             int rewardType,
                                             int rewardCount,
                                             int rankType,
                                             ValueCallback<Integer> resultCallback) {
        return new RewardDoubleOverlay(fragment,
                skippable,
                rewardType,
                rewardCount,
                rankType,
                resultCallback);
    }

    public RewardDoubleOverlay(@NonNull BaseFragment fragment,
                               boolean skippable,
                               int rewardType,
                               int rewardCount,
                               int rankType,
                               ValueCallback<Integer> resultCallback) {
        this.fragment = fragment;
        this.skippable = skippable;
        this.rewardType = rewardType;
        this.rewardCount = rewardCount;
        this.rankType = rankType;
        this.resultCallback = resultCallback;
        // Both counters are read before show(), so onSkipClick sees the stored values.
        maxSkipTimes = VmConf.get().adSkipTimes;
        skipCount = Pref.getInt("DOUBLE_SKIP", 0);
        show();
    }

    @Override
    public OverlayRewardDoubleBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        binding = OverlayRewardDoubleBinding.inflate(inflater, parent, false);
        return binding;
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void show() {
        if (!ActivityUtils.isAlive(fragment)) {
            return;
        }
        ViewBindingOverlay overlay = ViewBindingOverlay.create(this)
                .setCancelable(false);

        overlay.setOnViewCreated((dialog, contentView) -> {
            onSkipStateChanged(false);
            binding.tvReward.setText(getRewardText());
            binding.ivRewardIcon.setImageResource(getRewardIconRes());

            // INVISIBLE keeps the button's layout space. DoubleSkipTimer.onFinish sets it visible
            // once the countdown ends.
            if (!skippable) {
                binding.btnClose.setVisibility(View.INVISIBLE);
            }

            // 广告处理
            if (!AdHelper.isAdDisabled()) {
                AdLoader loader = AdLoader
                        .create(fragment, adSlotId, 0, binding.adLayout.adContainer, AdConfig.feedAd, 310, 218);
                loader.onLoaded(data -> {
                    ViewUtils.visible(binding.adHeader, binding.adBackground, binding.adLabel, binding.adFooter);
                });
                loader.onFailed(state -> {
                    ViewUtils.gone(binding.adHeader, binding.adBackground, binding.adLabel, binding.adFooter);
                });
                adController = loader.load();
                // 事件处理
                View.OnClickListener listener = v -> {
                    // ClickGuard drops rapid repeat taps, so one gesture cannot count two skips or
                    // open two video dialogs.
                    if (ClickGuard.isFastClick()) return;

                    onSkipClick();
                };
                binding.btnClose.setOnClickListener(listener); // 关闭按钮
                binding.btnDouble.setOnClickListener(v -> {
                    if (ClickGuard.isFastClick()) return;
                    showDoubleDialog();
                }); // 按钮
                // OR-ing in UNDERLINE_TEXT_FLAG underlines the skip text and keeps the paint's
                // other flags.
                binding.tvSkip.getPaint().setFlags(binding.tvSkip.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                binding.tvSkip.setOnClickListener(listener);
                // Must come after setOnClickListener, because Android makes a view clickable when
                // a click listener is set. The timer's onFinish turns clicking back on.
                binding.tvSkip.setClickable(false);

                // 3100 ms in 1000 ms steps shows roughly 3s, 2s and 1s. The extra 100 ms keeps
                // each tick slightly above a whole second, so truncation does not skip a number.
                skipTimer = new DoubleSkipTimer(this, 3100, 1000);
                skipTimer.start();
            } else {
                // Without ads there is no countdown or video. Both buttons report 0 and close.
                binding.tvSkip.setVisibility(View.INVISIBLE);
                binding.btnDouble.setImageResource(R.mipmap.btn_receive);
                // 事件处理
                View.OnClickListener listener = v -> {
                    resultCallback.call(0);
                    dismiss();
                };
                binding.btnClose.setOnClickListener(listener); // 关闭
                binding.btnDouble.setOnClickListener(listener); // 领取
            }
        });
        overlay.setOnResume(() -> {
            if (adController != null) {
                adController.resume();
            }
        });
        overlay.setOnDismiss(() -> {
            // Cancelling first stops a pending onFinish from writing into the dismissed views.
            if (skipTimer != null) {
                skipTimer.cancel();
                skipTimer = null;
            }
            if (adController != null) {
                adController.destroy();
                adController = null;
            }
        });

        overlay.show(Objects.requireNonNull(fragment.getActivity()));
        this.overlay = overlay;
    }

    public final void dismiss() {
        if (overlay != null) {
            overlay.dismiss();
            overlay = null;
        }
    }

    // 跳过次数达到上限时重置计数并改为观看视频
    public final void onSkipClick() {
        // Example with maxSkipTimes 3: at stored counts 0, 1 and 2, a press saves the next count,
        // reports 1 and closes, ending at 3. The next press finds 3, resets the count to 0 and
        // opens the video. A limit of 0 forces the video on every press.
        if (skipCount >= maxSkipTimes) {
            skipCount = 0;
            Pref.edit().putInt("DOUBLE_SKIP", skipCount).apply();
            showDoubleDialog();
        } else {
            skipCount++;
            Pref.edit().putInt("DOUBLE_SKIP", skipCount).apply();
            // The result is reported before dismiss. The dismiss hook itself reports nothing.
            resultCallback.call(1);
            dismiss();
        }
    }

    /**
     * A completed video records statistics and reports 0. The failure listener reports 1 and
     * closes the overlay.
     */
    public final void showDoubleDialog() {
        AdDialog dialog = AdDialog.create(fragment,
                "奖励翻倍",
                0,
                new AdCallback() {
                    @Override
                    public void onReward() {
                        AdStatistics.record();
                        resultCallback.call(0);
                        onSkipStateChanged(true);
                    }
                },
                AdConfig.rewardVideo);
        dialog.setOnFailListener(state -> {
            resultCallback.call(1);
            dismiss();
        });
        dialog.show();
    }

    public final void onSkipStateChanged(boolean showAd) {
    }

    /**
     * Uses the same rankType cases as getRankIconRes: 1, 2, 3 and 5 to 8. Every other value gets
     * the default name.
     */
    public final String getFlowerName() {
        String name;
        switch (rankType) {
            case 1:
                name = "百合花";
                break;
            case 3:
                name = "杜鹃花";
                break;
            case 2:
                name = "雏菊";
                break;
            case 5:
                name = "牡丹花";
                break;
            case 6:
                name = "水仙花";
                break;
            case 7:
                name = "向日葵";
                break;
            case 8:
                name = "郁金香";
                break;
            default:
                name = "玫瑰花";
                break;
        }
        return name;
    }

    /**
     * Types 2 and 3 put the count after a label; for example, type 2 with 50 gives the sunshine
     * label followed by 50. Type 1 uses the flower name. Any other type leaves the text empty.
     */
    public final String getRewardText() {
        String text = "";
        switch (rewardType) {
            case 2:
                text = String.format("阳光%d", rewardCount);
                break;
            case 3:
                text = String.format("经验%d", rewardCount);
                break;
            case 1:
                text = getFlowerName();
                break;
        }
        return text;
    }

    /**
     * Type 3 gives the experience icon and type 1 the rank icon. Every other type, 2 included,
     * gives the sunshine icon.
     */
    public final int getRewardIconRes() {
        int iconRes;
        switch (rewardType) {
            case 3:
                iconRes = R.mipmap.icon_exp;
                break;
            case 1:
                iconRes = getRankIconRes();
                break;
            default:
                iconRes = R.mipmap.icon_sunshine;
                break;
        }
        return iconRes;
    }

    /**
     * Same mapping as RankRewardOverlay: rank types without their own icon fall back to rank_rose.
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

/*
 * Tells the user sunshine has run short and offers a rewarded video in exchange. The constructor
 * calls show(), which displays a non-cancelable ViewBindingOverlay. Once the views exist, a feed
 * ad is requested, unless ads are disabled, in which case the confirm button shows the receive
 * image instead. resultCallback gets 1 from the close button or a failed video. It gets 0 from a
 * completed video, or from confirm when ads are disabled.
 */
package app.overlay.reward;

import android.annotation.SuppressLint;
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
import com.android.base.view.ViewBindingOverlay;
import com.bravatro.aishangzhonghua.databinding.OverlaySunshineNotEnoughBinding;
import com.bravatro.aishangzhonghua.R;

import java.util.Objects;

/**
 * 阳光不足弹窗
 */
public class SunshineNotEnoughOverlay implements BindingCreator<OverlaySunshineNotEnoughBinding> {
    /**
     * Field initializers run before the constructor body, so the show() call in the constructor
     * already sees this value.
     */
    public String adSlotId = "";

    public OverlaySunshineNotEnoughBinding binding;
    public ViewBindingOverlay overlay;
    public BaseFragment fragment;
    /**
     * Stays null when ads are disabled, which the resume and dismiss hooks check for.
     */
    public AdLoader adController;

    public ValueCallback<Integer> resultCallback;
    /**
     * Taken from the binding once the views exist and handed to the ad loader.
     */
    public ViewGroup adContainer;

    @NonNull
    public static SunshineNotEnoughOverlay create(@NonNull BaseFragment fragment,
                                                  ValueCallback<Integer> resultCallback) {
        return new SunshineNotEnoughOverlay(fragment, resultCallback);
    }

    public SunshineNotEnoughOverlay(@NonNull BaseFragment fragment,
                                    ValueCallback<Integer> resultCallback) {
        this.fragment = fragment;
        this.resultCallback = resultCallback;
        // resultCallback is set before this call, because the click listeners read it.
        show();
    }

    @Override
    public OverlaySunshineNotEnoughBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        binding = OverlaySunshineNotEnoughBinding.inflate(inflater, parent, false);
        return binding;
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void show() {
        // With no live fragment nothing is shown and resultCallback is never called.
        if (!ActivityUtils.isAlive(fragment)) {
            return;
        }
        ViewBindingOverlay overlay = ViewBindingOverlay.create(this)
                .setCancelable(false);

        overlay.setOnViewCreated((dialog, contentView) -> {
            // 广告处理
            adContainer = binding.adLayout.adContainer;
            // With ads disabled no feed ad is loaded, and confirm becomes a direct claim.
            if (AdHelper.isAdDisabled()) {
                binding.btnConfirm.setImageResource(R.mipmap.btn_receive);
            } else {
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
            View.OnClickListener listener = v -> {
                resultCallback.call(1);
                dismiss();
            };
            binding.btnClose.setOnClickListener(listener); // 关闭按钮
            binding.btnConfirm.setOnClickListener(v -> {
                // ClickGuard drops rapid repeat taps, so one gesture opens at most one video
                // dialog.
                if (ClickGuard.isFastClick()) return;
                // The ad setting is checked again at click time, so this branch follows the
                // current setting rather than the one seen when the views were built.
                if (AdHelper.isAdDisabled()) {
                    resultCallback.call(0);
                } else {
                    showNotEnoughDialog();
                }
            }); // 按钮
        });
        overlay.setOnResume(() -> {
            if (adController != null) {
                adController.resume();
            }
        });
        // Only the ad controller is cleaned up here. Results come from the buttons and the video
        // dialog.
        overlay.setOnDismiss(() -> {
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
        // Clearing overlay makes later calls do nothing.
        if (overlay != null) {
            overlay.dismiss();
            overlay = null;
        }
    }

    /**
     * On reward, records statistics and reports 0. On failure, reports 1 and closes the overlay.
     */
    public final void showNotEnoughDialog() {
        AdDialog dialog = AdDialog.create(fragment,
                "阳光不足",
                0,
                new AdCallback() {
                    @Override
                    public void onReward() {
                        AdStatistics.record();
                        resultCallback.call(0);
                    }
                },
                AdConfig.rewardVideo);
        dialog.setOnFailListener(state -> {
            resultCallback.call(1);
            dismiss();
        });
        dialog.show();
    }

}

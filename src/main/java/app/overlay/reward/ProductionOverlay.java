/*
 * Shows a non-cancelable reward overlay for one product and reports the result to the server. The
 * overlay holds a product image, a count, an optional guide hand and, outside audit mode, a feed
 * ad. Creating the object displays it at once: the constructor calls show, which builds a
 * ViewBindingOverlay whose view callback wires the buttons and whose dismiss callback tears down
 * the animators and the ad. The collect path and the rewarded-video path both end in submitResult,
 * which posts the product type with a doubled flag, calls the callback with 1 on success and
 * closes the overlay in every outcome.
 */
package app.overlay.reward;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.base.common.util.ToastUtils;
import app.base.core.view.ViewUtils;
import app.base.core.util.ActivityUtils;
import app.base.core.util.ValueCallback;
import app.base.core.binding.BindingCreator;
import com.main.app.helper.AnimatorUtils;
import app.main.game.helper.ad.AdHelper;
import core.main.app.remote.observer.ApiObserver;
import app.main.game.ads.sdk.loader.AdLoader;
import app.main.game.ads.sdk.loader.AdDialog;
import app.main.game.ads.sdk.callback.AdCallback;
import app.main.game.ads.sdk.stats.AdStatistics;
import app.main.game.ui.support.AdConfig;
import app.remote.api.SunshineService;

import com.android.base.controller.BaseFragment;
import com.android.base.net.exception.ApiException;
import com.android.base.view.ViewBindingOverlay;
import com.bravatro.aishangzhonghua.databinding.OverlayProductionBinding;
import com.bravatro.aishangzhonghua.R;

import java.util.Objects;

public class ProductionOverlay implements BindingCreator<OverlayProductionBinding> {

    /**
     * Guide-hand animation, set only when showGuide is true and cancelled when the overlay is
     * dismissed.
     */
    public Animator animator;
    public ViewBindingOverlay viewOverlay;
    public ValueCallback<Integer> callback;
    public OverlayProductionBinding binding;
    public BaseFragment fragment;
    public int productType;
    /**
     * Count shown in countText and compared with minTimes when collect is tapped.
     */
    public int times;
    public int minTimes;

    public String tip = "";
    public ViewGroup container;
    /**
     * Handle returned by AdLoader.load, kept so the resume and dismiss callbacks can resume and
     * destroy the ad; it stays null in audit mode.
     */
    public AdLoader adController;
    public final boolean showGuide;
    public Animator breathAnimator;

    public static ProductionOverlay create(@NonNull BaseFragment fragment, int productType, int minTimes, int times, boolean showGuide, ValueCallback<Integer> callback) {
        return new ProductionOverlay(fragment, productType, minTimes, times, showGuide, callback);
    }

    /**
     * No separate show call is needed because the constructor calls it; if the fragment is not
     * alive, nothing appears and viewOverlay stays null.
     */
    public ProductionOverlay(@NonNull BaseFragment fragment, int productType, int minTimes, int times, boolean showGuide, ValueCallback<Integer> callback) {
        this.fragment = fragment;
        this.productType = productType;
        this.minTimes = minTimes;
        this.times = times;
        this.showGuide = showGuide;
        this.callback = callback;

        show();
    }

    /**
     * Clearing viewOverlay turns repeat calls into no-ops, which matters because the reward path
     * and the submit observer can both call this.
     */
    public final void dismiss() {
        if (viewOverlay != null) {
            viewOverlay.dismiss();
            viewOverlay = null;
        }
    }

    @Override
    public OverlayProductionBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // The inflated binding is stored in a field because the view-created callback reads
        // binding instead of its own view argument.
        binding = OverlayProductionBinding.inflate(inflater, container, false);
        return binding;
    }

    /**
     * Maps productType 2 to 6 to their own icons; any other value, including 1, 0 or a negative,
     * falls back to product_1, so 7 gives product_1.
     */
    public final int getProductIconRes() {
        switch (productType) {
            case 2:
                return R.mipmap.product_2;
            case 3:
                return R.mipmap.product_3;
            case 4:
                return R.mipmap.product_4;
            case 5:
                return R.mipmap.product_5;
            case 6:
                return R.mipmap.product_6;
        }
        return R.mipmap.product_1;
    }

    @SuppressLint("DefaultLocale")
    public void show() {
        if (ActivityUtils.isAlive(fragment)) {
            viewOverlay = ViewBindingOverlay.create(this)
                    .setCancelable(false)
                    .setOnViewCreated((ov, v) -> {
                        // Audit mode hides the ad label and the double button and moves the
                        // collect button, tip and count down by 30dp.
                        if (AdHelper.isAuditMode()) {
                            binding.adLabel.setVisibility(View.GONE);
                            binding.doubleButton.setVisibility(View.GONE);
                            binding.collectButton.setTranslationY(ViewUtils.dp2px(30));
                            binding.tipText.setTranslationY(ViewUtils.dp2px(30));
                            binding.countText.setTranslationY(ViewUtils.dp2px(30));
                            binding.countIcon.setTranslationY(ViewUtils.dp2px(30));
                        }

                        if (showGuide) {
                            binding.guideHand.setVisibility(View.VISIBLE);
                            binding.guideMask.setVisibility(View.VISIBLE);
                            // The visible mask gets a click listener so that taps on it are
                            // consumed and do not reach the buttons beneath while the guide shows.
                            binding.guideMask.setOnClickListener(v2 -> System.out.println("guideMask intercept click event"));
                            animator = AnimatorUtils.startGuide(binding.guideHand);
                        } else {
                            binding.guideHand.setVisibility(View.INVISIBLE);
                            binding.guideMask.setVisibility(View.INVISIBLE);
                        }

                        binding.countText.setText(String.valueOf(times));
                        binding.productImage.setImageResource(getProductIconRes());

                        container = binding.adLayout.container;

                        breathAnimator = AnimatorUtils.startBreath(binding.glowView);

                        if (!AdHelper.isAuditMode()) {
                            // The feed ad is rendered into the ad layout's container, with 310 and
                            // 218 passed as size arguments; a failed load only hides the ad label.
                            AdLoader adLoad = AdLoader.create(fragment, tip, 0, container, AdConfig.feedAd, 310, 218);
                            adLoad.onLoaded(data -> {
                            });
                            adLoad.onFailed(reason -> ViewUtils.gone(binding.adLabel));
                            adController = adLoad.load();
                        }

                        binding.closeButton.setOnClickListener(v2 -> dismiss());

                        binding.collectButton.setOnClickListener(v2 -> {
                            // Submits only when minTimes is at least times. With minTimes 3 and
                            // times 5, a toast is shown; with minTimes 5 and times 3, the result
                            // is submitted undoubled.
                            if (minTimes < times) {
                                ToastUtils.show("");
                            } else {
                                submitResult(false);
                            }
                        });

                        binding.doubleButton.setOnClickListener(v2 -> {
                            // The button is already hidden in audit mode, and this check also
                            // blocks the click path.
                            if (!AdHelper.isAuditMode()) {
                                showVideoDialog();
                            }
                        });
                    })
                    .setOnResume(() -> {
                        if (adController != null) {
                            adController.resume();
                        }
                    })
                    .setOnDismiss(() -> {
                        // Cancels both animators and destroys the ad however the overlay closes,
                        // nulling the handle so a later onResume skips it.
                        AnimatorUtils.cancel(breathAnimator);
                        if (adController != null) {
                            adController.destroy();
                            adController = null;
                        }
                        AnimatorUtils.cancel(animator);
                    });
            // requireNonNull throws NullPointerException if the fragment has lost its activity
            // after the alive check.
            viewOverlay.show(Objects.requireNonNull(fragment.getActivity()));
        }
    }

    public final void showVideoDialog() {
        // onReward records stats, starts submitResult(true) and closes the overlay at once, so the
        // observer's later dismiss does nothing. A failed video closes the overlay without
        // submitting.
        AdDialog.create(fragment, "", 0, new AdCallback() {
            @Override
            public void onReward() {
                AdStatistics.record();
                submitResult(true);
                dismiss();
            }
        }, AdConfig.rewardVideo)
                .setOnFailListener(dialog -> dismiss())
                .show();
    }

    public final void submitResult(boolean doubled) {
        // The request uses the fragment's disposables, not the overlay's. The callback receives 1
        // for both plain and doubled submissions, and a failure closes the overlay without calling
        // it.
        SunshineService.Holder.INSTANCE.submitProduction(productType, doubled)
                .subscribe(new ApiObserver<Object>(fragment.getDisposables()) {

                    @Override
                    public void onFailure(ApiException e) {
                        super.onFailure(e);
                        dismiss();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        callback.call(1);
                        dismiss();
                    }
                });
    }
}

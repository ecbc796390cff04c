/*
 * Runs a prize-wheel overlay. setupOverlay builds the wheel segments from VmWheelData, wires the
 * buttons and applies remaining spins, the video requirement and the countdown through
 * updateState. Tapping spin either plays a rewarded video first or calls spin directly. spin asks
 * TurnApi for the result and rotates the wheel to the matching item; when the rotation ends, it
 * refreshes state from the response and requests the reward, which appears in a RewardOverlay. The
 * spin button's listener is removed while a spin is in flight and restored by updateState, the
 * countdown's finish or a failed request. The caller's callback runs when the main overlay is
 * dismissed.
 */
package app.overlay.reward;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.base.common.util.ToastUtils;
import com.base.core.util.TimeUtils;
import app.base.core.view.ViewUtils;
import app.base.core.util.ActionCallback;
import app.base.core.util.ActivityUtils;
import com.main.app.overlay.wheel.RotateListener;
import core.app.module.helper.tools.analytics.Analytics;
import core.main.app.remote.observer.ApiObserver;
import app.remote.api.TurnApi;
import app.main.game.ads.sdk.loader.AdDialog;
import app.main.game.ads.sdk.callback.AdCallback;
import app.main.game.ads.sdk.stats.AdStatistics;
import app.main.game.ui.support.AdConfig;
import core.app.module.view.dialog.common.DialogUtils;

import com.android.base.controller.BaseFragment;
import com.android.base.net.exception.ApiException;
import com.android.base.view.Overlay;
import com.bravatro.aishangzhonghua.game.utils.SpanUtils;
import com.bravatro.aishangzhonghua.game.view.WheelSurfView;
import com.bravatro.aishangzhonghua.remote.model.VmTurnBeginReward;
import com.bravatro.aishangzhonghua.remote.model.VmTurnGetReward;
import com.bravatro.aishangzhonghua.remote.model.VmWheelData;
import com.bravatro.aishangzhonghua.R;

import java.util.ArrayList;
import java.util.List;

public class WheelOverlay {

    public BaseFragment fragment;
    public Overlay overlay;
    public String title = "";

    /**
     * The two colors alternate across segments in an order chosen by getSegmentColor.
     */
    public int colorA = Color.parseColor("");
    public int colorB = Color.parseColor("");
    /**
     * These mirror the last server state and decide what a spin tap does.
     */
    public boolean needVideo = false;
    public int leftTimes = 0;

    public WheelSurfView wheelView;
    public TextView timeText;
    public TextView countdownView;
    public ImageView closeButton;
    public ImageView ruleButton;
    public ImageView spinButton;
    /**
     * Items from VmWheelData.tables in wheel order; their indices pick the texts, colors, icons
     * and the rotate target.
     */
    public ArrayList<VmWheelData.WheelItemData> wheelItems;
    public ActionCallback callback;
    public Overlay ruleOverlay;
    public CountDownTimer countdownTimer;

    /**
     * Builds and shows the overlay in one step; setCallback can still be chained afterwards
     * because callback is read only when the overlay is dismissed.
     */
    public static WheelOverlay create(BaseFragment fragment, VmWheelData vmWheelData) {
        WheelOverlay wheelOverlay = new WheelOverlay();
        wheelOverlay.fragment = fragment;
        wheelOverlay.setupOverlay(vmWheelData);
        return wheelOverlay;
    }

    public WheelOverlay setCallback(ActionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Applies the server state returned with the spin, which re-shows close and rule and
     * re-enables spin as the state allows, then requests the reward with type 1.
     */
    public final void applyTurnResult(VmTurnBeginReward vm) {
        updateState(vm.leftTimes, vm.needVideo, vm.countdown);
        fetchReward(1);
    }

    public final void applyTurnResultAlt(VmTurnBeginReward vm) {
        updateState(vm.leftTimes, vm.needVideo, vm.countdown);
        fetchReward(1);
    }

    /**
     * Opens a separate rule overlay unless the fragment is invalid; its back button dismisses only
     * the rule overlay, and the wheel stays open.
     */
    public final void showRuleDialog() {
        if (ActivityUtils.isInvalid(fragment)) return;
        ruleOverlay = Overlay.create(R.layout.overlay_wheel_rule)
                .setCancelable(false)
                .setOnViewCreated((ov, v) -> {
                    ImageView closeBtn = v.findViewById(R.id.ivBack);
                    TextView contentText = v.findViewById(R.id.tvRule);

                    int textColor = Color.parseColor("");
                    int accentColor = Color.parseColor("");

                    SpanUtils.with(contentText)
                            .setFontSize(16, true)
                            .append("")
                            .setForegroundColor(textColor)
                            .append("")
                            .setForegroundColor(accentColor)
                            .append("")
                            .setForegroundColor(textColor)
                            .append("")
                            .setForegroundColor(textColor)
                            .append("")
                            .setForegroundColor(accentColor)
                            .append("")
                            .setForegroundColor(textColor)
                            .append("")
                            .setForegroundColor(textColor)
                            .append("")
                            .setForegroundColor(accentColor)
                            .append("")
                            .setForegroundColor(textColor)
                            .create();

                    closeBtn.setOnClickListener(v2 -> DialogUtils.dismiss(ruleOverlay));
                })
                .setOnDismiss(() -> {
                });
        ruleOverlay.show(fragment.getActivity());
    }

    /**
     * Hides close and rule and disables spin so a second tap cannot start another request
     * mid-spin; a failure re-enables only spin, and close and rule stay hidden until a later
     * updateState.
     */
    public final void spin() {
        ViewUtils.gone(closeButton, ruleButton);
        setSpinEnabled(false);
        Analytics.event("", "");

        TurnApi.getInstance().getTurnReward().subscribe(new ApiObserver<VmTurnBeginReward>(overlay.disposables) {
            @Override
            public void onFailure(ApiException e) {
                super.onFailure(e);
                setSpinEnabled(true);
            }

            @Override
            public void onSuccess(VmTurnBeginReward data) {
                // 停留位置
                for (int i = 0; i < wheelItems.size(); i++) {
                    VmWheelData.WheelItemData item = wheelItems.get(i);
                    if (data.turnReward.id == item.id) {
                        wheelView.startRotate(wheelItems.size() - i + 1);
                        break;
                    }
                }

                wheelView.setRotateListener(new RotateListener() {
                    @Override
                    public void onRotateEnd(int rotateCount, String prizeName) {
                        // winStyle 1 selects applyTurnResult, and any other value selects
                        // applyTurnResultAlt.
                        if (data.turnReward.winStyle == 1) {
                            applyTurnResult(data);
                        } else {
                            applyTurnResultAlt(data);
                        }
                    }

                    @Override
                    public void onRotating(ValueAnimator animator) {

                    }

                    @Override
                    public void onRotateBefore(ImageView image) {

                    }
                });
            }
        });
    }

    /**
     * Alternates by index parity, with the first item's type picking the starting color. When it
     * is 2, even indices get colorA and odd ones colorB, so index 3 gets colorB; otherwise the
     * order flips.
     */
    public final Integer getSegmentColor(int i) {
        if (wheelItems.get(0).type == 2) {
            return (i % 2) == 0 ? colorA : colorB;
        }
        return (i % 2) == 0 ? colorB : colorA;
    }

    /**
     * Text is chosen by position, not item type. Index 2 and any index of 8 or more keep the empty
     * default, and only index 5 formats its item's value.
     */
    public final String getSegmentText(int i) {
        String text = "";
        switch (i) {
            case 0:
                text = "";
                break;
            case 1:
                text = "";
                break;
            case 3:
                text = "";
                break;
            case 4:
                text = "";
                break;
            case 5:
                text = String.format("", wheelItems.get(i).value);
                break;
            case 6:
                text = "";
                break;
            case 7:
                text = "";
                break;
        }
        return text;
    }


    /**
     * Uses the same position mapping for icons, with index 2 and any index of 8 or more getting
     * prize_default; each call decodes a new Bitmap from resources.
     */
    public final Bitmap getSegmentIcon(int i) {
        int imageResId = R.mipmap.prize_default;
        switch (i) {
            case 0:
                imageResId = R.mipmap.prize_0;
                break;
            case 1:
                imageResId = R.mipmap.prize_1;
                break;
            case 3:
                imageResId = R.mipmap.prize_3;
                break;
            case 4:
                imageResId = R.mipmap.prize_4;
                break;
            case 5:
                imageResId = R.mipmap.prize_5;
                break;
            case 6:
                imageResId = R.mipmap.prize_6;
                break;
            case 7:
                imageResId = R.mipmap.prize_7;
                break;
        }
        return BitmapFactory.decodeResource(fragment.getResources(), imageResId);
    }

    public final void setupOverlay(VmWheelData data) {
        overlay = Overlay.create(R.layout.overlay_wheel)
                .setCancelable(false)
                .setOnViewCreated((ov, v) -> {
                    Analytics.page("");
                    RelativeLayout wheelContainer = v.findViewById(R.id.wheelContainer);
                    closeButton = v.findViewById(R.id.ivClose);
                    ruleButton = v.findViewById(R.id.ivRule);
                    spinButton = v.findViewById(R.id.ivSpin);
                    timeText = v.findViewById(R.id.tvTimes);
                    countdownView = v.findViewById(R.id.tvCountdown);
                    wheelView = v.findViewById(R.id.wheelView);

                    // With no items, this returns before the buttons are wired and before
                    // updateState, so the overlay shows with no listeners and no state applied.
                    wheelItems = data.tables;
                    if (wheelItems.isEmpty()) {
                        return;
                    }

                    String[] texts = new String[wheelItems.size()];
                    Integer[] colors = new Integer[wheelItems.size()];
                    List<Bitmap> bitmapList = new ArrayList<>(wheelItems.size());

                    for (int i = 0; i < wheelItems.size(); i++) {
                        texts[i] = getSegmentText(i);
                        colors[i] = getSegmentColor(i);
                        bitmapList.add(getSegmentIcon(i));
                    }

                    // Icons go through prepareIcons before reaching the builder. The prize count
                    // equals the item count, so each segment lines up with its entries in the
                    // text, color and icon arrays.
                    bitmapList = WheelSurfView.prepareIcons(bitmapList);
                    WheelSurfView.Builder config = new WheelSurfView.Builder();
                    config.setColors(colors);
                    config.setTexts(texts);
                    config.setIcons(bitmapList);
                    config.setMinTimes(3);
                    config.setIconVisible(true);
                    config.setPrizeCount(wheelItems.size());// 设置奖品数量
                    config.setTextColor(R.color.wheel_text);
                    config.setTextSize(ViewUtils.dp2pxInt(18));
                    config.build();
                    wheelView.setConfig(config);

                    // All three buttons share one listener that dispatches by view id.
                    spinButton.setOnClickListener(clickListener);
                    ruleButton.setOnClickListener(clickListener);
                    closeButton.setOnClickListener(clickListener);
                    // Once spinButton is bound, updateState updates the views; earlier calls would
                    // only store the fields.
                    updateState(data.leftTimes, data.needVideo, data.countdown);
                })
                .setOnDismiss(() -> {
                    // The null check is needed because setCallback is optional.
                    if (callback != null) callback.call();
                });

        overlay.show(fragment.getHostActivity());
    }

    /**
     * As a field initializer, the listener exists before setupOverlay runs and can be reattached
     * by setSpinEnabled.
     */
    public View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.ivClose:
                DialogUtils.dismiss(overlay);
                cancelTimer();//取消定时器
                break;
            case R.id.ivRule:
                showRuleDialog();
                break;
            case R.id.ivSpin:
                // 时间没到
                if (leftTimes == 0) {
                    ToastUtils.show("");
                    return;
                }

                // 开始转
                if (needVideo) {
                    showVideoDialog();
                } else {
                    spin();
                }
                break;
        }
    };

    public final void showVideoDialog() {
        // A reward records stats and then spins; the empty fail listener leaves the overlay and
        // button state untouched.
        AdDialog.create(fragment, "", 0, new AdCallback() {
            @Override
            public void onReward() {
                AdStatistics.record();
                spin();
            }
        }, AdConfig.rewardVideo)
                .setOnFailListener(ov -> {
                })
                .show();
    }

    /**
     * Stores the fields and, once views are bound, picks one of three states. A needed video
     * enables spin with the video image and hides the countdown. No video and no spins show the
     * wait image and start the countdown without enabling spin. Otherwise spin is enabled with the
     * go image. For example, leftTimes 0, needVideo false and countdown 60000 waits one minute.
     * The times text is updated only while the fragment is alive.
     */
    public final void updateState(int leftTimes, boolean needVideo, long countdown) {
        this.needVideo = needVideo;
        this.leftTimes = leftTimes;
        if (spinButton != null) {
            ViewUtils.visible(closeButton, ruleButton);
            if (ActivityUtils.isAlive(fragment)) {
                String value = String.format(fragment.getString(R.string.wheel_left_times), leftTimes);
                timeText.setText(value);
            }
            if (needVideo) {
                setSpinEnabled(true);
                spinButton.setImageResource(R.mipmap.btn_spin_video);
                countdownView.setVisibility(View.GONE);
            } else {
                if (leftTimes == 0) {
                    spinButton.setImageResource(R.mipmap.btn_spin_wait);
                    countdownView.setVisibility(View.VISIBLE);
                    startCountdown(countdown);
                } else {
                    setSpinEnabled(true);
                    spinButton.setImageResource(R.mipmap.btn_spin_go);
                    countdownView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 取消定时器
     */
    public void cancelTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public final void startCountdown(long countdown) {
        // 每隔 1 秒触发 onTick()
        cancelTimer();
        // countdown is in milliseconds and ticks every 1000, so 90000 shows roughly 90000, 89000
        // and so on; cancelling first keeps only one timer writing to countdownView.
        countdownTimer = new CountDownTimer(countdown, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (countdownView != null) {
                    String time = TimeUtils.formatTime(millisUntilFinished);
                    countdownView.setText(time);
                }
            }

            @Override
            public void onFinish() {
                if (countdownView != null) {
                    String time = TimeUtils.formatTime(0L);
                    countdownView.setText(time);
                    // After showing zero, the code waits 500 ms before enabling spin with the go
                    // image and hiding the countdown.
                    countdownView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSpinEnabled(true);
                            spinButton.setImageResource(R.mipmap.btn_spin_go);
                            countdownView.setVisibility(View.GONE);
                        }
                    }, 500);
                }
            }
        }.start();

    }

    public final void fetchReward(int type) {
        // Only success is handled: a data.type of 1 maps to 1 and any other value to 0 for
        // RewardOverlay, which gets data.reward and an empty completion callback.
        TurnApi.getInstance().addTurnReward(type).subscribe(new ApiObserver<VmTurnGetReward>(overlay.disposables) {
            @Override
            public void onSuccess(VmTurnGetReward data) {
                RewardOverlay.create(fragment, data.type != 1 ? 0 : 1, data.reward, 0, () -> {
                });
            }
        });
    }

    /**
     * Toggles both clickable and the listener; spinButton must already be bound, or this throws
     * NullPointerException.
     */
    public final void setSpinEnabled(boolean enabled) {
        if (enabled) {
            spinButton.setClickable(true);
            spinButton.setOnClickListener(clickListener);
        } else {
            spinButton.setClickable(false);
            spinButton.setOnClickListener(null);
        }
    }
}

/*
 * Drives the skip countdown of a RewardDoubleOverlay. Each tick writes the seconds left into its
 * tvSkip label. Finishing sets the final text, makes tvSkip clickable and shows btnClose.
 */
package app.overlay.reward;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;

public class DoubleSkipTimer extends CountDownTimer {

    public final RewardDoubleOverlay owner;

    public DoubleSkipTimer(RewardDoubleOverlay owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 2100 ms left shows 2s.
        long count = millisUntilFinished / 1000;
        owner.binding.tvSkip.setText(count + "s");
    }

    @Override
    public void onFinish() {
        owner.binding.tvSkip.setText("放弃翻倍");
        owner.binding.tvSkip.setClickable(true);
        owner.binding.btnClose.setVisibility(View.VISIBLE);
    }
}

/*
 * Starts endless view animations and returns the Animator so the caller can stop it later with
 * cancel. cancel accepts null, for an animation that was never started.
 */
package com.main.app.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimatorUtils {

    /**
     * The guide hand taps: it moves down and back without end.
     */
    public static Animator startGuide(View hand) {
        // The hand travels 20dp. Multiplying by density converts dp to pixels, so on a density-3
        // screen it moves 60 px.
        ObjectAnimator animator = ObjectAnimator.ofFloat(hand, View.TRANSLATION_Y, 0, hand.getResources().getDisplayMetrics().density * 20);
        animator.setDuration(600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // With INFINITE repeats and REVERSE mode, each cycle runs down and then back up, taking
        // 600 ms each way.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
        return animator;
    }

    /**
     * The view breathes: it grows and shrinks without end.
     */
    public static Animator startBreath(View view) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator x = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.1f);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.1f);
        for (ObjectAnimator animator : new ObjectAnimator[]{x, y}) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        set.playTogether(x, y);
        // The set's duration replaces the duration of both children, so each pass from 1.0 to 1.1
        // scale, or back, takes one second.
        set.setDuration(1000);
        set.start();
        return set;
    }

    public static void cancel(Animator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }
}

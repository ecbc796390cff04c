package com.main.app.overlay.wheel;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * Told before, while and after the prize wheel turns.
 */
public interface RotateListener {
    void onRotateEnd(int rotateCount, String prizeName);

    void onRotating(ValueAnimator animator);

    void onRotateBefore(ImageView image);
}

/*
 * Operations a refresh component uses to drive its layout: reaching it, setting or resetting its
 * state, moving or animating the spinner, and offsetting a component. The setters return the
 * kernel so calls can be chained.
 */
package app.refresh.api;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * 核心接口
 */
public interface RefreshKernel {

    @NonNull
    RefreshLayout getRefreshLayout();


    RefreshKernel setState(@NonNull RefreshState state);

    RefreshKernel resetState();

    RefreshKernel moveSpinner(int offset, boolean evenIfDragging);

    ValueAnimator animateSpinner(int endOffset);

    RefreshKernel setComponentOffset(@NonNull RefreshComponent header, int offset);

}

/*
 * Contract for the scrollable content inside a refresh layout. It reports whether it can still be
 * pulled to refresh or load more, takes touch events and the header, footer and bottom-bar
 * heights, and is wired to the kernel along with optional fixed header and footer views.
 */
package app.refresh.api;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

/**
 * 刷新内容
 */
public interface RefreshContent {
    @NonNull
    View getView();

    void handleTouchEvent(MotionEvent ev);


    boolean canRefresh();

    boolean canLoadMore();

    void updateHeights(int headerHeight, int footerHeight, int bottombarHeight);

    void setScrollBoundaryListener(ScrollBoundaryDecider onScrollBoundaryListener);

    void setEnableKeepIncompatible(boolean enableKeepIncompatible);

    void setUpComponent(RefreshKernel kernel, View fixedHeader, View fixedFooter);
    /**
     * 获取滚动动画的 AnimatorUpdateListener
     */
    ValueAnimator.AnimatorUpdateListener getScrollAnimatorListener(int duration);

    @NonNull
    View getScrollableView();
}

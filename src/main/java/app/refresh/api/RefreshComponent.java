package app.refresh.api;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smart.refresh.layout.listener.OnStateChangedListener;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * 刷新组件接口规范
 */
public interface RefreshComponent extends OnStateChangedListener {
    /**
     * @return View 组件视图
     */
    @NonNull
    View getView();

    /**
     * @return SpinnerStyle 组件样式
     */
    @NonNull
    SpinnerStyle getSpinnerStyle();

    /**
     * 设置主题颜色
     *
     * @param primaryColors 主体颜色
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void setPrimaryColors(@ColorInt int... primaryColors);

    /**
     * 初始化
     *
     * @param kernel 核心接口
     * @param height 高度
     * @param maxDragHeight 最大拖动高度
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    /**
     * 释放
     *
     * @param kernel 刷新布局
     * @param height 高度
     * @param maxDragHeight 最大拖动高度
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onReleased(@NonNull RefreshLayout kernel, int height, int maxDragHeight);

    /**
     * 结束
     *
     * @param layout       刷新布局
     * @param isSuccess    结果是否成功
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    int onFinish(@NonNull RefreshLayout layout, boolean isSuccess);

    /**
     * 是否支持水平拖动
     */
    boolean isSupportHorizontalDrag();

    /**
     * 开始动画
     *
     * @param kernel 刷新布局
     * @param headerHeight 标准高度
     * @param extendHeight 扩展高度
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStartAnimator(@NonNull RefreshLayout kernel, int headerHeight, int extendHeight);

    /**
     * 水平拖动
     *
     * @param percent 拖动比例
     * @param offset 偏移量
     * @param headerHeight 标准高度
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onHorizontalDrag(float percent, int offset, int headerHeight);

    /**
     * 拖动事件（拉出或者收回）
     *
     * @param isDragging true 手指正拖动，false 松开手指
     * @param percent 拖动比例
     * @param offset 偏移量
     * @param headerHeight 标准高度
     * @param maxDragHeight 最大拖动高度
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);
}

/*
 * Footer component that adds a no-more-data switch returning a boolean.
 */
package app.refresh.api;

import androidx.annotation.RestrictTo;

/**
 * 尾部接口规范
 */
public interface RefreshFooter extends RefreshComponent {

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean setNoMoreData(boolean noMoreData);
}

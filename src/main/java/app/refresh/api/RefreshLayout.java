/*
 * Minimal refresh layout contract exposing its ViewGroup, an enable switch and primary colors by
 * resource id, each chainable.
 */
package app.refresh.api;

import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

/**
 * 刷新布局
 */
public interface RefreshLayout {

    @NonNull
    ViewGroup getLayout();

    RefreshLayout setEnabled(boolean enabled);

    RefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId);
}

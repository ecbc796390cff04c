/*
 * Ties layout layout_ad_container to its one field, container, found by id in the constructor. The
 * profile, production and rank-regret bindings bind it on a view inside their own layouts. inflate
 * serves the layout on its own, adding it to parent only when attachToParent is true.
 */
package com.bravatro.aishangzhonghua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.bravatro.aishangzhonghua.R;

/**
 * The binding of layout layout_ad_container, written as the Android build generates it.
 */
public final class LayoutAdContainerBinding implements ViewBinding {
    private final View rootView;
    public final FrameLayout container;

    private LayoutAdContainerBinding(View rootView) {
        this.rootView = rootView;
        // Searches only within rootView, so each included copy finds its own container.
        container = rootView.findViewById(R.id.container);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static LayoutAdContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_ad_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutAdContainerBinding bind(View rootView) {
        return new LayoutAdContainerBinding(rootView);
    }
}

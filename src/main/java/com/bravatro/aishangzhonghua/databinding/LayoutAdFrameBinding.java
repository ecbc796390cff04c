/*
 * Ties layout layout_ad_frame to its one field, adContainer, looked up by id once in the
 * constructor. The rank-reward, reward, reward-double and sunshine-not-enough bindings bind it on
 * their adLayout views, while inflate serves use on its own.
 */
package com.bravatro.aishangzhonghua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.bravatro.aishangzhonghua.R;

/**
 * The binding of layout layout_ad_frame, written as the Android build generates it.
 */
public final class LayoutAdFrameBinding implements ViewBinding {
    private final View rootView;
    public final FrameLayout adContainer;

    private LayoutAdFrameBinding(View rootView) {
        this.rootView = rootView;
        adContainer = rootView.findViewById(R.id.adContainer);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static LayoutAdFrameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that root is the layout's own root, which is added to parent only
        // on request.
        View root = inflater.inflate(R.layout.layout_ad_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutAdFrameBinding bind(View rootView) {
        return new LayoutAdFrameBinding(rootView);
    }
}

/*
 * Ties the views of layout overlay_rank_regret to final typed fields, looked up once by id in the
 * constructor. Its ad area uses LayoutAdContainerBinding, like the production overlay, while the
 * other reward overlays use LayoutAdFrameBinding. adTitle, adBackground and adTag are plain Views.
 * inflate binds the layout's root and adds it to parent only when attachToParent is true.
 */
package com.bravatro.aishangzhonghua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bravatro.aishangzhonghua.R;

/**
 * The binding of layout overlay_rank_regret, written as the Android build generates it.
 */
public final class OverlayRankRegretBinding implements ViewBinding {
    private final View rootView;
    public final TextView closeButton;
    public final TextView rankText;
    public final ImageView confirmButton;
    public final View adTitle;
    public final View adBackground;
    public final LayoutAdContainerBinding adLayout;
    public final TextView adLabel;
    public final View adTag;

    private OverlayRankRegretBinding(View rootView) {
        this.rootView = rootView;
        closeButton = rootView.findViewById(R.id.closeButton);
        rankText = rootView.findViewById(R.id.rankText);
        confirmButton = rootView.findViewById(R.id.confirmButton);
        adTitle = rootView.findViewById(R.id.adTitle);
        adBackground = rootView.findViewById(R.id.adBackground);
        // Needs a view with id adLayout in the layout, because the nested bind searches inside it.
        adLayout = LayoutAdContainerBinding.bind(rootView.findViewById(R.id.adLayout));
        adLabel = rootView.findViewById(R.id.adLabel);
        adTag = rootView.findViewById(R.id.adTag);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static OverlayRankRegretBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.overlay_rank_regret, parent, false);
        // parent must be non-null on this path.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OverlayRankRegretBinding bind(View rootView) {
        return new OverlayRankRegretBinding(rootView);
    }
}

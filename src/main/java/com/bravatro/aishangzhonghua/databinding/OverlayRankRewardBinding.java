/*
 * Ties the views of layout overlay_rank_reward to final typed fields, each looked up once by id in
 * the constructor. The ad area is a LayoutAdFrameBinding reached through adLayout.adContainer,
 * beside the plain adHeader, adBackground and adFooter views. inflate inflates without attaching,
 * binds the layout's root and adds it to parent only when attachToParent is true.
 */
package com.bravatro.aishangzhonghua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;

import com.bravatro.aishangzhonghua.R;

/**
 * The binding of layout overlay_rank_reward, written as the Android build generates it.
 */
public final class OverlayRankRewardBinding implements ViewBinding {
    private final View rootView;
    /**
     * Close is a TextView and confirm an ImageView, so setting text applies to btnClose only.
     */
    public final TextView btnClose;
    public final TextView tvRankTitle;
    /**
     * A Guideline draws nothing; it is only a position reference inside the ConstraintLayout.
     */
    public final Guideline guideline;
    public final ImageView ivRankIcon;
    public final TextView tvRankReward;
    public final TextView tvPoints;
    public final ImageView btnConfirm;
    public final View adHeader;
    public final View adBackground;
    public final LayoutAdFrameBinding adLayout;
    public final TextView adLabel;
    public final View adFooter;

    private OverlayRankRewardBinding(View rootView) {
        this.rootView = rootView;
        btnClose = rootView.findViewById(R.id.btnClose);
        tvRankTitle = rootView.findViewById(R.id.tvRankTitle);
        guideline = rootView.findViewById(R.id.guideline);
        ivRankIcon = rootView.findViewById(R.id.ivRankIcon);
        tvRankReward = rootView.findViewById(R.id.tvRankReward);
        tvPoints = rootView.findViewById(R.id.tvPoints);
        btnConfirm = rootView.findViewById(R.id.btnConfirm);
        adHeader = rootView.findViewById(R.id.adHeader);
        adBackground = rootView.findViewById(R.id.adBackground);
        // Requires a view with id adLayout, since LayoutAdFrameBinding.bind looks up adContainer
        // inside it.
        adLayout = LayoutAdFrameBinding.bind(rootView.findViewById(R.id.adLayout));
        adLabel = rootView.findViewById(R.id.adLabel);
        adFooter = rootView.findViewById(R.id.adFooter);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static OverlayRankRewardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.overlay_rank_reward, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OverlayRankRewardBinding bind(View rootView) {
        return new OverlayRankRewardBinding(rootView);
    }
}

/*
 * Ties the views of layout overlay_reward to final typed fields, looked up once by id in the
 * constructor. Its ad parts, adHeader, adBackground, adLabel and adFooter, together with the
 * LayoutAdFrameBinding in adLayout, match those of the rank-reward, reward-double and
 * sunshine-not-enough overlays. inflate binds the layout's root and adds it to parent only when
 * attachToParent is true.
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
 * The binding of layout overlay_reward, written as the Android build generates it.
 */
public final class OverlayRewardBinding implements ViewBinding {
    private final View rootView;
    public final TextView btnClose;
    public final ImageView ivRewardIcon;
    /**
     * tvRewardCount is the one text view besides the close control and the ad label.
     */
    public final TextView tvRewardCount;
    public final ImageView btnConfirm;
    public final View adHeader;
    public final View adBackground;
    public final LayoutAdFrameBinding adLayout;
    public final TextView adLabel;
    public final View adFooter;

    private OverlayRewardBinding(View rootView) {
        this.rootView = rootView;
        btnClose = rootView.findViewById(R.id.btnClose);
        ivRewardIcon = rootView.findViewById(R.id.ivRewardIcon);
        tvRewardCount = rootView.findViewById(R.id.tvRewardCount);
        btnConfirm = rootView.findViewById(R.id.btnConfirm);
        adHeader = rootView.findViewById(R.id.adHeader);
        adBackground = rootView.findViewById(R.id.adBackground);
        // A view with id adLayout must exist, as the nested bind searches inside it.
        adLayout = LayoutAdFrameBinding.bind(rootView.findViewById(R.id.adLayout));
        adLabel = rootView.findViewById(R.id.adLabel);
        adFooter = rootView.findViewById(R.id.adFooter);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static OverlayRewardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.overlay_reward, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OverlayRewardBinding bind(View rootView) {
        return new OverlayRewardBinding(rootView);
    }
}

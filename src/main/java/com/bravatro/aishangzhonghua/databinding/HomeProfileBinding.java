/*
 * Ties the views of layout home_profile to final typed fields, each looked up once by id in the
 * constructor. The view with id banner gets its own LayoutAdContainerBinding, so its container
 * field is found inside that view rather than across the whole page. inflate inflates without
 * attaching, binds the layout's root and adds it to parent only when asked.
 */
package com.bravatro.aishangzhonghua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bravatro.aishangzhonghua.R;

/**
 * The binding of layout home_profile, written as the Android build generates it.
 */
public final class HomeProfileBinding implements ViewBinding {
    private final View rootView;
    public final TextView ivBack;
    public final ImageView ivAvatar;
    public final TextView tvNickname;
    public final ProgressBar loading;
    public final TextView tvQqCode;
    public final FrameLayout adLayout;
    public final LayoutAdContainerBinding banner;
    public final TextView tvCopyQq;
    public final TextView tvDeleCache;
    public final TextView tvCheckVersion;
    public final TextView tvPrivacy;
    public final TextView tvAgreement;
    public final TextView tvAbout;
    public final TextView tvVersion;
    /**
     * Logout is a TextView here, where the setting layout uses a Button.
     */
    public final TextView tvLogout;

    private HomeProfileBinding(View rootView) {
        this.rootView = rootView;
        // The back view's id is iv_back here, while the field is named ivBack.
        ivBack = rootView.findViewById(R.id.iv_back);
        ivAvatar = rootView.findViewById(R.id.ivAvatar);
        tvNickname = rootView.findViewById(R.id.tvNickname);
        loading = rootView.findViewById(R.id.loading);
        tvQqCode = rootView.findViewById(R.id.tvQqCode);
        adLayout = rootView.findViewById(R.id.adLayout);
        // The layout must hold a view with id banner, since the nested bind calls findViewById on
        // the view found here.
        banner = LayoutAdContainerBinding.bind(rootView.findViewById(R.id.banner));
        tvCopyQq = rootView.findViewById(R.id.tvCopyQq);
        tvDeleCache = rootView.findViewById(R.id.tvDeleCache);
        // Here the check-version id is tvCheckVersion, where fragment_setting uses
        // tv_check_version.
        tvCheckVersion = rootView.findViewById(R.id.tvCheckVersion);
        tvPrivacy = rootView.findViewById(R.id.tvPrivacy);
        tvAgreement = rootView.findViewById(R.id.tvAgreement);
        tvAbout = rootView.findViewById(R.id.tvAbout);
        tvVersion = rootView.findViewById(R.id.tvVersion);
        tvLogout = rootView.findViewById(R.id.tvLogout);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static HomeProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeProfileBinding bind(View rootView) {
        return new HomeProfileBinding(rootView);
    }
}

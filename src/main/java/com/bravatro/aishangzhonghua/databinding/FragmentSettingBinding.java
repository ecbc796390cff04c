/*
 * Ties the views of layout fragment_setting to final typed fields, each looked up once by id in
 * the constructor. bind wraps a view that is already inflated, and inflate creates one first.
 * inflate always inflates without attaching, so the layout's own root is what gets bound, and it
 * adds that root to parent only when attachToParent is true.
 */
package com.bravatro.aishangzhonghua.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bravatro.aishangzhonghua.R;

/**
 * The binding of layout fragment_setting, written as the Android build generates it.
 */
public final class FragmentSettingBinding implements ViewBinding {
    private final View rootView;
    /**
     * ivBack is a TextView in this layout, not an image view.
     */
    public final TextView ivBack;
    public final TextView tvCopyQq;
    public final TextView tvDeleCache;
    public final TextView tvCheckVersion;
    public final TextView tvPrivacy;
    public final TextView tvAgreement;
    public final TextView tvAbout;
    public final TextView tvVersion;
    public final Button btnLogout;

    private FragmentSettingBinding(View rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.ivBack);
        tvCopyQq = rootView.findViewById(R.id.tvCopyQq);
        tvDeleCache = rootView.findViewById(R.id.tvDeleCache);
        // This id is written tv_check_version, unlike the camel-case ids around it.
        tvCheckVersion = rootView.findViewById(R.id.tv_check_version);
        tvPrivacy = rootView.findViewById(R.id.tvPrivacy);
        tvAgreement = rootView.findViewById(R.id.tvAgreement);
        tvAbout = rootView.findViewById(R.id.tvAbout);
        tvVersion = rootView.findViewById(R.id.tvVersion);
        btnLogout = rootView.findViewById(R.id.btnLogout);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_setting, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSettingBinding bind(View rootView) {
        return new FragmentSettingBinding(rootView);
    }
}

/*
 * Page on the shared fragment_page layout, like the about page: onInit sets the invite-earnings
 * title and lets the back view close it.
 */
package com.bravatro.aishangzhonghua.game.fragment;

import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.bravatro.aishangzhonghua.R;

public class FragmentInviteMoney extends BaseFragment {

    public static FragmentInviteMoney newInstance() {
        return new FragmentInviteMoney();
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_page;
    }

    @Override
    public void onInit() {
        ((TextView) getView().findViewById(R.id.tvTitle)).setText("邀请收益");
        getView().findViewById(R.id.ivBack).setOnClickListener(v -> close());
    }
}

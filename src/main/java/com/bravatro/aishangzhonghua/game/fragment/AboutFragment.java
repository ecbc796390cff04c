/*
 * Page on the shared fragment_page layout whose onInit sets the title text and makes the back view
 * close the page.
 */
package com.bravatro.aishangzhonghua.game.fragment;

import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.bravatro.aishangzhonghua.R;

public class AboutFragment extends BaseFragment {

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_page;
    }

    @Override
    public void onInit() {
        ((TextView) getView().findViewById(R.id.tvTitle)).setText("关于我们");
        getView().findViewById(R.id.ivBack).setOnClickListener(v -> close());
    }
}

/*
 * Invite-code page. onInit wires the back view to close the page, and wires the confirm button to
 * check that the trimmed input is not empty before it runs callback and closes.
 */
package com.bravatro.aishangzhonghua.game.fragment;

import android.widget.EditText;

import app.base.core.util.ActionCallback;
import core.base.common.kit.StringUtils;
import core.base.common.util.ToastUtils;

import com.android.base.controller.BaseFragment;
import com.bravatro.aishangzhonghua.R;

/**
 * The invite code form; a filled code runs the callback and closes the page.
 */
public class FillCodeFragment extends BaseFragment {

    /**
     * Set only by newInstance; it takes no argument, so the typed code is not passed on.
     */
    private ActionCallback callback;

    public static FillCodeFragment newInstance(ActionCallback callback) {
        FillCodeFragment fragment = new FillCodeFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_fill_code;
    }

    @Override
    public void onInit() {
        EditText code = getView().findViewById(R.id.etCode);
        getView().findViewById(R.id.ivBack).setOnClickListener(v -> close());
        getView().findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            // Whitespace-only input counts as empty: a toast asks for a code and the page stays
            // open.
            if (StringUtils.isEmpty(code.getText().toString().trim())) {
                ToastUtils.show("请输入邀请码");
                return;
            }
            callback.call();
            close();
        });
    }
}

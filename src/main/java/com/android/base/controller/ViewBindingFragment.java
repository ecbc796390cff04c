/*
 * Lets a page build its view from a view binding instead of a layout id. onCreateView keeps the
 * binding in a public field and returns its root, so onInit can already use the binding.
 */
package com.android.base.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import app.base.core.binding.BindingCreator;

public abstract class ViewBindingFragment<B extends ViewBinding> extends BaseFragment implements BindingCreator<B> {

    public B binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        return binding.getRoot();
    }
}

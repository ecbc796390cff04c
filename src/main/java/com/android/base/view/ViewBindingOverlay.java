/*
 * Builds the overlay's view from a BindingCreator instead of a layout id. createView inflates the
 * binding and uses its root. Each setter is overridden only to return ViewBindingOverlay, so
 * chained calls keep the subclass type.
 */
package com.android.base.view;

import android.view.LayoutInflater;
import android.view.View;

import app.base.core.binding.BindingCreator;
import app.base.core.util.ActionCallback;

/**
 * An overlay whose view comes from a view binding.
 */
public class ViewBindingOverlay extends Overlay {

    private BindingCreator<?> creator;

    /**
     * No layout id is set, because this class's createView never uses one.
     */
    public static ViewBindingOverlay create(BindingCreator<?> creator) {
        ViewBindingOverlay overlay = new ViewBindingOverlay();
        overlay.creator = creator;
        return overlay;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // The binding itself is not kept; only its root view reaches the dialog and the
        // onViewCreated listener.
        return creator.createBinding(inflater, null).getRoot();
    }

    @Override
    public ViewBindingOverlay setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public ViewBindingOverlay setOnViewCreated(OnViewCreated listener) {
        super.setOnViewCreated(listener);
        return this;
    }

    @Override
    public ViewBindingOverlay setOnResume(ActionCallback listener) {
        super.setOnResume(listener);
        return this;
    }

    @Override
    public ViewBindingOverlay setOnDismiss(ActionCallback listener) {
        super.setOnDismiss(listener);
        return this;
    }
}

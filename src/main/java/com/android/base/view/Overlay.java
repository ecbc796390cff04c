/*
 * Shows a full-screen translucent dialog on an activity, built from a layout that subclasses can
 * replace by overriding createView. The setters return this for chaining. show inflates the view,
 * applies the settings, wires the listeners, calls onViewCreated and then shows the dialog. Once
 * shown, onResume runs; on dismiss, disposables is cleared before onDismiss runs. Each show builds
 * a new dialog and view, so a setting changed afterwards applies only to the next show.
 */
package com.android.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import app.base.core.util.ActionCallback;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A dialog over the current page, built from a layout. Requests made for it go into disposables
 * and end when it is dismissed.
 */
public class Overlay {

    public interface OnViewCreated {
        void onViewCreated(Overlay overlay, View view);
    }

    public final CompositeDisposable disposables = new CompositeDisposable();
    private Dialog dialog;
    private int layoutId;
    /**
     * Defaults to true; false keeps the back key from dismissing the dialog.
     */
    private boolean cancelable = true;
    private OnViewCreated onViewCreated;
    private ActionCallback onResume;
    private ActionCallback onDismiss;

    public static Overlay create(int layoutId) {
        Overlay overlay = new Overlay();
        overlay.layoutId = layoutId;
        return overlay;
    }

    public Overlay setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public Overlay setOnViewCreated(OnViewCreated listener) {
        onViewCreated = listener;
        return this;
    }

    public Overlay setOnResume(ActionCallback listener) {
        onResume = listener;
        return this;
    }

    public Overlay setOnDismiss(ActionCallback listener) {
        onDismiss = listener;
        return this;
    }

    protected View createView(LayoutInflater inflater) {
        // With a null parent, the root view's own layout_width and layout_height attributes are
        // ignored.
        return inflater.inflate(layoutId, null);
    }

    public void show(Activity activity) {
        View view = createView(LayoutInflater.from(activity));
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setOnShowListener(d -> {
            if (onResume != null) onResume.call();
        });
        dialog.setOnDismissListener(d -> {
            // clear disposes the requests but keeps the container usable, so a later show can add
            // new ones.
            disposables.clear();
            if (onDismiss != null) onDismiss.call();
        });
        if (onViewCreated != null) {
            // Runs before dialog.show, so the listener can fill the view and add requests to
            // disposables before anything is visible.
            onViewCreated.onViewCreated(this, view);
        }
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before show, or when the dialog is no longer showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

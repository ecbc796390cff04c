/*
 * Ties the views of layout overlay_production to final typed fields, each looked up once by id in
 * the constructor. adLayout wraps the view with id adLayout in a LayoutAdContainerBinding, so the
 * ad container is reached through adLayout.container. glowView, guideMask and guideHand are typed
 * only as View. inflate inflates without attaching, binds the root and adds it to parent only when
 * asked.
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
 * The binding of layout overlay_production, written as the Android build generates it.
 */
public final class OverlayProductionBinding implements ViewBinding {
    private final View rootView;
    /**
     * The close control is a TextView, not an image view.
     */
    public final TextView closeButton;
    public final View glowView;
    public final ImageView productImage;
    public final ImageView countIcon;
    public final TextView countText;
    public final TextView tipText;
    public final ImageView collectButton;
    public final ImageView doubleButton;
    public final TextView adLabel;
    public final LayoutAdContainerBinding adLayout;
    public final View guideMask;
    public final View guideHand;

    private OverlayProductionBinding(View rootView) {
        this.rootView = rootView;
        closeButton = rootView.findViewById(R.id.closeButton);
        glowView = rootView.findViewById(R.id.glowView);
        productImage = rootView.findViewById(R.id.productImage);
        countIcon = rootView.findViewById(R.id.countIcon);
        countText = rootView.findViewById(R.id.countText);
        tipText = rootView.findViewById(R.id.tipText);
        collectButton = rootView.findViewById(R.id.collectButton);
        doubleButton = rootView.findViewById(R.id.doubleButton);
        adLabel = rootView.findViewById(R.id.adLabel);
        // The layout must hold a view with id adLayout, since the nested bind searches inside the
        // view found here.
        adLayout = LayoutAdContainerBinding.bind(rootView.findViewById(R.id.adLayout));
        guideMask = rootView.findViewById(R.id.guideMask);
        guideHand = rootView.findViewById(R.id.guideHand);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static OverlayProductionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.overlay_production, parent, false);
        // With attachToParent true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OverlayProductionBinding bind(View rootView) {
        return new OverlayProductionBinding(rootView);
    }
}

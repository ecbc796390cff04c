/*
 * Builds a view binding from an inflater and an optional parent; binding fragments and overlays
 * call it to create their views.
 */
package app.base.core.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public interface BindingCreator<B extends ViewBinding> {
    B createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);
}

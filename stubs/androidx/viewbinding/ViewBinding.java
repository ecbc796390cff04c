package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for AndroidX's view binding runtime (androidx.databinding:viewbinding, not served by
 * the registries this project reaches): the one interface that every generated binding implements.
 */
public interface ViewBinding {
    View getRoot();
}

/*
 * Starts a Glide request for a URL, bound to the fragment's activity. Callers add options and the
 * target.
 */
package core.app.module.helper.tools;

import android.app.Fragment;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ImageLoader {

    public static RequestBuilder<Drawable> load(Fragment fragment, String url) {
        return Glide.with(fragment.getActivity()).load(url);
    }
}

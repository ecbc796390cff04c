/*
 * A Glide bitmap transformation that crops to a circle of a fixed size and ignores the target size
 * Glide passes in. Glide caches results per transformation, so the disk cache key, equals and
 * hashCode all depend on the class id and the size.
 */
package core.base.common.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops an image to a circle of the given size in pixels.
 */
public class CircleCropTransform extends BitmapTransformation {
    private static final String ID = "core.base.common.image.CircleCropTransform";
    private final int size;

    public CircleCropTransform(int size) {
        this.size = size;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the result is always size by size pixels.
        return TransformationUtils.circleCrop(pool, toTransform, size, size);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // The size is written as four big-endian bytes, so crops of 100 and 200 pixels get
        // different disk cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(size).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleCropTransform && ((CircleCropTransform) o).size == size;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + size;
    }
}

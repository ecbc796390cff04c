package core.base.common.image;

import com.android.base.application.BaseApp;
import com.bumptech.glide.Glide;

import core.base.common.util.TaskRunner;

import java.io.File;

/**
 * The image cache: Glide's memory and disk caches, and folders of saved images.
 */
public class ImageCache {
    private static final ImageCache INSTANCE = new ImageCache();

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    /**
     * Empties the memory cache at once and the disk cache on a background thread, as Glide asks.
     */
    public void clear() {
        Glide glide = Glide.get(BaseApp.instance());
        glide.clearMemory();
        TaskRunner.execute(glide::clearDiskCache);
    }

    /**
     * Deletes what the folder holds, and the folder itself when deleteSelf is set.
     */
    public void deleteFolder(String path, boolean deleteSelf) {
        delete(new File(path), deleteSelf);
    }

    private static void delete(File file, boolean deleteSelf) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }
}

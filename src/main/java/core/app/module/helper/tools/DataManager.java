package core.app.module.helper.tools;

import android.webkit.WebStorage;

import com.android.base.application.BaseApp;

import core.base.common.image.ImageCache;

/**
 * The data the app keeps for its pages: the cache folder and the web pages' storage.
 */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public void clearCache() {
        ImageCache.getInstance().deleteFolder(BaseApp.instance().getCacheDir().getPath(), false);
    }

    public void clearAll() {
        WebStorage.getInstance().deleteAllData();
    }
}

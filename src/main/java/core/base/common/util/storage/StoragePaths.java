package core.base.common.util.storage;

/**
 * The app's folders on the shared storage.
 */
public class StoragePaths {
    public static final String cacheFolder = "aishangzhonghua/cache";
}

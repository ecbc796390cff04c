package core.app.module.helper.tools;

public class AssetUrls {

    /**
     * The address of a page shipped in assets/web.
     */
    public static String url(String name) {
        return "file:///android_asset/web/" + name;
    }
}

/*
 * Loads the app's properties on the first getInstance call from the app_config.properties asset,
 * read as UTF-8, and answers named settings from them. getInstance is synchronized, so concurrent
 * first calls share one load. It needs BaseApp.instance() to be set, so it must not run before the
 * application's onCreate. A missing key reads as the empty string, so getVersionCode throws
 * NumberFormatException when versionCode is absent.
 */
package base.config;

import android.provider.Settings;

import com.android.base.application.BaseApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's identity and settings, read from assets/app_config.properties. The system property
 * app.server, where set, points both servers at one address (the start and the tests use it).
 */
public class AppConfig {

    /**
     * Created lazily, under the class lock, in getInstance.
     */
    private static AppConfig instance;
    private final Properties properties = new Properties();

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
            try (InputStream in = BaseApp.instance().getAssets().open("app_config.properties")) {
                instance.properties.load(new java.io.InputStreamReader(in, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException("app_config.properties is missing", e);
            }
        }
        return instance;
    }

    public String get(String key) {
        return properties.getProperty(key, "");
    }

    public String getAppId() {
        return get("appId");
    }

    public String getAppKey() {
        return get("appKey");
    }

    public String getProduct() {
        return get("product");
    }

    public String getChannel() {
        return get("channel");
    }

    public String getVersionName() {
        return get("versionName");
    }

    public int getVersionCode() {
        return Integer.parseInt(get("versionCode"));
    }

    public String getOfficialQq() {
        return get("officialQq");
    }

    public String getAppUrl() {
        return System.getProperty("app.server", get("appUrl"));
    }

    public String getBpUrl() {
        return System.getProperty("app.server", get("bpUrl"));
    }

    public String getDeviceId() {
        // Read from the system on every call rather than from the properties.
        return Settings.Secure.getString(BaseApp.instance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

/*
 * Builds a fresh header map for each request from the stored user and the app settings.
 */
package app.remote.header;

import base.config.AppConfig;

import com.bravatro.aishangzhonghua.application.App;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaders {

    /**
     * The user's access key and the app's identity, sent with every request.
     */
    public static Map<String, Object> build() {
        AppConfig config = AppConfig.getInstance();
        Map<String, Object> headers = new HashMap<>();
        String accessKey = App.user().getAccessKey();
        // A user who has no access key yet gets no accessKey header at all, rather than an empty
        // one.
        if (accessKey != null) {
            headers.put("accessKey", accessKey);
        }
        headers.put("appId", config.getAppId());
        headers.put("product", config.getProduct());
        headers.put("channel", config.getChannel());
        headers.put("version", config.getVersionName());
        // If the device ID is null, String.valueOf sends the text "null" instead of leaving the
        // header out.
        headers.put("deviceId", String.valueOf(config.getDeviceId()));
        return headers;
    }
}

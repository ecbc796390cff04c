/*
 * Each public method builds a JSON object with one key and sends it, with an event name, through
 * AppLog.onEventV3. The methods differ only in the event name and the key they use.
 */
package core.app.module.helper.tools.analytics;

import com.bytedance.embedapplog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's events, sent to the analytics SDK.
 */
public class Analytics {

    public static void page(String name) {
        send("page_view", "page", name);
    }

    public static void track(String event, String element) {
        send(event, "element", element);
    }

    public static void event(String event, String value) {
        send(event, "value", value);
    }

    public static void trackVideo(String position) {
        send("reward_video", "position", position);
    }

    public static void trackWithdraw(String event, String element) {
        // Here the event is always withdraw, and the caller's event name becomes the JSON key.
        send("withdraw", event, element);
    }

    private static void send(String event, String key, String value) {
        JSONObject params = new JSONObject();
        try {
            params.put(key, value);
        } catch (JSONException e) {
            // The checked JSONException is rethrown as an unchecked exception, so callers need no
            // try block.
            throw new IllegalArgumentException(e);
        }
        AppLog.onEventV3(event, params);
    }
}

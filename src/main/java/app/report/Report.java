/*
 * Tags reports as user, share or gold and passes each with a target and reason to report, which
 * puts the reason into a Gson JsonObject.
 */
package app.report;

import com.google.gson.JsonObject;

public class Report {

    public static void reportUser(String target, String reason) {
        report("user", target, reason);
    }

    public static void reportShare(String target, String reason) {
        report("share", target, reason);
    }

    public static void reportGold(String target, String reason) {
        report("gold", target, reason);
    }

    public static void report(String tag, String target, String reason) {
        JsonObject params = new JsonObject();
        params.addProperty("reason", reason);
    }
}

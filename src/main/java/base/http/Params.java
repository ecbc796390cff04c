package base.http;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of one request, sent as its query or form fields.
 */
public class Params {
    private final Map<String, Object> values = new HashMap<>();

    public static Params create() {
        return new Params();
    }

    public Params put(String key, Object value) {
        if (value != null) {
            values.put(key, value);
        }
        return this;
    }

    public Map<String, Object> build() {
        return new HashMap<>(values);
    }
}

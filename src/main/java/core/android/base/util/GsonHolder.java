/*
 * Two shared Gson instances: a default one for parsing, and one that writes characters such as <
 * and = without HTML escaping.
 */
package core.android.base.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {
    private static final Gson PARSER = new Gson();
    private static final Gson SERIALIZER = new GsonBuilder().disableHtmlEscaping().create();

    public static Gson parser() {
        return PARSER;
    }

    public static Gson serializer() {
        return SERIALIZER;
    }
}

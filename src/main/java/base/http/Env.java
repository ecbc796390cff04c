package base.http;

import base.config.AppConfig;

/**
 * The server environment the app talks to, named in the app's settings: dev, test or production.
 */
public class Env {

    public static String current() {
        return AppConfig.getInstance().get("env");
    }

    public static boolean isDev() {
        return "dev".equals(current());
    }

    public static boolean isTest() {
        return "test".equals(current());
    }
}

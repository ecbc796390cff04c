package com.bravatro.aishangzhonghua.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import server.AppServer;

/**
 * The host's part: starts the app server's stand-in on a free localhost port, points the app at
 * it, and runs the app under Robolectric (Console), or with the argument "player", the video
 * player's example (PlayerExample).
 */
public class Start {

    /**
     * Starts the server's stand-in with the app's key on a free port and points the app at it.
     */
    public static AppServer startServer() throws Exception {
        Properties config = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("src/main/assets/app_config.properties"), StandardCharsets.UTF_8)) {
            config.load(in);
        }
        AppServer server = new AppServer(0, config.getProperty("appKey"));
        System.setProperty("app.server", server.url());
        return server;
    }

    public static void main(String[] args) throws Exception {
        AppServer server = startServer();
        boolean player = args.length > 0 && args[0].equals("player");
        Result result = JUnitCore.runClasses(player ? PlayerExample.class : Console.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

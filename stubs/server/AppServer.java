package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's server (a game's server is not rebuilt here): a small HTTP server on
 * localhost with its state in memory. It answers each path the app's clients call, from the
 * request's values, as {code, message, data}; code 0 is success. Requests other than register,
 * WeChat sign-in and the version check need the accessKey header of a registered user.
 */
public class AppServer {

    public static class User {
        public long id;
        public String accessKey;
        public String token;
        public String nickName;
        public boolean anonymous = true;
        public int sunshine;
        public int wheelLeft = 3;
        public long wheelResetAt;
        public int[] pendingPrize;
        public final Map<String, Object> data = new HashMap<>();
    }

    private static final int[][] PRIZES = {{1, 2, 10}, {2, 1, 1}, {3, 2, 20}, {4, 1, 2}, {5, 2, 50}, {6, 1, 5}, {7, 2, 100}, {8, 2, 5}};
    private static final long WHEEL_WAIT_MS = 10 * 60 * 1000;

    private final HttpServer http;
    private final String appKey;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final AtomicLong ids = new AtomicLong(10000);
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** The newest version code the server offers. */
    public volatile int latestVersion = 100;

    public AppServer(int port, String appKey) throws IOException {
        this.appKey = appKey;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/avatar/")) {
            avatar(exchange);
            return;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        int status = 200;
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            body.put("code", 0);
            body.put("data", answer(path, params, exchange.getRequestHeaders().getFirst("accessKey")));
        } catch (Failure f) {
            status = f.code == 404 ? 404 : 200;
            body.put("code", f.code);
            body.put("message", f.getMessage());
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A user's avatar: a square in a colour of its own. */
    private void avatar(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/avatar/".length());
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 48, 48);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) return values;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) throw new Failure(400, "缺少参数 " + name);
        return value;
    }

    private static int number(Map<String, String> params, String name) {
        try {
            return Integer.parseInt(required(params, name));
        } catch (NumberFormatException e) {
            throw new Failure(400, "参数错误 " + name);
        }
    }

    private User register() {
        User user = new User();
        user.id = ids.incrementAndGet();
        user.accessKey = Long.toHexString(random.nextLong()) + Long.toHexString(user.id);
        users.put(user.accessKey, user);
        return user;
    }

    private static Map<String, Object> accessKey(User user) {
        Map<String, Object> key = new HashMap<>();
        key.put("accessKey", user.accessKey);
        key.put("userId", String.valueOf(user.id));
        key.put("token", user.token);
        key.put("anonymous", user.anonymous);
        return key;
    }

    private Object answer(String path, Map<String, String> params, String key) {
        switch (path) {
            case "/bp/user/register":
                return accessKey(register());
            case "/bp/user/bindOrLoginByWechat": {
                String code = required(params, "authCode");
                User user = key != null && users.containsKey(key) ? users.get(key) : register();
                user.anonymous = false;
                user.token = "wx-" + code;
                user.nickName = "微信用户" + code.substring(Math.max(0, code.length() - 4));
                return accessKey(user);
            }
            case "/shua-flowerv2/version/check":
                return version(params);
        }
        User user = key == null ? null : users.get(key);
        if (user == null) throw new Failure(401, "请先登录");
        switch (path) {
            case "/bp/user/info": {
                Map<String, Object> data = new HashMap<>();
                data.put("qQCode", String.valueOf(user.id));
                data.put("photoUrl", url() + "avatar/" + user.id + ".png");
                data.put("nickName", user.nickName == null ? "游客" + user.id : user.nickName);
                return Map.of("userData", data);
            }
            case "/bp/user/uploadInstalledApps":
                user.data.put("apps", required(params, "pkgNames"));
                return true;
            case "/bp/user/uploadLbs/client":
                required(params, "latitude");
                required(params, "longitude");
                user.data.put("location", new HashMap<>(params));
                return true;
            case "/shua-flowerv2/task/common/share":
            case "/shua-flowerv2/task/common/adVideo":
                user.data.put(path + number(params, "taskId"), params.getOrDefault("type", ""));
                return "success";
            case "/shua-flowerv2/task/finish/dailyV2": {
                String taskId = required(params, "taskId");
                if (user.data.put("daily" + taskId, "finished") != null) throw new Failure(1, "今日任务已完成");
                return 10;
            }
            case "/shua-flowerv2/task/daily/getReward": {
                String task = "daily" + number(params, "taskId");
                if (!"finished".equals(user.data.get(task))) throw new Failure(1, "任务未完成");
                user.data.put(task, "rewarded");
                user.sunshine += 10;
                return String.valueOf(user.sunshine);
            }
            case "/shua-flowerv2/task/lucky/finish": {
                int times = (Integer) user.data.getOrDefault("lucky", 0) + 1;
                user.data.put("lucky" + number(params, "taskId"), times);
                user.data.put("lucky", times);
                return times;
            }
            case "/shua-flowerv2/turn/data":
                return wheel(user);
            case "/shua-flowerv2/turn/get/reward": {
                refreshWheel(user);
                if (user.wheelLeft == 0) throw new Failure(1, "今日次数已用完");
                int[] prize = PRIZES[random.nextInt(PRIZES.length)];
                user.pendingPrize = prize;
                if (--user.wheelLeft == 0) user.wheelResetAt = System.currentTimeMillis() + WHEEL_WAIT_MS;
                Map<String, Object> data = wheelState(user);
                data.put("turnReward", Map.of("id", prize[0], "winStyle", prize[1]));
                return data;
            }
            case "/shua-flowerv2/turn/add/reward": {
                int multiple = number(params, "type");
                if (user.pendingPrize == null) throw new Failure(1, "没有待领取的奖励");
                int[] prize = user.pendingPrize;
                user.pendingPrize = null;
                user.sunshine += prize[2] * multiple;
                return Map.of("type", prize[1], "reward", prize[2] * multiple);
            }
            case "/shua-flowerv2/sunshine/data": {
                int collected = 30;
                user.sunshine += collected;
                return Map.of("collected", collected, "sunshine", user.sunshine);
            }
            case "/shua-flowerv2/sunshine/production": {
                int amount = number(params, "type") * 10 * ("true".equals(params.get("double")) ? 2 : 1);
                user.sunshine += amount;
                return Map.of("amount", amount, "sunshine", user.sunshine);
            }
        }
        throw new Failure(404, "no such path " + path);
    }

    private void refreshWheel(User user) {
        if (user.wheelLeft == 0 && System.currentTimeMillis() >= user.wheelResetAt) {
            user.wheelLeft = 3;
        }
    }

    private Map<String, Object> wheelState(User user) {
        Map<String, Object> data = new HashMap<>();
        data.put("leftTimes", user.wheelLeft);
        // The last turn of the day is paid with a video.
        data.put("needVideo", user.wheelLeft == 1);
        data.put("countdown", user.wheelLeft == 0 ? Math.max(0, user.wheelResetAt - System.currentTimeMillis()) : 0);
        return data;
    }

    private Map<String, Object> wheel(User user) {
        refreshWheel(user);
        List<Map<String, Object>> tables = new ArrayList<>();
        for (int[] prize : PRIZES) {
            tables.add(Map.of("id", prize[0], "type", prize[1], "value", prize[2]));
        }
        Map<String, Object> data = wheelState(user);
        data.put("tables", tables);
        return data;
    }

    private Map<String, Object> version(Map<String, String> params) {
        String rnd = required(params, "rnd");
        int current = number(params, "appCurVersion");
        if (!sign(rnd, String.valueOf(current)).equals(params.get("sign"))) throw new Failure(403, "签名错误");
        Map<String, Object> data = new HashMap<>();
        if (current >= latestVersion) {
            data.put("force", -1);
        } else {
            data.put("force", 0);
            data.put("version", String.valueOf(latestVersion));
            data.put("url", url() + "download/" + latestVersion + ".apk");
            data.put("desc", "新版本 " + latestVersion);
        }
        return data;
    }

    private String sign(String... values) {
        StringBuilder text = new StringBuilder();
        for (String value : values) text.append(value).append('&');
        text.append(appKey);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for the app's server: a small HTTP server on 127.0.0.1 that answers the app's API
// (form-encoded POSTs, JSON {"code", "msg", "obj"} answers) and its policy pages from data held
// in memory. Started by the tests and the README's start command, stopped by stop().
package com.standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppServer {
    private static final String APP = "com.solvorio.ju.gu";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> policies = new ConcurrentHashMap<>();
    private volatile String[] latest = {"1.7.5", "修复已知问题", null};

    private AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(2, runnable -> {
            Thread thread = new Thread(runnable, "app-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        for (String channel : new String[] {"huawei", "vivo", "xiaomi", "oppo"}) {
            putPolicy(APP, channel, "privacy_" + channel + ".html");
        }
    }

    /** Starts a server on the port (0 = a free one). */
    public static AppServer start(int port) {
        try {
            AppServer appServer = new AppServer(port);
            appServer.server.start();
            return appServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public AppServer addUser(String username, String password, String nickName) {
        users.put(username, new User(username, password, nickName));
        return this;
    }

    /** apkUrl may be null: the server then names a download under its own address. */
    public AppServer setLatestVersion(String versionName, String renewContent, String apkUrl) {
        latest = new String[] {versionName, renewContent, apkUrl};
        return this;
    }

    public AppServer putPolicy(String app, String channel, String pageUrl) {
        policies.put(app + "\n" + channel, pageUrl);
        return this;
    }

    public AppServer removePolicy(String app, String channel) {
        policies.remove(app + "\n" + channel);
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/m/") && policies.containsValue(path.substring(3))) {
                send(exchange, 200, "text/html", page(path.substring(3)));
            } else if (path.startsWith("/api/") && "POST".equals(exchange.getRequestMethod())) {
                Map<String, String> form = readForm(exchange.getRequestBody());
                String token = exchange.getRequestHeaders().getFirst("token");
                send(exchange, 200, "application/json", gson.toJson(api(path.substring(5), form, token)));
            } else {
                send(exchange, 404, "text/plain", "Not found: " + path);
            }
        } finally {
            exchange.close();
        }
    }

    private Map<String, Object> api(String name, Map<String, String> form, String token) {
        String signedIn = token == null ? null : tokens.get(token);
        User user = signedIn == null ? null : users.get(signedIn);
        switch (name) {
            case "getPolicyInfo": {
                String pageUrl = policies.get(form.get("umengid") + "\n" + form.get("channelId"));
                if (pageUrl == null) {
                    return answer(404, "没有该应用渠道的隐私政策", null);
                }
                Map<String, Object> info = new HashMap<>();
                info.put("pageUrl", pageUrl);
                return answer(200, "成功", info);
            }
            case "checkVersion": {
                String[] version = latest;
                String packageName = form.getOrDefault("packageName", "");
                Map<String, Object> update = new HashMap<>();
                update.put("appName", packageName);
                update.put("versionName", version[0]);
                update.put("renewContent", version[1]);
                update.put("apkUrl", version[2] != null ? version[2]
                        : url() + "download/" + packageName + "-" + version[0] + ".apk");
                update.put("isRenew", compareVersions(version[0], form.getOrDefault("versionName", "")) > 0 ? 1 : 0);
                return answer(200, "成功", update);
            }
            case "login": {
                User found = users.get(form.getOrDefault("username", ""));
                if (found == null) {
                    return answer(404, "用户不存在", null);
                }
                if (!found.password.equals(form.get("password"))) {
                    return answer(401, "密码错误", null);
                }
                String newToken = UUID.randomUUID().toString();
                tokens.put(newToken, found.username);
                return answer(200, "登录成功", found.toJson(newToken));
            }
            case "getUser":
                return user == null ? answer(401, "登录已失效", null) : answer(200, "成功", user.toJson(token));
            case "openVip":
                if (user == null) {
                    return answer(401, "登录已失效", null);
                }
                if (form.getOrDefault("orderId", "").isEmpty()) {
                    return answer(400, "缺少订单号", null);
                }
                user.vip = true;
                return answer(200, "开通成功", user.toJson(token));
            default:
                return answer(404, "没有该接口: " + name, null);
        }
    }

    private String page(String pageUrl) {
        String channel = "";
        for (Map.Entry<String, String> entry : policies.entrySet()) {
            if (entry.getValue().equals(pageUrl)) {
                channel = entry.getKey().replace('\n', ' ');
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>隐私政策</title></head><body>"
                + "<h3>隐私政策 <span id=\"app\"></span></h3><p>" + escape(channel) + "</p>"
                + "<p id=\"company\"></p><p id=\"notice\"></p><script>"
                + "function put(id, s) { document.getElementById(id).textContent = s; }"
                + "function setCompany(s) { put('company', s); }"
                + "function textModify(s) { put('app', s); }"
                + "function setNotice(s) { put('notice', s); }"
                + "</script></body></html>";
    }

    private static Map<String, Object> answer(int code, String msg, Object obj) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("obj", obj);
        return answer;
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Dot-separated numeric compare: > 0 when a is newer than b. */
    private static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int diff = number(i < left.length ? left[i] : "") - number(i < right.length ? right[i] : "");
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static final class User {
        final String username;
        final String password;
        final String nickName;
        volatile boolean vip;

        User(String username, String password, String nickName) {
            this.username = username;
            this.password = password;
            this.nickName = nickName;
        }

        Map<String, Object> toJson(String token) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("token", token);
            json.put("username", username);
            json.put("nickName", nickName);
            json.put("loginType", "1");
            json.put("vip", vip);
            return json;
        }
    }
}

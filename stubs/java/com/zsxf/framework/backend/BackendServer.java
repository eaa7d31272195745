// Stand-in for the app's backend and AI writing service: a small HTTP server on a loopback port
// (System property "backend.url", default http://127.0.0.1:18765). Config rows, content rows, VIP
// products and the version come from /backend.json; users, quota, feedback and writing tasks are
// kept in memory. Every API answer is one JSON envelope {success, code, msg, data, rows, total}.
package com.zsxf.framework.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zsxf.framework.util.ValidUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    private static final Object LOCK = new Object();
    private static final Gson GSON = new Gson();
    // token -> user; phone -> token
    private static final Map<String, User> USERS = new HashMap<>();
    private static final Map<String, String> TOKENS = new HashMap<>();
    // newest first
    private static final List<Feedback> FEEDBACK = new ArrayList<>();
    private static final Map<String, Task> TASKS = new HashMap<>();
    private static long nextUserId = 1;
    private static BackendServer running;

    private final HttpServer server;
    private final JsonObject data;

    private static class User {
        long id;
        String userType = "0";
        String endDate = "";
        long maxNum = 3;
        long useNum = 0;
    }

    private static class Feedback {
        String phone, createTime, opinion, reply = "", imei, token;
    }

    private static class Task {
        String text;
        int queries;
    }

    private BackendServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /**
     * Starts the server once per JVM. Returns null when the port is already taken, e.g. by an
     * instance started from another class loader.
     */
    public static synchronized BackendServer start() {
        if (running != null) {
            return running;
        }
        String base = System.getProperty("backend.url", "http://127.0.0.1:18765").replaceAll("/+$", "");
        URI uri = URI.create(base);
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            BackendServer backend = new BackendServer(server, loadData(base));
            server.createContext("/", backend::handle);
            server.start();
            running = backend;
            return backend;
        } catch (BindException e) {
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Makes a signed-in user VIP until endDate ("yyyy-MM-dd HH:mm:ss"). For tests only. */
    public static void makeVip(String token, String endDate) {
        synchronized (LOCK) {
            User user = USERS.get(token);
            if (user != null) {
                user.userType = "1";
                user.endDate = endDate;
            }
        }
    }

    /** Forgets all users, feedback and writing tasks. */
    public static void reset() {
        synchronized (LOCK) {
            USERS.clear();
            TOKENS.clear();
            FEEDBACK.clear();
            TASKS.clear();
        }
    }

    private static JsonObject loadData(String base) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend.json")) {
            if (in == null) {
                throw new IOException("backend.json not on the class path");
            }
            String text = new String(readAll(in), StandardCharsets.UTF_8).replace("${base}", base);
            return GSON.fromJson(text, JsonObject.class);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/pages/")) {
                servePage(ex, path.substring("/pages/".length()));
                return;
            }
            byte[] raw = readAll(ex.getRequestBody());
            JsonObject req = raw.length == 0 ? new JsonObject()
                    : GSON.fromJson(new String(raw, StandardCharsets.UTF_8), JsonObject.class);
            JsonObject answer;
            synchronized (LOCK) {
                answer = answer(path, req == null ? new JsonObject() : req);
            }
            if (answer == null) {
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(envelope(false, "404", "没有这个接口")));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "application/json; charset=utf-8", GSON.toJson(envelope(false, "400", "请求格式不正确")));
        }
    }

    private JsonObject answer(String path, JsonObject req) {
        switch (path) {
            case "/config": {
                JsonObject a = envelope(true, "0", "");
                a.add("data", rowsWhere("config", "keyword", str(req, "keyword")));
                return a;
            }
            case "/video/list": {
                JsonArray rows = rowsWhere("videos", "categoryId", str(req, "categoryId"));
                JsonObject a = envelope(true, "0", "");
                a.add("rows", rows);
                a.addProperty("total", String.valueOf(rows.size()));
                return a;
            }
            case "/login": {
                String phone = str(req, "phone");
                if (!ValidUtils.isPhone(phone)) {
                    return envelope(false, "1", "手机号格式不正确");
                }
                String token = TOKENS.get(phone);
                if (token == null) {
                    token = UUID.randomUUID().toString();
                    User user = new User();
                    user.id = nextUserId++;
                    USERS.put(token, user);
                    TOKENS.put(phone, token);
                }
                JsonObject a = envelope(true, "0", "登录成功");
                a.addProperty("data", token);
                return a;
            }
            case "/user/info": {
                User user = USERS.get(str(req, "token"));
                if (user == null) {
                    return envelope(false, "1", "请先登录");
                }
                JsonObject d = new JsonObject();
                d.addProperty("userType", user.userType);
                d.addProperty("endDate", user.endDate);
                JsonObject a = envelope(true, "0", "");
                a.add("data", d);
                return a;
            }
            case "/user/function": {
                User user = USERS.get(str(req, "token"));
                if (user == null) {
                    return envelope(false, "1", "请先登录");
                }
                JsonObject d = new JsonObject();
                d.addProperty("id", user.id);
                d.addProperty("maxNum", user.maxNum);
                d.addProperty("useNum", user.useNum);
                JsonObject a = envelope(true, "0", "");
                a.add("data", d);
                return a;
            }
            case "/reward": {
                User user = USERS.get(str(req, "token"));
                if (user == null) {
                    return envelope(false, "1", "请先登录");
                }
                user.maxNum++;
                return envelope(true, "0", "次数添加成功");
            }
            case "/feedback/add": {
                Feedback f = new Feedback();
                f.phone = str(req, "phone_num");
                f.opinion = str(req, "feed_back");
                if (f.phone.isEmpty() || f.opinion.isEmpty()) {
                    return envelope(true, "1", "联系方式和意见不能为空");
                }
                f.imei = str(req, "imei");
                f.token = str(req, "token");
                f.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                FEEDBACK.add(0, f);
                return envelope(true, "0", "反馈成功");
            }
            case "/feedback/list":
                return feedbackPage(req);
            case "/vip/products": {
                JsonObject a = envelope(true, "0", "");
                a.add("data", data.get("products"));
                return a;
            }
            case "/vip/pay":
                // billing stand-in: a payment never completes
                return envelope(false, "1", "支付未完成");
            case "/version": {
                JsonObject a = envelope(true, "0", "");
                a.add("data", data.get("version"));
                return a;
            }
            case "/device/add":
            case "/ad/platform":
                // devices are not kept; no ad slot is configured (data stays empty)
                return envelope(true, "0", "");
            case "/ai/submit":
                return submitTask(req);
            case "/ai/detail":
                return taskDetail(req);
            default:
                return null;
        }
    }

    private JsonObject feedbackPage(JsonObject req) {
        String imei = str(req, "imei");
        String token = str(req, "token");
        List<Feedback> mine = new ArrayList<>();
        for (Feedback f : FEEDBACK) {
            if ((!imei.isEmpty() && imei.equals(f.imei)) || (!token.isEmpty() && token.equals(f.token))) {
                mine.add(f);
            }
        }
        int pageIndex = Math.max(1, toInt(str(req, "pageIndex"), 1));
        int pageSize = Math.max(1, toInt(str(req, "pageSize"), 10));
        JsonArray rows = new JsonArray();
        long from = (long) (pageIndex - 1) * pageSize;
        for (long i = from; i < Math.min(mine.size(), from + pageSize); i++) {
            Feedback f = mine.get((int) i);
            JsonObject row = new JsonObject();
            row.addProperty("phone", f.phone);
            row.addProperty("createTime", f.createTime);
            row.addProperty("opinion", f.opinion);
            row.addProperty("reply", f.reply);
            rows.add(row);
        }
        JsonObject a = envelope(true, "0", "");
        a.add("rows", rows);
        a.addProperty("total", String.valueOf(mine.size()));
        return a;
    }

    private JsonObject submitTask(JsonObject req) {
        User user = USERS.get(str(req, "token"));
        if (user == null) {
            return envelope(false, "1", "请先登录");
        }
        String content = str(req, "content").trim();
        if (content.isEmpty()) {
            return envelope(false, "1", "请输入内容");
        }
        boolean vip = "1".equals(user.userType)
                && user.endDate.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) > 0;
        if (!vip && user.useNum >= user.maxNum) {
            return envelope(false, "1", "生成次数已用完");
        }
        user.useNum++;
        Task task = new Task();
        task.text = compose(str(req, "type").trim(), str(req, "prompt").trim(), content);
        String taskId = UUID.randomUUID().toString();
        TASKS.put(taskId, task);
        JsonObject d = new JsonObject();
        d.addProperty("taskId", taskId);
        JsonObject a = envelope(true, "0", "");
        a.add("data", d);
        return a;
    }

    private JsonObject taskDetail(JsonObject req) {
        Task task = TASKS.get(str(req, "taskId"));
        if (task == null) {
            // a completed answer with a failure code, so the app stops asking
            return envelope(true, "1", "任务不存在");
        }
        if (task.queries++ == 0) {
            return envelope(false, "1", "任务未完成");
        }
        JsonObject item = new JsonObject();
        item.addProperty("content", task.text);
        JsonArray result = new JsonArray();
        result.add(item);
        JsonObject d = new JsonObject();
        d.add("result", result);
        JsonObject a = envelope(true, "0", "");
        a.add("data", d);
        return a;
    }

    /** Writes the text of a task: a heading from the type and prompt, the content as numbered points, a closing line. */
    static String compose(String type, String prompt, String content) {
        StringBuilder sb = new StringBuilder();
        sb.append("【").append(type.isEmpty() ? "写作结果" : type).append("】\n");
        String request = prompt.replaceAll("[\\s:：∶︰]+$", "");
        if (!request.isEmpty()) {
            sb.append(request).append("\n");
        }
        sb.append("\n");
        int n = 0;
        for (String part : content.split("[。！？!?；;\\n]+")) {
            String point = part.trim().replaceAll("[，,、\\s]+$", "");
            if (!point.isEmpty()) {
                sb.append(++n).append(". ").append(point).append("。\n");
            }
        }
        String head = content.length() > 12 ? content.substring(0, 12) + "…" : content;
        sb.append("\n以上").append(n).append("点围绕“").append(head.replace("\n", " ")).append("”整理而成，可按需补充修改。");
        return sb.toString();
    }

    private JsonArray rowsWhere(String table, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                rows.add(e);
            }
        }
        return rows;
    }

    private void servePage(HttpExchange ex, String name) throws IOException {
        InputStream in = name.matches("[A-Za-z0-9_-]+\\.html")
                ? BackendServer.class.getResourceAsStream("/pages/" + name) : null;
        if (in == null) {
            send(ex, 404, "text/html; charset=utf-8", "<html><body>404</body></html>");
            return;
        }
        try (InputStream page = in) {
            send(ex, 200, "text/html; charset=utf-8", new String(readAll(page), StandardCharsets.UTF_8));
        }
    }

    private static JsonObject envelope(boolean success, String code, String msg) {
        JsonObject a = new JsonObject();
        a.addProperty("success", success);
        a.addProperty("code", code);
        a.addProperty("msg", msg);
        return a;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

// Stand-in for the app's backend server: HTTP entry point, routing and the JSON envelope.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: an HTTP server on 127.0.0.1 that keeps users, sessions and what the app
 * sends in memory ({@link Store}, loaded from a JSON data file) and answers every API call in the envelope
 * {"code":0,"msg":"...","data":...} (code 0 = success, 4001 = login needed). Routes map an API path
 * (without the "api/vX/" prefix) to a {@link Handler}; a route registered with an argument also answers
 * path/ARG (user/info/5) and gets ARG as {@link Req#arg}. Endpoints live in {@link Api}.
 * Start: {@code BackendServer.start(dataFile)} in-process, or {@code java backend.BackendServer data.json [port]}.
 */
public class BackendServer {

    /** 一次请求：方法、路由后的剩余路径、参数（查询串与表单）、JSON 请求体、登录用户 */
    public static final class Req {
        public final String method;
        public String arg;
        public final Map<String, String> params;
        public final JsonElement json;
        public final String token;
        public final Integer userId;

        Req(String method, Map<String, String> params, JsonElement json, String token, Integer userId) {
            this.method = method;
            this.params = params;
            this.json = json;
            this.token = token;
            this.userId = userId;
        }

        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        public int i(String key, int def) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** 返回体：信封（code/msg/data）或文件字节 */
    public static final class Reply {
        int status = 200;
        int code;
        String msg;
        Object data;
        byte[] bytes;
        String type;

        public static Reply ok(Object data) {
            return ok("成功", data);
        }

        public static Reply ok(String msg, Object data) {
            Reply r = new Reply();
            r.msg = msg;
            r.data = data;
            return r;
        }

        public static Reply fail(int code, String msg) {
            Reply r = new Reply();
            r.code = code;
            r.msg = msg;
            return r;
        }

        static Reply file(byte[] bytes, String type) {
            Reply r = new Reply();
            r.bytes = bytes;
            r.type = type;
            return r;
        }
    }

    public interface Handler {
        Reply handle(Req r) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> argRoutes = new HashMap<>();
    final Store store;

    private BackendServer(Store store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        Api.register(this);
        ReadingApi.register(this);
        PostingApi.register(this);
        CoverApi.register(this);
        TopicSearchApi.register(this);
        AccountApi.register(this);
        PeopleApi.register(this);
        MessageSettingApi.register(this);
        CoinShareApi.register(this);
    }

    public static BackendServer start(File... dataJson) throws IOException {
        return start(0, dataJson);
    }

    /** port 0 takes a free port */
    public static BackendServer start(int port, File... dataJson) throws IOException {
        BackendServer server = new BackendServer(Store.load(dataJson), port);
        server.store.baseUrl = server.baseUrl();
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: BackendServer <data.json> [port]");
            System.exit(2);
        }
        BackendServer server = start(args.length > 1 ? Integer.parseInt(args[1]) : 0, new File(args[0]));
        System.out.println("port " + server.port());
        System.out.println(server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** 例如 http://127.0.0.1:PORT/ ，即 App 里 UserUtils.savePrefix 的值 */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** 最近一次发给该手机号的短信验证码（没有时为 null） */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** 已登记在 path 上的处理者（没有时为 null），供别的部分在它的回答上补字段 */
    Handler handler(String path) {
        return routes.get(path);
    }

    /** path 后面还可以跟一段参数，例如 user/info/5 */
    void routeWithArg(String path, Handler handler) {
        argRoutes.put(path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Exception e) {
            reply = Reply.fail(500, "服务器错误：" + e);
            reply.status = 500;
        }
        byte[] out;
        String type;
        if (reply.bytes != null) {
            out = reply.bytes;
            type = reply.type;
        } else {
            JsonObject env = new JsonObject();
            env.addProperty("code", reply.code);
            env.addProperty("msg", reply.msg);
            if (reply.data != null) {
                env.add("data", reply.data instanceof JsonElement ? (JsonElement) reply.data : GSON.toJsonTree(reply.data));
            }
            out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        if (path.startsWith("file/")) {
            String key = URLDecoder.decode(path.substring(5), "UTF-8");
            return "PUT".equals(ex.getRequestMethod()) ? PostingApi.put(store, key, readAll(ex.getRequestBody()),
                    ex.getRequestHeaders().getFirst("x-oss-security-token"), ex.getRequestHeaders().getFirst("Authorization"))
                    : Api.file(store, key);
        }
        path = path.replaceFirst("^api/v[0-9.]+/", "").replaceFirst("/+$", "");
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        JsonElement json = null;
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8);
            if (contentType != null && contentType.contains("json")) {
                json = new JsonParser().parse(text);
            } else {
                parseForm(text, params);
            }
        }
        String token = ex.getRequestHeaders().getFirst("token");
        Handler handler = routes.get(path);
        String arg = null;
        int slash = path.lastIndexOf('/');
        if (handler == null && slash > 0) {
            handler = argRoutes.get(path.substring(0, slash));
            arg = path.substring(slash + 1);
        }
        if (handler == null) {
            Reply r = Reply.fail(404, "接口未实现：" + path);
            r.status = 404;
            return r;
        }
        synchronized (store) {
            Req req = new Req(ex.getRequestMethod(), params, json, token, store.userOf(token));
            req.arg = arg;
            return handler.handle(req);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

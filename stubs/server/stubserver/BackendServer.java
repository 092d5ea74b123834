/*
 * Stand-in for the app's PHP backend (jiekou/index.php, order.php, prize.php, yungou.php), which can't be had.
 * A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson). Its state lives in memory (Store), seeded from
 * stubs/data/seed.json. It routes by script and the `app` value, keeps a session cookie set at login, and answers with
 * the app's envelope: {"code":400,"message":"...","data":...} (400 = success, 408 = session expired).
 * Used by the tests and the start command; the app reaches it through the one setting read in TagOkHttpClient.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    public static final int SUCCESS = 400;
    public static final int EXPIRED = 408;
    static final String SESSION_COOKIE = "PHPSESSID";

    /** One backend call: the script, its `app` value, the parameters, uploaded files and the session's user. */
    public static class Req {
        public String script;
        public String app;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public String sessionUser;
        /** The session of the cookie sent (also a visitor's, who has no user). */
        String session;
        String newSession;

        public String get(String key) {
            String v = params.get(key);
            return v == null || "null".equals(v) ? "" : v;
        }

        public int page() {
            try {
                return Math.max(1, Integer.parseInt(get("p")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        /** The user the call speaks for: the uid / user_id parameter, else the session's user. */
        public String uid() {
            String uid = get("uid");
            if (uid.isEmpty()) uid = get("user_id");
            return uid.isEmpty() ? (sessionUser == null ? "" : sessionUser) : uid;
        }
    }

    /** A failed call: its code, message and (rarely) data go into the envelope. */
    public static class Fail extends RuntimeException {
        final int code;
        final Object data;

        public Fail(int code, String message) {
            this(code, message, null);
        }

        public Fail(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    public interface Route {
        Object handle(Req req);
    }

    /** A route's reply when it carries its own message beside the data. */
    public static class Reply {
        final String message;
        final Object data;

        public Reply(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Boolean> needsSession = new HashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    public final Store store;
    private HttpServer http;

    public BackendServer(Store store) {
        this.store = store;
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        StoreRoutes.register(this);
        OrderRoutes.register(this);
        YungouRoutes.register(this);
        DiscountRoutes.register(this);
        MineRoutes.register(this);
    }

    /** Registers a route for script (e.g. "index.php") and app; withSession = the caller must be logged in. */
    public void route(String script, String app, boolean withSession, Route route) {
        routes.put(script + "?" + app, route);
        needsSession.put(script + "?" + app, withSession);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(Store.seeded());
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::exchange);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Ends every session, as the real backend does when a session times out. */
    public void expireSessions() {
        sessions.clear();
    }

    /** Opens a session for the user ("" for a visitor); its cookie goes out with the reply. */
    String openSession(String userId) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, userId);
        return sid;
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            send(ex, "image/png", path.startsWith("/img/captcha_") ? AccountRoutes.captchaPng(store, path) : Placeholder.png(path));
            return;
        }
        if (path.startsWith("/files/")) {
            send(ex, "application/vnd.android.package-archive", MineRoutes.file(path));
            return;
        }
        Req req = new Req();
        req.script = path.substring(path.lastIndexOf('/') + 1);
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, req.params, req.files);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        req.app = req.get("app");
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String c : header.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && SESSION_COOKIE.equals(kv[0])) {
                        req.sessionUser = sessions.get(kv[1]);
                        req.session = req.sessionUser == null ? null : kv[1];
                        // a visitor's session has no user
                        if ("".equals(req.sessionUser)) req.sessionUser = null;
                    }
                }
            }
        }
        JsonObject envelope = answer(req);
        if (req.newSession != null) {
            ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + req.newSession + "; path=/");
        }
        // the data names its pictures by path on this server
        String json = gson.toJson(envelope).replace("\"/img/", "\"" + baseUrl() + "/img/");
        send(ex, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Runs the call's route and wraps the outcome in the envelope. */
    JsonObject answer(Req req) {
        JsonObject env = new JsonObject();
        String key = req.script + "?" + req.app;
        Route route = routes.get(key);
        try {
            if (route == null) throw new Fail(404, "未知接口 " + key);
            if (needsSession.get(key) && (req.sessionUser == null
                    || (!req.uid().isEmpty() && !req.uid().equals(req.sessionUser)))) {
                throw new Fail(EXPIRED, "登录已过期");
            }
            Object result;
            synchronized (store) {
                result = route.handle(req);
            }
            String message = "成功";
            if (result instanceof Reply) {
                message = ((Reply) result).message;
                result = ((Reply) result).data;
            }
            env.addProperty("code", SUCCESS);
            env.addProperty("message", message);
            env.add("data", result == null ? new JsonObject() : gson.toJsonTree(result));
        } catch (Fail f) {
            env.addProperty("code", f.code);
            env.addProperty("message", f.getMessage());
            env.add("data", f.data == null ? new JsonObject() : gson.toJsonTree(f.data));
        }
        return env;
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (IllegalArgumentException | IOException e) {
                into.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    JsonElement tree(Object o) {
        return gson.toJsonTree(o);
    }

    /** Runs the server alone: `java stubserver.BackendServer [port]`. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at " + server.baseUrl());
    }
}

// Stand-in for the app's own server, which can't be had: a small working replacement on the JDK's
// HttpServer and Gson. It keeps its data in memory for the life of the process (loaded at start from
// the data file /backend/data.json) and answers every path with the envelope the app's HttpData reads:
// {"code":200,"msg":"操作成功","data":...}, a failure as {"code":500,"msg":"<why>"} (HTTP 200), and a
// missing or invalid sign-in as {"code":401,"msg":"登录状态已过期"} (HTTP 200 too).
// Start: java -cp <classes>:<gson jar> backend.Backend   (port: -Dbackend.port, else env BACKEND_PORT, else 8080)
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {
    /** Plain bytes a route answers instead of the envelope (e.g. an uploaded image). */
    public record Raw(String contentType, byte[] bytes) {}

    private record Route(String method, String[] segments, Handler handler) {}

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final Store store = new Store();
    private final JsonObject data;
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService executor;

    private Backend(int port) throws IOException {
        data = loadData();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        // every area's routes, registered from this one place
        AccountRoutes.register(this);
        ReferenceRoutes.register(this);
        FileRoutes.register(this);
        ImRoutes.register(this);
        LoginAccountRoutes.register(this);
        SettingsRoutes.register(this);
        WorkerCardRoutes.register(this);
        FindJobRoutes.register(this);
        MemberRoutes.register(this);
        MessageRoutes.register(this);
        RecruitRoutes.register(this);
        BookRoutes.register(this);
        ContractRoutes.register(this);
        AlbumRoutes.register(this);
    }

    /** Starts the server on 127.0.0.1 at port (0: a free port). */
    public static Backend start(int port) {
        try {
            Backend b = new Backend(port);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** This server's address, e.g. http://127.0.0.1:8080 (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The data file's content. */
    public JsonObject data() {
        return data;
    }

    /** The SMS code last sent to the phone and not used yet, or null (for tests, in place of the SMS). */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /** Adds a route; pattern segments like {ids} are path parameters. */
    public void route(String method, String pattern, Handler h) {
        routes.add(new Route(method.toUpperCase(), split(pattern), h));
    }

    public static void main(String[] args) {
        String setting = System.getProperty("backend.port");
        if (setting == null || setting.isEmpty()) {
            setting = System.getenv("BACKEND_PORT");
        }
        int port = setting == null || setting.isEmpty() ? 8080 : Integer.parseInt(setting.trim());
        Backend b = start(port);
        System.out.println("backend listening on " + b.baseUrl());
    }

    private static JsonObject loadData() throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) {
                throw new IOException("data file /backend/data.json is not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static String[] split(String path) {
        return path.replaceAll("^/+|/+$", "").split("/+", -1);
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getPath();
        int status = 200;
        Object answer;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            Handler h = match(method, path, params);
            if (h == null) {
                throw new ApiError(404, "接口不存在: " + method + " " + path);
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            Request r = new Request(method, path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body, store.userByToken(token),
                    ex.getRemoteAddress().getAddress().getHostAddress());
            r.pathParams.putAll(params);
            Object result;
            synchronized (store) {
                result = h.handle(r);
            }
            answer = result instanceof Raw ? result : envelope(200, "操作成功", result);
        } catch (ApiError e) {
            answer = envelope(e.code, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            answer = envelope(500, e.getMessage() != null ? e.getMessage() : e.toString(), null);
        }
        byte[] out;
        String type;
        if (answer instanceof Raw raw) {
            out = raw.bytes();
            type = raw.contentType();
        } else {
            String json = GSON.toJson(answer);
            out = json.getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=utf-8";
            System.out.println("backend: " + method + " " + ex.getRequestURI() + " -> " + abbreviate(json));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String abbreviate(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (code == 200) {
            m.put("data", data);
        }
        return m;
    }

    /** The route for method and path (fewest path parameters wins), filling params; null if none. */
    private Handler match(String method, String path, Map<String, String> params) {
        String[] segs = split(path);
        Route best = null;
        Map<String, String> bestParams = null;
        for (Route route : routes) {
            if (!route.method().equals(method) || route.segments().length != segs.length) {
                continue;
            }
            Map<String, String> found = new LinkedHashMap<>();
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                String p = route.segments()[i];
                if (p.startsWith("{") && p.endsWith("}") && !segs[i].isEmpty()) {
                    found.put(p.substring(1, p.length() - 1), segs[i]);
                } else {
                    ok = p.equals(segs[i]);
                }
            }
            if (ok && (best == null || found.size() < bestParams.size())) {
                best = route;
                bestParams = found;
            }
        }
        if (best == null) {
            return null;
        }
        params.putAll(bestParams);
        return best.handler();
    }
}

// Stands in for the app's backend: its REST API (/v1 and /v2 under api.host), the file upload
// endpoint and the image host, as a small HTTP server on 127.0.0.1 with its data in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Server {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An answer with an HTTP error code. */
    static class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A raw answer (files, web pages). */
    static class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request as the handlers see it. */
    static class Req {
        String method, path, contentType, body;
        byte[] bytes;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        Store.User user;

        String p(String name) {
            return params.get(name);
        }

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        int qi(String name, int def) {
            String v = q(name);
            if (v == null) return def;
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        JsonObject json() {
            if (body == null || body.isEmpty()) return new JsonObject();
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        Store.User needUser() {
            if (user == null) throw new HttpError(401, "login needed");
            return user;
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            StringBuilder re = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(template);
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(template.substring(last))).append("/?");
            pattern = Pattern.compile(re.toString());
        }
    }

    final Store store;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    /** The upload token secret (QiniuUploader's UploadSecretKey). */
    final String uploadSecret = System.getProperty("server.upload.secret", "YOUR_QINIU_SECRET_KEY");

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store(System.getProperty("server.seed", "stubs/server/seed.json"));
        UserApi.routes(this);
        PostApi.routes(this);
        MiscApi.routes(this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0: a free port). */
    public static Server start(int port) {
        try {
            return new Server(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8300);
        System.out.println("server on " + s.url());
    }

    /** A route; it answers under /v1, /v2 and with no prefix (uploads, files, pages). */
    void on(String method, String template, Handler h) {
        routes.add(new Route(method, template, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            Matcher vm = Pattern.compile("^/(v1|v2)(/.*)?$").matcher(path);
            if (vm.matches()) {
                path = vm.group(2) == null ? "/" : vm.group(2);
            }
            r.path = path;
            String rq = ex.getRequestURI().getRawQuery();
            if (rq != null) {
                for (String kv : rq.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) r.query.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
                }
            }
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            r.bytes = ex.getRequestBody().readAllBytes();
            r.body = new String(r.bytes, StandardCharsets.UTF_8);
            r.user = authorize(ex.getRequestHeaders().getFirst("Authorization"), r.body);
            Object result = route(r);
            if (result instanceof Raw) {
                type = ((Raw) result).type;
                out = ((Raw) result).bytes;
            } else {
                out = GSON.toJson(result == null ? new JsonObject() : result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            code = e.code;
            out = message(e.getMessage());
        } catch (Exception e) {
            code = 500;
            out = message(String.valueOf(e));
            e.printStackTrace();
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(Req r) throws Exception {
        boolean pathFound = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) continue;
            pathFound = true;
            if (!route.method.equals(r.method)) continue;
            for (int i = 0; i < route.names.size(); i++) r.params.put(route.names.get(i), decode(m.group(i + 1).replace("+", "%2B")));
            synchronized (store) {
                return route.handler.handle(r);
            }
        }
        throw new HttpError(pathFound ? 405 : 404, "no route for " + r.method + " " + r.path);
    }

    /**
     * The user that signed the request: Authorization is "android" when logged out, else
     * token:md5(key + body + deadline):deadline, the body being "{}" for requests without one.
     */
    private Store.User authorize(String auth, String body) {
        if (auth == null || auth.equals("android")) return null;
        String[] parts = auth.split(":");
        if (parts.length != 3) return null;
        Store.User u = store.userByToken(parts[0]);
        if (u == null) return null;
        long deadline;
        try {
            deadline = Long.parseLong(parts[2]);
        } catch (NumberFormatException e) {
            return null;
        }
        if (deadline < System.currentTimeMillis() / 1000) return null;
        String signed = body.isEmpty() ? "{}" : body;
        return md5(u.key + signed + parts[2]).equals(parts[1]) ? u : null;
    }

    static String md5(String s) {
        return hex("MD5", s.getBytes(StandardCharsets.UTF_8));
    }

    /** The digest of data by the algorithm, in lower-case hex. */
    static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}

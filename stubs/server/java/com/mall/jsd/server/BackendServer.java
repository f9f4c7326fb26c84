// Stand-in for the app's backend: the HTTP core (routing on the path, parameters, envelope, pictures and uploads).
package com.mall.jsd.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.mall.jsd.server.Store.obj;
import static com.mall.jsd.server.Store.s;

public final class BackendServer {

    /** One endpoint: gets the request, returns the whole reply ({"error","msg","data"}). */
    interface Handler {
        JsonObject handle(Req r);
    }

    /** A refused request: becomes {"error":code,"msg":msg}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Query, form, JSON body and multipart fields in one map; file parts apart. */
    static final class Req {
        final JsonObject p = new JsonObject();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String get(String k) {
            String v = s(p, k);
            return p.has(k) && !p.get(k).isJsonNull() ? v : null;
        }

        String opt(String k, String def) {
            String v = get(k);
            return v == null || v.isEmpty() ? def : v;
        }

        String need(String k) {
            String v = get(k);
            if (v == null || v.isEmpty() || v.equals("null")) {
                throw fail("缺少参数" + k);
            }
            return v;
        }
    }

    static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    static JsonObject ok(String msg, Object data) {
        return obj("error", 0, "msg", msg, "data", data);
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Integer> counts = new java.util.concurrent.ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        new StaffApi(store).routes(routes);
        new CarApi(store).routes(routes);
        new MallApi(store).routes(routes);
        new PointsApi(store).routes(routes);
        routes.put("/member/setFactoryIcon", this::setFactoryIcon);
        routes.put("/api.php/Index/uploadvideo", this::uploadVideo);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return store.base;
    }

    public Store store() {
        return store;
    }

    /** How many requests reached this path. */
    public int requests(String path) {
        return counts.getOrDefault(path, 0);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend stand-in on " + s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            counts.merge(path, 1, Integer::sum);
            byte[] body = ex.getRequestBody().readAllBytes();
            byte[] pic = picture(path);
            if (pic != null) {
                send(ex, 200, "image/" + (path.endsWith(".png") ? "png" : "jpeg"), pic);
                return;
            }
            Handler h = routes.get(path);
            JsonObject res;
            int code = 200;
            if (h == null) {
                res = obj("error", 404, "msg", "接口不存在");
                code = 404;
            } else {
                Req r = parse(ex, body);
                synchronized (store) {
                    try {
                        res = h.handle(r);
                    } catch (Fail f) {
                        res = obj("error", f.code, "msg", f.getMessage());
                    } catch (RuntimeException e) {
                        res = obj("error", 1, "msg", "参数错误");
                    }
                }
            }
            send(ex, code, "application/json;charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private byte[] picture(String path) throws IOException {
        if (path.startsWith("/upload/")) {
            synchronized (store) {
                return store.uploads.get(path);
            }
        }
        String res = path.startsWith("/img/") ? path : path.startsWith("/imgs/") ? "/img/gray.png" : null;
        if (res == null || res.contains("..")) {
            return null;
        }
        try (InputStream in = BackendServer.class.getResourceAsStream(res)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static Req parse(HttpExchange ex, byte[] body) {
        Req r = new Req();
        form(r, ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (body.length == 0) {
            return r;
        }
        if (type.contains("json")) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                    r.p.add(en.getKey(), en.getValue());
                }
            }
        } else if (type.contains("multipart")) {
            multipart(r, body, ex.getRequestHeaders().getFirst("Content-Type"));
        } else {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void form(Req r, String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            r.p.addProperty(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(Req r, byte[] body, String contentType) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) {
            return;
        }
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, crlf2, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name != null && file != null) {
                r.files.put(name, data);
                r.fileNames.put(name, file);
            } else if (name != null) {
                r.p.addProperty(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?<![A-Za-z])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int n = from; n <= a.length - b.length; n++) {
            for (int k = 0; k < b.length; k++) {
                if (a[n + k] != b[k]) {
                    continue outer;
                }
            }
            return n;
        }
        return -1;
    }

    /** Keeps the first file part and hands back "/upload/<id>.<ext>". */
    private String keep(Req r) {
        if (r.files.isEmpty()) {
            throw fail("请选择要上传的文件");
        }
        String part = r.files.keySet().iterator().next();
        String name = r.fileNames.get(part);
        String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String path = "/upload/" + store.nextId() + ext;
        store.uploads.put(path, r.files.get(part));
        return path;
    }

    /** Shop picture (multipart: factoryId + one picture part); data = the new picture URL. */
    private JsonObject setFactoryIcon(Req r) {
        String fId = r.get("factoryId") != null ? r.get("factoryId") : r.opt("factory_id", r.get("fId"));
        JsonObject f = store.factory(fId);
        if (f == null) {
            throw fail("门店不存在");
        }
        String url = store.base + keep(r);
        f.addProperty("factory_img", url);
        return ok("上传成功", url);
    }

    private JsonObject uploadVideo(Req r) {
        String path = keep(r);
        return obj("code", 200, "message", "上传成功", "data", obj("videoId", path.substring(8, path.lastIndexOf('.'))));
    }
}

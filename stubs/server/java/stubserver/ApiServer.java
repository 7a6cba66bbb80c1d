// Stands in for the app's backend API (http://<host>/api/...): a small in-memory HTTP server, reached
// through the JVM proxy properties, that keeps state seeded from stubserver/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Runs a loopback HTTP server whose state lives only in memory, loaded from the bundled seed, so
 * each start() begins again from the seed. Paths under /api/ are looked up, minus that prefix,
 * among the routes registered through on(), as Matches does while the constructor builds it. Each
 * answer is a JSON envelope of errorcode, errormsg and data. A Fail thrown by a route supplies the
 * code and message, and any other runtime error gives a plain-text 500. Other paths serve stored
 * uploads, QR images from Users, and single-colour PNGs for /seed/ art.
 */
public final class ApiServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    interface Route { Object run(Req r); }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    final Random rnd = new SecureRandom();
    final Seed seed;
    final Users users;
    final Matches matches;
    final Teams teams;
    final Shop shop;

    private ApiServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                ApiServer.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(in, Seed.class);
        }
        users = new Users(this);
        matches = new Matches(this);
        teams = new Teams(this);
        shop = new Shop(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server with fresh state from the seed; port 0 takes any free port. */
    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stubserver] listening on 127.0.0.1:" + s.port());
    }

    void on(String path, Route r) { routes.put(path, r); }

    private int ids = 1000;

    /** A new id for any record; seeded ids stay below 1000. */
    int id() { return ++ids; }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            byte[] body = x.getRequestBody().readAllBytes();
            if (path.startsWith("/api/")) {
                Map<String, Object> out = new LinkedHashMap<>();
                try {
                    Route r = routes.get(path.substring(5));
                    if (r == null) throw new Fail("1", "接口不存在");
                    Object data = r.run(new Req(this, x, body));
                    out.put("errorcode", "0");
                    out.put("errormsg", "success");
                    out.put("data", data);
                } catch (Fail f) {
                    out.put("errorcode", f.code);
                    out.put("errormsg", f.getMessage());
                    out.put("data", null);
                }
                send(x, 200, "application/json;charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] file = files.get(path);
                if (file == null && path.startsWith("/qrcode/")) file = users.qrCode(path.substring(8).replace(".png", ""));
                if (file == null && path.startsWith("/seed/")) file = png(path.hashCode());
                if (file == null) send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(x, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file);
            }
        } catch (RuntimeException e) {
            System.out.println("[stubserver] error: " + e);
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        x.getResponseBody().write(b);
    }

    /** Stores an uploaded file and returns its relative path, served back under any host. */
    String store(byte[] data, String name) {
        String ext = name != null && name.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
        String path = "uploads/" + Long.toHexString(rnd.nextLong() & Long.MAX_VALUE) + ext;
        files.put("/" + path, data);
        return path;
    }

    /** A 48x48 single-colour PNG standing in for the seed's art. */
    static byte[] png(int seed) {
        int c = 0x404040 | (seed & 0x7f7f7f);
        return png(48, (x, y) -> c);
    }

    /** A w x w PNG (w below 256) of the RGB colours the function gives for (x, y). */
    static byte[] png(int w, IntBinaryOperator rgb) {
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0, i = 0; y < w; y++) {
            raw[i++] = 0;
            for (int k = 0; k < w; k++) {
                int c = rgb.applyAsInt(k, y);
                raw[i++] = (byte) (c >> 16); raw[i++] = (byte) (c >> 8); raw[i++] = (byte) c;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] z = java.util.Arrays.copyOf(buf, d.deflate(buf));
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(o, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(o, "IDAT", z);
        chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream o, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        o.writeBytes(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        o.writeBytes(t);
        o.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long v = crc.getValue();
        o.writeBytes(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
    }

    // ---- small helpers shared by the areas ----

    static String now() { return at(secs()); }

    static String at(long secs) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochSecond(secs), java.time.ZoneId.systemDefault()).format(TIME);
    }

    static long secs() { return System.currentTimeMillis() / 1000; }

    /** Amounts as the app shows them: whole numbers plain, others with two decimals. */
    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.2f", d);
    }

    /** An amount as a JSON number that fits both numeric and text fields: whole values without ".0". */
    static Number num(double d) {
        return d == Math.rint(d) ? (Number) (long) d : (Number) d;
    }

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Fail fail(String msg) { return new Fail("1", msg); }

    /** An id sent as text ("12", "12.0"), or 0 when it is none. */
    static int toInt(String v) {
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: parameters are the union of query string, JSON body, form and multipart fields. */
    static final class Req {
        final ApiServer s;
        final Map<String, Object> p = new HashMap<>();
        final List<String> uploads = new ArrayList<>();
        private final String token;

        Req(ApiServer s, HttpExchange x, byte[] body) {
            this.s = s;
            form(x.getRequestURI().getRawQuery());
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            if (type.contains("multipart/")) multipart(body, type);
            else if (type.contains("x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8));
            else if (body.length > 0) {
                try {
                    JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
                        p.put(en.getKey(), en.getValue());
                } catch (RuntimeException ignored) {
                    // not JSON: no parameters from the body
                }
            }
            String auth = x.getRequestHeaders().getFirst("Authorization");
            token = auth == null ? null : auth.trim().replaceFirst("^\\S+\\s+", "");
        }

        private void form(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
                add(k, v);
            }
        }

        @SuppressWarnings("unchecked")
        private void add(String k, String v) {
            if (k.endsWith("[]")) {
                k = k.substring(0, k.length() - 2);
                Object old = p.get(k);
                List<String> l = old instanceof List ? (List<String>) old : new ArrayList<>();
                l.add(v);
                p.put(k, l);
            } else p.put(k, v);
        }

        private void multipart(byte[] body, String type) {
            int b = type.indexOf("boundary=");
            if (b < 0) return;
            String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, sep, 0);
            while (pos >= 0) {
                int start = pos + sep.length + 2;
                int next = indexOf(body, sep, start);
                if (next < 0 || start >= body.length) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd > 0 && headEnd < next) {
                    String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                    byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                    String name = attr(head, "name"), file = attr(head, "filename");
                    if (file != null) {
                        String path = s.store(data, file);
                        uploads.add(path);
                        add(name, path);
                    } else if (name != null) add(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] a, byte[] t, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= a.length - t.length; i++) {
                for (int j = 0; j < t.length; j++) if (a[i + j] != t[j]) continue outer;
                return i;
            }
            return -1;
        }

        /** The parameter as text, or null when absent. */
        String opt(String k) {
            Object v = p.get(k);
            if (v == null || v instanceof JsonElement && ((JsonElement) v).isJsonNull()) return null;
            if (v instanceof JsonElement && ((JsonElement) v).isJsonPrimitive()) return ((JsonElement) v).getAsString();
            return v instanceof String ? (String) v : v.toString();
        }

        String str(String k) {
            String v = opt(k);
            return v == null ? "" : v.trim();
        }

        /** A required parameter: absent or blank answers with the given message. */
        String need(String k, String msg) {
            String v = str(k);
            if (v.isEmpty()) throw fail(msg);
            return v;
        }

        int num(String k) { return toInt(str(k)); }

        double amount(String k, String msg) {
            try {
                double d = Double.parseDouble(str(k));
                if (d > 0 && !Double.isInfinite(d)) return Math.round(d * 100) / 100.0;
            } catch (NumberFormatException ignored) {
                // answered below
            }
            throw fail(msg);
        }

        @SuppressWarnings("unchecked")
        List<String> list(String k) {
            Object v = p.get(k);
            List<String> out = new ArrayList<>();
            if (v instanceof List) out.addAll((List<String>) v);
            else if (v instanceof JsonElement && ((JsonElement) v).isJsonArray())
                for (JsonElement e : ((JsonElement) v).getAsJsonArray()) { if (!e.isJsonNull()) out.add(e.getAsString()); }
            else if (v != null && !str(k).isEmpty())
                for (String t : str(k).replaceAll("[\\[\\]\"]", "").split(",")) if (!t.trim().isEmpty()) out.add(t.trim());
            return out;
        }

        JsonObject obj(String k) {
            Object v = p.get(k);
            if (v instanceof JsonElement && ((JsonElement) v).isJsonObject()) return ((JsonElement) v).getAsJsonObject();
            try {
                return v instanceof String ? new JsonParser().parse((String) v).getAsJsonObject() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        /** The logged-in user, or null. */
        Users.User me() { return s.users.byToken(token); }

        /** The logged-in user; answers "401" without one. */
        Users.User user() {
            Users.User u = me();
            if (u == null) throw new Fail("401", "请先登录");
            return u;
        }

        /** One page: {@code page} is an item offset, {@code per_page} the size. */
        <T> List<T> page(List<T> all) {
            int from = Math.max(num("page"), 0), size = num("per_page") <= 0 ? 10 : num("per_page");
            return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
    }
}

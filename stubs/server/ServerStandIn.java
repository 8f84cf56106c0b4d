/*
 * Stand-in for the app's server (the HTTP API behind hhg/model/api/Api.java and comm/model/api/BaseApi.java),
 * which cannot be had here. A small working replacement on the JDK's HTTP server, bound to 127.0.0.1 on a free
 * port, answering under any first path segment (appapi/, api/, hhgapi/, ...). Its data lives in memory, loaded
 * at start from stubs/server/seed.json. Answers use the app's ResultInfo shape {code, msg, data}.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The server: start(seedPath), origin(), stop(), lastCode(phone). Routes are registered by the *Routes classes. */
public final class ServerStandIn {

    /** One endpoint's work: returns the ResultInfo data, or throws Fail. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A refusal answered as ResultInfo {code, msg}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer with its own msg (e.g. data false and the reason). */
    static final class Reply {
        final String msg;
        final Object data;

        Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** An answer sent as it is, without the {code, msg, data} envelope (WeChat's own services answer so). */
    static final class Raw {
        final JsonObject json;

        Raw(JsonObject json) {
            this.json = json;
        }
    }

    /** The codes of the app's ResultInfo: SUCCESS and TOKEN_OVERDUE (a request that needs a login without a known token). */
    static final int SUCCESS = 0, TOKEN_OVERDUE = 401;

    /** Code for a refused request (wrong password, unknown code, ...); the app shows msg for any code but SUCCESS. */
    static final int REFUSED = 500;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Map<String[], Handler> routes = new LinkedHashMap<>();
    /** The data: one JsonArray of objects per collection, plus the seed's plain values (dictionary, guide). */
    final JsonObject db;
    final Map<String, String> tokens = new HashMap<>();     // token -> user id
    final Map<String, String> codes = new HashMap<>();      // phone -> last SMS code issued
    final Map<String, String> unused = new HashMap<>();     // phone -> SMS code not used yet
    final Map<String, byte[]> files = new HashMap<>();      // attachment id -> bytes
    final Set<String> verified = new HashSet<>();  // phones whose SMS code was checked
    private long nextId = 10000;

    private ServerStandIn(JsonObject seed) throws IOException {
        db = seed;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(job -> {
            Thread t = new Thread(job, "server-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::exchange);
        AccountRoutes.register(this);
        NewsRoutes.register(this);
        PartyRoutes.register(this);
        VolunteerRoutes.register(this);
        MeetingRoutes.register(this);
        WeChatRoutes.register(this);
    }

    /** Loads the seed file (a path on disk, else a class-path resource of that name) and starts serving. */
    public static ServerStandIn start(String seedPath) throws IOException {
        InputStream in = Files.exists(Paths.get(seedPath)) ? Files.newInputStream(Paths.get(seedPath))
                : ServerStandIn.class.getClassLoader().getResourceAsStream(seedPath);
        if (in == null) throw new IOException("seed data not found: " + seedPath);
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            ServerStandIn s = new ServerStandIn(GSON.fromJson(reader, JsonObject.class));
            s.http.start();
            return s;
        }
    }

    public static ServerStandIn start() throws IOException {
        return start("stubs/server/seed.json");
    }

    /** "http://127.0.0.1:PORT" */
    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The last SMS code issued for the phone (the stand-in also writes it to its log), or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    void on(String route, Handler h) {
        routes.put(route.split("[ /]"), h);
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        Object answer;
        int status = 200;
        try {
            String path = ex.getRequestURI().getRawPath();
            String[] segs = path.replaceAll("^/+|/+$", "").split("/+");
            if (segs.length >= 2 && segs[0].equals("files")) {           // uploaded files: /files/<id>/<name>
                serveFile(ex, segs[1]);
                return;
            }
            Req r = new Req(ex, segs);
            synchronized (this) {
                answer = dispatch(r, ex.getRequestMethod(), segs);
            }
        } catch (Fail f) {
            answer = envelope(f.code, f.getMessage(), null);
            if (f.code == 404) status = 404;
        } catch (Exception e) {
            e.printStackTrace();
            answer = envelope(REFUSED, "服务器错误：" + e, null);
            status = 500;
        }
        byte[] out = GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject dispatch(Req r, String method, String[] segs) throws Exception {
        for (Map.Entry<String[], Handler> e : routes.entrySet()) {
            String[] p = e.getKey();
            // the first path segment (appapi, api, hhgapi, ...) is skipped
            if (!p[0].equals(method) || p.length != segs.length) continue;
            List<String> vars = new ArrayList<>();
            boolean ok = true;
            for (int i = 1; i < p.length && ok; i++) {
                String s = URLDecoder.decode(segs[i], "UTF-8");
                if (p[i].startsWith("{")) vars.add(s);
                else ok = p[i].equals(s);
            }
            if (!ok) continue;
            r.vars = vars;
            Object out = e.getValue().handle(r);
            if (out instanceof Raw) return ((Raw) out).json;
            if (out instanceof Reply) return envelope(SUCCESS, ((Reply) out).msg, toJson(((Reply) out).data));
            return envelope(SUCCESS, "操作成功", toJson(out));
        }
        throw new Fail(404, "没有这个接口：" + method + " " + String.join("/", segs));
    }

    static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonElement toJson(Object o) {
        if (o == null || o instanceof JsonElement) return (JsonElement) o;
        if (o instanceof String) return new JsonPrimitive((String) o);
        if (o instanceof Boolean) return new JsonPrimitive((Boolean) o);
        if (o instanceof Number) return new JsonPrimitive((Number) o);
        return GSON.toJsonTree(o);
    }

    private void serveFile(HttpExchange ex, String id) throws IOException {
        byte[] bytes;
        JsonObject a;
        synchronized (this) {
            bytes = files.get(id);
            a = find("attachments", "id", id);
        }
        if (bytes == null || a == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", str(a, "contentType"));
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** One request: path variables, query, JSON body (or multipart parts), the caller's user. */
    final class Req {
        final Map<String, List<String>> query = new HashMap<>();
        final String token;
        final byte[] raw;
        final String contentType;
        List<String> vars;
        private JsonElement body;

        Req(HttpExchange ex, String[] segs) throws IOException {
            token = ex.getRequestHeaders().getFirst("token");
            contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
                }
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            InputStream in = ex.getRequestBody();
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            raw = buf.toByteArray();
        }

        String var(int i) {
            return vars.get(i);
        }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null ? null : v.get(0);
        }

        JsonElement body() {
            if (body == null) {
                String s = new String(raw, StandardCharsets.UTF_8).trim();
                body = s.isEmpty() ? new JsonObject() : GSON.fromJson(s, JsonElement.class);
            }
            return body;
        }

        JsonObject obj() {
            return body().isJsonObject() ? body().getAsJsonObject() : new JsonObject();
        }

        /** The PageReq's data (the filter), never null. */
        JsonObject data() {
            JsonElement d = obj().get("data");
            return d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
        }

        /** The logged-in user, or null. */
        JsonObject user() {
            String id = token == null ? null : tokens.get(token);
            return id == null ? null : find("users", "id", id);
        }

        /** The logged-in user; without a known token the request is refused with the token-expired code. */
        JsonObject need() {
            JsonObject u = user();
            if (u == null) throw new Fail(TOKEN_OVERDUE, "Token过期，请重新登录");
            return u;
        }

        /** The uploaded part named "file" (else the first with a file name): [headers, bytes] or null. */
        Object[] filePart() {
            int bi = contentType.indexOf("boundary=");
            if (bi < 0) return null;
            byte[] boundary = ("--" + contentType.substring(bi + 9).replace("\"", "").split(";")[0])
                    .getBytes(StandardCharsets.ISO_8859_1);
            Object[] found = null;
            int at = indexOf(raw, boundary, 0);
            while (at >= 0) {
                int start = at + boundary.length + 2;                     // after CRLF
                int next = indexOf(raw, boundary, start);
                if (next < 0) break;
                int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd > 0 && headEnd < next) {
                    String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
                    byte[] content = Arrays.copyOfRange(raw, headEnd + 4, next - 2);
                    if (head.contains("filename=") && (found == null || head.contains("name=\"file\"")))
                        found = new Object[]{head, content};
                }
                at = next;
            }
            return found;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- the store ----

    JsonArray arr(String coll) {
        if (!db.has(coll)) db.add(coll, new JsonArray());
        return db.getAsJsonArray(coll);
    }

    List<JsonObject> all(String coll) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(coll)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The objects of coll whose key equals value (compared as text). */
    List<JsonObject> where(String coll, String key, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(coll)) if (eq(o, key, value)) out.add(o);
        return out;
    }

    JsonObject find(String coll, String key, Object value) {
        for (JsonObject o : all(coll)) if (eq(o, key, value)) return o;
        return null;
    }

    /** The object of coll with this id, or a refusal "not found". */
    JsonObject get(String coll, Object id) {
        JsonObject o = find(coll, "id", id);
        if (o == null) throw new Fail(REFUSED, "数据不存在");
        return o;
    }

    /** Stores o in coll under a new id (unless it has one) and returns it. */
    JsonObject add(String coll, JsonObject o) {
        if (str(o, "id").isEmpty()) o.addProperty("id", nextId++);
        arr(coll).add(o);
        return o;
    }

    long newId() {
        return nextId++;
    }

    boolean remove(String coll, Object id) {
        JsonArray a = arr(coll);
        for (int i = 0; i < a.size(); i++) {
            if (eq(a.get(i).getAsJsonObject(), "id", id)) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    String newToken(JsonObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, str(user, "id"));
        return t;
    }

    // ---- small JSON helpers ----

    static boolean eq(JsonObject o, String key, Object value) {
        return value != null && str(o, key).equals(value instanceof JsonElement ? text((JsonElement) value) : value.toString());
    }

    /** o.key as text ("" when absent or null; an object's "code"). */
    static String str(JsonObject o, String key) {
        return o == null ? "" : text(o.get(key));
    }

    static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonObject()) return str(e.getAsJsonObject(), "code");
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber() && p.getAsDouble() == Math.rint(p.getAsDouble())) return String.valueOf(p.getAsLong());
            return p.getAsString();
        }
        return e.toString();
    }

    static int num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String key) {
        return "true".equals(str(o, key));
    }

    static double dbl(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True when the filter's key is absent or empty, or equals the object's. */
    static boolean matches(JsonObject o, JsonObject filter, String key) {
        String f = str(filter, key);
        return f.isEmpty() || f.equals(str(o, key));
    }

    static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    /** A copy of o with only the given keys. */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys) if (o.has(k)) c.add(k, o.get(k).deepCopy());
        return c;
    }

    /** Copies the request's values for keys into o (those the request sends). */
    static void put(JsonObject o, JsonObject from, String... keys) {
        for (String k : keys) if (from.has(k) && !from.get(k).isJsonNull()) o.add(k, from.get(k).deepCopy());
    }

    static JsonObject dict(String code, String desc) {
        JsonObject d = new JsonObject();
        d.addProperty("code", code);
        d.addProperty("desc", desc);
        return d;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Newest first by the given time key (text order, times being "yyyy-MM-dd HH:mm:ss"). */
    static List<JsonObject> newest(List<JsonObject> list, String key) {
        list.sort((a, b) -> {
            int c = str(b, key).compareTo(str(a, key));
            return c != 0 ? c : Long.compare(num(b, "id"), num(a, "id"));
        });
        return list;
    }

    /** The AppPageData of list for the request's pageNo and pageSize: {records, current, pages}. */
    static JsonObject page(Req r, List<JsonObject> list) {
        JsonObject req = r.obj();
        int no = Math.max(1, num(req, "pageNo"));
        int size = num(req, "pageSize") > 0 ? num(req, "pageSize") : 10;
        long from = Math.min((long) (no - 1) * size, list.size());
        long to = Math.min(from + size, list.size());
        JsonObject p = new JsonObject();
        p.add("records", array(list.subList((int) from, (int) to)));
        p.addProperty("current", no);
        p.addProperty("pages", (int) ((list.size() + (long) size - 1) / size));
        p.addProperty("total", list.size());
        return p;
    }

    /** Stores an uploaded file as an attachment {id, bizId, bizType, userId, name, url} and keeps its bytes. */
    JsonObject saveUpload(Req r, String bizId, String bizType, JsonObject user) {
        Object[] part = r.filePart();
        if (part == null) throw new Fail(REFUSED, "没有上传文件");
        String head = (String) part[0];
        Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
        String name = m.find() && !m.group(1).isEmpty() ? m.group(1) : "file";
        Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
        JsonObject a = new JsonObject();
        long id = newId();
        a.addProperty("id", id);
        a.addProperty("bizId", bizId == null || bizId.isEmpty() ? String.valueOf(newId()) : bizId);
        a.addProperty("bizType", bizType);
        a.addProperty("userId", str(user, "id"));
        a.addProperty("name", name);
        a.addProperty("contentType", ct.find() ? ct.group(1) : "application/octet-stream");
        a.addProperty("url", origin() + "/files/" + id + "/" + name.replaceAll("[^\\w.-]", "_"));
        a.addProperty("createTime", now());
        files.put(String.valueOf(id), (byte[]) part[1]);
        return add("attachments", a);
    }

    /** The urls of the files uploaded under a bizId. */
    JsonArray urls(String bizId) {
        JsonArray a = new JsonArray();
        if (!bizId.isEmpty()) for (JsonObject f : where("attachments", "bizId", bizId)) a.add(str(f, "url"));
        return a;
    }
}

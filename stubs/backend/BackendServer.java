/*
 * Stand-in for the app's backend server. Answers https://<host>/api/user/<endpoint>,
 * /uv.json and /pmuplogs.json from a JSON data file (sample: backend/sample-data.json) plus in-memory
 * user state, and serves generated /img/* PNGs, the CPA demo APK and tiny /web/* pages. TLS uses the
 * self-signed certificate for 127.0.0.1 in backend/backend.p12, which the tests trust (pom.xml).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    /** A guest user and what the server remembers for it. Public so that tests can set up a state. */
    public static class User {
        public String userid;
        public String device;
        public String nickname;
        public String avatar;
        /** VIP videos counted by cartoon_adv (UserInfo.book_vip). */
        public int bookVip;
        public boolean vip;
        /** An expired VIP: locked chapters and the next cartoon_adv answer 4100. */
        public boolean vipExpired;
        /** check_video_num calls with num "1". */
        public int taskReports;
        public final Set<String> follows = new LinkedHashSet<>();
        public final Set<String> likes = new HashSet<>();
        public final Set<String> unlocked = new HashSet<>();
        public final Set<String> read = new HashSet<>();
        /** book id -> last chapter read */
        public final Map<String, String> records = new HashMap<>();
        /** book id -> videos watched for the whole-book unlock */
        public final Map<String, Integer> bookVideos = new HashMap<>();
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final JsonObject data;
    private final Map<String, JsonObject> comics = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> devices = new HashMap<>();
    private final Map<String, List<Map<String, String>>> logs = new HashMap<>();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextId = 1001;
    private HttpServer server;
    private ExecutorService executor;

    public BackendServer(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("comics")) {
            comics.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        if (data.has("users")) {
            for (JsonElement e : data.getAsJsonArray("users")) {
                JsonObject o = e.getAsJsonObject();
                User u = newUser(str(o, "userid"), str(o, "device_id"));
                u.vip = "1".equals(str(o, "is_book_vip"));
                u.vipExpired = "1".equals(str(o, "vip_expired"));
                u.bookVip = num(str(o, "book_vip"), 0);
            }
        }
    }

    /** Starts on 127.0.0.1; dataFile null loads the bundled class-path resource backend/sample-data.json; port 0 = any free port. */
    public static BackendServer start(String dataFile, int port) throws IOException {
        InputStream in = dataFile == null ? BackendServer.class.getResourceAsStream("sample-data.json") : Files.newInputStream(Paths.get(dataFile));
        if (in == null) {
            throw new IOException("backend/sample-data.json is not on the class path");
        }
        JsonObject data;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        BackendServer s = new BackendServer(data);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        try (InputStream key = BackendServer.class.getResourceAsStream("backend.p12")) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(key, "backend".toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, "backend".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        s.server = https;
        s.server.createContext("/", s::handle);
        s.executor = Executors.newCachedThreadPool();
        s.server.setExecutor(s.executor);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        String file = args.length > 0 && !"-".equals(args[0]) ? args[0] : null;
        BackendServer s = start(file, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Backend listening on " + s.getBaseUrl());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "https://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Query params of the log GETs received, oldest first; name "uv.json" or "pmuplogs.json" (".json" optional). */
    public synchronized List<Map<String, String>> getLogs(String name) {
        String key = name.startsWith("/") ? name.substring(1) : name;
        key = key.endsWith(".json") ? key : key + ".json";
        return new ArrayList<>(logs.getOrDefault(key, Collections.emptyList()));
    }

    /** Params of the API calls received for one endpoint, e.g. "cartoon_chapter", oldest first. */
    public synchronized List<Map<String, String>> getRequests(String endpoint) {
        return new ArrayList<>(requests.getOrDefault(endpoint, Collections.emptyList()));
    }

    /** The live user (null if unknown); tests may change its fields. */
    public synchronized User getUser(String userid) {
        return users.get(userid);
    }

    /** The live data tree (config, comics, ...); changes show in later answers. */
    public JsonObject getData() {
        return data;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            JsonObject apk = data.getAsJsonObject("apk");
            if (path.startsWith("/img/")) {
                send(ex, "image/png", image(path, num(p.get("w"), 60), num(p.get("h"), 80)));
            } else if (apk != null && path.equals(str(apk, "path"))) {
                send(ex, "application/vnd.android.package-archive", apk(str(apk, "package_name")));
            } else if (path.startsWith("/web/")) {
                send(ex, "text/html; charset=utf-8", "<html><body><h3>Sample page</h3><p>This is a made-up page of the sample server.</p></body></html>".getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject answer;
                synchronized (this) {
                    if (path.equals("/uv.json") || path.equals("/pmuplogs.json")) {
                        logs.computeIfAbsent(path.substring(1), k -> new ArrayList<>()).add(p);
                        answer = result(1, "ok", new JsonObject());
                    } else if (path.startsWith("/api/user/")) {
                        String name = path.substring("/api/user/".length());
                        requests.computeIfAbsent(name, k -> new ArrayList<>()).add(p);
                        answer = api(name, p);
                    } else {
                        ex.sendResponseHeaders(404, -1);
                        return;
                    }
                }
                send(ex, "application/json; charset=utf-8", GSON.toJson(resolve(answer, getBaseUrl())).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, "application/json; charset=utf-8", GSON.toJson(result(500, "Server error: " + e, null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject api(String name, Map<String, String> p) {
        User u = user(p);
        JsonObject c = comics.get(get(p, "book_id"));
        switch (name) {
            case "get_config":
                return ok(data.get("config"));
            case "guest_login":
                return ok(userInfo(device(first(p, "equipment", "device_id", "imeil", "imei"))));
            case "get_user_info":
                return ok(userInfo(u));
            case "new_index_list":
                return ok(index(num(p.get("page_size"), 6)));
            case "cartoon_list": {
                JsonObject s = section(get(p, "data_type"));
                if (s == null) {
                    return result(1003, "Unknown section", null);
                }
                List<JsonObject> l = page(books(s.getAsJsonArray("books")), num(p.get("page"), 1), num(p.get("page_size"), 12));
                JsonObject d = list(l);
                d.add("ad_item_config", data.get("list_ad_item_config"));
                return ok(d);
            }
            case "cartoon_cate":
            case "cartoon_icon":
                return ok(category(get(p, "cartoon_cate".equals(name) ? "category" : "type"), get(p, "data_type"),
                        num(p.get("page"), 1), num(p.get("page_size"), 18)));
            case "cartoon_follow_list": {
                List<JsonObject> l = new ArrayList<>();
                for (String id : u.follows) {
                    if (comics.containsKey(id)) {
                        l.add(comics.get(id));
                    }
                }
                Collections.reverse(l);
                return ok(list(l));
            }
            case "cartoon_like":
                return ok(list(books(data.getAsJsonArray("recommend"))));
            case "cartoon_blood_list":
                return ok(list(page(books(data.getAsJsonArray("ranking")), num(p.get("page"), 1), num(p.get("page_size"), 100))));
            case "cartoon_detail":
                return c == null ? noBook() : ok(details(u, c));
            case "cartoon_chapter":
                return c == null ? noBook() : chapter(u, c, get(p, "chapter_id"));
            case "cartoon_follow":
            case "cartoon_up": {
                if (c == null) {
                    return noBook();
                }
                String id = str(c, "id");
                Set<String> set = "cartoon_follow".equals(name) ? u.follows : u.likes;
                boolean on = !set.remove(id) && set.add(id);
                if ("cartoon_up".equals(name)) {
                    c.addProperty("up_num", String.valueOf(num(str(c, "up_num"), 0) + (on ? 1 : -1)));
                }
                return ok(new JsonObject());
            }
            case "add_video_num":
                if (c != null) {
                    u.bookVideos.merge(str(c, "id"), 1, Integer::sum);
                }
                // fall through
            case "chapter_more":
                return c == null ? noBook() : ok(status(u, c));
            case "chapter_adv": {
                String type = get(p, "type");
                if ("2".equals(type)) {
                    if (c == null) {
                        return noBook();
                    }
                    JsonObject ch = findChapter(c, get(p, "chapter_id"));
                    if (ch == null) {
                        return noChapter();
                    }
                    if (u.vipExpired) {
                        return result(4100, "VIP expired", null);
                    }
                    u.unlocked.add(str(ch, "id"));
                } else if ("1".equals(type)) {
                    u.vip = true;
                    u.vipExpired = false;
                }
                return ok(apiResult(p));
            }
            case "cartoon_adv":
                if (u.vipExpired) {
                    // answered once; the next watched video counts again
                    u.vipExpired = false;
                    u.bookVip = 0;
                    return result(4100, "VIP expired", null);
                }
                u.bookVip++;
                if (u.bookVip >= num(str(data, "config_book_num"), 3)) {
                    u.vip = true;
                }
                return ok(apiResult(p));
            case "check_video_num": {
                if ("1".equals(get(p, "num"))) {
                    u.taskReports++;
                }
                JsonObject t = data.getAsJsonObject("reward_tasks");
                boolean on = t != null && u.taskReports >= num(str(t, "from_reports"), 0) && u.taskReports < num(str(t, "until_reports"), 1);
                JsonObject d = new JsonObject();
                d.add("list", on ? t.getAsJsonArray("list") : new JsonArray());
                return ok(d);
            }
            default:
                return result(404, "Unknown endpoint " + name, null);
        }
    }

    // ---- users ----

    private User user(Map<String, String> p) {
        String id = get(p, "userid");
        if (id.isEmpty()) {
            return device(first(p, "imeil", "device_id", "imei", "equipment"));
        }
        User u = users.get(id);
        return u != null ? u : newUser(id, first(p, "imeil", "device_id", "imei", "equipment"));
    }

    private User device(String device) {
        User u = devices.get(device);
        return u != null ? u : newUser(null, device);
    }

    private User newUser(String id, String device) {
        while (id == null || id.isEmpty() || users.containsKey(id)) {
            id = String.valueOf(nextId++);
        }
        User u = new User();
        u.userid = id;
        u.device = device;
        u.nickname = "Guest " + id;
        u.avatar = "/img/avatar" + id + ".png?w=48&h=48";
        users.put(id, u);
        if (device != null && !devices.containsKey(device)) {
            devices.put(device, u);
        }
        return u;
    }

    private JsonObject userInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", u.userid);
        try {
            o.addProperty("nickname", URLEncoder.encode(u.nickname, "UTF-8").replace("+", "%20"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        o.addProperty("avatar", u.avatar);
        o.addProperty("book_vip", String.valueOf(u.bookVip));
        o.addProperty("is_book_vip", u.vip ? "1" : "0");
        o.addProperty("config_book_num", str(data, "config_book_num"));
        o.add("guide", data.get("guide"));
        return o;
    }

    private static JsonObject apiResult(Map<String, String> p) {
        JsonObject o = new JsonObject();
        o.addProperty("up", "1");
        o.addProperty("click_ad", get(p, "mark"));
        return o;
    }

    // ---- catalogue ----

    private JsonObject index(int size) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject row = copy(s, "item_category", "type", "title", "is_more");
            row.add("list", items(page(books(s.getAsJsonArray("books")), 1, size)));
            rows.add(row);
        }
        JsonObject banners = new JsonObject();
        banners.add("banners", data.get("banners"));
        JsonObject d = new JsonObject();
        d.add("book_list", rows);
        d.add("banners", banners);
        d.add("ad_item_config", data.get("home_ad_item_config"));
        return d;
    }

    private JsonObject section(String type) {
        for (JsonElement e : data.getAsJsonArray("sections")) {
            if (type.equals(str(e.getAsJsonObject(), "type"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject category(String cat, String order, int page, int size) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : comics.values()) {
            boolean match = cat.isEmpty() || cat.equals(str(data, "all_category"));
            for (JsonElement e : c.getAsJsonArray("category")) {
                match |= cat.equals(str(e.getAsJsonObject(), "title"));
            }
            if (match) {
                all.add(c);
            }
        }
        if ("2".equals(order)) {
            all.sort(Comparator.comparingInt((JsonObject c) -> num(str(c, "view_num"), 0)).reversed());
        } else {
            all.sort(Comparator.comparing((JsonObject c) -> str(c, "addtime")).reversed());
        }
        JsonObject d = list(page(all, page, size));
        d.addProperty("count", String.valueOf(all.size()));
        return d;
    }

    private JsonObject details(User u, JsonObject c) {
        String id = str(c, "id");
        JsonObject d = copy(c, "id", "title", "intro", "cover", "up_num", "view_num", "addtime");
        d.addProperty("follow", u.follows.contains(id) ? "1" : "0");
        d.addProperty("user_up", u.likes.contains(id) ? "1" : "0");
        d.addProperty("record_id", u.records.getOrDefault(id, ""));
        JsonArray chapters = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("chapters")) {
            JsonObject ch = e.getAsJsonObject();
            JsonObject o = copy(ch, "id", "chapter_name", "chaptercover", "addtime");
            o.addProperty("free", str(ch, "lock").isEmpty() || u.unlocked.contains(str(ch, "id")) || bookUnlocked(u, c) ? "1" : "0");
            o.addProperty("is_read", u.read.contains(str(ch, "id")) ? "1" : "0");
            o.addProperty("book_id", id);
            chapters.add(o);
        }
        d.add("chapters", chapters);
        d.add("category", c.get("category"));
        d.add("comment", c.get("comment"));
        return d;
    }

    /** 1 with the pages for a readable chapter; 4100 / 0 / 4000 for a locked one. */
    private JsonObject chapter(User u, JsonObject c, String chapterId) {
        JsonArray chapters = c.getAsJsonArray("chapters");
        JsonObject ch = findChapter(c, chapterId);
        if (ch == null) {
            return noChapter();
        }
        String cid = str(ch, "id");
        String lock = str(ch, "lock");
        if (!lock.isEmpty() && !u.vip && !u.unlocked.contains(cid) && !bookUnlocked(u, c)) {
            if (u.vipExpired || "expired".equals(lock)) {
                return result(4100, "VIP expired", null);
            }
            return "vip".equals(lock) ? result(0, "VIP chapter", null) : result(4000, "Watch a video to unlock this chapter", null);
        }
        u.records.put(str(c, "id"), cid);
        u.read.add(cid);
        c.addProperty("view_num", String.valueOf(num(str(c, "view_num"), 0) + 1));
        int i = 0;
        while (chapters.get(i) != ch) {
            i++;
        }
        JsonObject next = i + 1 < chapters.size() ? chapters.get(i + 1).getAsJsonObject() : null;
        JsonObject d = new JsonObject();
        d.add("list", ch.get("pages"));
        d.addProperty("next_chapter_title", next == null ? "" : str(next, "chapter_name"));
        d.addProperty("next_chapter_id", next == null ? "" : str(next, "id"));
        d.addProperty("now_chapter_id", cid);
        return ok(d);
    }

    private JsonObject status(User u, JsonObject c) {
        int need = needVideos(c);
        int n = u.bookVideos.getOrDefault(str(c, "id"), 0);
        JsonObject d = new JsonObject();
        d.addProperty("configNum", String.valueOf(need));
        d.addProperty("num", String.valueOf(n));
        d.addProperty("numCode", n >= need ? "1" : "0");
        return d;
    }

    private boolean bookUnlocked(User u, JsonObject c) {
        return u.bookVideos.getOrDefault(str(c, "id"), 0) >= needVideos(c);
    }

    private int needVideos(JsonObject c) {
        return num(c.has("unlock_videos") ? str(c, "unlock_videos") : str(data, "book_unlock_videos"), 3);
    }

    private static JsonObject findChapter(JsonObject c, String id) {
        for (JsonElement e : c.getAsJsonArray("chapters")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> books(JsonArray ids) {
        List<JsonObject> l = new ArrayList<>();
        if (ids != null) {
            for (JsonElement e : ids) {
                if (comics.containsKey(e.getAsString())) {
                    l.add(comics.get(e.getAsString()));
                }
            }
        }
        return l;
    }

    /** CartoonItem of a comic. */
    private static JsonArray items(List<JsonObject> comics) {
        JsonArray a = new JsonArray();
        for (JsonObject c : comics) {
            JsonObject o = copy(c, "id", "title", "intro", "cover", "crosswise_img", "star", "tags", "category", "addtime");
            o.addProperty("item_category", "1");
            o.addProperty("jump_url", c.has("jump_url") ? str(c, "jump_url") : "");
            a.add(o);
        }
        return a;
    }

    private static JsonObject list(List<JsonObject> comics) {
        JsonObject d = new JsonObject();
        d.add("list", items(comics));
        return d;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(all.size(), from + size));
    }

    // ---- answers and helpers ----

    private static JsonObject result(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return result(1, "ok", data);
    }

    private static JsonObject noBook() {
        return result(1001, "Book not found", null);
    }

    private static JsonObject noChapter() {
        return result(1002, "Chapter not found", null);
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                o.add(k, from.get(k));
            }
        }
        return o;
    }

    /** A deep copy in which paths served here (/img/, /files/, /web/) become absolute URLs on this server. */
    private static JsonElement resolve(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                o.add(m.getKey(), resolve(m.getValue(), base));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(resolve(x, base));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/img/") || s.startsWith("/files/") || s.startsWith("/web/")) {
                return new JsonPrimitive(base + s);
            }
        }
        return e;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A param, with a missing one or the text "null" read as "". */
    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || "null".equals(v) ? "" : v;
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (!get(p, k).isEmpty()) {
                return get(p, k);
            }
        }
        return "";
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Query params plus form-encoded body params. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                p.put(k, v);
            }
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    /** A small solid-colour PNG; the colour follows the path. */
    private synchronized byte[] image(String path, int w, int h) throws IOException {
        w = Math.max(1, Math.min(w, 1000));
        h = Math.max(1, Math.min(h, 1000));
        String key = path + "?" + w + "x" + h;
        byte[] png = images.get(key);
        if (png == null) {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(key, png);
        }
        return png;
    }

    /** The CPA demo download: a tiny zip, not a real APK. */
    private static byte[] apk(String packageName) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("sample.txt"));
            zip.write(("Sample download of " + packageName + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}

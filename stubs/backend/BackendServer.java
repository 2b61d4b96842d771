// Stand-in for the app's PHP back end and cross-promotion service, run on this machine by the tests and the start.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Small in-memory back end serving the app's video, comment, hashtag, promo and media calls. */
public class BackendServer {
    public static final int DEFAULT_PORT = 8089;
    static final int PAGE = 5;
    static final int HASHTAG_PAGE = 20;
    private static final Gson GSON = new Gson();
    private static byte[] png;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final List<JsonObject> videos = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final JsonArray promo;

    private BackendServer(int port) throws IOException {
        JsonObject data = loadData();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(u.get("user_id").getAsString(), u);
        }
        for (JsonElement e : data.getAsJsonArray("videos")) videos.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("comments")) comments.add(e.getAsJsonObject());
        promo = data.getAsJsonArray("promo");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start backend on port " + port, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        System.out.println(start(port).baseUrl());
    }

    private static JsonObject loadData() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) throw new IOException("class-path resource /backend/data.json not found");
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
            p.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (path.startsWith("/media/")) {
                media(ex, path.substring("/media/".length()));
                return;
            }
            JsonObject answer;
            switch (path) {
                case "/prelax_sdk/Web-services/Displayrecord.php": answer = promo(p); break;
                case "/Video_App/tiktok_getallvideos.php": answer = allVideos(p); break;
                case "/Video_App/tiktok_videodata_user_wise.php": answer = userVideos(p); break;
                case "/Video_App/tiktok_hastag_video.php": answer = hashtagVideos(p); break;
                case "/Video_App/tiktok_action_master.php": answer = action(p); break;
                case "/Video_App/tiktok_video_comments.php": answer = videoComments(p); break;
                case "/Video_App/tiktok_hastag_list.php": answer = hashtagList(p); break;
                default: send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8)); return;
            }
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8).trim(), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                m.put(k.trim(), v);
            }
        }
        return m;
    }

    private static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static int offset(Map<String, String> p) {
        try {
            return Math.max(0, Integer.parseInt(param(p, "last_no")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static <T> List<T> page(List<T> all, int from, int size) {
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A page from last_no when the call sends a number there, else the whole list. */
    private static <T> List<T> pageIfAsked(List<T> all, Map<String, String> p) {
        return param(p, "last_no").matches("\\d+") ? page(all, offset(p), PAGE) : all;
    }

    private String mediaUrl(String file) { return baseUrl() + "media/" + file; }

    // ---- calls ----

    private synchronized JsonObject promo(Map<String, String> p) {
        String[] lists = {"AccountwiseApp", "AllHotlink", "CrossPlatformData"};
        JsonObject out = obj("AdsShowFlag", "off");
        for (JsonElement e : promo) {
            JsonObject rec = e.getAsJsonObject();
            if (!str(rec, "PackageName").equals(param(p, "PackageName")) || !str(rec, "DAId").equals(param(p, "DAId"))) continue;
            out.addProperty("AdsShowFlag", str(rec, "AdsShowFlag"));
            for (String list : lists) {
                JsonArray apps = new JsonArray();
                for (JsonElement app : rec.getAsJsonArray(list)) {
                    JsonObject copy = app.getAsJsonObject().deepCopy();
                    copy.addProperty("Logo", mediaUrl(str(copy, "Logo")));
                    apps.add(copy);
                }
                out.add(list, apps);
            }
            return out;
        }
        for (String list : lists) out.add(list, new JsonArray());
        return out;
    }

    private synchronized JsonObject allVideos(Map<String, String> p) {
        return obj("video_data", videoArray(page(videos, offset(p), PAGE)));
    }

    private synchronized JsonObject userVideos(Map<String, String> p) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject v : videos) if (str(v, "user_id").equals(param(p, "user_id"))) mine.add(v);
        List<JsonObject> pg = pageIfAsked(mine, p);
        return obj("success", !pg.isEmpty(), "videodata", videoArray(pg));
    }

    private synchronized JsonObject hashtagVideos(Map<String, String> p) {
        String tag = param(p, "hashtag");
        if (tag.startsWith("#")) tag = tag.substring(1).trim();
        List<JsonObject> tagged = new ArrayList<>();
        for (JsonObject v : videos) {
            for (JsonElement t : v.getAsJsonArray("hashtags")) {
                if (t.getAsString().equalsIgnoreCase(tag)) { tagged.add(v); break; }
            }
        }
        List<JsonObject> pg = pageIfAsked(tagged, p);
        return obj("success", !pg.isEmpty(), "video_data", videoArray(pg));
    }

    private synchronized JsonObject action(Map<String, String> p) {
        JsonObject v = findVideo(param(p, "video_id"));
        if (v == null) return obj("success", false, "message", "unknown video");
        String action = param(p, "action");
        int likes = v.get("like_count").getAsInt();
        if (action.equals("like")) {
            v.addProperty("like_count", likes + 1);
            v.addProperty("like_flag", "true");
        } else if (action.equals("dislike")) {
            v.addProperty("like_count", Math.max(0, likes - 1));
            v.addProperty("like_flag", "false");
        } else if (action.equals("comment")) {
            String content = p.getOrDefault("content", "");
            if (content.trim().isEmpty()) return obj("success", false, "message", "empty comment");
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            comments.add(obj("video_id", str(v, "video_id"), "user_id", param(p, "user_id"), "comments", content, "created", now));
        } else {
            return obj("success", false, "message", "unknown action: " + action);
        }
        return obj("success", true, "like_count", v.get("like_count").getAsInt(), "comments_count", commentCount(str(v, "video_id")));
    }

    private synchronized JsonObject videoComments(Map<String, String> p) {
        String videoId = param(p, "video_id");
        JsonArray list = new JsonArray();
        for (JsonObject c : comments) {
            if (!str(c, "video_id").equals(videoId)) continue;
            JsonObject user = users.get(str(c, "user_id"));
            list.add(obj("fb_id", str(c, "user_id"), "first_name", user == null ? "" : str(user, "name"), "last_name", "",
                    "profile_pic", user == null ? "" : mediaUrl(str(user, "avatar")),
                    "comments", str(c, "comments"), "created", str(c, "created"), "video_id", videoId));
        }
        return obj("success", list.size() > 0, "comment_data", list);
    }

    private synchronized JsonObject hashtagList(Map<String, String> p) {
        Map<String, List<JsonObject>> tags = new LinkedHashMap<>();
        for (JsonObject v : videos) {
            for (JsonElement t : v.getAsJsonArray("hashtags")) tags.computeIfAbsent(t.getAsString(), k -> new ArrayList<>()).add(v);
        }
        JsonArray list = new JsonArray();
        for (String tag : page(new ArrayList<>(tags.keySet()), offset(p), HASHTAG_PAGE)) {
            List<JsonObject> tagged = tags.get(tag);
            long views = 0;
            for (JsonObject v : tagged) views += v.get("downloaded").getAsLong();
            list.add(obj("hashtag", tag, "thumbnail_url", mediaUrl("thumb_" + str(tagged.get(0), "video_id") + ".png"),
                    "total_views", views, "video_count", tagged.size()));
        }
        return obj("success", list.size() > 0, "hashtag_data", list);
    }

    private void media(HttpExchange ex, String file) throws IOException {
        if (!file.endsWith(".mp4")) {
            send(ex, 200, "image/png", placeholderPng());
            return;
        }
        boolean known;
        synchronized (this) { known = findVideo(file.substring(0, file.length() - 4)) != null; }
        if (known) send(ex, 200, "video/mp4", videoBytes(file));
        else send(ex, 404, "text/plain; charset=utf-8", ("no such video: " + file).getBytes(StandardCharsets.UTF_8));
    }

    static byte[] videoBytes(String file) {
        byte[] unit = ("video " + file + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[64 * 1024];
        for (int i = 0; i < out.length; i++) out[i] = unit[i % unit.length];
        return out;
    }

    static synchronized byte[] placeholderPng() throws IOException {
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.GRAY);
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bytes);
            png = bytes.toByteArray();
        }
        return png;
    }

    // ---- video objects ----

    private JsonObject findVideo(String id) {
        for (JsonObject v : videos) if (str(v, "video_id").equals(id)) return v;
        return null;
    }

    private int commentCount(String videoId) {
        int n = 0;
        for (JsonObject c : comments) if (str(c, "video_id").equals(videoId)) n++;
        return n;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Builds a JSON object from key/value pairs (String, Number, Boolean or JsonElement values). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }

    private static String or(String value, String fallback) { return value.isEmpty() ? fallback : value; }

    private JsonArray videoArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject v : list) a.add(videoJson(v));
        return a;
    }

    private JsonObject videoJson(JsonObject v) {
        String id = str(v, "video_id"), userId = str(v, "user_id");
        JsonObject user = users.get(userId);
        if (user == null) user = new JsonObject();
        long heart = 0;
        for (JsonObject o : videos) if (str(o, "user_id").equals(userId)) heart += o.get("like_count").getAsLong();
        JsonArray tags = new JsonArray();
        for (JsonElement t : v.getAsJsonArray("hashtags")) tags.add(obj("name", "#", "title", t.getAsString()));
        String width = str(v, "width"), height = str(v, "height");
        String ratio = "0";
        try {
            ratio = String.valueOf(Double.parseDouble(width) / Double.parseDouble(height));
        } catch (NumberFormatException e) { /* keep "0" */ }
        String[] strings = {
            "name", str(user, "name"), "user_id", userId, "video_id", id,
            "video_url", mediaUrl(id + ".mp4"), "thumbnail_url", mediaUrl("thumb_" + id + ".png"),
            "avatar_url", user.has("avatar") ? mediaUrl(str(user, "avatar")) : "",
            "created_time", str(v, "created_time"), "video_name", str(v, "video_name"),
            "music_user_id", userId, "music_name", str(v, "music_name"),
            "music_original", or(str(v, "music_original"), "false"), "downloaded", or(str(v, "downloaded"), "0"),
            "hashtags", tags.toString(), "like_flag", or(str(v, "like_flag"), "false"),
            "following_flag", or(str(v, "following_flag"), "false"), "heart", String.valueOf(heart),
            "following", or(str(user, "following"), "0"), "like_video_flag", "Public", "view_video", "Public",
            "comment_video_flag", or(str(v, "comment_video_flag"), "Public"),
            "play_counter", or(str(v, "downloaded"), "0"), "share_counter", "0", "video_file_name", id + ".mp4",
            "animation_id", "0", "music_id", "0", "water_mark", "0", "width", or(width, "0"), "height", or(height, "0"),
            "ratio", ratio, "duration", or(str(v, "duration"), "0"), "digg_count", str(v, "like_count"),
            "mentaions", "", "video_text", str(v, "video_name")};
        JsonObject o = new JsonObject();
        for (int i = 0; i < strings.length; i += 2) o.addProperty(strings[i], strings[i + 1]);
        o.addProperty("comments_count", commentCount(id));
        o.addProperty("like_count", v.get("like_count").getAsInt());
        o.addProperty("follower", user.has("follower") ? user.get("follower").getAsInt() : 0);
        return o;
    }
}

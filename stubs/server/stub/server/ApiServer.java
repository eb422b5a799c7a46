// Stand-in for the app's HTTP API server (getutc, the device check, config, channel list, EPG, ads,
// upgrades, uploads and feedback): a JDK HttpServer on 127.0.0.1 answering from stubs/data.
package stub.server;

import android.content.Context;

import app.util.crypto.CryptoUtil;
import com.ai.jni.JniApi;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.privavel.util.MD5Util;
import com.privavel.util.SharedPreferencesUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Usage: {@code ApiServer server = ApiServer.start(); server.saveDomainSetting(context); ... server.stop();}
 * Signed requests (header utctime, form key/dev) are checked with the same JniApi stand-in the app
 * signs with; encrypted answers are made with it. The device check never answers status 1.
 */
public class ApiServer implements HttpHandler {
    public static final File DATA = new File(System.getProperty("user.dir"), "stubs/data");

    /** Decrypted bodies of the uploads and the feedback, in the order they came. */
    public final List<String> buffering = new CopyOnWriteArrayList<>();
    public final List<String> liveTraffic = new CopyOnWriteArrayList<>();
    public final List<String> feedback = new CopyOnWriteArrayList<>();
    /** "METHOD /path" of every request. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final HttpServer http;
    private final ExecutorService pool;
    private final JniApi jni = new JniApi();
    private final JsonObject upgrade;
    private volatile int refusal = 0;

    private ApiServer() throws IOException {
        jni.init_dev(1); // the mode MyApplication.initJniApi sets up
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ApiServer");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this);
        upgrade = JsonParser.parseString(data("upgrade.json")).getAsJsonObject();
    }

    public static ApiServer start() {
        try {
            ApiServer server = new ApiServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** "127.0.0.1:port" */
    public String host() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public String url(String path) {
        return "http://" + host() + path;
    }

    /** The saved domain setting (Base64 of the domain JSON) naming this server as api and ptj. */
    public String domainSetting() {
        return domainSetting(host());
    }

    /** The same with these api hosts in order (ptj mirrors them). */
    public String domainSetting(String... apiHosts) {
        JsonObject domain = JsonParser.parseString(data("domain.json")).getAsJsonObject();
        JsonArray api = new JsonArray();
        for (String h : apiHosts) {
            JsonObject name = new JsonObject();
            name.addProperty("name", h);
            api.add(name);
        }
        domain.add("api", api);
        domain.add("ptj", api.deepCopy());
        return Base64.getEncoder().encodeToString(domain.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Writes the setting where the app reads it (before MainActivity starts). */
    public void saveDomainSetting(Context context) {
        saveDomainSetting(context, domainSetting());
    }

    public static void saveDomainSetting(Context context, String setting) {
        SharedPreferencesUtils.saveJavaDomain(context, setting);
    }

    /** The device check's answer: a refusal (0 not activated by default, 2..5 or any other). Never 1. */
    public void refuseWith(int status) {
        if (status == 1) {
            throw new IllegalArgumentException("the stand-in never lets the device check pass");
        }
        refusal = status;
    }

    /** Offers this version of live.apk in getutc (forced when update > 0) and in appnewest. */
    public synchronized void offerUpgrade(long version, int update) {
        JsonObject utc = upgrade.getAsJsonObject("getutc");
        JsonObject newest = upgrade.getAsJsonObject("appnewest");
        utc.addProperty("ver", version);
        utc.addProperty("update", update);
        utc.addProperty("url", newest.get("url").getAsString());
        utc.addProperty("comment", newest.get("comment").getAsString());
        newest.addProperty("version", version);
        newest.addProperty("update", update);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(ex.getRequestMethod() + " " + path);
        try {
            Map<String, String> form = form(ex);
            String token = ex.getRequestHeaders().getFirst("utctime");
            if (path.equals("/api5/desktop/v5/getutc")) {
                JsonObject data = upgrade("getutc");
                data.addProperty("utc", System.currentTimeMillis());
                reply(ex, 200, ok(data));
            } else if (path.startsWith("/pic/epg/") && path.endsWith(".json")) {
                String epg = epg(path.substring(9, path.length() - 5));
                reply(ex, epg == null ? 404 : 200, epg == null ? error(404, "no epg") : epg);
            } else if (path.equals("/apk/live.apk")) {
                reply(ex, 200, Files.readAllBytes(new File(DATA, "live.apk").toPath()), "application/vnd.android.package-archive");
            } else if (path.startsWith("/live/")) {
                reply(ex, 200, data("live.m3u8").getBytes(StandardCharsets.UTF_8), "application/vnd.apple.mpegurl");
            } else if (path.startsWith("/movieTraffic/uploadtraffic/")) {
                String body = signed(token, form);
                List<String> into = path.endsWith("/buffering") ? buffering
                        : path.endsWith("/uploadLiveTraffic") ? liveTraffic
                        : path.endsWith("/feedback") ? feedback : null;
                if (body == null) {
                    reply(ex, 200, error(403, "bad signature"));
                } else if (into == null) {
                    reply(ex, 404, error(404, "no such path"));
                } else {
                    into.add(body);
                    reply(ex, 200, "{\"code\":0,\"msg\":\"ok\"}");
                }
            } else {
                JsonElement data = encryptedAnswer(path);
                if (data == null) {
                    reply(ex, 404, error(404, "no such path"));
                } else if (signed(token, form) == null) {
                    reply(ex, 200, encrypt(error(403, "bad signature"), token));
                } else {
                    reply(ex, 200, encrypt(ok(data), token));
                }
            }
        } catch (RuntimeException e) {
            reply(ex, 500, error(500, String.valueOf(e)));
        }
    }

    /** The data of the signed, encrypted answers; null for a path that is not one of them. */
    private JsonElement encryptedAnswer(String path) {
        switch (path) {
            case "/api5/desktop/v5/checkdev":
                return new JsonPrimitive(String.valueOf(refusal));
            case "/api5/desktop/v5/getModelConfig":
                return JsonParser.parseString(data("config.json"));
            case "/api5/desktop/v5/getlivelist":
                return JsonParser.parseString(data("livelist.json"));
            case "/ptjapi5/v5/adlist":
                return JsonParser.parseString(data("ads.json"));
            case "/ptjapi5/v5/appnewest":
                JsonObject newest = upgrade("appnewest");
                newest.addProperty("md5", MD5Util.getFileMd5(new File(DATA, "live.apk")));
                return newest;
            default:
                return null;
        }
    }

    private synchronized JsonObject upgrade(String part) {
        return upgrade.getAsJsonObject(part).deepCopy();
    }

    /**
     * The plain parameters of a signed request, or null when key or dev were not made from the
     * utctime token the way CryptoUtil makes them.
     */
    private String signed(String token, Map<String, String> form) {
        if (token == null || form.get("key") == null || form.get("dev") == null) {
            return null;
        }
        byte[] t = token.getBytes(StandardCharsets.UTF_8);
        byte[] sealed = Base64.getDecoder().decode(form.get("key"));
        byte[] plain = jni.decodeAES(CryptoUtil.aesKey, sealed);
        boolean dev = Arrays.equals(jni.get_dev(null, t), Base64.getDecoder().decode(form.get("dev")));
        boolean iv = sealed.length >= 16 && Arrays.equals(md5(t), Arrays.copyOf(sealed, 16));
        return plain != null && dev && iv ? new String(plain, StandardCharsets.UTF_8) : null;
    }

    /** Base64 text that CryptoUtil.decrypt turns back into the JSON. */
    private String encrypt(String json, String token) {
        byte[] t = (token == null ? "" : token).getBytes(StandardCharsets.UTF_8);
        return Base64.getEncoder().encodeToString(jni.encodeAES(CryptoUtil.aesKey, t, json.getBytes(StandardCharsets.UTF_8)));
    }

    /** Today's programmes of a channel from 00:00, its list repeated until the day is full. */
    private String epg(String alias) {
        JsonElement programmes = JsonParser.parseString(data("epg.json")).getAsJsonObject().get(alias);
        if (programmes == null) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        int day = c.get(Calendar.DAY_OF_YEAR);
        JsonArray items = new JsonArray();
        while (c.get(Calendar.DAY_OF_YEAR) == day) {
            for (JsonElement p : programmes.getAsJsonArray()) {
                JsonObject in = p.getAsJsonObject();
                JsonObject item = new JsonObject();
                int minutes = in.get("minutes").getAsInt();
                String from = f.format(c.getTime());
                c.add(Calendar.MINUTE, minutes);
                item.addProperty("title", in.get("title").getAsString());
                item.addProperty("desc", in.get("desc").getAsString());
                item.addProperty("time", from + "--" + f.format(c.getTime()));
                item.addProperty("itime", minutes);
                item.addProperty("position", items.size() + 1);
                items.add(item);
            }
        }
        for (JsonElement item : items) {
            item.getAsJsonObject().addProperty("total", items.size());
        }
        JsonObject info = new JsonObject();
        info.add("data", items);
        return info.toString();
    }

    private String ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        return answer.toString();
    }

    private static String error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer.toString();
    }

    /** A data file with {host} replaced by this server's host. */
    private String data(String name) {
        try {
            return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8)
                    .replace("{host}", host());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] md5(byte[] in) {
        try {
            return MessageDigest.getInstance("MD5").digest(in);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange ex, int status, String text) throws IOException {
        reply(ex, status, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void reply(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}

// Backend stand-in for the app's fixed hosts (see the class comment and README.md).
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Backend stand-in: the app's fixed hosts (catalogue, search, live and sport APIs, login images,
 * activation server, www.google.com and the speed-test file) can't be had here, so this small
 * server answers for them on 127.0.0.1:443 and :80 from catalog.json. stubs/hosts maps the names
 * here and stubs/trust.p12 trusts server.p12 (pom.xml's argLine). The activation server always
 * refuses (status "false") and records the codes posted to activation.php.
 * Tests start it with start(); `java -cp <gson jar> stubs/StubServer.java` runs it alone.
 */
public final class StubServer {
    private static final String DIR = System.getProperty("stubs.dir", "stubs");
    private static final String PASSWORD = "stubpass";
    private static final int DOWNLOAD_BYTES = 4 * 1024 * 1024;
    private static final int CLIP_SECONDS = 3600;
    private static final List<String> CODES = new ArrayList<>();
    private static HttpsServer https;
    private static HttpServer http;
    private static JsonObject catalog;
    private static volatile boolean down;
    private static volatile String failing;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in on 127.0.0.1:443 and :80");
    }

    public static synchronized void start() throws Exception {
        down = false;
        failing = null;
        if (https != null) return;
        catalog = new Gson().fromJson(Files.readString(Path.of(DIR, "catalog.json")), JsonObject.class);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(Path.of(DIR, "server.p12").toFile())) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer s : new HttpServer[] {https, http}) {
            s.createContext("/", StubServer::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
    }

    /**
     * Down, it closes every connection unanswered, as a failing network would, so tests see the
     * app's failure paths; start() brings it back.
     */
    public static void setDown(boolean value) {
        down = value;
    }

    /** Requests for that path get a server error, without the answer's keys, until start(). */
    public static void setFailing(String path) {
        failing = path;
    }

    /** Codes posted to activation.php, oldest first. */
    public static List<String> activationCodes() {
        synchronized (CODES) {
            return new ArrayList<>(CODES);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        if (down) {
            ex.close();
            return;
        }
        try {
            String host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals(failing)) {
                send(ex, 500, "application/json", "{\"error\":\"Internal Server Error\"}".getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".png")) {
                send(ex, 200, "image/png", image(path));
            } else if (path.startsWith("/media/")) {
                clip(ex);
            } else if (host.equals("www.google.com")) {
                send(ex, 200, "text/html", "<html>ok</html>".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/200MB.zip")) {
                download(ex);
            } else {
                JsonObject answer = api(host, path, q, body);
                if (answer == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject api(String host, String path, Map<String, String> q, String body) {
        switch (host + path) {
            case "catalog.example/apicatmovies.php":
                return wrap("cat", all("movieCategories"));
            case "catalog.example/apimovies.php":
                return wrap("contenido", filter("movies", o -> str(o, "cat").equals(q.get("cats"))));
            case "app.mediaserver.example/apicatseries.php":
                return wrap("cat", all("serieCategories"));
            case "app.mediaserver.example/apiseries.php":
                return wrap("contenido", filter("series", o -> str(o, "cat").equals(q.get("cat"))));
            case "app.mediaserver.example/apicapitulos.php": {
                JsonArray series = filter("series", o -> str(o, "cve").equals(q.get("serie")));
                return wrap("contenido", series.isEmpty() ? new JsonArray() : series.get(0).getAsJsonObject().getAsJsonArray("episodes"));
            }
            case "api.catalogo.example/busqueda.php":
                return wrap("contenido", search(q.getOrDefault("she", "")));
            case "streaming.example/api/home.php":
                return wrap("contenido", all("home"));
            case "api.streamhost.example/apicat.php":
                return wrap("cat", filter("liveCategories", o -> str(o, "tipo").equals(q.get("tipo"))));
            case "api.streamhost.example/apilives.php":
                return wrap("live", filter("channels", o -> str(o, "cat").equals(q.get("cat")) && str(o, "tipo").equals(q.get("tipo"))));
            case "streams.example/apisport.php":
                return wrap("live", all("sport"));
            case "images.example/imglogin.php":
                return wrap("img", all("loginImages"));
            case "activation.example/checkactivation.php":
            case "v7.tvactivation.example/checkactivation.php":
                return checkActivation(body);
            case "activation.example/activation.php":
            case "v7.tvactivation.example/activation.php":
                return activation(body);
            default:
                return null;
        }
    }

    /** This device is never activated: the answer names it, with status "false". */
    private static JsonObject checkActivation(String body) {
        JsonObject request = new Gson().fromJson(body, JsonObject.class);
        JsonObject entry = new JsonObject();
        entry.addProperty("status", "false");
        entry.addProperty("user", "");
        entry.addProperty("date", "");
        entry.addProperty("idu_dispositivo", request == null ? "" : str(request, "android_id"));
        JsonArray list = new JsonArray();
        list.add(entry);
        return wrap("check_activation", list);
    }

    private static JsonObject activation(String body) {
        String code = str(new Gson().fromJson(body, JsonObject.class), "code");
        synchronized (CODES) {
            CODES.add(code);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "pendiente");
        answer.addProperty("code", code);
        return answer;
    }

    /** Movies (type 1) and series (type 2) whose title holds the text, in any case. */
    private static JsonArray search(String text) {
        String needle = text.toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        String[][] kinds = {{"movies", "1"}, {"series", "2"}};
        for (String[] kind : kinds) {
            for (JsonElement e : filter(kind[0], o -> str(o, "title").toLowerCase(Locale.ROOT).contains(needle))) {
                JsonObject o = e.getAsJsonObject(), r = new JsonObject();
                for (String key : new String[] {"cve", "title", "description", "poster", "fondo", "pubDate", "clasificacion", "duration", "url", "trailer"}) {
                    r.addProperty(key, str(o, key));
                }
                r.addProperty("type", Integer.parseInt(kind[1]));
                out.add(r);
            }
        }
        return out;
    }

    private static JsonArray all(String key) {
        return catalog.getAsJsonArray(key);
    }

    private static JsonArray filter(String key, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all(key)) if (keep.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    private static JsonObject wrap(String key, JsonArray items) {
        JsonObject o = new JsonObject();
        o.add(key, items);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    /** A small solid image whose colour follows the file name, so posters tell apart. */
    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(32, 48, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * The placeholder for every video and stream: an hour of silence as 8 kHz mono 8-bit WAV, so
     * that saved positions fall inside it. Written as it is read, from the offset a Range asks for.
     */
    private static void clip(HttpExchange ex) throws IOException {
        int data = 8000 * CLIP_SECONDS, total = 44 + data;
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        header.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(header, 36 + data, 4);
        header.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        int[][] fmt = {{16, 4}, {1, 2}, {1, 2}, {8000, 4}, {8000, 4}, {1, 2}, {8, 2}};
        for (int[] field : fmt) le(header, field[0], field[1]);
        header.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(header, data, 4);
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (total - 1) + "/" + total);
        ex.sendResponseHeaders(range == null ? 200 : 206, total - from);
        byte[] silence = new byte[64 * 1024];
        Arrays.fill(silence, (byte) 0x80);
        try (OutputStream out = ex.getResponseBody()) {
            byte[] head = header.toByteArray();
            if (from < head.length) out.write(head, from, head.length - from);
            for (long left = total - Math.max(from, head.length); left > 0; left -= silence.length) {
                out.write(silence, 0, (int) Math.min(left, silence.length));
            }
        } catch (IOException closedByPlayer) {
            // the player reads only what it buffers, then closes the connection
        }
    }

    /** The speed-test file: a few MB, sent at a limited rate like a real link (about 16 MB/s). */
    private static void download(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        ex.sendResponseHeaders(200, DOWNLOAD_BYTES);
        byte[] chunk = new byte[64 * 1024];
        try (OutputStream out = ex.getResponseBody()) {
            for (int sent = 0; sent < DOWNLOAD_BYTES; sent += chunk.length) {
                out.write(chunk);
                Thread.sleep(4);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((value >> (8 * i)) & 0xff);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}

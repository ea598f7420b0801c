/*
 * Stand-in for the app's content server: the host behind AppMainApplication.baseUrl, which the keys
 * stand-in (stubs/keys) gives the app, and the image search and suggestion hosts that the search
 * screen is pointed at in runs. A small HTTP server (the JDK's com.sun.net.httpserver) on the address
 * of the system property "thumbnail.server.url" (default http://127.0.0.1:8765/), serving the data in
 * stubs/server/data (the folder holding data/ and keys/ is the property "thumbnail.server.dir").
 *
 * Under the base URL:
 *   POST poster/advertisement  (api_key, package)       the ad config of that package (AppResponse)
 *   POST poster/stickerlist    (api_key, package)       the sticker and shape lists (StickerListA)
 *   POST poster/template_list  (api_key, flag, package) the categories of that flag with their posters (DataCategory)
 *   POST poster/template       (api_key, id)            the template of that id (PosterInfo); 404 for an unknown id
 *   POST poster/background_list (api_key, package, flag) the background categories (Background)
 *   GET  search?q=..&ijn=..&start=..                    image search page: one div.rg_meta JSON per matching image
 *   GET  complete/search?client=firefox&q=..            suggestions [q, [titles and words starting with q]]
 *   GET  anything else                                  the file data/files/<path> ("assets/" in front is the same
 *                                                       folder); a missing file is a 404
 * A poster/* request whose api_key does not decrypt with the private half of the keys stand-in's key
 * pair (stubs/server/keys/private_key.pk8.b64) to a non-empty text is refused with 401.
 *
 * In-process: ContentServer.start() / ContentServer.stop(). Alone: java stubserver.ContentServer
 * (class path: the compiled class and Gson), from the project's root.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

public final class ContentServer {

    public static final String URL_PROPERTY = "thumbnail.server.url";
    public static final String DEFAULT_URL = "http://127.0.0.1:8765/";
    public static final String DIR_PROPERTY = "thumbnail.server.dir";
    public static final String DEFAULT_DIR = "stubs/server";
    /** Images on one search page; the page is ijn, or start / 100 when ijn is absent. */
    static final int PAGE_SIZE = 6;

    private static HttpServer server;
    private static ExecutorService executor;
    private static String baseUrl;
    private static String basePath;
    private static Path files;
    private static PrivateKey privateKey;
    private static JsonObject advertisement;
    private static JsonArray stickers;
    private static JsonArray categories;
    private static JsonArray templates;
    private static JsonArray backgrounds;
    private static JsonArray pictures;
    private static boolean verbose;

    private ContentServer() {
    }

    /** Starts the server once (later calls return at once) and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server != null) {
            return baseUrl;
        }
        Path dir = Paths.get(System.getProperty(DIR_PROPERTY, DEFAULT_DIR));
        Path data = dir.resolve("data");
        files = data.resolve("files").toAbsolutePath().normalize();
        advertisement = read(data.resolve("advertisement.json")).getAsJsonObject();
        stickers = read(data.resolve("stickerlist.json")).getAsJsonArray();
        categories = read(data.resolve("categories.json")).getAsJsonArray();
        templates = read(data.resolve("templates.json")).getAsJsonArray();
        backgrounds = read(data.resolve("backgrounds.json")).getAsJsonArray();
        pictures = read(data.resolve("search.json")).getAsJsonArray();
        try {
            byte[] der = Base64.getMimeDecoder().decode(Files.readAllBytes(dir.resolve("keys/private_key.pk8.b64")));
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        } catch (GeneralSecurityException e) {
            throw new IOException("unreadable private key", e);
        }

        String url = System.getProperty(URL_PROPERTY, DEFAULT_URL);
        baseUrl = url.endsWith("/") ? url : url + "/";
        URI uri = URI.create(baseUrl);
        basePath = uri.getPath().isEmpty() ? "/" : uri.getPath();
        HttpServer created = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort() == -1 ? 80 : uri.getPort()), 0);
        created.createContext("/", ContentServer::handle);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "content-server");
            thread.setDaemon(true);
            return thread;
        });
        created.setExecutor(executor);
        created.start();
        server = created;
        return baseUrl;
    }

    /** Stops the server; start() may run it again. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        verbose = true;
        System.out.println("Content server stand-in at " + start() + " (Ctrl-C stops it)");
    }

    private static JsonElement read(Path path) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (verbose) {
                System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            }
            if (!path.startsWith(basePath)) {
                notFound(exchange);
                return;
            }
            String name = path.substring(basePath.length());
            Map<String, String> params = params(exchange);
            if (name.startsWith("poster/")) {
                if (!keyDecrypts(params.get("api_key"))) {
                    json(exchange, 401, error(401, "api_key does not decrypt"));
                    return;
                }
                switch (name) {
                    case "poster/advertisement":
                        advertisement(exchange, params.get("package"));
                        return;
                    case "poster/stickerlist":
                        json(exchange, 200, answer(stickers));
                        return;
                    case "poster/template_list":
                        json(exchange, 200, answer(templateList(params.getOrDefault("flag", "0"))));
                        return;
                    case "poster/template":
                        template(exchange, params.get("id"));
                        return;
                    case "poster/background_list":
                        json(exchange, 200, answer(backgrounds));
                        return;
                    default:
                        notFound(exchange);
                        return;
                }
            }
            switch (name) {
                case "search":
                    searchPage(exchange, params);
                    return;
                case "complete/search":
                    suggestions(exchange, params.getOrDefault("q", ""));
                    return;
                default:
                    file(exchange, name.startsWith("assets/") ? name.substring("assets/".length()) : name);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The query's parameters and, for a form body, the form's. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        addForm(params, exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
            addForm(params, new String(body, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void addForm(Map<String, String> params, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /** RsaEncryptor's api_key: Base64 of RSA/ECB/OAEPWithSHA-1AndMGF1Padding over the key text. */
    static boolean keyDecrypts(String apiKey) {
        if (apiKey == null || apiKey.isEmpty()) {
            return false;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // A '+' sent unencoded arrives as a space.
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(apiKey.replace(' ', '+')));
            return plain.length > 0;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private static JsonObject answer(JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        answer.add("data", new JsonArray());
        return answer;
    }

    private static void advertisement(HttpExchange exchange, String packageName) throws IOException {
        JsonElement config = packageName == null ? null : advertisement.get(packageName);
        if (config == null) {
            json(exchange, 404, error(404, "no ad config for package " + packageName));
            return;
        }
        JsonArray data = new JsonArray();
        data.add(config);
        json(exchange, 200, answer(data));
    }

    /** The categories of that flag, each with the list entries of its templates. */
    private static JsonArray templateList(String flag) {
        JsonArray data = new JsonArray();
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            if (!flag.equals(category.get("flag").getAsString())) {
                continue;
            }
            JsonArray posters = new JsonArray();
            for (JsonElement t : templates) {
                JsonObject template = t.getAsJsonObject();
                if (template.get("cat_id").getAsInt() == category.get("id").getAsInt()) {
                    JsonObject poster = new JsonObject();
                    for (String key : Arrays.asList("id", "post_thumb", "paid", "ratio")) {
                        poster.add(key, template.get(key));
                    }
                    posters.add(poster);
                }
            }
            category.add("poster", posters);
            data.add(category);
        }
        return data;
    }

    private static void template(HttpExchange exchange, String id) throws IOException {
        int wanted;
        try {
            wanted = Integer.parseInt(id == null ? "" : id.trim());
        } catch (NumberFormatException e) {
            json(exchange, 400, error(400, "id is not a number: " + id));
            return;
        }
        for (JsonElement t : templates) {
            JsonObject template = t.getAsJsonObject();
            if (template.get("id").getAsInt() == wanted) {
                JsonObject found = template.deepCopy();
                // Those are the template list's keys, not the template's.
                found.remove("cat_id");
                found.remove("post_thumb");
                found.remove("paid");
                JsonArray data = new JsonArray();
                data.add(found);
                json(exchange, 200, answer(data));
                return;
            }
        }
        json(exchange, 404, error(404, "no template with id " + wanted));
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    /** One page of the pictures whose titles hold every word of q, as the old image search HTML. */
    private static void searchPage(HttpExchange exchange, Map<String, String> params) throws IOException {
        String query = params.getOrDefault("q", "");
        List<String> wanted = words(query);
        List<JsonObject> hits = new ArrayList<>();
        if (!wanted.isEmpty()) {
            for (JsonElement element : pictures) {
                JsonObject picture = element.getAsJsonObject();
                if (words(picture.get("title").getAsString()).containsAll(wanted)) {
                    hits.add(picture);
                }
            }
        }
        int page;
        try {
            page = params.containsKey("ijn") ? Integer.parseInt(params.get("ijn"))
                    : Integer.parseInt(params.getOrDefault("start", "0")) / 100;
        } catch (NumberFormatException e) {
            page = 0;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(query)).append(" - Images</title></head><body><div id=\"rg\">\n");
        for (int i = Math.max(0, page) * PAGE_SIZE; i < hits.size() && i < (Math.max(0, page) + 1) * PAGE_SIZE; i++) {
            JsonObject picture = hits.get(i);
            // a picture with no file stands for a result whose image link is missing
            String file = picture.has("file") ? picture.get("file").getAsString() : "";
            String url = baseUrl + "pictures/" + file;
            int[] size = pngSize(files.resolve("pictures").resolve(file));
            JsonObject meta = new JsonObject();
            if (!file.isEmpty()) {
                meta.addProperty("ou", url);
            }
            meta.addProperty("ow", size[0]);
            meta.addProperty("oh", size[1]);
            meta.addProperty("ity", file.substring(file.lastIndexOf('.') + 1));
            meta.addProperty("tu", url);
            html.append("<div class=\"rg_bx\"><a href=\"").append(escape(url)).append("\"><img src=\"")
                    .append(escape(url)).append("\" alt=\"").append(escape(picture.get("title").getAsString()))
                    .append("\"></a><div class=\"rg_meta\">").append(escapeText(meta.toString()))
                    .append("</div></div>\n");
        }
        html.append("</div></body></html>\n");
        send(exchange, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Width and height from a PNG's header; 0, 0 for a file that is not one. */
    private static int[] pngSize(Path path) {
        try (InputStream in = Files.newInputStream(path)) {
            byte[] head = in.readNBytes(24);
            if (head.length == 24 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
                return new int[]{readInt(head, 16), readInt(head, 20)};
            }
        } catch (IOException ignored) {
            // A missing picture gets no size; its own request answers 404.
        }
        return new int[]{0, 0};
    }

    private static int readInt(byte[] bytes, int at) {
        return ((bytes[at] & 0xff) << 24) | ((bytes[at + 1] & 0xff) << 16) | ((bytes[at + 2] & 0xff) << 8) | (bytes[at + 3] & 0xff);
    }

    private static String escapeText(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String escape(String text) {
        return escapeText(text).replace("\"", "&quot;");
    }

    /** [q, [picture titles and title words that start with q]], at most ten, in order. */
    private static void suggestions(HttpExchange exchange, String query) throws IOException {
        String prefix = query.trim().toLowerCase(Locale.ROOT);
        TreeSet<String> matches = new TreeSet<>();
        if (!prefix.isEmpty()) {
            for (JsonElement element : pictures) {
                String title = element.getAsJsonObject().get("title").getAsString().toLowerCase(Locale.ROOT);
                if (title.startsWith(prefix)) {
                    matches.add(title);
                }
                for (String word : words(title)) {
                    if (word.startsWith(prefix)) {
                        matches.add(word);
                    }
                }
            }
        }
        JsonArray list = new JsonArray();
        for (String match : matches) {
            if (list.size() == 10) {
                break;
            }
            list.add(match);
        }
        JsonArray answer = new JsonArray();
        answer.add(query);
        answer.add(list);
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void file(HttpExchange exchange, String name) throws IOException {
        Path path = files.resolve(name).normalize();
        if (name.isEmpty() || !path.startsWith(files) || !Files.isRegularFile(path)) {
            notFound(exchange);
            return;
        }
        String type;
        if (name.endsWith(".png")) {
            type = "image/png";
        } else if (name.endsWith(".jpg")) {
            type = "image/jpeg";
        } else if (name.endsWith(".ttf")) {
            type = "font/ttf";
        } else {
            type = "application/octet-stream";
        }
        send(exchange, 200, type, Files.readAllBytes(path));
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange exchange, int code, JsonElement body) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

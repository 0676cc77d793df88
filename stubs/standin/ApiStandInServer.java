package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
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
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game centre's backend and its static hosts (gw2.arcade.example, sdk.example,
 * sdk.center-config.example, the sdk*.sdkconfig.example module configs, cdn.example,
 * res.arcade.example images, game pages and zips), which can't be had here. It serves the app's
 * API from the catalogue data file stubs/standin/catalogue.json and keeps users, their game lists
 * and tokens in memory. The app reaches it by its own host names: the build points those names at
 * this machine (a JVM hosts file) and makes the TLS certificate this server presents (README).
 */
public final class ApiStandInServer {
    /** A token lives this long; an older one is answered UNAUTHORIZED / "token expired". */
    public static final long TOKEN_LIFETIME_MS = 60 * 60 * 1000L;

    private final HttpServer server;
    private final JsonObject catalogue;
    private final Map<String, JsonObject> games = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    /** Requests seen, as "METHOD path", in order (for the tests' own checks). */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private ApiStandInServer(HttpServer server, JsonObject catalogue) {
        this.server = server;
        this.catalogue = catalogue;
        for (JsonElement game : catalogue.getAsJsonArray("games")) {
            games.put(game.getAsJsonObject().get("game_id").getAsString(), game.getAsJsonObject());
        }
        // Accounts the catalogue already knows (key "platform_id:third_uid", with their game lists).
        if (catalogue.has("users")) {
            for (JsonElement user : catalogue.getAsJsonArray("users")) {
                users.put(user.getAsJsonObject().get("uid").getAsString(), user.getAsJsonObject().deepCopy());
            }
        }
        server.createContext("/", this::handle);
    }

    /**
     * Starts the server with TLS on 127.0.0.1:port, presenting the PKCS12 key pair in keyStore.
     */
    public static ApiStandInServer start(int port, String keyStore, String password, String cataloguePath) throws Exception {
        HttpsServer https = https(port, keyStore, password);
        String text = new String(Files.readAllBytes(Paths.get(cataloguePath)), StandardCharsets.UTF_8);
        ApiStandInServer standIn = new ApiStandInServer(https, JsonParser.parseString(text).getAsJsonObject());
        https.start();
        return standIn;
    }

    private static HttpsServer https(int port, String keyStore, String password) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, password.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return https;
    }

    /**
     * Starts it the way the build sets it up: port 443, the key store and catalogue named by the
     * system properties standin.keystore / standin.password / standin.catalogue.
     */
    public static ApiStandInServer startDefault() throws Exception {
        ApiStandInServer standIn = start(443, System.getProperty("standin.keystore"), System.getProperty("standin.password"),
                System.getProperty("standin.catalogue", "stubs/standin/catalogue.json"));
        // The game assistant's catalogue API is on api.example:30443; the same stand-in answers it.
        standIn.catalogueServer = https(30443, System.getProperty("standin.keystore"), System.getProperty("standin.password"));
        standIn.catalogueServer.createContext("/", standIn::handle);
        standIn.catalogueServer.start();
        return standIn;
    }

    private HttpServer catalogueServer;

    public void stop() {
        server.stop(0);
        if (catalogueServer != null) {
            catalogueServer.stop(0);
        }
    }

    /** Makes every token issued so far expired, as if its lifetime had passed. */
    public synchronized void expireTokens() {
        tokens.replaceAll((token, issued) -> issued - TOKEN_LIFETIME_MS - 1);
    }

    /** Replaces a static document (for example minigame_center_config.json) with new text. */
    public synchronized void putDocument(String name, JsonElement document) {
        catalogue.getAsJsonObject("documents").add(name, document);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String method = exchange.getRequestMethod();
        byte[] body = readAll(exchange.getRequestBody());
        synchronized (this) {
            requests.add(method + " " + path);
        }
        try {
            Response response = ranged(route(method, path, exchange, body), exchange.getRequestHeaders().getFirst("Range"));
            exchange.getResponseHeaders().set("Content-Type", response.type);
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (response.range != null) {
                exchange.getResponseHeaders().set("Content-Range", response.range);
            }
            if ("HEAD".equals(method)) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(response.bytes.length));
            }
            boolean withBody = response.bytes.length > 0 && !"HEAD".equals(method);
            exchange.sendResponseHeaders(response.status, withBody ? response.bytes.length : -1);
            if (withBody) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(response.bytes);
                }
            }
        } catch (RuntimeException e) {
            byte[] bytes = envelope(500, "INTERNAL", String.valueOf(e), null).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    /** Answers a "Range: bytes=a-b" request for a file with its part (206), as downloaders ask. */
    private static Response ranged(Response response, String range) {
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m == null || !m.matches() || response.status != 200 || response.bytes.length == 0) {
            return response;
        }
        int total = response.bytes.length;
        int from = Integer.parseInt(m.group(1));
        int to = m.group(2).isEmpty() ? total - 1 : Math.min(Integer.parseInt(m.group(2)), total - 1);
        if (from > to) {
            return new Response(416, response.type, new byte[0]);
        }
        Response part = new Response(206, response.type, java.util.Arrays.copyOfRange(response.bytes, from, to + 1));
        part.range = "bytes " + from + "-" + to + "/" + total;
        return part;
    }

    /** A game site's main layout (the assistant's block, type 13), by the site's host. */
    private static final Pattern SITE_LAYOUT = Pattern.compile("^/v1/api/sites/([^/]+)/main/layout$");

    private static final Pattern API = Pattern.compile("^(/dev|/stage)?/v2/(api|app)/(.*)$");

    private synchronized Response route(String method, String path, HttpExchange exchange, byte[] body) {
        if (path.startsWith("/v2/purchase/")) {
            return payCall(path.substring("/v2/purchase/".length()),
                    JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
        }
        Matcher api = API.matcher(path);
        if (api.matches()) {
            return json(apiCall(method, api.group(3), exchange, body));
        }
        if (path.equals("/v1/api/game")) {
            // The game assistant's catalogue: every game, named by "id" (its game_id).
            JsonArray list = new JsonArray();
            for (JsonObject game : games.values()) {
                JsonObject entry = game.deepCopy();
                entry.add("id", game.get("game_id"));
                list.add(entry);
            }
            return json(obj("games", list).toString());
        }
        Matcher site = SITE_LAYOUT.matcher(path);
        if (site.matches()) {
            JsonObject sites = catalogue.getAsJsonObject("sites");
            return json(obj("layout", sites.has(site.group(1)) ? sites.get(site.group(1)) : new JsonArray()).toString());
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonObject documents = catalogue.getAsJsonObject("documents");
        if (documents.has(name)) {
            return json(documents.get(name).toString());
        }
        // The module configs the app downloads are served as the app ships them.
        Path asset = Paths.get("src/main/assets", name);
        if (name.endsWith(".json") && Files.isRegularFile(asset)) {
            try {
                return new Response(200, "application/json", Files.readAllBytes(asset));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".webp")) {
            // Every .png, .jpg or .webp name is answered with the same kind of generated 16x16
            // solid-colour PNG, typed image/png whatever the extension. Its colour comes from the
            // name's hash, so the bytes are never the hosted picture; only the same name always
            // gives the same colour.
            return new Response(200, "image/png", solidPng(name.hashCode()));
        }
        if (name.endsWith(".zip")) {
            return new Response(200, "application/zip", gameZip(name.substring(0, name.length() - 4)));
        }
        if (name.endsWith(".html") || name.isEmpty()) {
            // Game pages, including the index.html packed into each zip, are one fixed HTML shell
            // with the path as its title and heading and an empty 320x480 canvas, so no game code
            // runs in them.
            return new Response(200, "text/html", gamePage(path).getBytes(StandardCharsets.UTF_8));
        }
        if (name.endsWith(".mp4")) {
            // Only the videos the catalogue lists.
            for (JsonElement video : catalogue.getAsJsonArray("videos")) {
                if (URI.create(video.getAsJsonObject().get("url").getAsString()).getPath().equals(path)) {
                    // A listed video is answered with 100,000 zero bytes typed video/mp4, which is
                    // not a playable file. A Range request still gets its slice of those zeros.
                    return new Response(200, "video/mp4", new byte[100_000]);
                }
            }
        }
        return new Response(404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
    }

    private String apiCall(String method, String call, HttpExchange exchange, byte[] body) {
        String[] p = call.split("/");
        JsonObject request = body.length == 0 ? new JsonObject()
                : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        Map<String, List<String>> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject layouts = catalogue.getAsJsonObject("layouts");
        // app/cid/{cid}/tags
        if (call.matches("app/cid/[^/]+/tags")) {
            return ok(obj("tags", catalogue.get("tags")));
        }
        if (call.matches("cid/[^/]+/layout")) {
            return ok(obj("layouts", layouts.get("home")));
        }
        if (call.matches("cid/[^/]+/tags/[^/]+/layout")) {
            return ok(obj("layouts", layoutOf("tags", p[3])));
        }
        if (call.matches("cid/[^/]+/games/[^/]+/layout")) {
            return ok(obj("layouts", layoutOf("games", p[3])));
        }
        if (call.matches("cid/[^/]+/games/[^/]+")) {
            // The detail call answers one "game" and its "layout", as the game info page reads them.
            JsonObject data = new JsonObject();
            games.values().stream().filter(g -> g.get("app_id").getAsString().equals(p[3])).forEach(g -> data.add("game", g));
            data.add("layout", layoutOf("games", p[3]));
            return ok(data);
        }
        if (call.equals("search-games")) {
            List<String> appIds = query.getOrDefault("app_ids", new ArrayList<>());
            JsonArray found = new JsonArray();
            games.values().stream().filter(g -> appIds.isEmpty() || appIds.contains(g.get("app_id").getAsString()))
                    .forEach(found::add);
            return ok(obj("games", found));
        }
        if (call.equals("blogs/list")) {
            JsonObject data = obj("blogs", catalogue.get("blogs"));
            data.addProperty("total", catalogue.getAsJsonArray("blogs").size());
            return ok(data);
        }
        if (call.equals("videos/list")) {
            return ok(obj("videos", catalogue.get("videos")));
        }
        if (call.matches("cid/[^/]+/blogs/[^/]+/layout")) {
            return ok(obj("layouts", layoutOf("blogs", p[3])));
        }
        if (call.matches("cid/[^/]+/blogs/[^/]+")) {
            JsonObject data = new JsonObject();
            for (JsonElement blog : catalogue.getAsJsonArray("blogs")) {
                if (blog.getAsJsonObject().get("id").getAsString().equals(p[3])) {
                    data.add("blogs", blog);
                }
            }
            data.add("layout", layoutOf("blogs", p[3]));
            return ok(data);
        }
        if (call.matches("cid/[^/]+/ads/list")) {
            JsonObject data = obj("ads", catalogue.get("ads"));
            data.addProperty("total", catalogue.getAsJsonArray("ads").size());
            return ok(data);
        }
        if (call.matches("cid/[^/]+/game-rank")) {
            return ok(rank(request.has("rank_types") ? request.get("rank_types").getAsInt() : 1));
        }
        if (call.equals("login")) {
            return ok(login(request));
        }
        if (call.equals("user/auth/token")) {
            return refreshToken(exchange.getRequestHeaders().getFirst("Authorization"), request);
        }
        if (call.matches("users/[^/]+/games/operate|users/[^/]+/games/[^/]+/operate")) {
            JsonObject user = users.get(p[1]);
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            if (user == null || token == null || !token.equals(user.get("token").getAsString())) {
                return envelope(401, "UNAUTHORIZED", "invalid token", null);
            }
            if (System.currentTimeMillis() - tokens.getOrDefault(token, 0L) > TOKEN_LIFETIME_MS) {
                return envelope(401, "UNAUTHORIZED", "token expired", null);
            }
            int type = request.has("operate_types") ? request.get("operate_types").getAsInt() : 1;
            if (p.length == 4) {
                return ok(obj("game_id", user.getAsJsonObject("games").get(String.valueOf(type))));
            }
            return ok(operate(user, p[3], type, request.has("confirm_or_cancel") ? request.get("confirm_or_cancel").getAsInt() : 1));
        }
        return envelope(404, "NOT_FOUND", "no such call: " + method + " " + call, null);
    }

    /** Verified and not yet consumed pay orders by mini order id ("<payType>_<cpOrderId>"). */
    private final Map<String, JsonObject> payOrders = new LinkedHashMap<>();

    /**
     * The pay server (pay_server_path): googlepay/{order|subscription}/verify checks the store's
     * purchase JSON it is sent and records the order as unconsumed; miniorder/query lists a user's
     * unconsumed orders; miniorder/consume removes one.
     */
    private Response payCall(String call, JsonObject request) {
        // Verification only looks at the JSON sent. Each of the five fields must be present and
        // non-empty, and thirdUid and a productId or productIds must be there. Nothing is checked
        // with the store itself. An order is recorded only when it is an order (not a
        // subscription) and its purchaseState is 0.
        if (call.matches("googlepay/(order|subscription)/verify")) {
            JsonObject purchase = request.getAsJsonObject(call.contains("order") ? "order" : "subscription");
            String missing = null;
            for (String field : new String[]{"orderId", "packageName", "purchaseToken", "purchaseState", "obfuscatedAccountId"}) {
                if (purchase == null || !purchase.has(field) || purchase.get(field).getAsString().isEmpty()) {
                    missing = field;
                }
            }
            if (missing != null || !request.has("thirdUid") || !(purchase.has("productId") || purchase.has("productIds"))) {
                return payReply(400, "{\"message\":\"INVALID_PURCHASE\",\"reason\":\"missing " + missing + "\"}");
            }
            String miniOrderId = purchase.get("obfuscatedAccountId").getAsString();
            JsonObject order = new JsonObject();
            order.addProperty("userId", request.get("thirdUid").getAsString());
            order.addProperty("cpOrderId", miniOrderId.substring(miniOrderId.indexOf('_') + 1));
            order.addProperty("sdkOrderId", purchase.get("orderId").getAsString());
            order.addProperty("productId", purchase.has("productId") ? purchase.get("productId").getAsString()
                    : purchase.getAsJsonArray("productIds").get(0).getAsString());
            order.addProperty("payType", miniOrderId.substring(0, Math.max(0, miniOrderId.indexOf('_'))));
            order.addProperty("gameId", purchase.get("packageName").getAsString());
            order.addProperty("orderState", 1);
            order.addProperty("quantity", purchase.has("quantity") ? purchase.get("quantity").getAsInt() : 1);
            if (purchase.get("purchaseState").getAsInt() == 0 && call.contains("order")) {
                payOrders.put(miniOrderId, order);
            }
            // The store's states: purchaseState 0 purchased, 2 pending; paymentState 1 received.
            return payReply(200, call.contains("order")
                    ? "{\"purchaseState\":" + (purchase.get("purchaseState").getAsInt() == 0 ? 0 : 2) + "}"
                    : "{\"paymentState\":" + (purchase.get("purchaseState").getAsInt() == 0 ? 1 : 0) + "}");
        }
        if (call.equals("miniorder/query")) {
            JsonArray orders = new JsonArray();
            payOrders.values().stream().filter(o -> o.get("userId").getAsString().equals(request.get("thirdUid").getAsString()))
                    .forEach(orders::add);
            return payReply(200, obj("supportUnConsumeOrders", orders).toString());
        }
        if (call.equals("miniorder/consume")) {
            return payOrders.remove(request.get("mini_order_id").getAsString()) != null
                    ? payReply(200, "{\"message\":\"ok\"}")
                    : payReply(404, "{\"message\":\"NOT_FOUND\",\"reason\":\"no such order\"}");
        }
        return payReply(404, "{\"message\":\"NOT_FOUND\",\"reason\":\"no such call\"}");
    }

    private static Response payReply(int status, String json) {
        return new Response(status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement layoutOf(String kind, String id) {
        JsonObject of = catalogue.getAsJsonObject("layouts").getAsJsonObject(kind);
        return of.has(id) ? of.get(id) : of.has("default") ? of.get("default") : new JsonArray();
    }

    /** Rank type 1 (hot) orders by players, 2 (new) by year; ties by game id. */
    private JsonObject rank(int rankType) {
        List<JsonObject> ordered = new ArrayList<>(games.values());
        Comparator<JsonObject> by = rankType == 2
                ? Comparator.comparingInt(g -> -g.get("rank_year").getAsInt())
                : Comparator.comparingInt(g -> -g.get("player_count").getAsInt());
        ordered.sort(by.thenComparing(g -> g.get("game_id").getAsString()));
        JsonArray list = new JsonArray();
        for (int i = 0; i < ordered.size(); i++) {
            JsonObject entry = new JsonObject();
            entry.addProperty("rank", i + 1);
            entry.addProperty("game_id", ordered.get(i).get("game_id").getAsString());
            list.add(entry);
        }
        JsonObject data = obj("games", list);
        data.addProperty("refresh_ts", String.valueOf(System.currentTimeMillis()));
        return data;
    }

    private JsonObject login(JsonObject request) {
        String key = request.get("platform_id").getAsString() + ":" + request.get("third_uid").getAsString();
        JsonObject user = null;
        for (JsonObject known : users.values()) {
            if (known.get("key").getAsString().equals(key)) {
                user = known;
            }
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("key", key);
            user.addProperty("uid", String.valueOf(100000 + users.size() + 1));
            JsonObject lists = new JsonObject();
            for (int type = 1; type <= 3; type++) {
                lists.add(String.valueOf(type), new JsonArray());
            }
            user.add("games", lists);
            users.put(user.get("uid").getAsString(), user);
        }
        user.addProperty("name", request.has("name") ? request.get("name").getAsString() : "");
        user.addProperty("portrait", request.has("portrait") ? request.get("portrait").getAsString() : "");
        issueToken(user);
        JsonObject data = new JsonObject();
        for (String field : new String[]{"uid", "token", "portrait", "name"}) {
            data.add(field, user.get(field));
        }
        JsonArray operations = new JsonArray();
        for (int type = 1; type <= 3; type++) {
            JsonObject operation = obj("game_id", user.getAsJsonObject("games").get(String.valueOf(type)));
            operation.addProperty("operate_type", type);
            operations.add(operation);
        }
        data.add("operate_list", operations);
        return data;
    }

    private void issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        user.addProperty("token", token);
        tokens.put(token, System.currentTimeMillis());
    }

    private String refreshToken(String oldToken, JsonObject request) {
        JsonObject user = users.get(request.has("uid") ? request.get("uid").getAsString() : "");
        if (user == null || oldToken == null || !oldToken.equals(user.get("token").getAsString())) {
            return envelope(401, "UNAUTHORIZED", "invalid token", null);
        }
        issueToken(user);
        return ok(obj("token", user.get("token")));
    }

    /** Operate type 1 likes, 2 collects, 3 plays; confirm 1 adds, 2 removes. Answers the count. */
    private JsonObject operate(JsonObject user, String gameId, int type, int confirmOrCancel) {
        JsonArray list = user.getAsJsonObject("games").getAsJsonArray(String.valueOf(type));
        JsonElement id = new Gson().toJsonTree(gameId);
        boolean had = list.contains(id);
        if (confirmOrCancel == 1 && type == 3) {
            // The played list names the latest game first.
            list.remove(id);
            JsonArray played = new JsonArray();
            played.add(id);
            played.addAll(list);
            user.getAsJsonObject("games").add("3", played);
            list = played;
        } else if (confirmOrCancel == 1 && !had) {
            list.add(id);
        } else if (confirmOrCancel == 2 && had) {
            list.remove(id);
        }
        JsonObject game = games.get(gameId);
        int count = list.size();
        if (game != null && type != 3) {
            JsonObject base = game.getAsJsonObject("base");
            String field = type == 1 ? "like_count" : "collect_count";
            int delta = had == (confirmOrCancel == 1) ? 0 : confirmOrCancel == 1 ? 1 : -1;
            count = base.get(field).getAsInt() + delta;
            base.addProperty(field, count);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        return data;
    }

    private static String ok(JsonObject data) {
        return envelope(200, "", "ok", data);
    }

    /** The API's envelope; "data" comes before "ts", which the app's raw-body parsing needs. */
    private static String envelope(int code, String reason, String message, JsonObject data) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("reason", reason);
        response.addProperty("message", message);
        response.add("data", data);
        response.addProperty("ts", System.currentTimeMillis());
        return new Gson().newBuilder().serializeNulls().create().toJson(response);
    }

    private static JsonObject obj(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static Response json(String text) {
        return new Response(200, "application/json", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                        .add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private String gamePage(String path) {
        return "<!DOCTYPE html><html><head><title>" + path + "</title></head><body><h1>" + path
                + "</h1><canvas id=\"game\" width=\"320\" height=\"480\"></canvas></body></html>";
    }

    /**
     * A game zip as the app unpacks it: index.html at the top, since LocalGameController unpacks
     * into localGame/<appId> and the local server serves /storage/<appId>/index.html from there.
     */
    private byte[] gameZip(String appId) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("index.html"));
                zip.write(gamePage("/" + appId + "/index.html").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 16x16 PNG of one solid colour picked from seed. */
    static byte[] solidPng(int seed) {
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            int row = y * (1 + size * 3);
            for (int x = 0; x < size; x++) {
                // The three colour bytes take seven bits each from the seed's low three bytes,
                // plus 64, so every channel lies in 64..191. The first byte of each row stays 0,
                // which is the PNG "no filter" marker.
                raw[row + 1 + x * 3] = (byte) (64 + (seed & 0x7f));
                raw[row + 2 + x * 3] = (byte) (64 + ((seed >> 8) & 0x7f));
                raw[row + 3 + x * 3] = (byte) (64 + ((seed >> 16) & 0x7f));
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[raw.length + 64];
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = {0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", header, header.length);
        chunk(out, "IDAT", buffer, length);
        chunk(out, "IEND", new byte[0], 0);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data, int length) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(new byte[]{(byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length});
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data, 0, length);
        out.writeBytes(name);
        out.write(data, 0, length);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static final class Response {
        final int status;
        final String type;
        final byte[] bytes;
        String range;

        Response(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }
}

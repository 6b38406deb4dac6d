// Stand-in for the app's own backend (PipPhotos API): a local HTTP server for the tests and the start command.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Serves the routes of app.api.PipPhotosApi on 127.0.0.1: register with an e-mailed code (the code
 * is printed, and {@link #lastCode} hands it to a test), log in, refresh the token, reset and change
 * the password, the user with its membership, the payment info, WeChat Pay / Alipay orders (always
 * left unpaid), the parser's rules (v1/rules), the settings pages' config (/user/config/{page}) and
 * small HTML pages for the parser under /pages/. Rules, config, payment and pages are read from the
 * data folder (stubs/backend/data, or the folder in the system property pipphotos.backend.data);
 * the text {{server}} in them becomes this server's base URL. Baidu sign-in (/baidu/user, /baidu/token)
 * goes to the Baidu server in the system property baidu.url (stubs/baidupan). The app is pointed here by the system property pipphotos.api.url.
 */
public final class PipPhotosBackend {

    /** The system property app.map.ApiClients reads for the PipPhotos API base URL. */
    public static final String API_URL_PROPERTY = "pipphotos.api.url";
    public static final String DATA_DIR_PROPERTY = "pipphotos.backend.data";
    public static final String DEFAULT_DATA_DIR = "stubs/backend/data";
    public static final int DEFAULT_PORT = 8377;

    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final BackendStore store = new BackendStore();

    private PipPhotosBackend(HttpServer server, ExecutorService executor, File dataDir) {
        this.server = server;
        this.executor = executor;
        this.dataDir = dataDir;
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one) with the default data folder. */
    public static PipPhotosBackend start(int port) throws IOException {
        return start(port, new File(System.getProperty(DATA_DIR_PROPERTY, DEFAULT_DATA_DIR)));
    }

    public static PipPhotosBackend start(int port, File dataDir) throws IOException {
        if (!new File(dataDir, "rules.json").isFile()) {
            throw new IOException("No rules.json in the data folder " + dataDir.getAbsolutePath());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4);
        PipPhotosBackend backend = new PipPhotosBackend(server, executor, dataDir);
        server.createContext("/", backend::handle);
        server.setExecutor(executor);
        server.start();
        return backend;
    }

    /** Starts a server on a free port and points the app's API base URL at it. */
    public static PipPhotosBackend startForApp() throws IOException {
        PipPhotosBackend backend = start(0);
        System.setProperty(API_URL_PROPERTY, backend.baseUrl());
        return backend;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        PipPhotosBackend backend = start(port);
        System.out.println("PipPhotos stand-in backend at " + backend.baseUrl()
                + " (data " + backend.dataDir.getAbsolutePath() + ")");
        System.out.println("Point the app at it with -D" + API_URL_PROPERTY + "=" + backend.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public BackendStore store() {
        return store;
    }

    /** The verification code last e-mailed to the address and not yet used, or null. */
    public String lastCode(String email) {
        return store.lastCode(email);
    }

    /**
     * Makes a registered user activated and/or a member (permission bits, 2 = cloud sync). Billing
     * never does this; only a test's own call does. False when no such user.
     */
    public boolean setMembership(String email, boolean activated, int permissions) {
        return store.setMembership(email, activated, permissions);
    }

    /** Makes every access token given out so far stale, so the app must refresh it. */
    public void expireAccessTokens() {
        store.expireAccessTokens();
    }

    public List<BackendStore.Order> orders(String email) {
        return store.orders(email);
    }

    // ---- routing

    private void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (Exception e) {
            send(exchange, 500, error("Server error: " + e));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/pages/")) {
            if (!method.equals("GET") && !method.equals("HEAD")) {
                send(ex, 405, error("Method not allowed"));
            } else {
                servePage(ex, path.substring("/pages/".length()));
            }
            return;
        }
        if (path.startsWith("/user/config/") && method.equals("GET")) {
            config(ex, path.substring("/user/config/".length()));
            return;
        }
        switch (method + " " + path) {
            case "POST /v2/user/register":
                register(ex);
                break;
            case "POST /v2/user/login":
                login(ex);
                break;
            case "GET /v2/user/token":
                token(ex);
                break;
            case "GET /v2/user/email/confirm":
                confirmEmail(ex);
                break;
            case "PUT /v2/user/password":
                password(ex);
                break;
            case "GET /v2/user":
                user(ex);
                break;
            case "GET /v2/user/payment":
                send(ex, 200, ok(JsonParser.parseString(readData("payment.json")), null));
                break;
            case "POST /v2/user/wechatpay-unified-order":
                order(ex, "wechatpay");
                break;
            case "POST /v2/user/alipay-trade-app-pay":
                order(ex, "alipay");
                break;
            case "POST /baidu/token":
            case "GET /baidu/user":
                baidu(ex, path.endsWith("/user"));
                break;
            case "GET /v1/rules":
                send(ex, 200, ok(JsonParser.parseString(readData("rules.json")), null));
                break;
            default:
                send(ex, 404, error("Not found: " + method + " " + path));
                break;
        }
    }

    // ---- user routes

    private void register(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        String email = str(body, "email");
        String password = str(body, "password");
        String code = str(body, "code");
        if (!validEmail(email)) {
            send(ex, 400, error("Invalid e-mail address"));
        } else if (!validPassword(password)) {
            send(ex, 400, error("The password needs at least 5 characters"));
        } else if (store.findUser(email) != null) {
            send(ex, 409, error("This e-mail address is already registered"));
        } else if (!store.useCode(email, code)) {
            send(ex, 400, error("Invalid verification code"));
        } else {
            store.addUser(email, password);
            send(ex, 200, ok(new JsonPrimitive(email), "Registered"));
        }
    }

    private void login(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        String email = str(body, "email");
        String password = str(body, "password");
        BackendStore.User user = email != null ? store.findUser(email) : null;
        if (user == null || !user.password.equals(password)) {
            send(ex, 401, error("Wrong e-mail address or password"));
        } else {
            send(ex, 200, ok(tokens(store.issueTokens(user.email)), null));
        }
    }

    private void token(HttpExchange ex) throws IOException {
        String[] pair = store.refresh(bearer(ex));
        if (pair == null) {
            send(ex, 401, error("Invalid refresh token"));
        } else {
            send(ex, 200, ok(tokens(pair), null));
        }
    }

    private void confirmEmail(HttpExchange ex) throws IOException {
        String email = query(ex).get("email");
        if (!validEmail(email)) {
            send(ex, 400, error("Invalid e-mail address"));
            return;
        }
        String code = store.issueCode(email);
        // No mail is sent: the code goes to this server's output (and to tests through lastCode).
        System.out.println("[backend] verification code for " + email + ": " + code);
        send(ex, 200, ok(null, "A verification code was sent to " + email));
    }

    private void password(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        if (ex.getRequestHeaders().getFirst("Authorization") != null) {
            // Change: signed in, old and new password.
            BackendStore.User user = store.userForAccessToken(bearer(ex));
            String oldPassword = str(body, "old_password");
            String newPassword = str(body, "new_password");
            if (user == null) {
                send(ex, 401, error("Invalid access token"));
            } else if (!user.password.equals(oldPassword)) {
                send(ex, 400, error("Wrong password"));
            } else if (!validPassword(newPassword)) {
                send(ex, 400, error("The password needs at least 5 characters"));
            } else {
                store.setPassword(user, newPassword, false);
                send(ex, 200, ok(null, "Password changed"));
            }
            return;
        }
        // Reset: e-mail, the code e-mailed to it and the new password.
        String email = str(body, "email");
        String password = str(body, "password");
        String code = str(body, "code");
        BackendStore.User user = email != null ? store.findUser(email) : null;
        if (user == null) {
            send(ex, 404, error("No account with this e-mail address"));
        } else if (!validPassword(password)) {
            send(ex, 400, error("The password needs at least 5 characters"));
        } else if (!store.useCode(email, code)) {
            send(ex, 400, error("Invalid verification code"));
        } else {
            store.setPassword(user, password, true);
            send(ex, 200, ok(null, "Password reset"));
        }
    }

    private void user(HttpExchange ex) throws IOException {
        BackendStore.User user = store.userForAccessToken(bearer(ex));
        if (user == null) {
            send(ex, 401, error("Invalid access token"));
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("email", user.email);
        data.addProperty("is_activated", user.activated);
        data.addProperty("permissions", user.permissions);
        send(ex, 200, ok(data, null));
    }

    private void order(HttpExchange ex, String method) throws IOException {
        BackendStore.User user = store.userForAccessToken(bearer(ex));
        if (user == null) {
            send(ex, 401, error("Invalid access token"));
            return;
        }
        JsonObject body = body(ex);
        JsonObject payment = JsonParser.parseString(readData("payment.json")).getAsJsonObject();
        int productId = payment.get("product_id").getAsInt();
        if (!body.has("pid") || body.get("pid").getAsInt() != productId) {
            send(ex, 400, error("Unknown product"));
            return;
        }
        String amount = payment.get("amount").getAsString();
        String subject = payment.get("subject").getAsString();
        BackendStore.Order order = store.addOrder(user.email, method, productId, amount);
        JsonObject data = new JsonObject();
        if (method.equals("alipay")) {
            data.addProperty("order_info", "out_trade_no=" + order.id + "&total_amount=" + amount
                    + "&subject=" + subject + "&product_code=QUICK_MSECURITY_PAY");
        } else {
            // The appid and partnerid here are fixed text and the sign is empty. WeChat Pay's APP
            // payment parameters carry a real app id, merchant id and a signature, so these fields
            // only imitate their shape.
            data.addProperty("appid", "stand-in");
            data.addProperty("noncestr", order.id.substring(0, 16));
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("partnerid", "stand-in");
            data.addProperty("prepayid", order.id);
            data.addProperty("sign", "");
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        }
        send(ex, 200, ok(data, null));
    }

    // ---- Baidu sign-in

    /**
     * /baidu/user trades the code of Baidu's authorisation page for tokens and adds the user's
     * info; /baidu/token trades a refresh token for new tokens. Both go to the Baidu server named by
     * the system property baidu.url (the local stand-in, stubs/baidupan); without it they answer 501.
     */
    private void baidu(HttpExchange ex, boolean user) throws IOException {
        String baidu = System.getProperty("baidu.url");
        if (baidu == null) {
            send(ex, 501, error("Baidu sign-in is not available on this server"));
            return;
        }
        String grant = user ? "grant_type=authorization_code&code=" + enc(query(ex).get("code"))
                : "grant_type=refresh_token&refresh_token=" + enc(str(body(ex), "refresh_token"));
        JsonObject token = fetch(baidu + "/oauth/2.0/token?" + grant + "&redirect_uri=oob");
        if (token == null || !token.has("access_token")) {
            send(ex, 400, error("Baidu refused the sign-in"));
            return;
        }
        token.addProperty("token_received_time", System.currentTimeMillis() / 1000);
        if (user) {
            JsonObject info = fetch(baidu + "/rest/2.0/xpan/nas?method=uinfo&access_token="
                    + enc(token.get("access_token").getAsString()));
            if (info == null) {
                send(ex, 400, error("Baidu refused the user info"));
                return;
            }
            for (String key : new String[]{"baidu_name", "netdisk_name", "avatar_url", "vip_type", "uk"}) {
                token.add(key, info.get(key));
            }
            token.addProperty("root", "/");
        }
        send(ex, 200, ok(token, null));
    }

    /** The JSON answer of a GET, or null when the status is not 200. */
    private static JsonObject fetch(String url) throws IOException {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        if (http.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = http.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static String enc(String value) {
        return java.net.URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }

    // ---- data files

    private void config(HttpExchange ex, String page) throws IOException {
        File file = new File(new File(dataDir, "config"), page + ".json");
        if (page.isEmpty() || page.contains("/") || page.contains("..") || !file.isFile()) {
            send(ex, 404, error("No config for " + page));
            return;
        }
        send(ex, 200, ok(JsonParser.parseString(readData("config/" + page + ".json")), null));
    }

    private void servePage(HttpExchange ex, String name) throws IOException {
        File root = new File(dataDir, "pages").getCanonicalFile();
        File file = new File(root, name).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath() + File.separator)) {
            send(ex, 404, error("Not found"));
        } else if (file.isFile()) {
            String type = name.endsWith(".html") ? "text/html; charset=utf-8"
                    : name.endsWith(".png") ? "image/png" : "application/octet-stream";
            byte[] bytes = name.endsWith(".html") ? substitute(new String(Files.readAllBytes(file.toPath()),
                    StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(file.toPath());
            sendBytes(ex, 200, type, bytes);
        } else if (name.endsWith(".png")) {
            // Images the pages show are drawn on demand: a small square in a colour taken from the name.
            sendBytes(ex, 200, "image/png", png(file.getName()));
        } else {
            send(ex, 404, error("Not found"));
        }
    }

    private String readData(String name) throws IOException {
        return substitute(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    private String substitute(String text) {
        return text.replace("{{server}}", baseUrl());
    }

    static byte[] png(String name) throws IOException {
        int color = 0xFF000000 | (name.hashCode() & 0xFFFFFF);
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                image.setRGB(x, y, color);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- helpers

    private static JsonObject tokens(String[] pair) {
        JsonObject data = new JsonObject();
        data.addProperty("access_token", pair[0]);
        data.addProperty("refresh_token", pair[1]);
        return data;
    }

    /** The envelope app.api's Response reads: {"data": ..., "msg": ...}. */
    private static String ok(JsonElement data, String msg) {
        JsonObject envelope = new JsonObject();
        envelope.add("data", data != null ? data : JsonNull.INSTANCE);
        envelope.addProperty("msg", msg);
        return GSON.toJson(envelope);
    }

    /** An error body; the app's ErrorInterceptor turns its msg into an ApiException. */
    private static String error(String msg) {
        return ok(null, msg);
    }

    private static boolean validEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    private static boolean validPassword(String password) {
        return password != null && password.length() > 4;
    }

    private static String str(JsonObject body, String name) {
        JsonElement element = body.get(name);
        return element != null && !element.isJsonNull() ? element.getAsString() : null;
    }

    /** The token of an "Authorization: Bearer <token>" header, or null. */
    private static String bearer(HttpExchange ex) {
        String value = ex.getRequestHeaders().getFirst("Authorization");
        if (value == null) {
            return null;
        }
        return value.startsWith("Bearer ") ? value.substring("Bearer ".length()).trim() : value.trim();
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String text;
        try (InputStream in = ex.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (text.trim().isEmpty()) {
            return new JsonObject();
        }
        JsonElement element = JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, StandardCharsets.UTF_8);
            String value = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8) : "";
            map.put(name, value);
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        sendBytes(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}

// Stand-in for Baidu's OAuth page and Baidu Pan (pan/pcs/d.pcs hosts): sign-in of a local account and the file calls the app makes, served over a local folder.
package baidupan;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One local server for what the app reaches at *.baidu.com: /oauth/2.0/authorize signs in the local
 * account at once and redirects to the out-of-band page with a code, /oauth/2.0/token trades a code
 * or refresh token for tokens, /rest/2.0/xpan/nas uinfo answers the user, and the xpan/pcs file
 * calls (list, meta, filemetas + dlink, create, precreate, superfile2, filemanager move/delete) work
 * on {@code dir}. The app finds it through {@link #URL_PROPERTY}.
 */
public final class BaiduPanServer {
    public static final String URL_PROPERTY = "baidu.url";
    public static final String USER = "local-user";
    private static final String OOB_PAGE = "https://openapi.baidu.com/oauth/2.0/login_success";

    private final HttpServer server;
    private final File dir;
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<Long, String> fsIds = new ConcurrentHashMap<>();
    private final Map<String, Map<Integer, byte[]>> uploads = new ConcurrentHashMap<>();

    private BaiduPanServer(HttpServer server, File dir) {
        this.server = server;
        this.dir = dir;
    }

    /** Starts on a free local port over {@code dir} and points the app (and the backend stand-in) at it. */
    public static BaiduPanServer startForApp(File dir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        BaiduPanServer pan = new BaiduPanServer(http, dir);
        http.createContext("/", pan::handle);
        http.start();
        System.setProperty(URL_PROPERTY, pan.baseUrl());
        return pan;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(URL_PROPERTY);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (Exception e) {
            send(exchange, 500, error(31000, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = pairs(ex.getRequestURI().getQuery());
        // Unlike Baidu, which shows a login and consent page first, this stub signs in the local
        // user at once. It issues a code without checking client_id, scope or any other parameter.
        if (path.equals("/oauth/2.0/authorize")) {
            String code = UUID.randomUUID().toString();
            codes.put(code, USER);
            String redirect = "oob".equals(q.get("redirect_uri")) ? OOB_PAGE : q.get("redirect_uri");
            ex.getResponseHeaders().set("Location", redirect + "?code=" + code);
            ex.sendResponseHeaders(302, -1);
            return;
        }
        if (path.equals("/oauth/2.0/token")) {
            // Baidu's token endpoint requires client_id and client_secret. This stub ignores both
            // and checks only the code or refresh token. Each code or refresh token works once,
            // because it is removed from its map when used.
            String user = "authorization_code".equals(q.get("grant_type")) ? codes.remove(String.valueOf(q.get("code")))
                    : refreshTokens.remove(String.valueOf(q.get("refresh_token")));
            if (user == null) {
                send(ex, 400, oauthError("invalid_grant"));
                return;
            }
            JsonObject token = new JsonObject();
            token.addProperty("access_token", newToken(accessTokens, user));
            token.addProperty("refresh_token", newToken(refreshTokens, user));
            // Baidu's access tokens lapse after this many seconds. This stub never expires a
            // token: an access token stays valid until the server stops, and a refresh token until
            // it is used.
            token.addProperty("expires_in", 2592000);
            token.addProperty("scope", "basic netdisk");
            token.addProperty("session_key", "");
            token.addProperty("session_secret", "");
            send(ex, 200, token);
            return;
        }
        String user = accessTokens.get(String.valueOf(q.get("access_token")));
        if (user == null) {
            send(ex, 401, error(111, "Access token invalid or no longer valid"));
            return;
        }
        String method = q.get("method");
        if (path.equals("/rest/2.0/xpan/nas") && "uinfo".equals(method)) {
            JsonObject info = new JsonObject();
            info.addProperty("errno", 0);
            info.addProperty("baidu_name", user);
            info.addProperty("netdisk_name", user);
            info.addProperty("avatar_url", "");
            info.addProperty("vip_type", 0);
            info.addProperty("uk", (long) user.hashCode() & 0xffffffffL);
            send(ex, 200, info);
        } else if (path.equals("/rest/2.0/xpan/file") && "list".equals(method)) {
            File folder = file(q.get("dir"));
            if (!folder.isDirectory()) {
                send(ex, 404, error(-9, "file does not exist"));
                return;
            }
            JsonArray list = new JsonArray();
            File[] children = folder.listFiles();
            if (children != null) for (File child : children) list.add(meta(child));
            send(ex, 200, listReply(list));
        } else if (path.equals("/rest/2.0/pcs/file") && "meta".equals(method)) {
            File file = file(q.get("path"));
            if (!file.exists()) {
                send(ex, 404, error(31066, "file does not exist"));
                return;
            }
            JsonArray list = new JsonArray();
            list.add(meta(file));
            send(ex, 200, listReply(list));
        } else if (path.equals("/rest/2.0/xpan/multimedia") && "filemetas".equals(method)) {
            JsonArray list = new JsonArray();
            for (JsonElement id : JsonParser.parseString(q.get("fsids")).getAsJsonArray()) {
                String item = fsIds.get(id.getAsLong());
                if (item == null) continue;
                JsonObject entry = meta(file(item));
                String link = baseUrl() + "/file/content?path=" + URLEncoder.encode(item, "UTF-8").replace("+", "%20");
                if ("1".equals(q.get("dlink"))) entry.addProperty("dlink", link);
                JsonObject thumbs = new JsonObject();
                thumbs.addProperty("icon", link);
                if ("1".equals(q.get("thumb"))) entry.add("thumbs", thumbs);
                list.add(entry);
            }
            send(ex, 200, listReply(list));
        } else if (path.equals("/file/content")) {
            File file = file(q.get("path"));
            if (!file.isFile()) {
                send(ex, 404, error(31066, "file does not exist"));
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } else if (path.equals("/rest/2.0/xpan/file") && "precreate".equals(method)) {
            Map<String, String> body = pairs(text(ex));
            String uploadId = UUID.randomUUID().toString();
            uploads.put(uploadId, new HashMap<>());
            JsonArray wanted = new JsonArray();
            int blocks = JsonParser.parseString(body.get("block_list")).getAsJsonArray().size();
            // Baidu can answer precreate with return_type 2 (rapid upload) when it already holds
            // the content. This stub always returns 1 and asks for every block, whatever MD5s are
            // sent.
            for (int i = 0; i < blocks; i++) wanted.add(i);
            JsonObject reply = new JsonObject();
            reply.addProperty("errno", 0);
            reply.addProperty("path", body.get("path"));
            reply.addProperty("uploadid", uploadId);
            reply.addProperty("return_type", 1);
            reply.add("block_list", wanted);
            send(ex, 200, reply);
        } else if (path.equals("/rest/2.0/pcs/superfile2") && "upload".equals(method)) {
            Map<Integer, byte[]> parts = uploads.get(String.valueOf(q.get("uploadid")));
            if (parts == null) {
                send(ex, 404, error(31363, "upload id does not exist"));
                return;
            }
            byte[] part = filePart(ex);
            parts.put(Integer.parseInt(q.get("partseq")), part);
            JsonObject reply = new JsonObject();
            reply.addProperty("md5", md5(part));
            send(ex, 200, reply);
        } else if (path.equals("/rest/2.0/xpan/file") && "create".equals(method)) {
            Map<String, String> body = pairs(text(ex));
            File target = file(body.get("path"));
            if ("1".equals(body.get("isdir"))) {
                if (!target.mkdir()) {
                    send(ex, 400, error(-8, "file already exists"));
                    return;
                }
            } else {
                Map<Integer, byte[]> parts = uploads.remove(String.valueOf(body.get("uploadid")));
                if (parts == null) {
                    send(ex, 404, error(31363, "upload id does not exist"));
                    return;
                }
                ByteArrayOutputStream whole = new ByteArrayOutputStream();
                for (int i = 0; i < parts.size(); i++) whole.write(parts.get(i));
                Files.write(target.toPath(), whole.toByteArray());
            }
            JsonObject reply = meta(target);
            reply.addProperty("errno", 0);
            send(ex, 200, reply);
        } else if (path.equals("/rest/2.0/xpan/file") && "filemanager".equals(method)) {
            Map<String, String> body = pairs(text(ex));
            for (JsonElement job : JsonParser.parseString(body.get("filelist")).getAsJsonArray()) {
                if ("delete".equals(q.get("opera"))) {
                    deleteTree(file(job.getAsString()));
                } else if ("move".equals(q.get("opera"))) {
                    JsonObject move = job.getAsJsonObject();
                    File source = file(move.get("path").getAsString());
                    File target = new File(file(move.get("dest").getAsString()), move.get("newname").getAsString());
                    if (!source.exists() || target.exists() || !source.renameTo(target)) {
                        send(ex, 400, error(-8, "file already exists or source missing"));
                        return;
                    }
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("errno", 0);
            reply.addProperty("taskid", System.nanoTime());
            send(ex, 200, reply);
        } else {
            send(ex, 404, error(31023, "unknown call " + path + " " + method));
        }
    }

    /** The local file under {@code dir} for a Pan path; refuses paths that leave it. */
    private File file(String panPath) throws IOException {
        File file = new File(dir, panPath == null ? "" : panPath);
        if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath())) throw new IOException("outside: " + panPath);
        return file;
    }

    private String panPath(File file) throws IOException {
        String relative = file.getCanonicalPath().substring(dir.getCanonicalPath().length()).replace(File.separatorChar, '/');
        return relative.isEmpty() ? "/" : relative;
    }

    private JsonObject meta(File file) throws IOException {
        String path = panPath(file);
        // Baidu assigns fs_id on the server, and a file keeps it when renamed or moved. Here it is
        // a hash of the current path, so a move gives the file a new fs_id. filemetas only finds
        // ids that an earlier list, meta or create reply has recorded.
        long fsId = path.hashCode() & 0xffffffffL;
        fsIds.put(fsId, path);
        JsonObject json = new JsonObject();
        json.addProperty("fs_id", fsId);
        json.addProperty("path", path);
        json.addProperty("server_filename", path.equals("/") ? "/" : file.getName());
        json.addProperty("filename", file.getName());
        json.addProperty("isdir", file.isDirectory() ? 1 : 0);
        json.addProperty("size", file.isDirectory() ? 0 : file.length());
        json.addProperty("server_mtime", file.lastModified() / 1000);
        json.addProperty("server_ctime", file.lastModified() / 1000);
        json.addProperty("category", file.isDirectory() ? 6 : 3);
        return json;
    }

    private static JsonObject listReply(JsonArray list) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errno", 0);
        reply.addProperty("request_id", System.nanoTime());
        reply.add("list", list);
        return reply;
    }

    private static String newToken(Map<String, String> tokens, String user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    /** key=value pairs joined by '&', as the app writes them in queries and text bodies. */
    private static Map<String, String> pairs(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }

    private static String text(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The content of the first part of a multipart/form-data body. */
    private static byte[] filePart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] end = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = ex.getRequestBody().readAllBytes();
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0) + 4;
        return java.util.Arrays.copyOfRange(body, start, indexOf(body, end, start));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }

    private static JsonObject error(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("error_code", code);
        json.addProperty("error_msg", message);
        json.addProperty("request_id", String.valueOf(System.nanoTime()));
        return json;
    }

    private static JsonObject oauthError(String code) {
        JsonObject json = new JsonObject();
        json.addProperty("error", code);
        json.addProperty("error_description", code);
        return json;
    }

    private static void send(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

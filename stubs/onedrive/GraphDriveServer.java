// Stand-in for Microsoft Graph's OneDrive service: the few drive-item calls the app makes (item, children, new folder, move, delete, content), served over a local folder.
package onedrive;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Serves /v1.0/me/drive/root… over {@code dir}; the client finds it through {@link #URL_PROPERTY}. */
public final class GraphDriveServer {
    public static final String URL_PROPERTY = "onedrive.graph.url";
    private static final String ROOT = "/v1.0/me/drive/root";

    private final HttpServer server;
    private final File dir;

    private GraphDriveServer(HttpServer server, File dir) {
        this.server = server;
        this.dir = dir;
    }

    /** Starts on a free local port over {@code dir} and points the Graph client at it. */
    public static GraphDriveServer startForApp(File dir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        GraphDriveServer drive = new GraphDriveServer(http, dir);
        http.createContext("/", drive::handle);
        http.start();
        System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + http.getAddress().getPort() + "/v1.0");
        return drive;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (Exception e) {
            send(exchange, 500, error("generalException", String.valueOf(e)));
        }
    }

    /**
     * Request headers are never read, so no Authorization token is needed, unlike Graph, which
     * answers 401 without one.
     */
    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith(ROOT)) {
            send(exchange, 404, error("itemNotFound", path));
            return;
        }
        String rest = path.substring(ROOT.length());
        String item = "";
        // root:/a/b: addresses an item by its path under the root
        if (rest.startsWith(":/")) {
            int end = rest.indexOf(':', 2);
            item = rest.substring(2, end);
            rest = rest.substring(end + 1);
        }
        String method = exchange.getRequestMethod();
        if (rest.startsWith("/children/")) {
            String name = rest.substring("/children/".length());
            rest = "";
            if (name.endsWith("/content")) {
                name = name.substring(0, name.length() - "/content".length());
                rest = "/content";
            }
            item = join(item, name);
        }
        File file = new File(dir, item);
        if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
            send(exchange, 400, error("invalidRequest", item));
            return;
        }
        if (rest.equals("/content") && method.equals("PUT")) {
            boolean fail = "fail".equals(query(exchange, "@name.conflictBehavior"));
            if (fail && file.exists()) {
                send(exchange, 409, error("nameAlreadyExists", item));
                return;
            }
            Files.write(file.toPath(), exchange.getRequestBody().readAllBytes());
            send(exchange, 201, json(file, item));
            return;
        }
        if (!file.exists()) {
            send(exchange, 404, error("itemNotFound", item));
            return;
        }
        if (rest.equals("/content") && method.equals("GET")) {
            byte[] bytes = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } else if (rest.equals("/children") && method.equals("GET")) {
            JsonArray value = new JsonArray();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) value.add(json(child, join(item, child.getName())));
            }
            // All children go in one page with no @odata.nextLink, unlike Graph, which may split a
            // large listing into pages.
            JsonObject page = new JsonObject();
            page.add("value", value);
            send(exchange, 200, page);
        } else if (rest.equals("/children") && method.equals("POST")) {
            JsonObject body = body(exchange);
            String name = body.get("name").getAsString();
            File folder = new File(file, name);
            if (!folder.mkdir()) {
                send(exchange, 409, error("nameAlreadyExists", name));
                return;
            }
            send(exchange, 201, json(folder, join(item, name)));
        } else if (rest.isEmpty() && method.equals("GET")) {
            send(exchange, 200, json(file, item));
        } else if (rest.isEmpty() && method.equals("DELETE")) {
            // The tree is removed from disk for good, unlike Graph, which moves a deleted item to
            // the recycle bin.
            deleteTree(file);
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        } else if (rest.isEmpty() && method.equals("PATCH")) {
            JsonObject body = body(exchange);
            // The app sends the parent path percent-encoded, "/drive/root%3A/Trip".
            String parent = java.net.URLDecoder.decode(
                    body.getAsJsonObject("parentReference").get("path").getAsString(), "UTF-8");
            String relative = parent.substring(parent.indexOf(':') + 1);
            String name = body.get("name").getAsString();
            File target = new File(new File(dir, relative), name);
            if (target.exists() || !file.renameTo(target)) {
                send(exchange, 409, error("nameAlreadyExists", name));
                return;
            }
            send(exchange, 200, json(target, join(relative, name)));
        } else {
            send(exchange, 400, error("invalidRequest", method + " " + path));
        }
    }

    private static String join(String parent, String name) {
        return parent.isEmpty() || parent.equals("/") ? name : parent.replaceAll("^/|/$", "") + "/" + name;
    }

    /**
     * Items carry no id or eTag, unlike Graph driveItems, which always have an id.
     */
    private static JsonObject json(File file, String item) {
        JsonObject json = new JsonObject();
        json.addProperty("name", item.isEmpty() ? "root" : file.getName());
        json.addProperty("size", file.isDirectory() ? 0 : file.length());
        if (file.isDirectory()) json.add("folder", new JsonObject());
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        json.addProperty("lastModifiedDateTime", iso.format(new Date(file.lastModified())));
        JsonObject parent = new JsonObject();
        int slash = item.lastIndexOf('/');
        parent.addProperty("path", "/drive/root:" + (slash < 0 ? "" : "/" + item.substring(0, slash)));
        json.add("parentReference", parent);
        return json;
    }

    private static JsonObject error(String code, String message) {
        JsonObject inner = new JsonObject();
        inner.addProperty("code", code);
        inner.addProperty("message", message);
        JsonObject json = new JsonObject();
        json.add("error", inner);
        return json;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return null;
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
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

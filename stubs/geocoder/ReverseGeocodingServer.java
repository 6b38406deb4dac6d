// Stand-in for the map server's reverse geocoding (Baidu Map web API, GET reverse_geocoding/v3): a local HTTP server that answers with the nearest place of a small gazetteer.
package geocoder;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Serves {@code reverse_geocoding/v3?location=LAT,LON&output=json} on 127.0.0.1: the answer names
 * the gazetteer's place nearest to the point (status 0), or status 1 when the location can't be
 * read. {@link #startForApp()} starts it once and points the app at it through the system property
 * {@value #MAP_URL_PROPERTY}.
 */
public final class ReverseGeocodingServer {
    public static final String MAP_URL_PROPERTY = "pipphotos.map.url";

    /** country, province, city, district, street, latitude, longitude */
    private static final String[][] PLACES = {
            {"中国", "北京市", "北京市", "东城区", "东长安街", "39.9087", "116.3975"},
            {"中国", "上海市", "上海市", "黄浦区", "中山东一路", "31.2400", "121.4900"},
            {"中国", "广东省", "广州市", "越秀区", "中山五路", "23.1291", "113.2644"},
            {"中国", "四川省", "成都市", "青羊区", "人民中路", "30.6586", "104.0647"},
            {"France", "Île-de-France", "Paris", "7e Arrondissement", "Avenue Anatole France", "48.8584", "2.2945"},
    };

    private static ReverseGeocodingServer running;
    private final HttpServer server;

    private ReverseGeocodingServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server once per process and sets the app's map url to it. */
    public static synchronized ReverseGeocodingServer startForApp() throws IOException {
        if (running == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/reverse_geocoding/v3", ReverseGeocodingServer::answer);
            server.start();
            running = new ReverseGeocodingServer(server);
        }
        System.setProperty(MAP_URL_PROPERTY, "http://127.0.0.1:" + running.server.getAddress().getPort() + "/");
        return running;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        JsonObject body = new JsonObject();
        String location = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("location=")) {
                    location = URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8.name());
                }
            }
        }
        String[] parts = location == null ? new String[0] : location.split(",");
        try {
            double lat = Double.parseDouble(parts[0]);
            double lon = Double.parseDouble(parts[1]);
            String[] nearest = PLACES[0];
            for (String[] place : PLACES) {
                if (distance(place, lat, lon) < distance(nearest, lat, lon)) nearest = place;
            }
            JsonObject component = new JsonObject();
            component.addProperty("country", nearest[0]);
            component.addProperty("province", nearest[1]);
            component.addProperty("city", nearest[2]);
            component.addProperty("district", nearest[3]);
            component.addProperty("street", nearest[4]);
            component.addProperty("street_number", "");
            JsonObject result = new JsonObject();
            result.add("addressComponent", component);
            result.addProperty("formatted_address", nearest[1] + nearest[2] + nearest[3] + nearest[4]);
            body.addProperty("status", 0);
            body.add("result", result);
        } catch (RuntimeException e) {
            body.addProperty("status", 1);
            body.addProperty("message", "location is invalid");
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static double distance(String[] place, double lat, double lon) {
        double dLat = Double.parseDouble(place[5]) - lat;
        double dLon = Double.parseDouble(place[6]) - lon;
        return dLat * dLat + dLon * dLon;
    }
}

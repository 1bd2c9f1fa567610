/*
 * Stand-in for the online weather service that WeatherCheckingService asks for the current
 * weather at a latitude/longitude (not reachable here). It answers from the observations it is
 * given: GET /weather?lat=..&lon=.. returns the nearest observation as JSON
 * {"temp": kelvin, "icon": WeatherIcon name, "sunrise": epoch s, "sunset": epoch s}, or 404 when
 * it has none. Observations come from addObservation or POST /observations with the same JSON
 * plus "lat" and "lon".
 * Run: java co.caldevo.stubs.weather.WeatherServer [port]  (binds 127.0.0.1, default port 8089)
 */
package co.caldevo.stubs.weather;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeatherServer {

    /** One observed weather at a place. */
    public static class Observation {
        public double lat;
        public double lon;
        public double temp;
        public String icon;
        public long sunrise;
        public long sunset;
    }

    private final Gson mGson = new Gson();
    private final List<Observation> mObservations = new CopyOnWriteArrayList<>();
    private HttpServer mServer;

    public void addObservation(double lat, double lon, double kelvin, String icon, long sunrise, long sunset) {
        Observation o = new Observation();
        o.lat = lat;
        o.lon = lon;
        o.temp = kelvin;
        o.icon = icon;
        o.sunrise = sunrise;
        o.sunset = sunset;
        mObservations.add(o);
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public int start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/weather", this::handleWeather);
        mServer.createContext("/observations", this::handleObservation);
        mServer.start();
        return mServer.getAddress().getPort();
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    private void handleWeather(HttpExchange exchange) throws IOException {
        Double lat = null;
        Double lon = null;
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                if (kv[0].equals("lat")) lat = Double.parseDouble(kv[1]);
                if (kv[0].equals("lon")) lon = Double.parseDouble(kv[1]);
            } catch (RuntimeException ignored) {
            }
        }
        if (lat == null || lon == null) {
            send(exchange, HttpURLConnection.HTTP_BAD_REQUEST, "{\"error\":\"lat and lon needed\"}");
            return;
        }
        Observation nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Observation o : mObservations) {
            double distance = distanceKm(lat, lon, o.lat, o.lon);
            if (distance < nearestDistance) {
                nearest = o;
                nearestDistance = distance;
            }
        }
        if (nearest == null) {
            send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "{\"error\":\"no observations\"}");
        } else {
            send(exchange, HttpURLConnection.HTTP_OK, mGson.toJson(nearest));
        }
    }

    private void handleObservation(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, HttpURLConnection.HTTP_BAD_METHOD, "{}");
            return;
        }
        Observation o = mGson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Observation.class);
        if (o == null) {
            send(exchange, HttpURLConnection.HTTP_BAD_REQUEST, "{}");
            return;
        }
        mObservations.add(o);
        send(exchange, HttpURLConnection.HTTP_CREATED, mGson.toJson(o));
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Great-circle distance (haversine). */
    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static void main(String[] args) throws IOException {
        int port = new WeatherServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Weather server on http://127.0.0.1:" + port);
    }
}

// Stand-in for OpenWeatherMap, which can't be reached here: an HTTP server on 127.0.0.1 at a free port that
// answers GET /data/2.5/weather?q=CITY for the cities it is given, and 404 "city not found" for any other.
package openweathermap;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class WeatherServer {

    private final Map<String, String> cities = new HashMap<>();
    private final HttpServer server;

    public WeatherServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/data/2.5/weather", exchange -> {
            String city = exchange.getRequestURI().getQuery().replaceFirst("(.*&)?q=([^&]*).*", "$2");
            byte[] body = cities.getOrDefault(city, "{\"cod\":\"404\",\"message\":\"city not found\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(cities.containsKey(city) ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    /**
     * Replies here hold only weather id, description and main.temp, while real OpenWeatherMap
     * replies carry more fields such as coord, wind and name.
     */
    public WeatherServer city(String name, int id, String description, double temp) {
        cities.put(name, "{\"weather\":[{\"id\":" + id + ",\"description\":\"" + description
                + "\"}],\"main\":{\"temp\":" + temp + "}}");
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/weather";
    }
}

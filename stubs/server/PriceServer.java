// Stand-in for the app maker's web endpoints get_price.php and AB_testing_buy.php (own code).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Answers the app's price request with a given price and logs its purchase-click reports. The app
 * reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so requests
 * come with the full URL and are matched on the end of their path.
 *
 * Usage: java server.PriceServer PORT PRICE
 */
public class PriceServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Serving price " + args[1] + " on port " + args[0]);
    }

    /** Starts the server on the port; stop it with {@code stop(0)}. */
    public static HttpServer start(int port, String price) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.endsWith("/HP-web/get_price.php")) {
                reply(exchange, 200, "{\"success\":1,\"price\":\"" + price.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
            } else if (path.endsWith("/HP-web/AB_testing_buy.php")) {
                System.out.println("AB_testing_buy.php: " + URLDecoder.decode(body, StandardCharsets.UTF_8));
                reply(exchange, 200, "{\"success\":1}");
            } else {
                reply(exchange, 404, "{\"success\":0}");
            }
        });
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

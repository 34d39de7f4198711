/*
 * Stand-in for the app's server, which can't be had here: a small JDK HTTP server on 127.0.0.1.
 * It checks the bearer token it was started with; app_notices.php answers the notices of a JSON
 * file, sessions_reset.php answers success; a missing or wrong token gets 401 and a message.
 * Run: java stubs/ApiServer.java PORT TOKEN NOTICES_FILE. Tests start it on a free port.
 */
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class ApiServer
{
    public static void main(final String[] args) throws IOException {
        final HttpServer server = start(Integer.parseInt(args[0]), args[1], Path.of(args[2]));
        System.out.println("Listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
    
    public static HttpServer start(final int port, final String token, final Path noticesFile) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            final String path = exchange.getRequestURI().getPath();
            if (!("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                answer(exchange, 401, "{\"success\": false, \"message\": \"Invalid or missing token\"}");
            }
            else if (path.endsWith("/app_notices.php")) {
                answer(exchange, 200, "{\"success\": true, \"message\": \"OK\", \"notices\": " + Files.readString(noticesFile) + "}");
            }
            else if (path.endsWith("/sessions_reset.php") && "POST".equals(exchange.getRequestMethod())) {
                answer(exchange, 200, "{\"success\": true, \"message\": \"All connections were reset\"}");
            }
            else {
                answer(exchange, 404, "{\"success\": false, \"message\": \"Not found\"}");
            }
        });
        server.start();
        return server;
    }
    
    public static void answer(final HttpExchange exchange, final int status, final String json) throws IOException {
        final byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

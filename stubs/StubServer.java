import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the user center and the talk service, which can't be had here; not the real servers.
 * GET /users/{id} answers the user's JSON from stubs/users.properties, 404 for an unknown id;
 * POST /corp/send.php prints the message and answers ok (reach it as the http proxy).
 * Start from the project root: java stubs/StubServer.java 8089
 */
public class StubServer {

    public static void main(String[] args) throws IOException {
        Properties users = new Properties();
        try (InputStreamReader reader = new InputStreamReader(
                Files.newInputStream(Paths.get("stubs", "users.properties")), StandardCharsets.UTF_8)) {
            users.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/users/", exchange -> {
            String user = users.getProperty(exchange.getRequestURI().getPath().substring("/users/".length()));
            reply(exchange, user == null ? 404 : 200, user == null ? "{\"message\":\"unknown user\"}" : user);
        });
        server.createContext("/corp/send.php", exchange -> {
            System.out.println(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply(exchange, 200, "ok");
        });
        server.start();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

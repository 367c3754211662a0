/*
 * Stand-in for the game's own quiz server (http://quiz-server.example/), which can't be had here.
 * It only creates accounts: a form POST with pseudo and email gets a fresh account id (a new UUID)
 * as its body; a form whose pseudo or email is missing or empty gets HTTP 400 and no body.
 *
 * Start: java stubs/QuizServer.java PORT
 * The app reaches it through the standard settings http.proxyHost=127.0.0.1 http.proxyPort=PORT.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class QuizServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", QuizServer::createAccount);
        server.start();
        System.out.println("Quiz server stand-in on 127.0.0.1:" + port);
    }

    private static void createAccount(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        if (!"POST".equals(exchange.getRequestMethod()) || isEmpty(form.get("pseudo"))
                || isEmpty(form.get("email"))) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] id = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, id.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(id);
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}

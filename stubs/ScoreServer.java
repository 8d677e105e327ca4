/*
 * Stand-in for the online score server that the game calls (scores.example), which cannot be had
 * here. Not part of the game. It keeps submitted scores in memory, per game, and answers the top
 * list in the form GlobalScoreScreen.parseScores reads.
 *
 * Run: java stubs/ScoreServer.java PORT   (listens on 127.0.0.1 only)
 * The game's JVM reaches it through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so the
 * request line holds the whole URL; the contexts below match its path.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
    private static final Map<String, List<Object[]>> SCORES = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/score/scoresubmission.asp", ScoreServer::submit);
        server.createContext("/score/globalhighscore1.asp", ScoreServer::top);
        server.start();
        System.out.println("score server on 127.0.0.1:" + port);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return values;
    }

    private static void submit(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        int status = 200;
        try {
            int score = Integer.parseInt(q.get("score"));
            if (q.get("game") == null || q.get("name") == null) {
                throw new NumberFormatException();
            }
            synchronized (SCORES) {
                SCORES.computeIfAbsent(q.get("game"), g -> new ArrayList<>())
                        .add(new Object[] {q.get("name"), score});
            }
        } catch (NumberFormatException e) {
            status = 400;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private static void top(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        List<Object[]> entries;
        synchronized (SCORES) {
            entries = new ArrayList<>(SCORES.getOrDefault(q.get("game"), new ArrayList<>()));
        }
        entries.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
        int top = q.containsKey("top") ? Integer.parseInt(q.get("top")) : entries.size();
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < entries.size() && i < top; i++) {
            body.append(i + 1).append('.').append(entries.get(i)[0]).append(",-")
                    .append(entries.get(i)[1]).append("~~");
        }
        body.append('{');
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

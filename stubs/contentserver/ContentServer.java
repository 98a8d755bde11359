package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's content servers (videos.example, media-portal.example) and YouTube's
 * video info, which can't be had here: one small JDK-only HTTP server on loopback, reached through
 * the JVM's HTTP proxy setting, so the URLs in the app stay as they are. It computes each answer
 * from the request and the data files beside this class (.tsv, a header line naming the fields).
 */
public class ContentServer {
    private static final int PAGE = 10;
    private static HttpServer server;

    /** Starts the server once, on a free port, and points http.proxyHost and http.proxyPort at it. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ContentServer::handle);
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
        String path = exchange.getRequestURI().getPath();
        String type = "application/json";
        List<Map<String, String>> rows = null;
        byte[] body = null;
        switch (path) {
            case "/app/Get_Sayri/get_maulana":
                rows = rows("speakers.tsv");
                break;
            case "/app/Get_Sayri/get_bayan":
                // m_id "0" is every speaker; b_id "1" is short, "2" full and "3" both.
                String speaker = params.get("m_id"), kind = params.get("b_id");
                rows = rows("bayans.tsv");
                rows.removeIf(r -> !speaker.equals("0") && !speaker.equals(r.get("m_id")) || !kind.equals("3") && !kind.equals(r.get("b_id")));
                break;
            case "/ispics/pics/getallimage":
                rows = page(rows("images.tsv"), params.get("lst"));
                break;
            case "/ispics/pics/getimagenew":
                rows = rows("images.tsv");
                rows.removeIf(r -> !r.get("cat_id").equals(params.get("cat_id")));
                rows = page(rows, params.get("lst"));
                break;
            case "/ispics/pics/getcategory":
                rows = rows("categories.tsv");
                break;
            case "/books/getallbooks":
                rows = rows("books.tsv");
                break;
            case "/get_video_info":
                List<Map<String, String>> streams = rows("streams.tsv");
                streams.removeIf(r -> !r.get("video_id").equals(params.get("video_id")));
                if (!streams.isEmpty()) {
                    body = ("{\"title\":" + quote(streams.get(0).get("title")) + ",\"streams\":" + json(streams) + "}").getBytes(UTF_8);
                }
                break;
            default:
                if (path.endsWith(".png")) {
                    type = "image/png";
                    body = ContentServer.class.getResourceAsStream("placeholder.png").readAllBytes();
                } else {
                    for (Map<String, String> book : rows("books.tsv")) {
                        if (book.get("image").endsWith(path)) {
                            type = "text/html";
                            body = ("<html><body><h1>" + book.get("name") + "</h1></body></html>").getBytes(UTF_8);
                        }
                    }
                }
        }
        if (rows != null) {
            body = json(rows).getBytes(UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** The page of rows that follows the first lst. */
    private static List<Map<String, String>> page(List<Map<String, String>> rows, String lst) {
        int from = Math.min(Integer.parseInt(lst), rows.size());
        return rows.subList(from, Math.min(from + PAGE, rows.size()));
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> params = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                params.put(URLDecoder.decode(nameValue[0], UTF_8), URLDecoder.decode(nameValue[1], UTF_8));
            }
        }
        return params;
    }

    private static List<Map<String, String>> rows(String file) {
        List<String> lines = new BufferedReader(new InputStreamReader(ContentServer.class.getResourceAsStream(file), UTF_8))
                .lines().collect(Collectors.toList());
        String[] names = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t");
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < names.length; i++) {
                row.put(names[i], values[i]);
            }
            rows.add(row);
        }
        return rows;
    }

    private static String json(List<Map<String, String>> rows) {
        return rows.stream().map(row -> row.entrySet().stream()
                        .map(field -> quote(field.getKey()) + ":" + quote(field.getValue()))
                        .collect(Collectors.joining(",", "{", "}")))
                .collect(Collectors.joining(",", "[", "]"));
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}

/*
 * Stand-in for Flickr's server (Flickr can't be reached here): answers flickr.photos.search from a
 * small catalogue of plain one-colour photos, matching every word of the text against their titles
 * and tags (an empty text fails, as on Flickr), pages by page and per_page, and serves each photo at /{server}/{id}_{secret}.jpg.
 * Start: java stubs/server/flickr/FlickrServer.java [port], then point the app at it with the
 * system property flickr.host=http://127.0.0.1:PORT.
 */
package flickr;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

public final class FlickrServer {

    /** id, title, tags, colour */
    private static final String[][] CATALOGUE = {
            {"1001", "Red sunset", "red sunset evening sky", "D84315"},
            {"1002", "Blue sea", "blue sea water ocean", "1565C0"},
            {"1003", "Green forest", "green forest tree nature", "2E7D32"},
            {"1004", "Yellow field", "yellow field summer nature", "F9A825"},
            {"1005", "Night sky", "black night sky stars", "212121"},
            {"1006", "Red rose", "red rose flower", "C62828"},
    };
    private static final String SECRET = "5ecre7";
    private static final String SERVER = "65535";

    private FlickrServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Flickr stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts on this machine's loopback; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/services/rest/", FlickrServer::rest);
        server.createContext("/" + SERVER + "/", FlickrServer::photo);
        server.start();
        return server;
    }

    /**
     * Any api_key and format parameters are ignored here, unlike Flickr, which rejects a call
     * without a valid api_key and answers in XML unless format=json is given, wrapping the JSON in
     * a jsonFlickrApi() callback unless nojsoncallback=1 is also sent; this stub always answers
     * with bare JSON.
     */
    private static void rest(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        if (!"flickr.photos.search".equals(query.get("method"))) {
            send(exchange, "application/json", ("{\"stat\":\"fail\",\"code\":112,\"message\":\"Method \\\""
                    + escape(String.valueOf(query.get("method"))) + "\\\" not found\"}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String text = query.getOrDefault("text", "").toLowerCase(Locale.ROOT).trim();
        if (text.isEmpty()) {
            send(exchange, "application/json", ("{\"stat\":\"fail\",\"code\":3,\"message\":\"Parameterless searches"
                    + " have been disabled. Please use flickr.photos.getRecent instead.\"}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<String[]> matches = new ArrayList<>();
        String[] words = text.split("\\s+");
        for (String[] photo : CATALOGUE) {
            String haystack = (photo[1] + " " + photo[2]).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= haystack.contains(word);
            }
            if (all) {
                matches.add(photo);
            }
        }
        // per_page has no upper limit here, whereas Flickr allows at most 500 photos per page.
        int perPage = Math.max(1, Integer.parseInt(query.getOrDefault("per_page", "100")));
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        StringBuilder photos = new StringBuilder();
        for (int i = (page - 1) * perPage; i < Math.min(matches.size(), page * perPage); i++) {
            String[] photo = matches.get(i);
            photos.append(photos.length() == 0 ? "" : ",").append("{\"id\":\"").append(photo[0])
                    .append("\",\"owner\":\"standin\",\"secret\":\"").append(SECRET).append("\",\"server\":\"")
                    .append(SERVER).append("\",\"farm\":66,\"title\":\"").append(escape(photo[1]))
                    .append("\",\"ispublic\":1,\"isfriend\":0,\"isfamily\":0}");
        }
        int pages = (matches.size() + perPage - 1) / perPage;
        send(exchange, "application/json", ("{\"photos\":{\"page\":" + page + ",\"pages\":" + pages + ",\"perpage\":"
                + perPage + ",\"total\":\"" + matches.size() + "\",\"photo\":[" + photos + "]},\"stat\":\"ok\"}")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void photo(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        for (String[] photo : CATALOGUE) {
            if (path.equals("/" + SERVER + "/" + photo[0] + "_" + SECRET + ".jpg")) {
                BufferedImage image = new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D graphics = image.createGraphics();
                graphics.setColor(new Color(Integer.parseInt(photo[3], 16)));
                graphics.fillRect(0, 0, 500, 500);
                graphics.dispose();
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                ImageIO.write(image, "jpg", jpeg);
                send(exchange, "image/jpeg", jpeg.toByteArray());
                return;
            }
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}

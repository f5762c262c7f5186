package videostatus;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the video-status API server, which can't be had: serves on 127.0.0.1, from the
 * files under its data folder (stubs/data), the effects (effects.json, paged and sorted), the
 * latest release (release.json), the template posts of a package folder, and the files
 * themselves.
 */
public class VideoStatusServer {

    private final File root;
    private final HttpServer server;

    public VideoStatusServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/effects", this::effects);
        server.createContext("/latest_release", exchange ->
                send(exchange, 200, data(read("release.json"))));
        server.createContext("/getvideostatusfortest.php", this::posts);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (file.isFile()) send(exchange, 200, Files.readAllBytes(file.toPath()));
            else send(exchange, 404, new byte[0]);
        });
        server.start();
    }

    /** The base address that the app's videostatus.url setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** type=1: newest first by date; else most viewed first. offset and limit page the result. */
    private void effects(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        List<JsonObject> effects = new ArrayList<>();
        new JsonParser().parse(read("effects.json")).getAsJsonArray().forEach(e -> effects.add(e.getAsJsonObject()));
        Comparator<JsonObject> order = "1".equals(query.get("type"))
                ? Comparator.comparing(e -> e.get("date").getAsString())
                : Comparator.comparingLong(e -> e.get("views").getAsLong());
        effects.sort(order.reversed());
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int end = Math.min(effects.size(), offset + Integer.parseInt(query.getOrDefault("limit", "10")));
        JsonArray page = new JsonArray();
        for (JsonObject effect : effects.subList(Math.min(offset, end), end)) {
            for (String key : new String[]{"thumb", "video"}) effect.addProperty(key, url() + effect.get(key).getAsString());
            page.add(effect);
        }
        send(exchange, 200, data(page));
    }

    /** The files of the posted package's folder, in name order, as full addresses. */
    private void posts(HttpExchange exchange) throws IOException {
        String folder = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("package");
        File[] files = folder == null ? null : new File(root, folder).listFiles(File::isFile);
        if (files == null) {
            send(exchange, 404, new byte[0]);
            return;
        }
        Arrays.sort(files);
        JsonArray posts = new JsonArray();
        for (File file : files) {
            JsonObject post = new JsonObject();
            post.addProperty("file_name", url() + folder + "/" + file.getName());
            posts.add(post);
        }
        JsonObject data = new JsonObject();
        data.add("posts", posts);
        send(exchange, 200, data(data));
    }

    private static byte[] data(Object payload) {
        return ("{\"data\":" + payload + "}").getBytes(StandardCharsets.UTF_8);
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(root, name).toPath()), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}

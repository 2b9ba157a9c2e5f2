// Stand-in for the app's news API server (http://api.example/api/<version>/...), which can't be
// had: it answers every call the app makes from one data file, stubs/news.json, or the file named
// by the system property newsapi.data (read at each request). See README.
package example.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class NewsApiServer {
    static final int PAGE = 10;

    /** Listens on 127.0.0.1:80; the JVM's hosts file maps api.example there. */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/api/", NewsApiServer::handle);
        server.start();
        return server;
    }

    public static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getPath();
            body = answer(path.substring(path.lastIndexOf('/') + 1), query(exchange.getRequestURI().getRawQuery()));
            if (body == null) {
                status = 404;
                body = "{}";
            }
        } catch (Exception e) {
            status = 500;
            body = "{\"error\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    static String answer(String call, Map<String, String> params) throws IOException {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(
                System.getProperty("newsapi.data", "stubs/news.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        switch (call) {
            case "tabs.php":
                JsonArray tabs = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("categories")) {
                    JsonObject tab = new JsonObject();
                    for (String name : new String[]{"cat_id", "cat_name", "cat_enabled"}) {
                        tab.add(name, element.getAsJsonObject().get(name));
                    }
                    tabs.add(tab);
                }
                return tabs.toString();
            case "categories.php":
                return page(data.getAsJsonArray("categories"), null, null, params, "movie").toString();
            case "post.php":
                return page(data.getAsJsonArray("posts"), "cat_id", params.get("catid"), params, "news").toString();
            case "ownerpost.php":
                return page(data.getAsJsonArray("posts"), "author_id", params.get("userid"), params, "news").toString();
            case "newspaper.php":
                return page(data.getAsJsonArray("newspapers"), null, null, params, null).toString();
            case "newsneralai.php":
                return page(data.getAsJsonArray("newsneralai"), null, null, params, null).toString();
            case "getfacebookvideo.php":
                JsonElement stream = data.getAsJsonObject("facebook").get(params.get("fvideoid"));
                if (stream == null) {
                    return null;
                }
                JsonObject answer = new JsonObject();
                answer.add("fvideourl", stream);
                return answer.toString();
            default:
                return null;
        }
    }

    /**
     * PAGE rows from offset startrow of those whose field equals value (all, when field is null),
     * each given the type, if any, that the app's adapters tell rows apart by.
     */
    static JsonArray page(JsonArray all, String field, String value, Map<String, String> params, String type) {
        int start = Integer.parseInt(params.getOrDefault("startrow", "0"));
        JsonArray page = new JsonArray();
        int seen = 0;
        for (JsonElement element : all) {
            JsonObject row = element.getAsJsonObject();
            if ((field == null || row.get(field).getAsString().equals(value)) && seen++ >= start && page.size() < PAGE) {
                if (type != null) {
                    row.addProperty("type", type);
                }
                page.add(row);
            }
        }
        return page;
    }
}

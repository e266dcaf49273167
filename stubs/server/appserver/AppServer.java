// Stand-in for the app's server, which can't be had: a small HTTP server with its data in stubs/server/apps.json.
// It answers the app config of a package it knows and that app's categories of the asked frame_type; its
// responses are Base64 of the UTF-8 JSON, as records.Decryption reads them; /images/ serves one placeholder PNG.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

public class AppServer {
    private static final String DIR = "stubs/server/";
    private static HttpServer server;

    /** Serves on this machine's port; where it is bound already, the server there goes on serving. */
    public static synchronized void start(int port) throws IOException {
        if (server != null)
            return;
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/app_config", exchange -> answer(exchange, () -> appConfig(exchange)));
        server.createContext("/category_list", exchange -> answer(exchange, () -> categories(exchange)));
        server.createContext("/images/", exchange -> send(exchange, "image/png", Files.readAllBytes(Paths.get(DIR + "placeholder.png"))));
        server.start();
    }

    private static JSONObject app(HttpExchange exchange) throws IOException, JSONException {
        JSONObject apps = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "apps.json")), StandardCharsets.UTF_8));
        return apps.optJSONObject(String.valueOf(exchange.getRequestHeaders().getFirst("app_package")));
    }

    private static JSONObject appConfig(HttpExchange exchange) throws IOException, JSONException {
        JSONObject app = app(exchange);
        if (app == null)
            return failure("Unknown app");
        return app.getJSONObject("config").put("success", 1);
    }

    private static JSONObject categories(HttpExchange exchange) throws IOException, JSONException {
        JSONObject app = app(exchange);
        String frameType = exchange.getRequestHeaders().getFirst("frame_type");
        String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
        JSONArray found = new JSONArray();
        JSONArray all = app == null ? new JSONArray() : app.getJSONArray("categories");
        for (int i = 0; i < all.length(); i++) {
            JSONObject category = all.getJSONObject(i);
            if (String.valueOf(category.getInt("frame_type")).equals(frameType)) {
                int id = category.getInt("applist_category_id");
                found.put(category.put("app_icon_url", images + id + "/app_icon.png")
                        .put("applist_category_icon", images + id + "/icon.png")
                        .put("applist_category_banner", images + id + "/banner.png"));
            }
        }
        if (found.length() == 0)
            return failure("No categories of this frame type yet");
        return new JSONObject().put("success", 1).put("category_applist", found);
    }

    private static JSONObject failure(String msg) throws JSONException {
        return new JSONObject().put("success", 0).put("msg", msg);
    }

    private interface Answer {
        JSONObject get() throws IOException, JSONException;
    }

    private static void answer(HttpExchange exchange, Answer answer) throws IOException {
        try {
            send(exchange, "text/plain", Base64.getEncoder().encode(answer.get().toString().getBytes(StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

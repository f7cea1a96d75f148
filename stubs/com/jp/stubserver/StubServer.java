package com.jp.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the SDK's servers (a plain Java program, not part of the app): settings by app id,
 * redeem codes, and the event log, answered from a data file (stubs/server-data.json).
 * <ul>
 * <li>GET /setting?appId=&amp;userType= : the app's settings; an unknown app is a 404.</li>
 * <li>POST /ccode {appId, code} : a known code once per app; unknown 404, used 409.</li>
 * <li>POST /eventlog {event} : kept and printed, one line each.</li>
 * </ul>
 * Start: mvn -q compile exec:java [-Dexec.args="PORT DATA_FILE"].
 */
public class StubServer {
    /**
     * The port of the config's talnenix_server_url.
     */
    public static final int DEFAULT_PORT = 38765;
    public static final String DEFAULT_DATA = "stubs/server-data.json";

    private final HttpServer mServer;
    private final JsonObject mSettings;
    private final JsonObject mCodes;
    private final Set<String> mUsedCodes = new HashSet<>();
    private final List<String> mEvents = Collections.synchronizedList(new ArrayList<String>());

    private StubServer(int port, String dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        mSettings = data.getAsJsonObject("settings");
        mCodes = data.getAsJsonObject("ccodes");
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/setting", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String appId = query(exchange, "appId");
                JsonElement setting = mSettings.get(appId);
                System.out.println("SETTING appId=" + appId + " userType=" + query(exchange, "userType") + (setting == null ? " unknown" : ""));
                if (setting == null) {
                    answer(exchange, 404, error(1, "unknown app " + appId));
                } else {
                    answer(exchange, 200, setting.toString());
                }
            }
        });
        mServer.createContext("/ccode", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject request = JsonParser.parseString(body(exchange)).getAsJsonObject();
                String appId = request.get("appId").getAsString();
                String code = request.get("code").getAsString();
                JsonElement reward = mCodes.get(code);
                System.out.println("CCODE appId=" + appId + " code=" + code);
                if (reward == null) {
                    answer(exchange, 404, error(1, "unknown code " + code));
                } else if (!mUsedCodes.add(appId + "/" + code)) {
                    answer(exchange, 409, error(2, "code already used " + code));
                } else {
                    JsonObject detail = reward.getAsJsonObject().deepCopy();
                    detail.addProperty("ccode", code);
                    JsonObject result = new JsonObject();
                    result.addProperty("code", 0);
                    result.addProperty("msg", "ok");
                    result.add("detail", detail);
                    answer(exchange, 200, result.toString());
                }
            }
        });
        mServer.createContext("/eventlog", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String event = body(exchange);
                mEvents.add(event);
                System.out.println("EVENT " + event);
                answer(exchange, 200, error(0, "ok"));
            }
        });
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("StubServer on http://127.0.0.1:" + port);
    }

    public static StubServer start(int port, String dataFile) throws IOException {
        StubServer server = new StubServer(port, dataFile);
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The events received, as their JSON texts.
     */
    public List<String> getEvents() {
        return mEvents;
    }

    private static String error(int code, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        return result.toString();
    }

    private static String query(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2 && parts[0].equals(name)) {
                    return URLDecoder.decode(parts[1], "UTF-8");
                }
            }
        }
        return null;
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

/*
 * Stand-in for the access-control cloud the app talks to (its servers can't be had): a small HTTP
 * server on this machine's loopback with its state in memory. It serves the app's API under /api/
 * (see Cloud for the endpoints), the pictures it was sent under /files/, and a door's own API
 * (LAPI) for the direct open. Start: java backend.BackendServer [port] [session minutes].
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class BackendServer {
    static final String SESSION_COOKIE = "EGS_SESSION";
    private static final Gson GSON = new Gson();

    private final HttpServer mServer;
    private final Cloud mCloud;

    private BackendServer(int port, long sessionMillis) throws IOException {
        mCloud = new Cloud(loadServers(), sessionMillis);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/api/", this::api);
        mServer.createContext("/files/", this::file);
        mServer.createContext("/LAPI/V1.0/Smart/FaceTurnstiles/RemoteOpen", this::remoteOpen);
        mServer.createContext("/door/keepAlive", this::keepAlive);
        mServer.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        mServer.start();
    }

    /**
     * Starts a server on the port (0: any free one), with sessions that end after the given idle
     * time.
     */
    public static BackendServer start(int port, long sessionMillis) throws IOException {
        return new BackendServer(port, sessionMillis);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        long minutes = args.length > 1 ? Long.parseLong(args[1]) : 30;
        BackendServer server = start(port, minutes * 60_000);
        System.out.println("EGS backend stand-in on http://127.0.0.1:" + server.port()
                + "/api/ (door API on the same port)");
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public Cloud cloud() {
        return mCloud;
    }

    public void stop() {
        mServer.stop(0);
    }

    private static List<Cloud.ServerAddress> loadServers() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/servers.json")) {
            if (in == null) {
                throw new IOException("backend/servers.json is missing");
            }
            return Arrays.asList(GSON.fromJson(
                    new InputStreamReader(in, StandardCharsets.UTF_8), Cloud.ServerAddress[].class));
        }
    }

    private void api(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Cloud.Answer answer;
        try {
            answer = mCloud.handle(request);
        } catch (Cloud.Refusal refusal) {
            answer = new Cloud.Answer(refusal.code, refusal.getMessage(), null);
        } catch (JsonSyntaxException | IllegalArgumentException e) {
            answer = new Cloud.Answer(400, "请求参数错误: " + e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = new Cloud.Answer(500, "服务器错误: " + e, null);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", answer.code);
        body.put("message", answer.message);
        body.put("data", answer.data);
        if (answer.session != null) {
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + answer.session + "; Path=/");
        }
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes = mCloud.file(name);
        if (bytes == null) {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
        }
    }

    private void remoteOpen(HttpExchange exchange) throws IOException {
        Map<String, Object> response = new LinkedHashMap<>();
        boolean opened = mCloud.openDirect();
        response.put("ResponseURL", "/LAPI/V1.0/Smart/FaceTurnstiles/RemoteOpen");
        response.put("ResponseCode", opened ? 0 : 1);
        response.put("StatusCode", opened ? 0 : 1);
        response.put("StatusString", opened ? "Succeed" : "No door is waiting for a direct open");
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Response", response);
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The door station's own report: door/keepAlive?deviceCode=...&alive=true|false.
     */
    private void keepAlive(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        boolean known = mCloud.setDoorAlive(request.param("deviceCode"), Boolean.parseBoolean(request.param("alive")));
        send(exchange, known ? 200 : 404, "text/plain", (known ? "ok" : "unknown door").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * What the cloud reads of a request: the path under /api/, the query and form parameters, the
     * session cookie, the multipart file parts or the JSON body, and the host the client used
     * (pictures are answered as absolute URLs on it).
     */
    static class Request {
        final String path;
        final String host;
        final String session;
        final Map<String, String> params = new HashMap<>();
        /** The names that came in the URL's query rather than in a form body. */
        final Set<String> queryNames;
        final List<Multipart.Part> files;
        final String body;

        Request(HttpExchange exchange) throws IOException {
            String fullPath = exchange.getRequestURI().getPath();
            path = fullPath.startsWith("/api/") ? fullPath.substring(5) : fullPath;
            host = exchange.getRequestHeaders().getFirst("Host");
            addPairs(exchange.getRequestURI().getRawQuery());
            queryNames = new HashSet<>(params.keySet());
            session = cookie(exchange.getRequestHeaders().get("Cookie"));
            byte[] bytes = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                files = Multipart.parse(type, bytes);
                body = null;
            } else {
                files = Collections.emptyList();
                body = new String(bytes, StandardCharsets.UTF_8);
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    addPairs(body);
                }
            }
        }

        private void addPairs(String raw) {
            if (raw != null && !raw.isEmpty()) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        String param(String name) {
            return params.get(name);
        }

        private static String decode(String text) {
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        private static String cookie(List<String> headers) {
            if (headers != null) {
                for (String header : headers) {
                    for (String cookie : header.split(";")) {
                        String[] pair = cookie.trim().split("=", 2);
                        if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) {
                            return pair[1];
                        }
                    }
                }
            }
            return null;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}

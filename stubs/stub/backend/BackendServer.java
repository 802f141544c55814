package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * Stand-in for the app's backend platform (/uums, /cpsApi, /adms, ...): a small HTTP server that
 * keeps its state in memory. The app posts {"body":{...},"header":{"time_stamp":..,"token":..}};
 * each route gets body and header and returns the app's envelope (see ok / fail).
 * Start: new BackendServer(0) (a free port), url() is "http://127.0.0.1:PORT"; stop() ends it.
 */
public class BackendServer {

    /** One endpoint: gets the posted body and header (empty objects when absent), returns the envelope. */
    public interface Handler {
        JsonObject handle(JsonObject body, JsonObject header) throws Exception;
    }

    public static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Object> state = new ConcurrentHashMap<>();
    private final Map<String, String> configs = new java.util.LinkedHashMap<>();

    /** The port the last server took; port 0 asks for it again first (see the constructor). */
    private static volatile int lastPort;

    /**
     * Port 0 takes the port of the last server when that one has stopped, else a free one: the
     * configs the app stored from the last server (getAllConfigsServlet) then still reach this one,
     * as when its server setting stays the same from test to test.
     */
    public BackendServer(int port) throws IOException {
        http = bind(port == 0 ? lastPort : port, port);
        lastPort = port();
        http.createContext("/", this::serve);
        // each part: XxxEndpoints.install(this);  (one line per part, below)
        StartEndpoints.install(this);
        LoginEndpoints.install(this);
        OpenDoorEndpoints.install(this);
        ServicesEndpoints.install(this);
        HomeEndpoints.install(this);
        OldEndpoints.install(this);
        HomepageEndpoints.install(this);
        MessageEndpoints.install(this);
        PropertyEndpoints.install(this);
        BaseEndpoints.install(this);
        IntercomEndpoints.install(this);
        RecordsEndpoints.install(this);
        HouseholdEndpoints.install(this);
        ReadingEndpoints.install(this);
        PointsEndpoints.install(this);
        CircleEndpoints.install(this);
        PeopleEndpoints.install(this);
        http.start();
    }

    private static HttpServer bind(int first, int port) throws IOException {
        if (first != 0) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", first), 0);
            } catch (java.net.BindException busy) {
                // still in use: take the port asked for
            }
        }
        return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Scheme, host and port, as the app's setting pref_server_address + ":" + pref_server_port. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Routes a POST of the app's JSON request to h; the path is absolute, e.g. "/uums/servlet/x". */
    public void post(String path, Handler h) {
        routes.put(path, h);
    }

    /** Routes any other request (downloads, uploads) to a plain handler. */
    public void raw(String path, com.sun.net.httpserver.HttpHandler h) {
        http.createContext(path, h);
    }

    /**
     * Sets one entry of the configs that /uums/servlet/getAllConfigsServlet answers (the
     * "*_server" base URLs, "outerOpenfireIp"/"outerOpenfirePort", ...).
     */
    public synchronized void config(String key, String value) {
        configs.put(key, value);
    }

    public synchronized Map<String, String> configs() {
        return new java.util.LinkedHashMap<>(configs);
    }

    /** This server's in-memory state of one kind, created on first use (e.g. a list of posts). */
    @SuppressWarnings("unchecked")
    public <T> T state(String name, Supplier<T> init) {
        return (T) state.computeIfAbsent(name, k -> init.get());
    }

    /** Success: result 0, code "0", with the fields of data (an object or a Map) next to them. */
    public static JsonObject ok(Object data) {
        JsonObject env = envelope(0, "0", "");
        if (data != null) {
            JsonElement e = GSON.toJsonTree(data);
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                env.add(f.getKey(), f.getValue());
            }
        }
        return env;
    }

    public static JsonObject ok() {
        return ok(null);
    }

    /** Success whose payload sits under "data" (the cpsApi answers' getData()). */
    public static JsonObject okData(Object data) {
        JsonObject env = envelope(0, "0", "");
        env.add("data", GSON.toJsonTree(data));
        return env;
    }

    /** Handled, but refused: result 0 with the service's own code and reason/message. */
    public static JsonObject fail(String code, String reason) {
        return envelope(0, code, reason);
    }

    /** Not handled: result != 0 and the reason. */
    public static JsonObject fail(int result, String reason) {
        return envelope(result, String.valueOf(result), reason);
    }

    private static JsonObject envelope(int result, String code, String reason) {
        JsonObject env = new JsonObject();
        env.addProperty("result", result);
        env.addProperty("reason", reason);
        env.addProperty("code", code);
        env.addProperty("message", reason);
        return env;
    }

    private void serve(HttpExchange ex) throws IOException {
        JsonObject answer;
        int status = 200;
        try (InputStream in = ex.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Handler h = routes.get(ex.getRequestURI().getPath());
            if (h == null) {
                status = 404;
                answer = fail(404, "no such endpoint: " + ex.getRequestURI().getPath());
            } else {
                JsonElement req = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                JsonObject o = req.isJsonObject() ? req.getAsJsonObject() : new JsonObject();
                answer = h.handle(obj(o, "body"), obj(o, "header"));
            }
        } catch (Exception e) {
            answer = fail(500, String.valueOf(e));
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject obj(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** Runs the server until killed: java -cp ... stub.backend.BackendServer [port] */
    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + s.url());
    }
}

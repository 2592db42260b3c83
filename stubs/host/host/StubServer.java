// Stand-in for the app's servers (all hosts in the code are placeholders): one plain HTTP server on
// 127.0.0.1 with a handler per API that the jobs call. It keeps state and answers from the requests.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves each request on one loopback HTTP server. handle records "METHOD path" and answers /ip
 * with the caller's address. Otherwise it tries the prefixes in insertion order and hands the rest
 * of the path to that prefix's APIs in turn until one returns true. A path nothing handles gets
 * 404, and any exception gets 500, both in the JSON envelope.
 */
public class StubServer {
    private final HttpServer server;
    /** Every request as "METHOD path", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    // one API per file; tests read their state
    public final SupportApi support = new SupportApi();
    public final PassportApi passport = new PassportApi();
    public final PaymentApi payment = new PaymentApi();
    public final OssApi oss = new OssApi();
    public final UploadApi upload = new UploadApi();
    public final LogApi log = new LogApi();
    /** The content API (CloudConfig's server) is shared by several APIs, tried in turn. */
    public final TaskApi tasks = new TaskApi();
    public final MusicApi musics = new MusicApi();
    public final CoinApi coins = new CoinApi();
    public final TemplateApi templates = new TemplateApi();
    public final TopicApi topics = new TopicApi();
    private final Map<String, Api[]> apis = new LinkedHashMap<>();

    private StubServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        apis.put("/base/support", new Api[]{support});
        apis.put("/base/passport/v1", new Api[]{passport});
        apis.put("/base/passport/v2", new Api[]{passport}); // MainActivity's user update: the passport URL with "v1" made "v2"
        apis.put("/base/payment", new Api[]{payment});
        apis.put("/base/oss", new Api[]{oss});
        apis.put("/base/upload", new Api[]{upload});
        apis.put("/log", new Api[]{log});
        apis.put("/tortadex", new Api[]{tasks, musics, coins, templates, topics, upload});
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server and points the app's config classes at it (pelnemex.server.url). */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        System.setProperty("pelnemex.server.url", stub.url());
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("pelnemex.server.url");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        requests.add(method + " " + path);
        byte[] body = read(ex.getRequestBody());
        try {
            if (path.equals("/ip")) {
                send(ex, 200, ex.getRemoteAddress().getAddress().getHostAddress());
                return;
            }
            for (Map.Entry<String, Api[]> entry : apis.entrySet()) {
                if (path.startsWith(entry.getKey() + "/")) {
                    for (Api api : entry.getValue()) {
                        if (api.handle(this, ex, method, path.substring(entry.getKey().length()), body)) {
                            return;
                        }
                    }
                }
            }
            send(ex, 404, envelope("0", "no such API: " + method + " " + path, null));
        } catch (Exception e) {
            send(ex, 500, envelope("0", String.valueOf(e), null));
        }
    }

    static String envelope(String status, String message, Object data) {
        try {
            JSONObject json = new JSONObject().put("status", status).put("message", message);
            if (data != null) {
                json.put("data", data);
            }
            return json.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The caller's Bearer token, or null when it sent none. */
    static String bearer(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // A header of "Bearer" followed only by spaces counts as no token.
        if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).trim().isEmpty()) {
            return null;
        }
        return auth.substring(7).trim();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", text.startsWith("{") ? "application/json" : "text/plain");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

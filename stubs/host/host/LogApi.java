// Stand-in for the log service (posted log groups); part of StubServer.
package host;

import static host.StubServer.send;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The log service's put-logs call: POST /&lt;project&gt;/logstores/&lt;logstore&gt;/shards/lb with a
 * JSON log group ({"__topic__", "__source__", "__logs__":[{key: value, ...}]}). A post needs a
 * "LOG &lt;id&gt;:&lt;signature&gt;" Authorization and a Content-MD5 / x-log-bodyrawsize that match the
 * body; each log of an accepted group is kept under "project/logstore".
 */
public class LogApi implements Api {
    /** Logs received, by "project/logstore", in order. */
    public final Map<String, List<JSONObject>> logs = new ConcurrentHashMap<>();

    /** The logs stored for one project and logstore (empty if none). */
    public List<JSONObject> logs(String project, String logStore) {
        return logs.getOrDefault(project + "/" + logStore, Collections.emptyList());
    }

    @Override
    public boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        String[] parts = path.split("/");
        // "", project, "logstores", logstore, "shards", "lb"
        if (!method.equals("POST") || parts.length != 6 || !parts[2].equals("logstores")
                || !parts[4].equals("shards") || !parts[5].equals("lb")) {
            return false;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("LOG ") || !auth.contains(":")) {
            error(ex, 401, "Unauthorized", "Authorization is missing");
            return true;
        }
        String md5 = ex.getRequestHeaders().getFirst("Content-MD5");
        if (md5 == null || !md5.equalsIgnoreCase(md5Hex(body))) {
            error(ex, 400, "InvalidContentMD5", "Content-MD5 does not match the body");
            return true;
        }
        if (StubServer.parseInt(ex.getRequestHeaders().getFirst("x-log-bodyrawsize")) != body.length) {
            error(ex, 400, "InvalidBodyRawSize", "x-log-bodyrawsize does not match the body");
            return true;
        }
        JSONArray group;
        try {
            group = new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONArray("__logs__");
        } catch (Exception e) {
            error(ex, 400, "PostBodyInvalid", "not a log group: " + e.getMessage());
            return true;
        }
        List<JSONObject> store = logs.computeIfAbsent(parts[1] + "/" + parts[3],
                k -> Collections.synchronizedList(new ArrayList<>()));
        for (int i = 0; i < group.length(); i++) {
            store.add(group.getJSONObject(i));
        }
        ex.getResponseHeaders().set("x-log-requestid", Long.toHexString(System.nanoTime()).toUpperCase());
        send(ex, 200, "");
        return true;
    }

    private static void error(HttpExchange ex, int code, String errorCode, String message) throws Exception {
        send(ex, code, new JSONObject().put("errorCode", errorCode).put("errorMessage", message).toString());
    }

    private static String md5Hex(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder(32);
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}

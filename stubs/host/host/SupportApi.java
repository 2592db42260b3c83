// Stand-in for the app's support server (client updates, feedback, run-time statistics); part of StubServer.
package host;

import static host.StubServer.envelope;
import static host.StubServer.send;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SupportApi implements Api {
    /** Feedback posts received (their JSON bodies). */
    public final List<JSONObject> feedback = Collections.synchronizedList(new ArrayList<>());
    /** The version that the update server offers, and its download. */
    public volatile String latestVersion = "1.0.0";
    public volatile int latestVersionCode = 1;

    @Override
    public boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        if (path.startsWith("/client/updates/")) {
            Map<String, String> query = StubServer.query(ex.getRequestURI().getRawQuery());
            int clientCode = StubServer.parseInt(query.get("versioncode"));
            JSONObject data = new JSONObject()
                    .put("version", latestVersion)
                    .put("versioncode", String.valueOf(latestVersionCode))
                    .put("url", server.url() + "/base/support/download/app-" + latestVersion + ".apk")
                    .put("fullupdate", "1")
                    .put("installtype", "1")
                    .put("changelog", "[]");
            boolean newer = latestVersionCode > clientCode;
            send(ex, 200, envelope(newer ? "1" : "0", newer ? "update" : "latest", newer ? data : null));
        } else if (path.equals("/client/feedback")) {
            feedback.add(new JSONObject(new String(body, StandardCharsets.UTF_8)));
            send(ex, 200, new JSONObject().put("status", 200).put("message", "ok").toString());
        } else if (path.equals("/client/collections")) {
            send(ex, 200, new JSONObject().put("status", 200).put("message", "ok").toString());
        } else if (path.startsWith("/download/")) {
            send(ex, 200, "APK " + path);
        } else {
            return false;
        }
        return true;
    }
}

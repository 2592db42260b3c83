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
    /**
     * The version that the update server offers (none while latestVersion is null), its install type
     * ("normal", "verysilent", "enforcement") and change log. A run sets the first two with
     * -Dstub.support.latestVersion=2.0.0 -Dstub.support.installType=enforcement.
     */
    public volatile String latestVersion = System.getProperty("stub.support.latestVersion");
    public volatile String installType = System.getProperty("stub.support.installType", "normal");
    public volatile String changeLog = "[{\"en\":\"Bug fixes\"}]";
    /** Update checks received: product id, then the query (pro_version, platform, ...). */
    public final List<Map<String, String>> updateChecks = Collections.synchronizedList(new ArrayList<>());
    /** Run-time statistics posted (their JSON bodies). */
    public final List<JSONObject> statistics = Collections.synchronizedList(new ArrayList<>());

    @Override
    public boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        if (path.startsWith("/client/updates/")) {
            Map<String, String> query = StubServer.query(ex.getRequestURI().getRawQuery());
            query.put("product", path.substring("/client/updates/".length()));
            updateChecks.add(query);
            String offered = latestVersion;
            if (offered == null || compareVersions(offered, query.get("pro_version")) <= 0) {
                // the support server's "no update" status
                send(ex, 200, envelope("-102", "no update", null));
                return true;
            }
            JSONObject data = new JSONObject()
                    .put("version", offered)
                    .put("url", server.url() + "/base/support/download/app-" + offered + ".apk")
                    .put("fullupdate", "1")
                    .put("installtype", installType)
                    .put("changelog", changeLog);
            send(ex, 200, envelope("200", "update", data));
        } else if (path.equals("/client/feedback")) {
            feedback.add(new JSONObject(new String(body, StandardCharsets.UTF_8)));
            send(ex, 200, new JSONObject().put("status", 200).put("message", "ok").toString());
        } else if (path.equals("/client/collections")) {
            statistics.add(new JSONObject(new String(body, StandardCharsets.UTF_8)));
            send(ex, 200, new JSONObject().put("status", 200).put("message", "ok").toString());
        } else if (path.startsWith("/download/")) {
            send(ex, 200, "APK " + path.substring("/download/".length()));
        } else {
            return false;
        }
        return true;
    }

    /** Compares dotted version names number by number ("1.10.0" > "1.9.2"); a missing one is lowest. */
    static int compareVersions(String a, String b) {
        if (b == null || b.isEmpty()) {
            return 1;
        }
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? StubServer.parseInt(x[i]) : 0) - (i < y.length ? StubServer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}

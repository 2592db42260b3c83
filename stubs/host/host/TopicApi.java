// Stand-in for the content API's topics, QR codes and customer service; part of StubServer.
package host;

import static host.StubServer.envelope;
import static host.StubServer.send;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the templates of each topic collection, the QR codes handed out (a template and the gift
 * that comes with it) and the customer-service chat tokens. Answers are the envelope
 * {"status", "message", "data"}.
 */
public class TopicApi implements Api {
    /** Customer-service chat tokens issued, by user id. */
    public final Map<String, String> customerTokens = new ConcurrentHashMap<>();
    /** Theme JSON objects of each topic, by topic id, in list order. */
    public final Map<Integer, List<JSONObject>> topicThemes = new ConcurrentHashMap<>();
    /** QR codes (the path after /qrcode/): {"theme_info": theme, "exchange_info": gift}. */
    public final Map<String, JSONObject> qrCodes = new ConcurrentHashMap<>();
    /** Templates on one page of a topic. */
    public volatile int pageSize = 10;

    @Override
    public boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        if (path.equals("/vip/aliyun/scsp/users/token") && method.equals("POST")) {
            Map<String, String> form = StubServer.query(new String(body, StandardCharsets.UTF_8));
            String userId = form.get("userId");
            if (userId == null || userId.isEmpty()) {
                send(ex, 200, envelope("-1", "userId is required", null));
                return true;
            }
            String token = customerTokens.computeIfAbsent(userId, id -> UUID.randomUUID().toString());
            JSONObject data = new JSONObject().put("Token", token)
                    .put("Expires", System.currentTimeMillis() + 30 * 60 * 1000L);
            send(ex, 200, envelope("200", "ok", data));
            return true;
        }
        if (method.equals("GET") && path.matches("/topics/\\d+/themes")) {
            int topicId = StubServer.parseInt(path.split("/")[2]);
            List<JSONObject> themes = new ArrayList<>(topicThemes.getOrDefault(topicId, new ArrayList<>()));
            int page = Math.max(1, StubServer.parseInt(StubServer.query(ex.getRequestURI().getRawQuery()).get("page")));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * pageSize; i < Math.min(themes.size(), page * pageSize); i++) {
                list.put(themes.get(i));
            }
            // search_result 1: this page is the last one
            JSONObject data = new JSONObject().put("list", list).put("search_result", page * pageSize >= themes.size() ? 1 : 0);
            send(ex, 200, envelope("1", "ok", data));
            return true;
        }
        if (method.equals("GET") && path.startsWith("/qrcode/")) {
            JSONObject code = qrCodes.get(path.substring("/qrcode/".length()));
            // -105: no such code (or no longer valid)
            send(ex, 200, code == null ? envelope("-105", "invalid code", null) : envelope("1", "ok", code));
            return true;
        }
        return false;
    }
}

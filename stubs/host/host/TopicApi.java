// Stand-in for the content API's topics, download infos and customer service; part of StubServer.
package host;

import static host.StubServer.envelope;
import static host.StubServer.send;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TopicApi implements Api {
    /** Customer-service chat tokens issued, by user id. */
    public final Map<String, String> customerTokens = new ConcurrentHashMap<>();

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
        return false;
    }
}

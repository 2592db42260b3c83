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
    /**
     * Download options of each finished video (task id): {output_type, is_paid, mv_coin_price,
     * original_mv_coin_price}; a paid definition turns is_paid 1. Coins come from the user's balance
     * (TemplateApi.coins, by token); a free definition (price 0) counts against freeTaskLimit.
     */
    public final Map<String, List<JSONObject>> downloadInfos = new ConcurrentHashMap<>();
    public final Map<String, Integer> freeDownloads = new ConcurrentHashMap<>();
    public volatile int freeTaskLimit = 3;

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
        if (path.matches("/tasks/[^/]+/(download-info|video-url|pay|download)")) {
            download(server, ex, method, path.split("/")[2], path.substring(path.lastIndexOf('/') + 1), body);
            return true;
        }
        if (method.equals("GET") && path.matches("/videos/[^/]+")) {
            send(ex, 200, "VIDEO " + path.substring("/videos/".length()));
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

    private void download(StubServer server, HttpExchange ex, String method, String taskId, String what, byte[] body) throws Exception {
        String token = StubServer.bearer(ex);
        List<JSONObject> options = downloadInfos.get(taskId);
        if (options == null) {
            send(ex, 200, envelope("-1", "no such task", null));
            return;
        }
        if (what.equals("download-info")) {
            send(ex, 200, envelope("1", "ok", new JSONObject().put("download_info", new JSONArray(options))));
            return;
        }
        if (what.equals("video-url")) {
            send(ex, 200, envelope("1", "ok", new JSONObject().put("video_url", server.url() + "/tortadex/videos/" + taskId + "-preview.mp4")));
            return;
        }
        Map<String, String> params = StubServer.query(method.equals("POST")
                ? new String(body, StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery());
        String definition = params.getOrDefault("output_type", "");
        JSONObject option = null;
        for (JSONObject o : options) {
            if (o.optString("output_type").equals(definition)
                    || (what.equals("download") && o.optString("output_type").replace("-water", "").equals(definition))) {
                option = o;
            }
        }
        if (token == null) {
            send(ex, 401, envelope("-1", "not logged in", null));
        } else if (option == null) {
            send(ex, 200, envelope("-2", "no such definition", null));
        } else if (what.equals("pay")) {
            int price = option.optInt("mv_coin_price");
            if (option.optInt("is_paid") == 1) {
                send(ex, 200, envelope("1", "ok", new JSONObject().put("output_type", definition)));
                return;
            }
            if (price == 0) {
                // -100: the free tasks of this user are used up
                int used = freeDownloads.getOrDefault(token, 0);
                if (used >= freeTaskLimit) {
                    send(ex, 200, envelope("-100", "free task limit", null));
                    return;
                }
                freeDownloads.put(token, used + 1);
            } else {
                int balance = server.templates.coins.getOrDefault(token, 0);
                if (balance < price) {
                    send(ex, 200, envelope("-125", "not enough coins", null));
                    return;
                }
                server.templates.coins.put(token, balance - price);
            }
            option.put("is_paid", 1);
            send(ex, 200, envelope("1", "ok", new JSONObject().put("output_type", definition)));
        } else if (option.optInt("is_paid") != 1) {
            send(ex, 200, envelope("-125", "not paid", null));
        } else {
            send(ex, 200, envelope("1", "ok", new JSONObject().put("url", server.url() + "/tortadex/videos/" + taskId + "-" + definition + ".mp4")));
        }
    }
}

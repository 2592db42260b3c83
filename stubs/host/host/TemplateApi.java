// Stand-in for the content API's templates, tags, banners, topics, search words and the native
// screens' task creation (the older native UI's calls); part of StubServer.
package host;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Keeps the templates (theme JSON objects with theme_id, title, tag ids, resolution and a
 * "project_file" of scenes), the tag tree, banners, topics and hot words that tests put in, and the
 * tasks created from templates. Every answer is the envelope {"status", "message", "data"}.
 * Task creation needs a Bearer token (the user's content-API token) and refuses with status
 * "-126" once the user holds videoLimit tasks, as the content server does.
 */
public class TemplateApi implements Api {
    /** Theme JSON objects, in list order. */
    public final List<JSONObject> templates = Collections.synchronizedList(new ArrayList<>());
    /** First-level tag JSON objects ({tag_id, tag_name, children_tag: [...]}). */
    public final List<JSONObject> tags = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> banners = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> topics = Collections.synchronizedList(new ArrayList<>());
    public final List<String> searchWords = Collections.synchronizedList(new ArrayList<>());
    /** Tasks created through POST /tasks: task JSON plus "token" of its owner. */
    public final List<JSONObject> tasks = Collections.synchronizedList(new ArrayList<>());
    /** How many tasks one user may hold; the next creation answers "-126". */
    public volatile int videoLimit = 10;
    /** Coin prices of the services: {"priority_make_num": [{"type", "coin_price"}], "video_limit_num": ..., "task_limit_num": ...}. */
    public final JSONObject servicePrices = new JSONObject();
    /** Coin balance by user token. */
    public final Map<String, Integer> coins = new java.util.concurrent.ConcurrentHashMap<>();
    /** Services bought: "token service_type num", in order. */
    public final List<String> purchases = Collections.synchronizedList(new ArrayList<>());
    /** Templates on one page of /themes. */
    public volatile int pageSize = 10;

    @Override
    public boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        Map<String, String> query = StubServer.query(ex.getRequestURI().getRawQuery());
        if ("GET".equals(method) && path.equals("/tags")) {
            StubServer.send(ex, 200, StubServer.envelope("1", "ok", new JSONObject().put("list", new JSONArray(tags))));
            return true;
        }
        if ("GET".equals(method) && path.equals("/banners")) {
            StubServer.send(ex, 200, StubServer.envelope("1", "ok", new JSONObject().put("list", new JSONArray(banners))));
            return true;
        }
        if ("GET".equals(method) && path.equals("/topics")) {
            StubServer.send(ex, 200, StubServer.envelope("1", "ok", new JSONObject().put("list", new JSONArray(topics))));
            return true;
        }
        if ("GET".equals(method) && path.equals("/themes/search-words")) {
            JSONArray words = new JSONArray();
            for (String word : new ArrayList<>(searchWords)) {
                words.put(new JSONObject().put("keyword", word).put("style", 0));
            }
            StubServer.send(ex, 200, StubServer.envelope("1", "ok", new JSONObject().put("words", words)));
            return true;
        }
        if ("GET".equals(method) && path.equals("/themes")) {
            themes(ex, query);
            return true;
        }
        if ("GET".equals(method) && path.equals("/services/prices")) {
            StubServer.send(ex, 200, StubServer.envelope("1", "ok", new JSONObject().put("service_price", servicePrices)));
            return true;
        }
        if ("POST".equals(method) && path.equals("/services/buy")) {
            buyService(ex, StubServer.query(new String(body, StandardCharsets.UTF_8)));
            return true;
        }
        if ("POST".equals(method) && path.equals("/tasks")) {
            createTask(ex, StubServer.query(new String(body, StandardCharsets.UTF_8)));
            return true;
        }
        if ("GET".equals(method) && path.matches("/themes/\\d+")) {
            theme(ex, StubServer.parseInt(path.substring("/themes/".length())));
            return true;
        }
        if ("POST".equals(method) && path.matches("/tasks/[^/]+/update")) {
            updateTask(ex, path.split("/")[2], StubServer.query(new String(body, StandardCharsets.UTF_8)));
            return true;
        }
        if ("GET".equals(method) && path.equals("/filters")) {
            filterList(ex, query);
            return true;
        }
        return false;
    }

    /** Templates of the tag pair whose title holds the keyword, one page; search_result 1 = none found. */
    private void themes(HttpExchange ex, Map<String, String> query) throws Exception {
        int tagId = StubServer.parseInt(query.get("tag_id"));
        int secondTagId = StubServer.parseInt(query.get("second_tag_id"));
        String keyword = query.getOrDefault("keyword", "");
        int page = Math.max(1, StubServer.parseInt(query.get("page")));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject theme : new ArrayList<>(templates)) {
            if (tagId != 0 && !hasTag(theme, "first_tag_id", tagId)) {
                continue;
            }
            if (secondTagId != 0 && !hasTag(theme, "secend_tag_id", secondTagId)) {
                continue;
            }
            if (!keyword.isEmpty() && !theme.optString("title").toLowerCase().contains(keyword.toLowerCase())) {
                continue;
            }
            found.add(theme);
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
            list.put(found.get(i));
        }
        JSONObject data = new JSONObject().put("list", list)
                .put("search_result", !keyword.isEmpty() && found.isEmpty() ? 1 : 0);
        StubServer.send(ex, 200, StubServer.envelope("1", "ok", data));
    }

    private static boolean hasTag(JSONObject theme, String key, int id) {
        JSONArray names = theme.optJSONArray("tag_name");
        for (int i = 0; names != null && i < names.length(); i++) {
            if (names.optJSONObject(i).optInt(key) == id) {
                return true;
            }
        }
        return false;
    }


    /** Pays a service tier with the user's coins: "1" paid, "-125" not enough coins, "-2" no such tier. */
    private void buyService(HttpExchange ex, Map<String, String> form) throws Exception {
        String token = StubServer.bearer(ex);
        if (token == null) {
            StubServer.send(ex, 401, StubServer.envelope("-1", "not logged in", null));
            return;
        }
        String type = form.getOrDefault("service_type", "");
        String num = form.getOrDefault("num", "");
        JSONArray tiers = servicePrices.optJSONArray(type);
        int price = -1;
        for (int i = 0; tiers != null && i < tiers.length(); i++) {
            if (num.equals(tiers.optJSONObject(i).optString("type"))) {
                price = tiers.optJSONObject(i).optInt("coin_price");
            }
        }
        if (price < 0) {
            StubServer.send(ex, 200, StubServer.envelope("-2", "no such service", null));
            return;
        }
        int balance = coins.getOrDefault(token, 0);
        if (balance < price) {
            StubServer.send(ex, 200, StubServer.envelope("-125", "not enough coins", null));
            return;
        }
        coins.put(token, balance - price);
        purchases.add(token + " " + type + " " + num);
        if ("video_limit_num".equals(type)) {
            videoLimit += StubServer.parseInt(num);
        }
        StubServer.send(ex, 200, StubServer.envelope("1", "ok", new JSONObject().put("mv_coin", balance - price)));
    }

    private void createTask(HttpExchange ex, Map<String, String> form) throws Exception {
        String token = StubServer.bearer(ex);
        if (token == null) {
            StubServer.send(ex, 401, StubServer.envelope("-1", "not logged in", null));
            return;
        }
        int themeId = StubServer.parseInt(form.get("theme_id"));
        JSONObject theme = null;
        for (JSONObject t : new ArrayList<>(templates)) {
            if (t.optInt("theme_id") == themeId) {
                theme = t;
            }
        }
        if (theme == null) {
            StubServer.send(ex, 200, StubServer.envelope("-2", "no such template", null));
            return;
        }
        int held = 0;
        for (JSONObject task : new ArrayList<>(tasks)) {
            if (token.equals(task.optString("token"))) {
                held++;
            }
        }
        if (held >= videoLimit) {
            // the client shows the limit from the "json" field, itself a JSON text
            // the offer: the first "video_limit_num" tier of the service prices, against the user's coins
            JSONArray offers = servicePrices.optJSONArray("video_limit_num");
            JSONObject offer = offers == null ? null : offers.optJSONObject(0);
            JSONObject prompt = new JSONObject().put("current_video_limit_num", videoLimit)
                    .put("increase_video_limit_num", offer == null ? 5 : offer.optInt("type"))
                    .put("coin_price", offer == null ? 100 : offer.optInt("coin_price"))
                    .put("current_mv_coin", coins.getOrDefault(token, 0));
            JSONObject answer = new JSONObject().put("status", "-126").put("message", "video limit reached")
                    .put("json", prompt.toString());
            StubServer.send(ex, 200, answer.toString());
            return;
        }
        JSONObject task = new JSONObject()
                .put("task_id", "t" + (tasks.size() + 1))
                .put("theme_id", themeId)
                .put("title", form.getOrDefault("title", ""))
                .put("resolution", form.getOrDefault("resolution", ""))
                .put("status", 1)
                .put("project_file", theme.optJSONObject("project_file") == null
                        ? new JSONObject().put("scenes", new JSONArray()) : theme.optJSONObject("project_file"))
                .put("theme", theme);
        tasks.add(new JSONObject(task.toString()).put("token", token));
        StubServer.send(ex, 200, StubServer.envelope("1", "ok", task));
    }

    /** One template with its project ("project_file"); "-2" when there is none of that id. */
    private void theme(HttpExchange ex, int themeId) throws Exception {
        for (JSONObject theme : new ArrayList<>(templates)) {
            if (theme.optInt("theme_id") == themeId) {
                StubServer.send(ex, 200, StubServer.envelope("1", "ok", theme));
                return;
            }
        }
        StubServer.send(ex, 200, StubServer.envelope("-2", "no such template", null));
    }

    /**
     * Changes the fields sent (title, status, resolution, e-mail settings, project_file, extra,
     * page_version) of one of the caller's tasks; answers the task.
     */
    private void updateTask(HttpExchange ex, String taskId, Map<String, String> form) throws Exception {
        String token = StubServer.bearer(ex);
        if (token == null) {
            StubServer.send(ex, 401, StubServer.envelope("-1", "not logged in", null));
            return;
        }
        JSONObject task = null;
        for (JSONObject t : new ArrayList<>(tasks)) {
            if (taskId.equals(t.optString("task_id")) && token.equals(t.optString("token"))) {
                task = t;
            }
        }
        if (task == null) {
            StubServer.send(ex, 200, StubServer.envelope("-2", "no such task", null));
            return;
        }
        if (form.containsKey("project_file")) {
            try {
                task.put("project_file", new JSONObject(form.get("project_file")));
            } catch (org.json.JSONException e) {
                StubServer.send(ex, 200, StubServer.envelope("-142", "project_file is not JSON", null));
                return;
            }
        }
        for (String key : new String[]{"title", "resolution", "task_complete_to_email", "extra", "page_version"}) {
            if (form.containsKey(key)) {
                task.put(key, form.get(key));
            }
        }
        for (String key : new String[]{"status", "complete_send_email"}) {
            if (form.containsKey(key)) {
                task.put(key, StubServer.parseInt(form.get(key)));
            }
        }
        JSONObject answer = new JSONObject(task.toString());
        answer.remove("token");
        StubServer.send(ex, 200, StubServer.envelope("1", "ok", answer));
    }

    /** Image filters of the photo editor: {id, title, preview[, titles: {language: title}]}, in list order. */
    public final List<JSONObject> filters = Collections.synchronizedList(new ArrayList<>());

    /** The filters, each titled in the request's language where it has a title for it. */
    private void filterList(HttpExchange ex, Map<String, String> query) throws Exception {
        String language = query.getOrDefault("language", "");
        JSONArray list = new JSONArray();
        for (JSONObject filter : new ArrayList<>(filters)) {
            JSONObject item = new JSONObject(filter.toString());
            JSONObject titles = (JSONObject) item.remove("titles");
            if (titles != null && titles.has(language)) {
                item.put("title", titles.optString(language));
            }
            list.put(item);
        }
        StubServer.send(ex, 200, StubServer.envelope("1", "ok", new JSONObject().put("list", list)));
    }
}

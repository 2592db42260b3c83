// Stand-in for the content API's tasks (/lm-task, /lm-render, /tasks); part of StubServer.
// It keeps the tasks (as the app's TaskInfo JSON: task_id, theme_id, project_file, theme, ...), the
// project files that the editor saves into them and which tasks are rendering, and answers from them
// in the content API's envelope {"status": "1" | error code, "message", "data"}.
package host;

import static host.StubServer.envelope;
import static host.StubServer.send;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps tasks in one map that two groups of handlers share. works() is tried first and serves the
 * works-tab calls: GET /tasks, POST /tasks/process, and the rename, terminate, priority, copy and
 * renew actions. Next come resources/delete and refresh. Last come the editor calls (list, get,
 * save-json, render start and delete), which sit behind a Bearer check. The rendering map acts as
 * a lock: a task in it can't be fetched, saved or rendered again, and renderLimit caps its size.
 */
public class TaskApi implements Api {
    /** The tasks by task id (a run or a test puts the tasks that Dart created here). */
    public final Map<String, JSONObject> tasks = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Tasks submitted to render (task id -> output type), in order. */
    public final Map<String, String> rendering = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Deleted task ids, with "system" for a system delete. */
    public final List<String> deleted = Collections.synchronizedList(new ArrayList<>());
    /** How many tasks may render at once. */
    public volatile int renderLimit = 2;

    @Override
    public boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        if (works(server, ex, method, path, body)) {
            return true;
        }
        if (method.equals("POST") && path.matches("/tasks/[^/]+/(resources/delete|refresh)")) {
            materials(ex, path, StubServer.query(new String(body, StandardCharsets.UTF_8)));
            return true;
        }
        boolean known = path.equals("/lm-task/list") || path.equals("/lm-task/save-json") || path.equals("/lm-task/delete")
                || path.equals("/lm-render/start") || path.matches("/tasks/[^/]+");
        if (!known) {
            return false;
        }
        String token = StubServer.bearer(ex);
        // A token ending in "null" is refused here as well, while works() only needs a token to be
        // present.
        if (token == null || token.endsWith("null")) {
            send(ex, 401, envelope("0", "unauthorized", null));
            return true;
        }
        Map<String, String> form = StubServer.query(new String(body, StandardCharsets.UTF_8));
        Map<String, String> query = StubServer.query(ex.getRequestURI().getRawQuery());
        if (method.equals("GET") && path.equals("/lm-task/list")) {
            list(ex, query);
        } else if (method.equals("GET") && path.startsWith("/tasks/")) {
            String id = path.substring("/tasks/".length());
            JSONObject task = tasks.get(id);
            if (task == null) {
                send(ex, 200, envelope("0", "no such task", null));
            } else if (rendering.containsKey(id)) {
                send(ex, 200, envelope("-141", "the task is rendering", null));
            } else {
                send(ex, 200, envelope("1", "ok", task));
            }
        } else if (method.equals("PUT") && path.equals("/lm-task/save-json")) {
            save(ex, form);
        } else if (method.equals("POST") && path.equals("/lm-render/start")) {
            render(ex, form);
        } else if (method.equals("DELETE") && path.equals("/lm-task/delete")) {
            String id = form.get("task_id");
            if (id == null || tasks.remove(id) == null) {
                send(ex, 200, envelope("0", "no such task", null));
            } else {
                rendering.remove(id);
                deleted.add("1".equals(form.get("is_system_delete")) ? id + " system" : id);
                send(ex, 200, envelope("1", "deleted", new JSONObject().put("task_id", id)));
            }
        } else {
            send(ex, 405, envelope("0", "method not allowed", null));
        }
        return true;
    }

    /**
     * The old task editor's calls: resources/delete takes the user's materials whose resource_id is in
     * resource_ids (a JSON array) out of the task's resources.userself.task; refresh answers the task.
     */
    private void materials(HttpExchange ex, String path, Map<String, String> form) throws Exception {
        String id = path.split("/")[2];
        JSONObject task = tasks.get(id);
        if (task == null) {
            send(ex, 200, envelope("-132", "no such task", null));
            return;
        }
        if (path.endsWith("/resources/delete")) {
            JSONArray sent = new JSONArray(form.getOrDefault("resource_ids", "[]"));
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < sent.length(); i++) {
                ids.add(sent.optString(i));
            }
            JSONObject userself = task.optJSONObject("resources") == null ? null : task.getJSONObject("resources").optJSONObject("userself");
            JSONArray kept = new JSONArray();
            JSONArray own = userself == null ? null : userself.optJSONArray("task");
            for (int i = 0; own != null && i < own.length(); i++) {
                if (!ids.contains(own.getJSONObject(i).optString("resource_id"))) {
                    kept.put(own.get(i));
                }
            }
            if (userself != null) {
                userself.put("task", kept);
            }
        }
        send(ex, 200, envelope("1", "ok", task));
    }

    private void list(HttpExchange ex, Map<String, String> query) throws Exception {
        int perPage = Math.max(1, StubServer.parseInt(query.get("per_page")));
        int page = Math.max(1, StubServer.parseInt(query.get("page")));
        String title = query.get("title");
        boolean render = "render".equals(query.get("type"));
        List<JSONObject> matching = new ArrayList<>();
        synchronized (tasks) {
            for (JSONObject task : tasks.values()) {
                if ((!render || rendering.containsKey(task.optString("task_id")))
                        && (title == null || task.optString("title").contains(title))) {
                    matching.add(task);
                }
            }
        }
        JSONArray list = new JSONArray();
        // Pages count from 1, so page 2 with per_page 10 takes matching indices 10 to 19. A page
        // past the end gives an empty list, while total still counts every match.
        for (int i = (page - 1) * perPage; i < Math.min(matching.size(), page * perPage); i++) {
            list.put(matching.get(i));
        }
        int processing = rendering.size();
        JSONObject statistics = new JSONObject()
                .put("render", processing)
                .put("processing", processing)
                .put("draft", tasks.size() - processing);
        JSONObject data = new JSONObject().put("list", list).put("total", matching.size()).put("statistics", statistics);
        send(ex, 200, envelope("1", "ok", data));
    }

    private void save(HttpExchange ex, Map<String, String> form) throws Exception {
        String id = form.get("task_id");
        JSONObject task = id == null ? null : tasks.get(id);
        if (task == null) {
            send(ex, 200, envelope("-132", "no such task", null));
            return;
        }
        if (rendering.containsKey(id)) {
            send(ex, 200, envelope("-141", "the task is rendering", null));
            return;
        }
        if (form.containsKey("project_file")) {
            try {
                task.put("project_file", new JSONObject(form.get("project_file")));
            } catch (JSONException e) {
                send(ex, 200, envelope("-142", "project_file is not JSON", null));
                return;
            }
            task.put("page_version", form.getOrDefault("page_version", ""));
        }
        send(ex, 200, envelope("1", "saved", task));
    }

    private void render(HttpExchange ex, Map<String, String> form) throws Exception {
        String id = form.get("task_id");
        if (id == null || !tasks.containsKey(id)) {
            send(ex, 200, envelope("-142", "no such task", null));
            return;
        }
        if (rendering.containsKey(id)) {
            send(ex, 200, envelope("-141", "the task is rendering", null));
            return;
        }
        // With the default limit of 2, a third task gets "-100" until a delete or terminate
        // removes an entry from rendering.
        if (rendering.size() >= renderLimit) {
            send(ex, 200, envelope("-100", "render task limit reached", null));
            return;
        }
        String outputType = form.getOrDefault("output_type", "");
        rendering.put(id, outputType);
        send(ex, 200, envelope("1", "render started", new JSONObject()
                .put("task_id", id).put("output_type", outputType).put("status", "processing")));
    }


    // ---- The works of the native works tab (ProductApi, PriorityApi): the same tasks, as works with
    // order_id, task_status (1 draft, 2 making, 3 finished, -3 failed), process, is_expired, ...

    /** Priority makes used, as "token task_id", in order; a user's left = bought (TemplateApi.purchases) - used. */
    public final List<String> priorityUsed = Collections.synchronizedList(new ArrayList<>());

    private boolean works(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        String action = path.matches("/tasks/[^/]+/(rename|terminate|priority|copy|renew)") ? path.substring(path.lastIndexOf('/') + 1) : null;
        boolean list = method.equals("GET") && path.equals("/tasks");
        boolean process = method.equals("POST") && path.equals("/tasks/process");
        if (!list && !process && !(method.equals("POST") && action != null)) {
            return false;
        }
        String token = StubServer.bearer(ex);
        if (token == null) {
            send(ex, 401, envelope("-101", "not logged in", null));
            return true;
        }
        Map<String, String> form = StubServer.query(new String(body, StandardCharsets.UTF_8));
        if (list) {
            listWorks(ex, StubServer.query(ex.getRequestURI().getRawQuery()));
            return true;
        }
        if (process) {
            JSONArray ids = new JSONArray(form.getOrDefault("task_ids", "[]"));
            JSONArray out = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject task = tasks.get(ids.optString(i));
                if (task != null) {
                    out.put(new JSONObject().put("process", new JSONObject().put("task_id", ids.optString(i))
                            .put("task_status", task.optInt("task_status")).put("process", task.optInt("process"))
                            .put("porn_suggestion", task.optInt("porn_suggestion"))));
                }
            }
            send(ex, 200, envelope("1", "ok", new JSONObject().put("list", out)));
            return true;
        }
        // For /tasks/abc/copy, the id is abc, the text between "/tasks/" and the last slash.
        String id = path.substring("/tasks/".length(), path.lastIndexOf('/'));
        JSONObject task = tasks.get(id);
        if (task == null) {
            send(ex, 200, envelope("-132", "no such task", null));
            return true;
        }
        synchronized (task) {
            switch (action) {
                case "rename":
                    String title = form.getOrDefault("title", "").trim();
                    if (title.isEmpty()) {
                        send(ex, 200, envelope("-2", "title is required", null));
                    } else {
                        task.put("title", title);
                        send(ex, 200, envelope("1", "renamed", task));
                    }
                    break;
                case "terminate":
                    if (task.optInt("task_status") != 2) {
                        send(ex, 200, envelope("-2", "the task is not being made", null));
                    } else {
                        // back to a draft that can be edited and made again
                        task.put("task_status", 1).put("process", 0).put("priority_make", 0);
                        rendering.remove(id);
                        send(ex, 200, envelope("1", "terminated", task));
                    }
                    break;
                case "priority":
                    priority(server, ex, token, id, task);
                    break;
                case "copy":
                    JSONObject copy = new JSONObject(task.toString());
                    // The id uses the current task count, so copying t1 while three tasks exist
                    // gives t1-copy3. The order_id is one above the highest, so the copy comes
                    // first in listWorks.
                    String copyId = id + "-copy" + tasks.size();
                    int orderId = 0;
                    for (JSONObject t : new ArrayList<>(tasks.values())) {
                        orderId = Math.max(orderId, t.optInt("order_id"));
                    }
                    copy.put("task_id", copyId).put("order_id", orderId + 1).put("task_status", 1).put("process", 0)
                            .put("is_expired", 0).put("priority_make", 0).put("created_at", System.currentTimeMillis() / 1000);
                    tasks.put(copyId, copy);
                    send(ex, 200, envelope("1", "copied", copy));
                    break;
                default: // renew
                    if (task.optInt("is_expired") != 1) {
                        send(ex, 200, envelope("-2", "the video has not expired", null));
                    } else {
                        task.put("is_expired", 0).put("task_status", 2).put("process", 0)
                                .put("resolution", form.getOrDefault("resolution", task.optString("resolution")));
                        send(ex, 200, envelope("1", "making again", task));
                    }
                    break;
            }
        }
        return true;
    }

    /** One page of works of a type (0 all, 1 drafts and failed, 2 making, 3 finished), newest order id first, after last_id. */
    private void listWorks(HttpExchange ex, Map<String, String> query) throws Exception {
        int type = StubServer.parseInt(query.get("type"));
        int perPage = Math.max(1, StubServer.parseInt(query.get("per_page")));
        // Without last_id, every order id qualifies. Passing the smallest order id already
        // returned yields the next, older page. Tasks without an order_id never appear here.
        int lastId = query.containsKey("last_id") ? StubServer.parseInt(query.get("last_id")) : Integer.MAX_VALUE;
        String title = query.get("title");
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject task : new ArrayList<>(tasks.values())) {
            int status = task.optInt("task_status");
            boolean ofType = type == 0 || (type == 1 && (status == 1 || status == -3)) || (type == 2 && status == 2)
                    || (type == 3 && status == 3);
            if (ofType && task.has("order_id") && task.optInt("order_id") < lastId
                    && (title == null || task.optString("title").contains(title))) {
                matching.add(task);
            }
        }
        matching.sort((a, b) -> Integer.compare(b.optInt("order_id"), a.optInt("order_id")));
        JSONArray list = new JSONArray();
        for (int i = 0; i < Math.min(perPage, matching.size()); i++) {
            list.put(matching.get(i));
        }
        send(ex, 200, envelope("1", "ok", new JSONObject().put("list", list)));
    }

    /**
     * Puts a task that is being made first in the queue with one of the user's priority makes; with
     * none left, "-127" and the offer of the cheapest priority_make_num tier (TemplateApi's prices
     * and coin balance) as a JSON text in "json".
     */
    private void priority(StubServer server, HttpExchange ex, String token, String id, JSONObject task) throws Exception {
        if (task.optInt("task_status") != 2 || task.optInt("priority_make") == 1) {
            send(ex, 200, envelope("-102", "the task cannot be made first", null));
            return;
        }
        int bought = 0;
        for (String purchase : new ArrayList<>(server.templates.purchases)) {
            String[] parts = purchase.split(" ");
            if (parts[0].equals(token) && parts[1].equals("priority_make_num")) {
                bought += StubServer.parseInt(parts[2]);
            }
        }
        int used = 0;
        for (String use : new ArrayList<>(priorityUsed)) {
            if (use.startsWith(token + " ")) {
                used++;
            }
        }
        // For example, a token with the purchase "tok priority_make_num 3" and two uses has one
        // make left, and a fourth request then gets "-127".
        if (bought - used <= 0) {
            JSONArray tiers = server.templates.servicePrices.optJSONArray("priority_make_num");
            JSONObject tier = tiers == null || tiers.length() == 0 ? new JSONObject() : tiers.getJSONObject(0);
            JSONObject offer = new JSONObject().put("current_priority_make_num", 0)
                    .put("increase_priority_make_num", tier.optInt("type"))
                    .put("coin_price", tier.optInt("coin_price"))
                    .put("current_mv_coin", server.templates.coins.getOrDefault(token, 0));
            send(ex, 200, new JSONObject().put("status", "-127").put("message", "no priority makes left")
                    .put("json", offer.toString()).toString());
            return;
        }
        priorityUsed.add(token + " " + id);
        task.put("priority_make", 1);
        send(ex, 200, envelope("1", "made first", task));
    }
}

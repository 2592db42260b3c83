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
        boolean known = path.equals("/lm-task/list") || path.equals("/lm-task/save-json") || path.equals("/lm-task/delete")
                || path.equals("/lm-render/start") || path.matches("/tasks/[^/]+");
        if (!known) {
            return false;
        }
        String token = StubServer.bearer(ex);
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
        if (rendering.size() >= renderLimit) {
            send(ex, 200, envelope("-100", "render task limit reached", null));
            return;
        }
        String outputType = form.getOrDefault("output_type", "");
        rendering.put(id, outputType);
        send(ex, 200, envelope("1", "render started", new JSONObject()
                .put("task_id", id).put("output_type", outputType).put("status", "processing")));
    }

}

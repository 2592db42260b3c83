// Stand-in for the content API's musics and resources (the server behind CloudConfig, mounted at
// /tortadex); part of StubServer. It keeps music tags, musics and resources (a user's uploads and
// the team's shared library) in fields that tests fill and read, and answers from them.
package host;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MusicApi implements Api {
    /** Music tags: title, tag_id, cover. */
    public final List<JSONObject> tags = Collections.synchronizedList(new ArrayList<>());
    /** Musics of the library: music_oss_id, title, author, tag_id, duration, music_url, image_url. */
    public final List<JSONObject> musics = Collections.synchronizedList(new ArrayList<>());
    /** Default music of a theme (theme_id → music), put first on page 1 of "my musics". */
    public final Map<Integer, JSONObject> themeDefaults = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Resources by resource_id: type, filename, url fields, duration, owner (api token), shared, fid. */
    public final Map<String, JSONObject> resources = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Directories of the team's shared library: fid → name. */
    public final Map<Integer, String> directories = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The resources' files, served at /files/{name} (the content server's file host). */
    public final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<>());

    public JSONObject addMusic(int tagId, String title, int duration, String url) throws Exception {
        JSONObject music = new JSONObject().put("music_oss_id", "music-" + (musics.size() + 1)).put("title", title)
                .put("author", "author of " + title).put("tag_id", tagId).put("duration", duration)
                .put("music_url", url).put("image_url", "");
        musics.add(music);
        return music;
    }

    /** A resource as the upload callback records it; shared ones go to directory fid of the team library. */
    public JSONObject addResource(String id, String type, String filename, String url, int duration, String owner,
                                  boolean shared, int fid) throws Exception {
        JSONObject resource = new JSONObject().put("resource_id", id).put("oss_resource_id", id).put("type", type)
                .put("filename", filename).put("duration", duration).put("owner", owner).put("shared", shared)
                .put("fid", fid);
        if ("image".equals(type)) {
            resource.put("image_url", url).put("image_thumb_url", url);
        } else if ("video".equals(type)) {
            resource.put("video_url", url).put("video_ld_url", url).put("video_cover_url", "");
        } else {
            resource.put("audio_url", url);
        }
        resources.put(id, resource);
        return resource;
    }

    @Override
    public boolean handle(StubServer server, HttpExchange ex, String method, String path, byte[] body) throws Exception {
        Map<String, String> params = StubServer.query(ex.getRequestURI().getRawQuery());
        params.putAll(StubServer.query(new String(body, StandardCharsets.UTF_8)));
        String token = Objects.toString(StubServer.bearer(ex), "");
        if (path.startsWith("/files/") && "GET".equals(method)) {
            byte[] file = files.get(path.substring("/files/".length()));
            if (file == null) {
                StubServer.send(ex, 404, "no such file");
            } else {
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.sendResponseHeaders(200, file.length);
                try (java.io.OutputStream out = ex.getResponseBody()) {
                    out.write(file);
                }
            }
            return true;
        }
        switch (path) {
            case "/musics/musics-tag":
                synchronized (tags) {
                    StubServer.send(ex, 200, StubServer.envelope("1", "ok", new JSONArray(tags)));
                }
                return true;
            case "/musics/musics-lists":
            case "/musics/my-musics": {
                if (!signedIn(ex, token)) {
                    return true;
                }
                boolean mine = path.endsWith("my-musics");
                List<JSONObject> list = new ArrayList<>();
                if (mine) {
                    synchronized (resources) {
                        for (JSONObject r : resources.values()) {
                            if ("audio".equals(r.optString("type")) && token.equals(r.optString("owner"))) {
                                list.add(new JSONObject().put("music_oss_id", r.optString("resource_id"))
                                        .put("title", r.optString("filename")).put("duration", r.optInt("duration"))
                                        .put("music_url", r.optString("audio_url")).put("tag_id", -2));
                            }
                        }
                    }
                } else {
                    int tagId = StubServer.parseInt(params.get("tag_id"));
                    synchronized (musics) {
                        for (JSONObject m : musics) {
                            if (m.optInt("tag_id") == tagId) {
                                list.add(m);
                            }
                        }
                    }
                }
                int page = Math.max(1, StubServer.parseInt(params.get("page")));
                JSONObject data = new JSONObject().put("list", page(list, page, params.get("per_page")))
                        .put("total", list.size());
                JSONObject def = themeDefaults.get(StubServer.parseInt(params.get("theme_id")));
                if (mine && page == 1 && def != null) {
                    data.put("default", def);
                }
                StubServer.send(ex, 200, StubServer.envelope("1", "ok", data));
                return true;
            }
            case "/resources/info": {
                JSONArray data = new JSONArray();
                for (String id : params.getOrDefault("resource_ids", "").split(",")) {
                    JSONObject r = resources.get(id.trim());
                    if (r != null) {
                        data.put(r);
                    }
                }
                StubServer.send(ex, 200, StubServer.envelope("1", "ok", data));
                return true;
            }
            case "/resources/get-share": {
                if (!signedIn(ex, token)) {
                    return true;
                }
                String type = params.getOrDefault("type", "all");
                String fid = params.getOrDefault("fid", "0");
                List<JSONObject> files = new ArrayList<>();
                synchronized (resources) {
                    for (JSONObject r : resources.values()) {
                        boolean typeMatches = "all".equals(type) || type.isEmpty() || type.equals(r.optString("type"));
                        boolean inFolder = "0".equals(fid) || fid.isEmpty() || "null".equals(fid)
                                || fid.equals(String.valueOf(r.optInt("fid")));
                        if (r.optBoolean("shared") && typeMatches && inFolder) {
                            files.add(new JSONObject().put("oss_resource_id", r.optString("resource_id"))
                                    .put("type", r.optString("type")).put("file_name", r.optString("filename"))
                                    .put("image_url", r.optString("image_url")).put("video_url", r.optString("video_url"))
                                    .put("video_ld_url", r.optString("video_ld_url"))
                                    .put("cover_url", r.optString("image_thumb_url", r.optString("video_cover_url")))
                                    .put("duration", r.optInt("duration")));
                        }
                    }
                }
                int page = Math.max(1, StubServer.parseInt(params.get("page")));
                JSONObject data = new JSONObject().put("total", files.size()).put("banner", "")
                        .put("expiration_time", 0).put("file", page(files, page, params.get("per_page")));
                StubServer.send(ex, 200, StubServer.envelope("1", "ok", data));
                return true;
            }
            case "/resources/get-share-directory": {
                if (!signedIn(ex, token)) {
                    return true;
                }
                List<JSONObject> dirs = new ArrayList<>();
                int all = 0;
                synchronized (resources) {
                    for (JSONObject r : resources.values()) {
                        all += r.optBoolean("shared") ? 1 : 0;
                    }
                }
                // the whole library comes first, as fid 0
                dirs.add(new JSONObject().put("fid", 0).put("name", "all").put("total", all).put("cover_url", ""));
                synchronized (directories) {
                    for (Map.Entry<Integer, String> d : directories.entrySet()) {
                        int count = 0;
                        for (JSONObject r : resources.values()) {
                            count += r.optBoolean("shared") && r.optInt("fid") == d.getKey() ? 1 : 0;
                        }
                        dirs.add(new JSONObject().put("fid", d.getKey()).put("name", d.getValue())
                                .put("total", count).put("cover_url", ""));
                    }
                }
                int page = Math.max(1, StubServer.parseInt(params.get("page")));
                JSONObject data = new JSONObject().put("directory_total", dirs.size())
                        .put("directory", page(dirs, page, params.get("per_page")));
                StubServer.send(ex, 200, StubServer.envelope("1", "ok", data));
                return true;
            }
            default:
                return false;
        }
    }

    /** Requests for a user's or team's data need the Bearer token. */
    private static boolean signedIn(HttpExchange ex, String token) throws Exception {
        if (token.isEmpty() || "null".equals(token)) {
            StubServer.send(ex, 401, StubServer.envelope("0", "sign in first", null));
            return false;
        }
        return true;
    }

    private static JSONArray page(List<JSONObject> list, int page, String perPage) {
        int size = StubServer.parseInt(perPage) > 0 ? StubServer.parseInt(perPage) : 10;
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            out.put(list.get(i));
        }
        return out;
    }
}

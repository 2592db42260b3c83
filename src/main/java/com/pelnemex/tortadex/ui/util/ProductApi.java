package com.pelnemex.tortadex.ui.util;

import android.text.TextUtils;

import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.lib_base.account.config.CloudConfig;
import com.tortadex.lib_base.util.LocaleUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONArray;

/**
 * Content-API requests of the native template, task and works screens. Every request goes to the
 * content API of {@link CloudConfig} (its base-URL setting), carries the client parameters and the
 * language, and — while a user is logged in — the user's content-API token as Bearer header.
 * Answers are JSON texts {"status": "1" | error code, "data": ...} handed to the callback.
 */
public class ProductApi {

    private static void authorize(OkHttpRequestBuilder<?> builder) {
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAs_api_token())) {
            builder.addHeader("Authorization", "Bearer " + userInfo.getAs_api_token());
        }
    }

    static GetBuilder get(String path) {
        GetBuilder builder = OkHttpUtils.get().url(CloudConfig.getTortaDexUrl(path));
        authorize(builder);
        builder.addParams("language", LocaleUtil.getLocalType());
        CloudConfig.addOtherParams(builder);
        return builder;
    }

    static PostFormBuilder post(String path) {
        PostFormBuilder builder = OkHttpUtils.post().url(CloudConfig.getTortaDexUrl(path));
        authorize(builder);
        builder.addParams("language", LocaleUtil.getLocalType());
        CloudConfig.addOtherParams(builder);
        return builder;
    }

    /**
     * Creates a task from a template. extra, when not null, is sent as "extra".
     */
    public static void createTask(int themeId, String title, String resolution, String extra, Callback callback) {
        PostFormBuilder builder = post("/tasks");
        builder.addParams("theme_id", String.valueOf(themeId));
        builder.addParams("title", title == null ? "" : title);
        builder.addParams("resolution", resolution == null ? "" : resolution);
        if (extra != null) {
            builder.addParams("extra", extra);
        }
        builder.build().execute(callback);
    }

    /**
     * One page of the user's works of a status type, newest first. lastId is the order id of the
     * last work already shown (null for the first page); searchKey filters by title when set.
     */
    public static void getProductList(String searchKey, int type, String lastId, int perPage, Callback callback) {
        GetBuilder builder = get("/tasks");
        builder.addParams("type", String.valueOf(type));
        builder.addParams("per_page", String.valueOf(perPage));
        if (!TextUtils.isEmpty(lastId)) {
            builder.addParams("last_id", lastId);
        }
        if (!TextUtils.isEmpty(searchKey)) {
            builder.addParams("title", searchKey);
        }
        builder.build().execute(callback);
    }

    /**
     * Details of one resource (e.g. a music), by resource id.
     */
    public static void getSingleResource(String resourceId, Callback callback) {
        PostFormBuilder builder = post("/resources/info");
        builder.addParams("resource_ids", resourceId);
        builder.build().execute(callback);
    }

    /**
     * Render progress of the given task ids (a JSON array).
     */
    public static void queryTaskProcess(JSONArray taskIds, Callback callback) {
        PostFormBuilder builder = post("/tasks/process");
        builder.addParams("task_ids", taskIds.toString());
        builder.build().execute(callback);
    }

    public static void rename(String taskId, String title, Callback callback) {
        PostFormBuilder builder = post("/tasks/" + taskId + "/rename");
        builder.addParams("title", title);
        builder.build().execute(callback);
    }

    /**
     * Stops rendering a task.
     */
    public static void terminate(String taskId, Callback callback) {
        post("/tasks/" + taskId + "/terminate").build().execute(callback);
    }

    /**
     * The image filters offered by the photo editor.
     */
    public static void requestFilterList(Callback callback) {
        get("/filters").build().execute(callback);
    }

    /**
     * The suggested ("hot") search words.
     */
    public static void requestSearchWords(Callback callback) {
        get("/themes/search-words").build().execute(callback);
    }

    /**
     * The task with its project (units and materials), by task id.
     */
    public static void requestWorks(String taskId, Callback callback) {
        get("/tasks/" + taskId).build().execute(callback);
    }

    /**
     * Templates matching a keyword. tagId and secondTagId 0 mean no tag filter; sort 0 is the
     * default order.
     */
    public static void searchTemplates(int tagId, int secondTagId, int page, String keyword, int sort, Callback callback) {
        GetBuilder builder = get("/themes");
        if (tagId != 0) {
            builder.addParams("tag_id", String.valueOf(tagId));
        }
        if (secondTagId != 0) {
            builder.addParams("second_tag_id", String.valueOf(secondTagId));
        }
        builder.addParams("page", String.valueOf(page));
        builder.addParams("keyword", keyword == null ? "" : keyword);
        builder.addParams("sort", String.valueOf(sort));
        builder.build().execute(callback);
    }

    /**
     * Templates of a topic collection, paged like searchTemplates.
     */
    public static void fetchTopicTemplates(int tagId, int secondTagId, int page, String keyword, int topicId, Callback callback) {
        GetBuilder builder = get("/topics/" + topicId + "/themes");
        if (tagId != 0) {
            builder.addParams("tag_id", String.valueOf(tagId));
        }
        if (secondTagId != 0) {
            builder.addParams("second_tag_id", String.valueOf(secondTagId));
        }
        builder.addParams("page", String.valueOf(page));
        builder.addParams("keyword", keyword == null ? "" : keyword);
        builder.build().execute(callback);
    }

    /**
     * The template tag tree: data.list of first-level tags with their children_tag.
     */
    public static void requestTemplateTags(Callback callback) {
        get("/tags").build().execute(callback);
    }

    /**
     * The topic collections shown on the creative tab: data.list.
     */
    public static void requestTopics(Callback callback) {
        get("/topics").build().execute(callback);
    }

    /**
     * Makes a new task from a task (same template and project): data is the new task.
     */
    public static void copyTask(String taskId, Callback callback) {
        post("/tasks/" + taskId + "/copy").build().execute(callback);
    }

    /**
     * Renders an expired video again in the given resolution (e.g. "360").
     */
    public static void renewTask(String taskId, String resolution, Callback callback) {
        post("/tasks/" + taskId + "/renew").addParams("resolution", resolution).build().execute(callback);
    }
}

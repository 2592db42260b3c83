/*
 * Sends asynchronous HTTP requests for activities, task lists, task details, saving and deleting
 * tasks, themes, starting a render and looking up a resource, using the OkHttpUtils GET, PUT,
 * DELETE and POST builders. Most methods add a Bearer Authorization header from the logged-in
 * user's token when a user is present. They also add a language value from LocaleUtil and their
 * own request-specific fields. The class keeps no state, so the methods can be called in any
 * order.
 */
package com.tortadex.module_edit.util;

import android.text.TextUtils;
import android.util.Log;

import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.config.CloudConfig;
import com.tortadex.lib_base.util.LocaleUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Objects;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Static wrappers around the endpoints resolved by CloudConfig.getTortaDexUrl. Each builds one
 * request, adds the CloudConfig extras, and hands the response to the given callback.
 */
public class TaskUtil {

    /**
     * 获取活动列表
     */
    public static void GetActivity(Callback callback){
        // No Authorization header is sent; the request carries only the language and the
        // CloudConfig extras.
        String url = CloudConfig.getTortaDexUrl("/activities");
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        builder.addParams("language", LocaleUtil.getLocalType());
        CloudConfig.addOtherParams(builder);
        builder.build().execute(callback);
    }

    /**
     * 请求所有任务
     */
    public static void loadAllTaskInfo(String searchKey, int page, String version_min, int perPage, Callback callback) {
        String url = CloudConfig.getTortaDexUrl("/lm-task/list");
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);
        // Without a logged-in user, the request is sent with no Authorization header.
        if(LoginManager.getInstance().getUserInfo() != null) {
            builder.addHeader("Authorization", "Bearer " + LoginManager.getInstance().getUserInfo().getAs_api_token());
        }

        builder.addParams("language", LocaleUtil.getLocalType());
        builder.addParams("page", "1");
        // A perPage of 0 falls back to 12; for example, 20 is sent as "20".
        builder.addParams("per_page", perPage != 0 ? perPage + "" : "12");
        builder.addParams("type", "render");
        builder.addParams("order_by", "created_at");
        // TextUtils.isEmpty treats null as empty, so the title filter is sent only for a non-empty
        // search key.
        if(!TextUtils.isEmpty(searchKey)) {
            builder.addParams("title", searchKey);
        }
        CloudConfig.addOtherParams(builder);

        builder.build().execute(callback);
    }

    /**
     * 加载任务详情
     */
    public static void LoadTaskInfo(String task_id, Callback callback) {
        // task_id is placed directly into the path; a null id is concatenated as the text "null".
        String url = CloudConfig.getTortaDexUrl("/tasks/" + task_id);
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);

        if(LoginManager.getInstance().getUserInfo() != null) {
            builder.addHeader("Authorization", "Bearer " + LoginManager.getInstance().getUserInfo().getAs_api_token());
        }
        CloudConfig.addOtherParams(builder);

        builder.addParams("language", LocaleUtil.getLocalType());
        builder.addParams("tag_new", "1");

        builder.build().execute(callback);
    }

    /**
     * 保存任务数据
     */
    public static void PutTask(String task_id, JSONObject project_file, String page_version, String version, boolean isOnlyName, StringCallback callback){
        // Saves task data with a PUT request whose body is form-encoded.
        String url = CloudConfig.getTortaDexUrl("/lm-task/save-json");
        OtherRequestBuilder builder = OkHttpUtils
                .put()
                .url(url);
        FormBody.Builder formBodyBuilder = new FormBody.Builder();

        // Every task field goes into the body only when a user is logged in. Otherwise the body
        // holds only the CloudConfig extras.
        if(LoginManager.getInstance().getUserInfo() != null) {

            // requireNonNull throws NullPointerException when the user exists but has no token.
            formBodyBuilder.add("api_token", Objects.requireNonNull(LoginManager.getInstance().getUserInfo().getAs_api_token()));
            builder.addHeader("Authorization", "Bearer " + LoginManager.getInstance().getUserInfo().getAs_api_token());
            formBodyBuilder.add("language", LocaleUtil.getLocalType());
            // project_file and page_version are sent together. The JSON is serialized through
            // toString.
            if(project_file!= null){
                formBodyBuilder.add("project_file", project_file.toString());
                formBodyBuilder.add("page_version", page_version);
            }
            formBodyBuilder.add("task_id", task_id);

        }
        // Uses the CloudConfig overload that adds its extras to a form body rather than to a
        // builder.
        CloudConfig.addOtherParams(formBodyBuilder);

        RequestBody post = formBodyBuilder.build();
        builder.requestBody(post)
                .build().execute(callback);
    }

    /**
     * 删除任务
     */
    public static void DeleteTask(String task_id, boolean isSystemDelete, Callback callback){
        // Deletes a task with a DELETE request that carries a form body.
        String url = CloudConfig.getTortaDexUrl("/lm-task/delete");

        OtherRequestBuilder builder = OkHttpUtils
                .delete()
                .url(url);

        if(LoginManager.getInstance().getUserInfo()!= null) {
            builder.addHeader("Authorization", "Bearer " + LoginManager.getInstance().getUserInfo().getAs_api_token());
        }
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        CloudConfig.addOtherParams(formBodyBuilder);
        formBodyBuilder.add("language", LocaleUtil.getLocalType());
        formBodyBuilder.add("task_id", task_id);
        // The boolean is sent as "1" or "0".
        formBodyBuilder.add("is_system_delete", isSystemDelete? "1" : "0");

        RequestBody post = formBodyBuilder.build();
        builder.requestBody(post)
                .build().execute(callback);
    }

    /**
     * 列出公共模板
     */
    @Deprecated
    public static void GetThemes(int tagId, int page, Callback callback){

        // Lists themes with a fixed page size of 30. No Authorization header is added.
        String url = CloudConfig.getTortaDexUrl("/themes");
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);

        // A tagId of 0 means no tag filter is sent.
        if(tagId != 0){
            Log.d("Themes", String.valueOf(tagId));
            builder.addParams("tag_id", tagId+"");
        }
        builder.addParams("page", ""+page);
        builder.addParams("per_page", "30");
        builder.addParams("language", LocaleUtil.getLocalType());

        CloudConfig.addOtherParams(builder);
        builder.build().execute(callback);
    }

    /**
     * 开始渲染
     */
    public static void StartProcess(String taskId, String output_type, Callback callback){
        // Starts a render with a form POST. The header needs both a user and a non-null token.
        String url = CloudConfig.getTortaDexUrl("/lm-render/start");
        PostFormBuilder builder = OkHttpUtils
                .post()
                .url(url);
        if((LoginManager.getInstance().getUserInfo()!= null) && (LoginManager.getInstance().getUserInfo().getAs_api_token() != null)) {
            builder.addHeader("Authorization", "Bearer " + LoginManager.getInstance().getUserInfo().getAs_api_token());
        }

        // Null arguments are left out of the request rather than sent as empty values.
        if(output_type != null) {
            builder.addParams("output_type", output_type);
        }
        if(taskId != null) {
            builder.addParams("task_id", taskId);
        }

        // 未获取到语言时默认英文
        String locale = LocaleUtil.getLocalType();
        if(locale == null){
            locale = "en";
        }
        builder.addParams("language", locale);

        CloudConfig.addOtherParams(builder);
        builder.build().execute(callback);
    }

    /**
     * 查询单个资源详情
     */
    public static void getSingleResourceInfo(String resource_id, Callback callback) {

        // 查询
        String url = CloudConfig.getTortaDexUrl("/resources/info");

        // Looks up resources with a form POST. The given id string is sent unchanged as
        // resource_ids.
        PostFormBuilder builder = OkHttpUtils
                .post()
                .url(url);
        if((LoginManager.getInstance().getUserInfo()!= null) && (LoginManager.getInstance().getUserInfo().getAs_api_token() != null)) {
            builder.addHeader("Authorization", "Bearer " + LoginManager.getInstance().getUserInfo().getAs_api_token());
        }
        builder.addParams("resource_ids", resource_id);

        CloudConfig.addOtherParams(builder);
        builder.build().execute(callback);
    }

}

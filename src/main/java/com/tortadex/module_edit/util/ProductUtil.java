/*
 * Builds and sends server requests for music lists and shared materials through OkHttpUtils. Each
 * method builds the endpoint URL through CloudConfig and adds paging and query parameters plus the
 * shared extra parameters. It then hands the response to the caller's Callback without waiting for
 * it.
 */
package com.tortadex.module_edit.util;

import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.config.CloudConfig;
import com.tortadex.lib_base.util.LocaleUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

public class ProductUtil {

    public static final String MATERIAL_TYPE_ALL = "all";
    public static final String MATERIAL_TYPE_IMAGE = "image";
    public static final String MATERIAL_TYPE_VIDEO = "video";

    /**
     * Sends no Authorization header and adds the shared parameters through addOtherParams2 instead
     * of addOtherParams.
     */
    public static void getMusicTags(Callback callback){
        String url = CloudConfig.getTortaDexUrl("/musics/musics-tag");
        GetBuilder builder = OkHttpUtils.get().url(url);
        CloudConfig.addOtherParams2(builder);
        builder.build().execute(callback);
    }
    public static void getMusicList(String task_id, int theme_id, int tag_id,int page,Callback callback){
        String url = CloudConfig.getTortaDexUrl("/musics/musics-lists");
        // A tag_id of -2 switches to the user's own music endpoint. The parameters sent are the
        // same either way, ten per page.
        if (tag_id==-2){
            url = CloudConfig.getTortaDexUrl("/musics/my-musics");
        }
        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.addParams("theme_id", theme_id+"");
        builder.addParams("tag_id", tag_id+"");
        builder.addParams("page", page+"");
        builder.addParams("per_page", "10");
        builder.addParams("task_id", task_id);
        // The bearer token is read from the current login on each call, not cached here.
        builder.addHeader("Authorization", "Bearer " + LoginManager.getInstance().getUserInfo().getAs_api_token());
        builder.addParams("language", LocaleUtil.getLocalType());
        CloudConfig.addOtherParams(builder);
        builder.build().execute(callback);
    }
    public static void getShareMaterialLib(String type,int page ,String fid,Callback callback){
        String url = CloudConfig.getTortaDexUrl("/resources/get-share");

        // Sent as a form POST with thirty items per page; because of the string concatenation, a
        // null fid is sent as the text null.
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        builder.addHeader("Authorization", "Bearer " + LoginManager.getInstance().getUserInfo().getAs_api_token());
        builder.addParams("page",page+"");
        builder.addParams("per_page","30");
        builder.addParams("type",type);
        builder.addParams("fid", fid+"");
        CloudConfig.addOtherParams(builder);
        builder.build().execute(callback);
    }
    /**
     * Same request shape as the material library call, but without fid and with eighteen items per
     * page.
     */
    public static void getShareMaterialDirectory(String type,int page ,Callback callback){
        String url = CloudConfig.getTortaDexUrl("/resources/get-share-directory");
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        builder.addHeader("Authorization", "Bearer " + LoginManager.getInstance().getUserInfo().getAs_api_token());
        builder.addParams("page",page+"");
        builder.addParams("per_page","18");
        builder.addParams("type",type);
        CloudConfig.addOtherParams(builder);
        builder.build().execute(callback);
    }
    public static void getCheckInfo(String part,Callback callback){
        String url = CloudConfig.getTortaDexUrl("/activity/check-info");
        GetBuilder builder = OkHttpUtils.get().url(url);
        // The caller's part is sent as the url parameter, and the client OS is always sent as
        // android.
        builder.addParams("url", part);
        builder.addParams("cli-os", "android");
        builder.addHeader("Authorization", "Bearer " + LoginManager.getInstance().getUserInfo().getAs_api_token());
        builder.addParams("language", LocaleUtil.getLocalType());
        CloudConfig.addOtherParams(builder);
        builder.build().execute(callback);
    }
}

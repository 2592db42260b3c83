/*
 * Stateless singleton that passes the request to ProductUtil.getMusicList and turns the string
 * response into a result on the callback. Parsing returns null for any failure, which becomes
 * onFailure; otherwise it returns a list, which may be empty.
 */
package com.tortadex.module_main.api;

import com.google.gson.Gson;
import com.tortadex.lib_base.config.Constant;
import com.tortadex.module_edit.util.ProductUtil;
import com.tortadex.module_main.bean.MusicDetailModel;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * One page of the music list of a tag for a task (ProductUtil.getMusicList), parsed into
 * MusicDetailModels. For the My Music tag the first page also carries the default track, added
 * last and flagged as default.
 */
public class MusicDetailApi {

    public interface Callback {
        void onSuccess(List<MusicDetailModel> list);

        void onFailure();
    }

    private static final MusicDetailApi instance = new MusicDetailApi();

    public static MusicDetailApi getInstance() {
        return instance;
    }

    /**
     * A network error reaches the callback as onFailure, without its exception.
     */
    public void loadMusic(String taskId, int themeId, int tagId, int page, Callback callback) {
        ProductUtil.getMusicList(taskId, themeId, tagId, page, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onFailure();
            }

            @Override
            public void onResponse(String response, int id) {
                List<MusicDetailModel> list = parse(response, tagId, page);
                // An empty list is still a success, so callers must not treat an empty result as
                // an error.
                if (list == null) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(list);
                }
            }
        });
    }

    /**
     * The list of a "1" answer; null for any other answer or a body that does not parse.
     */
    private List<MusicDetailModel> parse(String response, int tagId, int page) {
        if (response == null) {
            return null;
        }
        try {
            JSONObject mainObject = new JSONObject(response);
            // optString also turns a numeric status 1 into "1", so both forms pass.
            if (!"1".equals(mainObject.optString("status"))) {
                return null;
            }
            List<MusicDetailModel> list = new ArrayList<>();
            JSONObject dataObject = mainObject.optJSONObject("data");
            if (dataObject == null) {
                // A good status with no data object is an empty page, not a failure.
                return list;
            }
            JSONArray jsonArray = dataObject.optJSONArray("list");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    // Entries that are not objects are skipped.
                    if (object != null) {
                        list.add(new Gson().fromJson(object.toString(), MusicDetailModel.class));
                    }
                }
            }
            JSONObject defaultJsonObj = dataObject.optJSONObject("default");
            // Example: the first page of the My Music tag with 10 tracks and a default returns 11
            // items, with the default at index 10; page 2 ignores the default.
            if (defaultJsonObj != null && tagId == Constant.MusicExtra.MUSIC_MY_TAG_ID && page == 1) {
                MusicDetailModel defaultMusic = new Gson().fromJson(defaultJsonObj.toString(), MusicDetailModel.class);
                defaultMusic.setbDefault_music(1);
                list.add(defaultMusic);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Fetches one page of music for a task, theme and tag and reports it through MusicListCallback on
 * the Android main thread. The request runs inside an Observable built from ProductUtil's
 * StringCallback; parseMusicDetailList puts the server's default entry first, then the page list.
 * getInstance always returns the one object held by the nested class.
 */
package com.tortadex.module_edit.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tortadex.lib_base.bean.music_bean.MusicDetailModel;
import com.tortadex.module_edit.util.ProductUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicShowListLoadModel {

    public interface MusicListCallback {
        void onSucceed(List<MusicDetailModel> musicDetailList);

        void onError();
    }

    private static class Instance {
        private static final MusicShowListLoadModel instance = new MusicShowListLoadModel();
    }

    private MusicShowListLoadModel() {

    }

    public static MusicShowListLoadModel getInstance() {
        return Instance.instance;
    }

    /**
     * Silences the lint warning about ignoring the Disposable that subscribe returns.
     */
    @SuppressLint("CheckResult")
    public void getMusicDetailListFromServer(String taskId, int themeId, int tagId, int page, MusicListCallback callback) {
        // The first subscribeOn places this create lambda, and so the request call, on the main
        // thread; the later io scheduler does not move it.
        Observable.create((ObservableOnSubscribe<String>) emitter -> ProductUtil.getMusicList(taskId, themeId, tagId, page, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure is passed on as an empty string rather than as an error signal.
                emitter.onNext("");
            }

            @Override
            public void onResponse(String response, int id) {
                emitter.onNext(response);
            }
        }))
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(data -> {
                    List<MusicDetailModel> musicDetailList = new ArrayList<>();
                    // An empty body makes map return null, which RxJava 2 turns into a
                    // NullPointerException that reaches callback.onError through the throwable
                    // consumer.
                    if (TextUtils.isEmpty(data))
                        return null;

                    return parseMusicDetailList(data);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data == null) {
                        callback.onError();
                    } else {
                        callback.onSucceed(data);
                    }
                }, throwable -> callback.onError());
    }

    /**
     * Needs status "1". A missing "data" object throws inside the try and returns null.
     * An exception mid-list also returns null, so the caller reports an error.
     */
    private List<MusicDetailModel> parseMusicDetailList(String json) {
        List<MusicDetailModel> list = new ArrayList<>();
        JSONObject jsonObject;
        if (json != null) {
            try {
                jsonObject = new JSONObject(json);
                if ("1".equals(jsonObject.optString("status"))) {
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    // The default entry is added whenever present, on every page and tag, and it
                    // always comes first.
                    JSONObject defaultObject = dataObject.optJSONObject("default");
                    if (defaultObject != null) {
                        MusicDetailModel defaultModel = new Gson().fromJson(defaultObject.toString(), MusicDetailModel.class);
                        // Only the default entry is flagged with setbDefault_music(1).
                        defaultModel.setbDefault_music(1);
                        if (defaultModel != null)
                            list.add(defaultModel);
                    }

                    // A missing list leaves just the default entry, or an empty list, which still
                    // counts as success.
                    JSONArray dataArray = dataObject.optJSONArray("list");

                    if (dataArray != null) {
                        // One Gson instance is reused for every element of the page.
                        Gson gson = new Gson();
                        for (int i = 0; i < dataArray.length(); i++) {
                            // A non-object element gives null and its toString throws, discarding
                            // the whole page.
                            JSONObject jsonItem = dataArray.optJSONObject(i);
                            MusicDetailModel model = gson.fromJson(jsonItem.toString(), MusicDetailModel.class);
                            if (model != null)
                                list.add(model);
                        }
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }

        return list;
    }
}

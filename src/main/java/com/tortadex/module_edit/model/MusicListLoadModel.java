/*
 * Loads a paged music list for a keyword and tag and delivers it through MusicListCallback on the
 * Android main thread. getMusicDetailListFromServer wraps ProductUtil's HTTP callback in an
 * Observable and turns the body into MusicDetailModel objects with parseMusicDetailList. The
 * instance comes from a holder class that the JVM initializes once, on the first getInstance call.
 */
package com.tortadex.module_edit.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tortadex.lib_base.bean.music_bean.MusicDetailModel;
import com.tortadex.lib_base.config.Constant;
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

public class MusicListLoadModel {

    public interface MusicListCallback {
        void onSucceed(List<MusicDetailModel> musicDetailList);

        void onError();
    }

    private static class Instance {
        private static final MusicListLoadModel instance = new MusicListLoadModel();
    }

    private MusicListLoadModel() {

    }

    public static MusicListLoadModel getInstance() {
        return Instance.instance;
    }

    /**
     * Fetches one page of music for a keyword and tag and reports on the main thread. A network
     * error, empty body or bad JSON gives onError; an unexpected status gives onSucceed with an
     * empty list.
     */
    public void getMusicDetailListFromServer(String keyword, int tagId, int page, int perPage, MusicListCallback callback) {
        // Only the first subscribeOn, the main thread, decides where this create lambda and so the
        // request call run; the map then runs on whatever thread invokes the StringCallback.
        Observable.create((ObservableOnSubscribe<String>) emitter -> ProductUtil.getMusicList(keyword, tagId, page, perPage, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is passed on as an empty string, which the map step treats as
                // an error.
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
                    // Returning null from an RxJava 2 map makes it emit a NullPointerException, so
                    // an empty body ends in the throwable consumer and callback.onError.
                    if (TextUtils.isEmpty(data))
                        return null;

                    return parseMusicDetailList(data, tagId, page);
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
     * Needs status "1"; optString also turns a numeric 1 into "1". A missing "data" object throws
     * inside the try and yields null. Any exception returns null.
     */
    private List<MusicDetailModel> parseMusicDetailList(String json, int tagId, int page) {
        List<MusicDetailModel> list = new ArrayList<>();
        JSONObject jsonObject;
        if (json != null) {
            try {
                jsonObject = new JSONObject(json);
                if ("1".equals(jsonObject.optString("status"))) {
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    // The list array is optional; without it only the default entry can be added.
                    JSONArray dataArray = dataObject.optJSONArray("list");
                    JSONObject defaultObject;

                    if (dataArray != null) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            // A non-object element gives null here and toString then throws, so
                            // one bad element fails the whole page.
                            JSONObject jsonItem = dataArray.optJSONObject(i);
                            MusicDetailModel model = new Gson().fromJson(jsonItem.toString(), MusicDetailModel.class);
                            if (model != null)
                                list.add(model);
                        }
                    }

                    // The default entry is appended after the list items, and only on page 1 of
                    // the tag equal to MUSIC_MY_TAG_ID; that tag with page 2 gets no default.
                    defaultObject = dataObject.optJSONObject("default");
                    if (defaultObject != null && tagId == Constant.MusicExtra.MUSIC_MY_TAG_ID && page == 1) {
                        MusicDetailModel model = new Gson().fromJson(defaultObject.toString(), MusicDetailModel.class);
                        // Only this appended entry gets setbDefault_music(1); list items keep
                        // whatever Gson parsed.
                        model.setbDefault_music(1);
                        if (model != null)
                            list.add(model);
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }

        return list;
    }
}

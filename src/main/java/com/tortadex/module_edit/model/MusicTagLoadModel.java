/*
 * Fetches the music tags from the server and delivers them as MusicAlbumModel objects through
 * MusicTagCallback on the Android main thread. The result of ProductUtil.getMusicTags is wrapped
 * in an Observable and parsed by parseMusicAlbumList; empty bodies and parse failures end in
 * onError. The single instance comes from a nested holder class.
 */
package com.tortadex.module_edit.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tortadex.module_main.bean.MusicAlbumModel;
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

public class MusicTagLoadModel {

    public interface MusicTagCallback {
        void onSucceed(List<MusicAlbumModel> musicAlbumList);

        void onError();
    }

    private static class Instance {
        private static final MusicTagLoadModel instance = new MusicTagLoadModel();
    }

    private MusicTagLoadModel() {

    }

    public static MusicTagLoadModel getInstance() {
        return Instance.instance;
    }

    @SuppressLint("CheckResult")
    public void getMusicTagFromServer(MusicTagCallback callback) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> ProductUtil.getMusicTags(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is forwarded as an empty string, which map then rejects.
                emitter.onNext("");
            }

            @Override
            public void onResponse(String response, int id) {
                emitter.onNext(response);
            }
        }))
                // 在此时订阅，在主线程上去请求后台接口
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(data -> {
                    // Returning null from map makes RxJava 2 raise a NullPointerException, so this
                    // path reaches the throwable consumer and callback.onError.
                    if (TextUtils.isEmpty(data)) {
                        return null;
                    }

                    return parseMusicAlbumList(data);
                })
                .subscribeOn(Schedulers.io())
                // 接受在主线程，开始真正的UI处理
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
     * 解析标签数据
     */
    private List<MusicAlbumModel> parseMusicAlbumList(String json) {

        List<MusicAlbumModel> musicAlbumList = new ArrayList<>();
        JSONObject jsonObject;

        if (json != null) {
            try {
                jsonObject = new JSONObject(json);
                // optInt coerces, so a status sent as the string "1" also passes; a missing or
                // other status returns an empty list, which is reported as success.
                if (jsonObject.optInt("status") == 1) {
                    JSONArray dataArray = jsonObject.optJSONArray("data");

                    // Unlike a bad status, a missing data array yields null and therefore onError.
                    if (dataArray == null) {
                        return null;
                    } else {
                        //解析数据.....
                        for (int i = 0; i < dataArray.length(); i++) {
                            // A non-object element gives null and its toString throws, so the
                            // catch returns null for the whole response.
                            JSONObject jsonItem = dataArray.optJSONObject(i);
                            // Each element gets a fresh Gson, which fills only the fields present
                            // in the JSON.
                            MusicAlbumModel model = new Gson().fromJson(jsonItem.toString(), MusicAlbumModel.class);
                            if (model != null)
                                musicAlbumList.add(model);
                        }
                    }

                }
            } catch (Exception e) {
                return null;
            }
        }

        return musicAlbumList;
    }
}

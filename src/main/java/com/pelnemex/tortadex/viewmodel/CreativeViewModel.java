/*
 * Loads the tab's data as a chain of three requests, with each started from the callback of the
 * one before: banners, then topics, then tags. A failure in the first two steps is recorded as
 * null and the chain goes on, so only the tags decide the final value of loading.
 */
package com.pelnemex.tortadex.viewmodel;

import android.content.Context;

import androidx.databinding.ObservableInt;

import com.pelnemex.tortadex.bean.NetPictureBean;
import com.pelnemex.tortadex.ui.model.BannerRepository;
import com.pelnemex.tortadex.ui.util.ProductApi;
import com.pelnemex.tortadex.viewmodel.livedata.FirstTemplateTag;
import com.pelnemex.tortadex.viewmodel.livedata.TopicInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Data of the creative tab: the banners, the topic collections and the template tag tree, from
 * the content API. loading is 0 while loading, 1 when the tags arrived, 2 when they failed.
 */
public class CreativeViewModel {
    public final ObservableInt loading = new ObservableInt(0);
    /**
     * Null until the first load succeeds. A failed reload leaves the previous list in place, since
     * the list is only assigned on success.
     */
    public ArrayList<FirstTemplateTag> tags;
    public List<NetPictureBean> banners;
    public ArrayList<TopicInfo> topics;

    /** Banners, then topics, then tags; banners and topics that fail to load are left out. */
    public void loadData(Context context) {
        // ObservableInt notifies only when the value changes, so observers hear nothing if the
        // value is already 0.
        loading.set(0);
        BannerRepository.getInstance().fetchBanners(new BannerRepository.BannerFetchCallback() {
            @Override
            public void onSuccess(List<NetPictureBean> list) {
                banners = list;
                loadTopics();
            }

            @Override
            public void onFailure() {
                // A failed banner fetch still goes on to the topics.
                banners = null;
                loadTopics();
            }
        });
    }

    private void loadTopics() {
        ProductApi.requestTopics(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                topics = null;
                loadTags();
            }

            @Override
            public void onResponse(String response, int id) {
                ArrayList<TopicInfo> list = new ArrayList<>();
                JSONArray array = listOf(response);
                // A null list gives an empty topics list, not null; only a request error leaves
                // topics null.
                for (int i = 0; array != null && i < array.length(); i++) {
                    // Entries that are not objects are skipped.
                    if (array.optJSONObject(i) != null) {
                        list.add(TopicInfo.objectFromData(array.optJSONObject(i).toString()));
                    }
                }
                topics = list;
                loadTags();
            }
        });
    }

    private void loadTags() {
        ProductApi.requestTemplateTags(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loading.set(2);
            }

            @Override
            public void onResponse(String response, int id) {
                JSONArray array = listOf(response);
                if (array == null) {
                    loading.set(2);
                    return;
                }
                ArrayList<FirstTemplateTag> list = new ArrayList<>();
                try {
                    for (int i = 0; i < array.length(); i++) {
                        FirstTemplateTag tag = new FirstTemplateTag();
                        // Entries that are not objects, or that parseFromJson rejects, are dropped
                        // without failing the load.
                        if (array.optJSONObject(i) != null && tag.parseFromJson(array.optJSONObject(i))) {
                            list.add(tag);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing throws away the whole new list and keeps the old
                    // tags.
                    loading.set(2);
                    return;
                }
                // The list is stored before loading turns to 1, so an observer that reacts to the
                // 1 already sees the new tags.
                tags = list;
                loading.set(1);
            }
        });
    }

    /** data.list of a status "1" answer, else null. */
    private static JSONArray listOf(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // For example, {"status":"1","data":{"list":[...]}} yields the array. optString turns
            // a numeric status 1 into "1" too, while status "0" or a missing data object gives
            // null.
            if (!"1".equals(json.optString("status")) || json.optJSONObject("data") == null) {
                return null;
            }
            return json.optJSONObject("data").optJSONArray("list");
        } catch (Exception e) {
            return null;
        }
    }
}

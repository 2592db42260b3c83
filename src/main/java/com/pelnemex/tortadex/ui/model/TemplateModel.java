/*
 * Builds one StringCallback that parses the reply's data.list with TemplateInfoBean.JsonToModels,
 * then hands it to one of two ProductApi requests chosen by topicId. Both requests share this
 * parsing, so a topic page and a search page reach the callback in the same form.
 */
package com.pelnemex.tortadex.ui.model;

import com.pelnemex.tortadex.bean.TemplateInfoBean;
import com.pelnemex.tortadex.ui.util.ProductApi;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Pages of templates for the preview feed: of a topic collection when a topic id is given, else of
 * the tag pair and search keyword, from the content API ({"status": "1", "data": {"list": [...]}}).
 */
public class TemplateModel {
    private static final TemplateModel instance = new TemplateModel();

    public interface TemplateLoadCallback {
        void onSuccess(List<TemplateInfoBean> infoBeans);

        void onFailure();
    }

    public static TemplateModel getInstance() {
        return instance;
    }

    public void loadTemplates(int firstTagId, int secondTagId, int page, String keyword, int topicId, final TemplateLoadCallback callback) {
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onFailure();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (!"1".equals(json.optString("status"))) {
                        callback.onFailure();
                        return;
                    }
                    List<TemplateInfoBean> templates = new ArrayList<>();
                    JSONObject data = json.optJSONObject("data");
                    JSONArray list = data == null ? null : data.optJSONArray("list");
                    // The null check on list sits in the loop condition, so a missing data or list
                    // field still yields onSuccess, with an empty list.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        TemplateInfoBean bean = TemplateInfoBean.JsonToModels(list.optJSONObject(i));
                        // Entries for which JsonToModels returns null are dropped, so the result
                        // can be shorter than the reply's list.
                        if (bean != null) {
                            templates.add(bean);
                        }
                    }
                    callback.onSuccess(templates);
                } catch (Exception e) {
                    // Unparsable JSON, or any other exception inside the try block, ends in
                    // onFailure.
                    callback.onFailure();
                }
            }
        };
        // For example, topicId 12 loads a page of topic 12, while topicId 0 runs a search by
        // firstTagId, secondTagId and keyword.
        if (topicId != 0) {
            ProductApi.fetchTopicTemplates(firstTagId, secondTagId, page, keyword, topicId, stringCallback);
        } else {
            ProductApi.searchTemplates(firstTagId, secondTagId, page, keyword, 0, stringCallback);
        }
    }
}

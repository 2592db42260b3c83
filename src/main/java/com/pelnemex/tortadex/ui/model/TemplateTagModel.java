/*
 * Requests the tag tree through ProductApi and builds one TemplateTag per usable list entry, with
 * an id, a title and a description. A network error, a status other than "1" or unparsable JSON
 * ends in onFailure. Otherwise onSuccess receives the tags in the order the reply lists them.
 */
package com.pelnemex.tortadex.ui.model;

import com.pelnemex.tortadex.ui.util.ProductApi;
import com.pelnemex.tortadex.viewmodel.livedata.TemplateTag;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The first-level template tags of the content API's tag tree ({"status": "1", "data": {"list":
 * [{tag_id, tag_name, ...}]}}), as the tags of the template pager.
 */
public class TemplateTagModel {
    private static final TemplateTagModel instance = new TemplateTagModel();

    public interface TagsCallback {
        void onSuccess(List<TemplateTag> list);

        void onFailure();
    }

    public static TemplateTagModel getInstance() {
        return instance;
    }

    public void requestTemplateTags(final TagsCallback callback) {
        ProductApi.requestTemplateTags(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onFailure();
            }

            @Override
            public void onResponse(String response, int id) {
                List<TemplateTag> tags = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(response);
                    if (!"1".equals(json.optString("status"))) {
                        callback.onFailure();
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    JSONArray list = data == null ? null : data.optJSONArray("list");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        // Entries that are not objects, and entries without tag_id, are skipped; a
                        // tag_id that is not a number becomes 0 through optInt.
                        if (item == null || !item.has("tag_id")) {
                            continue;
                        }
                        TemplateTag tag = new TemplateTag();
                        tag.id = item.optInt("tag_id");
                        // A missing tag_name gives an empty title.
                        tag.title = item.optString("tag_name");
                        // Falls back to the title only when brief_name is missing; for example,
                        // {tag_id: 3, tag_name: "Birthday"} gives the description "Birthday".
                        tag.description = item.optString("brief_name", tag.title);
                        tags.add(tag);
                    }
                } catch (Exception e) {
                    callback.onFailure();
                    return;
                }
                // Called after the try block, so an exception thrown inside onSuccess is not
                // turned into an extra onFailure callback.
                callback.onSuccess(tags);
            }
        });
    }
}

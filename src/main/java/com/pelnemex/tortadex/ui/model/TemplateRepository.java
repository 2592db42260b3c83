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
 * Pages of the templates of one tag (tag id 0: all templates), from the content API's template
 * list ({"status": "1", "data": {"list": [...]}}).
 */
public class TemplateRepository {
    private static final TemplateRepository instance = new TemplateRepository();

    public interface TemplateFetchCallback {
        void onSuccess(List<TemplateInfoBean> templates);

        void onFailure();
    }

    private TemplateRepository() {
    }

    public static TemplateRepository getInstance() {
        return instance;
    }

    /**
     * A reply that is not status "1" or cannot be parsed counts as a failure; an empty page is a
     * success with an empty list.
     */
    public void fetchTemplates(int tagId, int page, final TemplateFetchCallback callback) {
        ProductApi.searchTemplates(tagId, 0, page, "", 0, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onFailure();
            }

            @Override
            public void onResponse(String response, int id) {
                List<TemplateInfoBean> templates = parse(response);
                if (templates == null) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(templates);
                }
            }
        });
    }

    private static List<TemplateInfoBean> parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (!"1".equals(json.optString("status"))) {
                return null;
            }
            List<TemplateInfoBean> templates = new ArrayList<>();
            JSONObject data = json.optJSONObject("data");
            JSONArray list = data == null ? null : data.optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    TemplateInfoBean info = TemplateInfoBean.JsonToModels(list.optJSONObject(i));
                    if (info != null) {
                        templates.add(info);
                    }
                }
            }
            return templates;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

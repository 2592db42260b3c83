/*
 * Parses one filter template entry (id, title and preview) from JSON into a plain model with
 * getters and setters.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import org.json.JSONObject;

public class PhotoFilterModel {
    private String title = "";//标题
    private String preview = "";
    private int modelId;//模板id

    public int getModelId() {
        return modelId;
    }

    public String getTitle() {
        return title;
    }

    public String getPreview() {
        return preview;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setContent(String content) {

    }

    public static PhotoFilterModel fromJson(JSONObject json) {
        PhotoFilterModel model = new PhotoFilterModel();
        // A null argument returns null; otherwise a missing id becomes 0 and a missing title or
        // preview an empty string through optInt and optString.
        if (json != null) {
            model.setModelId(json.optInt("id"));
            model.setTitle(json.optString("title"));
            model.setPreview(json.optString("preview"));
            model.setContent(json.optString("content"));
        } else {
            return null;
        }
        return model;
    }
}

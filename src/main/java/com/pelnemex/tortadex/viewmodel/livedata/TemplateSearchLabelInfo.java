/*
 * A keyword label for template search, with a style and a label type. It is built either by the
 * three-argument constructor or from JSON.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import org.json.JSONObject;

public class TemplateSearchLabelInfo {

    private String keyword;
    private int style;
    private int labelType;

    public TemplateSearchLabelInfo(String keyword, int style, int labelType) {
        this.keyword = keyword;
        this.style = style;
        this.labelType = labelType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getLabelType() {
        return labelType;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getStyle() {
        return style;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Never returns null. A null object gives an instance with keyword null and style and
     * labelType at 0. Any non-null object gets labelType 1, with "" or 0 for absent keys.
     */
    public static TemplateSearchLabelInfo fromJson(JSONObject object) {
        TemplateSearchLabelInfo info = new TemplateSearchLabelInfo();
        if (object != null) {
            info.setStyle(object.optInt("style"));
            info.setKeyword(object.optString("keyword"));
            info.setLabelType(1);
        }
        return info;
    }

    public TemplateSearchLabelInfo() {

    }
}

/*
 * Gson target for the bridge argument, with one getter and setter per field and no logic.
 */
package com.tortadex.module_main.bean;

/**
 * Argument of the H5 bridge call {@code android.jsCallAndroidArgs(json)} (JsWebActivity):
 * {"shareType": "...", "data": {"url": "...", "page": 1, "tag_id": 2}}
 */
public class JsShareModel {

    private String shareType;
    /**
     * Null when the JSON has no data object, so callers check it before reading.
     */
    private DataBean data;

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String url;
        /**
         * page and tag_id stay 0 when the JSON omits them, because Gson leaves missing fields at
         * their defaults.
         */
        private int page;
        private int tag_id;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getTag_id() {
            return tag_id;
        }

        public void setTag_id(int tag_id) {
            this.tag_id = tag_id;
        }
    }
}

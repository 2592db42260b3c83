/*
 * Parses the update-check JSON response into a status, a message and an optional DataBean of
 * release fields, and picks a localized changelog from that bean. parser returns null when the
 * text is not a JSON object. Missing string keys become empty strings through optString, and data
 * stays null when the response has no "data" object.
 */
package com.melvovan.client.update;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更新bean
 */
public class VersionModel {

    public DataBean data;
    public String status;
    public String message;

    public static VersionModel parser(String content) {
        try {
            VersionModel versionModel = new VersionModel();
            JSONObject object = new JSONObject(content);
            versionModel.status = object.optString("status");
            versionModel.message = object.optString("message");
            JSONObject dataObject = object.optJSONObject("data");
            if (dataObject != null) {
                DataBean bean = new DataBean();
                bean.version = dataObject.optString("version");
                bean.url = dataObject.optString("url");
                bean.fullupdate = dataObject.optString("fullupdate");
                bean.installtype = dataObject.optString("installtype");
                bean.changelog = dataObject.optString("changelog");
                bean.openurl = dataObject.optString("openurl");
                bean.updateurl = dataObject.optString("updateurl");
                bean.audit = dataObject.optString("audit");
                bean.ad_enable = dataObject.optString("ad_enable");
                bean.ad = dataObject.optString("ad");
                bean.versioncode = dataObject.optString("versioncode");
                versionModel.data = bean;
            }
            return versionModel;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static class DataBean {

        public String version;
        public String url;
        public String versioncode;
        public String fullupdate;
        public String installtype;
        public String changelog;
        public String openurl;
        public String updateurl;
        public String audit;
        public String ad_enable;
        public String ad;

        // changelog is a JSON array of objects keyed by language code
        public String getChangeLog(String lang) {
            // Returns the first non-empty value stored under lang; with a single-element array, a
            // missing lang falls back to that object's first key. For example,
            // [{"en":"A"},{"fr":"B"}] with "fr" gives "B", and with "de" gives "" from the last
            // lookup. [{"en":"A"}] with "de" gives "A", and an empty array gives null.
            String content = null;
            try {
                JSONArray jsonArray = new JSONArray(changelog);
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    content = object.optString(lang);
                    if (!TextUtils.isEmpty(content)) {
                        break;
                    }
                    if (size == 1) {
                        Iterator<String> keys = object.keys();
                        if (keys.hasNext()) {
                            content = object.getString(keys.next());
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                // An unparseable changelog returns whatever was found before the failure, which is
                // null if the array itself could not be built.
                return content;
            }
            return content;
        }
    }
}

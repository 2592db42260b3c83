/*
 * Holds one picture entry read from an org.json object. The constructor copies each of five string
 * keys only when the key is present, so absent keys stay null. Getters return the stored strings,
 * except getTag_id, which converts tag_id to an int on every call.
 */
package com.pelnemex.tortadex.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class NetPictureBean {

    private String templates;
    private String url;
    private String tag_id;
    private String link_url;
    private String click_type;

    public NetPictureBean(JSONObject jsonObject) {
        // All five reads share one try, so a JSONException on any key stops the copying and leaves
        // that key and every later one null. A null jsonObject throws NullPointerException, which
        // this catch does not handle.
        try {
            if (jsonObject.has("templates")) {
                this.templates = jsonObject.getString("templates");
            }
            if (jsonObject.has("url")) {
                this.url = jsonObject.getString("url");
            }
            if (jsonObject.has("tag_id")) {
                this.tag_id = jsonObject.getString("tag_id");
            }
            if (jsonObject.has("link_url")) {
                this.link_url = jsonObject.getString("link_url");
            }
            if (jsonObject.has("click_type")) {
                this.click_type = jsonObject.getString("click_type");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getClick_type() {
        return click_type;
    }

    public String getLink_url() {
        return link_url;
    }

    public int getTag_id() {
        // Parses on each call, e.g. "42" gives 42. A null, empty or non-numeric tag_id throws
        // NumberFormatException.
        return Integer.parseInt(tag_id);
    }

    public String getTemplates() {
        return templates;
    }

    public String getUrl() {
        return url;
    }

    public void setClick_type(String click_type) {
        this.click_type = click_type;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setTemplates(String templates) {
        this.templates = templates;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "NetPictureBean{" +
                "templates='" + templates + '\'' +
                ", url='" + url + '\'' +
                ", tag_id='" + tag_id + '\'' +
                ", link_url='" + link_url + '\'' +
                ", click_type='" + click_type + '\'' +
                '}';
    }
}

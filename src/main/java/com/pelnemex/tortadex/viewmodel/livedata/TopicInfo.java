/*
 * Holds one topic record built from a JSON string with Gson. The public snake_case fields match
 * the JSON keys directly, so Gson needs no field annotations. The class is Serializable, so it can
 * travel as serialized data.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;

import com.google.gson.Gson;

import java.io.Serializable;

public class TopicInfo implements Serializable {

    /**
     * id : int
     * topic_name : string
     * topic_content : string
     * is_new : int
     * color : string
     * view_count : int
     * theme_count : int
     * cover : string
     */

    public int id;
    public String topic_name;
    public String topic_content;
    public int is_new;
    public String color;
    public int view_count;
    public int theme_count;
    public String cover;

    public TopicInfo() {
    }

    /**
     * Gson maps each JSON key to the field of the same name and ignores keys with no matching
     * field. Absent keys leave fields at their Java defaults, 0 or null.
     */
    public static TopicInfo objectFromData(String str) {

        return new Gson().fromJson(str,TopicInfo.class);
    }

    public String getColor() {
        return color;
    }

    public String getCover() {
        return cover;
    }

    public int getId() {
        return id;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getTheme_count() {
        return theme_count;
    }

    public String getTopic_content() {
        return topic_content;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public int getView_count() {
        return view_count;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setTopic_content(String topic_content) {
        this.topic_content = topic_content;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    /**
     * Reads fields in declaration order, so a writer must emit id, name, content, is_new, color,
     * view_count, theme_count, cover in that order.
     */
    protected TopicInfo(Parcel in) {
        id = in.readInt();
        topic_name = in.readString();
        topic_content = in.readString();
        is_new = in.readInt();
        color = in.readString();
        view_count = in.readInt();
        theme_count = in.readInt();
        cover = in.readString();
    }

}

/*
 * Background music descriptor with public title, server object name, duration and URL fields.
 * ToJsonObject serialises it to JSON, JsonToModel rebuilds it, and the Parcel pair passes it
 * between components. The JSON keys match the field names in both directions. The fields can be
 * reached directly as well as through the getters and setters.
 */
package com.tortadex.lib_base.bean.task_bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

//背景音乐设置
public class ProjectAudio implements Parcelable {

    public ProjectAudio() {

    }

    /**
     * Reads title, object, duration and url in the same order writeToParcel writes them.
     */
    protected ProjectAudio(Parcel in) {
        title = in.readString();
        object = in.readString();
        duration = in.readInt();
        url = in.readString();
    }

    public static final Creator<ProjectAudio> CREATOR = new Creator<ProjectAudio>() {
        @Override
        public ProjectAudio createFromParcel(Parcel in) {
            return new ProjectAudio(in);
        }

        @Override
        public ProjectAudio[] newArray(int size) {
            return new ProjectAudio[size];
        }
    };

    /***
     *标题，默认空
     */
    public String title = "";
    /***
     *服务器文件名,默认空
     */
    public String object = "";
    /***
     * 音乐时长 默认0
     */
    public int duration = 0;
    /***
     * 音乐路径，默认空
     */
    public String url = "";


    /**
     * Each field is put under its own name; a null string field is dropped from the object instead
     * of being written as null.
     */
    public JSONObject ToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", this.title);
            jsonObject.put("object", this.object);
            jsonObject.put("duration", this.duration);
            jsonObject.put("url", this.url);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A null object returns the empty-string and zero defaults. Otherwise missing keys give empty
     * strings and 0, so title, object and url are never null after reading a non-null object.
     */
    public static ProjectAudio JsonToModel(JSONObject jsonObject) {

        ProjectAudio projectAudio = new ProjectAudio();

        if (jsonObject != null) {
            projectAudio.setTitle(jsonObject.optString("title"));
            projectAudio.setObject(jsonObject.optString("object"));
            projectAudio.setDuration(jsonObject.optInt("duration"));
            projectAudio.setUrl(jsonObject.optString("url"));
        }
        return projectAudio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(object);
        dest.writeInt(duration);
        dest.writeString(url);
    }
}

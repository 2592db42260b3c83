/*
 * Holds one music track's title, storage object name, duration and URL, and moves it through JSON
 * and Android parcels. toJson writes the keys title, object, duration and url, the same keys
 * fromJson reads, so objectName travels under the key object and a track survives a JSON round
 * trip. The fields are public and also have setters, so callers may assign them either way.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectAudio implements Parcelable {
    /**
     * The fields hold empty strings and 0 until a setter, fromJson, the Parcel constructor or a
     * direct assignment changes them.
     */
    public String title = "";
    public String objectName = "";
    public int duration = 0;
    public String url = "";

    public ProjectAudio() {

    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 记录音乐信息
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("object", objectName);
            json.put("duration", duration);
            json.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order title, objectName, duration, url must match the reads in ProjectAudio(Parcel).
        dest.writeString(title);
        dest.writeString(objectName);
        dest.writeInt(duration);
        dest.writeString(url);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public static ProjectAudio fromJson(JSONObject json) {
        ProjectAudio projectAudio = new ProjectAudio();
        // Both branches return the same new instance, so a null json yields a track with empty
        // strings and duration 0; missing keys give those same defaults through optString and
        // optInt.
        if (json != null) {
            projectAudio.setTitle(json.optString("title"));
            projectAudio.setObjectName(json.optString("object"));
            projectAudio.setDuration(json.optInt("duration"));
            projectAudio.setUrl(json.optString("url"));
        } else {
            return projectAudio;
        }

        return projectAudio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ProjectAudio(Parcel in) {
        title = in.readString();
        objectName = in.readString();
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
}

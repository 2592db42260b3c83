/*
 * Carries one global resource record (resource id, type, file name, oss resource id, duration and
 * audio URL), read from JSON and passed as a Parcelable. The class has setters but no getters, so
 * its values leave only through the parcel.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ResourcesGlobal implements Parcelable {
    private String resourceId = "";
    private String type = "";
    private String filename = "";
    private String ossResourceId = "";
    /**
     * Filled with optInt, so a fractional JSON number is truncated toward zero.
     */
    private int duration = 0;
    private String audioUrl = "";

    public ResourcesGlobal() {

    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setOssResourceId(String ossResourceId) {
        this.ossResourceId = ossResourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: resource id, type, filename, oss resource
        // id, duration, audio URL.
        dest.writeString(this.resourceId);
        dest.writeString(this.type);
        dest.writeString(this.filename);
        dest.writeString(this.ossResourceId);
        dest.writeInt(this.duration);
        dest.writeString(this.audioUrl);
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * Maps snake_case keys onto the fields. A missing key gives "" for strings and 0 for duration,
     * the same values as the field defaults kept for null input.
     */
    public static ResourcesGlobal fromJson(JSONObject data) {
        ResourcesGlobal globalResource = new ResourcesGlobal();
        if (data != null) {
            globalResource.setAudioUrl(data.optString("audio_url"));
            globalResource.setDuration(data.optInt("duration"));
            globalResource.setOssResourceId(data.optString("oss_resource_id"));
            globalResource.setFilename(data.optString("filename"));
            globalResource.setType(data.optString("type"));
            globalResource.setResourceId(data.optString("resource_id"));
        }
        return globalResource;
    }

    protected ResourcesGlobal(Parcel in) {
        this.resourceId = in.readString();
        this.type = in.readString();
        this.filename = in.readString();
        this.ossResourceId = in.readString();
        this.duration = in.readInt();
        this.audioUrl = in.readString();
    }

    public static final Creator<ResourcesGlobal> CREATOR = new Creator<ResourcesGlobal>() {
        @Override
        public ResourcesGlobal createFromParcel(Parcel source) {
            return new ResourcesGlobal(source);
        }

        @Override
        public ResourcesGlobal[] newArray(int size) {
            return new ResourcesGlobal[size];
        }
    };
}

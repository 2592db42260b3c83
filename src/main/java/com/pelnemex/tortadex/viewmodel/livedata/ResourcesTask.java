/*
 * Holds one task resource: its ids, type, file name, image, video and thumbnail URLs, a duration
 * and two integer flags. It is built from JSON by fromJson and carried between components as a
 * Parcelable. Unlike ResourcesOffical, every field here starts at an empty string or zero, so a
 * task built from a null JSON object has no null fields. The Parcel layout is nine strings, then a
 * long, then two ints, and writeToParcel and the Parcel constructor must keep that exact order.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ResourcesTask implements Parcelable {
    /**
     * These empty-string and zero defaults are what the no-argument constructor and fromJson(null)
     * leave in place.
     */
    public String resourceId = "";
    public String type = "";
    public String filename = "";
    public String ossResourceId = "";
    public String imageUrl = "";
    public String originalUrl = "";
    public String imageThumbUrl = "";
    public String videoUrl = "";
    public String videoLdUrl = "";
    public int pornSuggestion = 0;
    public int isInvalid = 0;
    public long duration = 0L;

    public ResourcesTask() {
    }

    public void setIsInvalid(int isInvalid) {
        this.isInvalid = isInvalid;
    }

    public void setPornSuggestion(int pornSuggestion) {
        this.pornSuggestion = pornSuggestion;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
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

    public void setVideoLdUrl(String videoLdUrl) {
        this.videoLdUrl = videoLdUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getDuration() {
        return duration;
    }

    public String getImageThumbUrl() {
        return imageThumbUrl;
    }

    public int getIsInvalid() {
        return isInvalid;
    }

    public int getPornSuggestion() {
        return pornSuggestion;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resourceId);
        dest.writeString(this.type);
        dest.writeString(this.filename);
        dest.writeString(this.ossResourceId);
        dest.writeString(this.imageUrl);
        dest.writeString(this.originalUrl);
        dest.writeString(this.imageThumbUrl);
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoLdUrl);
        dest.writeLong(this.duration);
        dest.writeInt(this.pornSuggestion);
        dest.writeInt(this.isInvalid);
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setImageThumbUrl(String imageThumbUrl) {
        this.imageThumbUrl = imageThumbUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * A null input gives a task with all defaults. For a non-null input, missing string keys
     * become empty strings through optString, and missing numeric keys become 0 through optLong
     * and optInt. For example, {"duration": 15000} yields duration 15000 with both flags 0.
     */
    public static ResourcesTask fromJson(JSONObject jsonObject) {
        ResourcesTask resourcesTask = new ResourcesTask();
        if (jsonObject != null) {
            resourcesTask.setImageUrl(jsonObject.optString("image_url"));
            resourcesTask.setOriginalUrl(jsonObject.optString("original_url"));
            resourcesTask.setImageThumbUrl(jsonObject.optString("image_thumb_url"));
            resourcesTask.setOssResourceId(jsonObject.optString("oss_resource_id"));
            resourcesTask.setFilename(jsonObject.optString("filename"));
            resourcesTask.setType(jsonObject.optString("type"));
            resourcesTask.setResourceId(jsonObject.optString("resource_id"));
            resourcesTask.setVideoUrl(jsonObject.optString("video_url"));
            resourcesTask.setVideoLdUrl(jsonObject.optString("video_ld_url"));
            resourcesTask.setDuration(jsonObject.optLong("duration"));
            resourcesTask.setPornSuggestion(jsonObject.optInt("porn_suggestion"));
            resourcesTask.setIsInvalid(jsonObject.optInt("is_invalid"));
        }
        return resourcesTask;
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them; reading out of order would
     * shift every later value into the wrong field.
     */
    protected ResourcesTask(Parcel in) {
        this.resourceId = in.readString();
        this.type = in.readString();
        this.filename = in.readString();
        this.ossResourceId = in.readString();
        this.imageUrl = in.readString();
        this.originalUrl = in.readString();
        this.imageThumbUrl = in.readString();
        this.videoUrl = in.readString();
        this.videoLdUrl = in.readString();
        this.duration = in.readLong();
        this.pornSuggestion = in.readInt();
        this.isInvalid = in.readInt();
    }

    public static final Parcelable.Creator<ResourcesTask> CREATOR = new Parcelable.Creator<ResourcesTask>() {
        @Override
        public ResourcesTask createFromParcel(Parcel source) {
            return new ResourcesTask(source);
        }

        @Override
        public ResourcesTask[] newArray(int size) {
            return new ResourcesTask[size];
        }
    };
}

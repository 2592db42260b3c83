/*
 * Carries one media resource as a Parcelable so it can travel in Intents or Bundles: identifiers,
 * a file name, image addresses at several sizes, full and low-definition video addresses, an audio
 * address, a duration and an integer porn_suggestion. Unlike the other resource classes here, it
 * has no JSON conversion and no public constructor. An instance comes from CREATOR reading a
 * Parcel, or from code in the same package or a subclass that calls the protected constructor;
 * after that the setters can change any field. The read order in the constructor must stay
 * identical, field by field, to the write order in writeToParcel.
 */
package com.tortadex.lib_base.bean.task_bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ResourceInfo implements Parcelable {
    private String resource_id;
    private String type;
    private String filename;
    private int porn_suggestion;
    private String image_url;
    private String image_thumb_url;
    private String image_thumb_url_360;
    private String video_url;
    private String video_ld_url;
    private int duration;
    private String audio_url;


    /**
     * Reads in the exact order that writeToParcel writes: three strings, an int, five strings, an
     * int, then a string. Adding or moving a field on one side only shifts every later read.
     */
    protected ResourceInfo(Parcel in) {
        resource_id = in.readString();
        type = in.readString();
        filename = in.readString();
        porn_suggestion = in.readInt();
        image_url = in.readString();
        image_thumb_url = in.readString();
        image_thumb_url_360 = in.readString();
        video_url = in.readString();
        video_ld_url = in.readString();
        duration = in.readInt();
        audio_url = in.readString();
    }

    /**
     * The Android framework uses this to rebuild instances, and so does Parcel.readList when it is
     * given this class's loader.
     */
    public static final Creator<ResourceInfo> CREATOR = new Creator<ResourceInfo>() {
        @Override
        public ResourceInfo createFromParcel(Parcel in) {
            return new ResourceInfo(in);
        }

        @Override
        public ResourceInfo[] newArray(int size) {
            return new ResourceInfo[size];
        }
    };

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getPorn_suggestion() {
        return porn_suggestion;
    }

    public void setPorn_suggestion(int porn_suggestion) {
        this.porn_suggestion = porn_suggestion;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_thumb_url() {
        return image_thumb_url;
    }

    public void setImage_thumb_url(String image_thumb_url) {
        this.image_thumb_url = image_thumb_url;
    }

    public String getImage_thumb_url_360() {
        return image_thumb_url_360;
    }

    public void setImage_thumb_url_360(String image_thumb_url_360) {
        this.image_thumb_url_360 = image_thumb_url_360;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_ld_url() {
        return video_ld_url;
    }

    public void setVideo_ld_url(String video_ld_url) {
        this.video_ld_url = video_ld_url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resource_id);
        dest.writeString(type);
        dest.writeString(filename);
        dest.writeInt(porn_suggestion);
        dest.writeString(image_url);
        dest.writeString(image_thumb_url);
        dest.writeString(image_thumb_url_360);
        dest.writeString(video_url);
        dest.writeString(video_ld_url);
        dest.writeInt(duration);
        dest.writeString(audio_url);
    }
}

/*
 * Describes one entry of the global list in ResourcesUserself: ids, a type, a file name, an audio
 * address and a duration. It converts to and from JSON and also crosses Parcels. JsonToModel fills
 * every field with optString or optInt, so a missing key becomes an empty string or 0. ModelToJson
 * writes back only the non-empty fields, and only when resource_id is set.
 */
package com.tortadex.lib_base.bean.task_bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourcesGlobal implements Parcelable {
    /**
     * The fields start as empty strings, so a default instance never holds null. A string that was
     * null when parcelled still comes back null.
     */
    private String resource_id = "";
    private String type = "";
    private String filename = "";
    private String oss_resource_id = "";
    private int duration = 0;
    private String audio_url = "";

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

    public String getOss_resource_id() {
        return oss_resource_id;
    }

    public void setOss_resource_id(String oss_resource_id) {
        this.oss_resource_id = oss_resource_id;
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

    /**
     * A null argument returns an instance with all defaults. optString turns an absent key into an
     * empty string and a non-string value into its string form.
     */
    public static  ResourcesGlobal JsonToModel(JSONObject jsonObject){
        ResourcesGlobal resourcesGlobal = new ResourcesGlobal();
        if(jsonObject != null){
            resourcesGlobal.setAudio_url(jsonObject.optString("audio_url"));
            resourcesGlobal.setDuration(jsonObject.optInt("duration"));
            resourcesGlobal.setOss_resource_id(jsonObject.optString("oss_resource_id"));
            resourcesGlobal.setFilename(jsonObject.optString("filename"));
            resourcesGlobal.setType(jsonObject.optString("type"));
            resourcesGlobal.setResource_id(jsonObject.optString("resource_id"));
        }
        return resourcesGlobal;
    }

    /**
     * Returns an empty object when resource_id is empty, and otherwise leaves out empty strings
     * and a zero duration. Example: id "a1", duration 0 and audio_url "" give
     * {"resource_id":"a1"}.
     */
    public JSONObject ModelToJson(){
        JSONObject mResourcesJson =  new JSONObject();
        if(!TextUtils.isEmpty(resource_id)){
            try {
                mResourcesJson.put("resource_id",resource_id);
                if(!TextUtils.isEmpty(type)){
                    mResourcesJson.put("type",type);
                }
                if(!TextUtils.isEmpty(filename)){
                    mResourcesJson.put("filename",filename);
                }
                if(!TextUtils.isEmpty(oss_resource_id)){
                    mResourcesJson.put("oss_resource_id",oss_resource_id);
                }
                if(duration != 0){
                    mResourcesJson.put("duration",duration);
                }
                if(!TextUtils.isEmpty(audio_url)){
                    mResourcesJson.put("audio_url",audio_url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return mResourcesJson;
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
        dest.writeString(oss_resource_id);
        dest.writeInt(duration);
        dest.writeString(audio_url);
    }

    protected ResourcesGlobal(Parcel in) {
        resource_id = in.readString();
        type = in.readString();
        filename = in.readString();
        oss_resource_id = in.readString();
        duration = in.readInt();
        audio_url = in.readString();
    }

    public ResourcesGlobal() {
    }

    public static final Creator<ResourcesGlobal> CREATOR = new Creator<ResourcesGlobal>() {
        @Override
        public ResourcesGlobal createFromParcel(Parcel in) {
            return new ResourcesGlobal(in);
        }

        @Override
        public ResourcesGlobal[] newArray(int size) {
            return new ResourcesGlobal[size];
        }
    };
}

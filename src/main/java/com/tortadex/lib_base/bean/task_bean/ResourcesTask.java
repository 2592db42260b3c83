/*
 * Represents a resource attached to a task. It holds identifiers, a type, a file name, original,
 * full and thumbnail image addresses, full and low-definition video addresses, a long duration, an
 * integer porn check result and an invalid flag. JsonToModel fills every field from JSON with opt
 * defaults, ModelToJson writes it back, and the Parcel constructor mirrors writeToParcel in a
 * fixed order. ResourcesUserself builds its task list with JsonToModel and serializes it with
 * ModelToJson. The fields are public as well as having setters, so other code can change them
 * directly.
 */
package com.tortadex.lib_base.bean.task_bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourcesTask implements Parcelable {
    /**
     * The strings start empty rather than null, so a default instance gives ModelToJson no null
     * values to check.
     */
    public String resource_id = ""; //资源id
    public String type = "";
    public String filename = ""; //文件名
    public String oss_resource_id = "";
    public String image_url = ""; //图片原图地址
    public String original_url = "";
    public String image_thumb_url = ""; //图片缩略图地址
    public String video_url = "";  //视频原图地址
    public String video_ld_url = "";
    /**
     * Filled from the JSON key of the same name, and ModelToJson always writes it back, even when
     * it is 0.
     */
    public int porn_suggestion = 0; //图片鉴黄结果
    /**
     * Like porn_suggestion, ModelToJson always writes this once resource_id is set, and a missing
     * key reads as 0.
     */
    public int is_invalid = 0; //无效标志位
    /**
     * A long that is read with optLong and parcelled with writeLong, unlike the int duration in
     * ResourceInfo and ResourcesGlobal.
     */
    public long duration = 0L;


    public int getIs_invalid() {
        return is_invalid;
    }

    public void setIs_invalid(int is_invalid) {
        this.is_invalid = is_invalid;
    }

    public int getPorn_suggestion() {
        return porn_suggestion;
    }

    public void setPorn_suggestion(int porn_suggestion) {
        this.porn_suggestion = porn_suggestion;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getVideo_ld_url() {
        return video_ld_url;
    }

    public void setVideo_ld_url(String video_ld_url) {
        this.video_ld_url = video_ld_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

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

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getOriginal_url() {
        return original_url;
    }

    public void setOriginal_url(String original_url) {
        this.original_url = original_url;
    }

    public String getImage_thumb_url() {
        return image_thumb_url;
    }

    public void setImage_thumb_url(String image_thumb_url) {
        this.image_thumb_url = image_thumb_url;
    }

    /**
     * Null input keeps every default. Otherwise an absent key becomes "" for a string and 0 for a
     * number, so the result is never partly null.
     */
    public static ResourcesTask JsonToModel(JSONObject jsonObject){
        ResourcesTask resources = new ResourcesTask();
        if(jsonObject != null){
            resources.setImage_url(jsonObject.optString("image_url"));
            resources.setOriginal_url(jsonObject.optString("original_url"));
            resources.setImage_thumb_url(jsonObject.optString("image_thumb_url"));
            resources.setOss_resource_id(jsonObject.optString("oss_resource_id"));
            resources.setFilename(jsonObject.optString("filename"));
            resources.setType(jsonObject.optString("type"));
            resources.setResource_id(jsonObject.optString("resource_id"));
            resources.setVideo_url(jsonObject.optString("video_url"));
            resources.setVideo_ld_url(jsonObject.optString("video_ld_url"));
            resources.setDuration(jsonObject.optLong("duration"));
            resources.setPorn_suggestion(jsonObject.optInt("porn_suggestion"));
            resources.setIs_invalid(jsonObject.optInt("is_invalid"));
        }
        return resources;
    }

    /**
     * Without a resource_id the result is {}. Otherwise empty strings and a zero duration are
     * skipped, but porn_suggestion and is_invalid are always present. Example: id "t1", image_url
     * "i" and duration 1500 give resource_id, image_url, duration 1500, porn_suggestion 0 and
     * is_invalid 0.
     */
    public JSONObject ModelToJson(){
        JSONObject resources = new JSONObject();
        if(!TextUtils.isEmpty(resource_id)){
            try {
                resources.put("resource_id",resource_id);
                if(!TextUtils.isEmpty(type)){
                    resources.put("type",type);
                }
                if(!TextUtils.isEmpty(filename)){
                    resources.put("filename",filename);
                }
                if(!TextUtils.isEmpty(oss_resource_id)){
                    resources.put("oss_resource_id",oss_resource_id);
                }
                if(!TextUtils.isEmpty(image_thumb_url)){
                    resources.put("image_thumb_url",image_thumb_url);
                }
                if(!TextUtils.isEmpty(original_url)){
                    resources.put("original_url",original_url);
                }
                if(!TextUtils.isEmpty(image_url)){
                    resources.put("image_url",image_url);
                }
                if(!TextUtils.isEmpty(video_url)){
                    resources.put("video_url",video_url);
                }
                if(!TextUtils.isEmpty(video_ld_url)){
                    resources.put("video_ld_url",video_ld_url);
                }
                // A zero duration is omitted, and JsonToModel reads the missing key back as 0, so
                // a round trip keeps the value.
                if(duration != 0){
                    resources.put("duration",duration);
                }
                resources.put("porn_suggestion",porn_suggestion);
                resources.put("is_invalid",is_invalid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resources;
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
        dest.writeString(image_url);
        dest.writeString(original_url);
        dest.writeString(image_thumb_url);
        dest.writeString(video_url);
        dest.writeString(video_ld_url);
        dest.writeLong(duration);
        dest.writeInt(porn_suggestion);
        dest.writeInt(is_invalid);
    }

    public ResourcesTask() {
    }

    protected ResourcesTask(Parcel in) {
        resource_id = in.readString();
        type = in.readString();
        filename = in.readString();
        oss_resource_id = in.readString();
        image_url = in.readString();
        original_url = in.readString();
        image_thumb_url = in.readString();
        video_url = in.readString();
        video_ld_url = in.readString();
        duration = in.readLong();
        porn_suggestion = in.readInt();
        is_invalid = in.readInt();
    }

    public static final Creator<ResourcesTask> CREATOR = new Creator<ResourcesTask>() {
        @Override
        public ResourcesTask createFromParcel(Parcel in) {
            return new ResourcesTask(in);
        }

        @Override
        public ResourcesTask[] newArray(int size) {
            return new ResourcesTask[size];
        }
    };
}

/*
 * Models an official resource, with an id, a file name, thumbnail and full addresses and a type.
 * It converts to and from JSON and is Parcelable. JsonToModel reads every key with optString, and
 * ModelToJson emits only the non-empty fields, or nothing at all when there is no resource_id. The
 * Parcel constructor and writeToParcel share one fixed order of five strings.
 */
package com.tortadex.lib_base.bean.task_bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourcesOffical implements Parcelable {

    /**
     * These have no initializers, so a default-constructed instance holds null strings, and
     * TextUtils.isEmpty treats those the same as empty strings in ModelToJson.
     */
    private  String resource_id;
    private  String filename;
    private  String thumb_url;
    private  String url;
    private  String type;

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Null input returns an instance whose fields are all null, while a non-null object turns
     * absent keys into empty strings, so the two cases differ for any caller that compares against
     * null.
     */
    public static ResourcesOffical JsonToModel(JSONObject jsonObject){
        ResourcesOffical resources = new ResourcesOffical();
        if(jsonObject != null){
            resources.setResource_id(jsonObject.optString("resource_id"));
            resources.setFilename(jsonObject.optString("filename"));
            resources.setThumb_url(jsonObject.optString("thumb_url"));
            resources.setUrl(jsonObject.optString("url"));
            resources.setType(jsonObject.optString("type"));
        }
        return resources;
    }

    /**
     * Example: resource_id "r", url "u" and every other field null give
     * {"resource_id":"r","url":"u"}, and a null or empty resource_id gives {}.
     */
    public JSONObject ModelToJson(){
        JSONObject resources = new JSONObject();
        if(!TextUtils.isEmpty(resource_id)){
            try {
                resources.put("resource_id",resource_id);
                if(!TextUtils.isEmpty(filename)){
                    resources.put("filename",filename);
                }
                if(!TextUtils.isEmpty(thumb_url)){
                    resources.put("thumb_url",thumb_url);
                }
                if(!TextUtils.isEmpty(url)){
                    resources.put("url",url);
                }
                if(!TextUtils.isEmpty(type)){
                    resources.put("type",type);
                }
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
        dest.writeString(filename);
        dest.writeString(thumb_url);
        dest.writeString(url);
        dest.writeString(type);
    }

    public ResourcesOffical() {
    }

    protected ResourcesOffical(Parcel in) {
        resource_id = in.readString();
        filename = in.readString();
        thumb_url = in.readString();
        url = in.readString();
        type = in.readString();
    }

    public static final Creator<ResourcesOffical> CREATOR = new Creator<ResourcesOffical>() {
        @Override
        public ResourcesOffical createFromParcel(Parcel in) {
            return new ResourcesOffical(in);
        }

        @Override
        public ResourcesOffical[] newArray(int size) {
            return new ResourcesOffical[size];
        }
    };
}

/*
 * Holds one resource record (id, file name, thumbnail URL, URL and type). It is filled either from
 * a JSON object by fromJson or from a Parcel through CREATOR. writeToParcel and the Parcel
 * constructor use the same five-string order, so the two must change together.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ResourcesOffical implements Parcelable {
    private String resourceId;
    private String filename;
    private String thumbUrl;
    private String url;
    private String type;

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ResourcesOffical() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the five strings in a fixed order, and the Parcel constructor reads them back in that
     * same order. Any field added here must be added there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resourceId);
        dest.writeString(this.filename);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.url);
        dest.writeString(this.type);
    }

    protected ResourcesOffical(Parcel in) {
        this.resourceId = in.readString();
        this.filename = in.readString();
        this.thumbUrl = in.readString();
        this.url = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<ResourcesOffical> CREATOR = new Parcelable.Creator<ResourcesOffical>() {
        @Override
        public ResourcesOffical createFromParcel(Parcel source) {
            return new ResourcesOffical(source);
        }

        @Override
        public ResourcesOffical[] newArray(int size) {
            return new ResourcesOffical[size];
        }
    };

    /**
     * Always returns an object. For a null input every field stays null; for a non-null input,
     * each missing key becomes an empty string through optString.
     */
    public static ResourcesOffical fromJson(JSONObject jsonObject) {
        ResourcesOffical resourcesOffical = new ResourcesOffical();
        if (jsonObject != null) {
            resourcesOffical.setResourceId(jsonObject.optString("resource_id"));
            resourcesOffical.setFilename(jsonObject.optString("filename"));
            resourcesOffical.setThumbUrl(jsonObject.optString("thumb_url"));
            resourcesOffical.setUrl(jsonObject.optString("url"));
            resourcesOffical.setType(jsonObject.optString("type"));
        }
        return resourcesOffical;
    }
}

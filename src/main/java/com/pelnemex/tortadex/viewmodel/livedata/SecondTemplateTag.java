/*
 * Describes a secondary template tag (id, names, style, priority, enabled flag and a list of fid
 * strings), filled from JSON by fromJson and carried as a Parcel. A fresh instance is an "All" tag
 * with id 0, and it stays that way when the JSON lacks tag_id.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondTemplateTag implements Parcelable {
    public ArrayList<String> fids;
    public int tagId;
    public String tagName;
    public String briefName;
    /**
     * fromJson never reads priority or enabled; they keep their defaults unless assigned directly.
     */
    public int style;
    public int priority;
    public boolean enabled;//是否启用

    public SecondTemplateTag() {
        fids = new ArrayList<>();
        tagId = 0;
        tagName = "All";
        briefName = "All template";
        style = 0;
        priority = 0;
        enabled = false;
    }

    protected SecondTemplateTag(Parcel in) {
        this.fids = in.createStringArrayList();
        this.tagId = in.readInt();
        this.tagName = in.readString();
        this.briefName = in.readString();
        this.style = in.readInt();
        this.priority = in.readInt();
        this.enabled = in.readByte() != 0;
    }

    public static final Creator<SecondTemplateTag> CREATOR = new Creator<SecondTemplateTag>() {
        @Override
        public SecondTemplateTag createFromParcel(Parcel source) {
            return new SecondTemplateTag(source);
        }

        @Override
        public SecondTemplateTag[] newArray(int size) {
            return new SecondTemplateTag[size];
        }
    };

    public int getTagId() {
        return tagId;
    }

    /**
     * Reads only an object that holds tag_id; otherwise it returns false and the defaults stay.
     * Missing name keys give "" and a missing style gives 0. fid values are appended to the
     * existing list, so calling this twice on one instance keeps the first call's entries. A
     * getString failure throws out of the method and leaves the list partly filled.
     */
    public boolean fromJson(JSONObject secondTagObj) throws JSONException {
        if (secondTagObj.has("tag_id")) {
            this.tagId = secondTagObj.optInt("tag_id");
            this.tagName = secondTagObj.optString("tag_name");
            this.briefName = secondTagObj.optString("brief_name");
            this.style = secondTagObj.optInt("style");
            if (secondTagObj.has("fid")) {
                JSONArray fidArray = secondTagObj.optJSONArray("fid");
                if (fidArray != null) {
                    for (int idx = 0; idx < fidArray.length(); idx++) {
                        this.fids.add(fidArray.getString(idx));
                    }
                }
            }
            return true;
        }
        return false;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.fids);
        dest.writeInt(this.tagId);
        dest.writeString(this.tagName);
        dest.writeString(this.briefName);
        dest.writeInt(this.style);
        dest.writeInt(this.priority);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
    }
}

/*
 * Holds the maximum text length for English and Chinese as strings, each defaulting to "20". It
 * maps to the JSON keys "en" and "zh" and also has a Parcel form.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScenesUnitConstraintMaxLength implements Parcelable {
    public String enMaxLength;
    public String zhMaxLength;

    public ScenesUnitConstraintMaxLength() {
        enMaxLength = "20";
        zhMaxLength = "20";
        new HashMap<>();
    }

    protected ScenesUnitConstraintMaxLength(Parcel in) {
        new HashMap<>();
        this.enMaxLength = in.readString();
        this.zhMaxLength = in.readString();
    }

    /**
     * Overwrites both values whenever the object is non-null. optString gives "" for an absent
     * key, so a partial object leaves the other language empty rather than at its default. Returns
     * false only for null, and in that case nothing changes.
     */
    public boolean fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.enMaxLength = jsonObject.optString("en");
            this.zhMaxLength = jsonObject.optString("zh");
            return true;
        }
        return false;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("en", this.enMaxLength);
            object.put("zh", this.zhMaxLength);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.enMaxLength);
        dest.writeString(this.zhMaxLength);
    }

    public static final Creator<ScenesUnitConstraintMaxLength> CREATOR = new Creator<ScenesUnitConstraintMaxLength>() {
        @Override
        public ScenesUnitConstraintMaxLength createFromParcel(Parcel source) {
            return new ScenesUnitConstraintMaxLength(source);
        }

        @Override
        public ScenesUnitConstraintMaxLength[] newArray(int size) {
            return new ScenesUnitConstraintMaxLength[size];
        }
    };
}

/*
 * Wraps a per-language maximum text length for a scene unit. It is read from and written to JSON
 * under "text_max_length" and passed between components as a Parcel.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ScenesUnitConstraint implements Parcelable {
    public ScenesUnitConstraintMaxLength maxLength;

    public ScenesUnitConstraint() {
        maxLength = new ScenesUnitConstraintMaxLength();
    }

    protected ScenesUnitConstraint(Parcel in) {
        this.maxLength = in.readParcelable(ScenesUnitConstraintMaxLength.class.getClassLoader());
    }

    /**
     * Returns false only for a null object. If "text_max_length" is missing or not an object,
     * maxLength falls back to its defaults while true is still returned.
     */
    public boolean fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (!maxLength.fromJson(jsonObject.optJSONObject("text_max_length"))) {
                maxLength = new ScenesUnitConstraintMaxLength();
            }
            return true;
        }
        return false;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("text_max_length",maxLength.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    //判断限制条件是否完整，只要有一种语言的最大限制没有传值，即为不完整
    public boolean isIncomplete() {
        // The lengths are strings, and ScenesUnitConstraintMaxLength.fromJson stores "" for a
        // missing language. So {"text_max_length":{"en":"30"}} makes this true. A missing
        // text_max_length instead resets both lengths to "20" and makes it false.
        return TextUtils.isEmpty(maxLength.enMaxLength) || TextUtils.isEmpty(maxLength.zhMaxLength);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested object is written as one Parcelable, and the Parcel constructor reads it back
        // with its class loader.
        dest.writeParcelable(this.maxLength, flags);
    }

    public static final Creator<ScenesUnitConstraint> CREATOR = new Creator<ScenesUnitConstraint>() {
        @Override
        public ScenesUnitConstraint createFromParcel(Parcel source) {
            return new ScenesUnitConstraint(source);
        }

        @Override
        public ScenesUnitConstraint[] newArray(int size) {
            return new ScenesUnitConstraint[size];
        }
    };
}

/*
 * Stores a type and a value as two strings. The pair can be copied with clone and converted to and
 * from JSONObject, under the keys "type" and "value", or a Parcel.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class UnitAddObject implements Parcelable,Cloneable {
    /**
     * Both fields start empty rather than null, so a bare instance still writes both keys in
     * toJson.
     */
    private String type = "";
    private String value = "";

    public UnitAddObject() {

    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Object.clone copies both references; because Strings are immutable, setters on the copy
     * leave the original unchanged. The class implements Cloneable, so the catch is not reached
     * and a copy is returned.
     */
    @Override
    public Object clone() {
        UnitAddObject copy = null;
        try{
            copy = (UnitAddObject)super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", type);
            obj.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String getValue() {
        return value;
    }

    protected UnitAddObject(Parcel in) {
        type = in.readString();
        value = in.readString();
    }

    public static final Creator<UnitAddObject> CREATOR = new Creator<UnitAddObject>() {
        @Override
        public UnitAddObject createFromParcel(Parcel in) {
            return new UnitAddObject(in);
        }

        @Override
        public UnitAddObject[] newArray(int size) {
            return new UnitAddObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(value);
    }

    /**
     * Null input yields null, not an empty object; missing keys become empty strings through
     * optString.
     */
    public static UnitAddObject fromJson(JSONObject obj) {
        UnitAddObject bean = new UnitAddObject();
        if (obj != null) {
            bean.setType(obj.optString("type"));
            bean.setValue(obj.optString("value"));
            return bean;
        }
        return null;
    }
}

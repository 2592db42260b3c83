/*
 * Carries a maximum text length per language as the strings en and zh, both "20" by default, and
 * converts them to and from JSON and Parcel. Only en and zh take part in JSON and Parcel; the
 * ratio map is in neither.
 */
package com.tortadex.lib_base.bean.unit_bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortadex.lib_base.bean.task_bean.TextLengthItem;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScenesUnitConstraintMaxLength implements Parcelable {
    /**
     * The limits are kept as strings, so JSON holds "20" rather than 20, and readers must parse
     * them.
     */
    public String en="20";
    public String zh="20";
    private HashMap<String,TextLengthItem> ratioConstraintMaxLength=new HashMap<>();

    public ScenesUnitConstraintMaxLength(){

    }

    public JSONObject ToJsonObject(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("en",en);
            jsonObject.put("zh",zh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    public boolean JsonToModel(JSONObject json){
        if(json!=null){
            // optString yields "" for a missing key rather than keeping the default. For example,
            // {"en":"15"} leaves zh as "", so the owning constraint's isEmpty returns true.
            en=json.optString("en");
            zh=json.optString("zh");
            return true;
        }else {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order en then zh must match the read order in the Parcel constructor, or the
        // two values swap.
        dest.writeString(this.en);
        dest.writeString(this.zh);
    }

    protected ScenesUnitConstraintMaxLength(Parcel in) {
        this.en = in.readString();
        this.zh = in.readString();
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

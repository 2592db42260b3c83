/*
 * Holds a pair of strings keyed en and zh, converts them to and from org.json objects, and passes
 * between components either as a Parcelable or through Java serialization.
 */
package com.tortadex.lib_base.bean.task_bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TextLengthItem implements Parcelable , Serializable {
    private String en;
    private String zh;

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getZh() {
        return zh;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    /**
     * A null field is left out of the result, because org.json drops null values.
     */
    public JSONObject ModelToJson(){
        JSONObject jsonObject =  new JSONObject();
        try {
            jsonObject.put("en",en);
            jsonObject.put("zh",zh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Unlike TextFont.JsonToModel, returns null for a null input. A non-null object that lacks a
     * key gives "" for that field.
     */
    public static TextLengthItem JsonToModel(JSONObject jsonObject){
        TextLengthItem textLengthItem = new TextLengthItem();
        if (jsonObject!=null){
            textLengthItem.setEn(jsonObject.optString("en"));
            textLengthItem.setZh(jsonObject.optString("zh"));
            return textLengthItem;
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // en is written before zh, and TextLengthItem(Parcel) reads them back in that same order.
        dest.writeString(this.en);
        dest.writeString(this.zh);
    }

    public TextLengthItem() {
    }

    protected TextLengthItem(Parcel in) {
        this.en = in.readString();
        this.zh = in.readString();
    }

    public static final Parcelable.Creator<TextLengthItem> CREATOR = new Parcelable.Creator<TextLengthItem>() {
        @Override
        public TextLengthItem createFromParcel(Parcel source) {
            return new TextLengthItem(source);
        }

        @Override
        public TextLengthItem[] newArray(int size) {
            return new TextLengthItem[size];
        }
    };
}

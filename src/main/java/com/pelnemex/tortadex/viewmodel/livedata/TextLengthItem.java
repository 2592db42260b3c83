/*
 * Pairs two strings under the keys "en" and "zh" and converts them to and from JSONObject. The
 * pair passes between components either as a Parcel or through Java serialization.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TextLengthItem implements Parcelable, Serializable {
    private String en;
    private String zh;

    /**
     * Returns null for null input rather than an empty item; when an object is given, missing keys
     * become empty strings.
     */
    public static TextLengthItem JsonToModel(JSONObject json) {
        TextLengthItem model = new TextLengthItem();
        if (json != null) {
            model.en = json.optString("en");
            model.zh = json.optString("zh");
            return model;
        }
        return null;
    }

    /**
     * A null field is left out of the output because JSONObject.put drops the key for null, so an
     * item built bare and never set serialises as {}.
     */
    public JSONObject ModelToJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("en", en);
            json.put("zh", zh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getEn() {
        return en;
    }

    public String getZh() {
        return zh;
    }

    public void setEn(String en) {
        this.en =en;

    }
    public void setZh(String zh) {
        this.zh =zh;
    }
    public TextLengthItem() {

    }

    /**
     * Reads en then zh, the order writeToParcel uses.
     */
    protected TextLengthItem(Parcel in) {
        en = in.readString();
        zh = in.readString();
    }

    public static final Creator<TextLengthItem> CREATOR = new Creator<TextLengthItem>() {
        @Override
        public TextLengthItem createFromParcel(Parcel in) {
            return new TextLengthItem(in);
        }

        @Override
        public TextLengthItem[] newArray(int size) {
            return new TextLengthItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(en);
        dest.writeString(zh);
    }
}

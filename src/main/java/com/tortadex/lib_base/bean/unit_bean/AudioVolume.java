/*
 * Stores a main volume and a background-music volume and copies them through JSON, Parcel and
 * clone. ModelToJson and JsonToModel share the keys "volume" and "back_volume", and writeToParcel
 * and the Parcel constructor share one field order.
 */
package com.tortadex.lib_base.bean.unit_bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioVolume implements Parcelable, Cloneable {
    /**
     * A new instance starts at 100, but JsonToModel uses optInt, so JSON without "volume" gives 0,
     * not 100.
     */
    private int volume = 100;
    private int back_volume = 0; // 背景音乐

    public AudioVolume() {
        back_volume = 0;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int vol) {
        this.volume = vol;
    }

    public int getBack_volume() {
        return back_volume;
    }

    public void setBack_volume(int back_vol) {
        this.back_volume = back_vol;
    }

    public JSONObject ModelToJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("volume", volume);
            obj.put("back_volume", back_volume);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Returns null for null input, so callers must check the result before use.
     */
    public static AudioVolume JsonToModel(JSONObject obj) {
        if (obj != null) {
            AudioVolume item = new AudioVolume();
            item.volume = obj.optInt("volume");
            item.back_volume = obj.optInt("back_volume");
            return item;
        } else return null;

    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AudioVolume) {
            AudioVolume item = (AudioVolume) obj;
            // Equal only when both volumes match exactly; subclasses also pass the instanceof
            // test.
            return item.volume == volume && item.back_volume == back_volume;
        } else {
            return false;
        }
    }

    @Override
    public Object clone() {
        AudioVolume item = null;
        try {
            // super.clone() copies both int fields, which is a full copy because there are no
            // references; the class implements Cloneable, so the catch branch and its null result
            // are not reached.
            item = (AudioVolume) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return item;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes volume, then back_volume; the Parcel constructor must read in this same order or
        // the two values swap.
        parcel.writeInt(volume);
        parcel.writeInt(back_volume);
    }

    protected AudioVolume(Parcel in) {

        volume = in.readInt();
        back_volume = in.readInt();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<AudioVolume> CREATOR = new Creator<AudioVolume>() {
        @Override
        public AudioVolume createFromParcel(Parcel in) {
            return new AudioVolume(in);
        }

        @Override
        public AudioVolume[] newArray(int size) {
            return new AudioVolume[size];
        }
    };
}

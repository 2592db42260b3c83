/*
 * Holds a main volume and a background volume, converting to and from JSON and a Parcel and
 * copying itself field by field through clone. equals looks only at volume, so two instances that
 * differ only in backVolume compare equal.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

//音量调节
public class AudioVolume implements Parcelable, Cloneable {
    private int backVolume; //背景音量
    private int volume; //音量

    public static final Creator<AudioVolume> CREATOR = new Creator<AudioVolume>() {
        @Override
        public AudioVolume createFromParcel(Parcel source) {
            return new AudioVolume(source);
        }

        @Override
        public AudioVolume[] newArray(int size) {
            return new AudioVolume[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public AudioVolume() {
        volume = 100;
        backVolume = 0;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public Object clone() {
        // A copy of the two int fields; null only if super.clone throws, which implementing
        // Cloneable rules out.
        Object copy = null;
        try {
            copy = super.clone();    //Object 中的clone()识别出你要复制的是哪一个对象。
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AudioVolume) {
            AudioVolume temp = (AudioVolume) obj;
            return temp.volume == this.volume;
        }
        return false;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("volume", volume);
            json.put("back_volume", backVolume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public int getVolume() {
        return volume;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order, volume then backVolume, must match the Parcel constructor.
        dest.writeInt(this.volume);
        dest.writeInt(this.backVolume);
    }

    /**
     * A null json returns null rather than a default instance. Missing keys give 0 because optInt
     * has no fallback here, so {} yields volume 0, not the constructor's 100.
     */
    public static AudioVolume fromJson(JSONObject json) {
        if (json != null) {
            AudioVolume volume = new AudioVolume();
            volume.volume = json.optInt("volume");
            volume.backVolume = json.optInt("back_volume");
            return volume;
        }
        return null;
    }

    protected AudioVolume(Parcel in) {
        this.volume = in.readInt();
        this.backVolume = in.readInt();
    }
}

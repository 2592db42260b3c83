/*
 * Holds the trim settings for an audio track: start and end times, a fade value, a mute value and
 * a volume that defaults to 100. The same five fields travel three ways: as JSON through fromJson
 * and toJson under snake_case keys, through a Parcel in a fixed order, and as a field copy through
 * clone. muted has no setter and is set only from JSON or a Parcel.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioCrop implements Parcelable, Cloneable {
    private double endTime;
    private int fadeInFadeOut;
    private int muted;
    private double startTime;
    private int volume;

    /**
     * Parcelable requires this creator; it rebuilds instances through the protected Parcel
     * constructor.
     */
    public static final Creator<AudioCrop> CREATOR = new Creator<AudioCrop>() {
        @Override
        public AudioCrop createFromParcel(Parcel source) {
            return new AudioCrop(source);
        }

        @Override
        public AudioCrop[] newArray(int size) {
            return new AudioCrop[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Volume starts at 100 here, so both a fresh instance and fromJson without a volume key get
     * 100; the other fields start at zero.
     */
    public AudioCrop() {
        volume = 100;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public double getStartTime() {
        return startTime;
    }

    public void setEndTime(double endTime) {
        this.endTime = endTime;
    }

    public void setFadeInFadeOut(int fadeInFadeOut) {
        this.fadeInFadeOut = fadeInFadeOut;
    }

    public double getEndTime() {
        return endTime;
    }

    public int getFadeInFadeOut() {
        return fadeInFadeOut;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * A null json gives the defaults. Missing time keys become NaN through optDouble. A missing
     * volume key keeps the constructor's 100.
     */
    public static AudioCrop fromJson(JSONObject json) {
        AudioCrop bean = new AudioCrop();
        if (json != null) {
            bean.endTime = json.optDouble("end_time");
            bean.startTime = json.optDouble("start_time");
            bean.fadeInFadeOut = json.optInt("fade_in_fade_out");
            bean.volume = json.optInt("volume", 100);
            // is_muted is read into muted and is 0 when absent.
            bean.muted = json.optInt("is_muted");
        }
        return bean;
    }

    @Override
    public Object clone() {
        // All fields are primitives, so the copy shares nothing with the original. Null is
        // returned only if super.clone throws, which implementing Cloneable rules out.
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
        if (obj instanceof AudioCrop) {
            AudioCrop temp = (AudioCrop) obj;
            // All five fields must match exactly; times use double ==, so 1.0 and 1.0000001
            // differ.
            return temp.getEndTime() == endTime && temp.getStartTime() == startTime && temp.getVolume() == volume && temp.getFadeInFadeOut() == fadeInFadeOut && temp.getMuted() == muted;

        }
        return false;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // The keys written are the same ones fromJson reads.
            json.put("end_time", endTime);
            json.put("start_time", startTime);
            json.put("fade_in_fade_out", fadeInFadeOut);
            json.put("volume", volume);
            json.put("is_muted", muted);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public int getMuted() {
        return muted;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order endTime, startTime, fadeInFadeOut, volume, muted must match the reads in
        // the Parcel constructor, since Parcel values carry no keys.
        dest.writeDouble(this.endTime);
        dest.writeDouble(this.startTime);
        dest.writeInt(this.fadeInFadeOut);
        dest.writeInt(this.volume);
        dest.writeInt(this.muted);
    }

    /**
     * Reads back in the order writeToParcel wrote; changing one side alone shifts every later
     * value.
     */
    protected AudioCrop(Parcel in) {
        this.endTime = in.readDouble();
        this.startTime = in.readDouble();
        this.fadeInFadeOut = in.readInt();
        this.volume = in.readInt();
        this.muted = in.readInt();
    }

}

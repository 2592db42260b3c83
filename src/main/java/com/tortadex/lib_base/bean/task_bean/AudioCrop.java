/*
 * Audio trim settings (start and end time in seconds, fade flag, volume 0–100 and mute flag)
 * converted to and from org.json objects and Android Parcels, and copied with clone. JsonToModel
 * and ModelToJson share the same five keys. The Parcel constructor and writeToParcel share the
 * same field order.
 */
package com.tortadex.lib_base.bean.task_bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 设置捕捉音频
 */
public class AudioCrop implements Parcelable, Cloneable {

    public AudioCrop() {
    }

    /***
     * 音频结束点，默认是总音频时长秒
     */

    private double end_time;
    /***
     * 音频的开始点，默认是0
     */
    private double start_time;


    /***
     * 是否淡入淡出
     * 打开就是1
     */
    private int fade_in_fade_out = 1;


    /***
     * 音频声音大小 0-100 ,默认100
     */
    private int volume = 100;


    /***
     * 是否静音,0-1
     * 默认为0
     */
    private int is_muted;

    /**
     * Missing keys mostly do not keep the field defaults; volume falls back to 100. optInt gives 0, so
     * fade_in_fade_out becomes 0 rather than 1. optDouble gives NaN for end_time and start_time. A
     * null object returns an instance with the defaults untouched.
     */
    public static AudioCrop JsonToModel(JSONObject jsonObject) {

        AudioCrop audioCrop = new AudioCrop();

        if (jsonObject != null) {
            audioCrop.setEnd_time(jsonObject.optDouble("end_time"));
            audioCrop.setStart_time(jsonObject.optDouble("start_time"));
            audioCrop.setFade_in_fade_out(jsonObject.optInt("fade_in_fade_out"));
            audioCrop.setVolume(jsonObject.optInt("volume", 100));
            audioCrop.setIs_muted(jsonObject.optInt("is_muted"));
        }
        return audioCrop;
    }

    /**
     * Writes the five fields under the keys JsonToModel reads. org.json rejects NaN or infinite
     * doubles, and end_time is put first. A NaN end_time, such as the one JsonToModel leaves when
     * the key is missing, therefore throws at once, and the catch returns an empty object.
     */
    public JSONObject ModelToJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("end_time", this.end_time);
            jsonObject.put("start_time", this.start_time);
            jsonObject.put("fade_in_fade_out", this.fade_in_fade_out);
            jsonObject.put("volume", this.volume);
            jsonObject.put("is_muted", this.is_muted);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Reads end_time, start_time, fade, volume and mute in the order writeToParcel writes them.
     */
    protected AudioCrop(Parcel in) {
        end_time = in.readDouble();
        start_time = in.readDouble();
        fade_in_fade_out = in.readInt();
        volume = in.readInt();
        is_muted = in.readInt();
    }

    public static final Creator<AudioCrop> CREATOR = new Creator<AudioCrop>() {
        @Override
        public AudioCrop createFromParcel(Parcel in) {
            return new AudioCrop(in);
        }

        @Override
        public AudioCrop[] newArray(int size) {
            return new AudioCrop[size];
        }
    };

    public double getEnd_time() {
        return end_time;
    }

    public void setEnd_time(double end_time) {
        this.end_time = end_time;
    }

    public double getStart_time() {
        return start_time;
    }

    public void setStart_time(double start_time) {
        this.start_time = start_time;
    }

    public int getFade_in_fade_out() {
        return fade_in_fade_out;
    }

    public void setFade_in_fade_out(int fade_in_fade_out) {
        this.fade_in_fade_out = fade_in_fade_out;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getIs_muted() {
        return is_muted;
    }

    public void setIs_muted(int is_muted) {
        this.is_muted = is_muted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(end_time);
        dest.writeDouble(start_time);
        dest.writeInt(fade_in_fade_out);
        dest.writeInt(volume);
        dest.writeInt(is_muted);
    }

    /**
     * Compares all five fields with ==. A NaN time never equals itself, so any instance holding
     * one compares unequal, even to an identical copy.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof AudioCrop) {
            AudioCrop audioCrop = (AudioCrop) o;
            if (audioCrop.getEnd_time() == end_time
                    && audioCrop.getStart_time() == start_time
                    && audioCrop.getVolume() == volume
                    && audioCrop.getFade_in_fade_out() == fade_in_fade_out
                    && audioCrop.getIs_muted() == is_muted)
                return true;
            return false;
        }
        return false;
    }

    /**
     * Shallow copy through Object.clone; every field is a primitive, so the copy shares nothing
     * with the original. Because the class implements Cloneable, the null result from the catch
     * path occurs only if that exception is raised.
     */
    @Override
    public Object clone() {
        AudioCrop copy = null;
        try {
            copy = (AudioCrop) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }
}

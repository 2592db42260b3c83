/*
 * Background-audio entry holding a value string, a file name, an integer duration and an
 * AudioCrop, converted to and from JSON and Parcel. The crop is delegated to AudioCrop on each
 * path: JsonToModel always builds one, ModelToJson writes it only when it is present, and the
 * Parcel path nests it as a Parcelable.
 */
package com.tortadex.lib_base.bean.task_bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 背景音乐具体设置
 */
public class CustomAudio implements Parcelable {

    public CustomAudio() {

    }


    //默认空
    private String value = "";
    private String filename;
    private int duration;
    private AudioCrop audio_crop;


    /**
     * Missing keys give empty strings and 0. AudioCrop.JsonToModel returns a default instance for
     * a null object, so for any non-null input audio_crop is set even when its key is absent.
     */
    public static CustomAudio JsonToModel(JSONObject jsonObject) {

        CustomAudio customAudio = new CustomAudio();

        if (jsonObject != null) {
            customAudio.setValue(jsonObject.optString("value"));
            customAudio.setFilename(jsonObject.optString("filename"));
            customAudio.setDuration(jsonObject.optInt("duration"));
            customAudio.setAudio_crop(AudioCrop.JsonToModel(jsonObject.optJSONObject("audio_crop")));
        }
        return customAudio;
    }

    /**
     * Leaves out the audio_crop key when the crop is null. A null filename or value makes put drop
     * that key rather than store a null.
     */
    public JSONObject ModelToJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("value", this.value);
            jsonObject.put("filename", this.filename);
            jsonObject.put("duration", this.duration);
            if (audio_crop != null) {
                jsonObject.put("audio_crop", this.audio_crop.ModelToJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Order matches writeToParcel; readParcelable uses AudioCrop's class loader to find its
     * CREATOR and returns null when a null crop was written.
     */
    protected CustomAudio(Parcel in) {
        value = in.readString();
        filename = in.readString();
        duration = in.readInt();
        audio_crop = in.readParcelable(AudioCrop.class.getClassLoader());
    }

    public static final Creator<CustomAudio> CREATOR = new Creator<CustomAudio>() {
        @Override
        public CustomAudio createFromParcel(Parcel in) {
            return new CustomAudio(in);
        }

        @Override
        public CustomAudio[] newArray(int size) {
            return new CustomAudio[size];
        }
    };

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public AudioCrop getAudio_crop() {
        return audio_crop;
    }

    public void setAudio_crop(AudioCrop audio_crop) {
        this.audio_crop = audio_crop;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(filename);
        dest.writeInt(duration);
        dest.writeParcelable(audio_crop, flags);
    }

    /**
     * Equality depends only on audio_crop, through AudioCrop.equals. Value, filename and duration
     * are ignored, so entries with different files but identical crops are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CustomAudio) {
            CustomAudio customAudio = (CustomAudio) o;
            return customAudio.getAudio_crop() == null ? audio_crop == null : customAudio.getAudio_crop().equals(audio_crop);
        }
        return false;
    }
}

/*
 * Describes an audio file by type value, filename, original duration and an optional AudioCrop. It
 * converts to JSON, nesting the crop under audio_crop only when one is set, and parses back
 * through fromJson. It parcels itself with the crop written as a nested Parcelable. equals
 * compares value, filename and crop, but not duration.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

//写真音频
public class CustomAudio implements Parcelable {
    private String value; //类型
    private String filename; //文件名
    private int duration; //音频文件原始时长
    private AudioCrop audioCrop; //音频剪切
    public static final Creator<CustomAudio> CREATOR = new Creator<CustomAudio>() {
        @Override
        public CustomAudio createFromParcel(Parcel source) {
            return new CustomAudio(source);
        }

        @Override
        public CustomAudio[] newArray(int size) {
            return new CustomAudio[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only value gets a default; filename and audioCrop start as null.
     */
    public CustomAudio() {
        value = "";
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setAudioCrop(AudioCrop audioCrop) {
        this.audioCrop = audioCrop;
    }


    public void setFilename(String audioPath) {
        this.filename = audioPath;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CustomAudio) {
            CustomAudio temp = (CustomAudio) obj;
            // TextUtils.equals treats two nulls as equal. The crop check is null-aware both ways,
            // so a null crop matches only another null crop.
            return TextUtils.equals(temp.value, this.value)
                    && TextUtils.equals(temp.filename, this.filename)
                    && (temp.audioCrop == null ? this.audioCrop == null : temp.audioCrop.equals(this.audioCrop));
        }
        return false;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("value", value);
            json.put("filename", filename);
            json.put("duration", duration);
            if (audioCrop != null) {
                json.put("audio_crop", audioCrop.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public AudioCrop getAudioCrop() {
        return audioCrop;
    }

    public String getFilename() {
        return filename;
    }


    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeString(this.filename);
        dest.writeInt(this.duration);
        // writeParcelable accepts null and records it, so a missing crop comes back as null
        // through readParcelable.
        dest.writeParcelable(this.audioCrop, flags);
    }

    protected CustomAudio(Parcel in) {
        this.value = in.readString();
        this.filename = in.readString();
        this.duration = in.readInt();
        // AudioCrop's class loader is passed so readParcelable can find its CREATOR.
        this.audioCrop = in.readParcelable(AudioCrop.class.getClassLoader());
    }

    public static CustomAudio fromJson(JSONObject json) {
        CustomAudio customAudio = new CustomAudio();
        if(json != null) {
            customAudio.setValue(json.optString("value"));
            customAudio.setFilename(json.optString("filename"));
            customAudio.setDuration(json.optInt("duration"));
            // A missing audio_crop key still yields a crop: optJSONObject returns null, and
            // AudioCrop.fromJson turns null into a default instance with volume 100.
            customAudio.setAudioCrop(AudioCrop.fromJson(json.optJSONObject("audio_crop")));
        }
        return customAudio;
    }
}

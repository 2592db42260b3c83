/*
 * Holds three integer loop settings (how many times to play, how long each play lasts, and a value
 * for combining with images) and moves them through JSON and Android parcels. toJson writes
 * loop_count, loop_duration and loop_combine_images, the same keys fromJson reads, so the values
 * survive a JSON round trip. The fields are package-private, so code in this package may read them
 * directly; only loopDuration has a getter.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 片头片尾相关的数据，都在这里
 */
public class ProjectComposition implements Parcelable {

    int loopCount = 0; // 片头片尾播放次数
    int loopDuration = 0; // 片头片尾每次播放多少时间
    int loopCombineImages = 0; // 循环的时候是否与图片拼多图

    public ProjectComposition() {
    }

    public void setLoopCombineImages(int loopCombineImages) {
        this.loopCombineImages = loopCombineImages;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setLoopDuration(int loopDuration) {
        this.loopDuration = loopDuration;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // e.g. loopCount 2 and loopDuration 3 with no combine value produce
            // {"loop_count":2,"loop_duration":3,"loop_combine_images":0}.
            json.put("loop_count", loopCount);
            json.put("loop_duration", loopDuration);
            json.put("loop_combine_images", loopCombineImages);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public int getLoopDuration() {
        return loopDuration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in ProjectComposition(Parcel).
        dest.writeInt(loopCount);
        dest.writeInt(loopDuration);
        dest.writeInt(loopCombineImages);
    }

    protected ProjectComposition(Parcel in) {
        loopCount = in.readInt();
        loopDuration = in.readInt();
        loopCombineImages = in.readInt();
    }

    public static final Creator<ProjectComposition> CREATOR = new Creator<ProjectComposition>() {
        @Override
        public ProjectComposition createFromParcel(Parcel in) {
            return new ProjectComposition(in);
        }

        @Override
        public ProjectComposition[] newArray(int size) {
            return new ProjectComposition[size];
        }
    };

    public static ProjectComposition fromJson(JSONObject json) {
        ProjectComposition projectComposition = new ProjectComposition();
        // A null json still returns a new instance with all three values at 0, and any missing key
        // also becomes 0 through optInt.
        if (json != null) {
            projectComposition.setLoopCount(json.optInt("loop_count"));
            projectComposition.setLoopDuration(json.optInt("loop_duration"));
            projectComposition.setLoopCombineImages(json.optInt("loop_combine_images"));
        } else {
            return projectComposition;
        }
        return projectComposition;
    }
}

/*
 * Loop and timing settings for a composition: loop count, per-image duration, image-combine loop
 * count and text-card duration. The values travel as JSON through ToJsonObject and JsonToModel,
 * and between components as a Parcel. Both paths carry the same four ints in the same order.
 */
package com.tortadex.lib_base.bean.task_bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectComposition implements Parcelable {

    public ProjectComposition() {

    }

    /**
     * Reads the four ints in the order writeToParcel writes them.
     */
    protected ProjectComposition(Parcel in) {
        loop_count = in.readInt();
        loop_duration = in.readInt();
        loop_combine_images = in.readInt();
        loop_duration_textcard = in.readInt();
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

    /***
     * 循环播放视频次数
     */
    int loop_count = 0;
    /***
     * 每张图片时长
     */
    int loop_duration = 0;
    /***
     * 合并图片循环次数
     */
    int loop_combine_images = 0;

    /***
     * 文字卡片时长
     */
    private int loop_duration_textcard = 3;

    public int getLoop_count() {
        return loop_count;
    }

    public void setLoop_count(int loop_count) {
        this.loop_count = loop_count;
    }

    public int getLoop_duration() {
        return loop_duration;
    }

    public void setLoop_duration(int loop_duration) {
        this.loop_duration = loop_duration;
    }

    public int getLoop_combine_images() {
        return loop_combine_images;
    }

    public void setLoop_combine_images(int loop_combine_images) {
        this.loop_combine_images = loop_combine_images;
    }

    public int getLoop_duration_textcard() {
        return loop_duration_textcard;
    }

    public void setLoop_duration_textcard(int loop_duration_textcard) {
        this.loop_duration_textcard = loop_duration_textcard;
    }

    /***
     * 转化成json
     */

    public JSONObject ToJsonObject() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("loop_count", this.loop_count);
            jsonObject.put("loop_duration", this.loop_duration);
            jsonObject.put("loop_combine_images", this.loop_combine_images);
            jsonObject.put("loop_duration_textcard", this.loop_duration_textcard);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public static ProjectComposition JsonToModel(JSONObject jsonObject) {

        ProjectComposition projectComposition = new ProjectComposition();

        if (jsonObject != null) {
            projectComposition.setLoop_count(jsonObject.optInt("loop_count"));
            projectComposition.setLoop_duration(jsonObject.optInt("loop_duration"));
            projectComposition.setLoop_combine_images(jsonObject.optInt("loop_combine_images"));
            // optInt gives 0 for a missing key, so an object without loop_duration_textcard
            // replaces the default 3 with 0. Only a null object keeps 3.
            projectComposition.setLoop_duration_textcard(jsonObject.optInt("loop_duration_textcard"));

        }

        return projectComposition;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; any swap shifts every later value.
        dest.writeInt(loop_count);
        dest.writeInt(loop_duration);
        dest.writeInt(loop_combine_images);
        dest.writeInt(loop_duration_textcard);
    }
}

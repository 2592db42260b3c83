/*
 * Holds a scene name, a colour string such as "#4a90e2" and an int style. It is passed between
 * Android components as a Parcelable and can be copied with clone.
 */
package com.pelnemex.tortadex.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 场景信息
 */
public class SceneDetailBean implements Parcelable,Cloneable {

    /**
     * scene : 牛仔
     * scene_color : #4a90e2
     * scene_style : 2
     */
    @Override
    public Object clone() {
        // Object.clone copies all three fields shallowly, which is a full copy here because the
        // two Strings are immutable and the style is a primitive. Since the class implements
        // Cloneable, the catch never runs and null is never returned.
        SceneDetailBean copy = null;
        try {
            copy = (SceneDetailBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }
    private String scene;
    private String scene_color;
    private int scene_style;

    public String getScene() {
        return scene;
    }

    public String getScene_color() {
        return scene_color;
    }

    public int getScene_style() {
        return scene_style;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setScene_color(String scene_color) {
        this.scene_color = scene_color;
    }

    public void setScene_style(int scene_style) {
        this.scene_style = scene_style;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order string, string, int must match the reads in the Parcel constructor, or
        // the values shift into the wrong fields.
        dest.writeString(this.scene);
        dest.writeString(this.scene_color);
        dest.writeInt(this.scene_style);
    }

    public SceneDetailBean() {
    }

    protected SceneDetailBean(Parcel in) {
        this.scene = in.readString();
        this.scene_color = in.readString();
        this.scene_style = in.readInt();
    }

    public static final Parcelable.Creator<SceneDetailBean> CREATOR = new Parcelable.Creator<SceneDetailBean>() {
        @Override
        public SceneDetailBean createFromParcel(Parcel source) {
            return new SceneDetailBean(source);
        }

        @Override
        public SceneDetailBean[] newArray(int size) {
            return new SceneDetailBean[size];
        }
    };
}

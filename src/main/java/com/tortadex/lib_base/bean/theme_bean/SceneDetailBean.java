/*
 * Holds one scene entry of a template (a scene string, a color string and an integer style) so it
 * can be passed between Android components as a Parcelable or copied with clone. The Parcel
 * constructor reads the three fields in exactly the order writeToParcel writes them.
 */
package com.tortadex.lib_base.bean.theme_bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneDetailBean implements Parcelable,Cloneable {

    private String scene;
    private String scene_color;
    private int scene_style;

    public SceneDetailBean(){}

    /**
     * Reached through CREATOR; reading in any order other than writeToParcel's would shift values
     * into the wrong fields.
     */
    protected SceneDetailBean(Parcel in) {
        scene = in.readString();
        scene_color = in.readString();
        scene_style = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scene);
        dest.writeString(scene_color);
        dest.writeInt(scene_style);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SceneDetailBean> CREATOR = new Creator<SceneDetailBean>() {
        @Override
        public SceneDetailBean createFromParcel(Parcel in) {
            return new SceneDetailBean(in);
        }

        @Override
        public SceneDetailBean[] newArray(int size) {
            return new SceneDetailBean[size];
        }
    };

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScene_color() {
        return scene_color;
    }

    public void setScene_color(String scene_color) {
        this.scene_color = scene_color;
    }

    public int getScene_style() {
        return scene_style;
    }

    public void setScene_style(int scene_style) {
        this.scene_style = scene_style;
    }

    @Override
    public Object clone() {
        SceneDetailBean copy = null;
        try {
            copy = (SceneDetailBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }
}

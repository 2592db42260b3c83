/*
 * Holds one audio item's url, title, oss_id, fade setting and volume levels, plus a background url
 * and volume, and passes the item between Android components as a Parcelable. Objects come from
 * one of two public constructors or are rebuilt from a Parcel through CREATOR, which reads the
 * fields in the order writeToParcel writes them.
 */
package com.tortadex.lib_base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioInfoBean implements Parcelable {
    private String title = "default";
    private String url;
    /**
     * fade_in_fade_out 0 and volume 100 are what the three-argument constructor leaves in place.
     */
    private int fade_in_fade_out = 0;
    private int volume = 100;
    private int bgVolume = 100;
    private String bgUrl = "http://ip.h5.rh01.sycdn.kuwo.cn/71e558a4a93b12620f2f364fe8592364/60e2a09e/resource/n3/25/14/708889403.mp3";

    private String oss_id;

    public String getOss_id() {
        return oss_id;
    }

    public void setOss_id(String oss_id) {
        this.oss_id = oss_id;
    }

    /**
     * Sets only url, title and oss_id; fade, volume and the background fields keep their initial
     * values.
     */
    public AudioInfoBean(String url, String title, String oss_id) {
        this.url = url;
        this.title = title;
        this.oss_id = oss_id;
    }

    protected AudioInfoBean(Parcel in) {
        // Read order must match writeToParcel exactly: url, title, fade value, volume, oss_id.
        // Swapping the two string reads would silently swap url and title.
        url = in.readString();
        title = in.readString();
        fade_in_fade_out = in.readInt();
        volume = in.readInt();
        oss_id = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AudioInfoBean(String url, String title, int fade_in_fade_out, int volume, String oss_id) {
        this.url = url;
        this.title = title;
        this.fade_in_fade_out = fade_in_fade_out;
        this.volume = volume;
        this.oss_id = oss_id;
    }

    public int getBgVolume() {
        return bgVolume;
    }

    public void setBgVolume(int bgVolume) {
        this.bgVolume = bgVolume;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // bgVolume and bgUrl are not part of the parcel, so an object rebuilt from it holds their
        // initial values, not ones set before parceling.
        dest.writeString(url);
        dest.writeString(title);
        dest.writeInt(fade_in_fade_out);
        dest.writeInt(volume);
        dest.writeString(oss_id);
    }

    public static final Creator<AudioInfoBean> CREATOR = new Creator<AudioInfoBean>() {
        @Override
        public AudioInfoBean createFromParcel(Parcel in) {
            return new AudioInfoBean(in);
        }

        @Override
        public AudioInfoBean[] newArray(int size) {
            return new AudioInfoBean[size];
        }
    };
}

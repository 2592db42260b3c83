/*
 * Carries one track's details and passes them between components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order, and CREATOR links them
 * for the framework. Equality is keyed on music_oss_id alone, so list lookups such as contains or
 * indexOf match tracks by id.
 */
package com.tortadex.module_main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicDetailModel implements Parcelable {
    /**
     * Defaults to 0 and is parceled as the last int, after music_status.
     */
    private int bDefault_music = 0;

    public int getbDefault_music() {
        return bDefault_music;
    }

    public void setbDefault_music(int bDefault_music) {
        this.bDefault_music = bDefault_music;
    }

    /**
     * title starts empty and author starts as the placeholder "singer", so a model built with the
     * no-arg constructor has non-null values for both.
     */
    private String title = "";
    private String author = "singer";

    private int tag_id;
    private String music_oss_id;
    private long duration;
    private String music_url;
    private String image_url;
    private int music_status = 0;
    /**
     * daoBean is not written to the parcel, so a copy rebuilt from a Parcel has daoBean null.
     */
    private MusicDaoBean daoBean;

    /**
     * Holds a single float value that is set and read through its accessors; it is not Parcelable.
     */
    public static class MusicDaoBean {
        private float current_value;

        public float getCurrent_value() {
            return current_value;
        }

        public void setCurrent_value(float current_value) {
            this.current_value = current_value;
        }
    }

    public String getAuthor() {
        return author;
    }

    public MusicDaoBean getDaoBean() {
        return daoBean;
    }

    public long getDuration() {
        return duration;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getMusic_oss_id() {
        return music_oss_id;
    }

    public int getMusic_status() {
        return music_status;
    }

    public String getMusic_url() {
        return music_url;
    }

    public int getTag_id() {
        return tag_id;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDaoBean(MusicDaoBean daoBean) {
        this.daoBean = daoBean;
    }

    /**
     * The setter takes an int while the field and getter are long, so values above
     * Integer.MAX_VALUE cannot be set here; the Parcel constructor still restores a full long.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setMusic_oss_id(String music_oss_id) {
        this.music_oss_id = music_oss_id;
    }

    public void setMusic_status(int music_status) {
        this.music_status = music_status;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on music_oss_id. A model is equal to itself, and two distinct
        // models with null ids are not equal.
        if (obj instanceof MusicDetailModel) {
            MusicDetailModel detail = (MusicDetailModel) obj;
            return detail == this
                    || (music_oss_id != null && music_oss_id.equals(detail.getMusic_oss_id()));
        }
        return false;
    }

    public MusicDetailModel() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the wire order: title, author, tag_id, music_oss_id, duration, music_url,
        // image_url, music_status, bDefault_music. A new field must go at the same position in
        // both methods.
        dest.writeString(this.title);
        dest.writeString(this.author);
        dest.writeInt(this.tag_id);
        dest.writeString(this.music_oss_id);
        dest.writeLong(this.duration);
        dest.writeString(this.music_url);
        dest.writeString(this.image_url);
        dest.writeInt(this.music_status);
        dest.writeInt(this.bDefault_music);
    }

    protected MusicDetailModel(Parcel in) {
        this.title = in.readString();
        this.author = in.readString();
        this.tag_id = in.readInt();
        this.music_oss_id = in.readString();
        this.duration = in.readLong();
        this.music_url = in.readString();
        this.image_url = in.readString();
        this.music_status = in.readInt();
        this.bDefault_music = in.readInt();
    }

    /**
     * The framework uses this to rebuild single instances and arrays when reading a parcel.
     */
    public static final Creator<MusicDetailModel> CREATOR = new Creator<MusicDetailModel>() {
        @Override
        public MusicDetailModel createFromParcel(Parcel source) {
            return new MusicDetailModel(source);
        }

        @Override
        public MusicDetailModel[] newArray(int size) {
            return new MusicDetailModel[size];
        }
    };
}

/*
 * Holds one music track's title, author, tag, OSS id, duration, URLs, default flag and playback
 * status, and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order. The nested MusicDaoBean playback holder is never
 * written, so it is null after unparceling. equals and hashCode rest on music_oss_id alone, so in
 * sets and maps two tracks with the same id count as one.
 */
package com.tortadex.lib_base.bean.music_bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicDetailModel implements Parcelable {

    /**
     * 音乐标题，搜索出的单曲
     */
    private String title = "";
    /***
     * 作者
     */
    private String author = "singer";
    /***
     * 选择标签
     */
    private int tag_id;
    /***
     * 音乐ossId
     */
    private String music_oss_id;
    /***
     * 音乐时长
     */
    private long duration;
    /***
     * 音乐网络路径
     */
    private String music_url;
    /***
     * 音乐图片
     */
    private String image_url;
    /***
     * 是否是默认音乐
     */
    private int bDefault_music = 0;


    /***
     * 音乐控制状态
     */
    private int music_status = 0;


    /**
     * 当前音乐的控制信息
     */
    private MusicDaoBean daoBean;

    public MusicDetailModel() {

    }

    /**
     * Reads values in exactly the order writeToParcel wrote them, with music_status before
     * bDefault_music; swapping any read would shift every later value. daoBean stays null.
     */
    protected MusicDetailModel(Parcel in) {
        title = in.readString();
        author = in.readString();
        tag_id = in.readInt();
        music_oss_id = in.readString();
        duration = in.readLong();
        music_url = in.readString();
        image_url = in.readString();
        music_status = in.readInt();
        bDefault_music = in.readInt();
    }

    /**
     * Factory used when a Parcel is read back; it delegates to the protected Parcel constructor.
     */
    public static final Creator<MusicDetailModel> CREATOR = new Creator<MusicDetailModel>() {
        @Override
        public MusicDetailModel createFromParcel(Parcel in) {
            return new MusicDetailModel(in);
        }

        @Override
        public MusicDetailModel[] newArray(int size) {
            return new MusicDetailModel[size];
        }
    };

    public int getMusic_status() {
        return music_status;
    }

    public void setMusic_status(int music_status) {
        this.music_status = music_status;
    }

    public MusicDaoBean getDaoBean() {
        return daoBean;
    }

    public void setDaoBean(MusicDaoBean daoBean) {
        this.daoBean = daoBean;
    }

    /**
     * Nested holder for the playback bar value, attached through setDaoBean and kept only in
     * memory, because it is not parceled.
     */
    public static class MusicDaoBean {
        /**
         * 音乐播放当前bar
         */
        private float current_value;

        public float getCurrent_value() {
            return current_value;
        }

        public void setCurrent_value(float current_value) {
            this.current_value = current_value;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getTag_id() {
        return tag_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public String getMusic_oss_id() {
        return music_oss_id;
    }

    public void setMusic_oss_id(String music_oss_id) {
        this.music_oss_id = music_oss_id;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Takes an int although the field is a long, so values above Integer.MAX_VALUE cannot be set
     * here, while the Parcel path still reads a full long.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getMusic_url() {
        return music_url;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getbDefault_music() {
        return bDefault_music;
    }

    public void setbDefault_music(int bDefault_music) {
        this.bDefault_music = bDefault_music;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must mirror the Parcel constructor; daoBean is left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(author);
        dest.writeInt(tag_id);
        dest.writeString(music_oss_id);
        dest.writeLong(duration);
        dest.writeString(music_url);
        dest.writeString(image_url);
        dest.writeInt(music_status);
        dest.writeInt(bDefault_music);
    }

    /**
     * Compares only music_oss_id, and two null ids count as equal. Title, status and the other
     * fields are ignored, so copies that differ in those still match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MusicDetailModel) {
            MusicDetailModel other = (MusicDetailModel) obj;
            return this.music_oss_id == null ? other.getMusic_oss_id() == null
                    : this.music_oss_id.equals(other.getMusic_oss_id());
        }
        return false;
    }

    /**
     * Hashes the same single field that equals compares, returning 0 for a null id, which keeps it
     * consistent with equals.
     */
    @Override
    public int hashCode() {
        return music_oss_id == null ? 0 : music_oss_id.hashCode();
    }
}

/*
 * Carries a tag string and two int tag ids across Android components as a Parcelable, and can be
 * shallow-copied through clone.
 */
package com.pelnemex.tortadex.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 标签名字,标签id
 */
public class TagNameBean implements Parcelable, Cloneable {


    private int first_tag_id;
    private int secend_tag_id;
    private String tag;

    public int getFirst_tag_id() {
        return first_tag_id;
    }

    public int getSecend_tag_id() {
        return secend_tag_id;
    }

    public String getTag() {
        return tag;
    }

    public void setFirst_tag_id(int first_tag_id) {
        this.first_tag_id = first_tag_id;
    }

    public void setSecend_tag_id(int secend_tag_id) {
        this.secend_tag_id = secend_tag_id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes int, int, string, and the Parcel constructor reads in the same order. Both must
        // change together, or the ids and tag are read into the wrong fields.
        dest.writeInt(this.first_tag_id);
        dest.writeInt(this.secend_tag_id);
        dest.writeString(this.tag);
    }

    public TagNameBean() {
    }

    protected TagNameBean(Parcel in) {
        this.first_tag_id = in.readInt();
        this.secend_tag_id = in.readInt();
        this.tag = in.readString();
    }

    public static final Creator<TagNameBean> CREATOR = new Creator<TagNameBean>() {
        @Override
        public TagNameBean createFromParcel(Parcel source) {
            return new TagNameBean(source);
        }

        @Override
        public TagNameBean[] newArray(int size) {
            return new TagNameBean[size];
        }
    };

    @Override
    public Object clone() {
        // super.clone copies the two ints and the String reference, which is a complete copy since
        // Strings are immutable. The class implements Cloneable, so the catch is not reached and
        // null is not returned.
        TagNameBean copy = null;
        try {
            copy = (TagNameBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }
}

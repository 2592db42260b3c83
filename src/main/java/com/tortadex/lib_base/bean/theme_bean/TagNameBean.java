/*
 * Carries one tab tag of a template, which is two integer tag ids plus the tag text, so it can
 * cross component boundaries as a Parcelable or be duplicated with clone. Fields go into the
 * Parcel as int, int, String and come back out in that same order.
 */
package com.tortadex.lib_base.bean.theme_bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TagNameBean implements Parcelable,Cloneable {
    private int first_tag_id;
    private int secend_tag_id;
    private String tag;

    /**
     * Reads in the same order writeToParcel writes. CREATOR is the caller shown.
     */
    protected TagNameBean(Parcel in){
        first_tag_id = in.readInt();
        secend_tag_id = in.readInt();
        tag = in.readString();
    }
    public  TagNameBean(){

    }

    public int getFirst_tag_id() {
        return first_tag_id;
    }

    public void setFirst_tag_id(int first_tag_id) {
        this.first_tag_id = first_tag_id;
    }

    public int getSecend_tag_id() {
        return secend_tag_id;
    }

    public void setSecend_tag_id(int secend_tag_id) {
        this.secend_tag_id = secend_tag_id;
    }

    public String getTag() {
        return tag;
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
        dest.writeInt(first_tag_id);
        dest.writeInt(secend_tag_id);
        dest.writeString(tag);
    }

    public static final Creator<TagNameBean> CREATOR = new Creator<TagNameBean>() {
        @Override
        public TagNameBean createFromParcel(Parcel in) {
            return new TagNameBean(in);
        }

        @Override
        public TagNameBean[] newArray(int size) {
            return new TagNameBean[size];
        }
    };
    @Override
    public Object clone() {
        TagNameBean copy = null;
        try {
            copy = (TagNameBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

}

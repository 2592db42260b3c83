/*
 * Holds one download option's quality level, output type, paid and rendered values and two coin
 * prices, and is parceled as an element of DownloadDetailBean's list. Only the Parcel constructor
 * is shown, so CREATOR is how objects are built here. Reading and writing follow the same fixed
 * order of six fields.
 */
package com.tortadex.lib_base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadInfo implements Parcelable {
    private int quality_level;

    private String output_type;

    /**
     * is_paid, and is_rendered below, are plain ints; the code assigns no meaning to particular
     * values.
     */
    private int is_paid;

    private int mv_coin_price;

    private int original_mv_coin_price;

    private int is_rendered;

    protected DownloadInfo(Parcel in) {
        // Five ints and one string in a fixed order, the string second. Adding a field means
        // changing this constructor and writeToParcel in step.
        quality_level = in.readInt();
        output_type = in.readString();
        is_paid = in.readInt();
        mv_coin_price = in.readInt();
        original_mv_coin_price = in.readInt();
        is_rendered = in.readInt();
    }

    public int getQuality_level() {
        return quality_level;
    }

    public void setQuality_level(int quality_level) {
        this.quality_level = quality_level;
    }

    public String getOutput_type() {
        return output_type;
    }

    public void setOutput_type(String output_type) {
        this.output_type = output_type;
    }

    public int getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }

    public int getMv_coin_price() {
        return mv_coin_price;
    }

    public void setMv_coin_price(int mv_coin_price) {
        this.mv_coin_price = mv_coin_price;
    }

    public int getOriginal_mv_coin_price() {
        return original_mv_coin_price;
    }

    public void setOriginal_mv_coin_price(int original_mv_coin_price) {
        this.original_mv_coin_price = original_mv_coin_price;
    }

    public int getIs_rendered() {
        return is_rendered;
    }

    public void setIs_rendered(int is_rendered) {
        this.is_rendered = is_rendered;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the constructor's read order field for field.
        dest.writeInt(quality_level);
        dest.writeString(output_type);
        dest.writeInt(is_paid);
        dest.writeInt(mv_coin_price);
        dest.writeInt(original_mv_coin_price);
        dest.writeInt(is_rendered);
    }

    /**
     * DownloadDetailBean's createTypedArrayList calls createFromParcel through this field once per
     * list element.
     */
    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}

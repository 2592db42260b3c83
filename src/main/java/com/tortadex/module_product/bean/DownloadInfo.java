/*
 * Parcelable holder for one download option. It holds a quality level, an output type string, a
 * paid flag, a current and an original coin price, and a rendered flag. All fields are ints except
 * the output type. writeToParcel and the Parcel constructor handle the six fields in the same
 * order. Adding, removing or reordering a field means changing both together.
 */
package com.tortadex.module_product.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadInfo implements Parcelable {





    private int quality_level;

    private String output_type;

    /**
     * Kept as an int flag all the way through the getter and the parcel.
     */
    private int is_paid;

    private int mv_coin_price;

    /**
     * Stored next to mv_coin_price; nothing here derives one price from the other.
     */
    private int original_mv_coin_price;

    private int is_rendered;

    /**
     * Reads the fields in the exact order writeToParcel writes them: int, string, then four ints.
     */
    protected DownloadInfo(Parcel in) {
        quality_level = in.readInt();
        // readString returns null if null was written, so output_type can be null after a round
        // trip.
        output_type = in.readString();
        is_paid = in.readInt();
        mv_coin_price = in.readInt();
        original_mv_coin_price = in.readInt();
        is_rendered = in.readInt();
    }


    /**
     * DownloadDetailBean passes this CREATOR to createTypedArrayList to rebuild its list.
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

    public int getIs_paid() {
        return is_paid;
    }

    public int getIs_rendered() {
        return is_rendered;
    }

    public int getMv_coin_price() {
        return mv_coin_price;
    }

    public int getOriginal_mv_coin_price() {
        return original_mv_coin_price;
    }

    public String getOutput_type() {
        return output_type;
    }

    public int getQuality_level() {
        return quality_level;
    }

    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }

    public void setIs_rendered(int is_rendered) {
        this.is_rendered = is_rendered;
    }

    public void setMv_coin_price(int mv_coin_price) {
        this.mv_coin_price = mv_coin_price;
    }

    public void setOriginal_mv_coin_price(int original_mv_coin_price) {
        this.original_mv_coin_price = original_mv_coin_price;
    }

    public void setOutput_type(String output_type) {
        this.output_type = output_type;
    }

    public void setQuality_level(int quality_level) {
        this.quality_level = quality_level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must stay in step with the Parcel constructor above.
        parcel.writeInt(quality_level);
        parcel.writeString(output_type);
        parcel.writeInt(is_paid);
        parcel.writeInt(mv_coin_price);
        parcel.writeInt(original_mv_coin_price);
        parcel.writeInt(is_rendered);
    }
}

/*
 * Parcelable holder for a user's VIP flag, a VIP expiry value and a download limit; it is nested
 * inside DownloadDetailBean. The boolean is written as a byte and read back by comparing it with
 * zero. The two ints follow in the same order on both sides.
 */
package com.tortadex.module_product.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoBean  implements Parcelable {

    private boolean is_vip;
    /**
     * Kept as a plain int; no unit or conversion is applied here.
     */
    private int vip_expired_at;
    private int down_limit_num;

    protected UserInfoBean(Parcel in) {
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        is_vip = in.readByte() != 0;
        vip_expired_at = in.readInt();
        down_limit_num = in.readInt();
    }

    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel in) {
            return new UserInfoBean(in);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };

    public int getDown_limit_num() {
        return down_limit_num;
    }

    public int getVip_expired_at() {
        return vip_expired_at;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public void setDown_limit_num(int down_limit_num) {
        this.down_limit_num = down_limit_num;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public void setVip_expired_at(int vip_expired_at) {
        this.vip_expired_at = vip_expired_at;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parcel has no plain boolean write here, so true becomes 1 and false becomes 0.
        parcel.writeByte((byte) (is_vip ? 1 : 0));
        parcel.writeInt(vip_expired_at);
        parcel.writeInt(down_limit_num);
    }
}

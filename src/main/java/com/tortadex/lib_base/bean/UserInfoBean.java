/*
 * Holds a VIP flag, a VIP expiry int and a download limit count, and is parceled nested inside
 * DownloadDetailBean. Only the Parcel constructor is shown, so objects here come from CREATOR.
 */
package com.tortadex.lib_base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoBean implements Parcelable {
    private boolean is_vip;

    private int vip_expired_at;

    private int down_limit_num;

    protected UserInfoBean(Parcel in) {
        // Any non-zero byte reads as true. writeToParcel writes only 1 or 0, so the flag survives
        // a round trip unchanged.
        is_vip = in.readByte() != 0;
        vip_expired_at = in.readInt();
        down_limit_num = in.readInt();
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public int getVip_expired_at() {
        return vip_expired_at;
    }

    public void setVip_expired_at(int vip_expired_at) {
        this.vip_expired_at = vip_expired_at;
    }

    public int getDown_limit_num() {
        return down_limit_num;
    }

    public void setDown_limit_num(int down_limit_num) {
        this.down_limit_num = down_limit_num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes as one byte, then the two ints, in the order the constructor reads them.
        dest.writeByte((byte) (is_vip ? 1 : 0));
        dest.writeInt(vip_expired_at);
        dest.writeInt(down_limit_num);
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
}

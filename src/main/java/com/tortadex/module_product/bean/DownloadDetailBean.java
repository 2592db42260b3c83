/*
 * Parcelable holder for download details: a free flag stored as an int, a nested UserInfoBean and
 * a list of DownloadInfo. The Parcel constructor and writeToParcel use the same order: int, then
 * parcelable, then typed list. Changing one without the other mixes up the fields when the object
 * is rebuilt.
 */
package com.tortadex.module_product.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DownloadDetailBean implements Parcelable {


    /**
     * An int rather than a boolean; no value is interpreted here.
     */
    private int theme_is_free;
    private UserInfoBean user_info;
    private List<DownloadInfo> download_info;

    /**
     * This is the only constructor, and it is protected, so outside code gets instances through
     * CREATOR.
     */
    protected DownloadDetailBean(Parcel in) {
        theme_is_free = in.readInt();
        // UserInfoBean's class loader is passed so the nested parcelable can be found when it is
        // read back.
        user_info = in.readParcelable(UserInfoBean.class.getClassLoader());
        // Builds a new list from DownloadInfo.CREATOR; a list written as null comes back as null.
        download_info = in.createTypedArrayList(DownloadInfo.CREATOR);
    }

    public static final Creator<DownloadDetailBean> CREATOR = new Creator<DownloadDetailBean>() {
        @Override
        public DownloadDetailBean createFromParcel(Parcel in) {
            return new DownloadDetailBean(in);
        }

        @Override
        public DownloadDetailBean[] newArray(int size) {
            return new DownloadDetailBean[size];
        }
    };

    public List<DownloadInfo> getDownload_info() {
        return download_info;
    }

    public int getTheme_is_free() {
        return theme_is_free;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setDownload_info(List<DownloadInfo> download_info) {
        this.download_info = download_info;
    }

    public void setTheme_is_free(int theme_is_free) {
        this.theme_is_free = theme_is_free;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(theme_is_free);
        // The flags are passed through so the nested object is written under the same conditions.
        parcel.writeParcelable(user_info,i);
        parcel.writeTypedList(download_info);
    }
}

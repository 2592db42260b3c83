/*
 * Groups a free-theme int, a UserInfoBean and a list of DownloadInfo entries, and passes them
 * between components as one Parcelable. The only constructor shown reads a Parcel, so here
 * instances come from CREATOR.
 */
package com.tortadex.lib_base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DownloadDetailBean implements Parcelable {
    private int theme_is_free;

    private UserInfoBean user_info;

    private List<DownloadInfo> download_info;

    protected DownloadDetailBean(Parcel in) {
        theme_is_free = in.readInt();
        // writeParcelable stores the nested object's class name. readParcelable needs a class
        // loader that can load that class before it can find its CREATOR.
        user_info = in.readParcelable(UserInfoBean.class.getClassLoader());
        // Rebuilds each element with DownloadInfo.CREATOR; a list written as null comes back null
        // rather than empty.
        download_info = in.createTypedArrayList(DownloadInfo.CREATOR);
    }

    public int getTheme_is_free() {
        return theme_is_free;
    }

    public void setTheme_is_free(int theme_is_free) {
        this.theme_is_free = theme_is_free;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public List<DownloadInfo> getDownload_info() {
        return download_info;
    }

    public void setDownload_info(List<DownloadInfo> download_info) {
        this.download_info = download_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here must stay identical to the read order in the Parcel constructor,
        // because the parcel holds no field names.
        dest.writeInt(theme_is_free);
        dest.writeParcelable(user_info, flags);
        dest.writeTypedList(download_info);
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
}

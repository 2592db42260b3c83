package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * There are no setters, so a new DownloadInfo keeps a null name and zero counts. Values arrive
 * only through a parcel.
 */
public class DownloadInfo implements Parcelable {
    private String name;
    private int status;
    private int progress;
    private int total;

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel source) {
            return new DownloadInfo(source);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public DownloadInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.status);
        dest.writeInt(this.progress);
        dest.writeInt(this.total);
    }

    protected DownloadInfo(Parcel in) {
        this.name = in.readString();
        this.status = in.readInt();
        this.progress = in.readInt();
        this.total = in.readInt();
    }
}

/*
 * Describes one file to upload, with its name, path, size, target address and version, and carries
 * it between components as a Parcel. After construction only the upload address can change,
 * through setUploadUrl.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadInfoBean implements Parcelable {

    private String fileName;

    private String filePath;

    /**
     * Stored as an int, so a size above 2,147,483,647 cannot be held.
     */
    private int fileSize;

    private String uploadUrl;

    /**
     * The constructor assigns version, so this initial value is replaced by whatever the caller
     * passes, null included.
     */
    private String version = "1";

    public UploadInfoBean(String fileName, String filePath, int fileSize, String uploadUrl,String version) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.uploadUrl = uploadUrl;
        this.version = version;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getVersion(){
        return version;
    }


    public int getFileSize() {
        return fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeInt(fileSize);
        dest.writeString(uploadUrl);
        dest.writeString(version);
    }

    /**
     * Reads name, path, size, address and version in the order writeToParcel writes them.
     */
    protected UploadInfoBean(Parcel in) {
        fileName = in.readString();
        filePath = in.readString();
        fileSize = in.readInt();
        uploadUrl = in.readString();
        version = in.readString();
    }

    public static final Creator<UploadInfoBean> CREATOR = new Creator<UploadInfoBean>() {
        @Override
        public UploadInfoBean createFromParcel(Parcel in) {
            return new UploadInfoBean(in);
        }

        @Override
        public UploadInfoBean[] newArray(int size) {
            return new UploadInfoBean[size];
        }
    };
}

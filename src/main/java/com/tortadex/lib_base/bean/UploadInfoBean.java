/*
 * Carries a submit type, task id, material count, fail code and a new-item flag, all strings
 * except the count, and passes them between components as a Parcelable. Values come in through the
 * five-argument constructor or are rebuilt from a Parcel through CREATOR; the setters can change
 * them later.
 */
package com.tortadex.lib_base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadInfoBean implements Parcelable {
    private String submitType;
    private String taskId;
    private int materialAcount;
    private String failCode;
    /**
     * Both constructors assign isNew, so the initial "1" is replaced by whatever value they
     * receive.
     */
    private String isNew = "1";

    /**
     * Stores each argument as given, null included; no value is checked.
     */
    public UploadInfoBean(String submitType, String taskId, int materialAcount, String failCode, String isNew) {
        this.submitType = submitType;
        this.taskId = taskId;
        this.materialAcount = materialAcount;
        this.failCode = failCode;
        this.isNew = isNew;
    }

    protected UploadInfoBean(Parcel in) {
        // Order is string, string, int, string, string. It must match writeToParcel, since the
        // parcel holds only values, not names.
        submitType = in.readString();
        taskId = in.readString();
        materialAcount = in.readInt();
        failCode = in.readString();
        isNew = in.readString();
    }

    public String getSubmitType() {
        return submitType;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getMaterialAcount() {
        return materialAcount;
    }

    public void setMaterialAcount(int materialAcount) {
        this.materialAcount = materialAcount;
    }

    public String getFailCode() {
        return failCode;
    }

    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is written, so a round trip through a Parcel keeps the whole object.
        dest.writeString(submitType);
        dest.writeString(taskId);
        dest.writeInt(materialAcount);
        dest.writeString(failCode);
        dest.writeString(isNew);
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

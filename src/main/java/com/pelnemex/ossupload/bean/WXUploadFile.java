/*
 * Describes one local file queued for upload: its type code and path are fixed at construction,
 * the display name defaults to the path's last segment, and artist name and duration are set later
 * through setters.
 */
package com.pelnemex.ossupload.bean;

import java.io.File;

public class WXUploadFile {
    private String mShowName;
    private String mArtistName;
    private long mDuration;
    private int mFileType;
    private  String mPath;

    public WXUploadFile(int fileType, String path) {
        mFileType = fileType;
        mPath = path;
        // A null path throws NullPointerException here; "/a/b/song.mp3" gives the name "song.mp3".
        mShowName = new File(path).getName();
    }

    public String getmShowName() {
        return mShowName;
    }

    public void setmShowName(String mShowName) {
        this.mShowName = mShowName;
    }

    public String getmArtistName() {
        return mArtistName;
    }

    public void setmArtistName(String mArtistName) {
        this.mArtistName = mArtistName;
    }

    public long getmDuration() {
        return mDuration;
    }

    public void setmDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    public int getmFileType() {
        return mFileType;
    }

    public String getmPath() {
        return mPath;
    }
}

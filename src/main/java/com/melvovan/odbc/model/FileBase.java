package com.melvovan.odbc.model;

import android.text.TextUtils;

import java.io.File;

/**
 * A file entry (image, video, audio, other). Sizes are in bytes, dates in seconds.
 */
public class FileBase extends BaseItem {
    private static final long serialVersionUID = 1L;
    public String mPath; // 文件路径
    public long mSize; // 文件大小
    public long mModifiedDate; // 修改时间
    public long mAddedDate; // 添加时间
    public String mType; // 素材类型(image/video/audio…)
    public int mPosition; // 在素材列表中的位置
    public String mPreviewPath; // 预览图(网络素材的封面)
    public boolean select; // 是否选中

    /**
     * The stored size, or the length of the file at mPath when no size was stored.
     */
    public long getFileSize() {
        if (mSize > 0) {
            return mSize;
        }
        if (!TextUtils.isEmpty(mPath)) {
            return new File(mPath).length();
        }
        return 0;
    }
}

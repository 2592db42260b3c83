/*
 * Describes one folder by marker, path, size and file count on top of the inherited item fields.
 * toString prints them on one line.
 */
package com.melvovan.odbc.model;

public class FolderModel extends BaseItem {
    public String mFolderId; // 文件夹标记
    public String mPath; // 文件夹路径
    public long mSize; // 文件夹大小
    public int mCount; // 文件夹内文件数量

    /**
     * mSize is held but not included in the output.
     */
    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("mID:").append(mID);
        sb.append(", mShowName:").append(mShowName);
        sb.append(", bCanDelete:").append(bCanDelete);
        sb.append(", bExist:").append(bExist);
        sb.append(", mFolderId:").append(mFolderId);
        sb.append(", mPath:").append(mPath);
        sb.append(", mCount:").append(mCount);
        return sb.toString();
    }
}

/*
 * Adds width and height to the inherited file fields. toString prints all of them, inherited ones
 * first, on one comma-separated line.
 */
package com.melvovan.odbc.model;

public class ImageModel extends FileBase {
    public long mWidth; // 宽度
    public long mHeight; // 高度

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("mID:").append(mID);
        sb.append(", mShowName:").append(mShowName);
        sb.append(", bCanDelete:").append(bCanDelete);
        sb.append(", bExist:").append(bExist);
        sb.append(", mPath:").append(mPath);
        sb.append(", mSize:").append(mSize);
        sb.append(", mModifiedDate:").append(mModifiedDate);
        sb.append(", mAddedDate:").append(mAddedDate);
        sb.append(", mWidth:").append(mWidth);
        sb.append(", mHeight:").append(mHeight);
        return sb.toString();
    }
}

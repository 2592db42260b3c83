/*
 * Video file record that adds duration, width and height to the fields inherited from FileBase;
 * toString joins the inherited fields and these three into one comma-separated "name:value"
 * string.
 */
package com.melvovan.odbc.model;

public class VideoModel extends FileBase{
    /**
     * Duration, width and height are raw longs with no unit or range check, and toString prints
     * them unchanged.
     */
    public long mDuration;
    public long mWidth;
    public long mHeight;

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("mID:");
        sb.append(mID);
        sb.append(", mShowName:");
        sb.append(mShowName);
        sb.append(", bCanDelete:");
        sb.append(bCanDelete);
        sb.append(", bExist:");
        sb.append(bExist);
        sb.append(", mPath:");
        sb.append(mPath);
        sb.append(", mSize:");
        sb.append(mSize);
        sb.append(", mModifiedDate:");
        sb.append(mModifiedDate);
        sb.append(", mAddedDate:");
        sb.append(mAddedDate);
        sb.append(", mDuration:");
        sb.append(mDuration);
        sb.append(", mWidth:");
        sb.append(mWidth);
        sb.append(", mHeight:");
        sb.append(mHeight);
        return sb.toString();
    }

}

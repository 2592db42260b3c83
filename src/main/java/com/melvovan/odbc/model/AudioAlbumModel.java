/*
 * Holds one audio album's ids, names and file count on top of the inherited mID, mShowName,
 * bCanDelete and bExist fields. toString prints all of them, inherited ones first.
 */
package com.melvovan.odbc.model;

public class AudioAlbumModel extends BaseItem {
    public long mAlbumId; // 专辑id
    public String mAlbumName; // 专辑名称
    public long mArtistId; // 艺术家id
    public String mArtistName; // 艺术家名称
    public int mCount; // 专辑内文件数量

    /**
     * Output is one comma-separated line such as "mID:…, mShowName:…", with null strings printed
     * as null.
     */
    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("mID:").append(mID);
        sb.append(", mShowName:").append(mShowName);
        sb.append(", bCanDelete:").append(bCanDelete);
        sb.append(", bExist:").append(bExist);
        sb.append(", mAlbumId:").append(mAlbumId);
        sb.append(", mAlbumName:").append(mAlbumName);
        sb.append(", mArtistId:").append(mArtistId);
        sb.append(", mArtistName:").append(mArtistName);
        sb.append(", mCount:").append(mCount);
        return sb.toString();
    }
}

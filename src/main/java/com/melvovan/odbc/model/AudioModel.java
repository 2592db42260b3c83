/*
 * Carries one audio file's duration, album, artist and type on top of the inherited file fields.
 * toString lists every field, inherited ones first, on one comma-separated line.
 */
package com.melvovan.odbc.model;

public class AudioModel extends FileBase {
    public long mDuration; // 音频时长
    public long mAlbumId; // 专辑id
    public String mAlbumName; // 专辑名
    public long mArtistId; // 艺术家id
    public String mArtistName; // 艺术家名
    public int mAudioType;//音频类型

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
        sb.append(", mDuration:").append(mDuration);
        sb.append(", mAlbumId:").append(mAlbumId);
        sb.append(", mAlbumName:").append(mAlbumName);
        sb.append(", mArtistId:").append(mArtistId);
        sb.append(", mArtistName:").append(mArtistName);
        sb.append(", mAudioType:").append(mAudioType);
        return sb.toString();
    }
}

/*
 * Reads video rows of the Android media store into VideoModel objects by filling in MediaDaoImpl's
 * hooks: the content URI, the column list and the conversion of one cursor row. On top of the
 * fields that fillBase sets, it adds the duration and frame size, and it exposes the inherited
 * bucket lookups typed to videos.
 */
package com.melvovan.odbc.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.melvovan.odbc.model.VideoModel;

import java.util.List;

/**
 * Videos of the media store.
 */
public class VideoDaoImpl extends MediaDaoImpl<VideoModel> {

    public VideoDaoImpl(Context context, boolean internalDB) {
        super(context, internalDB);
    }

    @Override
    protected Uri getUri() {
        // The inherited mInternalDB flag picks the internal-storage video table; when it is false,
        // the external (shared storage) table is used.
        return mInternalDB ? MediaStore.Video.Media.INTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String[] getProjection() {
        // toModel reads DURATION, WIDTH and HEIGHT by these names, so they belong in this
        // projection.
        return new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.MIME_TYPE};
    }

    @Override
    protected VideoModel toModel(Cursor cursor) {
        VideoModel model = new VideoModel();
        fillBase(model, cursor);
        model.mDuration = getLong(cursor, MediaStore.Video.Media.DURATION);
        model.mWidth = getLong(cursor, MediaStore.Video.Media.WIDTH);
        model.mHeight = getLong(cursor, MediaStore.Video.Media.HEIGHT);
        return model;
    }

    /**
     * A thin public wrapper over the inherited bucket query, returning VideoModel items.
     */
    public List<VideoModel> getVideoByBucketId(String bucketId) {
        return getByBucketId(bucketId);
    }

    public VideoModel getFirstVideoByBucketId(String bucketId) {
        return getFirstByBucketId(bucketId);
    }
}

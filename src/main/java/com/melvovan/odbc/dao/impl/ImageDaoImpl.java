/*
 * Reads image rows from the media store and turns each into an ImageModel holding the shared file
 * fields plus width and height. Both public bucket methods pass straight to MediaDaoImpl, which
 * selects rows with the given bucket id, newest modification date first.
 */
package com.melvovan.odbc.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.melvovan.odbc.model.ImageModel;

import java.util.List;

/**
 * Images of the media store.
 */
public class ImageDaoImpl extends MediaDaoImpl<ImageModel> {

    public ImageDaoImpl(Context context, boolean internalDB) {
        super(context, internalDB);
    }

    @Override
    protected Uri getUri() {
        // Chosen per call from mInternalDB, so setInternalDB affects later queries.
        return mInternalDB ? MediaStore.Images.Media.INTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String[] getProjection() {
        // Includes MIME_TYPE, which fillBase reads into mType.
        return new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.MIME_TYPE};
    }

    @Override
    protected ImageModel toModel(Cursor cursor) {
        ImageModel model = new ImageModel();
        fillBase(model, cursor);
        // getLong gives 0 when a column is absent or NULL, so unknown dimensions become 0.
        model.mWidth = getLong(cursor, MediaStore.Images.Media.WIDTH);
        model.mHeight = getLong(cursor, MediaStore.Images.Media.HEIGHT);
        return model;
    }

    public List<ImageModel> getImagesByBucketId(String bucketId) {
        // Every image in the bucket, newest modified first; an id with no rows gives an empty
        // list.
        return getByBucketId(bucketId);
    }

    public ImageModel getFirstImagesByBucketId(String bucketId) {
        // Loads the whole bucket and keeps its first row, so the cost grows with bucket size;
        // returns null when the bucket has no images.
        return getFirstByBucketId(bucketId);
    }
}

/*
 * Reads audio rows from the media store through MediaDaoImpl's query methods and turns each into
 * an AudioModel. The internal or external audio table is chosen from mInternalDB each time a URI
 * is needed. toModel fills the shared fields through fillBase, then copies the duration, album and
 * artist columns.
 */
package com.melvovan.odbc.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.melvovan.odbc.model.AudioModel;

/**
 * Audio of the media store.
 */
public class AudioDaoImpl extends MediaDaoImpl<AudioModel> {

    public AudioDaoImpl(Context context, boolean internalDB) {
        super(context, internalDB);
    }

    @Override
    protected Uri getUri() {
        // Read on every query, so setInternalDB switches the table for later calls.
        return mInternalDB ? MediaStore.Audio.Media.INTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String[] getProjection() {
        // MIME_TYPE is not in this list, so when this projection is used fillBase finds no such
        // column and mType stays null.
        return new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATE_MODIFIED,
                MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ARTIST};
    }

    @Override
    protected AudioModel toModel(Cursor cursor) {
        AudioModel model = new AudioModel();
        fillBase(model, cursor);
        // getLong gives 0 when a column is absent or NULL, and getString gives null, so a row
        // without a duration or album gets 0 or null.
        model.mDuration = getLong(cursor, MediaStore.Audio.Media.DURATION);
        model.mAlbumId = getLong(cursor, MediaStore.Audio.Media.ALBUM_ID);
        model.mAlbumName = getString(cursor, MediaStore.Audio.Media.ALBUM);
        model.mArtistId = getLong(cursor, MediaStore.Audio.Media.ARTIST_ID);
        model.mArtistName = getString(cursor, MediaStore.Audio.Media.ARTIST);
        return model;
    }
}

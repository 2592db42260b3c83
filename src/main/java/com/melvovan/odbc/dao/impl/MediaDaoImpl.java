package com.melvovan.odbc.dao.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.FolderModel;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads one kind of media (images, videos, audio) from the system media store, either the
 * external volume or, with internalDB, the internal one. Rows become FileBase models; folders are
 * the media store's buckets.
 */
abstract class MediaDaoImpl<T extends FileBase> {
    protected final Context mContext;
    protected boolean mInternalDB;

    MediaDaoImpl(Context context, boolean internalDB) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mInternalDB = internalDB;
    }

    public void setInternalDB(boolean internalDB) {
        mInternalDB = internalDB;
    }

    protected abstract Uri getUri();

    protected abstract String[] getProjection();

    /** Builds a model from the current cursor row. */
    protected abstract T toModel(Cursor cursor);

    /**
     * Rows matching selection, ordered by sortOrder (which may carry "limit … offset …" before
     * API 30). A null projection reads the columns this DAO maps.
     */
    public List<T> query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(getUri(), projection != null ? projection : getProjection(),
                selection, selectionArgs, sortOrder);
        return readAll(cursor);
    }

    /**
     * One page of rows: limit rows from row offset. From API 30 the media store takes limit and
     * offset as query arguments; before, they are written into the sort order.
     */
    public List<T> queryByPage(String[] projection, String selection, String[] selectionArgs, String sortOrder,
                               int limit, int offset) {
        ContentResolver resolver = mContext.getContentResolver();
        String[] columns = projection != null ? projection : getProjection();
        Cursor cursor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Bundle args = new Bundle();
            if (selection != null) {
                args.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
                args.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
            }
            if (sortOrder != null) {
                args.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
            }
            args.putInt(ContentResolver.QUERY_ARG_LIMIT, limit);
            args.putInt(ContentResolver.QUERY_ARG_OFFSET, offset);
            cursor = resolver.query(getUri(), columns, args, null);
        } else {
            String order = (sortOrder != null ? sortOrder : MediaStore.MediaColumns.DATE_MODIFIED + " desc")
                    + " limit " + limit + " offset " + offset;
            cursor = resolver.query(getUri(), columns, selection, selectionArgs, order);
        }
        return readAll(cursor);
    }

    /** All rows of one bucket, newest first. */
    protected List<T> getByBucketId(String bucketId) {
        return query(null, MediaStore.MediaColumns.BUCKET_ID + "=?", new String[]{bucketId},
                MediaStore.MediaColumns.DATE_MODIFIED + " desc");
    }

    /** The newest row of one bucket, or null. */
    protected T getFirstByBucketId(String bucketId) {
        List<T> list = getByBucketId(bucketId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The buckets holding this media, in the order of their newest file, with file count and
     * total size; the folder path is the directory of a file in it.
     */
    public List<FolderModel> getAllFolder() {
        Map<String, FolderModel> folders = new LinkedHashMap<>();
        Cursor cursor = mContext.getContentResolver().query(getUri(),
                new String[]{MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                        MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE},
                null, null, MediaStore.MediaColumns.DATE_MODIFIED + " desc");
        if (cursor == null) {
            return new ArrayList<>();
        }
        try {
            while (cursor.moveToNext()) {
                String bucketId = cursor.getString(0);
                if (bucketId == null) {
                    continue;
                }
                FolderModel folder = folders.get(bucketId);
                if (folder == null) {
                    folder = new FolderModel();
                    folder.mID = bucketId;
                    folder.mFolderId = bucketId;
                    folder.mShowName = cursor.getString(1);
                    String path = cursor.getString(2);
                    if (path != null) {
                        File parent = new File(path).getParentFile();
                        folder.mPath = parent != null ? parent.getAbsolutePath() : null;
                        folder.bExist = parent != null && parent.exists();
                        folder.bCanDelete = parent != null && parent.canWrite();
                    }
                    folders.put(bucketId, folder);
                }
                folder.mCount++;
                folder.mSize += cursor.getLong(3);
            }
        } finally {
            cursor.close();
        }
        return new ArrayList<>(folders.values());
    }

    /** Fills the columns common to all media. */
    protected void fillBase(FileBase model, Cursor cursor) {
        model.mID = getString(cursor, MediaStore.MediaColumns._ID);
        model.mShowName = getString(cursor, MediaStore.MediaColumns.DISPLAY_NAME);
        model.mPath = getString(cursor, MediaStore.MediaColumns.DATA);
        model.mSize = getLong(cursor, MediaStore.MediaColumns.SIZE);
        model.mModifiedDate = getLong(cursor, MediaStore.MediaColumns.DATE_MODIFIED);
        model.mAddedDate = getLong(cursor, MediaStore.MediaColumns.DATE_ADDED);
        model.mType = getString(cursor, MediaStore.MediaColumns.MIME_TYPE); // the pickers check it against the server's MIME list
        if (model.mPath != null) {
            File file = new File(model.mPath);
            model.bExist = file.exists();
            model.bCanDelete = file.canWrite();
        }
    }

    protected static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    protected static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    private List<T> readAll(Cursor cursor) {
        List<T> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(toModel(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}

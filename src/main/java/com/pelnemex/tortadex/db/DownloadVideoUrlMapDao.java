/*
 * Maps DownloadVideoUrlMap entities to a three-column table keyed by an autoincrement _id.
 * bindValues writes an entity's fields into statement slots 1 to 3 in column order. readEntity
 * reads them back from a cursor, starting at a column offset. After an insert,
 * updateKeyAfterInsert stores the new row id on the entity, so an entity saved with a null
 * primaryId gets its id from SQLite.
 */
package com.pelnemex.tortadex.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tortadex.module_edit.database.model.DownloadVideoUrlMap;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_VIDEO_URL_MAP".
 */
public class DownloadVideoUrlMapDao extends AbstractDao<DownloadVideoUrlMap, Long> {

    public static final String TABLENAME = "DOWNLOAD_VIDEO_URL_MAP";

    /**
     * Properties of entity DownloadVideoUrlMap.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column order used in createTable, bindValues and
         * readEntity; the true flag marks _id as the primary key.
         */
        public final static Property PrimaryId = new Property(0, Long.class, "primaryId", true, "_id");
        public final static Property OssId = new Property(1, String.class, "ossId", false, "OSS_ID");
        public final static Property LocalResUrl = new Property(2, String.class, "localResUrl", false, "LOCAL_RES_URL");
    }


    public DownloadVideoUrlMapDao(DaoConfig config) {
        super(config);
    }

    public DownloadVideoUrlMapDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_VIDEO_URL_MAP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: primaryId
                "\"OSS_ID\" TEXT," + // 1: ossId
                "\"LOCAL_RES_URL\" TEXT);"); // 2: localResUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_VIDEO_URL_MAP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadVideoUrlMap entity) {
        // The statement is reused, and a null field is skipped below; clearing first makes that
        // slot NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long primaryId = entity.getPrimaryId();
        if (primaryId != null) {
            stmt.bindLong(1, primaryId);
        }
 
        String ossId = entity.getOssId();
        if (ossId != null) {
            stmt.bindString(2, ossId);
        }
 
        String localResUrl = entity.getLocalResUrl();
        if (localResUrl != null) {
            stmt.bindString(3, localResUrl);
        }
    }

    /**
     * Same binding as above for a plain SQLiteStatement; the two must stay in step when a column
     * changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadVideoUrlMap entity) {
        stmt.clearBindings();
 
        Long primaryId = entity.getPrimaryId();
        if (primaryId != null) {
            stmt.bindLong(1, primaryId);
        }
 
        String ossId = entity.getOssId();
        if (ossId != null) {
            stmt.bindString(2, ossId);
        }
 
        String localResUrl = entity.getLocalResUrl();
        if (localResUrl != null) {
            stmt.bindString(3, localResUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownloadVideoUrlMap readEntity(Cursor cursor, int offset) {
        // offset is the cursor column of primaryId, so with offset 2 the id comes from column 2
        // and localResUrl from column 4. A NULL column gives null, not 0 or an empty string.
        DownloadVideoUrlMap entity = new DownloadVideoUrlMap( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // primaryId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ossId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // localResUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadVideoUrlMap entity, int offset) {
        entity.setPrimaryId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOssId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalResUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DownloadVideoUrlMap entity, long rowId) {
        // rowId is the value SQLite gave _id, because an INTEGER PRIMARY KEY column is the row id.
        entity.setPrimaryId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownloadVideoUrlMap entity) {
        if(entity != null) {
            return entity.getPrimaryId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadVideoUrlMap entity) {
        // Unlike getKey, this reads the entity with no null check, so entity must not be null.
        return entity.getPrimaryId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

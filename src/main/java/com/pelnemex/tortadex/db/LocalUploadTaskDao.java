/*
 * Maps LocalUploadTask entities to a seven-column table keyed by the task id string. bindValues
 * writes the fields into statement slots 1 to 7 in column order, and readEntity reads them back
 * from a cursor, starting at a given column offset. The caller chooses the key, not SQLite, so an
 * insert keeps the entity's task id. That id must be non-null before the entity is stored, because
 * the column is NOT NULL.
 */
package com.pelnemex.tortadex.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tortadex.module_edit.database.model.LocalUploadTask;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOCAL_UPLOAD_TASK".
 */
public class LocalUploadTaskDao extends AbstractDao<LocalUploadTask, String> {

    public static final String TABLENAME = "LOCAL_UPLOAD_TASK";

    /**
     * Properties of entity LocalUploadTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 must match the column order in createTable, bindValues and readEntity;
         * TaskId is the primary key.
         */
        public final static Property TaskId = new Property(0, String.class, "taskId", true, "TASK_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Data = new Property(2, byte[].class, "data", false, "DATA");
        public final static Property Progress = new Property(3, int.class, "progress", false, "PROGRESS");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        /**
         * make is a boolean but is stored in an INTEGER column as 1 or 0.
         */
        public final static Property Make = new Property(5, boolean.class, "make", false, "MAKE");
        public final static Property Finish = new Property(6, int.class, "finish", false, "FINISH");
    }


    public LocalUploadTaskDao(DaoConfig config) {
        super(config);
    }

    public LocalUploadTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only TASK_ID, USER_ID and DATA may hold NULL; the four number columns are NOT NULL and
        // are always bound from primitive getters.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_UPLOAD_TASK\" (" + //
                "\"TASK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: taskId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"DATA\" BLOB," + // 2: data
                "\"PROGRESS\" INTEGER NOT NULL ," + // 3: progress
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"MAKE\" INTEGER NOT NULL ," + // 5: make
                "\"FINISH\" INTEGER NOT NULL );"); // 6: finish
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_UPLOAD_TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalUploadTask entity) {
        // Clearing first means a null taskId, userId or data leaves its slot NULL rather than the
        // previous entity's value; a NULL TASK_ID then fails the NOT NULL constraint.
        stmt.clearBindings();
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(1, taskId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(3, data);
        }
        stmt.bindLong(4, entity.getProgress());
        stmt.bindLong(5, entity.getStatus());
        // true binds 1 and false binds 0, which the getShort(...) != 0 read in readEntity turns
        // back into the same boolean.
        stmt.bindLong(6, entity.getMake() ? 1L: 0L);
        stmt.bindLong(7, entity.getFinish());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalUploadTask entity) {
        // Same binding for a plain SQLiteStatement; keep both methods in step when a column
        // changes.
        stmt.clearBindings();
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(1, taskId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(3, data);
        }
        stmt.bindLong(4, entity.getProgress());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getMake() ? 1L: 0L);
        stmt.bindLong(7, entity.getFinish());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public LocalUploadTask readEntity(Cursor cursor, int offset) {
        // offset is the cursor column of taskId, and the other columns follow at offset + 1 to
        // offset + 6. The four NOT NULL columns are read without isNull checks. make is true for
        // any nonzero value, so a stored 1 gives true and 0 gives false.
        LocalUploadTask entity = new LocalUploadTask( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // taskId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2), // data
            cursor.getInt(offset + 3), // progress
            cursor.getInt(offset + 4), // status
            cursor.getShort(offset + 5) != 0, // make
            cursor.getInt(offset + 6) // finish
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LocalUploadTask entity, int offset) {
        entity.setTaskId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
        entity.setProgress(cursor.getInt(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setMake(cursor.getShort(offset + 5) != 0);
        entity.setFinish(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final String updateKeyAfterInsert(LocalUploadTask entity, long rowId) {
        // rowId is ignored because the key is the text task id, which the entity already holds.
        return entity.getTaskId();
    }
    
    @Override
    public String getKey(LocalUploadTask entity) {
        if(entity != null) {
            return entity.getTaskId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalUploadTask entity) {
        // entity must not be null here, unlike in getKey.
        return entity.getTaskId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

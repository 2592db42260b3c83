/*
 * Maps NetResponseCacheEntity objects to the NET_RESPONSE_CACHE table through greenDAO. Each row
 * is keyed by a text request id and stores a response blob with an update time in milliseconds.
 * createTable and dropTable manage the schema, bindValues copies an entity into a statement, and
 * readKey and readEntity turn cursor rows back into keys and entities. Property ordinals, CREATE
 * column order, bind indexes (one higher) and cursor offsets all agree, so a column change must
 * touch every one of them.
 */
package com.pelnemex.tortadex.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.common.framework.persistence.data.NetResponseCacheEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NET_RESPONSE_CACHE".
 */
public class NetResponseCacheDao extends AbstractDao<NetResponseCacheEntity, String> {

    public static final String TABLENAME = "NET_RESPONSE_CACHE";

    /**
     * Properties of entity NetResponseCacheEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark request_id as the primary key; the ordinals also serve
         * as cursor offsets in readEntity.
         */
        public final static Property Request_id = new Property(0, String.class, "request_id", true, "REQUEST_ID");
        public final static Property Response_data = new Property(1, byte[].class, "response_data", false, "RESPONSE_DATA");
        public final static Property Update_millis = new Property(2, long.class, "update_millis", false, "UPDATE_MILLIS");
    }


    public NetResponseCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // if the table already exists, instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NET_RESPONSE_CACHE\" (" + //
                "\"REQUEST_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: request_id
                "\"RESPONSE_DATA\" BLOB," + // 1: response_data
                "\"UPDATE_MILLIS\" INTEGER NOT NULL );"); // 2: update_millis
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NET_RESPONSE_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NetResponseCacheEntity entity) {
        // Clearing first matters when the statement is reused: a field that is null now would
        // otherwise keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        String request_id = entity.getRequestId();
        // A null request id leaves slot 1 NULL, which the NOT NULL primary key rejects, so the id
        // must be set before insert.
        if (request_id != null) {
            stmt.bindString(1, request_id);
        }
 
        byte[] response_data = entity.getResponseData();
        if (response_data != null) {
            stmt.bindBlob(2, response_data);
        }
        // update_millis is a primitive long, so it is always bound and never NULL.
        stmt.bindLong(3, entity.getUpdateMillis());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NetResponseCacheEntity entity) {
        stmt.clearBindings();
 
        String request_id = entity.getRequestId();
        if (request_id != null) {
            stmt.bindString(1, request_id);
        }
 
        byte[] response_data = entity.getResponseData();
        if (response_data != null) {
            stmt.bindBlob(2, response_data);
        }
        stmt.bindLong(3, entity.getUpdateMillis());
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NetResponseCacheEntity entity) {
        return entity.getRequestId() != null;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start anywhere in the cursor row; request_id is
        // the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NetResponseCacheEntity readEntity(Cursor cursor, int offset) {
        // RESPONSE_DATA is null-checked because the column allows NULL, while UPDATE_MILLIS is NOT
        // NULL and is read directly with getLong.
        NetResponseCacheEntity entity = new NetResponseCacheEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // request_id
            cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), // response_data
            cursor.getLong(offset + 2) // update_millis
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NetResponseCacheEntity entity, int offset) {
        // Fills an existing entity in place instead of creating one, using the same offsets as the
        // constructing form above.
        entity.setRequestId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setResponseData(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
        entity.setUpdateMillis(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(NetResponseCacheEntity entity, long rowId) {
        // The key is the text request id, not the SQLite row id, so rowId is ignored and the
        // entity's own id comes back unchanged.
        return entity.getRequestId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(NetResponseCacheEntity entity) {
        if(entity != null) {
            return entity.getRequestId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

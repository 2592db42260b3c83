/*
 * Maps UserPreferenceLabelEntity objects to the USER_PREFERENCE_LABEL table through greenDAO,
 * storing a tag id, tag name, fid, image URL and f_tag_name in each row. The table declares no
 * primary key, so the key type is Void and every key method returns null or false. Rows are
 * therefore found by querying Properties columns, not by key. Both bindValues overloads and both
 * readEntity forms share one column order, which must stay aligned with the Properties ordinals
 * and the CREATE statement.
 */
package com.pelnemex.tortadex.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.common.framework.persistence.data.UserPreferenceLabelEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_PREFERENCE_LABEL".
 */
public class UserPreferenceLabelDao extends AbstractDao<UserPreferenceLabelEntity, Void> {

    public static final String TABLENAME = "USER_PREFERENCE_LABEL";

    /**
     * Properties of entity UserPreferenceLabelEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * No Property here is flagged as a primary key, which matches the keyless table.
         */
        public final static Property Tag_id = new Property(0, int.class, "tag_id", false, "TAG_ID");
        public final static Property Tag_name = new Property(1, String.class, "tag_name", false, "TAG_NAME");
        public final static Property Fid = new Property(2, int.class, "fid", false, "FID");
        public final static Property Image_url = new Property(3, String.class, "image_url", false, "IMAGE_URL");
        public final static Property F_tag_name = new Property(4, String.class, "f_tag_name", false, "F_TAG_NAME");
    }


    public UserPreferenceLabelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No UNIQUE or key constraint is declared, so several rows with the same TAG_ID and FID
        // can be inserted side by side.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PREFERENCE_LABEL\" (" + //
                "\"TAG_ID\" INTEGER NOT NULL ," + // 0: tag_id
                "\"TAG_NAME\" TEXT," + // 1: tag_name
                "\"FID\" INTEGER NOT NULL ," + // 2: fid
                "\"IMAGE_URL\" TEXT," + // 3: image_url
                "\"F_TAG_NAME\" TEXT);"); // 4: f_tag_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PREFERENCE_LABEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserPreferenceLabelEntity entity) {
        // Cleared first, so nullable text columns left unbound come out NULL instead of repeating
        // the previous entity's values.
        stmt.clearBindings();
        // Tag id and fid are primitive ints stored in NOT NULL columns, so they are always bound
        // with no null check.
        stmt.bindLong(1, entity.getTagId());
 
        String tag_name = entity.getTagName();
        if (tag_name != null) {
            stmt.bindString(2, tag_name);
        }
        stmt.bindLong(3, entity.getFid());
 
        String image_url = entity.getImageUrl();
        if (image_url != null) {
            stmt.bindString(4, image_url);
        }
 
        String f_tag_name = entity.getFTagName();
        if (f_tag_name != null) {
            stmt.bindString(5, f_tag_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserPreferenceLabelEntity entity) {
        // Uses the same binding sequence as the DatabaseStatement overload above, for the platform
        // SQLiteStatement; the two must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTagId());
 
        String tag_name = entity.getTagName();
        if (tag_name != null) {
            stmt.bindString(2, tag_name);
        }
        stmt.bindLong(3, entity.getFid());
 
        String image_url = entity.getImageUrl();
        if (image_url != null) {
            stmt.bindString(4, image_url);
        }
 
        String f_tag_name = entity.getFTagName();
        if (f_tag_name != null) {
            stmt.bindString(5, f_tag_name);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, so null is returned for every row.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public UserPreferenceLabelEntity readEntity(Cursor cursor, int offset) {
        // TAG_ID and FID are read with getInt unchecked because they are NOT NULL; the three text
        // columns are null-checked first.
        UserPreferenceLabelEntity entity = new UserPreferenceLabelEntity( //
            cursor.getInt(offset + 0), // tag_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tag_name
            cursor.getInt(offset + 2), // fid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image_url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // f_tag_name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserPreferenceLabelEntity entity, int offset) {
        // Overwrites all five fields of an existing entity from the current row.
        entity.setTagId(cursor.getInt(offset + 0));
        entity.setTagName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFid(cursor.getInt(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFTagName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    public Void getKey(UserPreferenceLabelEntity entity) {
        // Returns null for every entity, so greenDAO has no key to look these entities up by.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserPreferenceLabelEntity entity) {
        // Returns false for every entity, consistent with getKey returning null.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(UserPreferenceLabelEntity entity, long rowId) {
        // The new rowId is discarded because the entity has no key field to receive it.
        return null;
    }
}

/*
 * Keeps data across a greenDAO schema change. migrate snapshots each existing table into a
 * temporary copy, has the listener drop and recreate every table, then copies back only the
 * columns both schemas share and drops the copy. tableExists looks in both the main and the temp
 * schema, and getColumns reads names from an empty result. Values in removed columns are lost.
 */
package com.tortadex.module_edit.database;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the rows of the given DAOs' tables across a schema change: copies each table into a temp
 * table, lets the listener drop and recreate all tables, then copies back the columns that the old
 * and the new table have in common.
 */
public final class MigrationHelper {

    /**
     * The snapshot name is the table name plus this suffix, e.g. "TASK" becomes "TASK_TEMP".
     */
    private static final String TEMP_SUFFIX = "_TEMP";

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            configs.add(new DaoConfig(db, daoClass));
        }
        // A table missing before the change gets no snapshot and is skipped by the restore loop,
        // so it starts empty.
        for (DaoConfig config : configs) {
            if (tableExists(db, config.tablename)) {
                String temp = config.tablename + TEMP_SUFFIX;
                // Removes a copy left by an earlier run so the CREATE below cannot fail on an
                // existing name.
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                db.execSQL("CREATE TEMPORARY TABLE \"" + temp + "\" AS SELECT * FROM \"" + config.tablename + "\"");
            }
        }
        // Snapshots must exist before this drop. The recreate uses ifNotExists false because every
        // table was just dropped.
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (DaoConfig config : configs) {
            String temp = config.tablename + TEMP_SUFFIX;
            if (!tableExists(db, temp)) {
                continue;
            }
            List<String> oldColumns = getColumns(db, temp);
            List<String> common = new ArrayList<>();
            // Keeps the new table's columns that the old one also had: old A,B,C and new A,C,D
            // give "A","C", so B is lost and D takes its default.
            for (String column : getColumns(db, config.tablename)) {
                if (oldColumns.contains(column)) {
                    common.add("\"" + column + "\"");
                }
            }
            if (!common.isEmpty()) {
                String columns = TextUtils.join(",", common);
                db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + columns + ") SELECT " + columns
                        + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static boolean tableExists(Database db, String tableName) {
        Cursor cursor = null;
        try {
            // UNION ALL returns one count row per schema; summing them lets the temporary
            // snapshots count as existing.
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?"
                    + " UNION ALL SELECT COUNT(*) FROM sqlite_temp_master WHERE type = 'table' AND name = ?",
                    new String[]{tableName, tableName});
            int count = 0;
            while (cursor.moveToNext()) {
                count += cursor.getInt(0);
            }
            return count > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static List<String> getColumns(Database db, String tableName) {
        Cursor cursor = null;
        try {
            // LIMIT 0 fetches no rows, but the cursor still lists the column names.
            cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}

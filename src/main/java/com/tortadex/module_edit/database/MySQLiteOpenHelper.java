/*
 * Opens the greenDAO database and, on a schema upgrade, hands the work to MigrationHelper for the
 * local upload task and video URL map tables. It also supplies callbacks that create or drop every
 * DaoMaster table.
 */
package com.tortadex.module_edit.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelnemex.tortadex.db.DaoMaster;
import com.pelnemex.tortadex.db.DownloadVideoUrlMapDao;
import com.pelnemex.tortadex.db.LocalUploadTaskDao;

import org.greenrobot.greendao.database.Database;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        // The listener lets MigrationHelper rebuild tables with DaoMaster's generated create and
        // drop code. Only the two DAO classes listed are passed to the migration.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, LocalUploadTaskDao.class, DownloadVideoUrlMapDao.class);

    }
}

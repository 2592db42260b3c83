package com.tortadex.module_edit.database.manager;

import android.content.Context;

import com.pelnemex.tortadex.db.DaoMaster;
import com.pelnemex.tortadex.db.DaoSession;
import com.tortadex.module_edit.database.MySQLiteOpenHelper;

/**
 * Opens the edit module's greenDAO database once. init() is called from EditModuleInit; getDaoSession
 * opens it on first use when init has not run.
 */
public class DbManager {

    private static final String DB_NAME = "tortadex_edit.db";

    private static DaoSession mDaoSession;

    public static synchronized void init(Context context) {
        if (mDaoSession == null) {
            MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null);
            DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
            mDaoSession = daoMaster.newSession();
        }
    }

    public static DaoSession getDaoSession(Context context) {
        if (mDaoSession == null) {
            init(context);
        }
        return mDaoSession;
    }
}

/*
 * Module startup hook: onInitAhead logs a debug line and hands the Application to DbManager.init,
 * while onInitLow does nothing; both return false.
 */
package com.tortadex.module_edit.init;

import android.app.Application;
import android.util.Log;

import com.tortadex.lib_base.init.IModuleInit;
import com.tortadex.module_edit.database.manager.DbManager;

public class EditModuleInit implements IModuleInit {

    @Override
    public boolean onInitLow(Application application) {
        return false;
    }

    @Override
    public boolean onInitAhead(Application application) {
        Log.d("EditModuleInit", "EditModule init");
        // 初始化数据库
        DbManager.init(application);
        return false;
    }
}

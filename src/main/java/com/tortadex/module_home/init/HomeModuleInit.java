/*
 * Implements both init hooks as no-ops: neither touches the Application, and each returns false.
 */
package com.tortadex.module_home.init;

import android.app.Application;

import com.tortadex.lib_base.init.IModuleInit;

public class HomeModuleInit implements IModuleInit {
    @Override
    public boolean onInitAhead(Application application) {

        return false;
    }

    @Override
    public boolean onInitLow(Application application) {

        return false;
    }
}

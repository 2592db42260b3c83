package com.tortadex.module_home.init;

import android.app.Application;

import com.tortadex.library_base.init.ModuleInit;

/**
 * Both hooks do no work and return false.
 */
public class HomeModuleInit implements ModuleInit {
    @Override
    public boolean initSync(Application application) {

        return false;
    }

    @Override
    public boolean initAsync(Application application) {

        return false;
    }
}

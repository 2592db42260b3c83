/*
 * Creates the module init objects named in MODULE_INITS by reflection on first use, caches them,
 * and hands the application to each one's early hook in init or its late hook in initLater. Both
 * methods read the same list, so each object is made once and gets both hooks, in array order.
 */
package com.tortadex.library_base.init;

import android.app.Application;
import android.util.Log;

import com.tortadex.lib_base.init.IModuleInit;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the init hook of every module. The modules are found by class name, so a module that is not
 * in the build is skipped. init() runs each module's onInitAhead, initLater() its onInitLow.
 */
public class InitManager {

    private static final String TAG = "InitManager";

    /**
     * Array order is the order the hooks run in; each class needs an accessible no-argument
     * constructor for newInstance.
     */
    private static final String[] MODULE_INITS = {
            "com.tortadex.module_main.init.MainModuleInit",
            "com.tortadex.module_edit.init.EditModuleInit",
            "com.tortadex.module_topup.init.TopupModuleInit",
            "com.tortadex.module_home.init.HomeModuleInit",
    };

    private static final InitManager INSTANCE = new InitManager();

    private List<IModuleInit> moduleInits;

    private InitManager() {
    }

    public static InitManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        for (IModuleInit moduleInit : getModuleInits()) {
            moduleInit.onInitAhead(application);
        }
    }

    public void initLater(Application application) {
        for (IModuleInit moduleInit : getModuleInits()) {
            moduleInit.onInitLow(application);
        }
    }

    /**
     * Synchronized so concurrent first calls build one list. A class that fails to load or
     * construct is logged, left out and never retried, because the list is not rebuilt.
     */
    private synchronized List<IModuleInit> getModuleInits() {
        if (moduleInits == null) {
            moduleInits = new ArrayList<>();
            for (String name : MODULE_INITS) {
                try {
                    moduleInits.add((IModuleInit) Class.forName(name).newInstance());
                } catch (ClassNotFoundException e) {
                    Log.w(TAG, "module init not found: " + name);
                } catch (Exception e) {
                    Log.e(TAG, "module init failed: " + name, e);
                }
            }
        }
        return moduleInits;
    }
}

package com.pelnemex.common;

import android.app.Application;
import android.content.Context;

import com.pelnemex.common.business.api.AppConfig;

/**
 * Process-wide holder of the application context for the common library. CommonInitializer
 * calls applicationOnCreate and then init at start-up.
 */
public class CommonApplication {

    private static Context mContext;
    private static Application mApplication;

    private static class Instance {
        private static final CommonApplication INSTANCE = new CommonApplication();
    }

    public static CommonApplication getInstance() {
        return Instance.INSTANCE;
    }

    public static Context getContext() {
        return mContext;
    }

    public CommonApplication applicationOnCreate(Application application) {
        mApplication = application;
        mContext = application.getApplicationContext();
        return this;
    }

    /**
     * Loads the build metadata (AppConfig.meta() reads the manifest once a context is set).
     */
    public CommonApplication init() {
        AppConfig.meta();
        return this;
    }
}

package com.pelnemex.tracker;

import android.app.Application;

import com.pelnemex.tracker.myflyer.MyFlyerHelper;

/**
 * 统计模块入口，由 TrackerInitializer 在应用启动时创建
 */
public class TrackerApplication {
    private Application application;

    private TrackerApplication() {
    }

    private static class Instance {
        public static final TrackerApplication INSTANCE = new TrackerApplication();
    }

    public static TrackerApplication getInstance() {
        return Instance.INSTANCE;
    }

    public TrackerApplication applicationOnCreate(Application application) {
        this.application = application;
        return this;
    }

    /**
     * Call applicationOnCreate first. Hands the application to the MyFlyer helper; nothing
     * privacy-sensitive is read here.
     */
    public TrackerApplication init() {
        if (application != null) {
            MyFlyerHelper.getInstance().init(application);
        }
        return this;
    }
}

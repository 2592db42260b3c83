package com.pelnemex.tracker.myflyer;

import android.app.Application;

/**
 * MyFlyer self attribution. Its attribution service can't be reached from this build: every
 * install is answered as not attributed (organic), so the AppsFlyer branch decides the channel.
 */
public class MyFlyerHelper {
    private String flyerAppId;
    private String builtInAppType;
    private Callback callback;

    private MyFlyerHelper() {
    }

    private static class Instance {
        public static final MyFlyerHelper INSTANCE = new MyFlyerHelper();
    }

    public static MyFlyerHelper getInstance() {
        return Instance.INSTANCE;
    }

    public MyFlyerHelper setFlyerAppId(String flyerAppId) {
        this.flyerAppId = flyerAppId;
        return this;
    }

    public MyFlyerHelper setBuiltInAppType(String builtInAppType) {
        this.builtInAppType = builtInAppType;
        return this;
    }

    public MyFlyerHelper setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public MyFlyerHelper init(Application application) {
        return this;
    }

    public void startTracking() {
        if (callback != null) {
            callback.onAttribution("", "", false);
        }
    }

    /** Only attributed installs report sessions and events; none is attributed here. */
    public void reportTrackSession() {
    }

    void trackEvent(String eventName) {
    }

    public interface Callback {
        void onAttribution(String selfAttributionId, String channel, boolean selfAttributionResult);
    }
}

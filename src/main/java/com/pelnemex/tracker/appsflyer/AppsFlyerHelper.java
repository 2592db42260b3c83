/*
 * Wraps the AppsFlyer SDK in one shared instance that is configured by chained setters and then
 * started by init. init copies debug, proId and originalChannel into the SDK once, so setters that
 * matter must run before it. The conversion listener reads callback only when data arrives.
 * Success maps the data through channelOf; failure passes "". Both hand the result to
 * changeAppChannel. reportTrackSession depends on init having stored the application.
 */
package com.pelnemex.tracker.appsflyer;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/**
 * AppsFlyer 归因
 * init 启动 AppsFlyer SDK；安装转化数据到达后，把归因渠道（非自然量的 media_source，自然量为空）交给 AfCallback。
 */
public class AppsFlyerHelper {
    private static final String TAG = "AppsFlyerHelper";

    private boolean debug;
    private String proId;
    private String originalChannel;
    private AfCallback callback;
    /**
     * Set only by init; reportTrackSession treats null here as init not having run.
     */
    private Application application;

    private AppsFlyerHelper() {
    }

    private static class Instance {
        public static final AppsFlyerHelper INSTANCE = new AppsFlyerHelper();
    }

    public static AppsFlyerHelper getInstance() {
        return Instance.INSTANCE;
    }

    public AppsFlyerHelper setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public AppsFlyerHelper setProId(String proId) {
        this.proId = proId;
        return this;
    }

    /**
     * The channel built into the app; sent with every AppsFlyer request as additional data.
     */
    public AppsFlyerHelper setOriginalChannel(String originalChannel) {
        this.originalChannel = originalChannel;
        return this;
    }

    public AppsFlyerHelper setCallback(AfCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Null proId or originalChannel is sent as an empty string. A setter called after this has no
     * effect on the SDK for the current run.
     */
    public void init(Application application, String afDevKey) {
        this.application = application;
        AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();
        appsFlyerLib.setDebugLog(debug);
        Map<String, Object> additionalData = new HashMap<>();
        additionalData.put("pro_id", proId == null ? "" : proId);
        additionalData.put("original_channel", originalChannel == null ? "" : originalChannel);
        appsFlyerLib.setAdditionalData(additionalData);
        // Only the two conversion callbacks reach the AfCallback; app-open attribution results and
        // failures are just logged.
        appsFlyerLib.init(afDevKey, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                Log.d(TAG, "onConversionDataSuccess: " + conversionData);
                changeAppChannel(channelOf(conversionData));
            }

            @Override
            public void onConversionDataFail(String error) {
                Log.e(TAG, "onConversionDataFail: " + error);
                // A failed conversion lookup is handled like an organic install, so the callback
                // receives an empty channel.
                changeAppChannel("");
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                Log.d(TAG, "onAppOpenAttribution: " + attributionData);
            }

            @Override
            public void onAttributionFailure(String error) {
                Log.e(TAG, "onAttributionFailure: " + error);
            }
        }, application);
        // Starts the SDK with the dev key and listener registered just above.
        appsFlyerLib.start(application);
    }

    /**
     * Reports one app session (AppsFlyer logSession). Does nothing before init.
     */
    public void reportTrackSession() {
        if (application == null) {
            return;
        }
        AppsFlyerLib.getInstance().logSession(application);
    }

    /**
     * A non-organic install's media source (e.g. "googleadwords_int"); an organic install, or
     * data without a source, gives "".
     */
    static String channelOf(Map<String, Object> conversionData) {
        if (conversionData == null) {
            return "";
        }
        Object status = conversionData.get("af_status");
        Object mediaSource = conversionData.get("media_source");
        // The status match is exact and case-sensitive. For example,
        // {"af_status":"Organic","media_source":"x"} gives "", and {"af_status":"Non-organic"}
        // with no media_source also gives "".
        if (!"Non-organic".equals(status) || mediaSource == null || TextUtils.isEmpty(mediaSource.toString())) {
            return "";
        }
        return mediaSource.toString();
    }

    /**
     * Without setCallback the channel is dropped silently.
     */
    private void changeAppChannel(String channel) {
        if (callback != null) {
            callback.changeAppChannel(channel);
        }
    }

    public interface AfCallback {
        void changeAppChannel(String trackChannel);
    }
}

/*
 * Holds process-wide setup for the client library in one lazily created singleton whose fields are
 * mostly static. applicationOnCreate must run before init, because init passes mContext to every
 * device lookup it makes. init derives the device id and version details, hands them to PostData
 * as the shared AppBean, and sets the HTTP user agent. Setters return the same instance so calls
 * can be chained.
 */
package com.melvovan;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pelnemex.common.DeviceUtil;
import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.function.DeviceInfoUtil;
import com.pelnemex.common.storage.PreferenceUtil;
import com.melvovan.client.data.PostData;
import com.melvovan.client.facade.AppNameMap;
import com.zhy.http.okhttp.request.RequestCall;

public class ServerFacadeApplication {

    /**
     * Static, so every caller shares these values; they stay null until applicationOnCreate or the
     * matching setter runs.
     */
    protected static Context mContext;
    private static String mAppName;
    private static String mDeviceId;
    private static String mCacheDir;
    private int mLogoResource;
    private static Application mApplication;

    public static ServerFacadeApplication getInstance() {
        return Instance.INSTANCE;
    }

    public static Context getContext() {
        return mContext;
    }

    public static Application getApplication() {
        return mApplication;
    }

    public String getAppType() {
        return AppConfig.meta().getAppType();
    }

    /**
     * Holder idiom: the JVM builds INSTANCE once, on first access to this nested class, without
     * explicit locking.
     */
    private static class Instance {
        public static final ServerFacadeApplication INSTANCE = new ServerFacadeApplication();
    }

    public ServerFacadeApplication applicationOnCreate(Application application) {
        mContext = application.getApplicationContext();
        mApplication = application;
        return this;
    }

    public ServerFacadeApplication init(String appId) {
        // Assigned only here, so getDeviceId returns null until init has run.
        mDeviceId = DeviceUtil.getNewDeviceId(mContext);
        // The name feeds only the user agent; mAppName is untouched and comes solely from
        // setAppName. An unregistered id gives null here.
        String appName = AppNameMap.getAppName(appId);
        String versionName = DeviceInfoUtil.getVersionName(mContext);
        String appBuildDate = AppConfig.meta().getBuildDate();
        String resolution = DeviceInfoUtil.getDeviceResolution(mContext);
        PostData.AppBean appBean = new PostData.AppBean(mDeviceId, appId, versionName, appBuildDate, resolution);
        PostData.initData(appBean);
        updateUserAgent(appName, versionName);
        return this;
    }

    private void updateUserAgentOld(String appName, String appVersionName) {
        String customUserAgent = "AndroidCommLib 1.0.0" + " (" + appName + " " + appVersionName +
                "; Android " + Build.VERSION.RELEASE + "; " + Build.BRAND + "/" + Build.MODEL + ")";

        RequestCall.resetUserAgent(customUserAgent);
    }

    private void updateUserAgent(String appName, String appVersionName) {
        String compactAppName = "";
        if (appName != null) {
            // Spaces are stripped so the name stays one token: name "Foo Bar" with version "2.1"
            // ends the agent with "FooBar/2.1". A null name leaves "/2.1".
            compactAppName = appName.replace(" ", "");
        }
        String version = Build.VERSION.RELEASE;
        // A blank release or the literal text "null" is replaced by "0.0", so the Android field is
        // never empty.
        if (TextUtils.isEmpty(version) || version.equalsIgnoreCase("null")) {
            version = "0.0";
        }

        String customUserAgent = "Mozilla/5.0 (Linux; Android " + version + "; " + Build.MODEL + "; " + Build.BRAND
                + ") " + "CommLib/1.0.1"
                + " " + compactAppName
                + "/" + appVersionName;

        // Persisted before the HTTP client is switched, so readers of the "config" preference see
        // the same string the requests use.
        PreferenceUtil.getInstance().putString("config", "userAgent", customUserAgent);

        RequestCall.resetUserAgent(customUserAgent);
    }

    public String getAppName() {
        return mAppName;
    }

    public ServerFacadeApplication setAppName(String appName) {
        mAppName = appName;
        return this;
    }

    public String getCacheDir() {
        return mCacheDir;
    }

    public ServerFacadeApplication setCacheDir(String cacheDir) {
        mCacheDir = cacheDir;
        return this;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public int getLogoResource() {
        return mLogoResource;
    }

    public ServerFacadeApplication setLogoResource(int logoResource) {
        this.mLogoResource = logoResource;
        return this;
    }

    /**
     * 是否为Google渠道
     *
     * @return 结果
     */
    public boolean isGoogleChannel() {
        String appType = getAppType();
        // Prefix match on the build's app type; a null type counts as false.
        return appType != null && appType.startsWith("chn-google");
    }

}

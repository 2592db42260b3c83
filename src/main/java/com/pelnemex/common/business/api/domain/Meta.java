/*
 * Keeps the app's metadata in memory: the debug switch, build date, built-in channel, the current
 * app type, the proId and a stored attribution id. loadMetaData fills these from the manifest
 * meta-data, DeviceInfoUtil and CommonCache. The update and save methods change the field and also
 * write it to CommonCache, so the value is there again on the next load. updateProId only sets the
 * field.
 */
package com.pelnemex.common.business.api.domain;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.common.CommonApplication;
import com.pelnemex.common.business.cache.CommonCache;
import com.pelnemex.common.function.DeviceInfoUtil;

public class Meta {

    private final String TAG = "MetaData";

    private String proId = "";
    /**
     * Stays true until loadMetaData replaces it.
     */
    private boolean isDebug = true;//默认是测试版本
    private String buildDate = "";//编译日期，用来区分是否每次构建
    private String buildInAppType = "";//渠道
    private String appType = "";//app的类型
    private String selfAttributionId = "";//官网点击的渠道id

    public boolean isDebug() {
        return isDebug;
    }

    public String getBuildDate() {
        return buildDate;
    }

    public String getBuildInAppType() {
        return buildInAppType;
    }

    public String getAppType() {
        return appType;
    }

    /**
     * 更新渠道
     *
     * @param appType app当前渠道
     */
    public void updateAppType(String appType) {
        this.appType = appType;
        // Because the cache entry is read first on the next load, this value outlasts restarts
        // instead of reverting to the built-in channel.
        CommonCache.saveAppType(CommonApplication.getContext(), appType);
    }

    public String getProId() {
        return proId;
    }

    public void updateProId(String proId) {
        this.proId = proId;
    }

    public String getSelfAttributionId() {
        return selfAttributionId;
    }

    /**
     * 保存官网的渠道id
     *
     * @param attribution 渠道id
     */
    public void saveSelfAttributionId(String attribution) {
        this.selfAttributionId = attribution;
        CommonCache.saveSelfAttributionId(CommonApplication.getContext(), attribution);
    }

    public void loadMetaData(Context context) {
        try {
            String pkgName = context.getPackageName();
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            //加载状态
            isDebug = appInfo.metaData.getBoolean("debug_switch");
            //加载日期
            buildDate = appInfo.metaData.getString("build_date");
            //初始化程序类型 每个渠道一个
            buildInAppType = DeviceInfoUtil.getAppChannel(context);
            //初始化程序当前类型
            String cacheAppType = CommonCache.getAppType(context);
            Log.e(TAG, "initMetaData buildDate=" + buildDate + ", buildInAppType=" + buildInAppType + ", isDebug= " + isDebug + ", cacheAppType=" + cacheAppType);
            // A cached type wins. On a first launch with an empty cache, the channel becomes
            // appType and is saved, so later launches keep it even if the channel changes.
            if (!TextUtils.isEmpty(cacheAppType)) {
                appType = cacheAppType;
            } else {
                appType = buildInAppType;
                CommonCache.saveAppType(context, appType);
            }
            //初始化 官网的渠道id
            selfAttributionId = CommonCache.getSelfAttributionId(context);
        } catch (Exception e) {
            // Fields assigned before the exception keep their new values, and the later ones keep
            // their defaults.
            e.printStackTrace();
        }
    }
}

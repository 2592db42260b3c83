package com.pelnemex.common.function;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * App and device facts: version, manifest meta-data, channel, screen resolution.
 */
public class DeviceInfoUtil {

    /**
     * Manifest meta-data key that holds the distribution channel.
     */
    private static final String KEY_CHANNEL = "category";

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return the application meta-data value for the key as a string, or "" when absent
     */
    public static String getAppMetaData(Context context, String key) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData == null) {
                return "";
            }
            Object value = metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppChannel(Context context) {
        return getAppMetaData(context, KEY_CHANNEL);
    }

    /**
     * @return "width*height" in pixels
     */
    public static String getDeviceResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}

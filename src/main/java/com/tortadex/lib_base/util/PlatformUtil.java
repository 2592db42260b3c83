/*
 * Checks whether a package is installed by asking the package manager for its info; an unknown
 * name throws NameNotFoundException, which becomes false.
 */
package com.tortadex.lib_base.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether another app (share target) is installed.
 */
public class PlatformUtil {

    public static boolean isInstallApp(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

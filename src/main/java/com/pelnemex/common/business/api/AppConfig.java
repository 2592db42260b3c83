/*
 * Holds three shared singletons: build metadata read lazily from the manifest, a region check and
 * the installed app's version. Meta loading and the version lookups both need CommonApplication to
 * have a context; before that, Meta keeps its defaults and the version calls return "" or 0.
 */
package com.pelnemex.common.business.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pelnemex.common.CommonApplication;
import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.common.business.api.domain.Meta;

/**
 * App-wide configuration: build metadata (meta), distribution region and the installed version.
 */
public class AppConfig {

    private static final Meta sMeta = new Meta();
    private static boolean sMetaLoaded = false;
    private static final Distribution sDistribution = new Distribution();
    private static final Version sVersion = new Version();

    /**
     * The metadata is read from the manifest the first time it is asked for once
     * CommonApplication has a context; until then the Meta defaults stand.
     */
    public static Meta meta() {
        // Locking on sMeta guards the flag and the load together, so two threads can't both load
        // the metadata.
        synchronized (sMeta) {
            if (!sMetaLoaded) {
                Context context = CommonApplication.getContext();
                if (context != null) {
                    // The flag is set only once a context exists, so a call made earlier leaves it
                    // false and a later call loads the metadata.
                    sMetaLoaded = true;
                    sMeta.loadMetaData(context);
                }
            }
        }
        return sMeta;
    }

    public static Distribution distribution() {
        return sDistribution;
    }

    public static Version version() {
        return sVersion;
    }

    public static class Distribution {
        /**
         * Mainland China: the device's region is CN.
         */
        public boolean isMainland() {
            // Goes by the device's region only, not its language, so en_CN counts as mainland and
            // zh_TW does not.
            return "CN".equalsIgnoreCase(LocalEnvUtil.getCountry());
        }
    }

    public static class Version {
        public String getVersionName() {
            PackageInfo info = getPackageInfo();
            return info == null || info.versionName == null ? "" : info.versionName;
        }

        public long getVersionCode() {
            PackageInfo info = getPackageInfo();
            if (info == null) {
                return 0;
            }
            // From Android 9 (API 28) the long code also carries the major version in its high
            // bits; earlier releases only have the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return info.getLongVersionCode();
            }
            return info.versionCode;
        }

        private PackageInfo getPackageInfo() {
            Context context = CommonApplication.getContext();
            if (context == null) {
                return null;
            }
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }
}

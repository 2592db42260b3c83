package com.tortadex.library_base.config;

/**
 * Build settings of the running app. GlobalApplication.loadMetaData fills channel, buildDate and
 * debug from the manifest meta-data (build_date, category, debug_switch) and the stored channel.
 */
public class AppConfig {

    public static String channel;

    public static String buildDate;

    public static boolean debug;

    /** "beta" only in beta builds; UserFragment shows its beta entry then. */
    public static String buildType = "release";

    /** Picks the dev gateway instead of production (CustomerServiceViewModel). */
    public static boolean isDevEnvironment = false;

    /** The runtime permissions the native home asks for: BASIC for everyone, EXTENDED for VIP users. */
    public static class Permissions {
        public static final String[] BASIC = {
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        public static final String[] EXTENDED = {
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE
        };
    }
}

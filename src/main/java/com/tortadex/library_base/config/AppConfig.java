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
}

/*
 * Keeps older static logging names working by forwarding each one to Logger.print with a fixed
 * level. This means tag joining, null-message handling and the chosen LogTool apply to these calls
 * as well.
 */
package com.pelnemex.common.logger;

import android.util.Log;

/**
 * The older logging names, sent through {@link Logger} so that every line reaches the same
 * log tool (logcat and the running log file).
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void d(String message) {
        // d and the one-argument log are the same call: DEBUG under the global tag alone.
        Logger.print(Log.DEBUG, null, message, null);
    }

    public static void log(String message) {
        Logger.print(Log.DEBUG, null, message, null);
    }

    /**
     * log(tag, message) and logWithTag do the same thing: DEBUG with the tag joined to the global
     * tag.
     */
    public static void log(String tag, String message) {
        Logger.print(Log.DEBUG, tag, message, null);
    }

    /**
     * Both throwable overloads log at ERROR with the stack trace appended and take no tag.
     */
    public static void log(Throwable throwable, String message) {
        Logger.print(Log.ERROR, null, message, throwable);
    }

    public static void logWithTag(String tag, String message) {
        Logger.print(Log.DEBUG, tag, message, null);
    }

    public static void info(String tag, String message) {
        Logger.print(Log.INFO, tag, message, null);
    }

    public static void warn(String tag, String message) {
        Logger.print(Log.WARN, tag, message, null);
    }

    /**
     * error and logError are identical: ERROR with the tag joined to the global tag.
     */
    public static void error(String tag, String message) {
        Logger.print(Log.ERROR, tag, message, null);
    }

    public static void logError(String tag, String message) {
        Logger.print(Log.ERROR, tag, message, null);
    }

    public static void logException(Throwable throwable, String message) {
        Logger.print(Log.ERROR, null, message, throwable);
    }
}

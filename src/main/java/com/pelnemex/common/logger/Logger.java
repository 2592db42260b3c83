/*
 * Every log call, from this class and from AppLogger, goes through print. print builds the full
 * tag and text and hands them to the LogTool held in one shared static Settings object. init
 * changes the tag on that object and returns it, so a caller can chain logTool(...). Calls made
 * before init go to logcat under "Logger".
 */
package com.pelnemex.common.logger;

import android.text.TextUtils;
import android.util.Log;

/**
 * App-wide logger. {@link #init(String)} sets the tag and returns the settings, whose
 * {@link Settings#logTool(LogTool)} chooses where the lines go (logcat until one is set).
 * A tag given with a call is added to the global tag as "global-tag".
 */
public final class Logger {

    private static final String DEFAULT_TAG = "Logger";

    private static final Settings settings = new Settings();

    private Logger() {
    }

    public static Settings init(String tag) {
        // A null or empty tag falls back to DEFAULT_TAG, so the global tag is never empty.
        settings.tag = TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
        return settings;
    }

    public static void d(String message) {
        print(Log.DEBUG, null, message, null);
    }

    public static void d(String tag, String message) {
        print(Log.DEBUG, tag, message, null);
    }

    public static void i(String message) {
        print(Log.INFO, null, message, null);
    }

    public static void i(String tag, String message) {
        print(Log.INFO, tag, message, null);
    }

    public static void e(String message) {
        print(Log.ERROR, null, message, null);
    }

    public static void e(String tag, String message) {
        print(Log.ERROR, tag, message, null);
    }

    public static void e(Throwable throwable, String message) {
        print(Log.ERROR, null, message, throwable);
    }

    public static void log(String tag, String message) {
        print(Log.DEBUG, tag, message, null);
    }

    static void print(int priority, String tag, String message, Throwable throwable) {
        // Example: global tag "App" and call tag "Net" give "App-Net"; a null or empty call tag
        // gives just "App".
        String fullTag = TextUtils.isEmpty(tag) ? settings.tag : settings.tag + "-" + tag;
        // A null message is written as the text "null" so the tool never receives null.
        String text = message == null ? "null" : message;
        if (throwable != null) {
            // The stack trace is put into the same string after " : ", which is why a LogTool
            // needs no throwable parameter.
            text = text + " : " + Log.getStackTraceString(throwable);
        }
        settings.logTool.log(priority, fullTag, text);
    }

    public static final class Settings {

        private String tag = DEFAULT_TAG;

        private LogTool logTool = new AndroidLogTool();

        public Settings logTool(LogTool logTool) {
            // A null tool is ignored, so logTool is never null and print can call it without a
            // check.
            if (logTool != null) {
                this.logTool = logTool;
            }
            return this;
        }

        public LogTool getLogTool() {
            return logTool;
        }

        public String getTag() {
            return tag;
        }
    }

    /**
     * The default tool: logcat only.
     */
    static final class AndroidLogTool implements LogTool {
        @Override
        public void log(int priority, String tag, String message) {
            // println takes the priority as given, so Log.ASSERT and the other levels pass through
            // unchanged.
            Log.println(priority, tag, message);
        }
    }
}

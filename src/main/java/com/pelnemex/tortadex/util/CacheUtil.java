package com.pelnemex.tortadex.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: the internal and external cache directories, measured for the settings page
 * and emptied by "clear cache".
 */
public class CacheUtil {
    private static final CacheUtil instance = new CacheUtil();

    private CacheUtil() {
    }

    public static CacheUtil getInstance() {
        return instance;
    }

    /**
     * Total size of both cache directories, formatted like "0KB", "12.5KB", "3.2MB" or "1.1GB".
     */
    public String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * Deletes the contents of both cache directories (the directories themselves stay).
     */
    public void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String formatSize(long size) {
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0KB";
        }
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", mb / 1024);
    }
}

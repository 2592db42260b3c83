package com.pelnemex.common.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's storage folders: the external (app-specific) ones when mounted, else the internal
 * ones.
 */
public final class StoragePath {

    private StoragePath() {
    }

    /** External cache dir, or the internal cache dir when there is no external one. */
    public static File getCacheDirectory(Context context) {
        File dir = null;
        if (isExternalMounted()) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** External files dir, or the internal files dir when there is no external one. */
    public static File getFilesDirectory(Context context) {
        File dir = null;
        if (isExternalMounted()) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The folder name inside the files directory, created when missing. */
    public static File getIndividualFilesDirectory(Context context, String name) {
        File dir = new File(getFilesDirectory(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The primary external storage root, or "" when it is not mounted. */
    public static String getExternalStorageDirectory() {
        if (isExternalMounted()) {
            File dir = Environment.getExternalStorageDirectory();
            if (dir != null) {
                return dir.getAbsolutePath();
            }
        }
        return "";
    }

    /** The roots of the other storage volumes (SD cards) that can be read, from SECONDARY_STORAGE. */
    public static List<String> getSecondaryStorageDirectory() {
        List<String> list = new ArrayList<>();
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (!TextUtils.isEmpty(secondary)) {
            for (String path : secondary.split(File.pathSeparator)) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File dir = new File(path);
                if (dir.exists() && dir.isDirectory() && dir.canRead()) {
                    list.add(dir.getAbsolutePath());
                }
            }
        }
        return list;
    }

    /** A few lines about the storage folders, for the running log. */
    public static String getInitStorageLog(Context context) {
        StringBuilder sb = new StringBuilder("storage:");
        sb.append(" externalState=").append(Environment.getExternalStorageState());
        sb.append(", externalRoot=").append(getExternalStorageDirectory());
        sb.append(", secondary=").append(getSecondaryStorageDirectory());
        sb.append(", cacheDir=").append(getCacheDirectory(context).getAbsolutePath());
        sb.append(", filesDir=").append(getFilesDirectory(context).getAbsolutePath());
        return sb.toString();
    }

    private static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

package com.pelnemex.common.storage;

import android.text.TextUtils;

import java.io.File;

/**
 * File name and path helpers.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * The file's path if nothing is there yet, else the first free "name(n).ext" beside it,
     * e.g. "a.mp4" becomes "a(1).mp4".
     */
    public static String getNExistsPath(File file) {
        if (!file.exists()) {
            return file.getAbsolutePath();
        }
        String parent = file.getParent();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        int n = 1;
        File candidate;
        do {
            candidate = new File(parent, base + "(" + n + ")" + ext);
            n++;
        } while (candidate.exists());
        return candidate.getAbsolutePath();
    }

    /** The extension without the dot ("mp4" for "/a/b.mp4"), or "" when there is none. */
    public static String getExtFromFilename(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return "";
        }
        int slash = filename.lastIndexOf(File.separatorChar);
        int dot = filename.lastIndexOf('.');
        if (dot > slash && dot < filename.length() - 1) {
            return filename.substring(dot + 1);
        }
        return "";
    }

    /**
     * The cache file for an image of key (a path, url or hash) at this size, in dir:
     * "dir/key_WxH.jpg", with the characters that a file name can't hold replaced by '_'.
     * With createDir the directory is made when missing.
     */
    public static String createCacheFullPathByPath(String key, int width, int height, String dir, boolean createDir) {
        if (createDir) {
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
        }
        String name = String.valueOf(key).replaceAll("[^A-Za-z0-9._-]", "_");
        return makePath(dir, name + "_" + width + "x" + height + ".jpg");
    }

    /** True when the file (or, for a new file, its folder) can be written with plain file access. */
    public static boolean canWrite(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return file.canWrite();
        }
        File dir = file.getParentFile();
        return dir != null && dir.exists() && dir.canWrite();
    }

    /** dir and name joined with one separator. */
    public static String makePath(String dir, String name) {
        if (TextUtils.isEmpty(dir)) {
            return name;
        }
        if (dir.endsWith(File.separator)) {
            return dir + name;
        }
        return dir + File.separator + name;
    }
}

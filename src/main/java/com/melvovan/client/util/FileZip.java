package com.melvovan.client.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files and folders (with everything under them) into one zip archive, used to attach the
 * log folders to a feedback post.
 */
public class FileZip {

    private static final int BUFFER_SIZE = 8192;

    /**
     * Each path is stored under its own name at the root of the archive (a second folder of the
     * same name gets "_1", "_2", …); a path that does not exist or was given before is skipped.
     * Returns false if the archive could not be written.
     */
    public static boolean zipFiles(String[] srcPaths, String zipPath) {
        if (srcPaths == null || zipPath == null) {
            return false;
        }
        File zipFile = new File(zipPath);
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Set<String> donePaths = new HashSet<>();
        Set<String> rootNames = new HashSet<>();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (String path : srcPaths) {
                if (path == null) {
                    continue;
                }
                File src = new File(path);
                if (!src.exists() || !donePaths.add(src.getAbsolutePath())) {
                    continue;
                }
                String name = src.getName();
                for (int i = 1; !rootNames.add(name); i++) {
                    name = src.getName() + "_" + i;
                }
                zip(zos, src, name, zipFile);
            }
            zos.finish();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void zip(ZipOutputStream zos, File src, String entryName, File zipFile) throws IOException {
        if (src.isDirectory()) {
            File[] children = src.listFiles();
            zos.putNextEntry(new ZipEntry(entryName + "/"));
            zos.closeEntry();
            if (children == null) {
                return;
            }
            for (File child : children) {
                zip(zos, child, entryName + "/" + child.getName(), zipFile);
            }
            return;
        }
        // The archive may be written inside one of the zipped folders: never add it to itself.
        if (src.getAbsolutePath().equals(zipFile.getAbsolutePath())) {
            return;
        }
        zos.putNextEntry(new ZipEntry(entryName));
        try (InputStream in = new FileInputStream(src)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                zos.write(buffer, 0, len);
            }
        }
        zos.closeEntry();
    }
}

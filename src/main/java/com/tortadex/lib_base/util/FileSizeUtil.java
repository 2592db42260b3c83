package com.tortadex.lib_base.util;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size of a file or of a directory tree, in a chosen unit.
 */
public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * @param sizeType one of SIZETYPE_B, _KB, _MB, _GB
     * @return the size in that unit, rounded to two decimals; 0 for a missing path
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        if (filePath == null) {
            return 0;
        }
        File file = new File(filePath);
        long blockSize = file.isDirectory() ? getFilesSize(file) : file.length();
        return formatFileSize(blockSize, sizeType);
    }

    private static long getFilesSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFilesSize(f) : f.length();
        }
        return size;
    }

    private static double formatFileSize(long fileSize, int sizeType) {
        double value;
        switch (sizeType) {
            case SIZETYPE_KB:
                value = fileSize / 1024d;
                break;
            case SIZETYPE_MB:
                value = fileSize / (1024d * 1024d);
                break;
            case SIZETYPE_GB:
                value = fileSize / (1024d * 1024d * 1024d);
                break;
            case SIZETYPE_B:
            default:
                value = fileSize;
                break;
        }
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}

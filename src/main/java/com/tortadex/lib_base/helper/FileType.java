/*
 * Maps file names to integer type codes by lower-cased extension, and converts between those codes
 * and the document categories of FileCategory. A static block fills one extension-to-code map from
 * the suffix arrays before any lookup can run. getFileType(File) checks for a directory first and
 * otherwise falls through to the name-based lookup.
 */
package com.tortadex.lib_base.helper;

import com.melvovan.odbc.dao.impl.FileDaoImpl.FileCategory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileType {
    /**
     * Only TYPE_DIR and the codes registered in the static block can come out of getFileType; no
     * lookup here produces TYPE_APP, TYPE_FILE or TYPE_CONTACT.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_DIR = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_DOC = 5;
    public static final int TYPE_PPT = 6;
    public static final int TYPE_XLS = 7;
    public static final int TYPE_PDF = 8;
    public static final int TYPE_TXT = 9;
    public static final int TYPE_APK = 10;
    public static final int TYPE_ZIP = 11;
    public static final int TYPE_APP = 18;
    public static final int TYPE_FILE = 20;
    public static final int TYPE_CONTACT = 30;


    private static final String[] gImageSuffix = {
            ".jpg", ".jpeg", ".gif", ".png", ".bmp", ".wbmp"
    };
    private static final String[] gAudioSuffix = {
            ".mp3", ".wav", ".ape", ".ogg", ".midi", ".wma", ".aac",
            ".m4p", ".m4a", ".amr", ".flac"
    };

    /**
     * 常见视频格式：
     * .avi，.mpg，.mpeg，.mp4,.mkv, .ts，.mts/.m2ts 。 .asf，.wmv，.rmvb，.rm，.3gp
     */
    private static final String[] gVideoSuffix = {
            ".mp4", ".avi", ".rmvb", ".rm", ".asf", ".mkv", ".3gp",
            ".mov", ".flv", ".divx", ".navi", ".mpg", ".mpeg", ".mpe", ".wmv",
            ".m4v", ".3gpp", ".3g2", ".3gpp2"
    };

    private static final String[] gDocSuffix = {
            ".doc", ".docx"
    };

    private static final String[] gPptSuffix = {
            ".ppt", ".pptx"
    };

    private static final String[] gXlsSuffix = {
            ".xls", ".xlsx"
    };

    private static final String[] gPdfSuffix = {
            ".pdf"
    };

    private static final String[] gTxtSuffix = {
            ".txt"
    };

    // 压缩包
    private static final String[] gZipSuffix = {
            ".zip", ".rar", ".7z", ".gz"
    };

    private static final String[] gApkSuffix = {
            ".apk"
    };

    /**
     * Keys are lower-cased suffixes including the leading dot. A suffix registered twice would
     * keep the later type, but the arrays shown share no suffix.
     */
    private static Map<String, Integer> fileExtToTypes = new HashMap<String, Integer>();

    static {
        extToType(gDocSuffix, TYPE_DOC);
        extToType(gPptSuffix, TYPE_PPT);
        extToType(gXlsSuffix, TYPE_XLS);
        extToType(gTxtSuffix, TYPE_TXT);
        extToType(gPdfSuffix, TYPE_PDF);

        extToType(gApkSuffix, TYPE_APK);
        extToType(gZipSuffix, TYPE_ZIP);

        extToType(gImageSuffix, TYPE_IMAGE);
        extToType(gAudioSuffix, TYPE_AUDIO);
        extToType(gVideoSuffix, TYPE_VIDEO);
    }

    /**
     * Ignores null arrays. Each suffix is lower-cased when stored, to match the lower-casing done
     * at lookup.
     */
    private static void extToType(String[] suffixes, int type) {
        if (suffixes == null) {
            return;
        }

        for (String suffix : suffixes) {
            fileExtToTypes.put(suffix.toLowerCase(), type);
        }
    }

    public static int getFileType(File file) {
        if (file.isDirectory()) {
            return TYPE_DIR;
        }
        String name = file.getName();

        return getFileType(name);
    }

    /**
     * Only the text from the last dot counts, and case is ignored. "IMG.JPG" gives TYPE_IMAGE,
     * "backup.tar.gz" gives TYPE_ZIP, and "README" or an unlisted extension gives TYPE_UNKNOWN. A
     * leading-dot name such as ".nomedia" is looked up whole and also yields TYPE_UNKNOWN. name
     * must not be null.
     */
    public static int getFileType(String name) {
        int position = name.lastIndexOf(".");

        if (position > -1) {
            String suffix = name.substring(position).toLowerCase();
            Integer value = fileExtToTypes.get(suffix);
            return (value == null) ? TYPE_UNKNOWN : value.intValue();
        }
        return TYPE_UNKNOWN;
    }

    /**
     * Null and any category without a case here both fall back to TYPE_TXT.
     */
    public static int categoryType2IntType(FileCategory type) {
        if (type == null) {
            return FileType.TYPE_TXT;
        }
        if (type == FileCategory.Doc) {
            return FileType.TYPE_DOC;
        }
        if (type == FileCategory.Ppt) {
            return FileType.TYPE_PPT;
        }
        if (type == FileCategory.Xls) {
            return FileType.TYPE_XLS;
        }
        if (type == FileCategory.Pdf) {
            return FileType.TYPE_PDF;
        }
        if (type == FileCategory.Txt) {
            return FileType.TYPE_TXT;
        }
        if (type == FileCategory.Zip) {
            return FileType.TYPE_ZIP;
        }
        if (type == FileCategory.Apk) {
            return FileType.TYPE_APK;
        }
        return FileType.TYPE_TXT;
    }

    /**
     * Only document, archive and APK codes have their own categories; every other code, including
     * image, audio, video, directory and unknown, becomes Txt. Codes 5 to 11 round-trip unchanged
     * through categoryType2IntType.
     */
    public static FileCategory intType2CategoryType(int file_type) {
        FileCategory type;
        switch (file_type) {
            case TYPE_DOC:
                type = FileCategory.Doc;
                break;
            case TYPE_PPT:
                type = FileCategory.Ppt;
                break;
            case TYPE_XLS:
                type = FileCategory.Xls;
                break;
            case TYPE_PDF:
                type = FileCategory.Pdf;
                break;
            case TYPE_TXT:
                type = FileCategory.Txt;
                break;
            case TYPE_APK:
                type = FileCategory.Apk;
                break;
            case TYPE_ZIP:
                type = FileCategory.Zip;
                break;
            default:
                type = FileCategory.Txt;
                break;
        }
        return type;
    }
}

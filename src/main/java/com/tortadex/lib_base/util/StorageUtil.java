/*
 * Resolves and creates the app's storage directories and provides file helpers for copying,
 * listing, recursive scanning and age-based deletion. Cache and log paths are set by the static
 * initializer when the class first loads. The external root and its video, music and DCIM folders
 * are only set once init() runs, so those fields are null until then. init uses createDir to make
 * each folder, and getSubFiles uses fileNameComparator for case-insensitive ordering. Paths are
 * kept in public static fields that callers read directly.
 */
package com.tortadex.lib_base.util;

import android.os.Build;
import android.text.TextUtils;

import com.pelnemex.common.storage.FileUtil;
import com.pelnemex.common.storage.StoragePath;
import com.tortadex.lib_base.GlobalApplication;
import com.melvovan.odbc.model.FileModel;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @ClassName: StorageUtil
 * @Description: 存储路径处理
 */
public class StorageUtil {
    /**
     * 应用根目录
     */
    public static String APP_SD_ROOT;
    private static String TAG = StorageUtil.class.getSimpleName();
    /**
     * Chosen root for external media, set only by init(); the same value becomes APP_SD_ROOT.
     */
    public static String CURRENT_SDCARD;//所选外部存储

    public static String VIDEO_DIR;
    public static String MUSIC_DIR;
    public static String DCIM_DIR;
    public static String CAMERA_DIR;


    //===================================================================
    public static String CACHE_DIR;
    public static String LOG_DIR;

    static {
        // Runs once when the class is first loaded, so GlobalApplication.getContext() must already
        // return a context at that moment.
        initSandbox();
    }

    /**
     * 初始化应用沙盒
     */
    public static void initSandbox() {
        CACHE_DIR = StoragePath.getCacheDirectory(GlobalApplication.getContext()).getAbsolutePath();
        LOG_DIR = StoragePath.getIndividualFilesDirectory(GlobalApplication.getContext(), "Logs").getAbsolutePath();
    }

    /**
     * Must be called before CURRENT_SDCARD, APP_SD_ROOT or the media folder fields are used;
     * calling it again recomputes them and recreates the folders.
     */
    public static void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // If the external cache dir is unavailable, CURRENT_SDCARD keeps its previous value,
            // which is null on a first call.
            if (GlobalApplication.getContext().getExternalCacheDir() != null) {
                CURRENT_SDCARD = GlobalApplication.getContext().getExternalCacheDir().getAbsolutePath();
            }
        } else {
            // Before Q the root falls back in order: primary external storage, then the first
            // secondary volume, then the app's internal files directory, so the last step supplies
            // a path whenever the first two give none.
            CURRENT_SDCARD = StoragePath.getExternalStorageDirectory();
            //无外置卡，用辅助外置 SD 卡
            if (TextUtils.isEmpty(CURRENT_SDCARD) && StoragePath.getSecondaryStorageDirectory().size() > 0) {
                CURRENT_SDCARD = StoragePath.getSecondaryStorageDirectory().get(0);
            }
            //无辅助外置卡，用内置 files 目录
            if (TextUtils.isEmpty(CURRENT_SDCARD)) {
                CURRENT_SDCARD = StoragePath.getFilesDirectory(GlobalApplication.getContext()).getAbsolutePath();
            }
        }
        // On Q and later the folders sit directly under the root, e.g. <root>/video. Earlier
        // versions nest them, e.g. <root>/pelnemex/tortadex/video.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            VIDEO_DIR = CURRENT_SDCARD + "/video";
            MUSIC_DIR = CURRENT_SDCARD + "/music";
        } else {
            VIDEO_DIR = CURRENT_SDCARD + "/pelnemex/tortadex/" + "video";
            MUSIC_DIR = CURRENT_SDCARD + "/pelnemex/tortadex/" + "music";
        }
        // With root /r this gives /r/DCIM and /r/DCIM/Camera; the folders are then created, and
        // createDir also makes any missing parents.
        DCIM_DIR = CURRENT_SDCARD + File.separator + "DCIM";
        CAMERA_DIR = DCIM_DIR + File.separator + "Camera";
        createDir(DCIM_DIR);
        createDir(CAMERA_DIR);
        createDir(VIDEO_DIR);
        createDir(MUSIC_DIR);
        // APP_SD_ROOT equals the chosen root; createDir on it only checks writability when the
        // folders above already made it exist.
        APP_SD_ROOT = CURRENT_SDCARD;
        createDir(APP_SD_ROOT);
    }

    /**
     * Creates path and any missing parents, ignoring the mkdirs result, and returns true only when
     * the path then exists and is writable, so an existing but read-only folder gives false.
     */
    public static boolean createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (dir.exists() && dir.canWrite()) {
            return true;
        }
        return false;
    }

    /**
     * LOLLIPOP is API level 21.
     */
    public static boolean isGE21() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }


    //获取文件拷贝至指定文件夹下的路径。
    public static String copyFile(String path, String dir) {
        // Copies the file at path into dir and returns the new file's path, or null when the
        // source is missing or a directory, the folder can't be made, the new file can't be
        // created, or an I/O error occurs.
        InputStream inputStream = null;
        OutputStream outputStream = null;

        File fileSelf = new File(path);
        if (fileSelf.exists() && !fileSelf.isDirectory()) {
            try {
                inputStream = new FileInputStream(fileSelf);
                File dirFile = new File(dir);
                if (dirFile.exists() || dirFile.mkdirs()) {

                    String destPath = FileUtil.makePath(dir, fileSelf.getName());

                    // The target name comes from FileUtil.getNExistsPath; createNewFile below
                    // still fails, and null is returned, if a file already exists at that path.
                    destPath = FileUtil.getNExistsPath(new File(destPath));


                    File destFile = new File(destPath);
                    if (destFile.createNewFile()) {
                        outputStream = new FileOutputStream(destFile);
                        // Copies in 100 KB chunks; read returns -1 at end of file, and n can be
                        // smaller than the buffer on the last chunk.
                        byte[] buffer = new byte[100 * 1024];
                        int n;
                        while ((n = inputStream.read(buffer, 0, buffer.length)) != -1) {
                            outputStream.write(buffer, 0, n);
                        }

                        // Returning here still runs the finally block, so both streams are closed
                        // before the caller gets the path.
                        return destPath;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 获取 path 下的所有子文件和文件夹
     *
     * @param path       父目录
     * @param isOnlyDirs 是否只需要文件夹
     * @param isFilter   是否过滤隐藏文件
     * @return 子文件和文件夹列表
     */
    public static List<File> getSubFiles(File path, boolean isOnlyDirs, boolean isFilter) {
        // Directories come first, then files, each sorted by name ignoring case; e.g. children
        // b.txt, A (dir), a.mp3, c (dir) give A, c, a.mp3, b.txt.
        List<File> files = new ArrayList<>();
        // listFiles returns null when path is not a readable directory, which yields an empty
        // list.
        File[] children = path.listFiles();
        if (children != null && children.length > 0) {
            List<File> dirs = new ArrayList<>();
            List<File> filList = new ArrayList<>();
            for (File child : children) {
                if (isFilter && child.isHidden()) {
                    //隐藏文件直接过滤掉
                    continue;
                }
                if (child.isDirectory()){
                    dirs.add(child);
                } else {
                    filList.add(child);
                }
            }
            //文件夹和文件都按照名字排序
            Collections.sort(dirs, fileNameComparator);
            // With isOnlyDirs the files collected above are dropped and only the sorted
            // directories are returned.
            if (!isOnlyDirs) {
                Collections.sort(filList, fileNameComparator);
                //先添加文件夹，再添加文件
                dirs.addAll(filList);
            }
            files.addAll(dirs);
        }
        return files;
    }

    /**
     * 获取 path 下的所有子文件和文件夹
     *
     * @param path       父目录
     * @param isOnlyDirs 是否只需要文件夹
     * @param isFilter   是否过滤隐藏文件
     * @return 子文件和文件夹列表
     */
    public static List<FileModel> getSubFileModels(File path, boolean isOnlyDirs, boolean isFilter) {
        // Keeps the order from getSubFiles, converting each entry with FileModel.fileToModel.
        List<FileModel> models = new ArrayList<>();
        List<File> tempList = getSubFiles(path, isOnlyDirs, isFilter);
        for (File fil : tempList) {
            models.add(FileModel.fileToModel(fil));
        }
        return models;
    }

    /**
     * 遍历文件夹下的文件
     *
     * @param fileModels 递归文件列表
     * @param startFile  起始文件
     * @param filter     过滤器
     * @param levels     遍历级数
     */
    public static void scanSubFileList(List<FileModel> fileModels, File startFile, FileFilter filter, int levels) {
        // levels is the number of directory depths read: with 1 only startFile's own files are
        // added and subfolders get 0 and return at once; a negative value never reaches 0, so the
        // whole tree is walked.
        if (startFile == null || levels == 0) {
            return;
        }
        // The filter applies to folders as well, so a folder it rejects is neither listed nor
        // descended; folders themselves are never added to fileModels.
        File[] children = startFile.listFiles(filter);
        if (children != null && children.length > 0) {
            List<File> dirs = new ArrayList<>();
            for (File child : children) {
                if (child.isDirectory()) {
                    dirs.add(child);
                } else {
                    fileModels.add(FileModel.fileToModel(child));
                }
            }
            if (dirs.size() > 0) {
                // Decremented once for all sibling folders, so every folder at one depth gets the
                // same remaining count.
                levels--;
                for (File dir : dirs) {
                    scanSubFileList(fileModels, dir, filter, levels);
                }
            }
        }
    }

    private static Comparator<FileModel> nameComparator = new Comparator<FileModel>() {
        @Override
        public int compare(FileModel fileModel, FileModel t1) {
            return fileModel.mShowName.compareToIgnoreCase(t1.mShowName);
        }
    };

    /**
     * Used by getSubFiles for case-insensitive name order.
     */
    private static Comparator<File> fileNameComparator = new Comparator<File>() {
        @Override
        public int compare(File file, File t1) {
            return file.getName().compareToIgnoreCase(t1.getName());
        }
    };

    /**
     * 删除过期的文件或目录
     *
     * @param filePath 文件或目录
     * @param aged     过期时间
     * @return 是否删除成功
     */
    public static boolean deleteAgedFileOrDir(String filePath, long aged) {
        // An empty or null path gives false, while a missing file in the File overload gives true.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return deleteAgedFileOrDir(file, aged);
    }

    /**
     * 删除过期的文件或目录
     *
     * @param file 文件或目录
     * @param aged 过期时间
     * @return 是否删除成功
     */
    public static boolean deleteAgedFileOrDir(File file, long aged) {
        // A null or missing file counts as already deleted and returns true.
        if (file == null || !file.exists()) {
            return true;
        }
        // Children are handled first and their results ignored, so old files inside a folder are
        // removed even when the folder itself is kept.
        if (file.isDirectory()) {
            File[] subFils = file.listFiles();
            if (subFils != null) {
                for (File f : subFils) {
                    deleteAgedFileOrDir(f, aged);
                }
            }
        }
        // aged is in milliseconds; e.g. with aged 86400000 a writable file last changed more than
        // a day ago is deleted, while a newer or read-only one returns false untouched. For a
        // folder, File.delete only succeeds once it is empty.
        long lastModified = file.lastModified();
        long currentTime = System.currentTimeMillis();
        long time = currentTime - lastModified;
        if (time > aged && file.canWrite()) {
            try {
                return file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}

/*
 * Reads media-store data through image, audio and video DAO objects and turns it into paged item
 * lists and album lists for the UI. A lazily created singleton keeps one DAO of each kind. The
 * paging and per-bucket methods reuse those DAOs and reset their internal-database flag to false
 * on each call, while the album methods build fresh DAOs. Photo and video pages hold 300 rows
 * each, newest first by modification date. Album lists keep each non-empty folder and use its
 * first item's path as the cover; image folders named in a bundled properties file are moved to
 * the front.
 */
package com.tortadex.lib_base.helper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.common.Configuration;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.tortadex.ui.model.ImageFolderModel;
import com.pelnemex.tortadex.ui.model.VideoFolderModel;
import com.melvovan.odbc.dao.impl.AudioDaoImpl;
import com.melvovan.odbc.dao.impl.ImageDaoImpl;
import com.melvovan.odbc.dao.impl.VideoDaoImpl;
import com.melvovan.odbc.model.FolderModel;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 文件数据操作
 */
public class FileHelper {
    private String TAG="FileHelper";

    /**
     * Lazily built by getImageDao and then shared by every later caller of the singleton, so its
     * internal-database flag reflects the most recent call.
     */
    private ImageDaoImpl imageDao;
    private AudioDaoImpl audioDao;
    private VideoDaoImpl videoDao;

    /**
     * Holder class: the JVM initialises it on first use of getInstance, so the singleton is
     * created lazily and once, without explicit locking.
     */
    private static class Instance{
        public static final FileHelper INSTANCE=new FileHelper();
    }

    public static FileHelper getInstance(){
        return Instance.INSTANCE;
    }

    private FileHelper() {
    }

    /**
     * Creates the DAO on the first request. Later requests return the same object after switching
     * its internal-database flag, so callers asking for different flags share one instance that
     * holds the latest setting.
     */
    private ImageDaoImpl getImageDao(Context context,boolean internalDB){
        if(imageDao==null){
            imageDao=new ImageDaoImpl(context,internalDB);
        }else {
            imageDao.setInternalDB(internalDB);
        }

        return imageDao;
    }

    private AudioDaoImpl getAudioDao(Context context,boolean internalDB){
        if(audioDao==null){
            audioDao=new AudioDaoImpl(context,internalDB);
        }else {
            audioDao.setInternalDB(internalDB);
        }

        return audioDao;
    }

    private VideoDaoImpl getVideoDao(Context context,boolean internalDB){
        if(videoDao==null){
            videoDao=new VideoDaoImpl(context,internalDB);
        }else {
            videoDao.setInternalDB(internalDB);
        }

        return videoDao;
    }




    /**
     * Rows per page for both photos and videos. The same value is baked into pageSortOrder, so
     * both paging branches use the same page size.
     */
    private static final int PAGE_SIZE = 300;

    private final String dateDescOrder = "date_modified desc";
    /**
     * Sort clause for the older paging path, with LIMIT and OFFSET appended to the ORDER BY text
     * and %d filled with the row offset; for example, page 2 gives "date_modified desc limit 300
     * offset 600".
     */
    private final String pageSortOrder = "date_modified desc limit "+PAGE_SIZE + " offset %d";


    /************************************ start photo methods ************************************/
    /**
     * 按分页获取所有照片
     *
     * @param context 应用上下文
     * @param page  分页
     * @return 全部照片数据
     */
    public List<ImageModel> getPhotoList(Context context, int page) {
        List<ImageModel> list = new ArrayList<ImageModel>();

        ImageDaoImpl imageDao=getImageDao(context,false);
        // On Android 11 and later, limit and offset are passed to queryByPage as separate
        // arguments; older versions embed them in the sort string instead. Both branches compute
        // the offset as page * PAGE_SIZE, so page 0 starts at the newest row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            list.addAll(imageDao.queryByPage(null,null,null,dateDescOrder, PAGE_SIZE,page*PAGE_SIZE));
        } else {
            String sortOrder= String.format(Locale.getDefault(),pageSortOrder, PAGE_SIZE * page);

            // Only this older path catches exceptions. If the query throws, nothing has been
            // added, so the caller gets an empty list instead of an exception.
            try {
                list.addAll(imageDao.query(null,null,null,sortOrder));
            }catch (Exception e){
                Logger.e(e.getMessage());
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * 获取专辑分组中的相机所有照片
     *
     * @param context 上下文
     * @param bucketId  专辑的bucketId
     * @return 专辑下相机所有照片
     */
    public List<ImageModel> getPhotosByBucketId(Context context, String bucketId) {

        ImageDaoImpl imageDao = getImageDao(context, false);
        return imageDao.getImagesByBucketId(bucketId);

    }

    /**
     * 获取相册列表
     *
     * @param context 上下文
     * @return 专辑列表
     */
    public List<ImageFolderModel> getAlbumList(Context context) {
        // Builds a new DAO instead of using the cached one, so this call leaves the shared DAO's
        // flag untouched.
        ImageDaoImpl imageDao = new ImageDaoImpl(context,false);

        List<FolderModel> folderModelList = imageDao.getAllFolder();
        // Returns null, not an empty list, when the store reports no folders, so callers must
        // check for it.
        if (folderModelList == null || folderModelList.size() == 0){
            return null;
        }
        List<String> priorDirList = getPriorDirArray();
        List<ImageFolderModel> priorImageFolderList = new ArrayList<>();
        List<ImageFolderModel> imageFolderList = new ArrayList<>();

        for (FolderModel model:folderModelList) {
            // Folders with zero items, or whose first-image lookup returns null, are left out, so
            // every returned folder has a cover path.
            if (model.mCount < 1) {
                continue;
            }
            Log.d(TAG,"folderModel:"+model.toString());

            ImageModel imageModel = imageDao.getFirstImagesByBucketId(model.mFolderId);
            if (imageModel==null) continue;

            ImageFolderModel imageFolderModel = new ImageFolderModel();
            imageFolderModel.copy(model);
            imageFolderModel.mCoverPath=imageModel.mPath;

            // Folders whose display name appears in the configured list go into the front group,
            // and the DAO's folder order is kept within each group. For example, with
            // priorDirNames "Camera,Screenshots", folders A, Camera, B come back as Camera, A, B.
            if(!TextUtils.isEmpty(imageFolderModel.mShowName)&&priorDirList.contains(imageFolderModel.mShowName)){
                priorImageFolderList.add(imageFolderModel);
            }else {
                imageFolderList.add(imageFolderModel);
            }

        }

        List<ImageFolderModel> imageFolderModelList=new ArrayList<>();
        imageFolderModelList.addAll(priorImageFolderList);
        imageFolderModelList.addAll(imageFolderList);

        return imageFolderModelList;
    }

    /**
     * Video counterpart of getAlbumList without the priority grouping. It keeps non-empty folders
     * that have a first video, gives each that video's path as its cover, and keeps DAO order. An
     * empty folder list gives an empty result rather than null.
     */
    public List<FolderModel> getVideoAlbumList(Context context) {
        VideoDaoImpl videoDao = new VideoDaoImpl(context,false);

        List<FolderModel> folderModelList = videoDao.getAllFolder();
        List<FolderModel> videoFolderModelList=new ArrayList<>();
        List<VideoFolderModel> videoFolderList=new ArrayList<VideoFolderModel>();
        for (FolderModel model:folderModelList) {
            if (model.mCount < 1) {
                continue;
            }
            Log.d(TAG,"folderModel:"+model.toString());

            VideoModel videoModel=videoDao.getFirstVideoByBucketId(model.mFolderId);
            if (videoModel==null) continue;

            VideoFolderModel videoFolderModel = new VideoFolderModel();
            videoFolderModel.copy(model);
            videoFolderModel.mCoverPath=videoModel.mPath;

            videoFolderList.add(videoFolderModel);

        }
        videoFolderModelList.addAll(videoFolderList);
        return videoFolderModelList;
    }


    /**
     * Merges image and video albums into one list: priority image folders first, then the other
     * image folders, then video folders. Each entry is built with the same count and cover rules
     * as getAlbumList and getVideoAlbumList. The video folders are queried up front, but a null or
     * empty image-folder list still ends the call with null.
     */
    public List<FolderModel> getAllAlbumList(Context context) {
        ImageDaoImpl imageDao = new ImageDaoImpl(context,false);
        VideoDaoImpl videoDao = new VideoDaoImpl(context,false);

        List<FolderModel> imagefolderModelList = imageDao.getAllFolder();
        List<FolderModel> videofolderModelList=videoDao.getAllFolder();
        if (imagefolderModelList == null || imagefolderModelList.size() == 0){
            return null;
        }
        List<String> priorDirList = getPriorDirArray();
        List<ImageFolderModel> priorImageFolderList = new ArrayList<>();
        List<ImageFolderModel> imageFolderList = new ArrayList<>();

        for (FolderModel model:imagefolderModelList) {
            if (model.mCount < 1) {
                continue;
            }
            Log.d(TAG,"folderModel:"+model.toString());

            ImageModel imageModel = imageDao.getFirstImagesByBucketId(model.mFolderId);
            if (imageModel==null) continue;

            ImageFolderModel imageFolderModel = new ImageFolderModel();
            imageFolderModel.copy(model);
            imageFolderModel.mCoverPath=imageModel.mPath;

            if(!TextUtils.isEmpty(imageFolderModel.mShowName)&&priorDirList.contains(imageFolderModel.mShowName)){
                priorImageFolderList.add(imageFolderModel);
            }else {
                imageFolderList.add(imageFolderModel);
            }

        }
        List<FolderModel> folderModelList=new ArrayList<>();
        folderModelList.addAll(priorImageFolderList);
        folderModelList.addAll(imageFolderList);

        List<VideoFolderModel> videoFolderList=new ArrayList<VideoFolderModel>();
        for (FolderModel model:videofolderModelList) {
            if (model.mCount < 1) {
                continue;
            }
            Log.d(TAG,"folderModel:"+model.toString());

            VideoModel videoModel=videoDao.getFirstVideoByBucketId(model.mFolderId);
            if (videoModel==null) continue;

            VideoFolderModel videoFolderModel = new VideoFolderModel();
            videoFolderModel.copy(model);
            videoFolderModel.mCoverPath=videoModel.mPath;

            videoFolderList.add(videoFolderModel);

        }
        folderModelList.addAll(videoFolderList);


        return folderModelList;
    }

    /**
     * Reads the comma-separated priorDirNames value from the bundled properties file on every
     * call. A missing or empty value gives an empty list, so no folder is prioritised. Entries are
     * not trimmed, so "Camera, Screenshots" yields " Screenshots", which only matches a show name
     * with a leading space.
     */
    private List<String> getPriorDirArray(){
        Configuration conf = new Configuration("/assets/pelnemex.properties");

        String priorDirNames=conf.getValue("priorDirNames");
        Log.d(TAG,"load priorDirNames : "+priorDirNames);

        List<String> priorDirList=new ArrayList<>();
        if(!TextUtils.isEmpty(priorDirNames)){
            Collections.addAll(priorDirList,priorDirNames.split(","));
        }

        Log.d(TAG,"load priorDirList : "+priorDirList);

        return priorDirList;
    }
    /************************************ end photo methods ************************************/

    /************************************ start video methods ************************************/

    /**
     * 获取专辑分组中的所有视频
     *
     * @param context 上下文
     * @param bucketId  专辑的bucketId
     */
    public List<VideoModel> getVideosByBucketId(Context context, String bucketId) {

        VideoDaoImpl videoDao = getVideoDao(context, false);
        return videoDao.getVideoByBucketId(bucketId);
    }

    /**
     * 按分页获取所有视频
     * @param context 应用上下文
     * @param page    分页
     * @return 全部视频数据
     */
    public List<VideoModel> getVideoList(Context context, int page) {
        List<VideoModel> list = new ArrayList<>();
        VideoDaoImpl videoDao=getVideoDao(context,false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            list.addAll(videoDao.queryByPage(null,null,null, dateDescOrder, PAGE_SIZE, page*PAGE_SIZE));
        } else {
            // Uses the same offset rule as getPhotoList. On failure the exception is printed, but
            // unlike the photo path it is not sent to Logger.
            String sortOrder= String.format(Locale.getDefault(),pageSortOrder, PAGE_SIZE * page);
            try {
                list.addAll(videoDao.query(null,null,null,sortOrder));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /************************************ end video methods ************************************/

}

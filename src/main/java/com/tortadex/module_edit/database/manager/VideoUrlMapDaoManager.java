/*
 * Keeps a table that maps a stored object id (ossId) to a local resource URL, using one
 * DownloadVideoUrlMapDao taken from DbManager's session. Callers get the single instance from
 * getInstance and then insert rows, look up or delete by id, or clear the table. Lookups and
 * single deletes act only on the first matching row, so rows with the same ossId are not merged.
 */
package com.tortadex.module_edit.database.manager;

import android.content.Context;

import com.pelnemex.tortadex.db.DownloadVideoUrlMapDao;
import com.tortadex.module_edit.database.model.DownloadVideoUrlMap;

import java.util.List;

public class VideoUrlMapDaoManager {
    private static VideoUrlMapDaoManager mManger;

    private DownloadVideoUrlMapDao mDownloadVideoUrlMapDao;

    /**
     * Double-checked creation: only the Context from the first call reaches the constructor, and
     * later contexts are ignored.
     */
    public static VideoUrlMapDaoManager getInstance(Context context) {
        if (mManger == null) {
            synchronized (VideoUrlMapDaoManager.class) {
                if (mManger == null) {
                    mManger = new VideoUrlMapDaoManager(context);
                }
            }
        }
        return mManger;
    }

    private VideoUrlMapDaoManager(Context context) {
        mDownloadVideoUrlMapDao = DbManager.getDaoSession(context).getDownloadVideoUrlMapDao();
    }

    /**
     * insertOrReplace overwrites a row that has the same primary key. Null input is dropped, and
     * any DAO exception is printed and swallowed, so the caller gets no sign of failure.
     */
    public void insertUrlMap(DownloadVideoUrlMap downloadVideoUrlMap) {
        if (null == downloadVideoUrlMap) {
            return;
        }

        try {
            mDownloadVideoUrlMapDao.insertOrReplace(downloadVideoUrlMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAllUrlMap() {
        mDownloadVideoUrlMapDao.deleteAll();
    }

    public List<DownloadVideoUrlMap> queryAllUrlMap() {
        return mDownloadVideoUrlMapDao.queryBuilder().build().list();
    }

    /**
     * Returns the first row whose OssId equals osId, or null when no row matches.
     */
    public DownloadVideoUrlMap getLocalUrl(String osId) {
        List<DownloadVideoUrlMap> downloadVideoUrlMapList = mDownloadVideoUrlMapDao
                .queryBuilder()
                .where(DownloadVideoUrlMapDao.Properties.OssId.eq(osId))
                .build()
                .list();
        if (downloadVideoUrlMapList != null && downloadVideoUrlMapList.size() > 0) {
            return downloadVideoUrlMapList.get(0);
        }
        return null;
    }

    /**
     * Deletes only the first matching row; any other rows with the same ossId remain.
     */
    public void deleteLocalUrl(String ossId) {
        List<DownloadVideoUrlMap> downloadVideoUrlMapList = mDownloadVideoUrlMapDao
                .queryBuilder()
                .where(DownloadVideoUrlMapDao.Properties.OssId.eq(ossId))
                .build()
                .list();
        if (downloadVideoUrlMapList != null && downloadVideoUrlMapList.size() > 0) {
            mDownloadVideoUrlMapDao.delete(downloadVideoUrlMapList.get(0));
        }
    }
}

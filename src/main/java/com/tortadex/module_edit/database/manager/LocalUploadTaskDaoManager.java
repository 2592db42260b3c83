package com.tortadex.module_edit.database.manager;

import android.content.Context;

import com.pelnemex.tortadex.db.LocalUploadTaskDao;
import com.google.gson.Gson;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.UserVipManager;
import com.tortadex.lib_base.account.bean.UserVipInfo;
import com.tortadex.lib_base.bean.UploadMaterialBean;
import com.tortadex.module_edit.database.model.LocalUploadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the local upload task table. Each row stores the whole UploadMaterialBean as JSON bytes in
 * data, and copies progress, status, task id, make flag and finish into their own columns so they
 * can be queried.
 */
public class LocalUploadTaskDaoManager {

    /**
     * Written to the finish column when a task completes; getUnFinishTask selects rows whose
     * finish is 0.
     */
    public static final int TASK_FINISH = 1;

    private static LocalUploadTaskDaoManager mManger;

    private LocalUploadTaskDao mLocalUploadTaskDao;

    /**
     * Lazy singleton with a lock on first creation; the first caller's context opens the DAO and
     * later contexts are ignored.
     */
    public static LocalUploadTaskDaoManager getInstance(Context context) {
        if (mManger == null) {
            synchronized (LocalUploadTaskDaoManager.class) {
                if (mManger == null) {
                    mManger = new LocalUploadTaskDaoManager(context);
                }
            }
        }
        return mManger;
    }

    private LocalUploadTaskDaoManager(Context context) {
        mLocalUploadTaskDao = DbManager.getDaoSession(context).getLocalUploadTaskDao();
    }

    /**
     * unique() allows at most one row per task id and returns null when none matches.
     */
    public LocalUploadTask getTask(String taskId) {
        return mLocalUploadTaskDao
                .queryBuilder()
                .where(LocalUploadTaskDao.Properties.TaskId.eq(taskId))
                .build()
                .unique();
    }

    /**
     * Returns null when no row matches or the stored bytes do not parse as an UploadMaterialBean.
     */
    public UploadMaterialBean getTaskDetail(String taskId) {
        LocalUploadTask task = mLocalUploadTaskDao
                .queryBuilder()
                .where(LocalUploadTaskDao.Properties.TaskId.eq(taskId))
                .build()
                .unique();
        if (task != null) {
            try {
                Gson gson = new Gson();
                // Uses the platform default charset, matching getBytes() in the save and update
                // paths.
                return gson.fromJson(new String(task.getData()), UploadMaterialBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * insertOrReplace overwrites a row with the same key. The user id is always read from
     * UserVipManager here, so user VIP info must be present.
     */
    public void saveUploadTask(UploadMaterialBean uploadMaterialBean) {
        LocalUploadTask localUploadTask = new LocalUploadTask();
        localUploadTask.setUserId(String.valueOf(UserVipManager.getInstance().getUserVipInfo().getUser().getUid()));
        try {
            Gson gson = new Gson();
            // If serialising throws, the row is still written with data left unset.
            localUploadTask.setData(gson.toJson(uploadMaterialBean).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        localUploadTask.setProgress(uploadMaterialBean.getProgress());
        localUploadTask.setStatus(uploadMaterialBean.getStatus());
        localUploadTask.setTaskId(uploadMaterialBean.getTaskInfo().getTask_id());
        localUploadTask.setMake(uploadMaterialBean.isMake());
        mLocalUploadTaskDao.insertOrReplace(localUploadTask);
    }

    /**
     * Loads the stored row for the task id and sets the fields below; only the user id is kept
     * when nobody is logged in.
     */
    public void updateUploadTask(UploadMaterialBean uploadMaterialBean) {
        LocalUploadTask localUploadTask = getTask(uploadMaterialBean.getTaskInfo().getTask_id());
        if (localUploadTask == null) {
            localUploadTask = new LocalUploadTask();
        }
        try {
            Gson gson = new Gson();
            localUploadTask.setData(gson.toJson(uploadMaterialBean).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        localUploadTask.setProgress(uploadMaterialBean.getProgress());
        localUploadTask.setStatus(uploadMaterialBean.getStatus());
        localUploadTask.setTaskId(uploadMaterialBean.getTaskInfo().getTask_id());
        // User id is set only while logged in; otherwise the stored value is kept.
        if (LoginManager.getInstance().isLogon()) {
            localUploadTask.setUserId(String.valueOf(UserVipManager.getInstance().getUserVipInfo().getUser().getUid()));
        }
        localUploadTask.setMake(uploadMaterialBean.isMake());
        localUploadTask.setFinish(0);
        // make tasks and upload tasks use different status codes for completion
        if (uploadMaterialBean.isMake()) {
            // finish stays 0 unless the status equals the completion code for this task kind.
            if (uploadMaterialBean.getStatus() == 32) {
                localUploadTask.setFinish(TASK_FINISH);
            }
        } else {
            if (uploadMaterialBean.getStatus() == 22) {
                localUploadTask.setFinish(TASK_FINISH);
            }
        }

        mLocalUploadTaskDao.update(localUploadTask);
    }

    /**
     * Returns an empty list when no one is signed in or there is no user id. The id is the VIP
     * info's, under which saveUploadTask keeps the rows (a login from Dart stores no account user).
     * Rows whose data fails to parse are skipped, so the list may be shorter than the matched rows.
     */
    public List<UploadMaterialBean> getUnFinishTask() {
        UserVipInfo vipInfo = UserVipManager.getInstance().getUserVipInfo();
        String user_id = !LoginManager.getInstance().isLogon() || vipInfo == null || vipInfo.getUser() == null
                ? null : String.valueOf(vipInfo.getUser().getUid());
        List<UploadMaterialBean> uploadMaterialBeans = new ArrayList<>();

        if (user_id != null) {
            List<LocalUploadTask> tasks = mLocalUploadTaskDao
                    .queryBuilder()
                    .where(LocalUploadTaskDao.Properties.UserId.eq(user_id), LocalUploadTaskDao.Properties.Finish.eq(0))
                    .build()
                    .list();
            if (null != tasks) {
                for (LocalUploadTask localTask : tasks) {
                    try {
                        Gson gson = new Gson();
                        UploadMaterialBean task = gson.fromJson(new String(localTask.getData()), UploadMaterialBean.class);
                        uploadMaterialBeans.add(task);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return uploadMaterialBeans;
    }

}

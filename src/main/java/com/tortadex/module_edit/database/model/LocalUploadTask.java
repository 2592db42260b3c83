package com.tortadex.module_edit.database.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One local upload/make task: the whole UploadMaterialBean as JSON bytes in data, with progress,
 * status, make flag and finish copied into columns so they can be queried. Keyed by the task id.
 */
@Entity
public class LocalUploadTask {

    @Id
    private String taskId;

    private String userId;

    private byte[] data;

    private int progress;

    private int status;

    private boolean make;

    /**
     * 0 while the task runs; LocalUploadTaskDaoManager.TASK_FINISH once it completed.
     */
    private int finish;

    @Generated(hash = 1734256950)
    public LocalUploadTask(String taskId, String userId, byte[] data, int progress, int status,
            boolean make, int finish) {
        this.taskId = taskId;
        this.userId = userId;
        this.data = data;
        this.progress = progress;
        this.status = status;
        this.make = make;
        this.finish = finish;
    }

    @Generated(hash = 1307458414)
    public LocalUploadTask() {
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getMake() {
        return this.make;
    }

    public void setMake(boolean make) {
        this.make = make;
    }

    public int getFinish() {
        return this.finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }
}

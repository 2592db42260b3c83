/*
 * Holds one material-upload job: the task info, a cancel switch, the scene units shown to the
 * user, and progress fields. On construction it derives the upload list from the scene units,
 * turning each non-text unit whose value contains a dot into a FreeFileBase that records the path,
 * the file name after the last slash and the unit's index. The rest are getters and setters that
 * the upload side reads and updates. The lists passed in are stored as references, not copied.
 */
package com.tortadex.lib_base.bean;

import android.util.Log;

import com.pelnemex.common.base.OnOff;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;

import java.util.ArrayList;
import java.util.List;

public class FreeMaterialUploadBean {

    private List<FreeFileBase> upLoad = new ArrayList<>();
    private TaskInfo taskInfo; //任务信息
    private OnOff onOff;
    private int status;
    private List<ScenesUnit> showList;
    private boolean make;
    private String msg; //message
    private int progress = 0; //进度
    private long totalSize = -1; //总共的size
    private long currentSize = 0L; //当前上传到的size
    /**
     * Boxed, so null is a third state besides true and false.
     */
    private Boolean bIsNeedRender;
    private boolean bShouldUploadScenes;

    public FreeMaterialUploadBean(TaskInfo task, OnOff onOff, List<ScenesUnit> materials, boolean makeFlag) {
        this.taskInfo = task;
        this.onOff = onOff;
        this.showList = materials;
        this.make = makeFlag;
        // The shorter constructor defaults to uploading the scenes.
        bShouldUploadScenes = true;
        initUploadList();
    }

    public FreeMaterialUploadBean(TaskInfo task, OnOff onOff, List<ScenesUnit> materials, boolean makeFlag, boolean shouldUploadScenes) {
        this.taskInfo = task;
        this.onOff = onOff;
        this.showList = materials;
        this.make = makeFlag;
        bShouldUploadScenes = shouldUploadScenes;
        initUploadList();
    }

    public boolean isShouldUploadScenes() {
        return bShouldUploadScenes;
    }

    public void setbIsNeedRender(Boolean bIsNeedRender) {
        this.bIsNeedRender = bIsNeedRender;
    }

    public Boolean isNeedRender() {
        return bIsNeedRender;
    }

    /**
     * A null or empty showList leaves upLoad empty. Entries are added in showList order.
     */
    private void initUploadList() {
        if (null != showList && showList.size() > 0) {
            for (int i = 0; i < showList.size(); i++) {
                ScenesUnit unit = showList.get(i);
                // The constant-first equals treats a null type as non-text. The value of each
                // non-text unit must be non-null, because contains is called on it.
                if (!"text".equals(unit.getType())) {
                    if (unit.getValue().contains(".")) {
                        FreeFileBase bean = new FreeFileBase();
                        bean.mPath = unit.getValue();
                        // Takes everything after the last slash: "/sdcard/a/b.jpg" gives "b.jpg".
                        // A value without a slash gives lastIndexOf -1, so the whole value is
                        // used.
                        String fileName = unit.getValue().substring(unit.getValue().lastIndexOf("/") + 1);
                        bean.mShowName = fileName;
                        // The position is the index in showList, not in upLoad. For units [text,
                        // image], the single entry gets position 1.
                        bean.mPosition = i;
                        upLoad.add(bean);
                    }
                }
            }
            Log.e("upLoadSize",upLoad.size() + "");
        }

    }

    public List<FreeFileBase> getUpLoad() {
        return upLoad;
    }

    /**
     * Replaces the list built by the constructor; the old list is no longer referenced here.
     */
    public void setUpLoad(List<FreeFileBase> upLoad) {
        this.upLoad = upLoad;
    }

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public OnOff getOnOff() {
        return onOff;
    }

    public void setOnOff(OnOff onOff) {
        this.onOff = onOff;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ScenesUnit> getShowList() {
        return showList;
    }

    public void setShowList(List<ScenesUnit> showList) {
        this.showList = showList;
    }

    public boolean isMake() {
        return make;
    }

    public void setMake(boolean make) {
        this.make = make;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }
}

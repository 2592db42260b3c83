/*
 * Describes one material upload: the task, an OnOff value, the scene units to show and the list of
 * files to send, plus progress, size and status fields that are updated as the upload runs. The
 * four-argument constructor builds the file list from the scene units, while the no-argument
 * constructor leaves it empty. toBaseBean converts the whole bean into the base library's upload
 * bean.
 */
package com.pelnemex.tortadex.bean;

import android.util.Log;

import com.pelnemex.common.base.OnOff;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit;
import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;
import com.melvovan.odbc.model.FileBase;

import java.util.ArrayList;
import java.util.List;

public class UploadMaterialBean {
    private TaskInfo taskInfo;
    private OnOff onOff;
    private List<ScenesUnit> showList;
    /**
     * Filled once by initUploadList from the four-argument constructor; setUpLoad replaces it
     * wholesale.
     */
    private List<FileBase> upLoad = new ArrayList<>();
    private int status;
    private String msg;
    private int progress = 0;
    /**
     * 上传总大小
     */
    private long totalSize = -1;
    /**
     * 当前上传大小
     */
    private long currentSize = 0;
    /**
     * 是否合成视频
     */
    private boolean make;

    public UploadMaterialBean() {
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public boolean isMake() {
        return make;
    }

    public void setMake(boolean make) {
        this.make = make;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Adds a FileBase for every unit that is not of type text and whose value contains a dot. The
     * value becomes the path, the part after the last slash becomes the display name, and
     * mPosition is the unit's index in showList, not in upLoad. For example, units [text,
     * "/sdcard/dir/a.jpg"] give one file named a.jpg at position 1. A value with no slash keeps
     * its whole text, since lastIndexOf gives -1 and -1 + 1 is 0. Non-text units need a non-null
     * value.
     */
    private void initUploadList() {
        if (showList != null && showList.size() > 0) {
            for (int i = 0; i < showList.size(); i++) {
                ScenesUnit scenesUnit = showList.get(i);
                if (!"text".equals(scenesUnit.getType()) && scenesUnit.getValue().contains(".")) {
                    FileBase fileBase = new FileBase();
                    String value = scenesUnit.value;
                    fileBase.mPath = value;
                    String s = value.substring(value.lastIndexOf("/") + 1);
                    fileBase.mShowName = s;
                    fileBase.mPosition = i;
                    upLoad.add(fileBase);

                }
            }
            Log.e("upLoadSize", upLoad.size() + "");
        }
    }

    /**
     * initUploadList must run after showList is assigned, because it reads that field.
     */
    public UploadMaterialBean(TaskInfo taskInfo, OnOff onOff, List<ScenesUnit> showList, boolean make) {
        this.taskInfo = taskInfo;
        this.onOff = onOff;
        this.showList = showList;
        this.make = make;
        initUploadList();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public List<ScenesUnit> getShowList() {
        return showList;
    }

    public void setShowList(List<ScenesUnit> showList) {
        this.showList = showList;
    }

    public List<FileBase> getUpLoad() {
        return upLoad;
    }

    public void setUpLoad(List<FileBase> upLoad) {
        this.upLoad = upLoad;
    }

    /**
     * This upload as the base library's bean, which the upload manager (manager/MaterialUploadManager)
     * takes: the task through its content-API JSON and each unit through ScenesUnit.toBaseUnit.
     */
    public com.tortadex.lib_base.bean.UploadMaterialBean toBaseBean() {
        // A null showList gives an empty unit list; taskInfo must be non-null because its toJson
        // is called.
        List<com.tortadex.lib_base.bean.unit_bean.ScenesUnit> baseUnits = new ArrayList<>();
        if (showList != null) {
            for (ScenesUnit unit : showList) {
                baseUnits.add(unit.toBaseUnit());
            }
        }
        return new com.tortadex.lib_base.bean.UploadMaterialBean(
                com.tortadex.lib_base.bean.task_bean.TaskInfo.JsonToModel(taskInfo.toJson()), onOff, baseUnits, make);
    }
}

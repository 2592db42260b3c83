/*
 * Tracks one material upload job: its TaskInfo and OnOff, the scene units to show, a status, a
 * message, a progress value and byte counts. A constructor given a scene list builds upLoad, one
 * FileBase for each unit that looks like a file, holding its path, display name and index in
 * showList. The other fields are only stored and read back, so the caller keeps status, progress
 * and sizes consistent.
 */
package com.tortadex.lib_base.bean;

import android.util.Log;

import com.pelnemex.common.base.OnOff;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.melvovan.odbc.model.FileBase;

import java.util.ArrayList;
import java.util.List;

public class UploadMaterialBean {
    private TaskInfo taskInfo;
    private OnOff onOff;
    private int status;
    private String msg;
    private List<ScenesUnit> showList;
    private boolean make;//是否要立即提交制作
    private int progress = 0;
    /**
     * Boxed Boolean, null until setbIsNeedRender is called; isNeedRender then returns null, and
     * unboxing that into a boolean throws NullPointerException.
     */
    private Boolean bIsNeedRender;
    private boolean bShouldUploadScenes;

    /**
     * 计算上传中的文件总大小
     */
    private long totalSize = -1;
    /**
     * 计算上传中的当前大小
     */
    private long currentSize = 0;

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
     * Filled by initUploadList when a constructor receives a scene list; setUpLoad replaces the
     * whole list.
     */
    private List<FileBase> upLoad = new ArrayList<>();

    private void initUploadList(){
        // A null or empty showList leaves upLoad empty and logs nothing.
        if (showList != null && showList.size() > 0){
            for (int i = 0; i < showList.size(); i++) {
                ScenesUnit unit = showList.get(i);
                // A unit counts as a file when its type is not "text" and its value contains a
                // dot; text units are skipped even if they contain one.
                if (!"text".equals(unit.getType()) && unit.getValue().contains(".")){
                    FileBase file = new FileBase();
                    file.mPath = unit.value;
                    // The display name is everything after the last slash: "/sdcard/a/b.jpg" gives
                    // "b.jpg". With no slash, lastIndexOf returns -1, so the whole value is kept.
                    file.mShowName = unit.value.substring(unit.value.lastIndexOf("/") + 1);
                    // Positions index showList, not upLoad, so skipped text units leave gaps:
                    // files at indices 0 and 2 get positions 0 and 2.
                    file.mPosition = i;
                    upLoad.add(file);
                }
            }
            Log.e("upLoadSize", "" + upLoad.size());

        }
    }

    public UploadMaterialBean(TaskInfo taskInfo, OnOff onOff, List<ScenesUnit> showList, boolean make) {
        this.taskInfo = taskInfo;
        this.onOff = onOff;
        this.showList = showList;
        this.make = make;
        // This constructor always sets scene upload on; the five-argument one lets the caller
        // choose.
        this.bShouldUploadScenes = true;
        // Must run after showList is assigned, because initUploadList reads that field.
        initUploadList();
    }

    public UploadMaterialBean(TaskInfo taskInfo, OnOff onOff, List<ScenesUnit> showList, boolean make, boolean bShouldUploadScenes) {
        this.taskInfo = taskInfo;
        this.onOff = onOff;
        this.showList = showList;
        this.make = make;
        this.bShouldUploadScenes = bShouldUploadScenes;
        initUploadList();
    }

    /**
     * Leaves showList null and upLoad empty; the setters must supply them.
     */
    public UploadMaterialBean() {

    }

    public List<FileBase> getUpLoad() {
        return upLoad;
    }

    public void setUpLoad(List<FileBase> upLoad) {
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

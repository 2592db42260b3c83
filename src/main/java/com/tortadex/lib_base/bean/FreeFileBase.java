/*
 * Adds an upload status to FileBase: 0 waiting, 1 uploading, 2 done. FreeUploadTask moves it
 * between these values.
 */
package com.tortadex.lib_base.bean;

import com.melvovan.odbc.model.FileBase;

public class FreeFileBase extends FileBase {
    private int currentUploadStatus = 0; // 0:等待上传,1:正在上传,2:上传完成

    public FreeFileBase() {

    }

    public int getCurrentUploadStatus() {
        return currentUploadStatus;
    }

    public void setCurrentUploadStatus(int currentUploadStatus) {
        this.currentUploadStatus = currentUploadStatus;
    }
}

package com.pelnemex.tortadex.cloud.listener;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.melvovan.odbc.model.FileBase;

import java.util.List;

/**
 * Callbacks of a CloudTransferTask, on the main thread: onCheck (the target is usable), onStart,
 * onProgress per received block, then onResult (the number of files transferred; 0 when none
 * was), onError after a failure, or onCancel.
 */
public interface CloudTaskListener {
    void onCheck(boolean flag);

    void onError();

    void onStart();

    void onCancel();

    void onProgress(long currentSize, long totalSize, long extra);

    void onResult(int state);

    void onUploaded(PutObjectResult result, int index, List<? extends FileBase> files);
}

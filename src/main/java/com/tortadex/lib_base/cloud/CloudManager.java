/*
 * Singleton entry point that starts upload runnables on a shared thread pool and defines the
 * listener they report to. The async variants wrap the given files in a new list for an
 * AsyncUploadTask. The most recently created task of each kind is kept in a field, and
 * cancelAsyncTask acts on that latest async task only.
 */
package com.tortadex.lib_base.cloud;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.base.OnOff;
import com.tortadex.lib_base.GlobalApplication;
import com.melvovan.odbc.model.FileBase;

import java.util.ArrayList;
import java.util.List;

// 上传云端数据
public class CloudManager<T extends FileBase> {
    /**
     * Replaced by each async upload call, so earlier tasks can no longer be cancelled through this
     * manager.
     */
    private AsyncUploadTask asyncUploadTask;
    private UploadTask uploadTask;

    /**
     * AsyncUploadTask delivers these calls on the main thread through its Handler.
     */
    public interface IProgressListener {
        void onStart();

        void onCheck(boolean loginState);

        void onFail();

        void onCancel();

        void onUploadFail(String errNo, String errCode, String errMessage, String requestId);

        void onAuthorizationFail(String errResp);

        void onProgress(long uploadedSize, long totalSize, long speed, FileBase singleFileBase);

        void onUpdateResult(PutObjectResult result, int position, List<? extends FileBase> list);

        void onFinish(int successCount, String taskId);
    }

    // 上传媒体资源到云端
    // taskId 当前任务id
    public UploadTask upload2Cloud(List<? extends FileBase> list, String taskId, OnOff cancelTag,
                                   IProgressListener listener) {
        uploadTask = new UploadTask(GlobalApplication.getContext(), list, taskId, cancelTag, listener);
        upload2Cloud(uploadTask);
        return uploadTask;
    }

    private boolean upload2Cloud(Runnable runnable) {
        // Runs the upload on a pool thread and returns immediately; the result is always true.
        ThreadManager.getCustomPool(3, 5, 5L).execute(runnable);
        return true;
    }

    public AsyncUploadTask upload2CloudAsync(List<? extends FileBase> list, String taskId, OnOff cancelTag,
                                         IProgressListener listener) {
        // Copies the element references into a new list, so later changes to the caller's list do
        // not shift the positions the task reports.
        List<FileBase> fileList = new ArrayList<FileBase>(list);
        asyncUploadTask = new AsyncUploadTask(GlobalApplication.getContext(), fileList, taskId, cancelTag, listener);
        upload2Cloud(asyncUploadTask);
        return asyncUploadTask;
    }

    public AsyncUploadTask upload2CloudAsyncForResult(FileBase fileBase, String taskId, OnOff cancelTag,
                                                  IProgressListener listener) {
        List<FileBase> fileList = new ArrayList<FileBase>();
        // A one-item list, so every position the task reports is 0.
        fileList.add(fileBase);
        asyncUploadTask = new AsyncUploadTask(GlobalApplication.getContext(), fileList, taskId, cancelTag, listener);
        upload2Cloud(asyncUploadTask);
        return asyncUploadTask;
    }
    public void cancelAsyncTask(){
        asyncUploadTask.cancelTask();
    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization makes that creation happen only once even across threads.
     */
    private static class Instance {
        public final static CloudManager instance = new CloudManager();
    }

    private CloudManager() {
    }

    public static CloudManager getInstance() {
        return Instance.instance;
    }
}

/*
 * Drives a task from local materials to a server-side render. uploadMaterial sends the bean's
 * files through CloudManager and folds each file's server reply into the bean's show list. When
 * every file has uploaded, it calls uploadScenes, which filters that list, writes it into the
 * project file and puts the task. makeFree then asks the server to start processing. Every step
 * reports through updateStatus, which stamps a numeric status on the bean, posts a sticky
 * MaterialUploadEvent, persists the bean via LocalUploadTaskDaoManager and drops finished beans
 * from the in-memory list; the static canUpload flag gates uploadUnfinishedTask, which resumes
 * stored tasks by their saved status.
 */
package manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelnemex.common.base.OnOff;
import com.pelnemex.common.event.LiveEventBus;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.bean.UploadInfoBean;
import com.tortadex.lib_base.bean.UploadMaterialBean;
import com.tortadex.lib_base.bean.event.MaterialUploadEvent;
import com.tortadex.lib_base.bean.task_bean.ResourceInfo;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.tortadex.lib_base.cloud.CloudManager;
import com.tortadex.lib_base.event.WorkTabSelectEvent;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.database.manager.LocalUploadTaskDaoManager;
import com.tortadex.module_edit.util.TaskUtil;
import com.melvovan.odbc.model.FileBase;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton: one in-memory task list and one mUploadInfoBean are shared by every
 * caller of getInstance.
 */
public class MaterialUploadManager {
    private static MaterialUploadManager mSingleInstance;
    /**
     * Application context taken in the constructor, so the singleton does not keep a short-lived
     * Activity alive; it is used for string resources and the local task store.
     */
    private Context context;
    /**
     * Analytics payload shared by the scene and render log methods. startUploadSceneLog,
     * startMakevideoLog and makevideoFailedLog set it, and it is read when a put or render
     * finishes, so a result is reported against whichever bean was stored last.
     */
    private UploadInfoBean mUploadInfoBean;

    private static final int MAX_TASK_COUNT = 3; //允许的最大的任务数
    /**
     * Beans that have entered uploadMaterial and have not yet been removed by updateStatus or
     * makeFree. It stays null until the first uploadMaterial call, which is why every removal
     * checks it first. Membership is what stops the same bean from starting a second parallel
     * upload.
     */
    private List<UploadMaterialBean> uploadMaterialBeans;

    /**
     * Static, so all instances share it. uploadUnfinishedTask acts only while it is true;
     * uploadMaterial, uploadScenes, uploadScene and makeFree clear it, and stopUploadTask or
     * setCanUpload set it back.
     */
    private static boolean canUpload = true; //之前是否正在上传任务

    private MaterialUploadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    private MaterialUploadManager() {
    }

    /**
     * Lazy creation: the Context of the first call is kept, and later calls return the same
     * instance whatever they pass.
     */
    public static MaterialUploadManager getInstance(Context context) {
        if (mSingleInstance == null) {
            mSingleInstance = new MaterialUploadManager(context);
        }
        return mSingleInstance;
    }

    /**
     * Convenience overload that never clears pay status when the scenes are later put.
     */
    public void uploadMaterial(UploadMaterialBean uploadMaterialBean) {
        uploadMaterial(uploadMaterialBean, false);
    }

    /**
     * Entry point for file upload. A bean already in uploadMaterialBeans is ignored, so a second
     * call with the same bean while the first is running does nothing; once updateStatus removes
     * it, it can be started again. An accepted task is saved locally and marked status 10 before
     * CloudManager starts. bClearPayStatus is only passed on to uploadScenes after every file
     * succeeds.
     */
    public void uploadMaterial(final UploadMaterialBean uploadMaterialBean, boolean bClearPayStatus) {
        // Cleared even when the bean turns out to be a duplicate, so uploadUnfinishedTask will not
        // run again until the flag is reset.
        canUpload = false;
        if (uploadMaterialBeans == null) {
            uploadMaterialBeans = new ArrayList<>();
        }
        // List.contains uses equals, so what counts as the same upload depends on
        // UploadMaterialBean's equals.
        if (!uploadMaterialBeans.contains(uploadMaterialBean)) {
            uploadMaterialBeans.add(uploadMaterialBean);
            //开始上传任务
            LocalUploadTaskDaoManager.getInstance(context).saveUploadTask(uploadMaterialBean);
            // Status 10 is posted and stored before the transfer begins, so observers see the task
            // before any progress arrives.
            updateStatus(uploadMaterialBean, null, 10);
            // upload2Cloud receives the file list, the task id and the bean's OnOff. The listener
            // below turns that same OnOff off on its check-failure, fail, cancel and finish paths.
            CloudManager.getInstance().upload2Cloud(uploadMaterialBean.getUpLoad(), uploadMaterialBean.getTaskInfo().getTask_id(),
                    uploadMaterialBean.getOnOff(), new CloudManager.IProgressListener() {
                        // Last currentSize reported by onProgress, so each call adds only the
                        // bytes sent since the previous report; onFail resets it to zero.
                        long middleSize = 0;

                        @Override
                        public void onStart() {
                            // isNeedRender is a nullable Boolean: true logs "render", false logs
                            // "saveDraft", and null stores a null value in the HashMap.
                            Map<String, String> properties = new HashMap<>();
                            if (uploadMaterialBean.isNeedRender() != null) {
                                properties.put("__submitType__", uploadMaterialBean.isNeedRender() ? "render" : "saveDraft");
                            } else {
                                properties.put("__submitType__", null);
                            }
                            properties.put("__taskID__", uploadMaterialBean.getTaskInfo().getTask_id());
                            properties.put("__materialAmount__", String.valueOf(uploadMaterialBean.getUpLoad().size()));
                            WxBehaviorLog.getInstance().uploadLogRecord("startUploadProjectFile", properties);
                        }

                        @Override
                        public void onCheck(boolean isNormal) {
                            // A failed check is treated like an upload failure: status 13, which
                            // also makes updateStatus drop the bean from the in-memory list.
                            if (!isNormal) {
                                Log.e("upload2Cloud", "isNormal");
                                uploadMaterialBean.getOnOff().setOn(false);
                                updateStatus(uploadMaterialBean, context.getResources().getString(R.string.current_no_exception), 13);
                            }
                        }

                        @Override
                        public void onFail() {
                            Log.e("upload2Cloud", "onFail");
                            // Reset so that any later onProgress on this listener counts from zero
                            // again.
                            middleSize = 0;
                            uploadMaterialBean.getOnOff().setOn(false);
                            updateStatus(uploadMaterialBean, context.getResources().getString(R.string.key_server_response_error), 13);
                        }

                        @Override
                        public void onUploadFail(String format, String size, String causeOfFailure, String filePath) {
                            Map<String, String> properties = new HashMap<>();
                            properties.put("__format__", format);
                            properties.put("__size__", size);
                            properties.put("__causeOfFailure__", causeOfFailure);
                            WxBehaviorLog.getInstance().uploadLogRecord("uploadPhotoFailed", properties);

                            Map<String, String> freeTemplateProperties = new HashMap<>();
                            freeTemplateProperties.put("__taskID__", uploadMaterialBean.getTaskInfo().getTask_id());
                            freeTemplateProperties.put("__causeOfFail__", causeOfFailure);
                            freeTemplateProperties.put("__filePath__", filePath);
                            WxBehaviorLog.getInstance().uploadLogRecord("freeTemplate_upload_file_to_aliyun_oss_fail", freeTemplateProperties);
                        }

                        @Override
                        public void onCancel() {
                            Log.e("upload2Cloud", "onCancel");
                            uploadMaterialBean.getOnOff().setOn(false);
                            updateStatus(uploadMaterialBean, context.getResources().getString(R.string.cancel), 41);

                        }

                        @Override
                        public void onProgress(long currentSize, long totalSize, long speed, FileBase fileBase) {
                            if (uploadMaterialBean.getTotalSize() == -1) {   //这个条件就表示只是第一次进入。
                                // Later callbacks never overwrite it, so the first reported
                                // totalSize stays the divisor for every progress value.
                                uploadMaterialBean.setTotalSize(totalSize);
                            }
                            uploadMaterialBean.setCurrentSize(uploadMaterialBean.getCurrentSize() + currentSize - middleSize);
                            middleSize = currentSize;
                            // Doubles avoid integer division, and the cast truncates, so 333 of
                            // 1000 bytes gives 33, not 33.3. Each report posts status 11, which
                            // uploadUnfinishedTask resumes unless drafts are being loaded.
                            uploadMaterialBean.setProgress((int) (uploadMaterialBean.getCurrentSize() * 1.0 / (uploadMaterialBean.getTotalSize() * 1.0) * 100));
                            updateStatus(uploadMaterialBean, null, 11);
                        }

                        @Override
                        public void onFinish(int count, String info) {
                            Log.e("upload2Cloud", "onFinish");
                            // count is compared with the number of files handed to upload2Cloud.
                            // Anything short of all of them gives status 13, and only a complete
                            // upload may go on to put the scenes.
                            if (count == uploadMaterialBean.getUpLoad().size()) {
                                updateStatus(uploadMaterialBean, null, 12);
                                if (uploadMaterialBean.isShouldUploadScenes()) {
                                    // Runs only when the bean asks for it; otherwise the flow
                                    // stops at status 12 with the files uploaded.
                                    uploadScenes(uploadMaterialBean, bClearPayStatus);
                                }
                            } else {
                                updateStatus(uploadMaterialBean, context.getResources().getString(R.string.upload_failed), 13);

                            }

                            // Turned off after both outcomes. In the success case uploadScenes has
                            // only started by this point, because its put is asynchronous.
                            uploadMaterialBean.getOnOff().setOn(false);
                        }

                        @Override
                        public void onUpdateResult(PutObjectResult result, int index, List<? extends FileBase> fileBaseList) {
                            // Per-file result: the server's callback body carries the resource
                            // record that replaces the matching show-list entry.
                            updateShowList(result, index, fileBaseList, uploadMaterialBean);
                        }

                        @Override
                        public void onAuthorizationFail(String info) {
                            Log.e("upload2Cloud", "onAuthorizationFail: " + info);
                            Map<String, String> properties = new HashMap<>();
                            if (uploadMaterialBean.isNeedRender() != null) {
                                properties.put("__submitType__", uploadMaterialBean.isNeedRender() ? "render" : "saveDraft");
                            } else {
                                properties.put("__submitType__", null);
                            }
                            properties.put("__taskID__", uploadMaterialBean.getTaskInfo().getTask_id());
                            properties.put("__materialAmount__", String.valueOf(uploadMaterialBean.getUpLoad().size()));
                            properties.put("__causeOfFailure__", info);
                            WxBehaviorLog.getInstance().uploadLogRecord("aliOssGetAuthFial", properties);
                        }
                    });
        }
    }

    /**
     * Parses the OSS server callback body as JSON. When status is "1", data.resource may arrive as
     * an object or as a JSON string. The entry updated is the show-list item at the FileBase's
     * mPosition, not at index, which is the file's place in the upload list. Its value becomes the
     * resource_id that getEffectiveFile later checks. An empty body changes nothing, and malformed
     * JSON is printed and skipped.
     */
    private void updateShowList(PutObjectResult putObjectResult, int index, List<? extends FileBase> fileBaseList, UploadMaterialBean uploadMaterialBean) {
        Log.e("upload2Cloud", "updateShowList");
        if (!TextUtils.isEmpty(putObjectResult.getServerCallbackReturnBody())) {
            try {
                JSONObject jsonObject = new JSONObject(putObjectResult.getServerCallbackReturnBody());
                String status = jsonObject.optString("status");

                if ("1".equals(status)) {
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    JSONObject resourceJson = dataJson.optJSONObject("resource");
                    if (resourceJson == null) {
                        // Fallback for a resource sent as a JSON string; a malformed string throws
                        // JSONException and the whole result is skipped.
                        resourceJson = new JSONObject(dataJson.optString("resource"));
                    }
                    // A null FileBase at this index leaves the show list untouched.
                    if (fileBaseList.get(index) != null) {
                        uploadMaterialBean.getShowList().get(fileBaseList.get(index).mPosition).type = resourceJson.optString("type");
                        uploadMaterialBean.getShowList().get(fileBaseList.get(index).mPosition).filename = resourceJson.optString("filename");
                        uploadMaterialBean.getShowList().get(fileBaseList.get(index).mPosition).value = resourceJson.optString("resource_id");
                        uploadMaterialBean.getShowList().get(fileBaseList.get(index).mPosition).mValuePath = resourceJson.optString("url");
                    }
                }

                Log.d("TAG", "onUpdateResult: 上传成功" + index + "/" + fileBaseList.size() + "OSSID:" + uploadMaterialBean.getShowList().get(fileBaseList.get(index).mPosition).value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queries the task list first, then always continues: with no files it puts the scenes
     * directly, otherwise it uploads them. When the statistics report at least taskLimitNum
     * processing tasks and the user is a VIP, it only logs and shows a toast with the VIP limit;
     * the upload still goes ahead. Request errors and parse errors take the same path onward.
     */
    public void makeVideoWithTaskLimit(UploadMaterialBean uploadMaterialBean,int taskLimitNum ){
        TaskUtil.loadAllTaskInfo(null, 2, null, 15, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                if (uploadMaterialBean.getUpLoad() == null || uploadMaterialBean.getUpLoad().size() == 0) {
                    //注释没有上传任务，直接保存场景
                    uploadScenes(uploadMaterialBean);
                } else {
                    uploadMaterial(uploadMaterialBean);
                }
            }

            @Override
            public void onResponse(String tasksJson, int i) {
                try {
                    if (tasksJson != null) {
                        JSONObject dataJsonObject = new JSONObject(tasksJson);
                        String status = dataJsonObject.optString("status");
                        // has() is checked first so that an absent key yields null rather than
                        // optString's empty default, which keeps the statistics branch off.
                        String data = dataJsonObject.has("data") ? dataJsonObject.optString("data") : null;

                        if ("1".equals(status) && data != null) {
                            JSONObject jsonObject = dataJsonObject.optJSONObject("data");
                            if (jsonObject != null && jsonObject.has("statistics")) {
                                JSONObject statisticsJson = jsonObject.optJSONObject("statistics");
                                // Example: with taskLimitNum 2 and processing 2, a VIP sees the
                                // toast; a non-VIP never sees it here.
                                if (statisticsJson != null && statisticsJson.optInt("processing") >= taskLimitNum && VipManager.getInstance().isVip()) {
                                    WxBehaviorLog.getInstance().uploadLogRecord("multiTaskOutOfLimit");
                                    ToastUtil.showAtTop(GlobalApplication.getContext(), String.format(context.getString(R.string.make_free_task_limit), String.valueOf(VipManager.getInstance().getTaskLimitNum())));
                                }
                            }
                        }
                    }
                    // Reached after the limit check whatever it found.
                    if (uploadMaterialBean.getUpLoad() == null || uploadMaterialBean.getUpLoad().size() == 0) {
                        //注释没有上传任务，直接保存场景
                        uploadScenes(uploadMaterialBean);
                    } else {
                        uploadMaterial(uploadMaterialBean);
                    }
                } catch (Exception e) {
                    if (uploadMaterialBean.getUpLoad() == null || uploadMaterialBean.getUpLoad().size() == 0) {
                        //注释没有上传任务，直接保存场景
                        uploadScenes(uploadMaterialBean);
                    } else {
                        uploadMaterial(uploadMaterialBean);
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Overload that puts the scenes without clearing pay status.
     */
    public void uploadScenes(UploadMaterialBean uploadMaterialBean) {
        uploadScenes(uploadMaterialBean, false);
    }

    /**
     * Builds and puts the project file. An absent or empty show list returns at once with no
     * status change, though canUpload has already been cleared. Otherwise the filtered list from
     * getEffectiveFile is written into the project file with DisplayToScenes and status 21 is set.
     * PutTask then sends the project JSON with the task's page version and resolution.
     */
    public void uploadScenes(final UploadMaterialBean uploadMaterialBean, boolean bClearPayStatus) {
        canUpload = false;
        TaskInfo taskInfo = null;
        if (uploadMaterialBean.getShowList() == null) {
            return;
        }
        if (uploadMaterialBean.getShowList().size() == 0) {
            return;
        }
        List<ScenesUnit> showList = getEffectiveFile(uploadMaterialBean);

        // Writes into the TaskInfo held by the bean, so the taskInfo read just below carries the
        // filtered scenes into PutTask.
        uploadMaterialBean.getTaskInfo().getProject_file().DisplayToScenes(showList);
        taskInfo = uploadMaterialBean.getTaskInfo();
        updateStatus(uploadMaterialBean, null, 21);
        Log.e("taskInfo", taskInfo.getProject_file().ToJsonObject().toString());
        TaskUtil.PutTask(taskInfo.getTask_id(), taskInfo.getProject_file().ToJsonObject(), taskInfo.getPage_version(), taskInfo.getResolution(), bClearPayStatus, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A network error marks status 23 but writes no failure analytics, unlike the
                // response paths below.
                updateStatus(uploadMaterialBean, context.getResources().getString(R.string.upload_failed), 23);
            }

            @Override
            public void onResponse(String tasksJson, int i) {

                if (tasksJson != null) {
                    try {
                        JSONObject dataJsonObject = new JSONObject(tasksJson);
                        String data = dataJsonObject.optString("data");
                        String status = dataJsonObject.optString("status");

                        // "1" is success (status 22). A make bean goes straight on to makeFree
                        // with output type "360"; any other bean finishes by turning its OnOff
                        // off.
                        if ("1".equals(status)) {
                            Logger.e("taskInfo", "PutTaskSuccess");
                            updateStatus(uploadMaterialBean, null, 22);
                            if (uploadMaterialBean.isMake()) {
                                makeFree(uploadMaterialBean, "360");
                            } else {
                                // Non-make beans end here: status 22 has already removed them from
                                // the list inside updateStatus.
                                uploadMaterialBean.getOnOff().setOn(false);
                            }
                        } else if ("-132".equals(status)) {
                            // -132 and -142 both give status 23, which removes the bean from the
                            // list for make and non-make beans alike; only -142 shows a toast.
                            updateStatus(uploadMaterialBean, context.getResources().getString(R.string.upload_failed), 23);
                            Logger.e("taskInfo", "PutTaskFail code:-132");
                        } else if ("-141".equals(status)) {
                            //已经提交过了，我们把工作台落到任务中心，并提示：该任务已经提交渲染
                            updateStatus(uploadMaterialBean, null, 32);
                            EventBus.getDefault().post(new WorkTabSelectEvent(String.valueOf(2)));
                            ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.key_task_render_status);
                        } else if ("-142".equals(status)) {
                            updateStatus(uploadMaterialBean, context.getResources().getString(R.string.upload_failed), 23);
                            ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.upload_failed);
                            Logger.e("taskInfo", "PutTaskFail code:-142");
                        }
                        // Any status other than "1" is logged as a failure with the status as its
                        // cause, including codes with no branch above; such codes leave the bean
                        // at status 21.
                        if ("1".equals(status)) {
                            uploadSceneSucLog(mUploadInfoBean);
                        } else {
                            if (mUploadInfoBean != null) {
                                mUploadInfoBean.setFailCode(status);
                                uploadSceneFailedLog(mUploadInfoBean);
                            }
                        }
                    } catch (JSONException e) {
                        // JSON failures and a null body both end at status 23, with the failure
                        // logged if a log bean was stored.
                        Logger.e("taskInfo", "PutTaskFail");
                        updateStatus(uploadMaterialBean, context.getResources().getString(R.string.upload_failed), 23);
                        if (mUploadInfoBean != null) {
                            mUploadInfoBean.setFailCode(e.getMessage());
                            uploadSceneFailedLog(mUploadInfoBean);
                        }
                    }
                } else {
                    Logger.e("taskInfo", "PutTaskFail");
                    updateStatus(uploadMaterialBean, context.getResources().getString(R.string.upload_failed), 23);
                    if (mUploadInfoBean != null) {
                        mUploadInfoBean.setFailCode("PutTaskFail");
                        uploadSceneFailedLog(mUploadInfoBean);
                    }
                }
            }
        });
    }

    /**
     * Same flow as uploadScenes, except that PutTask always receives false for the pay-status
     * flag.
     */
    public void uploadScene(final UploadMaterialBean uploadMaterialBean) {
        canUpload = false;
        TaskInfo taskInfo = null;
        if (uploadMaterialBean.getShowList() == null) {
            return;
        }
        if (uploadMaterialBean.getShowList().size() == 0) {
            return;
        }
        List<ScenesUnit> showList = getEffectiveFile(uploadMaterialBean);

        uploadMaterialBean.getTaskInfo().getProject_file().DisplayToScenes(showList);
        taskInfo = uploadMaterialBean.getTaskInfo();
        updateStatus(uploadMaterialBean, null, 21);
        Log.e("taskInfo", taskInfo.getProject_file().ToJsonObject().toString());
        TaskUtil.PutTask(taskInfo.getTask_id(), taskInfo.getProject_file().ToJsonObject(), taskInfo.getPage_version(), taskInfo.getResolution(), false, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                updateStatus(uploadMaterialBean, context.getResources().getString(R.string.upload_failed), 23);
            }

            @Override
            public void onResponse(String tasksJson, int i) {
                if (tasksJson != null) {
                    try {
                        JSONObject dataJsonObject = new JSONObject(tasksJson);
                        String data = dataJsonObject.optString("data");
                        String status = dataJsonObject.optString("status");

                        if ("1".equals(status)) {
                            Logger.e("taskInfo", "PutTaskSuccess");
                            updateStatus(uploadMaterialBean, null, 22);
                            if (uploadMaterialBean.isMake()) {
                                makeFree(uploadMaterialBean, "360");
                            } else {
                                uploadMaterialBean.getOnOff().setOn(false);
                            }
                        } else if ("-132".equals(status)) {
                            updateStatus(uploadMaterialBean, context.getResources().getString(R.string.upload_failed), 23);
                            Logger.e("taskInfo", "PutTaskFail code:-132");
                        } else if ("-141".equals(status)) {
                            //已经提交过了，我们把工作台落到任务中心，并提示：该任务已经提交渲染
                            updateStatus(uploadMaterialBean, null, 32);
                            EventBus.getDefault().post(new WorkTabSelectEvent(String.valueOf(2)));
                            ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.key_task_render_status);
                        } else if ("-142".equals(status)) {
                            updateStatus(uploadMaterialBean, context.getResources().getString(R.string.upload_failed), 23);
                            ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.upload_failed);
                            Logger.e("taskInfo", "PutTaskFail code:-142");
                        }
                        if ("1".equals(status)) {
                            uploadSceneSucLog(mUploadInfoBean);
                        } else {
                            if (mUploadInfoBean != null) {
                                mUploadInfoBean.setFailCode(status);
                                uploadSceneFailedLog(mUploadInfoBean);
                            }
                        }
                    } catch (JSONException e) {
                        Logger.e("taskInfo", "PutTaskFail");
                        updateStatus(uploadMaterialBean, context.getResources().getString(R.string.upload_failed), 23);
                        if (mUploadInfoBean != null) {
                            mUploadInfoBean.setFailCode(e.getMessage());
                            uploadSceneFailedLog(mUploadInfoBean);
                        }
                    }
                } else {
                    Logger.e("taskInfo", "PutTaskFail");
                    updateStatus(uploadMaterialBean, context.getResources().getString(R.string.upload_failed), 23);
                    if (mUploadInfoBean != null) {
                        mUploadInfoBean.setFailCode("PutTaskFail");
                        uploadSceneFailedLog(mUploadInfoBean);
                    }
                }
            }
        });
    }


    /**
     * Stores the bean for the later success or failure log and reports the start. A null argument
     * clears the stored bean and logs nothing, which also silences the scene result logs.
     */
    public void startUploadSceneLog(UploadInfoBean uploadInfoBean) {
        this.mUploadInfoBean = uploadInfoBean;
        if (mUploadInfoBean == null) {
            return;
        }
        Map<String, String> properties = new HashMap<>();
        properties.put("__submitType__", mUploadInfoBean.getSubmitType());
        properties.put("__taskID__", mUploadInfoBean.getTaskId());
        properties.put("__materialAmount__", String.valueOf(mUploadInfoBean.getMaterialAcount()));
        WxBehaviorLog.getInstance().uploadLogRecord("startUploadProjectFile", properties);
    }

    /**
     * Reports from the stored mUploadInfoBean; nothing is logged until a start call has stored
     * one.
     */
    public void uploadSceneSucLog(UploadInfoBean uploadInfoBean) {
        if (mUploadInfoBean == null) {
            return;
        }
        Map<String, String> properties = new HashMap<>();
        properties.put("__submitType__", mUploadInfoBean.getSubmitType());
        properties.put("__taskID__", mUploadInfoBean.getTaskId());
        properties.put("__materialAmount__", String.valueOf(mUploadInfoBean.getMaterialAcount()));
        WxBehaviorLog.getInstance().uploadLogRecord("uploadProjectFileSuccessfully", properties);
    }

    /**
     * Same fields as the success log plus the fail code, which uploadScenes and uploadScene set on
     * the stored bean just before calling.
     */
    public void uploadSceneFailedLog(UploadInfoBean uploadInfoBean) {
        if (mUploadInfoBean == null) {
            return;
        }
        Map<String, String> properties = new HashMap<>();
        properties.put("__submitType__", mUploadInfoBean.getSubmitType());
        properties.put("__taskID__", mUploadInfoBean.getTaskId());
        properties.put("__materialAmount__", String.valueOf(mUploadInfoBean.getMaterialAcount()));
        properties.put("__causeOfFailure__", mUploadInfoBean.getFailCode());
        WxBehaviorLog.getInstance().uploadLogRecord("uploadProjectFileFailed", properties);
    }

    /**
     * Stores the bean that makeFree's failure logs use, and records the render start with its
     * isNew flag.
     */
    public void startMakevideoLog(UploadInfoBean uploadInfoBean) {
        this.mUploadInfoBean = uploadInfoBean;
        if (mUploadInfoBean == null) {
            return;
        }
        Map<String, String> properties = new HashMap<>();
        properties.put("__taskID__", mUploadInfoBean.getTaskId());
        properties.put("__materialAmount__", String.valueOf(mUploadInfoBean.getMaterialAcount()));
        properties.put("__isNew__", String.valueOf(mUploadInfoBean.getIsNew()));
        WxBehaviorLog.getInstance().uploadLogRecord("startRendering", properties);
    }

    /**
     * Replaces the stored bean with its argument before logging; makeFree passes the stored bean
     * itself, so the field is unchanged there.
     */
    public void makevideoFailedLog(UploadInfoBean uploadInfoBean) {
        this.mUploadInfoBean = uploadInfoBean;
        if (mUploadInfoBean == null) {
            return;
        }
        Map<String, String> properties = new HashMap<>();
        properties.put("__causeOfFailure__", mUploadInfoBean.getFailCode());
        properties.put("__taskID__", mUploadInfoBean.getTaskId());
        properties.put("__materialAmount__", String.valueOf(mUploadInfoBean.getMaterialAcount()));
        WxBehaviorLog.getInstance().uploadLogRecord("renderFailed", properties);
    }

    /**
     * True only for lowercase hex in 8-4-4-4-12 groups, the UUID text form. An uppercase letter or
     * any extra character fails, because matches requires the whole string to fit.
     */
    private boolean isValueEffective(String value) {
        String pattern = "([a-f0-9]){8}-([a-f0-9]){4}-([a-f0-9]){4}-([a-f0-9]){4}-([a-f0-9]){12}";
        if (value.matches(pattern)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a filtered copy for the project file and leaves the bean's show list at its full
     * length. A video, image or audio unit is dropped when its value is not in that id form,
     * unless the theme type is "advance". Any unit whose non-empty value equals an id flagged by
     * checkMaterial is dropped as well. Example: with values [valid unflagged id, "local/path",
     * valid flagged id], only the first unit is kept.
     */
    private List<ScenesUnit> getEffectiveFile(UploadMaterialBean uploadMaterialBean) {
        List<ScenesUnit> copyShowList = new ArrayList<>();
        List<String> pornList = checkMaterial(uploadMaterialBean);
        for (ScenesUnit scenesUnit : uploadMaterialBean.getShowList()) {
            // Clones are collected so that the removal below works on this list only.
            ScenesUnit clone = (ScenesUnit) scenesUnit.clone();
            copyShowList.add(clone);
        }

        List<ScenesUnit> needRemoveList = new ArrayList<>();
        for (int i = 0; i < copyShowList.size(); i++) {
            ScenesUnit scenesUnit = copyShowList.get(i);
            //媒体素材的值不是有效的资源id时移除（advance主题除外）
            if (("video".equals(scenesUnit.getType()) || "image".equals(scenesUnit.getType()) || "audio".equals(scenesUnit.getType())) &&
                    !isValueEffective(scenesUnit.getValue()) && !"advance".equals(uploadMaterialBean.getTaskInfo().getTheme().getTheme_type())) {
                // A unit can be added twice, once here and once in the loop below; removeAll copes
                // with repeats.
                needRemoveList.add(scenesUnit);
            }
            if (pornList != null && pornList.size() > 0) {
                for (String str : pornList) {
                    if (!scenesUnit.value.isEmpty() && scenesUnit.value.equals(str)) {
                        needRemoveList.add(scenesUnit);
                    }
                }
            }
        }

        if (needRemoveList.size() != 0) {
            copyShowList.removeAll(needRemoveList);
        }
        return copyShowList;
    }

    /**
     * Collects resource ids whose porn_suggestion is exactly 1. A missing TaskInfo or resource
     * list gives an empty list, never null.
     */
    private List<String> checkMaterial(UploadMaterialBean uploadMaterialBean) {
        List<String> idList = new ArrayList<>();
        if (uploadMaterialBean.getTaskInfo() != null) {
            if (uploadMaterialBean.getTaskInfo().getResources() != null) {
                List<ResourceInfo> resources = uploadMaterialBean.getTaskInfo().getResources();
                for (int i = 0; i < resources.size(); i++) {
                    if (resources.get(i).getPorn_suggestion() == 1) {
                        idList.add(resources.get(i).getResource_id());
                    }
                }
            }
        }

        return idList;
    }

    /**
     * Starts server-side processing. A null bean or an empty task id returns before any state
     * change. Status 31 is set before the request, and a null response body leaves it there.
     * Results: "1" gives 32; "-100" gives a limit message with 22 for VIPs or 34 otherwise, plus
     * removal from the list; "-140" gives 35; "-141" gives 32 with the work-tab switch; "-142" and
     * JSON errors give 33.
     */
    public void makeFree(UploadMaterialBean uploadMaterialBean, String outputType) {
        if (uploadMaterialBean == null || TextUtils.isEmpty(uploadMaterialBean.getTaskInfo().getTask_id())) {
            return;
        }
        canUpload = false;

        updateStatus(uploadMaterialBean, null, 31);

        TaskUtil.StartProcess(uploadMaterialBean.getTaskInfo().getTask_id(), outputType, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                //发生错误也是创建失败
                LiveEventBus.get().with("key_start_render").postValue("1");
                // A network error posts "1" on key_start_render, then marks status 33 and logs the
                // exception message as the cause.
                updateStatus(uploadMaterialBean, context.getResources().getString(R.string.upload_failed), 33);
                if (mUploadInfoBean != null) {
                    mUploadInfoBean.setFailCode(e.getMessage());
                    makevideoFailedLog(mUploadInfoBean);
                }
            }

            @Override
            public void onResponse(String tasksJson, int i) {
                if (tasksJson != null) {
                    try {
                        JSONObject dataJsonObject = new JSONObject(tasksJson);
                        String status = dataJsonObject.optString("status");
                        String data = dataJsonObject.optString("data");
                        // Posted before the status is examined, so listeners receive the data
                        // string on failures too; optString gives an empty string when data is
                        // absent.
                        LiveEventBus.get().with("key_start_render").postValue(data);
                        if ("1".equals(status)) {
                            WxBehaviorLog.getInstance().uploadLogRecord("renderSuccessfully");
                        } else if (mUploadInfoBean != null) {
                            mUploadInfoBean.setFailCode(status);
                            makevideoFailedLog(mUploadInfoBean);
                        }
                        if ("1".equals(status)) {
                            uploadMaterialBean.getOnOff().setOn(false);
                            updateStatus(uploadMaterialBean, null, 32);
                        } else if ("-100".equals(status)) {
                            // The stored message always carries "2", while the toast for VIPs
                            // shows the limit from VipManager.
                            uploadMaterialBean.getOnOff().setOn(false);

                            updateStatus(uploadMaterialBean, String.format(context.getResources().getString(R.string.make_free_task_limit), "2"),
                                    VipManager.getInstance().isVip() ? 22 : 34);
                            if (uploadMaterialBeans != null) {
                                // For a make bean neither 22 nor 34 triggers removal in
                                // updateStatus, so the bean is removed here.
                                removeTask(uploadMaterialBean);
                            }
                            if (VipManager.getInstance().isVip()) {
                                WxBehaviorLog.getInstance().uploadLogRecord("multiTaskOutOfLimit");
                                ToastUtil.showAtTop(GlobalApplication.getContext(), String.format(context.getString(R.string.make_free_task_limit), String.valueOf(VipManager.getInstance().getTaskLimitNum())));
                            }
                        } else if ("-140".equals(status)) {
                            // -140 only sets status 35; the OnOff is not changed on this path.
                            updateStatus(uploadMaterialBean, null, 35);
                        } else if ("-141".equals(status)) {
                            //已经提交过了，我们把工作台落到任务中心，并提示：该任务已经提交渲染
                            updateStatus(uploadMaterialBean, null, 32);
                            EventBus.getDefault().post(new WorkTabSelectEvent(String.valueOf(2)));
                            ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.key_task_render_status);
                        } else if ("-142".equals(status)) {
                            updateStatus(uploadMaterialBean, context.getResources().getString(R.string.upload_failed), 33);
                            ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.upload_failed);
                            Logger.e("taskInfo", "makeTaskFail code:-142");
                        }
                    } catch (JSONException e) {
                        if (mUploadInfoBean != null) {
                            mUploadInfoBean.setFailCode(e.getMessage());
                            makevideoFailedLog(mUploadInfoBean);
                        }
                        updateStatus(uploadMaterialBean, context.getResources().getString(R.string.upload_failed), 33);
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * 开始制作
     *
     * @param taskId   任务id
     */
    public void makeFree(String taskId, String outputType) {
        // Prefers the locally stored bean. The material count for the render log is the theme's
        // image count plus its video count; for example, 3 images and 2 videos give 5, and a
        // missing key adds nothing. Without a local record, the task is loaded from the server and
        // wrapped in a new bean with its OnOff off, then gets the same log and makeFree call.
        UploadMaterialBean uploadTaskDetail = LocalUploadTaskDaoManager.getInstance(GlobalApplication.getContext()).getTaskDetail(taskId);
        if (uploadTaskDetail != null) {//本地数据库中存在
            int materialAcount = 0;
            HashMap<String, Integer> statistics = uploadTaskDetail.getTaskInfo().getTheme() != null ? uploadTaskDetail.getTaskInfo().getTheme().getStatistics() : null;
            if (statistics != null && statistics.containsKey("image")) {
                materialAcount += statistics.get("image");
            }
            if (statistics != null && statistics.containsKey("video")) {
                materialAcount += statistics.get("video");
            }
            // Logged before makeFree so that its failure paths find this bean in mUploadInfoBean.
            startMakevideoLog(new UploadInfoBean("render", taskId, materialAcount, null, "0"));
            makeFree(uploadTaskDetail, outputType);
        } else {
            TaskUtil.LoadTaskInfo(taskId, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.key_server_response_error);
                }

                @Override
                public void onResponse(String json, int i) {
                    // A null body does nothing, and a status other than "1" or "-141" gives no
                    // feedback.
                    if (json != null) {
                        try {
                            JSONObject dataJsonObject = new JSONObject(json);
                            String data = dataJsonObject.optString("data");
                            String status = dataJsonObject.optString("status");
                            if ("1".equals(status)) {
                                TaskInfo taskInfo = TaskInfo.JsonToModel(dataJsonObject.optJSONObject("data"));
                                // A null TaskInfo from JsonToModel ends the flow without a
                                // message.
                                if (taskInfo != null) {
                                    OnOff onOff = new OnOff(false);
                                    UploadMaterialBean uploadMaterialBean = new UploadMaterialBean(taskInfo, onOff, null, true);
                                    int materialAcount = 0;
                                    if (uploadMaterialBean.getTaskInfo().getTheme() != null) {
                                        if (uploadMaterialBean.getTaskInfo().getTheme().getStatistics() != null) {
                                            HashMap<String, Integer> statistics = uploadMaterialBean.getTaskInfo().getTheme().getStatistics();
                                            if (statistics.containsKey("image")) {
                                                materialAcount += statistics.get("image");
                                            }
                                            if (statistics.containsKey("video")) {
                                                materialAcount += statistics.get("video");
                                            }
                                        }
                                    }
                                    startMakevideoLog(new UploadInfoBean("render", taskId, materialAcount, null, "0"));
                                    makeFree(uploadMaterialBean, outputType);
                                }
                            } else if ("-141".equals(status)) {
                                //已经提交过了，我们把工作台落到任务中心，并提示：该任务已经提交渲染
                                EventBus.getDefault().post(new WorkTabSelectEvent(String.valueOf(2)));
                                ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.key_task_render_status);
                            }
                        } catch (Exception e) {
                            ToastUtil.showAtTop(GlobalApplication.getContext(), R.string.key_server_response_error);
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    /**
     * Central state change. It sets the message only when one is given, so null keeps the previous
     * text, then stores the status, posts it as a sticky event so that late subscribers see the
     * latest state, and saves the bean. The bean then leaves the in-memory list when its status
     * ends the flow: 13 always; 23, 24, 32, 33, 36 or 41 for make beans; 22, 23, 24, 36 or 41 for
     * others. Synchronized, so calls on this instance run one at a time.
     */
    private synchronized void updateStatus(UploadMaterialBean uploadMaterialBean, String msg, int status) {
        if (msg != null) {
            uploadMaterialBean.setMsg(msg);
        }
        uploadMaterialBean.setStatus(status);
        EventBus.getDefault().postSticky(new MaterialUploadEvent(uploadMaterialBean));
        LocalUploadTaskDaoManager.getInstance(context).updateUploadTask(uploadMaterialBean);
        if (uploadMaterialBean.getStatus() == 13) {
            if (uploadMaterialBeans == null) {
                return;
            }
            removeTask(uploadMaterialBean);
        } else {
            if (uploadMaterialBean.isMake()) {
                if (uploadMaterialBean.getStatus() == 23 ||
                        uploadMaterialBean.getStatus() == 24
                        || uploadMaterialBean.getStatus() == 33
                        || uploadMaterialBean.getStatus() == 36
                        || uploadMaterialBean.getStatus() == 32
                        || uploadMaterialBean.getStatus() == 41) {
                    if (uploadMaterialBeans == null) {
                        return;
                    }
                    removeTask(uploadMaterialBean);
                }
            } else {
                if (uploadMaterialBean.getStatus() == 22
                        || uploadMaterialBean.getStatus() == 36
                        || uploadMaterialBean.getStatus() == 23
                        || uploadMaterialBean.getStatus() == 24
                        || uploadMaterialBean.getStatus() == 41
                ) {
                    if (uploadMaterialBeans == null) {
                        return;
                    }
                    removeTask(uploadMaterialBean);
                }
            }
        }

    }

    /**
     * Assumes the list exists; each caller checks it for null first.
     */
    private void removeTask(UploadMaterialBean uploadMaterialBean) {
        uploadMaterialBeans.remove(uploadMaterialBean);
    }

    /**
     * Counts beans still in the in-memory list; tasks held only in the local store are not
     * included.
     */
    public int getTaskSize() {
        if (uploadMaterialBeans == null) {
            return 0;
        }
        return uploadMaterialBeans.size();
    }

    /**
     * Sets the OnOff of the first in-memory bean with this task id to on, the opposite of what the
     * end paths set; the status is not changed here.
     */
    public void cancelUploadTask(String task_id) {
        if (uploadMaterialBeans != null && uploadMaterialBeans.size() != 0) {
            for (UploadMaterialBean uploadMaterialBean : uploadMaterialBeans) {
                if (uploadMaterialBean.getTaskInfo().getTask_id().equals(task_id)) {
                    uploadMaterialBean.getOnOff().setOn(true);
                    break;
                }
            }
        }
    }

    /**
     * Re-enables uploadUnfinishedTask, saves each in-memory bean's current state and turns its
     * OnOff off; the beans stay in the list.
     */
    public void stopUploadTask() {
        canUpload = true;
        if (uploadMaterialBeans != null && uploadMaterialBeans.size() != 0) {
            for (UploadMaterialBean uploadMaterialBean : uploadMaterialBeans) {
                LocalUploadTaskDaoManager.getInstance(context).updateUploadTask(uploadMaterialBean);
                uploadMaterialBean.getOnOff().setOn(false);
            }
        }
    }

    /**
     * Resumes stored tasks once per enable. Statuses 21 and 23 redo the scene put, 11 resumes
     * files unless isLoadDraft is true, and 13 retries the files; other statuses are skipped.
     * canUpload is cleared afterwards, so a second call does nothing until stopUploadTask or
     * setCanUpload(true).
     */
    public void uploadUnfinishedTask(boolean isLoadDraft) {
        if (canUpload) {
            List<UploadMaterialBean> unFinishTask = LocalUploadTaskDaoManager.getInstance(context).getUnFinishTask();
            for (UploadMaterialBean uploadMaterialBean : unFinishTask) {
                switch (uploadMaterialBean.getStatus()) {
                    case 23:
                    case 21:
                        //上传场景
                        uploadScenes(uploadMaterialBean);
                        break;
                    case 11:
                        //继续上传未完成的文件
                        if (!isLoadDraft) {
                            Log.e("upload2Cloud", "uploadUnfinishedTask");
                            // A bean already in the in-memory list is ignored by uploadMaterial's
                            // contains check.
                            uploadMaterial(uploadMaterialBean);
                        }
                        break;
                    case 13:
                        Log.e("upload2Cloud", "uploadUnfinishedFailedTask");
                        uploadMaterial(uploadMaterialBean);
                        //重新上传
                        break;
                }

            }
            canUpload = false;
        }
    }

    /**
     * Lets callers open or close the gate for uploadUnfinishedTask directly.
     */
    public static void setCanUpload(boolean canUpload) {
        MaterialUploadManager.canUpload = canUpload;
    }

}

/*
 * Serves a Flutter method channel that starts and cancels cloud uploads and sends their progress
 * back over the same channel. The two start methods build UploadFileModel entries, store the
 * caller's API token through LoginManager, hand the files to CloudManager and keep the returned
 * AsyncUploadTask in mCurrTasks. endUploadFile scans that list to cancel a file by its uniqueKey.
 * Every listener callback goes through handlePostProgressToFlutter, which throttles in-progress
 * updates per taskId and posts them to the main thread as onProgressChanged. Start calls reply
 * true at once, so completion is seen only through those progress messages.
 */
package flutter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.base.OnOff;
import com.google.gson.Gson;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.lib_base.account.bean.UserVipInfo;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.cloud.AsyncUploadTask;
import com.tortadex.lib_base.cloud.CloudManager;
import com.melvovan.odbc.model.FileBase;

import flutter.model.UploadFileModel;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadChannelHandler implements MethodChannel.MethodCallHandler {
    private static final String TAG = "UploadChannelHandler";
    /**
     * Used only for outgoing onProgressChanged calls; incoming calls reach onMethodCall.
     */
    final MethodChannel mUploadChannel;
    /**
     * Tasks added when a start call gets a non-null task back and removed in the listener's
     * onFinish; endUploadFile searches these for the file to cancel.
     */
    final ArrayList<AsyncUploadTask> mCurrTasks = new ArrayList<>();
    /**
     * Per taskId, the time in milliseconds of the last forwarded in-progress update, used by the
     * one-second throttle.
     */
    private final Map<String, Long> lastMillis = new HashMap<>();

    public UploadChannelHandler(MethodChannel channel) {
        mUploadChannel = channel;
    }


    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Log.d(TAG, "onMethodCall: " + call.method);
        // Unknown method names get notImplemented, which the Dart side receives as a
        // MissingPluginException.
        switch (call.method) {
            case "startUploadFile": {
                uploadFile(call, result);
            }
            break;
            case "startUploadFileMulti": {
                startUploadFileMulti(call, result);
            }
            break;
            case "endUploadFile": {
                endUploadFile(call, result);
            }
            break;
            case "test": {
                Log.d(TAG, "onMethodCall: 测试一下");
                result.success(null);
            }
            break;
            default:
                result.notImplemented();
                break;
        }
    }

    private void endUploadFile(MethodCall call, MethodChannel.Result result) {
        String uniqueKey = call.argument("uniqueKey");
        // Only uniqueKey is required; taskId is not read, so matching is by key alone across all
        // tracked tasks.
        if (uniqueKey == null) {
            result.error("", "endUploadFile入参错误", "");
            return;
        }
        Log.d(TAG, "endUploadFile: 取消任务:" + uniqueKey);
        //对比任务
        for (AsyncUploadTask mCurrTask : mCurrTasks) {
            if (mCurrTask == null) {
                continue;
            }
            if (mCurrTask.getList() == null) {
                continue;
            }
            List<? extends FileBase> list = mCurrTask.getList();
            for (int i = 0; i < list.size(); i++) {
                // The cast expects every list entry to be an UploadFileModel, as the two start
                // methods here build them.
                if (uniqueKey.equals(((UploadFileModel) list.get(i)).uniqueKey)
                        && !mCurrTask.isCanceled(i) && !mCurrTask.isCompleted(i)) {
                    //取消任务
                    mCurrTask.cancelTask(i);
                    break;
                }
            }
        }
        result.success(true);
    }

    private void startUploadFileMulti(MethodCall call, MethodChannel.Result result) {
        ArrayList<String> paths = call.argument("path");
        ArrayList<String> types = call.argument("type");
        ArrayList<String> uniqueKeys = call.argument("uniqueKey");
        String taskId = call.argument("taskId");
        String userInfoJson = call.argument("userInfo");
        // Only null or empty values are rejected. The loop reads paths and types by the indexes of
        // uniqueKeys, so both need at least as many entries as uniqueKeys.
        if (paths == null || paths.isEmpty() || types == null || types.isEmpty() || uniqueKeys == null || uniqueKeys.isEmpty() || taskId == null || userInfoJson == null) {
            result.error("", "startUploadFileMulti入参有误", "");
            return;
        }
        ArrayList<UploadFileModel> uploadFileModels = new ArrayList<>();
        for (int i = 0; i < uniqueKeys.size(); i++) {
            UploadFileModel uploadFileModel = new UploadFileModel();
            uploadFileModel.mPath = paths.get(i);
            uploadFileModel.mType = types.get(i);
            uploadFileModel.uniqueKey = uniqueKeys.get(i);
            // The display name is the text after the last slash: "/a/b.jpg" gives "b.jpg". With no
            // slash, lastIndexOf returns -1 and the whole path is kept.
            uploadFileModel.mShowName = uploadFileModel.mPath.substring(uploadFileModel.mPath.lastIndexOf("/") + 1);
            uploadFileModels.add(uploadFileModel);
        }
        //解析userInfo
        Gson gson = new Gson();
        // Only the user's API token is copied into a fresh UserInfo and saved before the upload
        // starts. userInfoJson must parse to an object with a user, or the getUser chain fails
        // here.
        UserVipInfo userVipInfo = gson.fromJson(userInfoJson, UserVipInfo.class);
        UserInfo userInfo = new UserInfo();
        userInfo.setAs_api_token(userVipInfo.getUser().getApi_token());
        LoginManager.getInstance().saveUserInfo(userInfo, false);


        TaskInfo mPublishTask = new TaskInfo();
        mPublishTask.setTask_id(taskId);
        OnOff mIsUpload = new OnOff(false);
        AsyncUploadTask task =
                CloudManager.getInstance().upload2CloudAsync(uploadFileModels, taskId, mIsUpload, new CloudManager.IProgressListener() {

                    @Override
                    public void onFail() {
                        // Whole-task failures are reported against the first file only, with
                        // progress 0 and hasError set, which skips the throttle.
                        handlePostProgressToFlutter(uploadFileModels.get(0), taskId, 0, true);
                    }

                    @Override
                    public void onUploadFail(String key, String bucket, String msg, String stackTrace) {
                        handlePostProgressToFlutter(uploadFileModels.get(0), taskId, 0, true);
                        Log.d(TAG, "onUploadFail: " + msg);
                    }

                    @Override
                    public void onCancel() {
                        handlePostProgressToFlutter(uploadFileModels.get(0), taskId, 0, true);
                        Log.d(TAG, "onCancel: 任务取消");
                    }

                    @Override
                    public void onProgress(long bytesUploaded, long totalSize, long speed, FileBase f) {
                        // The percentage is truncated and capped at 99. For example, 995 of 1000
                        // bytes gives 99, and 1000 of 1000 also gives 99. So 100 is sent only from
                        // onUpdateResult after the server confirms the file.
                        int i = (int) ((bytesUploaded * 1.0) / (totalSize * 1.0) * 100);
                        if (i >= 99) {
                            i = 99;
                        }
                        handlePostProgressToFlutter((UploadFileModel) f, taskId, i, false);
                    }

                    @Override
                    public void onCheck(boolean isCheckSuccess) {

                    }

                    @Override
                    public void onUpdateResult(PutObjectResult putObjectResult, int position, List<? extends FileBase> fileBases) {
                        Log.e("upload2Cloud", "updateShowList position:" + position + "/fileBases" + fileBases.size());

                        // A file is updated only when the callback body's "status" is "1".
                        // "resource" may arrive as a nested object or as a JSON string, so the
                        // string form is parsed when optJSONObject returns null.
                        if (!TextUtils.isEmpty(putObjectResult.getServerCallbackReturnBody())) {

                            try {
                                JSONObject json = new JSONObject(putObjectResult.getServerCallbackReturnBody());
                                if ("1".equals(json.optString("status"))) {
                                    JSONObject data = json.optJSONObject("data");
                                    JSONObject resource = data.optJSONObject("resource");
                                    if (resource == null) {
                                        resource = new JSONObject(data.optString("resource"));
                                    }

                                    // Writing type, resource_id and url into the model lets the
                                    // final 100 report carry the resource id as ossID.
                                    if (fileBases.get(position) != null) {
                                        fileBases.get(position).mType = resource.optString("type");
                                        ((UploadFileModel) fileBases.get(position)).resourceId = resource.optString("resource_id");
                                        ((UploadFileModel) fileBases.get(position)).url = resource.optString("url");
                                        handlePostProgressToFlutter((UploadFileModel) fileBases.get(position), taskId, 100, false);
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(int doneCount, String filePath) {
                        // Removes this upload from mCurrTasks so endUploadFile no longer scans it;
                        // uploadFile's onFinish removes only its own task.
                        mCurrTasks.removeIf(task1 -> task1.getmTaskId().equals(taskId));
                        Log.d(TAG, "onFinish: doneCount" + doneCount + "path" + filePath);
                    }

                    @Override
                    public void onAuthorizationFail(String msg) {
                        handlePostProgressToFlutter(uploadFileModels.get(0), taskId, 0, true);
                        Log.d(TAG, "onAuthorizationFail: " + msg);
                    }
                });
        // A null task is not tracked, but Flutter is still told true.
        if (task != null) {
            mCurrTasks.add(task);
        }
        result.success(true);
    }

    private void uploadFile(MethodCall call, MethodChannel.Result result) {
        String path = call.argument("path");
        String type = call.argument("type");
        String uniqueKey = call.argument("uniqueKey");
        String taskId = call.argument("taskId");
        String userInfoJson = call.argument("userInfo");
        UploadFileModel uploadFileModel = new UploadFileModel();
        uploadFileModel.mPath = path;
        uploadFileModel.mType = type;
        uploadFileModel.uniqueKey = uniqueKey;
        // No argument check here, unlike the multi variant. path must be non-null because
        // substring is called on it directly.
        uploadFileModel.mShowName = path.substring(path.lastIndexOf("/") + 1);
        //解析userInfo
        Gson gson = new Gson();
        UserVipInfo userVipInfo = gson.fromJson(userInfoJson, UserVipInfo.class);
        UserInfo userInfo = new UserInfo();
        userInfo.setAs_api_token(userVipInfo.getUser().getApi_token());
        LoginManager.getInstance().saveUserInfo(userInfo, false);


        TaskInfo mPublishTask = new TaskInfo();
        mPublishTask.setTask_id(taskId);
        OnOff mIsUpload = new OnOff(false);
        AsyncUploadTask task =
                CloudManager.getInstance().upload2CloudAsyncForResult(uploadFileModel, taskId, mIsUpload, new CloudManager.IProgressListener() {

                    @Override
                    public void onFail() {
                        handlePostProgressToFlutter(uploadFileModel, taskId, 0, true);
                    }

                    @Override
                    public void onUploadFail(String key, String bucket, String msg, String stackTrace) {
                        handlePostProgressToFlutter(uploadFileModel, taskId, 0, true);
                        Log.d(TAG, "onUploadFail: " + msg);
                    }

                    @Override
                    public void onCancel() {
                        handlePostProgressToFlutter(uploadFileModel, taskId, 0, true);
                        Log.d(TAG, "onCancel: 任务取消");
                    }

                    @Override
                    public void onProgress(long bytesUploaded, long totalSize, long speed, FileBase f) {
                        // Same truncate-and-cap-at-99 rule as the multi upload.
                        int i = (int) ((bytesUploaded * 1.0) / (totalSize * 1.0) * 100);
                        if (i >= 99) {
                            i = 99;
                        }
                        handlePostProgressToFlutter((UploadFileModel) f, taskId, i, false);
                    }

                    @Override
                    public void onCheck(boolean isCheckSuccess) {

                    }

                    @Override
                    public void onUpdateResult(PutObjectResult putObjectResult, int position, List<? extends FileBase> fileBases) {
                        Log.e("upload2Cloud", "updateShowList position:" + position + "/fileBases" + fileBases.size());

                        // Same status and resource parsing as the multi upload, with the model
                        // found at position in the task's list.
                        if (!TextUtils.isEmpty(putObjectResult.getServerCallbackReturnBody())) {

                            try {
                                JSONObject json = new JSONObject(putObjectResult.getServerCallbackReturnBody());
                                if ("1".equals(json.optString("status"))) {
                                    JSONObject data = json.optJSONObject("data");
                                    JSONObject resource = data.optJSONObject("resource");
                                    if (resource == null) {
                                        resource = new JSONObject(data.optString("resource"));
                                    }

                                    if (fileBases.get(position) != null) {
                                        fileBases.get(position).mType = resource.optString("type");
                                        ((UploadFileModel) fileBases.get(position)).resourceId = resource.optString("resource_id");
                                        ((UploadFileModel) fileBases.get(position)).url = resource.optString("url");
                                        handlePostProgressToFlutter((UploadFileModel) fileBases.get(position), taskId, 100, false);
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(int doneCount, String filePath) {
                        // Removes each task whose list contains this model, using the list's
                        // contains check.
                        mCurrTasks.removeIf(task1 -> task1.getList() != null && task1.getList().contains(uploadFileModel));
                        Log.d(TAG, "onFinish: doneCount" + doneCount + "path" + filePath);
                    }

                    @Override
                    public void onAuthorizationFail(String msg) {
                        handlePostProgressToFlutter(uploadFileModel, taskId, 0, true);
                        Log.d(TAG, "onAuthorizationFail: " + msg);
                    }
                });
        if (task != null) {
            mCurrTasks.add(task);
        }
        result.success(true);
    }

    private void handlePostProgressToFlutter(UploadFileModel uploadFileModel, String taskId, int progress, boolean hasError) {
        //限制数据上报频率 每个任务1s响应一次
        if (progress >= 0 && !hasError && progress < 100) {
            if (!lastMillis.containsKey(taskId)) {
                //第一次不允许
                lastMillis.put(taskId, System.currentTimeMillis());
                return;
            }
            Long aLong = lastMillis.get(taskId);
            // Covers a null value stored under the key, which get returns even though containsKey
            // is true.
            if (aLong == null) {
                return;
            }
            if (aLong + 1000 > System.currentTimeMillis()) {
                return;
            }
            //当前任务执行后 下一秒才允许执行
            lastMillis.replace(taskId, System.currentTimeMillis());
        }

        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("uniqueKey", uploadFileModel.uniqueKey);
        map.put("progress", progress);
        // ossID stays null until onUpdateResult fills resourceId. The hasError key is present only
        // on failure reports.
        map.put("ossID", uploadFileModel.resourceId);
        if (hasError) {
            map.put("hasError", true);
        }
        Log.d(TAG, "handlePostProgressToFlutter: " + map);
        // Posted to the main handler because MethodChannel.invokeMethod must be called on the
        // platform main thread.
        HandlerUtil.getMainHandler().post(() -> {
            mUploadChannel.invokeMethod("onProgressChanged", map);
        });

    }

}

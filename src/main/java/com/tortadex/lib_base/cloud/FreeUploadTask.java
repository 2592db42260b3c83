/*
 * Uploads a list of local files to OSS and reports each stage to a CloudManager.IProgressListener
 * on the main thread. run checks the login, fetches a temporary upload token from the server and
 * sums the file sizes. startTransfer then sends each file with status 0, one at a time, through
 * transferFile, which builds a put request with a random key and a server callback. Every listener
 * call goes through a main-looper Handler: the notify methods pack their arguments into a Message
 * and handleMessage unpacks them. run makes blocking network calls, so it belongs on a worker
 * thread.
 */
package com.tortadex.lib_base.cloud;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelnemex.common.DeviceUtil;
import com.pelnemex.common.base.OnOff;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.network.UrlUtil;
import com.pelnemex.common.storage.FileUtil;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.lib_base.account.config.CloudConfig;
import com.tortadex.lib_base.bean.FreeFileBase;
import com.tortadex.lib_base.helper.FileType;
import com.tortadex.lib_base.util.FileSizeUtil;
import com.melvovan.odbc.model.AudioModel;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Response;

import org.json.JSONObject;

public class FreeUploadTask implements Runnable{
    private String TAG = "FreeUploadTask";

    /**
     * Bundle key for the array payloads of progress and upload-failure messages.
     */
    private static final String DATA_KEY = "data";
    /**
     * Message codes. They only need to be distinct within this handler.
     */
    private static final int MSG_START = 0;
    private static final int MSG_CHECK = 2;
    private static final int MSG_FAIL = 4;
    private static final int MSG_CANCEL = 6;
    private static final int MSG_PROGRESS = 8;
    private static final int MSG_UPDATE_RESULT = 10;
    private static final int MSG_FINISH = 12;
    private static final int MSG_UPLOAD_FAIL = 14;
    private static final int MSG_AUTHORIZATION_FAIL = 16;

    private Context mContext;
    private List<FreeFileBase> mList;
    private String mTaskId;
    private OnOff mCancelSign;
    private CloudManager.IProgressListener mListener;
    private Boolean mNeedRender;

    /**
     * Used as a milliseconds-per-second factor in the speed calculation.
     */
    private final int DELAY_INTERVAL = 1000;

    /**
     * Running byte total for the current startTransfer call. It is reset at the start of each call
     * and only ever grows.
     */
    private long mFinishedSize;//上传了多少字节

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread no matter which thread
     * posts them, in the order they were posted. mListener must be non-null.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START:
                    mListener.onStart();
                    break;
                case MSG_CHECK:
                    // obj is the boxed Boolean set by notifyCheck.
                    mListener.onCheck((boolean)msg.obj);
                    break;
                case MSG_FAIL:
                    mListener.onFail();
                    break;
                case MSG_CANCEL:
                    mListener.onCancel();
                    break;
                case MSG_PROGRESS:
                    long[] progressData = msg.getData().getLongArray(DATA_KEY);
                    // The array holds finished bytes, total bytes and speed, in that order.
                    if (progressData != null && progressData.length >= 3) {
                        mListener.onProgress(progressData[0], progressData[1], progressData[2], null);
                    }
                    break;
                case MSG_UPDATE_RESULT:
                    Bundle bundle = msg.getData();
                    // The whole shared list is passed, so the listener sees each file's current
                    // status. The position defaults to 0 if absent.
                    mListener.onUpdateResult((PutObjectResult) msg.obj, bundle.getInt("position", 0), mList);
                    break;
                case MSG_FINISH:
                    // obj is the boxed success count from notifyFinish.
                    mListener.onFinish((Integer) msg.obj,mTaskId);
                    break;
                case MSG_UPLOAD_FAIL:
                    String[] failData = msg.getData().getStringArray(DATA_KEY);
                    if (failData != null && failData.length >= 4) {
                        mListener.onUploadFail(failData[0], failData[1], failData[2], failData[3]);
                    }
                    break;
                case MSG_AUTHORIZATION_FAIL:
                    String errorMsg = (String) msg.obj;
                    mListener.onAuthorizationFail(errorMsg);
                    break;
                default:
                    break;
            }
        }
    };

    public FreeUploadTask(Context mContext, List<FreeFileBase> mList, String mTaskId, OnOff mCancelSign, CloudManager.IProgressListener mListener,
                          Boolean needRender) {
        this.mContext = mContext;
        this.mList = mList;
        this.mTaskId = mTaskId;
        this.mCancelSign = mCancelSign;
        this.mListener = mListener;
        this.mNeedRender = needRender;
    }

    /**
     * Sums the lengths of the files that exist. Missing files add nothing, and a null list gives
     * 0.
     */
    private long computeTotalSize(List<? extends FileBase> fileList) {
        long totalSize = 0;
        if (fileList != null) {
            for (FileBase file : fileList) {
                File netFile = new File(file.mPath);
                if (netFile.exists()) {
                    totalSize += netFile.length();
                }
            }
        }
        return totalSize;
    }

    private void notifyStart() {
        mHandler.sendEmptyMessage(MSG_START);
    }

    private void notifyCheck(boolean isOK) {
        Message message = mHandler.obtainMessage();
        message.what = MSG_CHECK;
        message.obj = isOK;
        mHandler.sendMessage(message);
    }

    private void notifyFail() {
        mHandler.sendEmptyMessage(MSG_FAIL);
    }

    private void notifyCancel() {
        Log.d(TAG, "notifyCancel: "+"通知取消");
        mHandler.sendEmptyMessage(MSG_CANCEL);
    }

    private void notifyProgress(long finishedSize, long totalSize, long speed) {
        Message message = mHandler.obtainMessage(MSG_PROGRESS);
        Bundle bundle = new Bundle();
        bundle.putLongArray(DATA_KEY, new long[]{finishedSize, totalSize, speed});
        message.what = MSG_PROGRESS;
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    private void notifyUpdateResult(PutObjectResult result, int position) {
        Message message = mHandler.obtainMessage();
        message.what = MSG_UPDATE_RESULT;
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        message.setData(bundle);
        message.obj = result;
        mHandler.sendMessage(message);
    }

    private void notifyFinish(int count) {
        Message message = mHandler.obtainMessage();
        message.what = MSG_FINISH;
        message.obj = count;
        mHandler.sendMessage(message);
    }

    /**
     * The array order type, size, code, path must match the indices read in handleMessage.
     */
    private void notifyUploadFail(String type, String size, String code, String path) {
        Message message = mHandler.obtainMessage(MSG_UPLOAD_FAIL);
        Bundle bundle = new Bundle();
        bundle.putStringArray(DATA_KEY, new String[]{type, size, code, path});
        message.what = MSG_UPLOAD_FAIL;
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    private void notifyAuthorizationFail(String errorMsg) {
        Message message = mHandler.obtainMessage();
        message.what = MSG_AUTHORIZATION_FAIL;
        message.obj = errorMsg;
        mHandler.sendMessage(message);
    }

    @Override
    public void run() {
        // Order of notifications: start, then check (false stops the run), then either
        // authorization fail and fail, fail alone, or the transfer outcome.
        notifyStart();
        // 检查登录状态
        if (!LoginManager.getInstance().isLogon()) {//未登录
            notifyCheck(false);
            Logger.e(TAG, "Upload: not login1 !");
            return;
        }
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo == null) {//未登录
            notifyCheck(false);
            Logger.e(TAG, "Upload: not login2 !");
            return;
        }
        notifyCheck(true);
        // 获取ossToken
        OssToken ossToken = getOssToken(mTaskId, body -> {
            Logger.e(TAG, "阿里云授权失败");
            notifyAuthorizationFail(body);
        });
        if (ossToken == null) {
            notifyFail();
            Logger.e(TAG, "Upload: get ossToken fail !");
            return;
        }
        // 获取所有文件的总大小
        long totalSize = computeTotalSize(mList);
        // Also 0 when every path is missing, which is treated like any other failure.
        if (totalSize == 0) {
            notifyFail();
            Logger.e(TAG, "Upload: totalSize is zero !");
            return;
        }
        // Progress is measured only against files still at status 0, so a rerun after partial
        // success reports remaining bytes. Example: files of 10, 20 and 30 bytes with the first at
        // status 2 give a total of 50.
        List<FreeFileBase> pendingList = new ArrayList<>();
        for (FreeFileBase entry : mList) {
            if (entry.getCurrentUploadStatus() == 0) pendingList.add(entry);
        }
        startTransfer(userInfo, ossToken, computeTotalSize(pendingList), mTaskId);
    }

    //获取文件上传令牌
    private OssToken getOssToken(String taskId, MyFreeUploadCallback onFailToGetOssToken) {
        WxBehaviorLog.getInstance().uploadLogRecord("requestAliyunOssAuth");
        String cmd = "/upload-auth";
        // Sends a GET to the upload-auth URL with the common params CloudConfig adds. The task-id
        // map is attached only to the behavior log records.
        String url = CloudConfig.getTortaDexUrl(cmd);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        CloudConfig.addOtherParams3(getBuilder);
        Map<String,String> params = new HashMap<>();
        params.put("__taskID__",taskId);

        OssToken ossToken = null;
        try {
            Response response = getBuilder.build().execute();
            if (response == null) {
                return null;
            }
            // The body can be read only once; it is kept so the failure callback receives the raw
            // text.
            String responseBody = response.body().string();

            JSONObject jsonObject = new JSONObject(responseBody);
            String status = jsonObject.optString("status");
            String data = jsonObject.optString("data");
            // Status "1" means success and the data string is parsed into the token. Any other
            // status calls the callback and returns null. An exception is only logged, also
            // returning null.
            if ("1".equals(status)) {
                WxBehaviorLog.getInstance().uploadLogRecord("requestAliyunOssAuthSuccess");
                ossToken = OssToken.parse2Bean(data);
            }else{
                WxBehaviorLog.getInstance().uploadLogRecord("requestAliyunOssAuthFail",params);
                onFailToGetOssToken.onFailToGetOssToken(responseBody);
            }
        } catch (Exception e) {
            WxBehaviorLog.getInstance().uploadLogRecord("requestAliyunOssAuthFail",params);
            Logger.e(e, "getWXUploadToken");
        }
        return ossToken;
    }

    // 上传文件
    private void startTransfer(UserInfo userInfo,
                               OssToken ossToken, long totalSize,String taskId) {
        // One client is built per call and reused for every file in the loop.
        OSS client = getOSSClient(ossToken);
        int failCount = 0;
        Map<String,String> params = new HashMap<>();
        params.put("__taskID__",taskId);
        params.put("__materialAmount__",String.valueOf(mList.size()));
        // The submit type logged: null gives "null", true gives "render", false gives "saveDraft".
        if(mNeedRender == null){
            params.put("__submitType__","null");
        } else{
            params.put("__submitType__",mNeedRender ? "render" : "saveDraft");
        }
        WxBehaviorLog.getInstance().uploadLogRecord("beginUploadMateril",params);
        mFinishedSize = 0;
        for (int i = 0, n = mList.size(); i < n; i++) {
            int currentStatus = mList.get(i).getCurrentUploadStatus();
            // Skips files at status 1 or 2, so rerunning the same list resumes with the remaining
            // files.
            if(currentStatus != 0) continue;

            // Cancellation is checked before each file and after each transfer. A putObject
            // already in progress runs to completion.
            if (mCancelSign.isOn()) {
                notifyCancel();
                return;
            }
            FileBase file = mList.get(i);
            File netFile = new File(file.mPath);
            // A missing file is skipped without notice. Its status stays 0 and it is not counted
            // in failCount.
            if(!netFile.exists()) continue;
            mList.get(i).setCurrentUploadStatus(1);
            try {
                long startTime = System.currentTimeMillis();
                boolean result = transferFile(client, userInfo, ossToken, file, totalSize, i);
                int fileType = FileType.getFileType(file.mShowName);
                Map<String,String> size_time = new HashMap<>();
                size_time.put("__size__",String.valueOf(FileSizeUtil.getFileOrFilesSize(file.mPath, FileSizeUtil.SIZETYPE_MB)));
                // Upload time is in whole seconds, truncated: 2999 ms logs 0, 3000 ms logs 3.
                size_time.put("__uploadTime__",String.valueOf((System.currentTimeMillis()-startTime)/1000));
                if(fileType == FileType.TYPE_IMAGE){
                    WxBehaviorLog.getInstance().uploadLogRecord("uploadPhoto",size_time);
                }else if(fileType == FileType.TYPE_VIDEO){
                    WxBehaviorLog.getInstance().uploadLogRecord("uploadVideo",size_time);
                }
                if (mCancelSign.isOn()) {
                    // On cancel, a file that did upload keeps status 2 so a later run will not
                    // resend it, and a failed one returns to 0.
                    mList.get(i).setCurrentUploadStatus(result ? 2 : 0);
                    notifyCancel();
                    return;
                }
                // The first failed transfer stops the loop. transferFile has already posted one
                // upload failure with the exception text, so the listener gets that, then onFail,
                // then a second upload failure coded "transferFail".
                if (!result) {
                    mList.get(i).setCurrentUploadStatus(0);
                    notifyFail();
                    notifyUploadFail(file.mType, String.valueOf(file.getFileSize()), "transferFail", file.mPath);
                    return;
                } else {
                    mList.get(i).setCurrentUploadStatus(2);
                    Map<String,String> temp_params = new HashMap<>();
                    temp_params.put("__taskID__",mTaskId);
                    WxBehaviorLog.getInstance().uploadLogRecord("uploadMaterilToOssSuccess",temp_params);
                }
            } catch (Exception e) {
                failCount++;
                Logger.e(e, "startTransfer");
            }
        }
        // Reached only when the loop ends with no failed transfer and no cancel. The count is the
        // list size minus exceptions, so skipped and already-uploaded entries count as finished:
        // four entries with one missing file and no exceptions give onFinish(4).
        if (failCount == mList.size()) {
            notifyFail();
        } else {
            notifyFinish(mList.size()-failCount);
        }
    }

    /**
     * A random UUID makes object keys unique even when file names repeat.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public interface MyFreeUploadCallback {
        void onFailToGetOssToken(String body);
    }

    /**
     * Uses the token's temporary STS credentials and endpoint, 15-second connection and socket
     * timeouts, up to 5 concurrent requests and 2 retries. enableLog turns on the SDK's logging
     * globally.
     */
    public OSS getOSSClient(OssToken ossToken) {
        String accessKeyId = ossToken.getAccess_id();
        String accessKeySecret = ossToken.getAccess_secret();
        // 设置鉴权的StsToken
        String securityToken = ossToken.getSecurity_token();
        String endpoint = ossToken.getEndpoint();
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSLog.enableLog();
        OSSStsTokenCredentialProvider ossStsTokenCredentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        return new OSSClient(mContext, endpoint, ossStsTokenCredentialProvider, conf);
    }

    /**
     * Picks the directory prefix by model class first, then by the type derived from the file
     * name, and falls back to the resources prefix.
     */
    public String getUploadPath(FileBase mFile, OssToken.Path path) {
        String uploadPath;
        if (mFile instanceof ImageModel) {
            uploadPath = path.getImages();
        } else if (mFile instanceof VideoModel) {
            uploadPath = path.getVideos();
        } else if (mFile instanceof AudioModel) {
            uploadPath = path.getAudios();
        } else {
            int type = FileType.getFileType(mFile.mShowName);
            if (type == FileType.TYPE_IMAGE) {
                uploadPath = path.getImages();
            } else if (type == FileType.TYPE_VIDEO) {
                uploadPath = path.getVideos();
            } else if (type == FileType.TYPE_AUDIO) {
                uploadPath = path.getAudios();
            } else {
                uploadPath = path.getResources();
            }
        }
        return uploadPath;
    }

    // 上传单个文件
    private boolean transferFile(OSS ossClient, UserInfo userInfo,
                                 OssToken ossToken, FileBase mfile, long totalSize,
                                 int position) {
        // 构造上传请求
        File file = new File(mfile.mPath);
        String absolutePath = file.getAbsolutePath();
        String name = file.getName();
        String ext = FileUtil.getExtFromFilename(absolutePath);

        String bucket = ossToken.getBucket();
        // The key is the prefix, a new UUID, a dot and the path's extension: prefix p and "a.png"
        // give p + uuid + ".png". The original name goes only into metadata and the callback.
        String key = getUploadPath(mfile, ossToken.getPath()) + getUUID() + "." + ext;
        PutObjectRequest put = new PutObjectRequest(bucket, key, absolutePath);
        // 利用ObjectMetadata对象来设置ContentDisposition
        ObjectMetadata metadata = new ObjectMetadata();
        // Keeps the URL-encoded original file name so downloads of the object are saved under it.
        metadata.setHeader("Content-Disposition", "attachment;filename=" + UrlUtil.urlEncode(name));
        put.setMetadata(metadata);
        // Extends the server's callback body template with the original name, the device model and
        // a device id. OSS sends this body to the callback URL after storing the object.
        StringBuilder mCallbackBody = new StringBuilder(ossToken.getCallback().getCallbackBody());
        mCallbackBody.append("&x:original_name=");
        mCallbackBody.append(UrlUtil.urlEncode(name));
        mCallbackBody.append("&x:cli_model=");
        mCallbackBody.append(Build.MODEL);
        mCallbackBody.append("&x:imsi=");
        mCallbackBody.append(DeviceUtil.getNewDeviceId(mContext));
        HashMap<String, String> callbackParam = new HashMap<>();
        callbackParam.put("callbackUrl", ossToken.getCallback().getCallbackUrl());
        String callbackBody = mCallbackBody.toString();
        callbackParam.put("callbackBody", callbackBody);
        callbackParam.put("callbackBodyType", ossToken.getCallback().getCallbackBodyType());
        put.setCallbackParam(callbackParam);
        long oldTime = System.currentTimeMillis();
        try {
            // Blocks until the upload and the server callback complete. On success the result is
            // posted with the list index as its position.
            PutObjectResult result = ossClient.putObject(put);
            notifyUpdateResult(result, position);
            Logger.d(TAG, "PutObject 上传成功" + result);
            // Progress moves in whole-file steps: the file's full length is added only after it
            // finishes.
            long subSize = file.length();
            mFinishedSize += subSize;
            long costTime = System.currentTimeMillis() - oldTime;
            // 每秒上传字节数
            int speed = costTime > 0 ? (int) (subSize * DELAY_INTERVAL / costTime) : 0;
            notifyProgress(mFinishedSize, totalSize, speed);
        } catch (ClientException e) {
            Logger.e(e, TAG + " 本地异常如网络异常等");
            notifyUploadFail(mfile.mType, String.valueOf(mfile.getFileSize()),
                    e.toString(), mfile.mPath);
            return false;
        } catch (ServiceException e) {
            // 服务异常
            Logger.e(e, TAG + " 服务异常");
            notifyUploadFail(mfile.mType, String.valueOf(mfile.getFileSize()),
                    e.toString(), mfile.mPath);
            return false;
        } catch (Exception e) {
            Logger.e(e, TAG + " 其他异常");
            notifyUploadFail(mfile.mType, String.valueOf(mfile.getFileSize()),
                    e.toString(), mfile.mPath);
            return false;
        }
        return true;
    }
}

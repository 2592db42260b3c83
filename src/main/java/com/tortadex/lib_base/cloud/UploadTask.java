/*
 * Uploads a list of local files to Alibaba Cloud OSS and reports each stage to a
 * CloudManager.IProgressListener on the main thread. run() first checks the login state, then
 * fetches temporary STS credentials from the server's upload-auth endpoint, then sums the file
 * sizes. It then uploads the files one at a time with a per-file server callback. Worker-side code
 * only posts Messages to mHandler, which maps them to listener calls. mCancelSign is polled
 * between files, and mFinishedSize accumulates the bytes uploaded so far for progress reports.
 */
package com.tortadex.lib_base.cloud;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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
import com.tortadex.lib_base.helper.FileType;
import com.tortadex.lib_base.util.FileSizeUtil;
import com.melvovan.odbc.model.AudioModel;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * run() makes blocking HTTP and putObject calls, so it must run on a worker thread. Every listener
 * call is made from mHandler on the main looper, never from the calling thread.
 */
public class UploadTask implements Runnable {
    private String TAG = "LocalUploadTask";

    /**
     * Message codes must stay distinct because handleMessage switches on them. A code with no case
     * is silently ignored.
     */
    private static final int MSG_START = 0;
    private static final int MSG_UPDATE_RESULT = 10;
    private static final int MSG_CHECK = 2;
    private static final int MSG_FINISH = 12;
    private static final int MSG_FAIL = 4;
    private static final int MSG_AUTHORIZATION_FAIL = 16;
    private static final int MSG_CANCEL = 6;
    private static final int MSG_PROGRESS = 8;
    private static final int MSG_UPLOAD_FAIL = 14;

    /**
     * DATA_KEY is shared by the progress bundle (long array) and the upload-fail bundle (string
     * array). They never clash because each bundle travels in its own Message.
     */
    private final static String DATA_KEY = "data";
    private final static String SINGLE_FILE_BASE_KEY = "file_base";

    private final int DELAY_INTERVAL = 1000;

    private Context mContext;
    private List<? extends FileBase> mList;
    private String mTaskId;

    /**
     * The sign is polled only before each file and after each upload. A putObject already in
     * progress runs to completion before cancellation takes effect.
     */
    private OnOff mCancelSign;
    /**
     * Holds the bytes of files uploaded successfully so far and is reset at the start of
     * startTransfer. It grows only after putObject returns, so progress moves in whole-file steps:
     * after files of 3 MB and 2 MB it reads 5 MB.
     */
    private long mFinishedSize = 0;

    private CloudManager.IProgressListener mListener;


    public UploadTask(Context context, List<? extends FileBase> list, String taskId, OnOff cancelSign, CloudManager.IProgressListener listener) {
        super();
        mContext = context;
        mList = list;
        mTaskId = taskId;
        mCancelSign = cancelSign;
        mListener = listener;
    }

    /**
     * Missing files add 0 and a null list gives 0. run() treats a total of 0 as failure, which
     * covers an empty list, all files missing, or all files empty.
     */
    private long computeTotalSize(List<? extends FileBase> localAssetsList) {
        long totalSize = 0;
        if (localAssetsList != null) {
            for (FileBase asset : localAssetsList) {
                File file = new File(asset.mPath);
                if (file.exists()) {
                    totalSize += file.length();
                }
            }
        }
        return totalSize;
    }

    private void notifyStart() {
        mHandler.sendEmptyMessage(MSG_START);
    }

    /**
     * The boolean is boxed into obj and cast back to Boolean in handleMessage.
     */
    private void notifyCheck(boolean valid) {
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_CHECK;
        msg.obj = valid;
        mHandler.sendMessage(msg);
    }

    private void notifyFail() {
        mHandler.sendEmptyMessage(MSG_FAIL);
    }

    private void notifyCancel() {
        mHandler.sendEmptyMessage(MSG_CANCEL);
    }

    /**
     * Packs the values in the order [finished, total, speed]. The handler indexes them in that
     * order and drops the message if the array has fewer than 3 entries.
     */
    private void notifyProgress(long finishedSize, long totalSize, long speed, FileBase cloudFile) {
        Message msg = mHandler.obtainMessage(MSG_PROGRESS);
        Bundle data = new Bundle();
        long[] longArray = {finishedSize, totalSize, speed};
        data.putLongArray(DATA_KEY, longArray);
        data.putSerializable(SINGLE_FILE_BASE_KEY, cloudFile);
        msg.what = MSG_PROGRESS;
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    /**
     * position is the index of the file in mList. The handler also passes the whole list so the
     * listener can look up that entry.
     */
    private void notifyUpdateResult(PutObjectResult result, int position) {
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_UPDATE_RESULT;

        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        msg.setData(bundle);

        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    /**
     * size is the number of files not counted in failCount, boxed to Integer for the handler's
     * cast.
     */
    private void notifyFinish(int size) {
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_FINISH;
        msg.obj = size;
        mHandler.sendMessage(msg);
    }

    /**
     * The array order type, size, fail, path must match the indexes 0 to 3 read in handleMessage.
     */
    private void notifyUploadFail(String type, String size, String fail, String path) {
        Message msg = mHandler.obtainMessage(MSG_UPLOAD_FAIL);
        Bundle data = new Bundle();
        String[] failMsg = {type, size, fail, path};
        data.putStringArray(DATA_KEY, failMsg);
        msg.what = MSG_UPLOAD_FAIL;
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    private void notifyAuthorizationFail(String error) {
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_AUTHORIZATION_FAIL;
        msg.obj = error;
        mHandler.sendMessage(msg);
    }

    /**
     * Bound to the main looper, so it can be created on any thread and still delivers callbacks on
     * the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START:
                    mListener.onStart();
                    break;
                case MSG_UPDATE_RESULT:
                    Bundle bundle = msg.getData();
                    mListener.onUpdateResult((PutObjectResult) msg.obj, bundle.getInt("position", 0), mList);
                    break;
                case MSG_CHECK:
                    mListener.onCheck((Boolean) msg.obj);
                    break;
                case MSG_FINISH:
                    mListener.onFinish((Integer) msg.obj, mTaskId);
                    break;
                case MSG_FAIL:
                    mListener.onFail();
                    break;
                case MSG_AUTHORIZATION_FAIL:
                    mListener.onAuthorizationFail((String) msg.obj);
                    break;
                case MSG_UPLOAD_FAIL:
                    String[] uploadFailArray = msg.getData().getStringArray(DATA_KEY);
                    // A malformed bundle returns without calling the listener.
                    if (uploadFailArray == null || uploadFailArray.length < 4) {
                        return;
                    }
                    mListener.onUploadFail(uploadFailArray[0], uploadFailArray[1], uploadFailArray[2], uploadFailArray[3]);
                    break;
                case MSG_CANCEL:
                    mListener.onCancel();
                    break;
                case MSG_PROGRESS:
                    long[] dataArray = msg.getData().getLongArray(DATA_KEY);
                    if (dataArray == null || dataArray.length < 3) {
                        return;
                    }
                    mListener.onProgress(dataArray[0], dataArray[1], dataArray[2], (FileBase) msg.getData().getSerializable(SINGLE_FILE_BASE_KEY));
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void run() {
        // Always reported first. Each early return below then sends onCheck(false) or onFail, and
        // a passed login check sends onCheck(true) before the token request.
        notifyStart();

        if (!LoginManager.getInstance().isLogon()) {
            notifyCheck(false);
            Logger.e(TAG, "Upload: not login1 !");
            return;
        }

        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo == null) {
            notifyCheck(false);
            Logger.e(TAG, "Upload: not login2 !");
            return;
        }

        notifyCheck(true);

        // 获取授权
        OssToken ossToken = getOssToken(it -> {
            Logger.e(TAG, "阿里云授权失败");
            notifyAuthorizationFail(it);
        });

        // A null token means either a non-"1" status, where the callback has already posted
        // onAuthorizationFail so the listener gets that and then onFail, or an exception, which
        // yields onFail alone.
        if (ossToken == null) {
            notifyFail();
            Logger.e(TAG, "Upload: get ossToken fail !");
            return;
        }

        long totalSize = computeTotalSize(mList);

        if (totalSize == 0) {
            notifyFail();
            Logger.e(TAG, "Upload: totalSize is zero !");
            return;
        }

        startTransfer(userInfo, ossToken, totalSize);
    }

    /**
     * Blocking GET of upload credentials. Status "1" parses the data field into an OssToken, any
     * other status passes the raw body to uploadCallback, and exceptions are logged and yield
     * null.
     */
    private OssToken getOssToken(MyUploadCallback uploadCallback) {
        String url = CloudConfig.getTortaDexUrl("/upload-auth");
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        CloudConfig.addOtherParams3(getBuilder);
        try {
            Response wsResponse = getBuilder.build().execute();
            if (wsResponse != null) {
                // Reads the response body as text so it can be parsed as JSON and, on rejection,
                // forwarded unchanged.
                String str = wsResponse.body().string();
                JSONObject jsonObject = new JSONObject(str);
                String status = jsonObject.optString("status");
                String data = jsonObject.optString("data");
                if ("1".equals(status)) {
                    return OssToken.parse2Bean(data);
                } else {
                    uploadCallback.onFailToGetOssToken(str);
                }
            }
        } catch (Exception e) {
            Logger.e(e, "getWXUploadToken");
        }
        return null;
    }

    private void startTransfer(UserInfo userInfo, OssToken ossToken, long totalSize) {
        int failCount = 0;
        // A single client built from one token serves every file in this run.
        OSS client = getOSSClient(ossToken);

        mFinishedSize = 0;
        int j = 0;
        // j advances in every branch. Only cancel or an upload failure leave the loop early.
        while (!(j == mList.size())) {
            if (mCancelSign.isOn()) {
                notifyCancel();
                return;
            }
            FileBase fileBase = mList.get(j);
            if (new File(fileBase.mPath).exists()) {
                try {
                    long startTime = System.currentTimeMillis();
                    // The timer spans transferFile. The seconds value uses integer division, so
                    // 2500 ms is logged as "1"... of 2, that is, "2".
                    boolean isSuccess = transferFile(client, userInfo, ossToken, fileBase, totalSize, j);
                    int fileTypeNumber = FileType.getFileType(fileBase.mShowName);
                    Map<String, String> fileSizeMap = new HashMap<String, String>();
                    // Size is measured in megabytes by FileSizeUtil, and the file type comes from
                    // the display name rather than the path.
                    fileSizeMap.put("__size__", String.valueOf(FileSizeUtil.getFileOrFilesSize(fileBase.mPath, FileSizeUtil.SIZETYPE_MB)));
                    fileSizeMap.put("__uploadTime__", String.valueOf((System.currentTimeMillis() - startTime)/1000));
                    // Only images and videos produce a behavior record; audio and other types are
                    // not logged.
                    if (fileTypeNumber == FileType.TYPE_IMAGE) {
                        WxBehaviorLog.getInstance().uploadLogRecord("uploadPhoto", fileSizeMap);
                    } else if (fileTypeNumber == FileType.TYPE_VIDEO) {
                        WxBehaviorLog.getInstance().uploadLogRecord("uploadVideo", fileSizeMap);
                    }
                    // Checked after the upload, so a file that just finished has already sent
                    // onUpdateResult and onProgress before onCancel.
                    if (mCancelSign.isOn()) {
                        notifyCancel();
                        return;
                    }
                    // One failed file stops the remaining ones. transferFile has already posted
                    // its own upload failure.
                    if (!isSuccess) {
                        notifyFail();
                        return;
                    }
                    j++;
                } catch (Exception e) {
                    failCount++;
                    Logger.e(e, "startTransfer");
                    j++;
                }
            } else {
                // Missing files are skipped and are not added to failCount.
                j++;
            }
        }
        // Missing files count neither as failures nor as skips. With 3 files, 1 missing and 1
        // exception, onFinish receives 2; with all 3 throwing, onFail is sent instead.
        if (failCount == mList.size()) {
            notifyFail();
        } else {
            notifyFinish(mList.size() - failCount);
        }
    }

    /**
     * A random name per object means two uploads of the same file get different keys.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Uses the STS key pair and security token from the server. Connect and socket timeouts are 15
     * s, with up to 5 concurrent requests and 2 retries on error.
     */
    public OSS getOSSClient(OssToken ossToken) {
        String accessKeyId = ossToken.getAccess_id();
        String accessKeySecret = ossToken.getAccess_secret();
        String securityToken = ossToken.getSecurity_token();
        String endPoint = ossToken.getEndpoint();

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSLog.enableLog();
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        return new OSSClient(mContext, endPoint, credentialProvider, conf);
    }

    /**
     * The model class decides first. Otherwise the extension of mShowName decides, and anything
     * unmatched goes under the resources prefix.
     */
    public String getUploadPath(FileBase fileBase, OssToken.Path path) {
        if (fileBase instanceof ImageModel) {
            return path.getImages();
        }
        if (fileBase instanceof VideoModel) {
            return path.getVideos();
        }
        if (fileBase instanceof AudioModel) {
            return path.getAudios();
        }
        int fileType = FileType.getFileType(fileBase.mShowName);
        if (fileType == FileType.TYPE_IMAGE) {
            return path.getImages();
        }
        if (fileType == FileType.TYPE_VIDEO) {
            return path.getVideos();
        }
        if (fileType == FileType.TYPE_AUDIO) {
            return path.getAudios();
        }
        return path.getResources();
    }

    private boolean transferFile(OSS client, UserInfo userInfo, OssToken ossToken, FileBase fileBase, long totalSize, int j) {
        File file = new File(fileBase.mPath);
        String filePath = file.getAbsolutePath();
        String fileName = file.getName();
        String extFromFilename = FileUtil.getExtFromFilename(filePath);
        String bucket = ossToken.getBucket();
        String fileUploadPath = getUploadPath(fileBase, ossToken.getPath());

        // For a prefix "img/" and file "a.jpg", the key becomes "img/" + UUID + ".jpg". The
        // original name survives only in the header and the callback body.
        String fileKey = fileUploadPath + getUUID() + "." + extFromFilename;

        PutObjectRequest put = new PutObjectRequest(bucket, fileKey, filePath);
        ObjectMetadata meta = new ObjectMetadata();
        // The URL-encoded original name lets a download keep its real filename even though the key
        // is random.
        meta.setHeader("Content-Disposition", "attachment;filename=" + UrlUtil.urlEncode(fileName));
        put.setMetadata(meta);

        // Extends the server's callback template with the original name, device model and device
        // id. OSS sends this body to callbackUrl after storing the object.
        StringBuilder sbCallbackBody = new StringBuilder(ossToken.getCallback().getCallbackBody());
        sbCallbackBody.append("&x:original_name=").
                append(UrlUtil.urlEncode(fileName)).
                append("&x:cli_model=").
                append(Build.MODEL).
                append("&x:imsi=").
                append(DeviceUtil.getNewDeviceId(mContext));

        String callbackBody = sbCallbackBody.toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("callbackUrl", ossToken.getCallback().getCallbackUrl());
        params.put("callbackBody", callbackBody);
        params.put("callbackBodyType", ossToken.getCallback().getCallbackBodyType());
        put.setCallbackParam(params);

        PutObjectResult putObjectResult = null;

        long startTime = System.currentTimeMillis();

        try {
            // Blocks until the object is stored and the callback has been answered. Speed is in
            // bytes per second: 2,000,000 bytes in 500 ms gives 4,000,000.
            putObjectResult = client.putObject(put);
            notifyUpdateResult(putObjectResult, j);
            Logger.d(TAG, "PutObject upload success" + putObjectResult);
            long currentSize = file.length();
            mFinishedSize += currentSize;
            long diffTime = System.currentTimeMillis() - startTime;
            // Guards against division by zero when the upload finishes within the same
            // millisecond.
            int speed = diffTime > 0 ? (int) ((currentSize * 1000) / diffTime) : 0;
            notifyProgress(mFinishedSize, totalSize, speed, fileBase);
        } catch (ClientException e) {
            Logger.e(e, TAG + " transferFile1");
            notifyUploadFail(fileBase.mType, String.valueOf(fileBase.getFileSize()), e.toString(), fileBase.mPath);
            return false;
        } catch (ServiceException e) {
            Logger.e(e, TAG + " transferFile2");
            notifyUploadFail(fileBase.mType, String.valueOf(fileBase.getFileSize()), e.toString(), fileBase.mPath);
            return false;
        } catch (Exception e) {
            Logger.e(e, TAG + " transferFile3");
            notifyUploadFail(fileBase.mType, String.valueOf(fileBase.getFileSize()), e.toString(), fileBase.mPath);
            return false;
        }
        return true;
    }

    /**
     * 获取token失败回调
     */
    public interface MyUploadCallback {
        /**
         * 获得token失败
         *
         * @param response 服务器返回
         */
        void onFailToGetOssToken(String response);
    }

}

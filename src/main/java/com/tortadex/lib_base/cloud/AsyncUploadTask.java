/*
 * Uploads a list of local files through the OSS SDK and reports each stage to an
 * IProgressListener. run checks the login state and fetches a temporary storage token over HTTP.
 * It checks that the files have a non-zero total size, then startTransfer queues one asynchronous
 * put per existing file. Every event is posted as a Message to mHandler, so listener calls run on
 * the main thread. Put callbacks arrive on SDK threads and update the counters and the tasks list
 * under this object's lock. putEnded posts the finish once all queued puts have ended, and the
 * cancel and status methods look up puts by list position.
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
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelnemex.common.DeviceUtil;
import com.pelnemex.common.base.OnOff;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.network.UrlUtil;
import com.pelnemex.common.storage.FileUtil;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.config.CloudConfig;
import com.tortadex.lib_base.helper.FileType;
import com.melvovan.odbc.model.AudioModel;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Response;

import org.json.JSONObject;

public class AsyncUploadTask implements Runnable {

    private String TAG = "LocalUploadTask";
    private Context mContext;
    /**
     * Positions reported to the listener and used by cancelTask, isCanceled and isCompleted are
     * indexes into this list.
     */
    private List<? extends FileBase> mList;
    private String mTaskId;

    /**
     * Codes that the notify methods put in Message.what for mHandler.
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

    private static final String DATA_KEY = "data";

    private static final String SINGLE_FILE_BASE_KEY = "file_base";

    /**
     * Polled only between queuing files in startTransfer.
     */
    private OnOff mCancelSign;
    private CloudManager.IProgressListener mListener;
    private ArrayList<OSSAsyncTask> tasks;
    /**
     * Set by cancelTask() once tasks exists, so a put created after that call is cancelled as soon
     * as it is queued.
     */
    private boolean mAllCancelled;
    // Puts queued (-1 until the last one is), puts ended and puts that succeeded.
    private int mPutCount = -1, mDoneCount, mSuccessCount;

    public AsyncUploadTask(Context context, List<? extends FileBase> list, String id, OnOff cancelTag,
                           CloudManager.IProgressListener listener) {
        mContext = context;
        mList = list;
        mTaskId = id;
        mCancelSign = cancelTag;
        mListener = listener;
    }

    public List<? extends FileBase> getList() {
        return mList;
    }

    public String getmTaskId() {
        return mTaskId;
    }

    /**
     * Missing files add nothing. For example, files of 100 and 0 bytes plus a missing one give
     * 100, while a list with only missing or empty files gives 0, and run then fails.
     */
    private long computeTotalSize(List<? extends FileBase> list) {
        long size = 0;
        if (null != list) {
            for (FileBase item : list) {
                File file = new File(item.mPath);
                if (file.exists()) {
                    size += file.length();
                }
            }
        }
        return size;
    }

    private void notifyStart() {
        mHandler.sendEmptyMessage(MSG_START);
    }

    private void notifyCheck(boolean loginState) {
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_CHECK;
        // Autoboxed to Boolean; handleMessage unboxes it.
        msg.obj = loginState;
        mHandler.sendMessage(msg);
    }

    private void notifyFail() {
        mHandler.sendEmptyMessage(MSG_FAIL);
    }

    private void notifyCancel() {
        mHandler.sendEmptyMessage(MSG_CANCEL);
    }

    private void notifyProgress(long uploadedSize, long totalSize, long speed, FileBase singleFileBase) {
        Message msg = mHandler.obtainMessage(MSG_PROGRESS);

        Bundle b = new Bundle();
        // Packed as a long array of uploaded bytes, total bytes and speed. putSerializable needs
        // FileBase to be Serializable so the item can travel in the Bundle.
        b.putLongArray(DATA_KEY, new long[]{uploadedSize, totalSize, speed});
        b.putSerializable(SINGLE_FILE_BASE_KEY, singleFileBase);
        msg.what = MSG_PROGRESS;
        msg.setData(b);
        mHandler.sendMessage(msg);

    }

    private void notifyUpdateResult(PutObjectResult result, int position) {
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_UPDATE_RESULT;
        Bundle b = new Bundle();
        b.putInt("position", position);
        msg.setData(b);
        msg.obj = result;
        mHandler.sendMessage(msg);

    }

    private void notifyFinish(int count) {
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_FINISH;
        msg.obj = count;
        mHandler.sendMessage(msg);
    }

    private void notifyUploadFail(PutObjectResult result, int position) {
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_UPLOAD_FAIL;
        Bundle b = new Bundle();
        b.putInt("position", position);
        msg.setData(b);
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    private void notifyAuthorizationFail(String response) {
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_AUTHORIZATION_FAIL;
        msg.obj = response;
        mHandler.sendMessage(msg);
    }

    /**
     * Bound to the main looper, so listener methods run on the UI thread whichever thread sends
     * the message. Messages sent from one thread are handled in the order they were sent.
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
                    mListener.onCheck((boolean) msg.obj);
                    break;
                case MSG_FAIL:
                    mListener.onFail();
                    break;
                case MSG_CANCEL:
                    mListener.onCancel();
                    break;
                case MSG_PROGRESS:
                    long[] data = msg.getData().getLongArray(DATA_KEY);
                    // Skips the call when the array is absent or short, so onProgress always gets
                    // three values.
                    if (null != data && data.length >= 3) {
                        mListener.onProgress(data[0], data[1], data[2], (FileBase) msg.getData().getSerializable(SINGLE_FILE_BASE_KEY));
                    }
                    break;
                case MSG_UPDATE_RESULT:
                    Bundle be = msg.getData();
                    // A position missing from the Bundle reads as 0.
                    mListener.onUpdateResult((PutObjectResult) msg.obj, be.getInt("position", 0), mList);
                    break;
                case MSG_FINISH:
                    mListener.onFinish((int) msg.obj, mTaskId);
                    break;
                case MSG_AUTHORIZATION_FAIL:
                    mListener.onAuthorizationFail((String)msg.obj);
                    break;
                default:
                    break;

            }
        }
    };
    private final int DELAY_INTERVAL = 1 * 1000;

    @Override
    public void run() {
        //检查账户相关
        notifyStart();

        // onStart is always posted first. A failed login check ends the run with onCheck(false)
        // only, with no onFail.
        if (!LoginManager.getInstance().isLogon()) {
            notifyCheck(false);
            Logger.e(TAG, "Upload: not login1 !");
            return;
        }

        if (LoginManager.getInstance().getUserInfo() == null) {
            notifyCheck(false);
            Logger.e(TAG, "Upload: not login2 !");
            return;
        }

        notifyCheck(true);

        // The callback runs only when the server answers with a status other than "1". In that
        // case the listener gets onAuthorizationFail followed by onFail, because the token is
        // still null.
        OssToken token = getOssToken((resp)->{
            Logger.e(TAG,"阿里云授权失败");
            notifyAuthorizationFail(resp);
        });

        if (null == token) {
            notifyFail();
            Logger.e(TAG, "Upload: get ossToken fail !");
            return;
        }

        // The total is used only for this check. Progress reports carry per-file sizes.
        long totalSize = computeTotalSize(mList);
        if (totalSize == 0) {
            notifyFail();
            Logger.e(TAG, "Upload: totalSize is zero !");
            return;
        }
        startTransfer(token);

    }

    /**
     * Blocks the calling thread on a synchronous GET. It returns a token only for status "1" and
     * hands "data" to OssToken.parse2Bean. A null response or any exception, including malformed
     * JSON, is logged and gives null without calling the callback.
     */
    private OssToken getOssToken(MyAsyncUploadCallback myAsyncUploadCallback) {

        String addr = CloudConfig.getTortaDexUrl("/upload-auth");

        GetBuilder builder = OkHttpUtils.get()
                .url(addr);
        CloudConfig.addOtherParams3(builder);

        try {
            Response response = builder.build().execute();
            if (response == null) {
                return null;
            }

            String s = response.body().string();
            JSONObject jsonObject = new JSONObject(s);
            String status = jsonObject.optString("status");
            // optString returns the JSON text of a nested object, so "data" may be an object and
            // still reach parse2Bean as a string.
            String data = jsonObject.optString("data");

            if ("1".equals(status)) {

                return OssToken.parse2Bean(data);
            }else{
                myAsyncUploadCallback.onFailToGetOssToken(s);
            }
        } catch (Exception e) {
            Logger.e(e,"getWXUploadToken");
        }

        return null;
    }

    public interface MyAsyncUploadCallback{
        void onFailToGetOssToken(String resp);
    }

    /**
     * 分别传输文件
     *
     * @param token
     */
    private void startTransfer(OssToken token) {

        // A new client is built from each run's token, so the credentials last only as long as
        // this run.
        OSS oss = getOSSClient(token);

        int size = mList.size();

        // tasks exists only from here on, so the cancel and status methods see "no task list"
        // while the token is still being fetched. A skipped file adds a null entry, so an index
        // into tasks matches a list position.
        synchronized (this) {
            tasks = new ArrayList<>();
        }

        int queued = 0;
        for (int i = 0; i < size; i++) {

            // Cancellation is checked only between queuing files. Puts already queued keep running
            // unless cancelTask is called; a run cancelled here reports no finish.
            if (mCancelSign.isOn()) {
                notifyCancel();
                return;
            }

            FileBase fileBase = mList.get(i);
            File file = new File(fileBase.mPath);
            // A missing file is skipped silently: it gets no progress, result or failure event,
            // and is not counted toward the finish.
            if (!file.exists()) {
                synchronized (this) {
                    tasks.add(null);
                }
                continue;
            }

            // Returns once the put is queued. The upload itself and its callbacks continue on SDK
            // threads.
            transferFile(oss, token, fileBase, i);
            queued++;

        }

        // Finish is sent once every queued put has ended (succeeded, failed or been cancelled),
        // here if they all ended while queuing, else by the last one's callback. The count is the
        // puts that succeeded; skipped files are not counted.
        synchronized (this) {
            // Until this assignment mPutCount is -1, which no done count can equal, so no callback
            // can finish early. For example, with 3 queued and 2 done here there is no finish yet,
            // and the third callback raises mDoneCount to 3 and posts it. If none were queued, 0
            // equals 0 and onFinish(0) is posted here.
            mPutCount = queued;
            if (mDoneCount == mPutCount) {
                notifyFinish(mSuccessCount);
            }
        }

    }

    /**
     * Counts a put that has ended and posts the finish once it is the last of the queued puts.
     */
    private synchronized void putEnded(boolean succeeded) {
        // Called from SDK callback threads, so the lock keeps the increments and the comparison
        // with mPutCount consistent with startTransfer.
        mDoneCount++;
        if (succeeded) {
            mSuccessCount++;
        }
        if (mDoneCount == mPutCount) {
            notifyFinish(mSuccessCount);
        }
    }

    /**
     * 得到UUID
     *
     * @return
     */
    public static String getUUID() {
        // Gives each uploaded object a random, distinct key in the bucket.
        return UUID.randomUUID().toString();
    }

    /**
     * Uses the token's temporary STS credentials and endpoint. The client is configured with
     * 15-second timeouts, at most 5 concurrent requests and 2 retries.
     */
    public OSS getOSSClient(OssToken token) {

        String accessKeyId = token.getAccess_id();//AccessKeyId
        String accessKeySecret = token.getAccess_secret();//AccessKeySecret
        String securityToken = token.getSecurity_token();//SecurityToken
        String endpoint = token.getEndpoint();//Endpoint

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，默认15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，默认15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求书，默认5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，默认2次
        OSSLog.enableLog();

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);

        return new OSSClient(mContext, endpoint, credentialProvider, conf);
    }

    /**
     * Model classes decide the folder first. A plain FileBase falls back to the type FileType
     * derives from mShowName, and any type other than image, video or audio uses the resources
     * prefix.
     */
    public String getUploadPath(FileBase fileBase, OssToken.Path path) {
        String srcPath;

        if (fileBase instanceof ImageModel) {
            srcPath = path.getImages();
        } else if (fileBase instanceof VideoModel) {
            srcPath = path.getVideos();
        } else if (fileBase instanceof AudioModel) {
            srcPath = path.getAudios();
        } else {
            int type = FileType.getFileType(fileBase.mShowName);

            // 2 图片，4 视频，3 音频
            if (type == FileType.TYPE_IMAGE) {
                srcPath = path.getImages();
            } else if (type == FileType.TYPE_VIDEO) {
                srcPath = path.getVideos();
            } else if (type == FileType.TYPE_AUDIO) {
                srcPath = path.getAudios();
            } else {
                srcPath = path.getResources();
            }

        }
        return srcPath;
    }

    /**
     * 分别传输文件
     *
     * @param oss
     * @param token
     * @param fileBase
     */
    private void transferFile(OSS oss, OssToken token, FileBase fileBase, int position) {

        File file = new File(fileBase.mPath);
        String filePath = file.getAbsolutePath();
        String fileName = file.getName();

        //构造上传请求
        String suffix = FileUtil.getExtFromFilename(filePath);
        // The key is the prefix, a random UUID, a dot and the extension, joined with no separator
        // added. The prefix from the token therefore decides the folder layout.
        String uploadObject = getUploadPath(fileBase, token.getPath()) + getUUID() + "." + suffix;
        PutObjectRequest put = new PutObjectRequest(token.getBucket(), uploadObject, filePath);
        ObjectMetadata meta = new ObjectMetadata();
        // The object key is random, so the original file name travels URL-encoded in
        // Content-Disposition for downloads.
        meta.setHeader("Content-Disposition", "attachment;filename=" + UrlUtil.urlEncode(fileName));
        put.setMetadata(meta);

        // Extends the server-supplied callback body with form-style x: variables: device model,
        // device id, MD5, original name, and duration for audio.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(token.getCallback().getCallbackBody());
        stringBuilder.append("&x:cli_model=");
        stringBuilder.append(android.os.Build.MODEL);
        stringBuilder.append("&x:imsi=");
        stringBuilder.append(DeviceUtil.getNewDeviceId(mContext));

        /*
            先计算文件md5并放入回调参数
         */
        try {
            long sT = System.currentTimeMillis();

            // Hashes the whole file on this thread before the put is queued, so large files delay
            // later files. On IOException the x:file_md5 variable is simply left out and the
            // upload goes ahead.
            String md5 = BinaryUtil.calculateMd5Str(filePath);

            long eT = System.currentTimeMillis();

            Logger.i(TAG, "(java)md5 = " + md5 + " , spent:" + (eT - sT) + "ms");

            stringBuilder.append("&x:file_md5=").append(md5);

        } catch (IOException e) {
            Logger.e(e,"BinaryUtil.calculateBase64Md5 IOException");
            e.printStackTrace();
        }




        //音频有歌手信息
        if (fileBase instanceof AudioModel) {
            // This is the same item as fileBase, since startTransfer passes both from index i.
            AudioModel audioModel = (AudioModel) mList.get(position);
            String name = audioModel.mShowName;
            // Only the last extension is dropped. For example, "song.mp3" by artist "Ann" becomes
            // "song###Ann", and a name without a dot is kept whole.
            if (name.contains(".")) {
                name = name.substring(0, name.lastIndexOf("."));
            }
            StringBuilder audioString = new StringBuilder(name);
            audioString.append("###").append(audioModel.mArtistName);
            name = audioString.toString();
            stringBuilder.append("&x:original_name=").append(UrlUtil.urlEncode(name));
            stringBuilder.append("&x:duration=").append(audioModel.mDuration);
        } else {
            stringBuilder.append("&x:original_name=").append(UrlUtil.urlEncode(fileName));
        }

        String callbackBody = stringBuilder.toString();
        //在控制台生成上传回调接口
        HashMap<String, String> callbackParam = new HashMap<>();
        // Tells the storage service which URL to call, with this body and body type, after the
        // upload completes.
        callbackParam.put("callbackUrl", token.getCallback().getCallbackUrl());
        callbackParam.put("callbackBody", callbackBody);
        callbackParam.put("callbackBodyType", token.getCallback().getCallbackBodyType());
        put.setCallbackParam(callbackParam);

        // Captured when the request is built, so speed is an average since then. For example,
        // 2,000,000 bytes after 4,000 ms gives 500,000 bytes per second.
        final long lastMill = System.currentTimeMillis();
        //传输进度
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                long intervalTime = System.currentTimeMillis() - lastMill;
                int speed = (int) (intervalTime > 0 ? (currentSize * 1000 / intervalTime) : 0);
                // Sizes are for this file only, not for the whole list.
                notifyProgress(currentSize, totalSize, speed, fileBase);
            }
        });

        OSSAsyncTask<PutObjectResult> ossAsyncTask = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Posted before putEnded, so on this thread the result message always precedes a
                // finish it may trigger.
                notifyUpdateResult(result, position);
                putEnded(true);
                Logger.d("PutObject", "UploadSuccess");
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Each failed put posts its own onFail, so a run can deliver several onFail calls
                // and then still post onFinish with the success count.
                notifyFail();
                putEnded(false);
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Logger.e("ErrorCode", serviceException.getErrorCode());
                    Logger.e("RequestId", serviceException.getRequestId());
                    Logger.e("HostId", serviceException.getHostId());
                    Logger.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });

        // The lock orders this with cancelTask(): a flag set earlier cancels this put at once.
        // Adding after the null entries of skipped files keeps the index equal to the list
        // position.
        synchronized (this) {
            if (mAllCancelled) {
                ossAsyncTask.cancel();
            }
            tasks.add(ossAsyncTask);
        }

    }

    /**
     * position is the mList position; a skipped file holds a null entry. An out-of-range value
     * throws IndexOutOfBoundsException, and onCancel is posted even when the entry is null.
     */
    public synchronized void cancelTask(int position) {
        // Before startTransfer creates the list, nothing is cancelled and no onCancel is posted.
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        OSSAsyncTask task = tasks.get(position);
        if (task != null) {
            task.cancel();
        }

        notifyCancel();
    }

    /**
     * Cancels every queued put, skipping null entries, and posts one onCancel. Before tasks exists
     * it returns without doing anything.
     */
    public synchronized void cancelTask() {
        if (tasks != null) {
            mAllCancelled = true;
        }
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        for (OSSAsyncTask task : tasks) {
            if (task != null) {
                task.cancel();
            }
        }
        notifyCancel();
    }


    /**
     * Returns true when there is no task list or the position was skipped, so true can also mean
     * that no upload exists at that position.
     */
    public synchronized boolean isCanceled(int position) {
        if (tasks == null || tasks.isEmpty()) {
            return true;
        }
        OSSAsyncTask task = tasks.get(position);
        if (task != null) {
            return task.isCanceled();
        }
        return true;
    }

    /**
     * Like isCanceled, this reports true for a position that has no put, as well as for a finished
     * one.
     */
    public synchronized boolean isCompleted(int position) {
        if (tasks == null || tasks.isEmpty()) {
            return true;
        }
        OSSAsyncTask task = tasks.get(position);
        if (task != null) {
            return task.isCompleted();
        }
        return true;
    }


}

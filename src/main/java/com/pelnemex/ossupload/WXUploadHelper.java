/*
 * Uploads one local file to an OSS bucket using temporary STS credentials held in a
 * `WXUploadRequest` token. It offers a blocking path (`uploadTask`) and an asynchronous one
 * (`asyncUploadTask`). Both paths build the same `PutObjectRequest`, which chooses an object key
 * under a folder based on file type and attaches a server callback body. Each then creates a fresh
 * OSS client from the token and reports progress, success and failure through an
 * `IAsyncUploadListener`. SDK client and service exceptions are copied into a `WXUploadException`,
 * so listeners handle a single failure type. The async task handle is shared statically so
 * `cancelUploadTask` can reach it.
 */
package com.pelnemex.ossupload;

import android.content.Context;
import android.os.Build;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelnemex.ossupload.api.WXUploadException;
import com.pelnemex.ossupload.api.WXUploadProgress;
import com.pelnemex.ossupload.api.WXUploadRequest;
import com.pelnemex.ossupload.api.WXUploadResult;
import com.pelnemex.ossupload.bean.WXUploadFile;
import com.pelnemex.common.storage.FileUtil;
import com.pelnemex.common.network.UrlUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WXUploadHelper {
    private static final String TAG = "WXUploadHelper";
    /**
     * Only `asyncUploadTask` sets this field, and each call overwrites it. `cancelUploadTask`
     * therefore targets only the most recent async upload, and blocking uploads are never
     * reachable here.
     */
    private static OSSAsyncTask mAsyncTask;

    /**
     * Holder-class idiom: the JVM creates `INSTANCE` lazily on the first `getInstance` call, and
     * class initialization is thread-safe.
     */
    private static class Instance {
        public static final WXUploadHelper INSTANCE = new WXUploadHelper();
    }

    public static WXUploadHelper getInstance() {
        return Instance.INSTANCE;
    }

    private WXUploadHelper() {

    }

    /**
     * Does nothing if no async upload has started or the last one is already canceled.
     */
    public void cancelUploadTask(){
        if (null != mAsyncTask && !mAsyncTask.isCanceled()) {
            mAsyncTask.cancel();
        }
    }

    /**
     * 阻塞上传，需要开启线程调用
     * @param context 用于上传的上下文
     * @param file 需要上传的文件
     * @param request 上传所需的密钥等
     * @param asyncListener 上传过程中的回调事件
     */
    public void uploadTask(Context context, final WXUploadFile file, final WXUploadRequest request, final IAsyncUploadListener asyncListener) {
        PutObjectRequest put = getPutObjectRequest(file, request);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Wraps the SDK's byte counts unchanged, for example 512000 of 1024000 bytes sent.
                WXUploadProgress progress = new WXUploadProgress(currentSize, totalSize);
                asyncListener.onProgress(progress);
            }
        });
        OSS oss = getOSSClient(context, request);
        PutObjectResult result = null;
        try {
            // Blocks the calling thread until the upload finishes, including the SDK's retries
            // configured in `getOSSClient`.
            result = oss.putObject(put);
        } catch (ClientException e) {
            WXUploadException exception = new WXUploadException();
            exception.setMessage(e.getMessage());
            exception.setCanceled(e.isCanceledException());
            asyncListener.onFailure(exception);
            return;
        } catch (ServiceException e) {
            WXUploadException exception = new WXUploadException();
            exception.setErrorCode(e.getErrorCode());
            exception.setRequestId(e.getRequestId());
            exception.setRawMessage(e.getRawMessage());
            exception.setHostId(e.getHostId());
            asyncListener.onFailure(exception);
            return;
        }

        // A null result is reported as an empty failure, so a normal return from `putObject`
        // always ends in exactly one listener callback.
        if (null != result) {
            asyncListener.onSuccess(new WXUploadResult(result));
        } else {
            asyncListener.onFailure(new WXUploadException());
        }
    }

    /**
     * 异步上传，不会阻塞当前线程
     * @param context 用于上传的上下文
     * @param file 需要上传的文件
     * @param request 上传所需的密钥等
     * @param asyncListener 上传过程中的回调事件
     */
    public void asyncUploadTask(Context context, final WXUploadFile file, final WXUploadRequest request, final IAsyncUploadListener asyncListener) {
        PutObjectRequest put = getPutObjectRequest(file, request);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                WXUploadProgress progress = new WXUploadProgress(currentSize, totalSize);
                asyncListener.onProgress(progress);
            }
        });
        OSS oss = getOSSClient(context, request);
        // Returns at once. The SDK calls the completion callback later, and the returned task
        // handle is what `cancelUploadTask` acts on.
        mAsyncTask = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                WXUploadResult uploadResult = new WXUploadResult(result);
                asyncListener.onSuccess(uploadResult);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException e, ServiceException e1) {
                WXUploadException exception = new WXUploadException();
                if (null != e) {
                    exception.setMessage(e.getMessage());
                    exception.setCanceled(e.isCanceledException());
                }
                if (null != e1) {
                    exception.setErrorCode(e1.getErrorCode());
                    exception.setRequestId(e1.getRequestId());
                    exception.setRawMessage(e1.getRawMessage());
                    exception.setHostId(e1.getHostId());
                }
                asyncListener.onFailure(exception);
            }
        });
    }

    private PutObjectRequest getPutObjectRequest(final WXUploadFile file,
                                        final WXUploadRequest request) {
        // The absolute path is what the SDK reads from, and the bare file name is used only for
        // the download header.
        File uploadingFile = new File(file.getmPath());
        String absPath = uploadingFile.getAbsolutePath();
        String fileName = uploadingFile.getName();
        String objectKey = getObjectKey(file, absPath, request);
        PutObjectRequest put = new PutObjectRequest(
                request.getWXUploadToken().getOss().getBucket(),
                objectKey,
                absPath);
        ObjectMetadata metadata = new ObjectMetadata();
        // The file name is URL-encoded so that spaces or non-ASCII characters stay valid inside
        // the `Content-Disposition` header.
        metadata.setHeader("Content-Disposition", "attachment;filename=" + UrlUtil.urlEncode(fileName));
        put.setMetadata(metadata);

        // These parameters make OSS call the token's callback URL once the object is stored.
        put.setCallbackParam(getRequestParamCallback(file, request));

        return put;
    }

    private String getObjectKey(WXUploadFile file, String absPath, final WXUploadRequest request) {
        // Worked example: "/sdcard/a/photo.jpg" with file type 2 gives the images folder plus a
        // random UUID plus ".jpg". The original name never appears in the key, so repeated uploads
        // of the same file get distinct keys.
        String ext = FileUtil.getExtFromFilename(absPath);
        String uuid = UUID.randomUUID().toString();
        //文件上传位置
        String path = "";
        // File type codes 2, 4 and 3 select the images, videos and audios folders. Any other code
        // falls back to the resources folder.
        if (file.getmFileType() == 2) {
            //图片
            path = request.getWXUploadToken().getOss().getPath().getImages();
        } else if (file.getmFileType() == 4) {
            //视频
            path = request.getWXUploadToken().getOss().getPath().getVideos();
        } else if (file.getmFileType() == 3) {
            //音频
            path = request.getWXUploadToken().getOss().getPath().getAudios();
        } else{
            //其他资源文件
            path = request.getWXUploadToken().getOss().getPath().getResources();
        }

        // The folder is concatenated directly with no separator, so a folder value must already
        // end with one if it is meant as a directory.
        String key = path + uuid + "." + ext;
        return key;
    }

    /**
     * 上传回调参数
     */
    private Map<String, String> getRequestParamCallback(WXUploadFile file, final WXUploadRequest request) {
        // The body is built as the token's `callbackBody`, then the device model, the device id,
        // the original name, and for audio the duration. Parts are joined with "&", and only the
        // original name is URL-encoded.
        StringBuilder parameter = new StringBuilder();
        String callbackBody = request.getWXUploadToken().getCallback().getCallbackBody();
        parameter.append(callbackBody).append("&");
        //客户端信息
        parameter.append("x:cli_model=").append(Build.MODEL).append("&");
        String imsi =OssUploadApplication.getInstance().getDeviceId();
        parameter.append("x:imsi=").append(imsi).append("&");

        if (file.getmFileType() == 3) {
            //音频
            String name = file.getmShowName();
            // Strips the last extension, so "song.mp3" becomes "song" and then "song###" plus the
            // artist name. A name with no dot is kept whole.
            if (name.contains(".")) {
                name = name.substring(0, name.lastIndexOf("."));
            }
            name = name + "###" + file.getmArtistName();
            //音频原始文件名称：显示文件名+解析的歌手名称
            parameter.append("x:original_name=").append(UrlUtil.urlEncode(name))
                    .append("&");
            //音频时长
            parameter.append("x:duration=").append(file.getmDuration());
        } else {
            //非音频资源文件名称：显示文件名
            parameter.append("x:original_name=").append(UrlUtil.urlEncode(file.getmShowName()));
        }
        String body = parameter.toString();
        // These three keys tell OSS where to post the callback, what body to send, and how that
        // body is encoded.
        HashMap<String, String> params = new HashMap<>();
        params.put("callbackUrl", request.getWXUploadToken().getCallback().getCallbackUrl());
        params.put("callbackBody", body);
        params.put("callbackBodyType", request.getWXUploadToken().getCallback().getCallbackBodyType());
        return params;
    }

    /**
     * A new client is built for each upload from the token's credentials and endpoint. It uses
     * 15000 ms connection and socket timeouts, at most 5 concurrent requests and 2 retries.
     * `OSSLog.enableLog` turns SDK logging on at each call.
     */
    private OSS getOSSClient(Context context, final WXUploadRequest request) {
        String id = request.getWXUploadToken().getOss().getAccess_id();
        String secret = request.getWXUploadToken().getOss().getAccess_secret();
        String token = request.getWXUploadToken().getOss().getSecurity_token();
        ClientConfiguration conf = new ClientConfiguration();
        String ossHost = request.getWXUploadToken().getOss().getEndpoint();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSLog.enableLog();
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(id, secret, token);
        OSS oss = new OSSClient(context, ossHost, credentialProvider, conf);
        return oss;
    }

    public interface IUploadListener {
        void onSuccess(WXUploadResult result);

        void onFailure(WXUploadException exception);
    }

    /**
     * `onProgress` may fire many times before exactly one call to `onSuccess` or `onFailure`.
     */
    public interface IAsyncUploadListener {
        void onProgress(WXUploadProgress progress);

        void onSuccess(WXUploadResult result);

        void onFailure(WXUploadException exception);
    }
}

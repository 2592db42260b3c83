// Stand-in for Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), not served by the registry: only the members this project calls.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/** An OSS client: uploads objects to a bucket. */
public interface OSS {

    /** Uploads on the calling thread and returns once the server has answered. */
    PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException;

    /** Uploads on a worker thread; the outcome arrives through the callback, on that worker thread. */
    OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback);
}

// Stand-in for Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), not served by the registry: only the members this project calls.
package com.alibaba.sdk.android.oss.internal;

import okhttp3.Call;

/** Handle of one asynchronous request: it can be cancelled and asked whether it has ended. */
public class OSSAsyncTask<T> {
    private volatile boolean canceled;
    private volatile boolean completed;
    private volatile Call call;

    /** Stops the request: the HTTP call is cancelled and the callback gets a cancelled ClientException. */
    public void cancel() {
        canceled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** True once the request has succeeded, failed or been cancelled. */
    public boolean isCompleted() {
        return completed;
    }

    /** Used by OSSClient: the HTTP call now in flight for this task. */
    public void setCall(Call call) {
        this.call = call;
        if (canceled) {
            call.cancel();
        }
    }

    /** Used by OSSClient when the request has ended. */
    public void setCompleted() {
        completed = true;
    }
}

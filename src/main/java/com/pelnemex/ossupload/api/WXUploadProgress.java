/*
 * Immutable current and total size of one progress report; a ratio computed from them must handle
 * a zero total.
 */
package com.pelnemex.ossupload.api;

/**
 * 上传进度
 */
public class WXUploadProgress {

    private final long currentSize;

    private final long totalSize;

    public WXUploadProgress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}

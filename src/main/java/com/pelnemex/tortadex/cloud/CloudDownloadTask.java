package com.pelnemex.tortadex.cloud;

/**
 * One file for a CloudTransferTask to download: its URL.
 */
public class CloudDownloadTask {

    private final String url;

    public CloudDownloadTask(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

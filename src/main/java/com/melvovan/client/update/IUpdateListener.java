package com.melvovan.client.update;

/**
 * Progress of an update check and of the APK download, delivered by UpdateHelper on the main
 * thread.
 */
public interface IUpdateListener {

    void onStartCheckConfig();

    /**
     * result is 1 with the VersionModel.DataBean in data, or -1 with null when the check failed.
     */
    void onEndCheckConfig(int result, Object data);

    void onNoUpdate();

    void onStartDownload();

    void onDownloadProgress(int current, int total);

    void onDownloadFinish();

    void onDownloadFail();

    void onCancelDownload();
}

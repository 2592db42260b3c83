package com.tortadex.module_main.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnemex.common.event.LiveEventBus;
import com.tortadex.lib_base.util.OpenGalleryUtil;
import com.tortadex.module_main.manager.VideoDownloadManager;

/**
 * Receives the buttons of the video-download notification (VideoDownloadManager):
 * "download_cancelled" removes the notification and tells the host (LiveEventBus key "download_cancelled",
 * forwarded to Dart by MainActivity); "download_completed" opens the gallery where the video was saved.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_DOWNLOAD_CANCELLED = "download_cancelled";
    public static final String ACTION_DOWNLOAD_COMPLETED = "download_completed";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_DOWNLOAD_CANCELLED.equals(action)) {
            VideoDownloadManager.getInstance(context).release();
            LiveEventBus.get().with(ACTION_DOWNLOAD_CANCELLED).postValue(null);
        } else if (ACTION_DOWNLOAD_COMPLETED.equals(action)) {
            VideoDownloadManager.getInstance(context).release();
            OpenGalleryUtil.openGallery(context, null);
        }
    }
}

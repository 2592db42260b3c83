package com.pelnemex.tortadex.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Bitmap helpers of the native editors.
 */
public class BitmapUtils {

    /**
     * The frame of the video at path nearest to timeUs (microseconds), picked by option (one of
     * MediaMetadataRetriever's OPTION_* values); null when the video cannot be read.
     */
    public static Bitmap getVideoFrame(String path, long timeUs, int option) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(timeUs, option);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}

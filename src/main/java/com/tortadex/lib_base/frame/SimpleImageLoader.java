package com.tortadex.lib_base.frame;

import android.graphics.Bitmap;

/**
 * Image loading of the album lists. Only the strategy type (how a bitmap is produced for a url and
 * a target size) is used in this build.
 */
public class SimpleImageLoader {

    /**
     * Produces the bitmap for a url (a local file, a video, a network address) at about the
     * given size; null when it cannot.
     */
    public interface IImageStrategy {
        Bitmap loadBitmap(String url, int width, int height);
    }
}

/*
 * Writes a bitmap as a PNG to the given file path, replacing any existing file there. A recycled
 * bitmap writes nothing, and any failure, a null bitmap included, is logged rather than thrown,
 * with the stream closed in finally.
 */
package com.tortadex.lib_base.util;

import android.graphics.Bitmap;

import com.pelnemex.common.logger.Logger;

import java.io.FileOutputStream;

public class LocaleBitmapUtil {
    public static void saveBitmapCache(Bitmap bitmap, String bitmapFileName, int quality) {
        FileOutputStream os = null;
        try {
            if (!bitmap.isRecycled()) {
                os = new FileOutputStream(bitmapFileName);
                // PNG is lossless, so Android ignores the quality argument for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, os);
                os.flush();
            }
        } catch (Exception ex) {
            Logger.e(ex, "saveBitmap ex");
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

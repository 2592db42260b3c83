/*
 * Opens the device's images in whatever app handles viewing them and reports the outcome to an
 * optional listener; any exception from building or starting the intent goes to onError instead of
 * propagating.
 */
package com.tortadex.lib_base.util;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Opens the system gallery (where saved works are).
 */
public class OpenGalleryUtil {

    public interface OnOpenGalleryListener {
        void onSuccess();

        void onError(Exception e);
    }

    public static void openGallery(Context context, OnOpenGalleryListener listener) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // NEW_TASK lets a context that is not an activity, such as the application context,
            // start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (listener != null) {
                listener.onSuccess();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }
}

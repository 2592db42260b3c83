package com.tortadex.library_base.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * View text helper that may be called from any thread (CooperateActivity clears its fields from
 * the sending thread): the text is set on the main thread.
 */
public class ImageSizeUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void setText(final TextView view, final CharSequence text) {
        if (view == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            view.setText(text);
        } else {
            MAIN.post(() -> view.setText(text));
        }
    }
}

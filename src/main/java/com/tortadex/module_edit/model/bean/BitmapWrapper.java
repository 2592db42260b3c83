package com.tortadex.module_edit.model.bean;

import android.graphics.Bitmap;

/**
 * A bitmap with a tag: the video editors pass the background frame with whether it was taken from
 * the video (true) or is a plain background (false).
 */
public class BitmapWrapper {

    private final Bitmap bitmap;

    private final Object tag;

    public BitmapWrapper(Bitmap bitmap, Object tag) {
        this.bitmap = bitmap;
        this.tag = tag;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Object getTag() {
        return tag;
    }
}

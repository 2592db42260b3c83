// Stand-in for the Umeng SDK (com.umeng.umsdk:common / share-core), not served by the registry: only the members this project calls.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** An image given as a URL or path, raw bytes, or a drawable resource. */
public class UMImage extends BaseMediaObject {
    /** Format used when the image has to be compressed for sharing. */
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private String urlOrPath;
    private byte[] bytes;
    private int resId;

    public UMImage(Context context, String urlOrPath) {
        this.urlOrPath = urlOrPath;
    }

    public UMImage(Context context, byte[] bytes) {
        this.bytes = bytes;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}

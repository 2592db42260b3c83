/*
 * Glide transformation that rotates the source by a set number of degrees and centre-crops it to
 * fill the requested output size. It scales by whichever side needs the larger factor and centres
 * the overflow. Rotation and ratio decide equality, the hash and the disk cache key, so cached
 * results are only reused for matching settings.
 */
package com.tortadex.module_edit.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;

public class CenterCropTransformation extends BitmapTransformation {

    private int rotation;
    private int ratio;

    private static final String ID = "com.tortadex.module_product.util.CenterCropTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    /**
     * Same string-to-code mapping as BlurFitTransformation's; here only "1x1" is looked up, by the
     * one-argument constructor.
     */
    public static HashMap<String, Integer> RatioType = new HashMap<>();

    static {
        RatioType.put("16x9", 1);
        RatioType.put("1x1", 2);
        RatioType.put("9x16", 3);
    }

    public CenterCropTransformation() {
        // Defaults to no rotation and the "1x1" code, 2.
        this(0);
    }
    public CenterCropTransformation(int rotation) {
        this(rotation, RatioType.get("1x1"));
    }

    public CenterCropTransformation(int rotation, int ratio) {
        this.rotation = rotation;
        this.ratio = ratio;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        Bitmap rotateBitmap = rotateBitmap(toTransform);
        return centerCrop(pool, rotateBitmap, outWidth, outHeight);
    }

    private Bitmap rotateBitmap(Bitmap toTransform) {
        if (rotation == 0) {
            return toTransform;
        }

        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        return Bitmap.createBitmap(toTransform, 0, 0, width, height, matrix, false);
    }

    private Bitmap centerCrop(BitmapPool pool, Bitmap inBitmap, int width, int height) {
        final Bitmap result;
        Matrix m = new Matrix();

        float scale = 1.0f;
        float dx = 0;
        float dy = 0;

        // Cross-multiplied aspect test. For a 300 x 400 input and 200 x 100 output, 30000 is not
        // greater than 80000, so the image is scaled by width: scale = 0.667, and dy = (100 -
        // 266.7) / 2 = -83.3, which rounds to (int)(-82.8) = -82.
        if (height * inBitmap.getWidth() > width * inBitmap.getHeight()) {
            scale = (float) height / (float) inBitmap.getHeight();
            dx = (width - scale * inBitmap.getWidth()) * 0.5f;
        } else {
            scale = (float) width / (float) inBitmap.getWidth();
            dy = (height - scale * inBitmap.getHeight()) * 0.5f;
        }

        m.setScale(scale, scale);
        // Adding 0.5 then casting rounds positive offsets but truncates negative ones toward zero,
        // as in the -82 example.
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        // The pooled bitmap has exactly the requested size; the input is drawn into it through the
        // matrix, and the input itself is not changed.
        result = pool.get(width, height, getNonNullConfig(inBitmap));
        setAlpha(inBitmap, result);
        applyMatrix(inBitmap, result, m);

        return result;
    }


    private Bitmap.Config getNonNullConfig(Bitmap bitmap) {
        // Falls back to ARGB_8888 when the input bitmap reports no config.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    private void setAlpha(Bitmap inBitmap, Bitmap result) {
        result.setHasAlpha(inBitmap.hasAlpha());
    }

    private static void applyMatrix(@NonNull Bitmap inBitmap, @NonNull Bitmap targetBitmap, Matrix matrix) {
        Canvas canvas = new Canvas(targetBitmap);
        // Filtering smooths the scaled drawing; setBitmap(null) then detaches the canvas from the
        // pooled bitmap.
        canvas.drawBitmap(inBitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        canvas.setBitmap(null);
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof CenterCropTransformation) {
            CenterCropTransformation other = (CenterCropTransformation) o;
            // Rotation and ratio are the whole identity, matching the values written into the disk
            // cache key.
            return rotation == other.rotation && ratio == other.ratio;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes rotation + ratio, so pairs with equal sums collide; equals still separates them.
        return Util.hashCode(1735729604,
                Util.hashCode(rotation + ratio));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The ID comes first, then the two ints as 4 big-endian bytes each, in a fixed order that
        // must stay stable for existing cache entries.
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(4).putInt(rotation).array());
        messageDigest.update(ByteBuffer.allocate(4).putInt(ratio).array());
    }
}

/*
 * Glide transformation that outputs an image of the requested size. It rotates the source,
 * centre-crops a copy to fill the whole output, and blurs that copy as a background. The full
 * rotated image is then drawn fit-centred over it. If the blur returns null, the rotated bitmap is
 * returned as is, at its own size rather than the requested one. Radius, sampling, rotation and
 * ratio together decide equality, the hash and the disk cache key, so Glide reuses cached results
 * only for matching settings.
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
import com.tortadex.module_edit.util.FastBlur;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;

public class BlurFitTransformation extends BitmapTransformation {


    /**
     * Degrees passed to Matrix.setRotate; 0 skips rotation and keeps the input bitmap itself.
     */
    private int rotation;
    /**
     * One of RatioType's codes; it takes part in equality and cache keys.
     */
    private int ratio;

    private int radius;
    private int sampling;

    private static final String ID = "com.tortadex.module_product.util.BlurFitTransformation";
    /**
     * Written first into the disk cache key so the key differs from other transformations' keys.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private static final int DEFAULT_DOWN_SAMPLING = 1;
    private static final int MAX_RADIUS = 25;

    /**
     * Maps a ratio string to its code. A string not in the map gives null, and unboxing it at the
     * two-argument constructor's delegation throws NullPointerException.
     */
    public static HashMap<String, Integer> RatioType = new HashMap<>();

    static {
        RatioType.put("16x9", 1);
        RatioType.put("1x1", 2);
        RatioType.put("9x16", 3);
    }

    public BlurFitTransformation(int rotation, String ratioStr) {
        // Uses MAX_RADIUS (25) and DEFAULT_DOWN_SAMPLING (1); ratioStr must be "16x9", "1x1" or
        // "9x16".
        this(MAX_RADIUS, DEFAULT_DOWN_SAMPLING, rotation, RatioType.get(ratioStr));
    }

    public BlurFitTransformation(int radius, int sampling, int rotation, int ratio) {
        this.rotation = rotation;
        this.radius = radius;
        this.sampling = sampling;
        this.ratio = ratio;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        Bitmap rotateBitmap = rotateBitmap(toTransform);

        // The crop fills outWidth x outHeight completely, so the blurred background leaves no
        // empty bands behind the fitted image.
        Bitmap centerCropBitmap = centerCrop(pool, rotateBitmap, outWidth, outHeight);

        // Blurs with a fixed value of 40, as a background for the sharp image drawn next.
        Bitmap blurBitmap = FastBlur.blur(centerCropBitmap, 40, false);

        if (blurBitmap != null) {
            // Draws onto the blurred bitmap in place and returns that same bitmap.
            return fitCenter(blurBitmap, rotateBitmap, outWidth, outHeight);
        } else {
            return rotateBitmap;
        }
    }

    private Bitmap rotateBitmap(Bitmap toTransform) {
        if (rotation == 0) {
            return toTransform;
        }

        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        // createBitmap with a matrix sizes the result to the rotated bounds; for example, 400 x
        // 300 turned by 90 degrees becomes 300 x 400.
        return Bitmap.createBitmap(toTransform, 0, 0, width, height, matrix, false);
    }

    private Bitmap centerCrop(BitmapPool pool, Bitmap inBitmap, int width, int height) {
        final Bitmap result;
        Matrix m = new Matrix();

        float scale = 1.0f;
        float dx = 0;
        float dy = 0;

        // Cross-multiplied comparison of aspect ratios, avoiding division. For a 400 x 300 input
        // and 200 x 200 output, 80000 > 60000, so the image is scaled by height: scale = 0.667,
        // and dx = (200 - 266.7) / 2 = -33.3, which rounds to (int)(-32.8) = -32.
        if (height * inBitmap.getWidth() > width * inBitmap.getHeight()) {
            scale = (float) height / (float) inBitmap.getHeight();
            dx = (width - scale * inBitmap.getWidth()) * 0.5f;
        } else {
            scale = (float) width / (float) inBitmap.getWidth();
            dy = (height - scale * inBitmap.getHeight()) * 0.5f;
        }

        m.setScale(scale, scale);
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        // Reuses a bitmap of exactly the output size from Glide's pool, falling back to ARGB_8888
        // when the input has no config.
        result = pool.get(width, height, getNonNullConfig(inBitmap));
        setAlpha(inBitmap, result);
        applyMatrix(inBitmap, result, m);

        return result;
    }

    private Bitmap fitCenter(Bitmap bgBitmap, Bitmap toTransform, int width, int height) {
        // The smaller ratio keeps the whole image inside the output. For 400 x 300 into 200 x 200,
        // scale is 0.5, giving 200 x 150 with dx 0 and dy 25.
        float scale = Math.min((float) width / (float) toTransform.getWidth(), (float) height / (float) toTransform.getHeight());

        int scaledWidth = (int) (scale * toTransform.getWidth());
        int scaledHeight = (int) (scale * toTransform.getHeight());

        float dx = 0, dy = 0;
        if (scaledWidth <= width) {
            dx = (width - scaledWidth) / 2.0f;
        }

        if (scaledHeight <= height) {
            dy = (height - scaledHeight) / 2.0f;
        }

        Matrix m = new Matrix();
        m.setTranslate(dx, dy);
        // preScale after setTranslate applies the scale first, so dx and dy stay in output pixels.
        m.preScale(scale, scale);
        applyMatrix(toTransform, bgBitmap, m);

        return bgBitmap;
    }


    private Bitmap.Config getNonNullConfig(Bitmap bitmap) {
        // getConfig() can be null for formats without a public config, so a fixed config stands in
        // for the pool request.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    private void setAlpha(Bitmap inBitmap, Bitmap result) {
        result.setHasAlpha(inBitmap.hasAlpha());
    }

    private static void applyMatrix(@NonNull Bitmap inBitmap, @NonNull Bitmap targetBitmap, Matrix matrix) {
        Canvas canvas = new Canvas(targetBitmap);
        // The filter flag smooths scaled pixels and the dither flag reduces banding. Detaching the
        // canvas afterwards releases its hold on the target bitmap.
        canvas.drawBitmap(inBitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        canvas.setBitmap(null);
    }


    @Override
    public boolean equals(Object o) {
        // Compares all four settings, matching the fields written into the disk cache key.
        if (o instanceof BlurFitTransformation) {
            BlurFitTransformation other = (BlurFitTransformation) o;
            return radius == other.radius && sampling == other.sampling && rotation == other.rotation && ratio == other.ratio;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the sum of the four fields, so different settings with the same sum share a hash;
        // equals still tells them apart.
        return Util.hashCode(1177394365,
                Util.hashCode(radius + sampling + rotation + ratio));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Each value is written as 4 big-endian bytes in a fixed order after the ID, so reordering
        // them would change every key.
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
        messageDigest.update(ByteBuffer.allocate(4).putInt(sampling).array());
        messageDigest.update(ByteBuffer.allocate(4).putInt(rotation).array());
        messageDigest.update(ByteBuffer.allocate(4).putInt(ratio).array());
    }
}

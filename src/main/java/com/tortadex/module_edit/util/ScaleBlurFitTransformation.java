/*
 * Builds a Glide bitmap transformation that rotates the source, optionally cuts out a crop
 * rectangle, and draws the result fit-centered over a blurred copy of itself that fills the whole
 * output. transform runs the steps in a fixed order: rotateBitmap, then scaleBitmap only when
 * naturalWidth is non-zero, then centerCrop into a pooled outWidth×outHeight bitmap, then FastBlur
 * on that fill, and finally fitCenter, which draws the sharp element onto the blurred bitmap. All
 * parameters are fixed at construction. equals, hashCode and updateDiskCacheKey all read the same
 * nine fields, so Glide's caches keep instances with different parameters apart.
 */
package com.tortadex.module_edit.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.pelnemex.common.logger.Logger;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;
import com.tortadex.lib_base.bean.unit_bean.ImageCrop;
import com.tortadex.module_edit.util.FastBlur;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * 等比缩放背景模糊填充图片
 * ps: 图片按指定大小缩放居中放置，背景以图片居中裁剪后做模糊处理填充
 */
public class ScaleBlurFitTransformation extends BitmapTransformation {

    /**
     * Tag passed to Logger when the crop step fails.
     */
    private static final String TAG = "ScaleBlurFitTransformation";

    /**
     * Written first into the disk cache key so these keys differ from those of other
     * transformations that hash similar field bytes.
     */
    private static final String ID = "ScaleBlurFitTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    /**
     * Defaults used by the three-argument constructor. In the shown code, radius and sampling only
     * take part in equality and the cache keys, because transform passes its own blur radius to
     * FastBlur.
     */
    private static final int MAX_RADIUS = 25;
    private static final int DEFAULT_DOWN_SAMPLING = 1;

    private int rotation; // 旋转
    private int radius; // 模糊半径
    private int sampling; // 采集率

    private int ratio; // 比例

    /**
     * Maps the ratio labels accepted by the three-argument constructor to the int codes stored in
     * ratio. A label missing from the map yields null, and unboxing that null into the int
     * parameter throws NullPointerException.
     */
    public static HashMap<String,Integer> RatioType = new HashMap<String, Integer>(){{
        put("16x9", 1);
        put("1x1", 2);
        put("9x16", 3);
    }};

    // 裁剪
    private float cropX;
    /**
     * Crop rectangle in the coordinate space of an image naturalWidth pixels wide. A naturalWidth
     * of 0 means transform skips the crop step.
     */
    private float cropY;
    private float cropWidth;
    private float cropHeight;
    private float naturalWidth;



    /**
     * Uses the default radius and sampling and turns the ratio label into its code through
     * RatioType.
     */
    public ScaleBlurFitTransformation(ImageCrop crop, int rotation, String ratio) {
        this(MAX_RADIUS, DEFAULT_DOWN_SAMPLING, crop, rotation, RatioType.get(ratio));
    }

    /**
     * crop must be non-null. Its values are read once here as floats, so later changes to the
     * ImageCrop object do not affect this instance.
     */
    public ScaleBlurFitTransformation(int radius, int sampling, ImageCrop crop, int rotation, int ratio) {
        this.rotation = rotation;
        this.radius = radius;
        this.sampling = sampling;
        this.ratio = ratio;

        cropX = (float)  crop.getX();
        cropY = (float)  crop.getY();
        cropWidth = (float)  crop.getWidth();
        cropHeight = (float)  crop.getHeight();
        naturalWidth = ((float)  crop.getNaturalWidth());
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {

        // Rotation comes before cropping, so the crop coordinates refer to the rotated image.
        Bitmap element = rotateBitmap(source);

        // 裁剪
        if(naturalWidth != 0){
            // Cuts the crop rectangle after rescaling it from natural-image coordinates to the
            // pixel size of the decoded bitmap.
            element = scaleBitmap(pool, element);
        }

        // The background is the element scaled to cover the full output size, with the overflow
        // trimmed equally on both sides.
        Bitmap scaleS = centerCrop(pool, element, outWidth, outHeight);
        // 背景模糊半径固定为 40
        Bitmap blur = FastBlur.blur(scaleS,  40, false);
        // If blurring returns null, the rotated and cropped element is returned at its own size
        // rather than at outWidth×outHeight.
        if(blur != null) {
            // Draws the unblurred element, scaled to fit, directly into the blurred bitmap and
            // returns that same bitmap.
            return fitCenter(blur, element, outWidth, outHeight);
        }else{
            return element;
        }
    }

    /**
     *  旋转
     */
    private Bitmap rotateBitmap(Bitmap element){
        // A rotation of 0 returns the input object unchanged, with no copy made.
        if (rotation == 0) {
            return element;
        }

        int width = element.getWidth();
        int height = element.getHeight();

        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        // For a 90-degree rotation, the new bitmap swaps the dimensions: 400×300 becomes 300×400.
        // Passing false turns off bilinear filtering during the rotation.
        element = Bitmap.createBitmap(element, 0, 0, width, height, matrix, false);
        return element;
    }

    /**
     * 缩放裁剪
     */
    private Bitmap scaleBitmap(BitmapPool pool, Bitmap element){
        float scale = 1.0f;
        // 计算缩放比例
        if (naturalWidth != 0) {
            // Example: element is 1000 px wide and naturalWidth is 2000, so scale is 0.5. A crop
            // at x=200 with width 800 then becomes x=100 with width 400 in bitmap pixels.
            scale = (float) (element.getWidth()) / naturalWidth;
        }

        // If the scaled rectangle falls outside the bitmap or has zero size, createBitmap throws.
        // The exception is logged, and the uncropped element is returned.
        try {
            element = Bitmap.createBitmap(element, (int)(cropX * scale), (int)(cropY * scale), (int)(cropWidth * scale), (int)(cropHeight * scale));
        } catch (Exception ex){
            Logger.e(TAG, ex.toString());
        }
        return element;
    }

    /**
     * 裁剪
     */
    private Bitmap centerCrop(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Matrix m = new Matrix();
        float scale = 0;
        float dx = 0;
        float dy = 0;

        // Compares aspect ratios by cross-multiplying instead of dividing. Example: source 400×200
        // and output 300×300 give 120000 > 60000, so the source is wider. Scale is then 300/200 =
        // 1.5, the scaled width is 600, and dx = (300−600)/2 = −150.
        if (source.getWidth() * outHeight > outWidth * source.getHeight()) { //  较宽
            scale = (float) outHeight / (float) source.getHeight();
            dx = (outWidth - source.getWidth() * scale) * 0.5f;
            dy = 0;
        } else { // 较窄
            scale = (float) outWidth / (float) source.getWidth();
            dx = 0;
            dy = (outHeight - source.getHeight() * scale) * 0.5f;
        }

        m.setScale(scale, scale);
        // Rounds the offset to whole pixels. The int cast truncates toward zero, so −150 becomes
        // (int)(−149.5) = −149.
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        // Takes a bitmap of exactly the output size from Glide's pool, so the result always fills
        // outWidth×outHeight.
        Bitmap result = pool.get(outWidth, outHeight, getNonNullConfig(source));
        // Carries the source's alpha flag over to the target so transparent sources keep their
        // transparency.
        setAlpha(source, result);
        applyMatrix(source, result, m);
        return result;
    }

    /**
     * 等比缩放
     */
    private Bitmap fitCenter(Bitmap dest, Bitmap source, int outWidth, int outHeight) {
        // Uses the smaller axis scale so the whole source fits. Example: source 400×200 into
        // 300×300 gives scaleX 0.75 and scaleY 1.5, so scale is 0.75. That makes the image
        // 300×150, with dx 0 and dy 75.
        float scaleX = (float) outWidth / source.getWidth();
        float scaleY = (float) outHeight / source.getHeight();
        float scale = Math.min(scaleX, scaleY);

        // The int casts truncate the scaled size before centering, so the offsets are computed
        // from whole-pixel sizes.
        float newWidth = (int) (source.getWidth() * scale);
        float newHeight = (int) (source.getHeight() * scale);

        float dx = outWidth >= newWidth ? (outWidth - newWidth) / 2 : 0;
        float dy = outHeight >= newHeight ? (outHeight - newHeight) / 2 : 0;

        Matrix m = new Matrix();
        m.setTranslate(dx, dy);
        // preScale makes scaling apply first and the translation second, so dx and dy are in
        // output pixels.
        m.preScale(scale, scale);

        applyMatrix(source, dest, m);
        return dest;
    }

    private Bitmap.Config getNonNullConfig(Bitmap bitmap) {
        // getConfig can return null, and pool.get needs a concrete config, so ARGB_8888 is used in
        // that case.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    private void setAlpha(Bitmap inBitmap, Bitmap targetBitmap) {
        targetBitmap.setHasAlpha(inBitmap.hasAlpha());
    }

    private static void applyMatrix(Bitmap inBitmap, Bitmap targetBitmap, Matrix matrix) {
        Canvas canvas = new Canvas(targetBitmap);
        // The dither and bitmap-filter flags smooth scaled drawing. Setting the bitmap to null
        // afterwards detaches the canvas from the target.
        canvas.drawBitmap(inBitmap, matrix, new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.setBitmap(null);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ScaleBlurFitTransformation) {
            ScaleBlurFitTransformation other = (ScaleBlurFitTransformation) o;
            // Floats are compared exactly, so crops that differ by any amount count as different
            // transformations.
            return radius == other.radius && sampling == other.sampling && rotation == other.rotation && ratio == other.ratio
                    && cropX == other.cropX && cropY == other.cropY && cropWidth == other.cropWidth && cropHeight == other.cropHeight
                    && naturalWidth == other.naturalWidth;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Sums all fields into one float and hashes that sum with a fixed seed. Different
        // parameter sets can share a hash, and equals still tells them apart.
        return Util.hashCode(-1085015863, Util.hashCode((radius + sampling + rotation + ratio + cropX + cropY + cropWidth + cropHeight + naturalWidth)));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Each int and float is appended as 4 big-endian bytes, in a fixed order after the ID.
        // Changing the order or the set of fields changes every key and orphans existing disk
        // cache entries.
        messageDigest.update(ID_BYTES);

        byte[] radiusData = ByteBuffer.allocate(4).putInt(radius).array();
        messageDigest.update(radiusData);
        byte[] samplingData = ByteBuffer.allocate(4).putInt(sampling).array();
        messageDigest.update(samplingData);
        byte[] rotationData = ByteBuffer.allocate(4).putInt(rotation).array();
        messageDigest.update(rotationData);
        byte[] ratioData = ByteBuffer.allocate(4).putInt(ratio).array();
        messageDigest.update(ratioData);

        // putFloat writes the raw IEEE-754 bits, so any change in a crop value gives a different
        // key.
        byte[] cxData = ByteBuffer.allocate(4).putFloat(cropX).array();
        messageDigest.update(cxData);
        byte[] cyData = ByteBuffer.allocate(4).putFloat(cropY).array();
        messageDigest.update(cyData);
        byte[] cwData = ByteBuffer.allocate(4).putFloat(cropWidth).array();
        messageDigest.update(cwData);
        byte[] chData = ByteBuffer.allocate(4).putFloat(cropHeight).array();
        messageDigest.update(chData);
        byte[] nwData = ByteBuffer.allocate(4).putFloat(naturalWidth).array();
        messageDigest.update(nwData);
    }
}

/*
 * Builds a Glide bitmap transformation that rotates the source, cuts out a crop rectangle, and
 * scales that region to cover outWidth×outHeight, centered, trimming whatever overflows. transform
 * calls rotateBitmap and then scaleCrop. The crop values and rotation are set at construction, and
 * equals, hashCode and updateDiskCacheKey all read the same six fields.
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

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 等比缩放居中裁剪
 * ps: 图匹配等比缩放的大小并居中裁剪
 */
public class ScaleCropTransformation extends BitmapTransformation {

    private static final String TAG = "ScaleCropTransformation";

    /**
     * Written first into the disk cache key to separate these keys from those of other
     * transformations.
     */
    private static final String ID = "com.tortadex.module_product.util.ScaleCropTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private int rotation; // 旋转

    // 裁剪
    private float cropX;
    private float cropY;
    private float cropWidth;
    private float cropHeight;
    private float naturalWidth;



    /**
     * crop must be non-null. Its values are copied once as floats.
     */
    public ScaleCropTransformation(ImageCrop crop, int rotation) {
        this.rotation = rotation;
        cropX = (float)  crop.getX();
        cropY = (float)  crop.getY();
        cropWidth = (float)  crop.getWidth();
        cropHeight = (float)  crop.getHeight();
        naturalWidth = ((float)  crop.getNaturalWidth());
    }

    /**
     * 调整大小参数
     */
    public ScaleCropTransformation(float x, float y, float width, float height) {
        // This constructor leaves rotation and naturalWidth at 0. That means no rotation, and a
        // crop scale of 1.0, so the values are treated directly as pixels of the source bitmap.
        this.cropX = x;
        this.cropY = y;
        this.cropWidth = width;
        this.cropHeight = height;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Bitmap element = rotateBitmap(source);
        return scaleCrop(pool, element, outWidth, outHeight);
    }

    /**
     *  旋转
     */
    private Bitmap rotateBitmap(Bitmap element){
        // A rotation of 0 returns the input object itself, with no copy made.
        if (rotation == 0) {
            return element;
        }

        int width = element.getWidth();
        int height = element.getHeight();

        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        // Rotating by 90 degrees swaps the dimensions, so the crop is applied to the rotated size.
        element = Bitmap.createBitmap(element, 0, 0, width, height, matrix, false);
        return element;
    }


    /**
     * 按等比缩放居中裁剪
     */
    private Bitmap scaleCrop(BitmapPool pool, Bitmap source, int outWidth, int outHeight){

        if(source.getWidth() == outWidth){
            source.getHeight();
        }

        float scale = 1.0f;
        // 计算缩放比例
        if (naturalWidth != 0) {
            // Example: a bitmap 800 px wide and a naturalWidth of 1600 give a scale of 0.5, so a
            // crop width of 1000 becomes 500 pixels.
            scale = (float) (source.getWidth()) / naturalWidth;
        }

        // The crop is attempted even when naturalWidth is 0, with a scale of 1. A zero or
        // out-of-range rectangle makes createBitmap throw, and the catch then keeps the full
        // bitmap.
        try {
            source = Bitmap.createBitmap(source, (int)(cropX * scale), (int)(cropY * scale), (int)(cropWidth * scale), (int)(cropHeight * scale));
        } catch (Exception ex){
            Logger.e(TAG, ex.toString());
        }

        Matrix m = new Matrix();
        float scaleX = 0;
        float dx = 0;
        float dy = 0;

        // Cross-multiplication picks the dimension to fill. Example: a crop of 300×600 into
        // 200×200 gives 60000, which is not greater than 120000, so the narrow branch runs. Scale
        // is 200/300, the scaled height is 400, and dy = −100.
        if (source.getWidth() * outHeight > source.getHeight() * outWidth) { //  较宽
            scaleX = (float) outHeight / (float) source.getHeight();
            dx = (outWidth - source.getWidth() * scaleX) * 0.5f;
            dy = 0;
        } else { // 较窄
            scaleX = (float) outWidth / (float) source.getWidth();
            dx = 0;
            dy = (outHeight - source.getHeight() * scaleX) * 0.5f;
        }

        m.setScale(scaleX, scaleX);
        // The int cast rounds non-negative offsets to the nearest pixel and truncates negative
        // ones toward zero.
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        // The pooled bitmap has exactly the output size, so the result always matches
        // outWidth×outHeight.
        Bitmap dest = pool.get(outWidth, outHeight, getNonNullConfig(source));
        setAlpha(source, dest);
        applyMatrix(source, dest, m);
        return dest;
    }

    private Bitmap.Config getNonNullConfig(Bitmap bitmap) {
        // getConfig can return null, so ARGB_8888 serves as the fallback config for the pooled
        // bitmap.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    private void setAlpha(Bitmap inBitmap, Bitmap targetBitmap) {
        targetBitmap.setHasAlpha(inBitmap.hasAlpha());
    }

    private static void applyMatrix(Bitmap inBitmap, Bitmap targetBitmap, Matrix matrix) {
        Canvas canvas = new Canvas(targetBitmap);
        // Draws with bilinear filtering and dithering, then detaches the canvas from the target.
        canvas.drawBitmap(inBitmap, matrix, new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.setBitmap(null);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ScaleCropTransformation) {
            ScaleCropTransformation other = (ScaleCropTransformation) o;
            // Floats are compared exactly, so any crop difference makes the transformations
            // unequal.
            return rotation == other.rotation && cropX == other.cropX && cropY == other.cropY
                    && cropWidth == other.cropWidth && cropHeight == other.cropHeight && naturalWidth == other.naturalWidth;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the sum of the fields with a fixed seed. Collisions between different parameter
        // sets are resolved by equals.
        return Util.hashCode(-328062195, Util.hashCode((rotation + cropX + cropY + cropWidth + cropHeight + naturalWidth)));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

        // The ID comes first, then each field as 4 big-endian bytes in a fixed order. Reordering
        // the fields changes all keys.
        messageDigest.update(ID_BYTES);

        byte[] rotationData = ByteBuffer.allocate(4).putInt(rotation).array();
        messageDigest.update(rotationData);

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

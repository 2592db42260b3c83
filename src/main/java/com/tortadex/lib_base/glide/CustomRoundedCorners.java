/*
 * Rounds each corner of a bitmap by its own radius as a Glide transformation. transform hands the
 * four radii to Glide's TransformationUtils. equals, hashCode and updateDiskCacheKey all use the
 * same four values, so two instances with equal radii share memory-cache and disk-cache entries,
 * while different radii are cached apart.
 */
package com.tortadex.lib_base.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transform rounding each corner by its own radius (px), given in the order top-left,
 * top-right, bottom-left, bottom-right.
 */
public class CustomRoundedCorners extends BitmapTransformation {
    private static final String ID = "com.tortadex.lib_base.glide.CustomRoundedCorners";
    /**
     * The class id is part of the disk key, so the bytes cannot collide with other transformations
     * that hash the same floats.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final float topLeft;
    private final float topRight;
    private final float bottomLeft;
    private final float bottomRight;

    public CustomRoundedCorners(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // TransformationUtils expects bottom-right before bottom-left, which is the reverse of
        // this class's constructor order; the arguments are swapped to match.
        return TransformationUtils.roundedCorners(pool, toTransform, topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CustomRoundedCorners) {
            CustomRoundedCorners other = (CustomRoundedCorners) o;
            // The radii are compared with exact float equality, so 8f and 8.0001f are treated as
            // different transformations.
            return topLeft == other.topLeft && topRight == other.topRight
                    && bottomLeft == other.bottomLeft && bottomRight == other.bottomRight;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = ID.hashCode();
        // floatToIntBits gives equal floats equal hashes, which keeps hashCode consistent with the
        // == test in equals.
        hash = 31 * hash + Float.floatToIntBits(topLeft);
        hash = 31 * hash + Float.floatToIntBits(topRight);
        hash = 31 * hash + Float.floatToIntBits(bottomLeft);
        hash = 31 * hash + Float.floatToIntBits(bottomRight);
        return hash;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Four floats of 4 bytes each fill the 16 bytes; the order must stay fixed so that a given
        // set of radii always yields the same key.
        byte[] radiusData = ByteBuffer.allocate(16).putFloat(topLeft).putFloat(topRight)
                .putFloat(bottomLeft).putFloat(bottomRight).array();
        messageDigest.update(radiusData);
    }
}

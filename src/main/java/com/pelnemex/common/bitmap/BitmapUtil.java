package com.pelnemex.common.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.Log;

import com.pelnemex.common.CommonApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Loading, scaling, converting and saving bitmaps. Paths may be file paths, content:// uris or
 * http(s) urls where noted. The network methods block: call them off the main thread.
 */
public final class BitmapUtil {

    private static final String TAG = "BitmapUtil";

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 20000;

    private BitmapUtil() {
    }

    // ---------------------------------------------------------------- save / convert

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, path, 100);
    }

    /**
     * Writes the bitmap to path (folders made as needed): PNG for ".png" names, WEBP for ".webp",
     * else JPEG at this quality. False for a null or recycled bitmap or a write error.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(formatOf(path), quality, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            Log.e(TAG, "saveBitmap " + path, e);
            return false;
        } finally {
            close(out);
        }
    }

    /** The bitmap as PNG bytes, or null for no bitmap. */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The decoded bitmap, or null when the bytes are empty or not an image. */
    public static Bitmap bytes2Bitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    // ---------------------------------------------------------------- local images

    /** The whole image at path, or null. */
    public static Bitmap getLocalBitmap(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "getLocalBitmap " + path, e);
            return null;
        }
    }

    /**
     * The image at path (file or content uri) scaled down by a power of two until it takes at
     * most maxSize bytes in memory (4 bytes a pixel), or null.
     */
    public static Bitmap getThumbnail(String path, long maxSize) {
        InputStream is = getInputStream(path);
        if (is == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        close(is);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while ((long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) * 4 > maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        is = getInputStream(path);
        if (is == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "getThumbnail " + path, e);
            return null;
        } finally {
            close(is);
        }
    }

    /** The image file decoded at the largest power-of-two reduction that still covers width x height. */
    public static Bitmap createSmallBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSizeToFit(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "createSmallBitmap " + path, e);
            return null;
        }
    }

    /**
     * A stream on the image: http(s) url, content uri or file path; null when it can't be opened.
     * The caller closes it.
     */
    public static InputStream getInputStream(String path) {
        if (path == null) {
            return null;
        }
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setDoInput(true);
                connection.connect();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                    return null;
                }
                return connection.getInputStream();
            }
            if (path.startsWith("content://") || path.startsWith("file://")) {
                Context context = CommonApplication.getContext();
                if (context == null) {
                    return null;
                }
                return context.getContentResolver().openInputStream(Uri.parse(path));
            }
            return new FileInputStream(path);
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "getInputStream " + path, e);
            return null;
        }
    }

    /**
     * Reads the image size from the stream (which is used up) and returns the options with
     * outWidth/outHeight and an inSampleSize for these limits (-1 for no limit): the smaller side
     * at least minSideLength, at most maxNumOfPixels pixels.
     */
    public static BitmapFactory.Options computeSampleSize(InputStream is, int minSideLength, int maxNumOfPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        options.inSampleSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        options.inJustDecodeBounds = false;
        return options;
    }

    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        if (initialSize <= 8) {
            int roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
            return roundedSize;
        }
        return (initialSize + 7) / 8 * 8;
    }

    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        if (w <= 0 || h <= 0) {
            return 1;
        }
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        if (minSideLength == -1) {
            return Math.max(lowerBound, 1);
        }
        int upperBound = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        return Math.max(Math.max(lowerBound, upperBound), 1);
    }

    private static int sampleSizeToFit(int outWidth, int outHeight, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sampleSize;
        }
        while (outWidth / (sampleSize * 2) >= reqWidth && outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    // ---------------------------------------------------------------- network images

    /** Downloads the whole image, or null. */
    public static Bitmap getBitmap(String url) {
        InputStream is = getInputStream(url);
        if (is == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(is);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "getBitmap " + url, e);
            return null;
        } finally {
            close(is);
        }
    }

    /** Downloads the image and decodes it reduced to about width x height, or null. */
    public static Bitmap getBitmapFromNet(String url, int width, int height) {
        InputStream is = getInputStream(url);
        if (is == null) {
            return null;
        }
        byte[] bytes;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "getBitmapFromNet " + url, e);
            return null;
        } finally {
            close(is);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSizeToFit(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    // ---------------------------------------------------------------- video frames

    /**
     * The first frame of the video at path (file path, content uri or http(s) url), or null.
     * With isMini it is cut down to the 512 x 384 thumbnail size.
     */
    public static Bitmap getVideoThumbByPath(String path, boolean isMini) {
        Bitmap bitmap = getVideoFrame(path);
        if (bitmap != null && isMini) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 512, 384, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /** The first frame of the video at url (file path, content uri or http(s) url), centre-cropped to width x height. */
    public static Bitmap createVideoThumbnail(String url, int width, int height) {
        Bitmap bitmap = getVideoFrame(url);
        if (bitmap != null && width > 0 && height > 0) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    private static Bitmap getVideoFrame(String path) {
        if (path == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else if (path.startsWith("content://") || path.startsWith("file://")) {
                Context context = CommonApplication.getContext();
                if (context == null) {
                    return null;
                }
                retriever.setDataSource(context, Uri.parse(path));
            } else {
                retriever.setDataSource(path);
            }
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            Log.e(TAG, "getVideoFrame " + path, e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Bitmap.CompressFormat formatOf(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        }
        if (lower.endsWith(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.JPEG;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

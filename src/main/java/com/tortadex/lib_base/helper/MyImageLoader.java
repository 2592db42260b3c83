/*
 * Sets up a process-wide Universal Image Loader with a memory cache of one eighth of the heap, an
 * 80 MiB disk cache and three custom stages. MediaDownloader turns local video files into PNG
 * thumbnail streams. MyLruDiskCache keeps local file URIs out of the disk cache. MyImageDecoder
 * downscales local images to the requested size and saves the smaller copy in the app cache
 * directory on a background pool, so later decodes read that file directly. initImageLoader must
 * run once before any image loads, because the decoder reads the context and cache directory it
 * sets.
 */
package com.tortadex.lib_base.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.bitmap.BitmapUtil;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Singleton: the only instance comes from the lazily loaded Instance holder, and the private
 * constructor prevents any other.
 */
public class MyImageLoader {

    /**
     * App cache directory where MyImageDecoder writes and looks up its downscaled file copies; it
     * stays null until initImageLoader runs.
     */
    private File cacheDirectory;
    private Context mContext;
    /**
     * Shared by the disk cache and the decoder, so both map a key to a file name the same way.
     */
    private FileNameGenerator fileNameGenerator = DefaultConfigurationFactory
            .createFileNameGenerator();

    public static MyImageLoader getInstance() {
        return Instance.INSTANCE;
    }

    private MyImageLoader() {
    }

    /**
     * Sets mContext first because the MyImageDecoder constructor reads it to reach the
     * ActivityManager. The memory cache is an LRU of maxMemory/8 bytes, so a 256 MB heap gives 32
     * MB.
     */
    public void initImageLoader(Context context) {
        mContext = context;
        cacheDirectory = StorageUtils.getCacheDirectory(context);

        ImageLoaderConfiguration.Builder configuration = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache((int) ((Runtime.getRuntime().maxMemory()) / 8)))
                .imageDownloader(new MediaDownloader(context))
                .imageDecoder(new MyImageDecoder(false));

        // The disk cache lives in the individual cache directory, apart from cacheDirectory, and
        // is capped at 80*1024*1024 = 83,886,080 bytes. If creating it throws, the error is logged
        // and the configuration is built without this disk cache.
        try {
            File cacheDir = StorageUtils.getIndividualCacheDirectory(context);

            DiskCache mDiskCache = new MyLruDiskCache(cacheDir, fileNameGenerator, 80 * 1024 * 1024);
            configuration.diskCache(mDiskCache);
        } catch (IOException e) {
            L.e(e);
        }

        // The custom downloader, decoder and disk cache take effect only through this init of the
        // global ImageLoader.
        ImageLoader.getInstance().init(configuration.build());
    }

    /**
     * Decodes local file images at a reduced size and keeps one file copy per target size; other
     * schemes, and cases it does not handle, go to the base decoder.
     */
    private class MyImageDecoder extends BaseImageDecoder {
        public MyImageDecoder(boolean loggingEnabled) {
            super(loggingEnabled);
            try {
                ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                // Field initialisers run before this constructor body, so this assignment
                // overrides the default true. Below KitKat, or if the lookup throws, the device
                // stays treated as low-RAM.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    isLowRamDevice = am.isLowRamDevice();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * True when the free part of the current heap is under 3 MiB (3,145,728 bytes).
         */
        private boolean isLowMemory() {
            return (Runtime.getRuntime().freeMemory() < (3 * 1024 * 1024));
        }

        /**
         * 480x800 matches the memoryCacheExtraOptions size set in initImageLoader, and decode
         * skips its own scaling for exactly this target.
         */
        private final int DFW = 480, DFH = 800;
        private boolean isLowRamDevice = true;

        private boolean isLowRamDevice() {
            return isLowRamDevice;
        }

        /**
         * A zero width or height gives no usable target, so decode falls back to the base decoder.
         */
        private boolean isValid(ImageSize size) {
            return !(size.getWidth() == 0 || size.getHeight() == 0);
        }

        private boolean isDefault(ImageSize size) {
            return (size.getWidth() == DFW && size.getHeight() == DFH);
        }

        /**
         * True if either side exceeds the default; for example, 720x600 counts because 720 > 480.
         */
        private boolean isOverDefault(ImageSize size) {
            return (size.getWidth() > DFW || size.getHeight() > DFH);
        }

        /**
         * Only the FILE scheme of originalImageUri is handled here. Any other scheme, or a null
         * bitmap, reaches super.decode, and an exception there is printed and yields null.
         */
        @Override
        public Bitmap decode(ImageDecodingInfo info) throws IOException {
            String imageUri = info.getImageUri();
            String originalImageUri = info.getOriginalImageUri();
            Log.d("decode", "imageUri:" + imageUri);
            Log.d("decode", "originalImageUri:" + originalImageUri);

            switch (ImageDownloader.Scheme.ofUri(originalImageUri)) {
                case FILE:
                    Bitmap bitmap;
                    ImageSize targetSize = info.getTargetSize();    //获取图片大小
                    // Own scaling applies only for IN_SAMPLE_INT with a non-zero target that is
                    // not exactly 480x800.
                    if (info.getImageScaleType() == ImageScaleType.IN_SAMPLE_INT && isValid(targetSize) && !isDefault(targetSize)) {
                        // The key combines the URI and the target size, so each size of one image
                        // gets its own cache file.
                        String key = MemoryCacheUtils.generateKey(originalImageUri, targetSize);
                        String fileName = fileNameGenerator.generate(key);
                        File cachePath = new File(cacheDirectory, fileName);
                        //判断文件是否存在
                        if (cachePath.exists()) {
                            // A copy saved earlier is decoded as it is, with no options.
                            bitmap = BitmapFactory.decodeFile(cachePath.getAbsolutePath(), null);
                        } else {
                            String path = ImageDownloader.Scheme.FILE.crop(originalImageUri);
                            // Low-RAM devices, or a heap under 3 MiB with a target beyond 480x800,
                            // get half the target on each side; for example, 1080x1920 becomes
                            // 540x960.
                            if (isLowRamDevice() || (isLowMemory() && isOverDefault(targetSize))) {
                                bitmap = BitmapUtil.createSmallBitmap(path, targetSize.getWidth() / 2, targetSize.getHeight() / 2);
                            } else {
                                bitmap = BitmapUtil.createSmallBitmap(path, targetSize.getWidth(), targetSize.getHeight());
                            }
                            if (bitmap != null) {
                                final Bitmap saveBitmap = bitmap;
                                //提交异步线程池
                                ThreadManager.getShortPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each worker thread writes to its own temp name and then
                                        // renames it, so cachePath.exists() only sees fully
                                        // written files. If saving or renaming fails, the temp
                                        // file is deleted.
                                        File tmpPath = new File(cacheDirectory, fileName + "." + Thread.currentThread().getId() + ".tmp");
                                        if (!BitmapUtil.saveBitmap(saveBitmap, tmpPath.getAbsolutePath(), 80)
                                                || !tmpPath.renameTo(cachePath)) {
                                            tmpPath.delete();
                                        }
                                    }
                                });
                            }
                        }
                        // A null result falls through to the base decoder instead of being
                        // returned.
                        if (bitmap != null) return bitmap;
                    }
                    break;
            }

            try {
                return super.decode(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * For local video files it returns a PNG-encoded thumbnail instead of the file's bytes; every
     * other URI uses the base downloader.
     */
    public class MediaDownloader extends BaseImageDownloader {
        private String TAG = "MediaDownloader";

        public MediaDownloader(Context context) {
            super(context);
        }

        public MediaDownloader(Context context, int connectTimeout, int readTimeout) {
            super(context, connectTimeout, readTimeout);
        }

        @Override
        public InputStream getStream(String imageUri, Object extra) throws IOException {
            switch (ImageDownloader.Scheme.ofUri(imageUri)) {
                case FILE:
                    String filePath = ImageDownloader.Scheme.FILE.crop(imageUri);
                    int type = FileType.getFileType(filePath);
                    // 4 is the video file type
                    if (type == FileType.TYPE_VIDEO) {
                        //获取缩率图
                        Bitmap bitmap = BitmapUtil.getVideoThumbByPath(filePath, false);
                        // The thumbnail is compressed into memory and recycled before returning,
                        // so the stream is backed by the byte array and not by the bitmap.
                        if (bitmap != null) {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
                            BitmapUtil.recycle(bitmap);
                            return new ByteArrayInputStream(bos.toByteArray());
                        }
                    }
                    break;
            }
            // Reached for non-file URIs, for non-video files, or when no thumbnail could be made.
            return super.getStream(imageUri, extra);
        }
    }

    /**
     * Disk cache that stores downloaded images but does not copy local files.
     */
    private class MyLruDiskCache extends LruDiskCache {

        public MyLruDiskCache(File cacheDir, FileNameGenerator fileNameGenerator, long cacheMaxSize) throws IOException {
            super(cacheDir, fileNameGenerator, cacheMaxSize);
        }

        @Override
        public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {

            // For FILE URIs, returning false reports that nothing was saved, so local images and
            // video thumbnails are not copied into the disk cache.
            switch (ImageDownloader.Scheme.ofUri(imageUri)) {
                case FILE:
                    return false;
                default:
                    return super.save(imageUri, imageStream, listener);
            }
        }

        @Override
        public void clear() {
            // Adds only a debug log of the cache directory after the base clear.
            super.clear();
            Log.d("MyLruDiskCache", "clear() getDirectory():" + getDirectory());
        }
    }

    /**
     * Holder class: INSTANCE is created on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class Instance {
        public static final MyImageLoader INSTANCE = new MyImageLoader();
    }
}

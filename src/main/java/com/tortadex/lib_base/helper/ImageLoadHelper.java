/*
 * Holds shared image-loading settings: four display-option sets for album, photo, video and
 * portrait images, and two loader strategies that make thumbnails for local videos and for network
 * images. Both strategies check a disk cache file first and decode it when present. Otherwise they
 * build the bitmap and write it to that file on a background pool, so only the first request for a
 * given source and size pays for decoding or downloading. One instance is created from the
 * application context on the first getInstance call.
 */
package com.tortadex.lib_base.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.bitmap.BitmapUtil;
import com.pelnemex.common.storage.FileUtil;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.frame.SimpleImageLoader;
import com.tortadex.lib_base.util.StorageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.melvovan.lib_base.R;

import java.io.File;

public class ImageLoadHelper {
    private DisplayImageOptions mAlbumOptions, mPhotoOptions, mVideoOptions, mPortraitOptions;
    private SimpleImageLoader.IImageStrategy mVideoStrategy, mNetImageStrategy;
    private Context mContext;

    private ImageLoadHelper(Context context) {
        mContext = context;

        mVideoStrategy = new SimpleImageLoader.IImageStrategy() {
            @Override
            public Bitmap loadBitmap(String url, int width, int height) {
                // The cache file name is derived from the video path plus the requested width and
                // height, so the same video at another size gets its own thumbnail file.
                String path = FileUtil.createCacheFullPathByPath(url, width, height, StorageUtil.CACHE_DIR, true);
                Bitmap bitmap;
                File thumbFile = new File(path);
                if (!thumbFile.exists()) {
                    bitmap = BitmapUtil.createVideoThumbnail(url, width, height);
                    if (bitmap != null) {
                        // Saves at quality 100. The bitmap is returned right away while the write
                        // runs on another thread.
                        saveBitmapAsync(bitmap, path, 100);
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(path, null);
                }

                return bitmap;
            }
        };


        // The four option sets differ only in the placeholder shown while loading, for an empty
        // URI and on failure. All of them cache in memory and on disk, honour EXIF orientation,
        // decode with an integer sample factor and use RGB_565, which stores two bytes per pixel
        // and no alpha.
        mAlbumOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.album_df)
                .showImageForEmptyUri(R.mipmap.album_df)
                .showImageOnFail(R.mipmap.album_df)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mPhotoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.photo_df)
                .showImageForEmptyUri(R.mipmap.photo_df)
                .showImageOnFail(R.mipmap.photo_df)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mVideoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.video_df)
                .showImageForEmptyUri(R.mipmap.video_df)
                .showImageOnFail(R.mipmap.video_df)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mPortraitOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.user_portrait_df)
                .showImageForEmptyUri(R.mipmap.user_portrait_df)
                .showImageOnFail(R.mipmap.user_portrait_df)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mNetImageStrategy = new SimpleImageLoader.IImageStrategy() {
            @Override
            public Bitmap loadBitmap(String url, int width, int height) {
                Log.d("NetImageStrategy", url + ", size=" + width + "x" + height);
                // Keys the cache by the URL's hash code rather than the URL text, so two URLs with
                // the same hash share one cache file.
                String path = FileUtil.createCacheFullPathByPath(String.valueOf(url.hashCode()), width, height, StorageUtil.CACHE_DIR, true);
                Bitmap bitmap;

                File thumbFile = new File(path);
                if (!thumbFile.exists()) {
                    // The download always asks for 160x160 whatever size was requested, while the
                    // cache file name still carries the requested width and height.
                    bitmap = BitmapUtil.getBitmapFromNet(url, 160, 160);
                    if (bitmap != null) {
                        saveBitmapAsync(bitmap, path, 100);
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(path, null);
                }

                return bitmap;
            }
        };


    }


    /**
     * Holder class: INSTANCE is built on first access, so the context GlobalApplication provides
     * at that moment is the one kept for the process.
     */
    public static class Instance {
        public final static ImageLoadHelper INSTANCE = new ImageLoadHelper(GlobalApplication.getContext());
    }

    public static ImageLoadHelper getInstance() {
        return Instance.INSTANCE;
    }

    public SimpleImageLoader.IImageStrategy getVideoImageStrategy() {
        return mVideoStrategy;
    }

    /**
     * Runs the save on the short thread pool. If the bitmap has been recycled by the time the task
     * runs, the write is skipped instead of reading freed pixels.
     */
    private void saveBitmapAsync(final Bitmap saveBitmap, final String savePath, final int quality) {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                if (saveBitmap == null || saveBitmap.isRecycled()) {
                    return;
                }
                BitmapUtil.saveBitmap(saveBitmap, savePath, quality);
            }
        });
    }

    public DisplayImageOptions getAlbumOptions(){
        return mAlbumOptions;
    }

    public DisplayImageOptions getPhotoOptions(){
        return mPhotoOptions;
    }

    public SimpleImageLoader.IImageStrategy getNetImageStrategy(){
        return mNetImageStrategy;
    }

    public DisplayImageOptions getVideoOptions(){
        return mVideoOptions;
    }

    public DisplayImageOptions getPortraitOptions(){
        return mPortraitOptions;
    }
}

package com.tortadex.module_edit.page.new_album.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.bitmap.BitmapUtil;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.util.StorageUtil;

import java.io.File;

/**
 * Holder-class singleton: the instance is built with the application context on the first
 * getInstance call.
 */
public class VideoFrameHelper {
    private Context mContext;
    public static class Instance {
        public static final VideoFrameHelper INSTANCE = new VideoFrameHelper(GlobalApplication.getContext());
    }

    public static VideoFrameHelper getInstance() {
        return Instance.INSTANCE;
    }

    private VideoFrameHelper(Context context) {
        mContext = context;
    }

    /**
     * Saves the first frame as a PNG in the cache directory on a pool thread. onComplete runs on
     * that worker thread, so callers must switch threads before touching views. onException is
     * called on that thread when the frame cannot be extracted or written.
     */
    public void saveVideoFirstFrame(final String strUri, final Callback callback) {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                String name = "tortadex_chache_" + System.currentTimeMillis()  + ".png";
                String mImagePath = StorageUtil.CACHE_DIR + File.separator + name;
                Bitmap bitmap = BitmapUtil.getVideoThumbByPath(strUri, false);
                if (bitmap == null) {
                    callback.onException(new Exception("Could not extract first frame: " + strUri));
                    return;
                }
                //保存文件
                BitmapUtil.saveBitmap(bitmap, mImagePath, 100);
                // The bitmap is recycled once written, so it must not be touched after this point.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                File imageFile = new File(mImagePath);
                if (!imageFile.isFile() || imageFile.length() == 0) {
                    callback.onException(new Exception("Could not save first frame: " + mImagePath));
                    return;
                }
                callback.onComplete(mImagePath);
            }
        });
    }


    public interface Callback {
        void onComplete(String path);
        void onException(Exception e);
    }
}

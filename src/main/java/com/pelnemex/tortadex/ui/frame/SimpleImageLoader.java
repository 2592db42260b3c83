/*
 * Keeps one shared image loader that takes queued tasks on a background HandlerThread and runs
 * them on a fixed thread pool, with a semaphore sized to the pool. When the loader thread's
 * handler gets a message, it removes one task from the queue and hands it to the pool, then blocks
 * on the semaphore. Each finished task gives its permit back. Finished results reach the main
 * thread as LoadResult objects; the bitmap is set only if the ImageView's tag still matches the
 * key, and the optional listener is then called.
 */
package com.pelnemex.tortadex.ui.frame;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class SimpleImageLoader {

    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * half-built instance.
     */
    private static volatile SimpleImageLoader instance;
    private HandlerThread loaderThread;//图片加载子线程
    private ExecutorService executor; //线程池
    private LinkedList<Runnable> taskQueue; //任务双向队列
    private Type loadType = Type.LIFO; //队列获取任务时按栈的轮询-后进先出；队列获取任务时按队列的轮询-先进先出
    private volatile Semaphore semaphore; //信号量

    public interface LoaderMarker {
    }

    public interface OnImageLoadListener {
        void onImageLoaded(String key, View view, Bitmap bitmap);
    }

    public enum Type {
        FIFO, LIFO;
    }

    /**
     * Bundles what a finished load hands to mainHandler through Message.obj.
     */
    private class LoadResult {
        String key;
        ImageView imageView;
        Bitmap bitmap;
        OnImageLoadListener listener;
    }

    @Override
    protected void finalize() throws Throwable {
        // Quits the loader thread's looper when this object is finalized; the null check covers a
        // thread that was never created.
        if (loaderThread != null) {
            loaderThread.quit();
        }
        super.finalize();
    }

    private SimpleImageLoader(int threadCount, Type type) {
        init(threadCount, type);
    }

    /**
     * Only the first call builds the loader, so the threadCount and type of later calls are
     * ignored.
     */
    public static SimpleImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            synchronized (SimpleImageLoader.class) {
                if (instance == null) {
                    instance = new SimpleImageLoader(threadCount, type);
                }
            }
        }
        return instance;
    }

    private void init(int threadCount, Type type) {
        // The thread must be started before getLooper, since the Handler below is bound to that
        // looper.
        loaderThread = new HandlerThread("ImageLoader");
        loaderThread.start();
        Handler handler = new Handler(loaderThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                final Runnable r = takeTask();
                // An empty queue gives null, and the message is then dropped without taking a
                // permit.
                if (r != null) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                r.run();
                            } finally {
                                // Released in finally so that a task that throws still frees its
                                // permit and the loader thread is not left blocked.
                                semaphore.release();
                            }
                        }
                    });
                    try {
                        // Acquiring after submitting caps the work in flight: with threadCount 3,
                        // the handler thread blocks on the fourth message until a running task
                        // releases a permit. An interrupt is swallowed and handling goes on.
                        semaphore.acquire();
                    } catch (InterruptedException e) {
                    }
                }
            }
        };
        {
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            int cacheSize = maxMemory / 16;

            androidx.collection.LruCache<String, Bitmap> cache = new androidx.collection.LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Counts the bitmap's pixel bytes, so the limit of maxMemory / 16 is in bytes;
                    // a 256 MB heap gives 16 MB.
                    return value.getRowBytes() * value.getHeight();
                }
            };
        }
        //创建线程池
        executor = Executors.newFixedThreadPool(threadCount);
        //创建信号量
        semaphore = new Semaphore(threadCount);
        //创建任务队列
        taskQueue = new LinkedList<>();
        //设置任务队列的获取方式
        loadType = type == null ? Type.LIFO : type;
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LoadResult result = (LoadResult) msg.obj;
            ImageView imageView = result.imageView;
            Bitmap bitmap = result.bitmap;

            // A recycled ImageView may carry a newer key in its tag by now, so a late result must
            // not overwrite it.
            if (result.key.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }

            // The listener is called even when the tag no longer matches.
            if (result.listener != null)
                result.listener.onImageLoaded(result.key, result.imageView, result.bitmap);

        }
    };

    /**
     * Synchronized so that removals are serialized on this object. FIFO takes the oldest task,
     * LIFO the newest, and an empty queue returns null.
     */
    private synchronized Runnable takeTask() {
        if (taskQueue.size() > 0) {
            if (loadType == Type.FIFO) {
                return taskQueue.removeFirst();
            } else if (loadType == Type.LIFO) {
                return taskQueue.removeLast();
            }
        }
        return null;
    }
}

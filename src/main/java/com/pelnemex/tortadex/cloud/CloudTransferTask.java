/*
 * Downloads a list of URLs one after another into the public Movies directory with OkHttp,
 * reporting through CloudTaskListener callbacks posted to the given activity's UI thread. start
 * checks the directory, signals onStart, writes each file with progress updates and then ends with
 * exactly one of onError, onCancel or onResult(count). cancel sets a shared volatile flag and
 * aborts the call in flight. The download loop and the byte copy both check that flag between
 * steps.
 */
package com.pelnemex.tortadex.cloud;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.pelnemex.tortadex.cloud.listener.CloudTaskListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the files of CloudDownloadTasks into the Movies folder, reporting to a
 * CloudTaskListener on the main thread. start() blocks, so it runs on a worker thread; cancel()
 * stops it from any thread.
 */
public class CloudTransferTask {

    /**
     * One client is shared by every instance, so OkHttp's connection pool and threads are reused
     * across downloads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final Activity activity;
    private final CloudTaskListener listener;
    /**
     * Used when start is given a null list; entries that are not CloudDownloadTask are skipped.
     */
    private final List tasks;
    private volatile boolean cancelled;
    /**
     * Holds the call for the file currently downloading, so cancel can abort a blocking read from
     * another thread.
     */
    private volatile Call call;

    public CloudTransferTask(Activity activity, CloudTaskListener listener, List tasks) {
        this.activity = activity;
        this.listener = listener;
        this.tasks = tasks;
    }

    /**
     * Downloads each CloudDownloadTask of the list; with toGallery the saved files are handed to
     * the media scanner so the gallery shows them.
     */
    public void start(List list, boolean toGallery) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // When the folder is missing, mkdirs tries to create it; only an existing directory or a
        // successful mkdirs counts as usable.
        boolean usable = dir != null && (dir.isDirectory() || dir.mkdirs());
        post(() -> listener.onCheck(usable));
        if (!usable) {
            post(listener::onError);
            return;
        }
        post(listener::onStart);
        int count = 0;
        for (Object item : list == null ? tasks : list) {
            if (cancelled) {
                break;
            }
            if (!(item instanceof CloudDownloadTask)) {
                continue;
            }
            String url = ((CloudDownloadTask) item).getUrl();
            File file = new File(dir, fileName(url));
            try {
                // download returns false only when it stopped for a cancel, so a file cut short
                // that way is not counted.
                if (download(url, file)) {
                    count++;
                    if (toGallery) {
                        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
                    }
                }
            } catch (Exception e) {
                // A failed or partly written file is removed. After a cancel the exception is
                // expected from the aborted call, so the loop goes on and breaks on its next pass,
                // leading to onCancel.
                file.delete();
                if (!cancelled) {
                    post(listener::onError);
                    return;
                }
            }
        }
        if (cancelled) {
            post(listener::onCancel);
            return;
        }
        // The count covers completed files only; for example, three items where the second fails
        // end with onError, and onResult is never called.
        final int result = count;
        post(() -> listener.onResult(result));
    }

    public void cancel() {
        cancelled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    private boolean download(String url, File file) throws Exception {
        Request request = new Request.Builder().url(url).build();
        call = client.newCall(request);
        // try-with-resources closes the response on every path, including the throw and the early
        // return after a cancel.
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // A non-2xx status or a missing body is thrown and handled in start the same way
                // as a network error.
                throw new Exception("download failed: " + response.code());
            }
            // contentLength is -1 when the server sends no length, and it is passed to onProgress
            // unchanged.
            long total = body.contentLength();
            long current = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked before each write, so a cancel during a long body stops at the next
                    // chunk, removes the partial file and keeps it out of the count.
                    if (cancelled) {
                        file.delete();
                        return false;
                    }
                    out.write(buffer, 0, read);
                    current += read;
                    final long done = current;
                    final long block = read;
                    // done is the running byte total and block is this chunk's size; a 20000-byte
                    // body read in full 8192-byte chunks would report 8192, 16384 and then 20000.
                    post(() -> listener.onProgress(done, total, block));
                }
            }
        }
        return true;
    }

    private static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "video.mp4";
        }
        // The millisecond prefix keeps two downloads with the same last path segment apart, giving
        // names like <millis>_clip.mp4.
        return System.currentTimeMillis() + "_" + name;
    }

    private void post(Runnable runnable) {
        // Without an activity the callback runs directly on the thread that called start.
        if (activity != null) {
            activity.runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }
}

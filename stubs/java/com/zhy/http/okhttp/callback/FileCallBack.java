// Stand-in for okhttputils (com.zhy:okhttputils, vendor fork), not served by the registry: only the members this project calls.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Writes the response body to destFileDir/destFileName and delivers that file. inProgress is
 * called on the main thread as the bytes arrive (progress 0..1, total = content length).
 */
public abstract class FileCallBack extends Callback<File> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void inProgress(float progress, long total, int id) {
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty response body");
        }
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create directory " + dir);
        }
        File file = new File(dir, destFileName);
        final long total = body.contentLength();
        byte[] buf = new byte[8192];
        long sum = 0;
        long lastStep = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                // Report at each whole percent (or every 256 KB when the length is unknown).
                long step = total > 0 ? sum * 100 / total : sum >> 18;
                if (step != lastStep) {
                    lastStep = step;
                    final float progress = total > 0 ? sum * 1.0f / total : 0f;
                    MAIN.post(() -> inProgress(progress, total, id));
                }
            }
            out.flush();
        }
        return file;
    }
}

/*
 * Each line goes to logcat when isDebug is set. When isSave is set and a path is given, the line
 * is also stamped with a millisecond time and a one-letter level and then appended to the file at
 * logPath. The stamp is taken on the calling thread, so it records when log was called. The file
 * write is queued on a single-thread executor, which keeps lines in call order and keeps file IO
 * off the caller.
 */
package com.pelnemex.common.logger;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A {@link LogTool} that prints to logcat when debug is on and appends every line to the log
 * file when saving is on. File writes run in order on one background thread.
 */
public class SaveLogTool implements LogTool {

    private final String logPath;
    private final boolean isDebug;
    private final boolean isSave;
    /**
     * The class has no shutdown call, so this worker thread lives as long as the instance.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public SaveLogTool(String logPath, boolean isDebug, boolean isSave) {
        this.logPath = logPath;
        this.isDebug = isDebug;
        this.isSave = isSave;
    }

    @Override
    public void log(int priority, String tag, String message) {
        if (isDebug) {
            Log.println(priority, tag, message);
        }
        if (isSave && logPath != null) {
            final String stamp;
            // SimpleDateFormat keeps mutable state and log may run on many threads at once, so
            // formatting locks the shared instance.
            synchronized (timeFormat) {
                stamp = timeFormat.format(new Date());
            }
            // Example: an INFO call with tag "App-Net" gives "<stamp> I/App-Net: text" plus a
            // newline.
            final String line = stamp + " " + levelName(priority) + "/" + tag + ": " + message + "\n";
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    append(line);
                }
            });
        }
    }

    private void append(String line) {
        // The file is opened in append mode for each line and closed right after the write, so no
        // line is left waiting in a buffer. Missing parent folders are made first.
        File file = new File(logPath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Writer out = null;
        try {
            out = new FileWriter(file, true);
            out.write(line);
        } catch (IOException e) {
            // A failed write is reported straight to logcat, not through Logger, so it cannot loop
            // back into this tool.
            Log.e("SaveLogTool", "write log failed: " + logPath, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String levelName(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            default:
                // Any priority outside VERBOSE to ERROR, such as Log.ASSERT, is shown as "A".
                return "A";
        }
    }
}

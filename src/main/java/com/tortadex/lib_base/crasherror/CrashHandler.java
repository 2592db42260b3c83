/*
 * Catches uncaught exceptions for the whole process and appends each crash to a log file as a
 * timestamped JSON record. A count and a time kept in shared preferences cap this at five records
 * per 24 hours, measured from the last record. init must run first: it stores the context and file
 * path and installs this singleton, keeping the previous handler. After handleException has
 * written its record, the previous handler takes over, or, if there was none, the process is
 * killed after five seconds.
 */
package com.tortadex.lib_base.crasherror;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.melvovan.client.net.HttpPostLog;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    private static CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * Shared by readExMsg and saveCrashInfo2File; timestamps carry millisecond precision.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss SSS", Locale.getDefault());

    private String mCrashLogSavePath;

    /**
     * Number of records written before the 24-hour pause begins.
     */
    private final int OneDayMaxPostCount = 5;

    private final String SPF_CRASH = "spf_crash";

    private final String KEY_COUNT = "key_count";

    private final String KEY_DATE = "key_date";

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before any crash; until then the context and path are null, and the preference and
     * file steps use both.
     */
    public void init(Context context, String crashLogSavePath) {
        this.mContext = context;
        this.mCrashLogSavePath = crashLogSavePath;

        // The previous handler is saved before it is replaced, so crashes can still be passed on
        // to it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // handleException returns false on every path, so a crash always goes to the saved handler
        // when one exists; the sleep-and-kill branch runs only when there was none.
        if (!handleException(e) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        } else {
            try {
                // An interrupt only cuts the wait short; the kill still follows.
                Thread.sleep(5000);
            } catch (InterruptedException e1) {
            }
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    private boolean handleException(Throwable e) {
        if (e == null) {
            return false;
        }

        try {
            long lastCrashTime = readLastPostTime();
            int postCount = readPostCount();

            long currentTime = System.currentTimeMillis();

            Log.e(TAG, "postCount: " + postCount + ", lastCrashTime: " + lastCrashTime);
            // Example: count 5, last record at 10:00. A crash at 09:00 the next day is 23 hours
            // later and is not logged; one at 11:00 the next day resets the count, and the save
            // below stores 0 + 1 = 1.
            if (postCount >= OneDayMaxPostCount) {
                if (currentTime - lastCrashTime < 24 * 60 * 60 * 1000) {
                    return false;
                } else {
                    savePostCount(1);
                    postCount = 0;
                }
            }

            final String errorInfo = readExMsg(e);
            // The third argument true opens the file in append mode, so earlier records are kept.
            saveCrashInfo2File(errorInfo, mCrashLogSavePath, true);
            savePostCount(postCount + 1);
            // The stored time is that of the latest record, so the 24-hour pause counts from the
            // fifth record, not the first.
            saveLastPostTime(currentTime);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return false;
    }

    private void sendMsgToService(final String msg) {
        if (msg == null) {
            return;
        }
        if (isWifiConnect(mContext)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpPostLog.postMsg("crashlog@reports.example", msg, true);
                }
            }).start();
        }
    }

    public static boolean isConnectNet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Looks only at the Wi-Fi network type; false when the device reports no such network.
     */
    public static boolean isWifiConnect(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetInfo = connectivity
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetInfo == null) {
            return false;
        } else {
            return wifiNetInfo.isConnected();
        }
    }

    /**
     * The record holds the stack trace of e, then each cause's trace in turn, brand, model and OS
     * release, the current time and the log path; errorType is left unset.
     */
    private String readExMsg(Throwable e) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = stringWriter.toString();

        StringBuilder buffer = new StringBuilder();
        buffer.append("Brand ").append(Build.BRAND);
        buffer.append(",Model ").append(Build.MODEL);
        buffer.append(",SDKVersion ").append(Build.VERSION.RELEASE );

        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorInfo(result);
        errorInfo.setErrorPhone(buffer.toString());
        errorInfo.setErrorTime(format.format(new Date()));
        errorInfo.setErrorSavePath(mCrashLogSavePath);
        return ErrorInfo.errorToJson(errorInfo);
    }

    /**
     * Writes the time, " -->", the message and a blank line; with flag false the file is
     * overwritten. Write errors are logged and not rethrown.
     */
    public void saveCrashInfo2File(String errorMsg, String saveFilePath, boolean flag) {

        StringBuilder sb = new StringBuilder();
        sb.append(format.format(new Date())).append(" -->").append(errorMsg).append("\r\n\n");

        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(saveFilePath, flag);
            fileWriter.write(sb.toString());
            fileWriter.flush();
        } catch (IOException e) {
            Log.e(TAG, "saveCrashInfo2File failed", e);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    Log.e(TAG, "close failed", e);
                }
            }
        }

    }

    /**
     * Count and time live in the "spf_crash" preferences file; a failed read returns 0, which lets
     * logging go ahead.
     */
    private int readPostCount() {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(SPF_CRASH, Context.MODE_PRIVATE);
            return preferences.getInt(KEY_COUNT, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void savePostCount(int count) {
        try {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(SPF_CRASH, Context.MODE_PRIVATE).edit();
            editor.putInt(KEY_COUNT, count);
            // commit writes synchronously, so the value is stored before the process is killed.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long readLastPostTime() {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(SPF_CRASH, Context.MODE_PRIVATE);
            return preferences.getLong(KEY_DATE, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void saveLastPostTime(long date) {
        try {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(SPF_CRASH, Context.MODE_PRIVATE).edit();
            editor.putLong(KEY_DATE, date);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Installs itself as the process-wide uncaught exception handler and, when
 * DeviceUtil.isDevKeySignature accepts the context, turns a crash into a JSON report of stack
 * traces plus device and build details. The report is appended to a local log file and, if a
 * network is active, posted on a background thread. A SharedPreferences counter and timestamp cap
 * sending at five reports, after which reports stop until 24 hours have passed. init must run
 * first so the context, log path and previous handler are set; setAppType and setBuildDate feed
 * fields into the device JSON. After handling, the thread sleeps five seconds and kills the
 * process.
 */
package com.pelnemex.common.business.crasherror;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.pelnemex.common.DeviceUtil;
import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.common.function.DeviceInfoUtil;
import com.melvovan.client.net.HttpPostLog;
import com.tortadex.lib_base.crasherror.ErrorInfo;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

// <editor-fold defaultstate="collapsed" desc="类注释">

/**
 * 异常捕获类,当一个线程随应用店中的未处理异常而终结时，所调用的处理程序的接口。<br>
 * 处理后处理流程:<br>
 * 1.是否允许发送<br>
 * 2.获取崩溃log信息<br>
 * 3.将崩溃的json信息保存程文件<br>
 * 4.将崩溃的信息发送到服务器<br>
 * 5.将发送标志保存到sp,记录发送时间，发送次数<br>
 */
// </editor-fold>

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    /**
     * Created eagerly at class load; the private constructor keeps this the only instance.
     */
    private static CrashHandler INSTANCE = new CrashHandler();
    private String mCrashLogSavePath;
    private Context mContext;
    /**
     * Number of reports that may be sent before further crashes are dropped until 24 hours have
     * passed since the latest post.
     */
    private final int OneDayMaxPostCount = 5;

    private final String SPF_CRASH = "spf_crash";
    private final String KEY_COUNT = "key_count";
    private final String KEY_DATE = "key_date";
    /**
     * Shared timestamp pattern (year/month/day, 24-hour time, milliseconds) used both for the
     * report's error time and for the prefix of each log file entry.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss SSS", Locale.getDefault());
    /**
     * Handler that was installed before init, kept so a crash that handleException declines can
     * still be passed on.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private String mBuildDate = "";
    private String mChannelName = "";


    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String crashLogPath) {
        mContext = context;
        mCrashLogSavePath = crashLogPath;
        // Reading the previous handler before replacing it is what lets uncaughtException delegate
        // to it; in the other order this instance would be stored instead.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void setAppType(String channelName) {
        mChannelName = channelName;
    }

    public void setBuildDate(String buildDate) {
        mBuildDate = buildDate;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // Only a context that passes the signature check gets logging and reporting; otherwise the
        // crash is swallowed and the process is killed after the same delay.
        if (DeviceUtil.isDevKeySignature(mContext)) {
            // handleException returns false only for a null throwable, so only then does the
            // previous handler see the crash.
            if (!handleException(ex)) {
                mDefaultHandler.uncaughtException(thread, ex);
            } else {
                // The five-second pause gives the upload thread started by sendMsgToService time
                // to run before killProcess and System.exit end the process; an interrupt just
                // cuts the pause short.
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        } else {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * Applies the send cap, then writes and posts the report and records the post; any exception
     * inside is printed and still counts as handled, so the caller goes on to kill the process.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        try {
            long lastCrashTime = readLastPostTime();
            int postCount = readPostCount();
            long currentTime = System.currentTimeMillis();
            Log.e(TAG, "postCount: " + postCount + ", lastCrashTime: " + lastCrashTime);
            // Below the cap nothing extra happens and the report proceeds. Example: with a stored
            // count of 5 and the last post 3 hours ago the crash is dropped; with the last post 25
            // hours ago the count is reset to 1, and after this post 2 is stored.
            if (postCount < OneDayMaxPostCount) {

            } else if (currentTime - lastCrashTime < 24 * 60 * 60 * 1000) {
                // 今天已经发送了五次
                return true;
            } else {
                // 超过24小时，重新统计
                postCount = 1;
                savePostCount(postCount);
            }

            String msg = readExMsg(ex);
            saveCrashInfo2File(msg, mCrashLogSavePath, true);
            sendMsgToService(msg);

            // Time and count are saved whether or not the network was up, so a crash while offline
            // still uses a slot; the time always marks the latest post, so the 24-hour wait is
            // measured from it.
            saveLastPostTime(currentTime);
            savePostCount(postCount + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 发送消息给服务器
     *
     * @param msg
     */
    private void sendMsgToService(final String msg) {
        // Returns without posting when msg is null; the upload runs on its own thread so the
        // crashing thread does not wait on network I/O.
        if (msg == null) {
            return;
        }
        if (isConnectNet(mContext)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpPostLog.postMsg("crash-report@mail.example", msg, true);
                }
            }).start();
        }
    }

    /**
     * 当前是否联网
     *
     * @param context
     * @return
     */
    public static boolean isConnectNet(Context context) {
        // Any failure while querying, including a null context or a missing service, yields false.
        boolean isConnect = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                isConnect = true;
            }
        } catch (Exception e) {

        }
        return isConnect;
    }

    /**
     * Checks only the Wi-Fi network entry; a null entry or any exception gives false.
     */
    public static boolean isWifiConnect(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo == null) {
                return false;
            }
            return networkInfo.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 打印异常信息
     *
     * @param ex
     * @return
     */
    private String readExMsg(Throwable ex) {

        // Writes the top-level trace and then each cause's trace in turn into one string, then
        // wraps it with device info, the current time and the log path into ErrorInfo JSON.
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();

        String deviceInfo = getDeviceInfo(mContext);
        String errorInfo = writer.toString();
        ErrorInfo errorData = new ErrorInfo();
        errorData.setErrorPhone(deviceInfo);
        errorData.setErrorInfo(errorInfo);

        String date = format.format(new Date());
        errorData.setErrorTime(date);
        errorData.setErrorSavePath(mCrashLogSavePath);

        return ErrorInfo.errorToJson(errorData);
    }

    /**
     * 获取信息
     *
     * @param context
     * @return
     */
    public String getDeviceInfo(Context context) {
        // All puts share one try, so a failure stops adding later keys but the fields added so far
        // are still returned as JSON text.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_version", DeviceInfoUtil.getVersionName(context));
            jsonObject.put("app_build", mBuildDate);
            jsonObject.put("app_type", mChannelName);
            jsonObject.put("os_version", Build.VERSION.RELEASE);
            jsonObject.put("os_lang", LocalEnvUtil.getLocalLanguageCountry());
            jsonObject.put("device_brand", Build.BRAND);
            jsonObject.put("device_model", Build.MODEL);
        } catch (Exception e) {
        }

        return jsonObject.toString();
    }

    /**
     * 保存打印的异常信息到文件
     *
     * @param info 打印的异常信息
     */
    public void saveCrashInfo2File(String info, String logSavePath, boolean append) {

        // Each entry is the timestamp, " -->", the report, then CRLF and an extra newline, so
        // entries are separated by a gap line.
        StringBuilder sb = new StringBuilder();
        String dateString = format.format(new Date());
        sb.append(dateString)
                .append(" -->")
                .append(info)
                .append("\r\n")
                .append("\n");

        FileWriter writer = null;

        try {
            // append true appends to the file; false overwrites it.
            writer = new FileWriter(logSavePath, append);
            writer.write(sb.toString());
            writer.flush();
        } catch (IOException e) {
            // A failed write is only logged; the caller still posts the report afterwards.
            info = e.getMessage();
            Log.e(TAG, "saveCrashInfo2File: " + info, e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * 获取今天已经发送的次数
     *
     * @return
     */
    private int readPostCount() {
        // Missing preferences or any error read as 0, which lets sending proceed.
        try {
            SharedPreferences sp = mContext.getSharedPreferences(SPF_CRASH, Context.MODE_PRIVATE);
            return sp.getInt(KEY_COUNT, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 保存今天已经发送的次数
     *
     * @param postCount
     */
    private void savePostCount(int postCount) {
        try {
            SharedPreferences sp = mContext.getSharedPreferences(SPF_CRASH, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(KEY_COUNT, postCount);
            // commit writes synchronously, so the count is stored before the process is killed
            // shortly after.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the epoch-millisecond time of the latest post, or 0 if none is stored, which makes
     * any 24-hour comparison pass.
     */
    private long readLastPostTime() {
        try {
            SharedPreferences sp = mContext.getSharedPreferences(SPF_CRASH, Context.MODE_PRIVATE);
            return sp.getLong(KEY_DATE, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void saveLastPostTime(long postDate) {
        try {
            SharedPreferences sp = mContext.getSharedPreferences(SPF_CRASH, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(KEY_DATE, postDate);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

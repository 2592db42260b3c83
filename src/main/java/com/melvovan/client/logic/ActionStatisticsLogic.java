/*
 * Tracks how long the app runs in each session and reports the previous session's figures.
 * startRunning sets a new start time, reads the start and run time the last session left in
 * SharedPreferences, and posts them on a pool thread when online and isDevKeySignature passes. It
 * then resets the stored pair to the new start and zero. A Timer keeps refreshing the stored run
 * time, and stopAndCache stops it and writes a final value for the next startRunning to find. The
 * start time and timer are static state shared by every caller.
 */
package com.melvovan.client.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnemex.common.DeviceUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.network.NetWorkUtil;
import com.melvovan.client.net.HttpPostStatistics;

import java.util.Timer;
import java.util.TimerTask;

public class ActionStatisticsLogic {

    private static final String TAG = ActionStatisticsLogic.class.getSimpleName();

    private static final String StartTimeTempCache = "StartTimeTempCache";
    private static final String RunTimeTempCache = "RunTimeTempCache";

    /**
     * Wall-clock millis of the current session's start, zero until startRunning first runs; it is
     * the base for getCurrRunTime and the fallback start in getLastRunTime.
     */
    private static long mNewStartTime;

    private static Timer mTimer;


    public synchronized static void startRunning(final Context context) {

        mNewStartTime = System.currentTimeMillis();
        // Must be read before resetLastRunTime below overwrites the stored pair, or the previous
        // session's figures would be lost; the array is captured for the background task.
        final long[] cacheTime = getLastRunTime(context);
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                if (!NetWorkUtil.isConnectNet(context)) {
                    return;
                }
                if (DeviceUtil.isDevKeySignature(context)) {
                    HttpPostStatistics.postRuntimeData(cacheTime);
                }
            }
        });
        resetLastRunTime(context, mNewStartTime);

        // Cancelling an earlier timer keeps a repeated startRunning from leaving two timers
        // writing run times.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        // First save after 5 s, then every 10 s, so a process that dies unexpectedly loses at most
        // about 10 s of run time.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                saveCacheRunTime(context, getCurrRunTime());
            }
        }, 5000, 10000);
    }

    public synchronized static void stopAndCache(final Context context){
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        saveCacheRunTime(context, getCurrRunTime());
    }

    /**
     * Example: started at 1,000,000 ms and now 1,045,000 ms gives 45,000; a clock set back gives a
     * negative difference, clamped to 0.
     */
    public static long getCurrRunTime() {
        long time = System.currentTimeMillis() - mNewStartTime;
        if (time > 0) {
            return time;
        } else {
            return 0;
        }
    }


    public static long[] getLastRunTime(Context context) {
        long time = getCacheStartTime(context);
        long runtime = getCacheRunTime(context);

        // Index 0 is the stored start, or the current session's start when none is stored; index 1
        // is the stored run time, or 0.
        return new long[]{
                time > 0 ? time : mNewStartTime, runtime > 0 ? runtime : 0
        };
    }

    private static void resetLastRunTime(Context context, long time) {
        saveCacheStartTime(context, time);
        saveCacheRunTime(context, 0);
    }

    private static void saveCacheStartTime(Context context, long time) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            sp.edit().putLong(StartTimeTempCache, time).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getCacheStartTime(Context context) {
        long time = 0;
        if (context != null) {
            try {
                SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
                time = sp.getLong(StartTimeTempCache, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return time;
    }

    private static void saveCacheRunTime(Context context, long time) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            sp.edit().putLong(RunTimeTempCache, time).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getCacheRunTime(Context context) {
        long time = 0;
        if (context != null) {
            try {
                SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
                time = sp.getLong(RunTimeTempCache, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return time;
    }

}

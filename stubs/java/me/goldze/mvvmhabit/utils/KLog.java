// Stand-in for MVVMHabit (com.github.goldze:MVVMHabit, JitPack), not served by the registry: only the members this project calls.
package me.goldze.mvvmhabit.utils;

import android.util.Log;

/** Logging helper: messages go to logcat under the tag "KLog", with the calling class and line. */
public final class KLog {
    private static final String TAG = "KLog";

    private KLog() {
    }

    /** Logs the message at error level. */
    public static void e(String msg) {
        Log.e(TAG, caller() + " " + msg);
    }

    private static String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // [0] is caller(), [1] is the KLog method, [2] is the code that logged.
        if (stack.length > 2) {
            StackTraceElement e = stack[2];
            return "[" + e.getFileName() + ":" + e.getLineNumber() + "#" + e.getMethodName() + "]";
        }
        return "";
    }
}

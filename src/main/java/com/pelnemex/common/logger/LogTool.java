package com.pelnemex.common.logger;

/**
 * Where {@link Logger} sends each line. Priority is one of the android.util.Log levels.
 */
public interface LogTool {

    void log(int priority, String tag, String message);
}

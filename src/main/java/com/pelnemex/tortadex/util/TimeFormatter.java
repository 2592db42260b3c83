package com.pelnemex.tortadex.util;

import java.util.Locale;

/**
 * Formats play times for the video and music editors.
 */
public class TimeFormatter {

    /**
     * Milliseconds as "mm:ss" (minutes keep counting past 59, so 3725000 gives "62:05").
     */
    public static String format(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}

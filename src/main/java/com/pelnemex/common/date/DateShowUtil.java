package com.pelnemex.common.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Date and time texts.
 */
public final class DateShowUtil {

    private DateShowUtil() {
    }

    /** Today's local date, e.g. "2024-05-31". */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** A time stamp in ms as local "yyyy-MM-dd HH:mm:ss". */
    public static String formatMillisecond(long millisecond) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millisecond));
    }

    /** A duration in ms as "mm:ss" (minutes go past 59, e.g. 3723000 gives "62:03"). */
    public static String getMinuteSecondFormat(long millisecond) {
        long totalSeconds = millisecond / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Calendar days from date1 to date2 (local time): the same day gives 0, the next day 1,
     * an earlier date2 a negative number.
     */
    public static int differentDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 == year2) {
            return day2 - day1;
        }
        int sign = year1 < year2 ? 1 : -1;
        int from = Math.min(year1, year2);
        int to = Math.max(year1, year2);
        int days = 0;
        GregorianCalendar c = new GregorianCalendar();
        for (int year = from; year < to; year++) {
            days += c.isLeapYear(year) ? 366 : 365;
        }
        if (sign > 0) {
            return days - day1 + day2;
        }
        return -(days - day2 + day1);
    }
}

package com.dalradex.egsapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Days in the local time zone.
 */
public class CalenderUtil {

    /**
     * 00:00:00.000 of the local day that holds the time.
     */
    public static long getDayStartMs(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getDayStartMs(Date date) {
        return getDayStartMs(date.getTime());
    }

    /**
     * 23:59:59.999 of the local day that holds the time.
     */
    public static long getDayEndMs(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDayStartMs(time));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    public static long getDayEndMs(Date date) {
        return getDayEndMs(date.getTime());
    }

    /**
     * Whether the time ("yyyy-MM-dd HH:mm:ss") lies more than the given minutes before now. A
     * time that cannot be read counts as long before.
     */
    public static boolean isLongBeforeCurrent(String time, int minutes) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
            return System.currentTimeMillis() - date.getTime() > minutes * 60000L;
        } catch (ParseException | NullPointerException e) {
            return true;
        }
    }
}

/*
 * Converts between formatted date strings and Unix timestamps in seconds using SimpleDateFormat
 * with the default time zone.
 */
package com.dalradex.egsapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * Returns 0 when the string does not match the format; seconds beyond Integer.MAX_VALUE wrap
     * in the int cast.
     */
    public static int DateToInt(String s, String format) {
        int dateInt = 0;
        try {
            SimpleDateFormat sf = new SimpleDateFormat(format);
            Date date = sf.parse(s);
            // seconds since the epoch
            dateInt = (int) (date.getTime() / 1000L);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateInt;
    }

    public static String TimeStampDate(String time, String formate) {
        // time is seconds as a decimal string, multiplied by 1000 for Date; a non-numeric string
        // throws NumberFormatException.
        return new SimpleDateFormat(formate).format(new Date(Long.parseLong(time) * 1000));
    }

    public static int getDateInt() {
        String time = new Date().getTime() + "";
        // Keeps the first 10 digits of the millisecond timestamp, which equal the seconds while it
        // has 13 digits: 1700000000123 gives 1700000000.
        return Integer.parseInt(time.substring(0, 10));
    }
}

/*
 * Stand-in for the xbase library's StringFormatUtil (the library is not served by any registry).
 */
package me.xujichang.xbase.baseutils.strings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringFormatUtil {
    /**
     * Formats a time in milliseconds with the given SimpleDateFormat pattern in the local time
     * zone. A negative time is no time at all and gives null.
     */
    public static String formatTime(long time, String pattern) {
        if (time < 0) {
            return null;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}

/*
 * Formats millisecond timestamps as text, and parses text back, using the yyyy-MM-dd HH:mm:ss
 * pattern.
 */
package com.dalradex.egsapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.xujichang.xbase.baseutils.strings.StringFormatUtil;

public class FormatUtil extends StringFormatUtil {
    /**
     * 格式化时间
     *
     * @param time 时间
     * @return 不同过时区转换的时间
     */
    public static String formatTimeWithNoZone(long time) {
        // Calls the inherited formatTime rather than the overload below, so the zero check there
        // does not apply on this path.
        return formatTime(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 格式化时间
     *
     * @param time   时间
     * @param format 格式
     * @return 不同过时区转换的时间
     */
    public static String formatTimeWithNoZone(long time, String format) {
        // A zero timestamp shows "未知" instead of the 1970 epoch date.
        if (time == 0) {
            return "未知";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(new Date(time));
    }

    public static Date parseDate(String timeStr) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timeStr);
    }
}

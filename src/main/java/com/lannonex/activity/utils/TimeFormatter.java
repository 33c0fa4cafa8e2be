/*
 * Formats a timestamp either as a date with DateFormatter.DATE_FORMAT or as relative text; both
 * forms simply delegate to DateFormatter.
 */
package com.lannonex.activity.utils;

import com.lannonex.util.DateFormatter;

/**
 * 时间显示：日期（yyyy-MM-dd）与相对时间（刚刚、几分钟前……），交给旧版的 {@link DateFormatter}。
 */
public class TimeFormatter {

    public static String format(long time) {
        return DateFormatter.formatTime(time, DateFormatter.DATE_FORMAT);
    }

    public static String formatTime(long time) {
        return DateFormatter.formatRelativeTime(time);
    }
}

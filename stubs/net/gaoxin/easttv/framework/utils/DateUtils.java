/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.utils.DateUtils): dates as "yyyy-MM-dd"
 * text, days between dates, and times formatted by pattern (the app's DateTimeUtils calls are these).
 * Text that is no date throws IllegalArgumentException.
 */
package net.gaoxin.easttv.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private DateUtils() {
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(date);
    }

    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a date: " + text, e);
        }
    }

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String format(long millis, String pattern) {
        return formatTime(millis, pattern);
    }

    public static long toLong(Date date) {
        return date.getTime();
    }

    /** Whole days from the first "yyyy-MM-dd" date to the second (negative when the second is earlier). */
    public static long daysBetween(String from, String to) {
        return daysBetween(parseDate(from, DATE_PATTERN), parseDate(to, DATE_PATTERN));
    }

    /** Whole days from the "yyyy-MM-dd" date to the day of the given time. */
    public static long compareDate(String from, long toMillis) {
        return daysBetween(parseDate(from, DATE_PATTERN), parseDate(formatTime(toMillis, DATE_PATTERN), DATE_PATTERN));
    }

    public static String getCurrentDate() {
        return formatDate(new Date());
    }

    /** The day of the month of a "yyyy-MM-dd" date, two digits. */
    public static String getDay(String date) {
        return formatTime(parseDate(date, DATE_PATTERN).getTime(), "dd");
    }

    /** The week day of a "yyyy-MM-dd" date, as 星期一 ... 星期日. */
    public static String getWeek(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDate(date, DATE_PATTERN));
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static long daysBetween(Date from, Date to) {
        // Both are local midnights; rounding absorbs a daylight-saving hour.
        return Math.round((to.getTime() - from.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
    }
}

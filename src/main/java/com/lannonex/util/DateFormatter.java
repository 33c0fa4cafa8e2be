/*
 * Turns epoch-millisecond timestamps into display strings and parses strings back into dates,
 * using either fixed patterns or patterns the caller passes in. formatRelativeTime compares a time
 * against three boundaries: the start of the current year, the start of yesterday and the start of
 * today. It recomputes them from the default calendar on every call and uses them to decide how
 * much of the date to show. formatTimeWithin uses the time's age to choose between that relative
 * form and the pattern-based formatTime. Several methods share one SimpleDateFormat and replace
 * its pattern on every call, so each of them sets the pattern before formatting or parsing.
 */
package com.lannonex.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@SuppressLint("SimpleDateFormat") public class DateFormatter {
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	public static final String TIME_FORMAT = "HH:mm";
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
	public static final String MONTH_DAY_TIME_FORMAT = "MM月dd日 HH:mm";
	public static final String MONTH_DAY_FORMAT = "MM月dd日";
	/**
	 * A year is counted here as 365 days and a month as 30 days.
	 */
	private static final int SECONDS_PER_YEAR = 60 * 60 * 24 * 365;
	private static final int SECONDS_PER_MONTH = 60 * 60 * 24 * 30;
	private static final int SECONDS_PER_DAY = 60 * 60 * 24;
	private static final int SECONDS_PER_HOUR = 60 * 60;
	private static final int SECONDS_PER_MINUTE = 60;

	/**
	 * Its pattern is overwritten by formatTime, formatNow, parseDate and formatDateTime, so a
	 * result only depends on the pattern applied earlier in that same call.
	 */
	private static SimpleDateFormat sharedFormat = new SimpleDateFormat();

	/**
	 * Fixed-pattern formatters used by formatRelativeTime, which never changes their patterns.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
	static SimpleDateFormat timeFormat = new SimpleDateFormat(TIME_FORMAT);
	static SimpleDateFormat monthDayFormat = new SimpleDateFormat(MONTH_DAY_FORMAT);
	static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(DATE_TIME_FORMAT);

	/**
	 * The checks run from the oldest boundary to the newest and the first match wins. A time
	 * earlier this year but before yesterday gets month and day, a time yesterday at 14:30 gets
	 * the prefix plus "14:30", and a time earlier today gets just its hour and minute. Times
	 * before this year, and times later than now, get the full date.
	 */
	public static String formatRelativeTime(long time) {
		String result = null;
		long now = System.currentTimeMillis();
		long yesterday0s = getYesterdayStartMillis();
		long today0s = getTodayStartMillis();
		long yearbegin0m = getYearStartMillis();
		// Each difference is in seconds, and a positive value means the time lies before that
		// boundary. Integer division truncates toward zero, so a time 500 ms before a boundary
		// gives 0 and falls through to the next branch.
		long todayDiff = (today0s - time) / 1000;
		long yesterdayDiff = (yesterday0s - time) / 1000;
		long yearDiff = (yearbegin0m - time) / 1000;
		if (yearDiff > 0) {
			result = dateFormat.format(time);
		} else if (yesterdayDiff > 0) {
			result = monthDayFormat.format(time);
		} else if (todayDiff > 0) {
			// Reached only for times from yesterday's midnight up to today's midnight.
			result = "昨天 " + timeFormat.format(time);
		} else if (now > time) {
			result = timeFormat.format(time);
		} else {
			// Times at or after the current instant reach this branch and get the full date, not a
			// clock time.
			result = dateFormat.format(time);
		}
		return result;
	}

	static long getTodayStartMillis() {
		Calendar today = Calendar.getInstance();
		// Midnight of the current day, built from year, month and day fields in the default time
		// zone.
		return new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0).getTimeInMillis();
	}

	static long getYesterdayStartMillis() {
		Calendar today = Calendar.getInstance();
		// On the first of a month the day becomes 0. The lenient calendar rolls this back to the
		// last day of the previous month, so the boundary is still the previous day's midnight.
		return new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH) - 1, 0, 0, 0).getTimeInMillis();
	}

	static long getYearStartMillis() {
		Calendar today = Calendar.getInstance();
		// Month 0 is January in Calendar numbering.
		return new GregorianCalendar(today.get(Calendar.YEAR), 0, 1, 0, 0, 0).getTimeInMillis();
	}

	/**
	 * A blank or null pattern picks a form by year: month-day-time for a timestamp in the current
	 * year, full date-time for any other year.
	 */
	public static String formatTime(long time, String pattern) {
		if (pattern != null && !pattern.trim().equals("")) {
			sharedFormat.applyPattern(pattern);
		} else {
			sharedFormat.applyPattern(DATE_FORMAT);
			int nyear = Calendar.getInstance().get(Calendar.YEAR);
			// Reads the timestamp's year back as the first four characters of the yyyy-MM-dd
			// output.
			int oyear = Integer.valueOf(sharedFormat.format(new Date(time)).substring(0, 4));
			if (nyear == oyear) {
				sharedFormat.applyPattern(MONTH_DAY_TIME_FORMAT);
			} else {
				sharedFormat.applyPattern(DATE_TIME_FORMAT);
			}
		}
		Date date = new Date(time);
		return sharedFormat.format(date);
	}

	/**
	 * The age is in whole seconds and is compared directly with the second argument. With 3600, a
	 * time 30 minutes old (1800 s) gets the relative form. Future times give a negative age and
	 * also take the relative form.
	 */
	public static String formatTimeWithin(long time, long secondsWithinToParseMillis, String dateFormatPattern) {
		if ((System.currentTimeMillis() - time) / 1000 <= secondsWithinToParseMillis) {
			return formatRelativeTime(time);
		} else {
			return formatTime(time, dateFormatPattern);
		}
	}

	/**
	 * A null or blank pattern falls back to date-time.
	 */
	public static String formatNow(String pattern) {
		if (pattern == null || pattern.trim().equals("")) {
			sharedFormat.applyPattern(DATE_TIME_FORMAT);
		} else {
			sharedFormat.applyPattern(pattern);
		}
		return sharedFormat.format(new Date());

	}
	
	@SuppressLint("SimpleDateFormat")
	public static String formatDay(long time) {
		// Creates its own formatter on each call, so it does not touch the shared one.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date(time));
	}

	/**
	 * A null or blank pattern parses as date-time. If parsing fails, the result is the current
	 * time, so the method never returns null.
	 */
	public static Date parseDate(String dateString, String pattern) {
		if (pattern == null || pattern.trim().equals("")) {
			sharedFormat.applyPattern(DATE_TIME_FORMAT);
		} else {
			sharedFormat.applyPattern(pattern);
		}
		Date result;
		try {
			result = sharedFormat.parse(dateString);
		} catch (ParseException e) {
			result = new Date();
		}
		return result;
	}

	/**
	 * Same pattern fallback as formatNow, applied to a given Date.
	 */
	public static String formatDateTime(Date date, String pattern) {
		if (pattern == null || pattern.trim().equals("")) {
			sharedFormat.applyPattern(DATE_TIME_FORMAT);
		} else {
			sharedFormat.applyPattern(pattern);
		}
		return sharedFormat.format(date);
	}

	/**
	 * Months are 1-based here (1 is January), unlike Calendar's 0-based months. Any value outside
	 * 1..12 keeps the default of 31.
	 */
	public static int getDaysInMonth(int year, int month) {
		int result = 31;
		switch (month) {
			case 1: // Jan
			case 3: // Mar
			case 5: // May
			case 7: // Jul
			case 8: // Aug
			case 10: // Oct
			case 12: // Dec
				result = 31;
				break;
			case 4: // Apr
			case 6: // Jun
			case 9: // Sep
			case 11: // Nov
				result = 30;
				break;
			case 2: // Feb
				result = isLeapYear(year) ? 29 : 28;
				break;
		}
		return result;
	}

	private static boolean isLeapYear(int year) {
		// Gregorian rule: 1900 is not a leap year and 2000 is.
		return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
	}
}

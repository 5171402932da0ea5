package com.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Date and time texts used across the app. Formats:
 * date "yyyy-MM-dd", date-time "yyyy-MM-dd HH:mm:ss" (the form stored in the subtime/time
 * columns), labels "yyyy/MM/dd 星期X". Weeks run from Sunday to Saturday, as the week charts
 * draw them.
 */
public class DateTimeUtil {

	private static final String DATE = "yyyy-MM-dd";
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String[] WEEK_NAMES = { "星期日", "星期一", "星期二", "星期三",
			"星期四", "星期五", "星期六" };

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * date as "yyyy-MM-dd HH:mm:ss" (chars 0-10 the day, 11-16 "HH:mm").
	 */
	public static String PartDate(Date date) {
		return format(date, DATE_TIME);
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss". Text in another form gives the date of time 0 (1970), so
	 * comparisons sort such rows as the oldest instead of failing.
	 */
	public static Date PartDateTime(String time) {
		try {
			return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(time);
		} catch (Exception e) {
			return new Date(0);
		}
	}

	/**
	 * The day days after date (negative: before), as "yyyy-MM-dd".
	 */
	public static String GetPreDate(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		return format(c.getTime(), DATE);
	}

	/**
	 * Today as "yyyy-MM-dd".
	 */
	public static String GetNowDate() {
		return format(new Date(), DATE);
	}

	/**
	 * Now as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getCurrentTime() {
		return format(new Date(), DATE_TIME);
	}

	/**
	 * The time of calendar as "yyyy-MM-dd HH:mm" (callers append ":00").
	 */
	public static String getCalendarTime(Calendar calendar) {
		return format(calendar.getTime(), "yyyy-MM-dd HH:mm");
	}

	/**
	 * Parses a day "yyyy-MM-dd" (anything after the day, such as " 00:00:00", is ignored); null
	 * if the text does not start with a day.
	 */
	public static Date getDate(String date) {
		try {
			return new SimpleDateFormat(DATE, Locale.getDefault()).parse(date);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss"; null if the text is in another form.
	 */
	public static Date getDateWithDay(String time) {
		try {
			return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(time);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Days from the day start to the day end, both "yyyy-MM-dd": positive when end is later,
	 * negative when it is earlier, 0 for the same day.
	 */
	public static int daysBetween(String start, String end) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE, Locale.getDefault());
		long from = sdf.parse(start).getTime();
		long to = sdf.parse(end).getTime();
		// Rounded, so a day shortened or lengthened by a clock change still counts as one.
		return (int) Math.round((to - from) / (24d * 60 * 60 * 1000));
	}

	/**
	 * The weekday name of date, "星期日" to "星期六".
	 */
	public static String getWeek(Date date) {
		return WEEK_NAMES[getWeekIndex(date) - 1];
	}

	/**
	 * The weekday of the day "yyyy-MM-dd": 1 Sunday, 2 Monday ... 7 Saturday.
	 */
	public static int getWeek(String date) throws ParseException {
		return getWeekIndex(new SimpleDateFormat(DATE, Locale.getDefault()).parse(date));
	}

	/**
	 * The weekday of date: 1 Sunday, 2 Monday ... 7 Saturday.
	 */
	public static int getWeekIndex(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.DAY_OF_WEEK);
	}

	private static String label(Date date) {
		return format(date, "yyyy/MM/dd") + " " + getWeek(date);
	}

	/**
	 * The label "yyyy/MM/dd 星期X" of the day offset weeks from today (0 today, -1 the same
	 * weekday a week ago). Callers take the text before the space as the date.
	 */
	public static String getWeekAndDate(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset * 7);
		return label(c.getTime());
	}

	/**
	 * The label "yyyy/MM/dd 星期X" of the day offset days from today (0 today, -1 yesterday).
	 */
	public static String getWeekAndDay(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return label(c.getTime());
	}

	/** Sunday of the week that holds the day that date starts with. */
	private static Calendar weekStart(String date) {
		Calendar c = Calendar.getInstance();
		c.setTime(getDate(date));
		c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		return c;
	}

	/**
	 * The week (Sunday to Saturday) that holds date ("yyyy-MM-dd", or "yyyy-MM-dd HH:mm:ss"):
	 * { Sunday, Saturday } as "yyyy-MM-dd".
	 */
	public static String[] getFristEndDate(String date) {
		Calendar c = weekStart(date);
		String first = format(c.getTime(), DATE);
		c.add(Calendar.DAY_OF_MONTH, 6);
		return new String[] { first, format(c.getTime(), DATE) };
	}

	/**
	 * The week (Sunday to Saturday) that holds date, as bounds for date-time columns:
	 * { "Sunday 00:00:00", "Saturday 23:59:59" }.
	 */
	public static String[] getFristAfterEndDate(String date) {
		String[] days = getFristEndDate(date);
		return new String[] { days[0] + " 00:00:00", days[1] + " 23:59:59" };
	}

	/**
	 * Minutes as "X小时Y分钟" (e.g. 95 gives "1小时35分钟"; under an hour only "Y分钟").
	 */
	public static String surplusToStrng(int minutes) {
		int hours = minutes / 60;
		int rest = minutes % 60;
		if (hours == 0) {
			return rest + "分钟";
		}
		return hours + "小时" + rest + "分钟";
	}

	/**
	 * A short text for a message time given in pattern: "HH:mm" today, "昨天 HH:mm" yesterday,
	 * "MM-dd HH:mm" earlier this year, "yyyy-MM-dd" before. Text that does not fit pattern is
	 * returned as it is.
	 */
	public static String formatDisplayTime(String time, String pattern) {
		Date date;
		try {
			date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
		} catch (Exception e) {
			return time;
		}
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		Calendar yesterday = (Calendar) today.clone();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		Calendar yearStart = (Calendar) today.clone();
		yearStart.set(Calendar.DAY_OF_YEAR, 1);
		if (!date.before(today.getTime())) {
			return format(date, "HH:mm");
		} else if (!date.before(yesterday.getTime())) {
			return "昨天 " + format(date, "HH:mm");
		} else if (!date.before(yearStart.getTime())) {
			return format(date, "MM-dd HH:mm");
		}
		return format(date, DATE);
	}

	/**
	 * Now as "yyyyMMddHHmmss", for file names.
	 */
	public static String getdateRenameFileName() {
		return format(new Date(), "yyyyMMddHHmmss");
	}

	/**
	 * Today as "yyyyMMdd".
	 */
	public static String getShortdateRenameFileName() {
		return format(new Date(), "yyyyMMdd");
	}

	/**
	 * A random number 0-9999, appended to file names so names made in the same second differ.
	 */
	public static int RandomNumber() {
		return new Random().nextInt(10000);
	}

	/**
	 * date as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String transferDate2String(Date date) {
		return format(date, DATE_TIME);
	}

	/**
	 * date as "yyyy-MM-dd HH:mm" (to the minute).
	 */
	public static String transferDate2StringWithMinute(Date date) {
		return format(date, "yyyy-MM-dd HH:mm");
	}
}

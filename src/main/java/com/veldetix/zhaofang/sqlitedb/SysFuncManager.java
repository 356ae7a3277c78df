/*
 * Builds time-based id strings and formats the current local time as zero-padded text; formatTime
 * supplies the two-digit padding that both SysTime forms use.
 */
package com.veldetix.zhaofang.sqlitedb;

import java.util.Calendar;
import java.util.Random;

public class SysFuncManager {
	/**
	 * Joins the current millisecond time, a random number from 0 to 9999 and the digit 1 as text,
	 * because the string on the left turns both + operators into concatenation. For example, time
	 * 123 and random 45 give "123451"; the length varies because the random part is not padded.
	 */
	public static String getRandomId() {
		String strId = String.valueOf(System.currentTimeMillis());
		Random ran = new Random();
		strId = strId + ran.nextInt(10000) + 1;
		return strId;
	}

	/**
	 * Current local time as year-month-day hour:minute:second on a 24-hour clock; MONTH is
	 * zero-based, hence the +1.
	 */
	public static String SysTime() {
		Calendar c = Calendar.getInstance();

		return c.get(Calendar.YEAR) + "-"
				+ formatTime(c.get(Calendar.MONTH) + 1) + "-"
				+ formatTime(c.get(Calendar.DATE)) + " "
				+ formatTime(c.get(Calendar.HOUR_OF_DAY)) + ":"
				+ formatTime(c.get(Calendar.MINUTE)) + ":"
				+ formatTime(c.get(Calendar.SECOND));
	}

	/**
	 * Returns one part of the current time, chosen by exact pattern match. "hh" gives the 24-hour
	 * hour, and any other pattern returns "0000-00-00 00:00:00"; a null timeType throws.
	 */
	public static String SysTime(String timeType) {
		String time = "0000-00-00 00:00:00";
		Calendar c = Calendar.getInstance();

		if (timeType.equals("yyyy-MM-dd")) {
			time = c.get(Calendar.YEAR) + "-"
					+ formatTime(c.get(Calendar.MONTH) + 1) + "-"
					+ formatTime(c.get(Calendar.DATE));
		}
		if (timeType.equals("hh:mm:ss")) {
			time = formatTime(c.get(Calendar.HOUR_OF_DAY)) + ":"
					+ formatTime(c.get(Calendar.MINUTE)) + ":"
					+ formatTime(c.get(Calendar.SECOND));
		}
		if (timeType.equals("yyyy")) {
			time = c.get(Calendar.YEAR) + "";
		}
		if (timeType.equals("MM")) {
			time = formatTime(c.get(Calendar.MONTH) + 1);
		}
		if (timeType.equals("dd")) {
			time = formatTime(c.get(Calendar.DATE));
		}
		if (timeType.equals("hh")) {
			time = formatTime(c.get(Calendar.HOUR_OF_DAY));
		}
		if (timeType.equals("mm")) {
			time = formatTime(c.get(Calendar.MINUTE));
		}
		if (timeType.equals("ss")) {
			time = formatTime(c.get(Calendar.SECOND));
		}
		return time;
	}

	/**
	 * Pads to two digits: 7 becomes "07", and 12 stays "12".
	 */
	private static String formatTime(int t) {
		if (t >= 10) {
			return t + "";
		} else {
			return "0" + t;
		}
	}

}

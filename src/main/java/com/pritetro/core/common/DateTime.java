/*
 * Wraps a Calendar to read the second and millisecond fields of a moment and to format its date;
 * now() captures the current time in the default zone.
 */
package com.pritetro.core.common;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * A point in time in the local time zone.
 */
public class DateTime {

	private final Calendar calendar;

	public DateTime(Calendar calendar) {
		this.calendar = calendar;
	}

	public static DateTime now() {
		return new DateTime(Calendar.getInstance());
	}

	public int getSecond() {
		return calendar.get(Calendar.SECOND);
	}

	public int getMilliSecond() {
		return calendar.get(Calendar.MILLISECOND);
	}

	public String toShortDateString() {
		// Uses the default locale's short date style, so the text differs by locale.
		return DateFormat.getDateInstance(DateFormat.SHORT).format(calendar.getTime());
	}
}

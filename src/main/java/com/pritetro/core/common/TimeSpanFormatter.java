/*
 * Formats an hour-and-minute time as 24-hour or 12-hour clock text.
 */
package com.pritetro.core.common;

public class TimeSpanFormatter {

	/**
	 * Gives "14:05" on a 24-hour clock, else "2:05 PM".
	 */
	public static String toString(TimeSpan time, boolean use24HourClock) {
		if (use24HourClock) return String.format("%02d:%02d", time.Hours, time.Minutes);
		// Hours 0 and 12 both show as 12, so 0:05 gives "12:05 AM" and 12:05 gives "12:05 PM".
		int hours = time.Hours % 12 == 0 ? 12 : time.Hours % 12;
		return String.format("%d:%02d %s", hours, time.Minutes, time.Hours < 12 ? "AM" : "PM");
	}
}

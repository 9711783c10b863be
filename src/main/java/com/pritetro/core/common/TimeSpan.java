package com.pritetro.core.common;

/**
 * A time of day in hours (0 to 23) and minutes.
 */
public class TimeSpan {

	/**
	 * The constructor takes any ints; the ranges are not checked.
	 */
	public final int Hours;
	public final int Minutes;

	public TimeSpan(int hours, int minutes) {
		Hours = hours;
		Minutes = minutes;
	}
}

/*
 * Comparisons and emptiness checks that accept null; isNullOrEmptyString takes any object, judging
 * a List by its size and anything else by its toString text.
 */
package com.pritetro.core.common;

import java.util.List;

/**
 * Null-safe string helpers.
 */
public class Strings {

	public static boolean equals(String a, String b) {
		// Two nulls are equal, while null and a non-null string are not.
		return a == null ? b == null : a.equals(b);
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static boolean isNullOrEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * True for null, an empty String or an empty List.
	 */
	public static boolean isNullOrEmptyString(Object value) {
		// A List is judged by its size, since its toString text is never empty, even when empty
		// ("[]").
		if (value instanceof List) return ((List) value).isEmpty();
		return value == null || value.toString().length() == 0;
	}

	public static String trim(String text) {
		return text == null ? null : text.trim();
	}
}

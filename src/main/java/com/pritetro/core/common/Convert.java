package com.pritetro.core.common;

/**
 * Conversions of template text to numbers and booleans.
 */
public class Convert {

	/**
	 * Spaces around the number are allowed; text outside -32768 to 32767 throws
	 * NumberFormatException.
	 */
	public static short toInt16(String text) {
		return Short.parseShort(text.trim());
	}

	/**
	 * Takes a number's text, whole or not ("4.0" gives 4), rounded to the nearest int.
	 */
	public static int toInt32FromDouble(String text) {
		// Math.round sends halves upward: "2.5" gives 3 and "-2.5" gives -2.
		return (int) Math.round(Double.parseDouble(text.trim()));
	}

	/**
	 * A Boolean as it is, "true" or "false" in any case; null gives false, anything else throws.
	 */
	public static boolean toBooleanFromObj(Object value) {
		if (value == null) return false;
		if (value instanceof Boolean) return (Boolean) value;
		// Any other object is judged by its trimmed toString text.
		String text = value.toString().trim();
		if (text.equalsIgnoreCase("true")) return true;
		if (text.equalsIgnoreCase("false")) return false;
		throw new IllegalArgumentException("Not a true/false value : " + text);
	}
}

package com.pritetro.core.utils.colors;

/**
 * A named colour with its hex text and ARGB value.
 */
public class ColorHex {

	public final String Name;
	public final String Hex;
	private final int value;

	/**
	 * Name is empty for colours that ColorLookup builds straight from hex text.
	 */
	public ColorHex(String name, String hex, int value) {
		Name = name;
		Hex = hex;
		this.value = value;
	}

	/**
	 * The ARGB int that Android's colour setters take.
	 */
	public int getHexValue() {
		return value;
	}
}

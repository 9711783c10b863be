package com.pritetro.core.utils.colors;

import java.util.HashMap;

/**
 * Finds colours by name or by hex text.
 */
public class ColorLookup {

	/**
	 * Keys are lower-case names; both lookups lower-case the name first.
	 */
	private final HashMap colorsByName = new HashMap();

	/**
	 * Fills the table of common colour names.
	 */
	public void init() {
		add("black", "#ff000000");
		add("white", "#ffffffff");
		add("gray", "#ff808080");
		add("grey", "#ff808080");
		add("darkgray", "#ff444444");
		add("lightgray", "#ffcccccc");
		add("red", "#ffff0000");
		add("green", "#ff00ff00");
		add("blue", "#ff0000ff");
		add("yellow", "#ffffff00");
		add("cyan", "#ff00ffff");
		add("magenta", "#ffff00ff");
		add("orange", "#ffffa500");
		add("purple", "#ff800080");
		add("brown", "#ffa52a2a");
		add("pink", "#ffffc0cb");
		add("transparent", "#00000000");
	}

	private void add(String name, String hex) {
		// Each name's value goes through getColorByHex, so the ARGB int always agrees with its hex
		// text.
		colorsByName.put(name, new ColorHex(name, hex, getColorByHex(hex, true).getHexValue()));
	}

	public boolean containsColorByName(String name) {
		return name != null && colorsByName.containsKey(name.toLowerCase());
	}

	public ColorHex getColorByName(String name) {
		// A null name throws here, unlike containsColorByName; an unknown name gives null.
		return (ColorHex) colorsByName.get(name.toLowerCase());
	}

	/**
	 * Reads "#RRGGBB" or "#AARRGGBB"; with opaque set, six digits get a full alpha.
	 */
	public ColorHex getColorByHex(String hex, boolean opaque) {
		String digits = hex.startsWith("#") ? hex.substring(1) : hex;
		// Parsed as a long so eight digits with the top bit set, as in ff000000, fit; the cast
		// keeps the low 32 bits.
		int value = (int) Long.parseLong(digits, 16);
		// "#ff0000" with opaque gives 0xffff0000; without opaque its alpha stays 0.
		if (digits.length() == 6 && opaque) value |= 0xff000000;
		return new ColorHex("", hex, value);
	}
}

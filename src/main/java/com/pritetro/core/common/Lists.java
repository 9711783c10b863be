package com.pritetro.core.common;

import java.util.List;

public class Lists {

	/**
	 * Removes count items starting at index.
	 */
	public static void removeRange(List list, int index, int count) {
		// Clearing the subList view removes from list itself; index + count must not pass its
		// size.
		list.subList(index, index + count).clear();
	}

	public static void addRange(List list, List items) {
		list.addAll(items);
	}
}

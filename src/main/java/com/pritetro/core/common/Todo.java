package com.pritetro.core.common;

/**
 * Marks a place where work is still to be done; it does nothing at run time.
 */
public class Todo {

	/**
	 * Calls mark a place in the code; the text is never read.
	 */
	public static void implement(String what) {
	}
}

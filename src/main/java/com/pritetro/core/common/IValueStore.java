package com.pritetro.core.common;

/**
 * Named values that a template reads as @value.key; the library's caller implements it.
 */
public interface IValueStore {

	public Object get(String key);
}

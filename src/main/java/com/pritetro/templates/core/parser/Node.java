/*
 * Holds one parsed template node: its name, optional id and style, source position, named
 * attributes keyed by name in Atts, positional attributes in AttsList, and child nodes. Each map
 * or list entry is a NodeAttribute whose Value the accessors read. Atts and AttsList start as
 * null; most lookups then return null, false or the given default, but the two number getters do
 * not. toString and toTagStyle build display text from the name, id and style.
 */
package com.pritetro.templates.core.parser;

import com.pritetro.core.common.Strings;

import java.util.HashMap;
import java.util.List;

public class Node
{
	public Node(String name) {
		Name = name;
	}
	
	public String Id = null;
	public String Name = null;
	public short Index = 0;

	public int SourceLine = 0;
	public int SourceCharPos = 0;

	public String Style = null;
	public String StylesExtra = null;
	
	public List AttsList = null;

	public HashMap Atts = null;

	public List Children = null;

	public String toTagStyle() {
		String txt = Name;
		if (!Strings.isNullOrEmpty(Style)) {
			txt += "." + Style;
		}
		return txt;
	}

	public String toString()
	{
		try {
			String txt = Name;
			if (!Strings.isNullOrEmpty(Id))
			{
				txt += ":" + Id;
			}
			if (!Strings.isNullOrEmpty(Style)) {
				txt += "." + Style;
			}
			txt += " line : " + SourceLine;
			txt += " cpos : " + SourceCharPos;
			return txt;
		}
		catch(RuntimeException ex) {
			throw ex;
		}catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public Object eval() {
		return null;
	}

	/**
	 * The stored value is cast to String, so a number held there throws ClassCastException.
	 */
	public String getAttOrDefault(String name, String def) {
		if (Atts == null) return def;
		if (!Atts.containsKey(name)) return def;
		return (String) ((NodeAttribute) Atts.get(name)).Value;
	}

	public boolean hasAtt(String name) {
		if (Atts == null) return false;
		return Atts.containsKey(name);
	}

	public Object getAttNamedValue(String name) {
		if (Atts == null || Atts.size() == 0) return null;
		if (!Atts.containsKey(name)) return null;
		return ((NodeAttribute) Atts.get(name)).Value;
	}

	public NodeParamRef getAttNamedValueRef(String name) {
		if (Atts == null || Atts.size() == 0) return null;
		if (!Atts.containsKey(name)) return null;
		if (((NodeAttribute) Atts.get(name)).Value instanceof NodeParamRef) return (NodeParamRef) ((NodeAttribute) Atts.get(name)).Value;
		return null;
	}

	/**
	 * Reads the positional list by index; an index such as -1 or the list size gives null.
	 */
	public Object getAttIndexValue(int idx) {
		if (AttsList == null || AttsList.size() == 0) return null;
		if (idx < 0 || idx >= AttsList.size()) return null;
		return ((NodeAttribute) AttsList.get(idx)).Value;
	}

	/**
	 * Expects Atts set and the value a Double; 2.5 rounds to 3, and a missing name throws.
	 */
	public int getAttAsNumber(String name) {
		return (int) Math.round((double) ((NodeAttribute) Atts.get(name)).Value);
	}

	/**
	 * Atts must be non-null here; a non-Integer value is parsed from its text, so "7" gives 7 and
	 * "x" throws.
	 */
	public int getAttAsNumberOrDefault(String name, int defaultValue ) {
		if (!Atts.containsKey(name)) return defaultValue;
		NodeAttribute att = (NodeAttribute) Atts.get(name);
		Object v = att.Value;
		if (v == null) return defaultValue;
		if (v instanceof Integer) {
			return (int) v;
		}
		return Integer.valueOf(v.toString());
	}

	public NodeAttribute getAtt(String name) {
		if (Atts == null || Atts.size() == 0) return null;
		if (!Atts.containsKey(name)) return null;
		return (NodeAttribute) Atts.get(name);
	}
}

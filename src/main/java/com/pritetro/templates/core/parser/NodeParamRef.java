package com.pritetro.templates.core.parser;

/**
 * Prop is either a property name string or a nested NodeParamRef for chained access.
 */
public class NodeParamRef {
	public String Name = null;
	public Object Prop = null;
	public boolean IsDotAccess = false;

	/**
	 * Gives e.g. "user.name"; a nested Prop prints its own full name, e.g. "user.address.city".
	 */
	public String fullName() {
		if (IsDotAccess) {
			return Name + "." + (Prop instanceof NodeParamRef ? ((NodeParamRef) Prop).fullName() : Prop);
		}
		return Name;
	}
}

package com.pritetro.templates.core.parser;

/**
 * Prop is either a property name string or a nested NodeParamRef for chained access.
 */
public class NodeParamRef {
	public String Name = null;
	public Object Prop = null;
	public boolean IsDotAccess = false;

	/**
	 * Gives e.g. "user.name"; a nested Prop prints via its own toString.
	 */
	public String fullName() {
		if (IsDotAccess) {
			return Name + "." + Prop;
		}
		return Name;
	}
}

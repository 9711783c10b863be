/*
 * One attribute of a node: its name, value kind tag and value.
 */
package com.pritetro.templates.core.parser;

public class NodeAttribute
{

	public NodeAttribute(){}
	public NodeAttribute(String name, Object value){
		Name = name;
		Value = value;
	}

	public String Name = null;
	public String Type = null;
	public Object Value = null;
}

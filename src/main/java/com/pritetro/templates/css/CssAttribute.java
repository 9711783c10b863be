package com.pritetro.templates.css;

/**
 * One parsed attribute; instances are shared through the parser cache, so changing one changes
 * every rule holding it.
 */
public class CssAttribute
{    
	// public properties
	public String Name;
	public Object Value; //string, ivariable, boolvalue,...
	public short Group;

	// constructor
	public CssAttribute()
	{
		this.Name = null;
		this.Value = null;
		this.Group = 0;
	}

}

/*
 * Collects the named style groups built by CssParser and lets callers pick one as CurrentGroup;
 * each group may link to an earlier group that it inherits from.
 */
package com.pritetro.templates.css;

import com.pritetro.core.common.Strings;

import java.util.HashMap;
import java.util.List;

public class CssTheme
{
	// public properties
	public String Name; //theme name
	public CssGroup CurrentGroup;

	// private members
	private HashMap groups; //key: group name, value: CssGroup

	// constructor
	public CssTheme()
	{
		// init
		this.groups = null;
		this.Name = null;
		this.CurrentGroup = null;
	}
	
	// AddGroup
	public void addGroup(String name,String inherits, List rules, short groupIndex)
	{
		CssGroup group = new CssGroup();
		group.Name = name;
		group.load(rules);
		group.Index = groupIndex;
		if(this.groups == null)
			this.groups = new HashMap();
		// A repeated name replaces the earlier group in the map.
		this.groups.put(name, group);
		// The parent is looked up when the group is added, so it must appear earlier in the
		// source; an unknown or later name leaves Parent null with no error.
		if(!Strings.isNullOrEmpty(inherits) && this.groups.containsKey(inherits))
			group.Parent = (CssGroup) this.groups.get(inherits);
		
	}
	
	
	// SetCurrentGroup
	public void setCurrentGroup(String name)
	{
		try
		{
			// Both failures are raised as checked exceptions, thrown unchecked through rethrow.
			if(this.groups == null)
				throw new Exception("Can not set group to : " + name + ", no groups exist");
			else if(!this.groups.containsKey(name))
				throw new Exception("Can not set group to : " + name + ", group does not exist");
			else
				this.CurrentGroup = (CssGroup) this.groups.get(name);
		}
		catch(Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	
	// ToString
	@Override
	public String toString()
	{
		int nGroups = this.groups == null ? 0 : this.groups.size();
		String stheme = "Theme : " + this.Name
				+ ", Groups: " + nGroups;
		return stheme;
	}
	
	// rethrows any exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

}

/*
 * Describes what a rule targets: an id, tag or style name in Value, plus the style in Extra1 for a
 * tag.style selector.
 */
package com.pritetro.templates.css;

import com.pritetro.core.common.Strings;

public class CssSelector
{
	// public properties
	public CssSelectorType Type;
	public String Value;
	public String Extra1; //style selector e.g. tag.class 

	// constructor
	public CssSelector()
	{
		// init
		this.Type = CssSelectorType.Id;
		this.Value = null;
		this.Extra1 = null;
	}
	
	// IsMatch
	public boolean isMatch(String propId, String propTag, String propStyle)
	{
		// A TagClass selector never matches here; only the single-part kinds compare one value.
		if((this.Type == CssSelectorType.Id && Strings.equals(propId, this.Value)))
			return true;
		else if((this.Type == CssSelectorType.Tag && Strings.equals(propTag, this.Value)))
			return true;
		else if((this.Type == CssSelectorType.Class && Strings.equals(propStyle, this.Value)))
			return true;
		else
			return false;
	}
	
	// ToString
	@Override
	public String toString()
	{
		// Produces the same key strings that CssGroup.load uses, e.g. "box.big" for a tag.style
		// selector.
		if(this.Type == CssSelectorType.Id)
			return "#" + this.Value;
		else if(this.Type == CssSelectorType.Tag)
			return this.Value;
		else if(this.Type == CssSelectorType.Class)
			return "." + this.Value;
		else
			return this.Value + "." + this.Extra1;
	}

}

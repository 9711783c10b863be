/*
 * Holds one parsed rule: a selector plus an attribute map keyed by name with CssAttribute values,
 * which CssParser fills and CssGroup.load indexes by selector key.
 */
package com.pritetro.templates.css;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CssRule
{
	// public properties
	public CssSelector Selector;
	public short Index; //rule index

	// attributes only, not vars
	public HashMap Atts; //key: attribute name, value: CssAttribute 

	// constructor
	public CssRule()
	{
		this.Index = 0;
		this.Selector = null;
		this.Atts = null;
	}
	
	
	// setId
	public void setId(String id)
	{
		// Each setter builds a new selector, so the last one called defines the rule.
		this.Selector = new CssSelector();
		this.Selector.Type = CssSelectorType.Id;
		this.Selector.Value = id;
	}
	
	// setStyle
	public void setStyle(String styleName)
	{
		this.Selector = new CssSelector();
		this.Selector.Type = CssSelectorType.Class; 
		this.Selector.Value = styleName;
	}
	
	// setTag
	public void setTag(String tagName)
	{
		this.Selector = new CssSelector();
		this.Selector.Type = CssSelectorType.Tag; 
		this.Selector.Value = tagName;
	}
	
	// setTagStyle
	public void setTagStyle(String tagName, String style)
	{
		this.Selector = new CssSelector();
		this.Selector.Type = CssSelectorType.TagClass; 
		this.Selector.Value = tagName;
		this.Selector.Extra1 = style;
	}
	
	// setSelector
	public void setSelector(CssSelectorType selectorType, String selectorValue)
	{
		this.Selector = new CssSelector();
		this.Selector.Type = selectorType; 
		this.Selector.Value = selectorValue;
	}
	
	// FillNode
	//   copies the attributes the given rule does not have yet
	public void fillNode(CssRule rule)
	{
		// Copies this rule's attributes into the given rule without replacing names it already
		// has; the target's Atts must be non-null whenever this rule has attributes.
		if(rule == null || this.Atts == null || this.Atts.size() == 0)
			return;
		for(Iterator iterator = this.Atts.entrySet().iterator();iterator.hasNext();)
		{
			Map.Entry att = (Map.Entry) iterator.next();
			String attName = (String) att.getKey();
			if(!rule.Atts.containsKey(attName))
				rule.Atts.put(attName, att.getValue());
		}
	}
	
	// ToString
	@Override
	public String toString()
	{
		// Needs Selector to be set.
		String s = "Rule : " + this.Index + ", " + this.Selector.toString();
		return s;
	}
	
}

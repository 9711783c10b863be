package com.pritetro.templates.css;

import com.pritetro.core.common.Strings;
import com.pritetro.templates.core.parser.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A named set of rules keyed by selector text, with an optional parent group whose rules fill in
 * what this group lacks.
 */
public class CssGroup
{
	// public properties
	public String Name; //group name
	public short Index; //group index
	public CssGroup Parent; //group parent

	// private members
	private HashMap rulesBySelector; //key: selector value, value: CssRule
	private HashMap ruleCache; //key: lookup key, value: CssRule with all the attributes once resolved

	// constructor
	public CssGroup()
	{
		// init
		this.rulesBySelector = null;
		this.ruleCache = null;
		this.Name = null;
		this.Index = 0;
		this.Parent = null;
	}
	
	// Load
	public void load(List rules)
	{
		// Both maps are rebuilt here, so load must run before hasRule or collectRuleAttributes,
		// which would fail on null maps.
		this.rulesBySelector = new HashMap();
		this.ruleCache = new HashMap();
		for(Iterator iterator = rules.iterator();iterator.hasNext();)
		{
			CssRule rule = (CssRule) iterator.next();
			// A later rule with the same selector replaces an earlier one in the map.
			if(rule.Selector.Type == CssSelectorType.Id)
				this.rulesBySelector.put("#" + rule.Selector.Value, rule);
			else if(rule.Selector.Type == CssSelectorType.Class)
				this.rulesBySelector.put("." + rule.Selector.Value, rule);
			else if(rule.Selector.Type == CssSelectorType.Tag)
				this.rulesBySelector.put(rule.Selector.Value, rule);
			else if(rule.Selector.Type == CssSelectorType.TagClass)
				this.rulesBySelector.put(rule.Selector.Value + "." + rule.Selector.Extra1, rule);
		}
	}
	
	// HasRule
	//   check if rule exists for the given selector
	public boolean hasRule(String elementId, String elementTag, String elementStyleName)
	{		
		boolean hasId = !Strings.isNullOrEmpty(elementId);
		boolean hasTag = !Strings.isNullOrEmpty(elementTag);
		boolean hasStyle = !Strings.isNullOrEmpty(elementStyleName);
		if(hasId && this.rulesBySelector.containsKey("#" + elementId))
			return true;
		if(hasTag && this.rulesBySelector.containsKey(elementTag))
			return true;
		if(hasStyle && this.rulesBySelector.containsKey("." + elementStyleName))
			return true;
		if(hasTag && hasStyle && this.rulesBySelector.containsKey(elementTag + "." + elementStyleName))
			return true;
		// Walks up through parent groups; a match in any ancestor counts.
		if(this.Parent != null)
			return this.Parent.hasRule(elementId, elementTag, elementStyleName);
		return false;
	}
	
	// CollectRuleAttributes
	public CssRule collectRuleAttributes(Node node)
	{
		// Cache key, e.g. id "a", tag "box", style "big" gives "#a-box.big"; nodes with identical
		// parts share one cached rule.
		String ruleKey = "";
		if(!Strings.isNullOrEmpty(node.Id))
			ruleKey += "#" + node.Id;
		if(!Strings.isNullOrEmpty(node.Name))
			ruleKey += "-" + node.Name;
		if(!Strings.isNullOrEmpty(node.Style))
			ruleKey += "." + node.Style;
		if(!Strings.isNullOrEmpty(node.StylesExtra))
			ruleKey += "." + node.StylesExtra;
		// A cached rule is returned as is, so callers must not modify it or later nodes with the
		// same key see the change.
		CssRule rule = this.ruleCache.containsKey(ruleKey) ? (CssRule) this.ruleCache.get(ruleKey) : null;
		if(rule != null)
			return rule;
		rule = new CssRule();
		rule.Atts = new HashMap();
		this.mergeAttributes(node, rule, true);
		this.ruleCache.put(ruleKey, rule);
		return rule;
	}
	
	// merges the matching rule attributes of this group and its parents into the given rule
	private void mergeAttributes(Node node, CssRule rule,boolean setAttribute)
	{
		CssGroup group = this;
		while(true)
		{
			String elementId = node.Id; //if defined
			String elementTag = node.Name;
			String elementStyle = node.Style;
			boolean hasId = !Strings.isNullOrEmpty(elementId);
			boolean hasTag = !Strings.isNullOrEmpty(elementTag);
			boolean hasStyle = !Strings.isNullOrEmpty(elementStyle);
			boolean hasTagStyle = false;
			// Precedence runs id, tag.style, tag: a less specific rule only fills what a more
			// specific one left; classes may replace values of this group, but not when a tag.style
			// rule matched.
			if(hasId && group.rulesBySelector.containsKey("#" + elementId))
			{
				//overwrite old ones
				CssRule ruleInner = (CssRule) group.rulesBySelector.get("#" + elementId);
				for(Iterator iterator = ruleInner.Atts.entrySet().iterator();iterator.hasNext();)
				{
					Map.Entry att = (Map.Entry) iterator.next();
					if(setAttribute || !rule.Atts.containsKey(att.getKey()))
						rule.Atts.put(att.getKey(), att.getValue());
				}
			}
			if(hasTag && hasStyle && group.rulesBySelector.containsKey(elementTag + "." + elementStyle))
			{
				hasTagStyle = true;
				CssRule ruleInner = (CssRule) group.rulesBySelector.get(elementTag + "." + elementStyle);
				for(Iterator iterator = ruleInner.Atts.entrySet().iterator();iterator.hasNext();)
				{
					Map.Entry att = (Map.Entry) iterator.next();
					if(!rule.Atts.containsKey(att.getKey()))
						rule.Atts.put(att.getKey(), att.getValue());
				}
			}
			if(hasTag && group.rulesBySelector.containsKey(elementTag))
			{
				//fill what id and tag.style left
				CssRule ruleInner = (CssRule) group.rulesBySelector.get(elementTag);
				for(Iterator iterator = ruleInner.Atts.entrySet().iterator();iterator.hasNext();)
				{
					Map.Entry att = (Map.Entry) iterator.next();
					if(!rule.Atts.containsKey(att.getKey()))
						rule.Atts.put(att.getKey(), att.getValue());
				}
			}
			// get style in multiple forms, 
			// e.g. style, style.extra
			List styles = splitStyleNames(node);
			if(styles != null && styles.size() > 0)
			{
				for(int i = 0;i < styles.size();i++)
				{
					String style = (String) styles.get(i);
					if(group.rulesBySelector.containsKey("." + style))
					{
						// NOTE: style cannot override attribute defined in element tag.style rule
						boolean overwrite = !hasTagStyle;
						CssRule ruleInner = (CssRule) group.rulesBySelector.get("." + style);
						for(Iterator iterator = ruleInner.Atts.entrySet().iterator();iterator.hasNext();)
						{
							Map.Entry att = (Map.Entry) iterator.next();
							boolean has = rule.Atts.containsKey(att.getKey());
							if(overwrite || !has)
							{
								// an existing attribute is only replaced when it comes from this group
								if(has)
								{
									CssAttribute prevAtt = (CssAttribute) rule.Atts.get(att.getKey());
									if(prevAtt.Group == group.Index)
										rule.Atts.put(att.getKey(), att.getValue());
								}
								else
									rule.Atts.put(att.getKey(), att.getValue());
							}
						}
					}
				}
			}
			group = group.Parent;
			if(group == null)
				break;
			// Parent groups only fill attributes still missing; they never overwrite values from a
			// child.
			setAttribute = false;
		}
	}
	
	// splitStyleNames
	//	split style name and fill array list
	private static List splitStyleNames(Node node)
	{
		boolean hasStyle = !Strings.isNullOrEmpty(node.Style);
		boolean hasStyleExtra = !Strings.isNullOrEmpty(node.StylesExtra);
		if(!hasStyle && !hasStyleExtra)
			return null;
		ArrayList list = new ArrayList();
		if(hasStyle)
			list.add(node.Style);
		if(hasStyleExtra)
		{
			// Extra styles are separated by dots, e.g. "a.b" adds "a" and "b" after the main
			// style.
			String[] items = node.StylesExtra.split("\\.");
			for(int n = 0;n < items.length;n++)
				list.add(items[n]);
		}
		return list;
	}
	
	
	// ToString
	@Override
	public String toString()
	{
		String strInherits = this.Parent == null ? "" : this.Parent.Name;
		int nRules = this.rulesBySelector == null ? 0 : this.rulesBySelector.size();
		return "group : " + this.Name
				+ ", inherits : " + strInherits
				+ ", rules : " + nRules
				+ ", index : " + this.Index;
	}

}

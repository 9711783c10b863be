/*
 * Contract for a template evaluator that turns markup, optionally bound to a variable map, into a
 * result object. It also has hooks to register tags, styles, widths, features and fonts, and to
 * read its settings.
 */
package com.pritetro.templates.templating;

import android.graphics.Typeface;

import java.util.HashMap;

public interface ITemplateEvaluator {
	
	public void init(Object context);
	
	public EvaluatorSettings getSettings();
	
	public Object load(String markup);
	
	public Object loadAs(String markup);
	
	public Object loadWithData(String markup, HashMap memory, boolean mutatesNode); 

	public Object loadWithDataAs(String markup,  HashMap memory, boolean mutatesNode); 
	
	/**
	 * Registers a tag with the attribute that takes its bare value and its TemplateTagType.
	 */
	public void registerTag(String elem, String defaultAtt, int typeId); 

	public void registerStyle(String name, int value); 

	public void registerWidthDp(String name, int value); 
	
	public void registerFeature(ITemplateFeature factory);

	public void initContext(TemplateContext context);
	
	/**
	 * Makes an Android Typeface available under the given font name.
	 */
	public void addFont(String fontName, Typeface font);
 
}

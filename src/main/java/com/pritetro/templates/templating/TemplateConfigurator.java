package com.pritetro.templates.templating;

import com.pritetro.templates.templating.features.PreprocessorDefinitions;
import com.pritetro.templates.templating.features.PreprocessorIfDef;
import com.pritetro.templates.templating.features.SetVariable;

/**
 * Registers the tags and features for the template evaluator.
 */
public class TemplateConfigurator
{
	/**
	 * Modes 0 and 1 mark text and line-text tags. Other modes only set the default attribute, such
	 * as src for img, so a bare value fills that attribute.
	 */
	public void configure(ITemplateEvaluator evaluator)
	{		
		evaluator.registerTag("h1", "text", 0);
		evaluator.registerTag("h2", "text", 0);
		evaluator.registerTag("h3", "text", 0);
		evaluator.registerTag("h4", "text", 0);
		evaluator.registerTag("h5", "text", 0);
		evaluator.registerTag("h6", "text", 0);
		evaluator.registerTag("text1", "text", 1);
		evaluator.registerTag("text2", "text", 1);
		evaluator.registerTag("text3", "text", 1);
		evaluator.registerTag("text4", "text", 1);
		evaluator.registerTag("text5", "text", 1);
		evaluator.registerTag("text6", "text", 1);
		evaluator.registerTag("p", "text", 1);
		evaluator.registerTag("text7", "text", 1);
		evaluator.registerTag("img", "src", 2);
		
		evaluator.registerTag("list", "mode", 3);
		
		evaluator.registerTag("circle", "width", 5);
		evaluator.registerTag("box", "width", 4);
				
		// Features are registered in this order after all tags.
		evaluator.registerFeature(new PreprocessorDefinitions());
		evaluator.registerFeature(new PreprocessorIfDef());
		evaluator.registerFeature(new SetVariable());
	}	
}

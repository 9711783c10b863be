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
	 * The Header and Text types mark text and line-text tags. Other types only set the default
	 * attribute, such as src for img, so a bare value fills that attribute.
	 */
	public void configure(ITemplateEvaluator evaluator)
	{		
		evaluator.registerTag("h1", "text", TemplateTagType.Header);
		evaluator.registerTag("h2", "text", TemplateTagType.Header);
		evaluator.registerTag("h3", "text", TemplateTagType.Header);
		evaluator.registerTag("h4", "text", TemplateTagType.Header);
		evaluator.registerTag("h5", "text", TemplateTagType.Header);
		evaluator.registerTag("h6", "text", TemplateTagType.Header);
		evaluator.registerTag("text1", "text", TemplateTagType.Text);
		evaluator.registerTag("text2", "text", TemplateTagType.Text);
		evaluator.registerTag("text3", "text", TemplateTagType.Text);
		evaluator.registerTag("text4", "text", TemplateTagType.Text);
		evaluator.registerTag("text5", "text", TemplateTagType.Text);
		evaluator.registerTag("text6", "text", TemplateTagType.Text);
		evaluator.registerTag("p", "text", TemplateTagType.Text);
		evaluator.registerTag("text7", "text", TemplateTagType.Text);
		evaluator.registerTag("img", "src", TemplateTagType.Image);
		
		evaluator.registerTag("list", "mode", TemplateTagType.List);
		
		evaluator.registerTag("circle", "width", TemplateTagType.Circle);
		evaluator.registerTag("box", "width", TemplateTagType.Box);
				
		// Features are registered in this order after all tags.
		evaluator.registerFeature(new PreprocessorDefinitions());
		evaluator.registerFeature(new PreprocessorIfDef());
		evaluator.registerFeature(new SetVariable());
	}	
}

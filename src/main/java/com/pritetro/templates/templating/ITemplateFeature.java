package com.pritetro.templates.templating;

/**
 A feature that can be plugged onto a template; it is given the
 evaluation context and then registered.
 */
public interface ITemplateFeature
{
	EvaluationContext getContext();
	void setContext(EvaluationContext value);
	
	void register();
}

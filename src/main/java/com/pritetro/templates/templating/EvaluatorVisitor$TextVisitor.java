package com.pritetro.templates.templating;

import com.pritetro.templates.core.parser.Node;

/**
 * Handles every tag the evaluator reports as a text tag.
 */
public class EvaluatorVisitor$TextVisitor extends EvaluatorVisitor$Visitor{
	@Override
	public String [] getTags(){
		return Evaluator.getRegisteredTextTags();
	}
	@Override
	public Object Visit(Node template){
		return Evaluator.buildTextView(template);
	}
}

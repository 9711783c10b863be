package com.pritetro.templates.templating;

import com.pritetro.templates.core.parser.Node;

/**
 * Evaluates each nodes as repeated content.
 */
public class EvaluatorVisitor$EachVisitor extends EvaluatorVisitor$Visitor{
	@Override
	public String [] getTags(){
		return new String[]{"each"};
	}
	@Override
	public Object Visit(Node template){
		return Evaluator.evaluateRepeat(template);
	}
}

package com.pritetro.templates.templating;

import com.pritetro.templates.core.parser.Node;

/**
 * Builds an oval view for circle nodes.
 */
public class EvaluatorVisitor$CircleVisitor extends EvaluatorVisitor$Visitor{
	@Override
	public String [] getTags(){
		return new String[]{"circle"};
	}
	@Override
	public Object Visit(Node template){
		return Evaluator.buildOvalView(template);
	}
}

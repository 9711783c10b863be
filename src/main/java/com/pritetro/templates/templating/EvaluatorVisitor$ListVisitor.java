package com.pritetro.templates.templating;

import com.pritetro.templates.core.parser.Node;

/**
 * Builds a LinearLayout for list nodes.
 */
public class EvaluatorVisitor$ListVisitor extends EvaluatorVisitor$Visitor{
	@Override
	public String [] getTags(){
		return new String[]{EvaluatorConstants.NODENAME_List};
	}
	@Override
	public Object Visit(Node template){
		return Evaluator.buildLinearLayout(template);
	}
}

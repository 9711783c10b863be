package com.pritetro.templates.templating;

import com.pritetro.templates.core.parser.Node;

/**
 * Builds an image view for img nodes.
 */
public class EvaluatorVisitor$ImageVisitor extends EvaluatorVisitor$Visitor{
	@Override
	public String [] getTags(){
		return new String[]{EvaluatorConstants.NODENAME_Image};
	}
	@Override
	public Object Visit(Node template){
		return Evaluator.buildImageView(template);
	}
}

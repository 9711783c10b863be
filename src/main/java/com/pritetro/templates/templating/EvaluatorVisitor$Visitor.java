package com.pritetro.templates.templating;

import com.pritetro.templates.core.parser.Node;

/**
 * Base visitor; returning null tags would make registration throw, so subclasses must override
 * getTags.
 */
public class EvaluatorVisitor$Visitor
{
	public NodeEvaluatorWin8UI Evaluator;
	public String [] getTags(){return null;}
	public Object Visit(Node node){return null;}
}

package com.pritetro.templates.templating;

import java.util.HashMap;
import java.util.Map;

public class EvaluatorVisitor
{
	public Map Lookups;
	
	/**
	 * Rebuilds the tag-to-visitor map each call; later registrations replace earlier ones for the
	 * same tag.
	 */
	public void initialize(NodeEvaluatorWin8UI evaluator){
		
		Lookups = new HashMap();
		
		EvaluatorVisitor$Visitor visitor;
		
		visitor = new EvaluatorVisitor$TextVisitor();
		registerVisitor(evaluator, visitor);
		
		visitor = new EvaluatorVisitor$ImageVisitor();
		registerVisitor(evaluator, visitor);
		
		visitor = new EvaluatorVisitor$ListVisitor();
		registerVisitor(evaluator, visitor);
		
		visitor = new EvaluatorVisitor$CircleVisitor();
		registerVisitor(evaluator, visitor);
		
		visitor = new EvaluatorVisitor$EachVisitor();
		registerVisitor(evaluator, visitor);
		
	}
	
	private void registerVisitor(NodeEvaluatorWin8UI evaluator, EvaluatorVisitor$Visitor visitor){
		// The evaluator must be set before getTags, since TextVisitor asks the evaluator for its
		// tags.
		visitor.Evaluator = evaluator;
		String[] tags = visitor.getTags();
		for(int i=0;i<tags.length;i++){
			String tag = tags[i];
			Lookups.put(tag, visitor);
		}
	}
	
}

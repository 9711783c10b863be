/*
 * Builds a lookup from template tag names to visitors, each of which hands its node to one builder
 * method of the given NodeEvaluatorWin8UI. initialize creates a fresh map and registers the text,
 * image, list, circle and each visitors in that order. If two visitors claim the same tag, the
 * later one wins because its map entry replaces the earlier one.
 */
package com.pritetro.templates.templating;

import com.pritetro.templates.core.parser.Node;

import java.util.HashMap;
import java.util.Map;

public class EvaluatorVisitor
{
	public Map Lookups;
	
	public void initialize(NodeEvaluatorWin8UI evaluator){
		
		Lookups = new HashMap();
		
		Visitor visitor;
		
		visitor = new TextVisitor();
		registerVisitor(evaluator, visitor);
		
		visitor = new ImageVisitor();
		registerVisitor(evaluator, visitor);
		
		visitor = new ListVisitor();
		registerVisitor(evaluator, visitor);
		
		visitor = new CircleVisitor();
		registerVisitor(evaluator, visitor);
		
		visitor = new EachVisitor();
		registerVisitor(evaluator, visitor);
		
	}
	
	private void registerVisitor(NodeEvaluatorWin8UI evaluator, Visitor visitor){
		// The evaluator is set before getTags is called because TextVisitor reads its tags from
		// the evaluator.
		visitor.Evaluator = evaluator;
		String[] tags = visitor.getTags();
		for(int i=0;i<tags.length;i++){
			String tag = tags[i];
			Lookups.put(tag, visitor);
		}
	}
	
	/**
	 * The base visitor returns null for both its tags and its result; subclasses override both.
	 */
	public static class Visitor
	{
		public NodeEvaluatorWin8UI Evaluator;
		public String [] getTags(){return null;}
		public Object Visit(Node node){return null;}
	}
	
	/**
	 * Text tags are not fixed: each tag the evaluator reports is routed to buildTextView.
	 */
	public static class TextVisitor extends Visitor{
		@Override
		public String [] getTags(){
			return Evaluator.getRegisteredTextTags();
		}
		@Override
		public Object Visit(Node template){
			return Evaluator.buildTextView(template);
		}
	}
	
	public static class ImageVisitor extends Visitor{
		@Override
		public String [] getTags(){
			return new String[]{EvaluatorConstants.NODENAME_Image};
		}
		@Override
		public Object Visit(Node template){
			return Evaluator.buildImageView(template);
		}
	}
	
	public static class ListVisitor extends Visitor{
		@Override
		public String [] getTags(){
			return new String[]{EvaluatorConstants.NODENAME_List};
		}
		@Override
		public Object Visit(Node template){
			return Evaluator.buildLinearLayout(template);
		}
	}
	
	public static class CircleVisitor extends Visitor{
		@Override
		public String [] getTags(){
			return new String[]{EvaluatorConstants.NODENAME_ShapeCircle};
		}
		@Override
		public Object Visit(Node template){
			return Evaluator.buildOvalView(template);
		}
	}
	
	public static class EachVisitor extends Visitor{
		@Override
		public String [] getTags(){
			return new String[]{EvaluatorConstants.NODENAME_Each};
		}
		@Override
		public Object Visit(Node template){
			return Evaluator.evaluateRepeat(template);
		}
	}
}

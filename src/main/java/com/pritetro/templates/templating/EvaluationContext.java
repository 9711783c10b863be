package com.pritetro.templates.templating;

import com.pritetro.templates.core.parser.NodeParser;

import java.util.HashMap;

/**
 * Shared state handed to features; all three fields start null and are filled by the evaluator
 * that owns this context.
 */
public class EvaluationContext
{
	/**
	 Reference to the Node Parser.
	 */
	public NodeParser Parser = null;

	/**
	 in-memory variables that are items collected during layout/evaluation
	 */
	public HashMap Memory = null;
	
	/**
	 preprocessor definitions
	 */
	public HashMap PreprocessorDefinitions = null;
}

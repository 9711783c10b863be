package com.pritetro.templates.templating;

import com.pritetro.core.common.DateTime;
import com.pritetro.templates.core.parser.Node;
import com.pritetro.templates.core.parser.NodeDataEvaluator;
import com.pritetro.templates.core.parser.NodeParser;

import java.util.HashMap;
import java.util.List;

/**
 * Base for template evaluators: parses markup into nodes and hands them to evaluate, which
 * subclasses override.
 */
public class EvaluatorBase
{
	/**
	 Holds the evaluation stack.
	 */
	protected EvaluatorStack _stack = null;

	/**
	 The nodeDataEvaluator takes evaluatable pieces of data 
	 that come from parsed values (such as stuff like 
	 @varName = expression) */
	protected NodeDataEvaluator _evaluator = null;

	/**
	 Reference to the Node Parser.  */
	protected NodeParser _parser = null;

	/**
	 Evaluation Context */
	protected EvaluationContext _context = null;

	/**
	 keeps track of the placement of elements within their relative positions.
	 */
	protected TemplateElementTracker _tracker = null;

	protected EvaluatorSettings _settings = null;

	public EvaluatorBase()
	{
		_stack = new EvaluatorStack();
		try
		{
			// If the parser constructor throws, the trace is printed and _parser stays null, so
			// later load calls fail.
			_parser = new NodeParser();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		_context = new EvaluationContext();
		_evaluator = new NodeDataEvaluator(null);
		_settings = new EvaluatorSettings();
		// The context shares this evaluator's parser so registered features see the same instance.
		_context.Parser = _parser;
		// Definitions start empty; Memory stays null until loadWithData supplies variables.
		_context.PreprocessorDefinitions = new HashMap();
	}

	public EvaluatorSettings getSettings()
	{
		return _settings;
	}

	/**
	 * this is how you add more object factories
	 * */
	public void registerFeature(ITemplateFeature feature)
	{
		// The context must be set before register, since a feature may use it while registering.
		feature.setContext(_context);
		feature.register();
	}

	public void registerTag(String name, String templateTagName)
	{
	}

	public void registerVariable(String name, Object defaultValue)
	{
	}

	/**
	 * Settings are reconfigured on every load, before parsing.
	 */
	public Object load(String xml)
	{
		_parser.configureSettings();
		List nodes = _parser.parse(xml);
		return evaluateNodes(nodes);
	}

	public Object loadAs(String xml)
	{
		Object outValue;
		// Returns the same value as load; a null result stays null.
		if ((outValue = load(xml)) == null)
			return null;
		return outValue;
	}

	public Object loadWithData(String xml, HashMap variables, boolean mutatesNode)
	{
		// Memory and the evaluator both get the caller's map, so evaluation reads and may change
		// the caller's variables depending on mutatesNode.
		_context.Memory = variables;
		_evaluator.setVariables(variables, mutatesNode);
		_parser.configureSettings();
		List nodes = _parser.parse(xml);
		return evaluateNodes(nodes);
	}

	public Object loadWithDataAs(String xml, HashMap variables, boolean mutatesNode)
	{
		Object outValue;
		if ((outValue = loadWithData(xml, variables, mutatesNode)) == null)
			return null;
		return outValue;
	}

	/**
	 Evaluates the parsed nodes, building timing strings before and after the evaluation.
	 */
	public Object evaluateNodes(List nodes)
	{
		// Start and end traces are built from second and millisecond only, and the string is not
		// returned or stored.
		DateTime timeStart = DateTime.now();
		String layoutTrace = "" + timeStart.getSecond() + " - " + timeStart.getMilliSecond();
		Object outValue;
		outValue = this.evaluate(nodes);
		DateTime timeEnd = DateTime.now();
		layoutTrace = "" + timeEnd.getSecond() + " - " + timeEnd.getMilliSecond();
		return outValue;
	}

	/**
	 overridden to evaluate
	 */
	public Object evaluate(List nodes)
	{
		return null;
	}

	protected EvaluatorException buildException(Node node, String errorMessage)
	{
		// Carries the node's source line and character position so errors point into the markup.
		return new EvaluatorException(node.SourceLine, node.SourceCharPos, errorMessage);
	}
}

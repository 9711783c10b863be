/*
 * Tests three parser features registered on an EvaluatorBase: define with ifdef and endif, which
 * keep or drop template lines at parse time, and set, which reads literal strings, lists and maps.
 * Only the parse step runs; nothing is evaluated or rendered.
 */
package com.pritetro.templates.templating;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import com.pritetro.templates.core.parser.Node;
import com.pritetro.templates.core.parser.NodeAttribute;
import com.pritetro.templates.templating.features.PreprocessorDefinitions;
import com.pritetro.templates.templating.features.PreprocessorIfDef;
import com.pritetro.templates.templating.features.SetVariable;

public class FeaturesTest {

	/**
	 * The features are registered before parsing so that the evaluator's parser handles their
	 * words.
	 */
	private static List parse(String text) {
		EvaluatorBase evaluator = new EvaluatorBase();
		evaluator.registerFeature(new PreprocessorDefinitions());
		evaluator.registerFeature(new PreprocessorIfDef());
		evaluator.registerFeature(new SetVariable());
		return evaluator._parser.parse(text);
	}

	@Test
	public void ifdefKeepsOnlyDefinedBlocks() {
		// A and B are defined, so the ifdef B block stays and the ifdef C block is dropped, while
		// the define, ifdef and endif lines leave no nodes.
		List nodes = parse("define A, B\nifdef B\nh1('b')\nendif\nifdef C\nh2('c')\nendif\nh3('d')");
		assertEquals(2, nodes.size());
		assertEquals("h1", ((Node) nodes.get(0)).Name);
		assertEquals("h3", ((Node) nodes.get(1)).Name);
	}

	@Test
	public void setReadsLiteralListAndMap() {
		// List items may be separated by commas, spaces or a newline, and numbers come out as
		// doubles, such as 1.0 and 2.0.
		Node setup = (Node) parse("setup { set a = 'x' set b = [1, 'two'\n 3] set c = {k: 'v', n: 2} set d = [{k: 1}, {k: 2} {k: 3}] }").get(0);
		String values = "";
		for (Node child : (List<Node>) setup.Children) {
			// Children without an attribute list are skipped; each set child's first attribute
			// holds the variable's name and value.
			if (child.AttsList == null) continue;
			NodeAttribute att = (NodeAttribute) child.AttsList.get(0);
			values += att.Name + "=" + att.Value + " ";
		}
		assertEquals("a=x b=[1.0, two, 3.0] c={k=v, n=2.0} d=[{k=1.0}, {k=2.0}, {k=3.0}] ", values);
	}
}

package com.pritetro.templates.core.parser;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import com.pritetro.core.common.IValueStore;

public class NodeDataEvaluatorTest {

	@Test
	public void resolvesReferencesAndWritesThemBack() {
		HashMap person = new HashMap();
		person.put("title", "Mr");
		HashMap variables = new HashMap();
		variables.put("name", "World");
		variables.put("person", person);
		variables.put("store", new IValueStore() {
			public Object get(String key) {
				return key.toUpperCase();
			}
		});
		List nodes = new NodeParser().parse("x(a = @name b = @person.title c = @person.age d = @store.key e = @nothing f = 'text')");
		Node node = (Node) nodes.get(0);
		new NodeDataEvaluator(variables).evaluate(nodes);

		assertEquals("World", node.getAttNamedValue("a"));
		assertEquals("Mr", node.getAttNamedValue("b"));
		assertEquals("", node.getAttNamedValue("c"));
		assertEquals("KEY", node.getAttNamedValue("d"));
		assertEquals("nothing", ((NodeParamRef) node.getAttNamedValue("e")).Name);
		assertEquals("text", node.getAttNamedValue("f"));
	}
}

/*
 * Checks that NodeDataEvaluator replaces @ references in parsed attributes with values from a
 * variable map: plain values, map entries, IValueStore lookups, model fields and interpolated
 * text. An unknown variable stays a NodeParamRef, a missing map key becomes empty text, and
 * evaluating the same nodes a second time leaves the resolved values unchanged.
 */
package com.pritetro.templates.core.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import com.pritetro.core.common.IValueStore;
import com.pritetro.templates.TestModel;

public class NodeDataEvaluatorTest {

	@Test
	public void resolvesReferencesAndWritesThemBack() {
		HashMap person = new HashMap();
		person.put("title", "Mr");
		HashMap variables = new HashMap();
		variables.put("name", "World");
		variables.put("person", person);
		// The store echoes each key upper-cased, so @store.key gives "KEY" and @store.k inside the
		// quoted text gives "K".
		variables.put("store", new IValueStore() {
			public Object get(String key) {
				return key.toUpperCase();
			}
		});
		variables.put("model", new TestModel());
		List nodes = new NodeParser().parse("x(a = @name b = @person.title c = @person.age d = @store.key e = @nothing f = 'text'"
				+ " g = \"Dear @{person.title} @name@nothing @store.k\" h = @model.Name i = @model.Email j = @model.none)");
		Node node = (Node) nodes.get(0);
		new NodeDataEvaluator(variables).evaluate(nodes);
		// a second pass keeps what the first one wrote back
		new NodeDataEvaluator(variables).evaluate(nodes);

		assertEquals("World", node.getAttNamedValue("a"));
		assertEquals("Mr", node.getAttNamedValue("b"));
		// person has no age entry, which evaluates to empty text rather than null.
		assertEquals("", node.getAttNamedValue("c"));
		assertEquals("KEY", node.getAttNamedValue("d"));
		// @nothing names no variable, so the reference itself stays as the value.
		assertEquals("nothing", ((NodeParamRef) node.getAttNamedValue("e")).Name);
		assertEquals("text", node.getAttNamedValue("f"));
		// Inside the interpolated text @nothing adds nothing, so "World" runs straight into the
		// space before "K".
		assertEquals("Dear Mr World K", node.getAttNamedValue("g"));
		assertEquals("from project", node.getAttNamedValue("h"));
		// TestModel's Email and a field the model lacks both evaluate to null.
		assertNull(node.getAttNamedValue("i"));
		assertNull(node.getAttNamedValue("j"));
	}
}

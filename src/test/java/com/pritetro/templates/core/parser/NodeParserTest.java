/*
 * Exercises NodeParser on template text: a tag name with an id after ':' and styles after '.', an
 * unnamed value that goes to a tag-specific default attribute, named attributes, nested '{ }'
 * bodies, chains of @ references, '@name' tags that gather unnamed values into a list, custom node
 * handlers, and settings that only take effect after configureSettings. Most tests use a parser
 * set up by NodeParserConfigurator, which gives registered tags such as img and list their default
 * attributes.
 */
package com.pritetro.templates.core.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;

public class NodeParserTest {

	/**
	 * Each call builds a new parser, so settings changed in one test do not carry into another.
	 */
	private static NodeParser parser() {
		NodeParser parser = new NodeParser();
		new NodeParserConfigurator().configure(parser);
		return parser;
	}

	/**
	 * Parses the text and requires exactly one top-level node.
	 */
	private static Node parseOne(NodeParser parser, String text) {
		List nodes = parser.parse(text);
		assertEquals(1, nodes.size());
		return (Node) nodes.get(0);
	}

	@Test
	public void readsIdStylesDefaultAndNamedAttributes() {
		Node node = parseOne(parser(), "\n  h1:title.big.red.blue(\"Hello\" size = 3 on = yes)");
		assertEquals("h1:title.big line : 1 cpos : 1", node.toString());
		// Only the first style, big, becomes the node's style attribute; the remaining ones are
		// kept together in StylesExtra as "red.blue".
		assertEquals("red.blue", node.StylesExtra);
		assertEquals("big", node.getAttOrDefault("style", null));
		assertEquals("Hello", node.getAttOrDefault("text", null));
		// size = 3 is read as a number and yes as Boolean true, while the attribute's Type stays
		// "normal".
		assertEquals(3, node.getAttAsNumber("size"));
		assertEquals(Boolean.TRUE, node.getAttNamedValue("on"));
		assertEquals("normal", node.getAtt("on").Type);
	}

	@Test
	public void defaultAttributeDependsOnTheTag() {
		// img's default attribute is src, so its unnamed string lands there.
		Node img = parseOne(parser(), "img('a.png')");
		assertEquals("a.png", img.getAttOrDefault("src", null));
		// an unregistered tag takes a string as "text", but not a number
		Node other = parseOne(parser(), "tag(\"x\")");
		assertEquals("x", other.getAttOrDefault("text", null));
	}

	@Test
	public void trailingNewLinesAddNoNode() {
		// Blank lines after the last node add no empty node.
		assertEquals(1, parser().parse("list { h1('x') }\n\n").size());
	}

	@Test
	public void bodyWithoutAttributesGetsEmptyAttributes() {
		Node list = parseOne(parser(), "list { h1(\"x\") }");
		// A body with no parenthesised attributes still gets a non-null, empty Atts.
		assertEquals(0, list.Atts.size());
		assertEquals(1, list.Children.size());
		// a style before the body: "{" is no unnamed value for the tag's default attribute
		list = parseOne(parser(), "list.dashed { h1(\"x\") }");
		// list's default attribute is mode, which stays unset here.
		assertNull(list.getAtt("mode"));
		assertEquals(1, list.Children.size());
	}

	@Test
	public void unnamedInterpolatedValueKeepsItsParts() {
		NodeAttribute text = parseOne(parser(), "h1(\"Hello @name!\")").getAtt("text");
		assertEquals("interpolated", text.Type);
		// The parts are "Hello ", the @name reference and "!".
		assertEquals(3, ((List) text.Value).size());
	}

	@Test
	public void readsNestedBlocks() {
		Node list = parseOne(parser(), "list(\"across\") { h1(\"a\") h2(\"b\") { h3(\"c\") } }");
		// list's unnamed value fills mode, and h2's own body holds h3.
		assertEquals("across", list.getAttOrDefault("mode", null));
		assertEquals(2, list.Children.size());
		Node h2 = (Node) list.Children.get(1);
		assertEquals("c", ((Node) h2.Children.get(0)).getAttOrDefault("text", null));
	}

	@Test
	public void readsReferenceChainsUpToTheNestingLimit() {
		Node node = parseOne(parser(), "h1(@user.address.city link = @{page})");
		// A chain nests NodeParamRef objects: user's Prop is the ref for address, whose Prop is
		// the plain text city.
		NodeParamRef ref = node.getAttNamedValueRef("text");
		assertEquals("paramref", node.getAtt("text").Type);
		assertEquals("user", ref.Name);
		assertEquals("address", ((NodeParamRef) ref.Prop).Name);
		assertEquals("city", ((NodeParamRef) ref.Prop).Prop);
		// The braced form @{page} reads as a single reference named page.
		assertEquals("page", node.getAttNamedValueRef("link").fullName());

		// Seven names in a chain still parse; an eighth goes past the nesting limit and is
		// reported as an error naming the tag, with position 0, 0.
		parser().parse("h1(@a.b.c.d.e.f.g)");
		try {
			parser().parse("h1(@a.b.c.d.e.f.g.h)");
			fail();
		} catch (Exception ex) {
			assertEquals("Error parsing node : h1, 0, 0", ex.getMessage());
		}
	}

	@Test
	public void atNameCollectsUnnamedValuesIntoAList() {
		Node each = parseOne(parser(), "@each(item in items limit = 2) { h1(@item) }");
		// The leading @ is not part of the node name.
		assertEquals("each", each.Name);
		// item, in and items are the three unnamed values, read back by zero-based index; the
		// named limit stays out of the list, so index 3 gives null.
		assertEquals(3, each.AttsList.size());
		assertEquals("items", each.getAttIndexValue(2));
		assertNull(each.getAttIndexValue(3));
		assertEquals(2, each.getAttAsNumber("limit"));
		// Parsing alone evaluates no data, so @item in the body stays a reference.
		assertEquals("item", ((NodeParamRef) ((Node) each.Children.get(0)).getAttNamedValue("text")).Name);
	}

	@Test
	public void nodeHandlerReadsItsOwnTokens() {
		NodeParser parser = parser();
		// The handler for the word name takes the next token as the node's Id; parsing then
		// resumes on the next line with h1.
		parser.registerNodeHandler("name", new INodeHandler() {
			public void onNode(NodeParser p, Node node) {
				node.Id = p.getTokens().getText(true);
			}
		});
		List nodes = parser.parse("name first\nh1(\"x\")");
		assertEquals("first", ((Node) nodes.get(0)).Id);
		assertEquals("h1", ((Node) nodes.get(1)).Name);
	}

	@Test
	public void dashesInIdsOnlyThroughConfigureSettings() {
		NodeParser parser = parser();
		// Changing the settings object alone does not reach the tokenizer, so the dashed id still
		// fails to parse.
		parser.getSettings().EnableDashesInIds = true;
		try {
			parser.parse("h1:main-title(\"x\")");
			fail();
		} catch (Exception ex) {
			assertTrue(ex.getMessage().startsWith("Error parsing node : h1"));
		}
		// Once the settings are applied, main-title reads as one id.
		parser.configureSettings();
		assertEquals("main-title", parseOne(parser, "h1:main-title(\"x\")").Id);
	}
}

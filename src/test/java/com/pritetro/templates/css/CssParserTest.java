/*
 * Tests CssParser and the theme it builds: a vars block, named groups that may inherit from a
 * parent group, and rules for tags, .styles, tag.style pairs and #ids. Values may reference
 * variables, carry units or compute simple arithmetic in parentheses. collectRuleAttributes merges
 * the rules that match a node's id, tag and style, most specific first, lets the parent group fill
 * the gaps, and returns the same merged object for a repeated lookup. Further tests cover
 * comments, optional final semicolons, fillNode, selector matching and the line numbers carried by
 * CssException.
 */
package com.pritetro.templates.css;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeMap;

import org.junit.Test;

import com.pritetro.templates.core.parser.Node;

public class CssParserTest {

	private static final String THEME = "vars { big: 44; }\n"
			+ "group: base {\n h1 { color: red; font-size: 30px; }\n .small { height: 5; }\n h3 { a: 1; }\n}\n"
			+ "group: home inherits = base {\n"
			+ " h1 { font-size: @big; width: 12dp; margin: (@big - 4); line: \"@big\"; }\n"
			+ " .small { height: @app.pageWidth; color: \"#ff0000\"; }\n}";

	/**
	 * Registers app.pageWidth as 300 before parsing and selects home as the current group.
	 */
	private static CssTheme parse(String css) {
		CssParser parser = new CssParser();
		parser.registerVariable("app.pageWidth", "300");
		CssTheme theme = parser.parseCss(css);
		theme.setCurrentGroup("home");
		return theme;
	}

	private static Node node(String id, String name, String style) {
		Node node = new Node(name);
		node.Id = id;
		node.Style = style;
		return node;
	}

	/**
	 * Gives null when the merged rule has no attribute of that name.
	 */
	private static Object value(CssRule rule, String name) {
		CssAttribute att = (CssAttribute) rule.Atts.get(name);
		return att == null ? null : att.Value;
	}

	@Test
	public void groupRulesResolveVariablesUnitsAndArithmetic() {
		CssRule rule = parse(THEME).CurrentGroup.collectRuleAttributes(node(null, "h1", null));
		// Values come out as text: the variable gives "44" with no unit, while width keeps its
		// "12dp".
		assertEquals("44", value(rule, "font-size"));
		assertEquals("12dp", value(rule, "width"));
		assertEquals("40", value(rule, "margin"));
		assertEquals("44", value(rule, "line"));
		// the parent group only fills what is missing
		assertEquals("red", value(rule, "color"));
	}

	/**
	 * Replaces the rule's Atts with name and value pairs taken two at a time from atts.
	 */
	private static CssRule rule(CssRule rule, String... atts) {
		rule.Atts = new HashMap();
		for (int i = 0; i < atts.length; i += 2) {
			CssAttribute att = new CssAttribute();
			att.Name = atts[i];
			att.Value = atts[i + 1];
			rule.Atts.put(att.Name, att);
		}
		return rule;
	}

	@Test
	public void lessSpecificRulesOnlyFillWhatIsMissing() {
		// Four rules, by id, by tag.style, by tag and by style, all of which match node("main",
		// "h2", "small").
		CssRule id = new CssRule(), tagStyle = new CssRule(), tag = new CssRule(), style = new CssRule();
		id.setId("main");
		tagStyle.setTagStyle("h2", "small");
		tag.setTag("h2");
		style.setStyle("small");
		CssGroup group = new CssGroup();
		group.load(Arrays.asList(rule(id, "color", "blue", "weight", "bold"), rule(tagStyle, "color", "green", "size", "2", "line", "1"),
				rule(tag, "color", "red", "line", "3"), rule(style, "size", "9")));
		// The home group becomes the parent, so its .small height, @app.pageWidth or 300, can fill
		// a gap.
		group.Parent = parse(THEME).CurrentGroup;

		CssRule merged = group.collectRuleAttributes(node("main", "h2", "small"));
		// id, then tag.style, then tag: a less specific rule only fills what is missing
		assertEquals("blue", value(merged, "color"));
		assertEquals("bold", value(merged, "weight"));
		// line is 1 from the tag.style rule, not 3 from the tag rule.
		assertEquals("1", value(merged, "line"));
		// a class does not replace a tag.style value
		assertEquals("2", value(merged, "size"));
		// the parent group fills only what is missing
		assertEquals("300", value(merged, "height"));
		// A second lookup for the same node returns the same merged object.
		assertSame(merged, group.collectRuleAttributes(node("main", "h2", "small")));
	}

	@Test
	public void ruleMayCloseOnItsOwnLine() {
		// h1's closing brace sits on its own line after the last attribute.
		CssTheme theme = parse("group: home {\n  h1 {\n    color: red;\n  }\n}\n");
		assertEquals("red", value(theme.CurrentGroup.collectRuleAttributes(node(null, "h1", null)), "color"));
	}

	@Test
	public void hasRuleLooksThroughParents() {
		CssGroup group = parse(THEME).CurrentGroup;
		// p has no rule of its own but matches .small, and h3 is found only in the parent group
		// base.
		assertTrue(group.hasRule(null, "p", "small"));
		assertTrue(group.hasRule(null, "h3", null));
		// Neither group has a .big rule.
		assertFalse(group.hasRule(null, "p", "big"));
	}

	@Test
	public void unknownGroupIsRefused() {
		try {
			// Only home is defined, so asking for shop throws.
			parse("group: home { p { a: 1; } }").setCurrentGroup("shop");
			fail();
		} catch (Exception ex) {
			assertEquals("Can not set group to : shop, group does not exist", ex.getMessage());
		}
	}

	/** The attributes of a node's rule in group g, as {name=value, ...}. */
	private static String values(String css, String id, String name, String style) {
		// Parses without registered variables and selects the group g.
		CssTheme theme = new CssParser().parseCss(css);
		theme.setCurrentGroup("g");
		// A TreeMap sorts the names, so the printed map has a stable order.
		TreeMap<String, Object> values = new TreeMap<String, Object>();
		for (Object att : theme.CurrentGroup.collectRuleAttributes(node(id, name, style)).Atts.values())
			values.put(((CssAttribute) att).Name, ((CssAttribute) att).Value);
		return values.toString();
	}

	@Test
	public void hashWritesIdsAndHexColours() {
		// #top starting a rule is an id selector, while #ff0000 inside a value stays colour text;
		// the node with id top and tag h1 takes color from #top and size from h1.
		assertEquals("{color=blue, size=3}", values("group: g {\n  #top {\n color: blue;\n }\n  h1 { size: 3; }\n}", "top", "h1", null));
		assertEquals("{color=#ff0000, size=3}", values("group: g {\n  h1 { color: #ff0000; size: 3; }\n}", null, "h1", null));
	}

	@Test
	public void blockCommentsAreSkippedAndCountTheirLines() {
		// Comments before, inside and after the group leave only h1's size.
		assertEquals("{size=3}", values("/* theme\n two lines */\ngroup: g {\n  h1 { size: 3; } /* after */\n}", null, "h1", null));
		try {
			parse("/* a\n b */\nfoo");
			fail();
		} catch (Exception ex) {
			// foo is on the third line and Line is 2, the same counting as in
			// errorsCarryTheirLine, where foo on the second line gives 1.
			assertEquals(2, ((CssException) ex).Line);
		}
	}

	@Test
	public void tagStyleRuleMatchesOnlyItsTag() {
		// h1.big matches only h1 nodes, so a p with style big gets only the .big rule.
		String css = "group: g { .big { size: 1; } h1.big { size: 5; weight: bold; } }";
		assertEquals("{size=1}", values(css, null, "p", "big"));
		// For h1 the tag.style rule's size of 5 wins over the .big rule's 1.
		assertEquals("{size=5, weight=bold}", values(css, null, "h1", "big"));
	}

	@Test
	public void onlyTheLastAttributeMayOmitItsSemicolon() {
		// The last attribute before a closing brace may omit its semicolon, whether the brace is
		// on the same line or the next one.
		String css = "group: g {\n  h1 { color: red }\n  p {\n    size: 2\n  }\n}";
		assertEquals("{color=red}", values(css, null, "h1", null));
		assertEquals("{size=2}", values(css, null, "p", null));
		try {
			// A missing semicolon between two attributes is refused, even across a newline.
			parse("group: g { h1 { color: red\n size: 2 } }");
			fail();
		} catch (Exception ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("Expected text : ;"));
		}
	}

	@Test
	public void fillNodeAndIsMatch() {
		CssRule from = parse(THEME).CurrentGroup.collectRuleAttributes(node(null, "h1", null));
		CssRule to = new CssRule();
		to.Atts = new HashMap();
		// to already has a color attribute with a null value; fillNode keeps it and adds only the
		// attributes it lacks, such as font-size.
		to.Atts.put("color", new CssAttribute());
		from.fillNode(to);
		assertNull(value(to, "color"));
		assertEquals("44", value(to, "font-size"));

		to.setStyle("small");
		// isMatch takes id, tag and style in that order; the style selector matches any tag with
		// style small, but not a node whose id and tag are small with no style.
		assertTrue(to.Selector.isMatch(null, "p", "small"));
		assertFalse(to.Selector.isMatch("small", "small", null));
	}

	@Test
	public void errorsCarryTheirLine() {
		try {
			parse("vars { a: 1; }\nfoo");
			fail();
		} catch (Exception ex) {
			assertTrue(ex instanceof CssException);
			assertEquals(1, ((CssException) ex).Line);
			assertTrue(ex.getMessage().startsWith("unexpected text found"));
		}
		try {
			// Arithmetic that names an undefined variable fails with that variable's name.
			parse("group: g { p { a: (@nope + 1); } }");
			fail();
		} catch (Exception ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("Unknown variable : nope"));
		}
	}
}

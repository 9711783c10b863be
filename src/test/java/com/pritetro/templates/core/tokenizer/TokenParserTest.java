/*
 * Tests the TokenParser scanner: the token kinds it emits, settings that switch dashed identifiers
 * and true/false and yes/no words on or off, splitting double-quoted text at @ references, token
 * handlers that can drop their token, skipToWord and error positions. Each token is printed as its
 * numeric Type and Value, so a whole sequence is compared as one string.
 */
package com.pritetro.templates.core.tokenizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TokenParserTest {

	/**
	 * Turns all three optional settings on or off together.
	 */
	private static TokenParser parser(boolean enableAll) {
		TokenParser parser = new TokenParser();
		TokenParserSettings settings = new TokenParserSettings();
		settings.EnableBoolIdentifiers = enableAll;
		settings.EnableBoolYesNoWords = enableAll;
		settings.EnableDashInIdentifiers = enableAll;
		parser.configure(settings);
		return parser;
	}

	private static List<Token> scan(TokenParser parser, String text) {
		parser.init(text);
		return parser.getAllTokens().Tokens;
	}

	private static String kinds(List<Token> tokens) {
		StringBuilder text = new StringBuilder();
		// NewLine tokens print only their type number, 6 in the expected strings.
		for (Token t : tokens) text.append(t.Type).append(t.Type == TokenType.NewLine ? "" : ":" + t.Value).append(' ');
		return text.toString().trim();
	}

	@Test
	public void scansEachTokenKind() {
		List<Token> tokens = scan(parser(true), "font-size 12 .5 'it\\'s' true no @x # comment\nab2 // more");
		// Numbers become doubles (".5" gives 0.5), no becomes false, @x splits into an '@' symbol
		// and the word x, both comment forms are dropped, and the newline after the '#' comment
		// stays as a 6.
		assertEquals("1:font-size 3:12.0 3:0.5 2:it's 4:true 4:false 5:@ 1:x 6 1:ab2 7:<END>", kinds(tokens));
		// Index 8 is the NewLine token that ends the commented line.
		assertEquals(1, tokens.get(8).Line);
	}

	@Test
	public void settingsOffKeepsWordsAndDashesPlain() {
		// With the settings off, a-b splits into a word, a '-' symbol and a word, while yes and
		// true stay plain words.
		assertEquals("1:a 5:- 1:b 1:yes 1:true 7:<END>", kinds(scan(parser(false), "a-b yes true")));
	}

	@Test
	public void splitsDoubleQuotedTextAtReferences() {
		List<Token> tokens = scan(parser(true), "\"Hi @name, @{a.b}!\" \"plain\" \"me\\@home\"");
		TokenInterpolated interpolated = (TokenInterpolated) tokens.get(0);
		assertEquals(TokenType.Interpolated, interpolated.Type);
		// Literal parts are type 2 and references type 8; @{a.b} keeps its dotted path as one
		// reference, and "Hi " keeps its trailing space.
		assertEquals("2:Hi  8:name 2:,  8:a.b 2:!", kinds(interpolated.Tokens));
		// Text with no reference stays a plain string, and a backslash-escaped @ is kept as a
		// literal character.
		assertEquals("2:plain 2:me@home", kinds(tokens.subList(1, 3)));
	}

	@Test
	public void handlerThatReturnsFalseDropsItsToken() {
		TokenParser parser = parser(true);
		final List<String> seen = new ArrayList<String>();
		// The handler reads the rest of its line, leading space included, and returns false, so
		// skip yields no token while both newlines remain.
		parser.registerTokenHandler("skip", new ITokenHandler() {
			public boolean onToken(TokenParser p, Token token) {
				seen.add(p.readToNewLine());
				return false;
			}
		});
		assertEquals("1:a 6 6 1:b 7:<END>", kinds(scan(parser, "a\nskip this\nb")));
		assertEquals("[ this]", seen.toString());
	}

	@Test
	public void skipToWordMovesPastTheWordOrThrows() {
		TokenParser parser = parser(true);
		parser.init("a b stop c");
		parser.skipToWord("stop");
		// Only c and the end token are left after stop.
		assertEquals("1:c 7:<END>", kinds(parser.getTokens(-1)));
		try {
			// A word that never appears raises an error naming it.
			parser.skipToWord("missing");
			fail();
		} catch (Exception ex) {
			assertTrue(ex.getMessage().contains("missing"));
		}
	}

	@Test
	public void scanErrorNamesLineAndPosition() {
		try {
			scan(parser(true), "a\n\n'open");
			fail();
		} catch (Exception ex) {
			assertEquals("Error occurred at : line : 2, char : 1", ex.getMessage());
		}
	}
}

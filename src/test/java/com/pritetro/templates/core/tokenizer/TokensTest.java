/*
 * Tests Tokens, the cursor over scanned tokens, in two modes: a buffered mode with a fixed
 * look-ahead and a full mode that holds every token, so count() gives 3 for "a b" with its end
 * token. It checks that peeking and advancing agree, what each mode returns past the end, that a
 * look-ahead below two is refused, and the read-and-expect helpers with their error messages.
 */
package com.pritetro.templates.core.tokenizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class TokensTest {

	/**
	 * A positive lookAhead selects the buffered mode with that many tokens, zero or less the full
	 * mode; init's true flag leaves the cursor on the first token.
	 */
	private static Tokens tokens(String text, int lookAhead) {
		Tokens tokens = new Tokens(new TokenParser(), lookAhead > 0, lookAhead);
		tokens.init(text, true);
		return tokens;
	}

	@Test
	public void bufferedCursorKeepsOrderPastItsLookAhead() {
		Tokens tokens = tokens("a b c d e f g h i j", 3);
		StringBuilder read = new StringBuilder(tokens.current().Text);
		while (tokens.current().Type != TokenType.End) {
			// peek1 may give null near the end, so it is only compared when present.
			Token peek = tokens.peek1();
			Token next = tokens.advance();
			if (peek != null) assertEquals(peek.Text, next.Text);
			read.append(next.Text);
		}
		assertEquals("abcdefghij<END>", read.toString());
		// In buffered mode, advancing past the end keeps returning the end token.
		assertEquals("<END>", tokens.advance().Text);
		// without a reset the first advance lands on the first token
		tokens = new Tokens(new TokenParser(), true, 3);
		tokens.init("a b", false);
		assertEquals("a", tokens.advance().Text);
	}

	@Test
	public void fullCursorReadsAllAndEndsInNull() {
		Tokens tokens = tokens("a b", -1);
		assertEquals(3, tokens.count());
		assertEquals("b", tokens.peek1().Text);
		assertEquals("<END>", tokens.advance(2).Text);
		// In full mode, once the cursor is on the end token both peek1 and advance give null.
		assertNull(tokens.peek1());
		assertNull(tokens.advance());
	}

	@Test
	public void lookAheadBelowTwoIsRefused() {
		try {
			new Tokens(new TokenParser(), true, 1);
			fail();
		} catch (Exception ex) {
			assertTrue(ex.getMessage().contains("look ahed"));
		}
	}

	@Test
	public void helpersReadAndExpect() {
		Tokens tokens = tokens("name = 12 x", 3);
		assertEquals("name", tokens.getText(true));
		tokens.expectText("=", true);
		tokens.expectNumber(false);
		// expectNumber(false) checks without moving, so getNumber(true) then reads 12 and moves on
		// to x.
		assertEquals(12, tokens.getNumber(true));
		assertEquals("x", tokens.current().Text);
	}

	@Test
	public void syntaxErrorsNameTheToken() {
		Tokens tokens = tokens("\nword", 3);
		tokens.skipNewLines();
		try {
			tokens.getNumber(false);
			fail();
		} catch (Exception ex) {
			assertEquals("Error : Number expected, Line 1, Pos 1, Text word", ex.getMessage());
		}
		try {
			tokens.advanceAndExpectText("=", false);
			fail();
		} catch (Exception ex) {
			// getNumber(false) did not move the cursor, so advancing lands on the end token at pos
			// 5, just past the four letters of word.
			assertEquals("Error : Expected text '=', Line 1, Pos 5, Text <END>", ex.getMessage());
		}
	}
}

/*
 * One lexical unit: its kind from TokenType, its source text, its parsed value (string, Double,
 * Boolean or list of parts) and where it was found.
 */
package com.pritetro.templates.core.tokenizer;

public class Token {

	public short Type = 0;

	public String Text = null;

	public Object Value = null;

	public short Line = 0;

	public short CharPos = 0;

	/**
	 * Index is the parser's pass count when the token was made, not its place in the list, so
	 * blanks and comments also raise it.
	 */
	public short Index = 0;

	public Token() {
	}

	public Token(String text, Object value, short type, short line, short charPos, short index) {
		this.Text = text;
		this.Value = value;
		this.Type = type;
		this.Line = line;
		this.CharPos = charPos;
		this.Index = index;
	}

	@Override
	public String toString() {
		try {
			// Newline text is the platform separator, so a placeholder is shown instead.
			if (Type == TokenType.NewLine)
				return "text = '<newline>'' line = '" + Line + " index = '" + Index + "'";
			else {
				return "text = '" + Text + "' line = '" + Line + "' index = '" + Index + "'";
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

/*
 * Mutable cursor shared by a TokenParser's read methods: the text, current index, line, char
 * position and pass count.
 */
package com.pritetro.templates.core.tokenizer;

public class TokenParserState {
	
	public String Text = null;
	
	public int Pos = 0;
	
	public short Line = 0;
	
	public short CharPos = 0;
	
	public int END = 0;
	
	public short Count = 0;
	
	public TokenParserState() {
	}
	
	public void init(String text) {
		this.Pos = 0;
		this.END = text.length();
		this.Text = text;
		this.Count = 0;
	}
	
	public String substring(int posFrom) {
		String subStr = this.Text.substring(posFrom, this.Pos);
		// CharPos moves only for text taken through substring, such as identifiers, numbers and
		// parameter names.
		this.CharPos += this.Pos - posFrom;
		
		return subStr;
	}
	
	public void incrementLine() {
		this.Line++;
		this.CharPos = 1;
	}
}

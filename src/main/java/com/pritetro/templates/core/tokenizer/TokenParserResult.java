/*
 * Outcome of TokenParser.getAllTokens; Success, Message, Tokens and TotalTokens are set there, Ex
 * stays null.
 */
package com.pritetro.templates.core.tokenizer;

import java.util.List;

public class TokenParserResult {
	
	public boolean Success = false;
	
	public String Message = null;
	
	public List Tokens = null;
	
	public int TotalTokens = 0;
	
	public Exception Ex = null;
	
	public TokenParserResult() {
	}
}

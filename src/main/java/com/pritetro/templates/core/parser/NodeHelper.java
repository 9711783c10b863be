package com.pritetro.templates.core.parser;

import com.pritetro.core.common.Strings;
import com.pritetro.templates.core.tokenizer.Token;
import com.pritetro.templates.core.tokenizer.TokenType;

public class NodeHelper
{
	/**
	 * Scope ends on null, the matching closing text when braced, End, or NewLine when requested.
	 */
	public static boolean isEndOfScope(boolean bracesScoped, Token token, String endChar, boolean isParenOrNewLines) {

		if (token == null) return true;

		if (bracesScoped && Strings.equals(token.Text, endChar)) {
			return true;
		}
		
		if (token.Type == TokenType.End) {
			return true;
		}

		if (isParenOrNewLines && token.Type == TokenType.NewLine) {
			return true;
		}

		return false;
	}
}

package com.pritetro.templates.core.parser;

import com.pritetro.core.common.Strings;
import com.pritetro.templates.core.tokenizer.Token;

public class NodeHelper
{
	/**
	 * Scope ends on null, the matching closing text when braced, type 7, or type 6 when requested.
	 */
	public static boolean isEndOfScope(boolean bracesScoped, Token token, String endChar, boolean isParenOrNewLines) {

		if (token == null) return true;

		if (bracesScoped && Strings.equals(token.Text, endChar)) {
			return true;
		}
		
		// type 7 ends the token stream
		if (token.Type == 7) {
			return true;
		}

		if (isParenOrNewLines && token.Type == 6) {
			return true;
		}

		return false;
	}
}

/*
 * Checked exception carrying the source line and character position of a template error, taken
 * either from explicit numbers or from a tokenizer Token.
 */
package com.pritetro.templates.templating;

import com.pritetro.templates.core.tokenizer.Token;

public class EvaluatorException extends Exception
{
	public int Line = 0;
	public int CharPos = 0;
		
	public EvaluatorException(int line, int charPos, String message)
	{
		super(message);
		Line = line;
		CharPos = charPos;
	}
	
	public EvaluatorException(Token token, String message)
	{
		super(message);
		this.Line = token.Line;
		this.CharPos = token.CharPos;
	}
}

/*
 * Contract for a tokenizer: load text with init, then read tokens all at once or in counted
 * batches.
 */
package com.pritetro.templates.core.tokenizer;

import java.util.List;

public interface ITokenParser {	

	public void init(String text);

	public TokenParserResult getAllTokens();

	public List getTokens(int count);
}

/*
 * Callback TokenParser runs for identifiers matching its registered name; returning false drops
 * the token.
 */
package com.pritetro.templates.core.tokenizer;

public interface ITokenHandler {

    public boolean onToken(TokenParser parser, Token token);
}

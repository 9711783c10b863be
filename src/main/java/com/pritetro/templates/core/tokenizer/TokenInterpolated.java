/*
 * Token for a double-quoted literal with @ references; Tokens holds its String and ParamRef parts
 * in source order.
 */
package com.pritetro.templates.core.tokenizer;

import java.util.List;

public class TokenInterpolated extends Token {

    public List Tokens = null;

    public TokenInterpolated() {
    }
}

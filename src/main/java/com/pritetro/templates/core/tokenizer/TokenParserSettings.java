/*
 * Switches read by TokenParser.getTokens; all default to off, giving plain identifiers, no dashes
 * and '#' line comments.
 */
package com.pritetro.templates.core.tokenizer;

public class TokenParserSettings {

    public boolean EnableBoolIdentifiers = false;

    public boolean EnableBoolYesNoWords = false;

    public boolean EnableDashInIdentifiers = false;

    public boolean EnableMultiLineComments = false;

    public TokenParserSettings() {
    }
}

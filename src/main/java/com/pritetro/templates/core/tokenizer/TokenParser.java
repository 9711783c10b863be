/*
 * Scans a template string one construct at a time into Token objects: blanks and comments are
 * dropped, and identifiers, booleans, numbers, quoted and interpolated strings, line breaks and
 * single symbols become tokens. Position, line, char position and a running count live in a
 * TokenParserState that init loads. getTokens reads from the current position, so repeated calls
 * continue where the last one stopped, and getAllTokens reads the rest. Identifier tokens can be
 * passed to a handler registered under their text, which may drop them. Settings switch boolean
 * words, dashes in identifiers and which comment syntax applies. Errors leave as an exception
 * carrying line and char position.
 */
package com.pritetro.templates.core.tokenizer;

import com.pritetro.core.common.Chars;
import com.pritetro.core.common.Strings;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TokenParser implements ITokenParser {

    /**
     * Reading position and counters, kept across getTokens calls so the text can be read in
     * batches.
     */
    private TokenParserState state = null;

    private TokenParserSettings settings = null;

    /**
     * Identifier text to ITokenHandler; when the map is empty getTokens skips the lookups.
     */
    private HashMap handlers = null;

    public TokenParser() {
        this.settings = new TokenParserSettings();

        this.state = new TokenParserState();

        this.handlers = new HashMap();
    }

    /**
     * A null argument keeps the current settings.
     */
    public void configure(TokenParserSettings settings) {
        if (settings != null) {
            this.settings = settings;
        }
    }

    public TokenParserSettings getSettings() {
        return settings;
    }

    /**
     * Handlers are keyed by identifier text.
     */
    public void registerTokenHandler(String tokenName, ITokenHandler handler) {
        // A second registration under the same name replaces the first.
        this.handlers.put(tokenName, handler);
    }

    @Override
    public void init(String text) {
        this.state.init(text);
    }

    @Override
    public TokenParserResult getAllTokens() {
        // getTokens(-1) reads to the end and appends the End token, so TotalTokens counts it too;
        // failures come out as exceptions, not as Success false.
        List tokens = getTokens(-1);

        TokenParserResult result = new TokenParserResult();
        result.Success = true;
        result.Message = "";
        result.Tokens = tokens;
        result.TotalTokens = tokens.size();

        return result;
    }

    /**
     * Each pass reads one construct at state.Pos and adds at most one token.
     */
    @Override
    public List getTokens(int count) {
        // get tokens in text - read all tokens if count = -1
        boolean useHandlers = handlers != null && handlers.size() > 0;
        List tokens = new ArrayList();
        try {
            Token token = null;
            char currChar = '\0';
            short startCharPos = 0;
            boolean consumedSpecialSymbol = false;
            while (state.Pos < state.END) {
                token = null;
                currChar = state.Text.charAt(state.Pos);
                startCharPos = state.CharPos;
                // Count rises on every pass, including passes for blanks and comments, and becomes
                // the token's Index; for "a b" the two tokens get Index 1 and 3.
                state.Count++;
                if (currChar == ' ' || currChar == '\t') {
                    state.Pos++;
                } else if (Character.isLetter(currChar)) {
                    // readIdentifier takes the whole word, so a single pass covers it.
                    String name = readIdentifier();
                    // With EnableBoolIdentifiers on, true and false (plus yes and no when
                    // EnableBoolYesNoWords is on) become Boolean tokens; any other word stays an
                    // Ident.
                    if (settings.EnableBoolIdentifiers == false) {
                        token = new Token(name, name, TokenType.Ident, state.Line, startCharPos, state.Count);
                    } else if (Strings.equals(name, "true") || (settings.EnableBoolYesNoWords && Strings.equals(name, "yes"))) {
                        token = new Token(name, Boolean.valueOf(true), TokenType.Boolean, state.Line, startCharPos,
                                state.Count);
                    } else if (Strings.equals(name, "false") || (settings.EnableBoolYesNoWords && Strings.equals(name, "no"))) {
                        token = new Token(name, Boolean.valueOf(false), TokenType.Boolean, state.Line, startCharPos,
                                state.Count);
                    } else {
                        token = new Token(name, name, TokenType.Ident, state.Line, startCharPos, state.Count);
                    }
                    // The handler sees the token after boolean mapping and gets this parser, so it
                    // can read further input through the public helpers; returning false drops the
                    // token.
                    if (useHandlers && handlers.containsKey(name)) {
                        ITokenHandler handler = (ITokenHandler) handlers.get(name);
                        if (handler.onToken(this, token) == false) {
                            token = null;
                        }
                    }
                } else if (Character.isDigit(currChar)) {
                    // The Value is the Double parsed from the digit run readNumber returns.
                    String numText = readNumber();
                    token = new Token(numText, Double.valueOf(Double.parseDouble(numText)), TokenType.Number, state.Line,
                            startCharPos, state.Count);
                } else if (currChar == '\"') {
                    // Skip the opening quote; readInterpolatedString sets the token's line, char
                    // position and index itself.
                    state.Pos++;
                    token = readInterpolatedString(currChar);
                } else if (currChar == '\'') {
                    // read escaped string
                    state.Pos++;
                    // Backslash escapes are resolved inside readQuotedString, which also consumes
                    // the closing quote.
                    String stringText = readQuotedString(currChar);
                    token = new Token(stringText, stringText, TokenType.String, state.Line, startCharPos, state.Count);
                } else if (currChar == '\r' || currChar == '\n') {
                    state.Pos++;
                    // A \r\n pair counts as a single line break.
                    if (currChar == '\r' && state.Pos < state.END && state.Text.charAt(state.Pos) == '\n') {
                        state.Pos++;
                    }
                    // The line is bumped before the token is built, so a NewLine token carries the
                    // number of the line that follows the break.
                    state.incrementLine();
                    // Text and Value are the platform line separator, whatever break the input
                    // used.
                    token = new Token(System.getProperty("line.separator"), System.getProperty("line.separator"),
                            TokenType.NewLine, state.Line, startCharPos, state.Count);
                } else if (currChar == '#' && settings.EnableMultiLineComments == false) {
                    // The line break is left unread, so the next pass still emits a NewLine token
                    // after the comment.
                    readToNewLine();
                } else if (currChar == '/' && peekChar() == '*' && settings.EnableMultiLineComments) {
                    int commentStart = state.Pos;
                    skipToWord("*/");
                    // Newlines inside the comment are counted here because the jump skips the
                    // newline branch; no NewLine tokens are made for them.
                    for (int i = commentStart; i < state.Pos; i++) {
                        if (state.Text.charAt(i) == '\n') {
                            state.incrementLine();
                        }
                    }
                } else if (currChar == '/' && peekChar() == '/') {
                    // '//' comments apply under either comment setting.
                    readToNewLine();
                } else {
                    consumedSpecialSymbol = false;
                    // A dot followed by a digit starts a number such as .5; at the end of the text
                    // peekChar gives a zero char, which fails the digit test.
                    if (currChar == '.' && Character.isDigit(peekChar())) {
                        String numText = readNumber();
                        token = new Token(numText, Double.valueOf(Double.parseDouble(numText)), TokenType.Number,
                                state.Line, startCharPos, state.Count);
                        consumedSpecialSymbol = true;
                    }
                    // Any other character becomes a one-character NonAlphaNum token.
                    if (consumedSpecialSymbol == false) {
                        // special char
                        token = new Token(String.valueOf(state.Text.charAt(state.Pos)),
                                String.valueOf(state.Text.charAt(state.Pos)), TokenType.NonAlphaNum, state.Line,
                                startCharPos, state.Count);
                        state.Pos++;
                    }
                }
                if (token != null) {
                    tokens.add(token);
                    token = null;
                }
                // With a limit, reading stops once that many tokens are collected, leaving
                // state.Pos on the next unread character for the following call.
                if (count >= 0) {
                    if (tokens.size() == count) {
                        break;
                    }
                }
            }
            // End is added only when the text is used up and there is room: with count 4 and three
            // tokens left, End becomes the fourth; if exactly four were read, the next call
            // returns End alone.
            if (state.Pos >= state.END) {
                token = new Token("<END>", "<END>", TokenType.End, state.Line, state.CharPos, state.Count);
                if (count < 0 || (count >= 0 && tokens.size() < count)) {
                    tokens.add(token);
                }
            }
        } catch (Exception ex) {
            // Any failure in the pass is wrapped with the state's line and char position and
            // thrown unchecked through rethrow.
            String msg = MessageFormat.format("Error occurred at : line : {0}, char : {1}", state.Line, state.CharPos);
            throw rethrow(new Exception(msg, ex));
        }

        return tokens;
    }

    /**
     * Looks one character past state.Pos without moving; gives a zero char beyond the text.
     */
    public char peekChar() {
        int newPos = state.Pos + 1;
        char ch = '\0';
        if (newPos < state.END) {
            ch = state.Text.charAt(newPos);
        }

        return ch;
    }

    /**
     * Advances state.Pos up to, not past, the next \r or \n and returns the skipped text; at the
     * end of the text it stops at END.
     */
    public String readToNewLine() {
        char cc = state.Text.charAt(state.Pos);
        int p = state.Pos;
        while (state.Pos < state.END && cc != '\r' && cc != '\n') {
            state.Pos++;
            if (state.Pos >= state.END) {
                break;
            }
            cc = state.Text.charAt(state.Pos);
        }

        return state.substring(p);
    }

    public void skipToWord(String theTerm) {
        // Searches from state.Pos, so the term may begin at the current character; Pos ends just
        // after the term.
        int pos = state.Text.indexOf(theTerm, state.Pos);
        if (pos < 0) {
            throw rethrow(new Exception("Uable to skip to word : " + theTerm + " in current text"));
        }

        state.Pos = pos + theTerm.length();
    }

    private String readIdentifier() {
        char cc = state.Text.charAt(state.Pos);
        int p = state.Pos;
        // Dashes count only when EnableDashInIdentifiers is on: "my-var" is then one token,
        // otherwise "my", '-' and "var".
        boolean canReadNonAlphaNum = settings.EnableDashInIdentifiers;

        // Letters and underscores are taken anywhere, digits and dashes only after the first
        // character.
        while (
        ((state.Pos < state.END && Character.isLetter(cc)) || (state.Pos > p && (Chars.isNumber(cc) || (canReadNonAlphaNum && cc == '-'))) || cc == '_')) {
            state.Pos++;
            if (state.Pos >= state.END) {
                break;
            }
            cc = state.Text.charAt(state.Pos);
        }

        // substring also advances CharPos by the identifier's length.
        return state.substring(p);
    }

    private String readNumber() {
        char cc = state.Text.charAt(state.Pos);
        int start = state.Pos;
        // starts with a dot (eg. .123)
        if (cc == '.') {
            // skip the dot
            state.Pos++;
            cc = state.Text.charAt(state.Pos);
        }
        // Reads the digit run; a second dot or an exponent is not taken.
        while (state.Pos < state.END && Character.isDigit(cc)) {
            state.Pos++;
            if (state.Pos >= state.END) {
                break;
            }
            cc = state.Text.charAt(state.Pos);
        }
        return state.substring(start);
    }

    /**
     * Collects characters up to the closing quote, dropping each backslash and keeping the
     * character after it as is: 'it\'s' gives it's, and \n gives n.
     */
    private String readQuotedString(char quoteChar) {
        char cc = state.Text.charAt(state.Pos);
        String text = "";
        while ((state.Pos < state.END && cc != quoteChar)) {
            if (cc == '\\') {
                state.Pos++;
                cc = state.Text.charAt(state.Pos);
            }
            text += cc;
            state.Pos++;
            cc = state.Text.charAt(state.Pos);
        }
        // Consumes the closing quote when the loop stopped on it.
        if (cc == quoteChar) {
            state.Pos++;
        }
        return text;
    }

    private Token readInterpolatedString(char quoteChar) {
        char cc = state.Text.charAt(state.Pos);
        // Start values are captured before parts bump Count, so the combined token reports where
        // the literal began.
        short startCount = state.Count, startLine = state.Line, startCharPos = state.CharPos;
        String text = "";
        Token part = null;
        List parts = new ArrayList();
        while ((state.Pos < state.END && cc != quoteChar)) {
            // an escaped character, '@' included, is plain text
            boolean escaped = cc == '\\';
            if (escaped) {
                state.Pos++;
                cc = state.Text.charAt(state.Pos);
            }

            if (cc == '@' && !escaped) {
                // start of interpolated param

                // add previous text token is not empty
                if (!Strings.isNullOrEmpty(text)) {
                    // Text gathered before the @ is flushed as its own part so parts stay in
                    // source order.
                    part = new Token(text, text, TokenType.String, state.Line, state.CharPos, state.Count);
                    parts.add(part);
                    state.Count++;
                }
                // reset text
                text = "";

                // read param name
                state.Pos++;
                // In the @{name} form the opening brace is skipped here and the closing one after
                // the name.
                boolean curlyFrom = state.Text.charAt(state.Pos) == '{';
                if (curlyFrom) {
                    state.Pos++;
                }

                // read the parameter name like "sku" or "side.price" or "{side.price}
                String paramName = readParamName(curlyFrom);
                // In the bare form the name ends at the first character not allowed in it, which
                // is left for the next iteration as literal text.
                char cc1 = state.Text.charAt(state.Pos);
                if (curlyFrom && cc1 == '}') {
                    // skip
                    state.Pos++;
                }
                part = new Token();
                part.Text = paramName;
                part.Value = paramName;
                part.Type = TokenType.ParamRef;
                part.Line = state.Line;
                part.CharPos = state.CharPos;
                part.Index = state.Count++;
                state.Count++;
                parts.add(part);
            } else {
                text += cc;
                state.Pos++;
            }

            cc = state.Text.charAt(state.Pos);
        }

        // add text token if not empty
        if (!Strings.isNullOrEmpty(text)) {
            part = new Token(text, text, TokenType.String, state.Line, state.CharPos, state.Count);
            parts.add(part);
        }

        // move past last quoteChar
        if (cc == quoteChar) {
            state.Pos++;
        }

        // if only one part return as TokenType.String
        if (parts.size() == 1 && ((Token) parts.get(0)).Type == TokenType.String) {
            return (Token) parts.get(0);
        }

        TokenInterpolated iToken = new TokenInterpolated();
        iToken.Type = TokenType.Interpolated;
        iToken.Tokens = parts;
        // Value and Tokens share the same list.
        iToken.Value = parts;
        iToken.Index = startCount;
        iToken.Line = startLine;
        iToken.CharPos = startCharPos;

        return iToken;
    }

    /**
     * Reads letters, digits, dots and underscores, so "side.price" is one name; it stops at the
     * first other character, '}' included.
     */
    private String readParamName(boolean fromCurly) {
        int ps = state.Pos;
        char cc = state.Text.charAt(state.Pos);
        while (cc != ' ' && (Character.isLetter(cc) || Character.isDigit(cc) || cc == '.' || cc == '_') && (fromCurly == false || cc != '}')) {
            state.Pos++;
            cc = state.Text.charAt(state.Pos);
        }

        return state.substring(ps);
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

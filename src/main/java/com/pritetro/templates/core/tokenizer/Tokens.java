/*
 * Gives a parser a cursor over tokens: current token, peeks ahead, advancing, and checks that
 * throw syntax errors when the current token is not what was expected. With a look-ahead of -1 it
 * takes all tokens at once from getAllTokens; with a positive level it holds a buffer of twice
 * that many and refills it from getTokens as the cursor reaches the end of the first half. init
 * loads the list that peekN, getAt and advance read. Errors are thrown as checked exceptions
 * through rethrow, without a throws clause.
 */
package com.pritetro.templates.core.tokenizer;

import com.pritetro.core.common.Lists;
import com.pritetro.core.common.Strings;

import java.text.MessageFormat;
import java.util.List;

public class Tokens {

    private List tokens = null;

    private Token currentToken = null;

    /**
     * refillThreshold is the position from which the next advance refills; bufferSize is how many
     * tokens init loads first.
     */
    private int position = 0, lookAhead = 0, refillThreshold = 0, bufferSize = 0;

    private ITokenParser parser = null;

    /*
     * a look ahead level of -1 reads all tokens at once; a positive level reads tokens from the parser in buffered chunks
     */
    public Tokens(ITokenParser parser, boolean parserConfigured, int lookAheadLevel) {
        // The level is checked only for a configured parser; with parserConfigured false any level
        // is accepted.
        if (parserConfigured == true && lookAheadLevel <= 1) {
            throw rethrow(new Exception("Token level of look ahed LLK must at least be 3"));
        }

        this.lookAhead = lookAheadLevel;
        // With level 3 the buffer holds 6 tokens and refills when advancing from position 2.
        this.refillThreshold = (this.lookAhead - 1);
        this.bufferSize = (this.lookAhead * 2);
        this.parser = parser;
    }

    /**
     * resetPosition true puts the cursor on the first token; false leaves it before the first, so
     * the first advance lands on it.
     */
    public void init(String text, boolean resetPosition) {
        this.parser.init(text);
        if (this.lookAhead == -1) {
            setTokens(this.parser.getAllTokens().Tokens, resetPosition);
        } else {
            setTokens(this.parser.getTokens(this.bufferSize), resetPosition);
        }
    }

    public int count() {
        if (this.tokens == null) {
            return 0;
        }
        return this.tokens.size();
    }

    /**
     * In buffered mode this indexes the buffer only, not the whole stream, and gives null outside
     * it.
     */
    public Token getAt(int pos) {
        Token token = null;
        if (pos >= 0 && pos < this.tokens.size()) {
            token = (Token) this.tokens.get(pos);
        }

        return token;
    }

    public Token current() {
        return this.currentToken;
    }

    public Token peek1() {
        return peekN(1);
    }

    public Token peek2() {
        return peekN(2);
    }

    /**
     * Relative to the cursor and limited to the buffer; since the cursor never passes lookAhead -
     * 1 before a refill, peeks up to lookAhead stay inside a full buffer, e.g. level 3: position 2
     * plus 3 is index 5 of 6.
     */
    public Token peekN(int ahead) {
        if ((this.position + ahead) >= this.tokens.size()) {
            return null;
        }

        return (Token) this.tokens.get(this.position + ahead);
    }

    public Token advance() {
        return advance(1);
    }

    /**
     * Moves the cursor the given number of steps and returns the new current token.
     */
    public Token advance(int ahead) {
        Token peekToken = null;

        if (this.lookAhead > 0) {
            // Once on End, the buffered cursor stays there.
            if (this.currentToken != null) {
                if (this.currentToken.Type == TokenType.End) {
                    return this.currentToken;
                }
            }
            for (int k = 0; k < ahead; k++) {
                // At the threshold the lookAhead oldest tokens are dropped and lookAhead new ones
                // appended; with level 3 at position 2, indexes 0 to 2 go, old index 3 becomes 0,
                // and position -1 plus the step below lands on it.
                if (this.position == this.refillThreshold) {
                    Token t = (Token) this.tokens.get(this.tokens.size() - 1);
                    // If the buffer already ends with End, nothing is fetched and the cursor just
                    // steps forward.
                    if (t.Type != TokenType.End) {
                        // refill Tokens
                        List newTokens = this.parser.getTokens(this.lookAhead);

                        // remove front tokens
                        Lists.removeRange(this.tokens, 0, this.lookAhead);

                        // add new tokens
                        Lists.addRange(this.tokens, newTokens);

                        // restart position at the front of the refilled buffer
                        this.position = -1;
                    }
                    this.position++;
                    this.currentToken = (Token) this.tokens.get(this.position);
                    continue;
                }
                // position -1 (no reset) steps onto the first token
                if (this.position >= 0 && ((Token) this.tokens.get(this.position)).Type == TokenType.End) {
                    this.currentToken = (Token) this.tokens.get(this.position);
                    break;
                } else {
                    this.position++;
                    this.currentToken = (Token) this.tokens.get(this.position);
                }
            }
            peekToken = this.currentToken;
        } else {

            for (int k = 0; k < ahead; k++) {
                // Unbuffered: stepping past the last token leaves the cursor at the end with no
                // current token and returns null, even when some of the requested steps were
                // possible.
                if (this.position + 1 >= this.tokens.size()) {
                    this.position = this.tokens.size();
                    this.currentToken = null;
                    return null;
                }
                this.position++;
            }
            this.currentToken = (Token) this.tokens.get(this.position);
            peekToken = this.currentToken;
        }

        return peekToken;
    }

    public void expectNumber(boolean movePastToken) {
        if (this.currentToken == null) {
            throw rethrow(buildSyntaxExpectedException(null, "Token expected"));
        }
        if (this.currentToken.Type != TokenType.Number) {
            throw rethrow(buildSyntaxExpectedException(this.currentToken, "Number expected"));
        }
        if (Double.parseDouble(this.currentToken.Text) >= 0) {
            ;
        }
        if (movePastToken) {
            advance();
        }
    }

    /**
     * Compares the current token's text exactly, whatever its type.
     */
    public void expectText(String text, boolean movePastToken) {
        if (this.currentToken == null) {
            throw rethrow(buildSyntaxExpectedException(null, "Token expected : " + text));
        }
        if (Strings.equals(this.currentToken.Text, text) == false) {
            throw rethrow(buildSyntaxExpectedException(null, "Expected text : " + text));
        }

        if (movePastToken) {
            advance();
        }
    }

    public int getNumber(boolean movePastToken) {
        if (this.currentToken == null) {
            throw rethrow(buildSyntaxExpectedException(null, "Token expected"));
        }
        if (this.currentToken.Type != TokenType.Number) {
            throw rethrow(buildSyntaxExpectedException(this.currentToken, "Number expected"));
        }
        // Integer.valueOf parses Text, so only plain digit runs work; a Number such as .5 makes it
        // throw NumberFormatException.
        int num = Integer.valueOf(this.currentToken.Text);
        if (movePastToken) {
            this.advance();
        }

        return num;
    }

    public String getText(boolean movePastToken) {
        if (this.currentToken == null) {
            throw rethrow(buildSyntaxExpectedException(null, "Token expected"));
        }
        // Only Ident and String tokens qualify; Boolean, symbol and Interpolated tokens are
        // rejected.
        if (this.currentToken.Type != TokenType.Ident && this.currentToken.Type != TokenType.String) {
            throw rethrow(buildSyntaxExpectedException(this.currentToken, "Expected text"));
        }

        String text = this.currentToken.Text;
        if (movePastToken) {
            this.advance();
        }
        return text;
    }

    /*
     * example: advanceAndExpectText("As", false) => advances to next word and expects text "As"
     */
    public void advanceAndExpectText(String text, boolean movePastToken) {
        // advance one token
        this.advance();
        if (this.currentToken == null) {
            throw rethrow(buildSyntaxExpectedException(null, "Text based token expected"));
        }
        // check
        if (Strings.equals(this.currentToken.Text, text) == false) {
            throw rethrow(buildSyntaxExpectedException(this.currentToken, "Expected text '" + text + "'"));
        }
        // move past expected token
        if (movePastToken) {
            this.advance();
        }
    }

    /**
     * Stops at the first token that is not a newline, or at null when the unbuffered cursor runs
     * off the end.
     */
    public void skipNewLines() {
        Token t = this.currentToken;
        while (t != null && t.Type == TokenType.NewLine) {
            t = advance();
        }
    }

    /**
     * Builds but does not throw, so callers pass the result to rethrow; a null token leaves out
     * the position.
     */
    public Exception buildSyntaxExpectedException(Token t, String message) {
        if (t == null) {
            return new Exception(MessageFormat.format("Error : {0}", message));
        }
        return new Exception(MessageFormat.format("Error : {0}, Line {1}, Pos {2}, Text {3}", message, t.Line, t.CharPos,
                t.Text));
    }

    private void setTokens(List tokens, boolean resetPosition) {
        this.tokens = tokens;
        boolean isEmpty = (this.tokens == null || this.tokens.size() == 0);
        if (resetPosition) {
            this.position = 0;
            this.currentToken = (isEmpty) ? null : (Token) this.tokens.get(0);
        } else {
            // Position -1 means before the first token; advance checks position >= 0 before
            // reading the token there.
            this.position = -1;
            this.currentToken = null;
        }
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

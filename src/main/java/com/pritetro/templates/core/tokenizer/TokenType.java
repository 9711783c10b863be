/*
 * Short codes stored in Token.Type; Interpolated marks a TokenInterpolated, ParamRef an @name
 * inside one, End the marker after the last token.
 */
package com.pritetro.templates.core.tokenizer;

public class TokenType {
	
	public static final short Ident = 1;
	
	public static final short String = 2;
	
	public static final short Number = 3;
	
	public static final short Boolean = 4;
	
	public static final short NonAlphaNum = 5;
	
	public static final short NewLine = 6;
	
	public static final short End = 7;
	
	public static final short ParamRef = 8;
	
	public static final short Interpolated = 9;
	
	public TokenType() {
	}
}

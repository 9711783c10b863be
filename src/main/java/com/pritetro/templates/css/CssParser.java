/*
 * Turns theme source text into a CssTheme: parseCss loads a token stream, parseTheme walks the
 * top-level vars and group blocks, parseRule reads one selector with its attribute block, and
 * parseValue resolves a single value. Variables from registerVariable and from vars blocks share
 * one map and are looked up during parsing, so a variable resolves only if it is defined before
 * its use. The rule counter, the group counter and the attribute cache carry over between parseCss
 * calls on the same parser.
 */
package com.pritetro.templates.css;

import com.pritetro.core.common.Strings;
import com.pritetro.templates.core.parser.NodeHelper;
import com.pritetro.templates.core.tokenizer.Token;
import com.pritetro.templates.core.tokenizer.TokenInterpolated;
import com.pritetro.templates.core.tokenizer.TokenParser;
import com.pritetro.templates.core.tokenizer.TokenParserResult;
import com.pritetro.templates.core.tokenizer.TokenParserSettings;
import com.pritetro.templates.core.tokenizer.TokenType;
import com.pritetro.templates.core.tokenizer.Tokens;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CssParser
{
	// private members
	private CssRule currentRule = null;
	/**
	 * Never reset, so rule indices keep counting across groups and across parseCss calls on the
	 * same parser.
	 */
	private short ruleIndex = 0; //rule current index
	/**
	 * Stamped on each attribute as its Group while a group is parsed, and passed to
	 * CssTheme.addGroup as that group's Index afterwards; CssGroup compares the two so that class
	 * rules replace only values from the same group.
	 */
	private short groupIndex = 0; //for style groups
	protected String _content;
	protected TokenParser _tokenizer;
	protected TokenParserResult _tokenResult;
	protected Tokens _tokens;
	protected HashMap _variablesInternal; //key: variable name (e.g. primary_color), value: value (#ff00ff)
	/**
	 * The key is name:groupIndex:value, so equal attributes in different groups stay separate
	 * objects with their own Group stamp, while equal ones within one group share a single
	 * instance across rules.
	 */
	private HashMap attributeCache; //optimize speed by keeping one copy of each CssAttribute in memory
	private int attributeCount = 0;

	// constructor
	public CssParser()
	{
		TokenParserSettings tokenConfig = new TokenParserSettings();
		this._tokenizer = null;
		this._tokenResult = null;
		this._tokens = null;
		this.attributeCache = new HashMap();
		// css config
		tokenConfig.EnableBoolIdentifiers = true;
		tokenConfig.EnableDashInIdentifiers = true;
		tokenConfig.EnableBoolYesNoWords = true; //yes/no
		tokenConfig.EnableMultiLineComments = true;
		this._tokenizer = new TokenParser();
		this._tokenizer.configure(tokenConfig);
	}
	
	// Parse
	public CssTheme parseCss(String source)
	{
		this._content = source;
		this._tokens = new Tokens(this._tokenizer, true, 5);
		this._tokens.init(this._content, true);
		CssTheme theme = this.parseTheme();
		return theme;
	}
	
	// RegisterVariable
	public void registerVariable(String key, String value)
	{
		// Variables registered here before parseCss are visible to the source; a vars entry with
		// the same name overwrites them.
		if(this._variablesInternal == null)
			this._variablesInternal = new HashMap();
		this._variablesInternal.put(key, value);
	}
	
	// Parse Theme
	private CssTheme parseTheme()
	{
		try
		{
			CssTheme theme = new CssTheme();
			Token token = this._tokens.current();
			while(token != null && token.Type != TokenType.End)
			{
				this._tokens.skipNewLines();
				token = this._tokens.current();
				if(token != null && Strings.equals(token.Text, "vars"))
				{
					if(this._variablesInternal == null)
						this._variablesInternal = new HashMap();
					// Moves past the vars keyword; the opening brace may sit on a later line.
					this._tokens.advance(); //{
					this._tokens.skipNewLines();
					this._tokens.expectText("{", true);
					this._tokens.skipNewLines();
					Token tkn = this._tokens.current();
					int nVar = 0;
					while(tkn != null && tkn.Type != TokenType.End && !Strings.equals(tkn.Text, "}"))
					{
						// The counter restarts for each vars block, so the cap of 200 applies per
						// block and the 201st definition throws.
						if(nVar == 200)
							throw syntaxError("maximum css variables : " + 200 + " exceeded", tkn);
						String propertyName = this._tokens.getText(true);
						this._tokens.expectText(":", true);
						// Going through parseValue lets a variable be defined from an earlier one,
						// e.g. "accent: @primary;" copies primary's value; the value's last token
						// is still current, hence the advance before the semicolon.
						String propertyValue = this.parseValue(this._tokens.current());
						this._tokens.advanceAndExpectText(";", true);
						// A repeated name keeps the last value.
						this._variablesInternal.put(propertyName, propertyValue);
						this._tokens.skipNewLines();
						tkn = this._tokens.current();
						nVar++;
					}
					this._tokens.expectText("}", true);
					this._tokens.skipNewLines();
				}
				else if(token != null && Strings.equals(token.Text, "group"))
				{
					// Header form is "group: name", optionally followed by "inherits = parent",
					// and then the opening brace.
					this._tokens.expectText("group", true);
					this._tokens.expectText(":", true);
					this._tokens.skipNewLines();
					String groupName = this._tokens.getText(true);
					String inherits = "";
					if(Strings.equals(this._tokens.current().Text, "inherits"))
					{
						this._tokens.advanceAndExpectText("=", true);
						inherits = this._tokens.getText(true);
					}
					this._tokens.skipNewLines();
					token = this._tokens.current();
					this._tokens.expectText("{", true);
					List groupRules = new ArrayList();
					while(token != null && !Strings.equals(token.Text, "}") && token.Type != TokenType.End)
					{
						// Kept so that a failure reports the token the failing rule started at.
						Token prevToken = token;
						try
						{
							this._tokens.skipNewLines();
							token = this._tokens.current();
							if(Strings.equals(token.Text, "}"))
								break;
							CssRule rule = this.parseRule();
							if(rule != null)
								groupRules.add(rule);
							// Checked after adding, so the 400th rule throws and a group holds at
							// most 399.
							if(groupRules.size() == 400)
								throw syntaxError("maximum rules per group: " + 400 + " exceeded", this._tokens.current());
							token = this._tokens.current();
							
						}
						catch(Exception ex)
						{
							// Wraps every failure, including the syntax errors above, in a plain
							// Exception that names the last token; the outer catch passes it on
							// unchecked.
							throw new Exception("Error parsing css : "  + ex.getMessage() + ". Last node = " + prevToken.toString() + ".", ex);
						}
						
					}
					this._tokens.expectText("}", true);
					// The index is bumped only after the group is added, so the attributes stamped
					// while parsing its rules carry the same number as the group.
					theme.addGroup(groupName, inherits, groupRules,this.groupIndex);
					this.groupIndex++;
				}
				else if(token == null || token.Type == TokenType.End)
					break; //done
				else
					throw syntaxError("unexpected text found", this._tokens.current());
			}
			
			return theme;
		}
		catch(Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	
	// ParseRule
	private CssRule parseRule()
	{
		try
		{
			this._tokens.skipNewLines();
			Token token = this._tokens.current();
			this.currentRule = new CssRule();
			this.currentRule.Index = this.ruleIndex;
			this.ruleIndex++;
			// Each selector part replaces the previous selector, except that a style after a tag
			// makes a tag.style selector, e.g. "box.big".
			for(;!NodeHelper.isEndOfScope(true, token, "{", true);token = this._tokens.current())
			{
				if(Strings.equals(token.Text, "#"))
				{
					this._tokens.advance();
					String ruleId = this._tokens.getText(true);
					this.currentRule.setId(ruleId);
				}
				else if(Strings.equals(token.Text, "."))
				{
					this._tokens.advance();
					String styleName = this._tokens.getText(true);
					if(this.currentRule.Selector != null && this.currentRule.Selector.Type == CssSelectorType.Tag)
						this.currentRule.setTagStyle(this.currentRule.Selector.Value, styleName);
					else
						this.currentRule.setStyle(styleName);
				}
				else if(token.Type == TokenType.Ident)
				{
					this.currentRule.setTag(token.Text);
					this._tokens.advance();
				}
				else
					throw this._tokens.buildSyntaxExpectedException(token, "Unknown character found ");
			}
			this._tokens.skipNewLines();
			// Created after the selector, so every returned rule has a map even when its block is
			// empty.
			this.currentRule.Atts = new HashMap();
			this._tokens.expectText("{", true);
			// The loop step advances past the semicolon that ends each attribute; a closing brace
			// ends the loop.
			for(token = this._tokens.current();
					token != null && 
					token.Type != TokenType.End && 
					!Strings.equals(token.Text, "}");
					token = this._tokens.advance())
			{
				this._tokens.skipNewLines();
				token = this._tokens.current();
				if(token != null && Strings.equals(token.Text, "}"))
					break;
				if(token == null || token.Type != TokenType.Ident)
					continue;
				String attributeName = token.Text;
				this._tokens.advanceAndExpectText(":", true);
				token = this._tokens.current();
				String attributeValue = this.parseValue(token);
				// parseValue leaves the value's last token current, so this advance reaches the
				// separator.
				this._tokens.advance();
				this._tokens.skipNewLines();
				// The semicolon may be left out before the closing brace, e.g. "{ color: red }".
				if(!Strings.equals(this._tokens.current().Text, "}"))
					this._tokens.expectText(";", false);
				// E.g. color set to red in the third group (index 2) gives the key "color:2:red".
				String cacheKey = attributeName + ":" + this.groupIndex + ":" + attributeValue;
				CssAttribute attribute;
				if(this.attributeCache.containsKey(cacheKey))
					attribute = (CssAttribute) this.attributeCache.get(cacheKey);
				else
				{
					attribute = new CssAttribute();
					attribute.Name = attributeName;
					attribute.Value = attributeValue;
					attribute.Group = this.groupIndex;
					this.attributeCache.put(cacheKey, attribute);
					this.attributeCount++;
				}
				this.currentRule.Atts.put(attribute.Name, attribute);
				// Stops here when no semicolon came before the brace, so that the loop step does
				// not advance past it; the brace is consumed below.
				if(Strings.equals(this._tokens.current().Text, "}"))
					break;
			}
			this._tokens.expectText("}", true);
			return this.currentRule;
		}
		catch(Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	

	// ParseValue
	private String parseValue(Token token)
	{
		try
		{
			//either a number or peice of text (identifier, color, etc...)
			String value = "";
			// A hash is joined to the next token's text, e.g. "#" then "ff00ff" gives "#ff00ff".
			if(Strings.equals(token.Text, "#"))
			{
				token = this._tokens.advance();
				value = "#" + token.Text;
			}
			else if(token.Type == TokenType.Ident)
				value = token.Text;
			else if(token.Type == TokenType.Number)
			{
				// A following px or dp token is glued on and consumed, e.g. 12 then px gives
				// "12px"; any other next token is left in place.
				Token nxt;
				if((nxt = this._tokens.peek1()) != null)
				{
					if(Strings.equals(nxt.Text, "px"))
					{
						value = token.Text + "px";
						this._tokens.advance();
					}
					else if(Strings.equals(nxt.Text, "dp"))
					{
						value = token.Text + "dp";
						this._tokens.advance();
					}
					else
						value = token.Text;
					
				}
				return value;
			}
			else if(token.Type == TokenType.String)
				value = token.Text;
			else if(Strings.equals(token.Text, "@"))
			{
				// Reads @name or @name.prop, where advance(2) steps over the dot onto the property
				// part, e.g. "@theme.color" looks up the key "theme.color"; outside parentheses an
				// unknown variable gives an empty value.
				Token nxt = this._tokens.advance();
				String varName = nxt.Text; //token value
				if( Strings.equals(this._tokens.peek1().Text, "."))
				{
					this._tokens.advance(2); //skip "." return prop name
					String propertyName = this._tokens.getText(false);
					varName += "." + propertyName;
				}
				if(this._variablesInternal != null && this._variablesInternal.containsKey(varName))
					value = (String) this._variablesInternal.get(varName);
			}
			else if(Strings.equals(token.Text, "("))
			{
				// Arithmetic of the form (left op right): the left side is a number or a variable,
				// the operator is one of - + * /, and the right side is a plain number token.
				token = this._tokens.advance();
				String num1 = "";
				if(Strings.equals(token.Text, "@"))
				{
					token = this._tokens.advance();
					String varName = this._tokens.getText(false);
					Token tk2 = this._tokens.peek1();
					if(Strings.equals(tk2.Text, "."))
					{
						this._tokens.advance(2); //skip "." return prop name
						String varProp = this._tokens.getText(false);
						varName += "." + varProp;
					}
					// Inside parentheses a missing variable is an error, with or without a variable map.
					if(this._variablesInternal == null || !this._variablesInternal.containsKey(varName))
						throw this._tokens.buildSyntaxExpectedException(tk2, "Unknown variable : " + varName);
					
					num1 = (String) this._variablesInternal.get(varName);
				}
				else if(token.Type == TokenType.Number)
					num1 = token.Text;
				
				token = this._tokens.advance();
				String op = token.Text;
				token = this._tokens.advance();
				String num2 = token.Text;
				double n1;
				double n2;
				double n3 = 0;
				if(Strings.isNullOrEmpty(num1))
					throw this._tokens.buildSyntaxExpectedException(token, "Can not perform math operation on empty value");
				// Both sides must parse as plain numbers, so a variable holding "12px" makes
				// Double.parseDouble throw.
				n1 = Double.parseDouble(num1);
				n2 = Double.parseDouble(num2);
				n3 = 0;
				if(Strings.equals(op, "-"))
					n3 = n1 - n2;
				else if(Strings.equals(op, "+"))
					n3 = n1 + n2;
				else if(Strings.equals(op, "*"))
					n3 = n1 * n2;
				else if(Strings.equals(op, "/"))
					n3 = n1 / n2;
				// The result is rounded to a whole number with no unit, e.g. (10 / 4) gives 2.5
				// and then "3", and (@gap * 2) with gap 7 gives "14".
				value = String.valueOf((int) Math.round(n3));
				this._tokens.advanceAndExpectText(")", false);
			}
			else if(token instanceof TokenInterpolated)
			{
				String varName = "";
				// Only the text of the first inner token is used as the variable name; an unknown
				// name gives an empty value.
				TokenInterpolated tt = ((TokenInterpolated) token);
				Token v = (Token) tt.Tokens.get(0);
				varName = v.Text;
				if(this._variablesInternal != null && this._variablesInternal.containsKey(varName))
					value = (String) this._variablesInternal.get(varName);
			}
			else
				value = token.Text;
			return value;
		}
		catch(Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}
	
	// SyntaxError
	private static Exception syntaxError(String message, Token token)
	{
		String tk = token.toString();
		return new CssException(null, token.Line, message + " " + tk);
	}
	
	// rethrows any exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The unchecked generic cast lets any Throwable, checked or not, leave a method that has
		// no throws clause; the RuntimeException return type lets callers write "throw
		// rethrow(x)", so the compiler treats that branch as ending.
		throw (T) thrown;
	}

}

package com.pritetro.templates.core.parser;

import com.pritetro.core.common.Strings;
import com.pritetro.templates.core.tokenizer.Token;
import com.pritetro.templates.core.tokenizer.TokenParser;
import com.pritetro.templates.core.tokenizer.TokenParserResult;
import com.pritetro.templates.core.tokenizer.TokenParserSettings;
import com.pritetro.templates.core.tokenizer.TokenType;
import com.pritetro.templates.core.tokenizer.Tokens;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the tokenizer and token stream; subclasses provide parseNode.
 */
public class NodeParserBase
{
	// ----------------------------------------------------------------------------------------------------------------
	// data
	// ----------------------------------------------------------------------------------------------------------------

	/// <summary>
	/// Content to parse
	/// </summary>
	protected String _content = null;

	/// <summary>
	/// tokenizer for grabbing pos
	/// </summary>
	protected TokenParser _tokenizer = null;

	/// <summary>
	/// Token parser result
	/// </summary>
	protected TokenParserResult _tokenResult = null;

	/// <summary>
	/// Tokens for grabbing pos	
	/// </summary>
	protected Tokens _tokens = null;

	// ----------------------------------------------------------------------------------------------------------------
	// constructors
	// ----------------------------------------------------------------------------------------------------------------

	/// <summary>
	/// Constructor, enables bool related tokenizer settings
	/// </summary>
	public NodeParserBase() {
		TokenParserSettings s = new TokenParserSettings();
		s.EnableBoolIdentifiers = true;
		s.EnableBoolYesNoWords = true;

		_tokenizer = new TokenParser();
		_tokenizer.configure(s);
		configureTokenizerSettings(s);
	}

	// ----------------------------------------------------------------------------------------------------------------
	// methods
	// ----------------------------------------------------------------------------------------------------------------

	/// <summary>
	/// Parse content, and get nodes
	/// </summary>
	/// <param name="content"></param>
	/// <returns></returns>
	public List parse(String content) {
		_content = content;
		init();
		return parseNodes();
	}


	/// <summary>
	/// configure token paser / parser settings
	/// Hook for subclasses, the base does nothing here
	/// </summary>
	protected void configureTokenizerSettings(TokenParserSettings settings)
	{
		
	}

	/// <summary>
	/// Init tokenizer and tokens container
	/// </summary>
	protected void init()
	{
		// Created per parse, so no token position carries over between parses.
		_tokens = new Tokens(_tokenizer, true, 5);
		_tokens.init(_content, true);
	}

	/// <summary>
	/// parse nodes, get plain base level nodes out
	/// </summary>
	protected List parseNodes() {
		List nodes = new ArrayList( );
		Token token;
		Node node;
		// Stops at a null token or at the End token.
		while( ( token = _tokens.current() ) != null && token.Type != TokenType.End ) {
			node = parseNode();
			if (node != null) nodes.add(node);
		}
		return nodes;
	}

	/**
	 * Base returns null, so parseNodes collects nothing unless overridden.
	 */
	protected Node parseNode() {
		return null;
	}

	/**
	 * Without "{", children are read until a newline or end of stream.
	 */
	protected void parseBlock(Node parent)
	{
		boolean bracesScoped = false;
		Token token = _tokens.current();
		if( Strings.equals(token.Text, "{")) {
			bracesScoped = true;
			_tokens.advance();
			token = _tokens.current();
		}

		parent.Children = new ArrayList();

		// Every pass must consume tokens, or the loop never ends; the base parseNode consumes
		// none.
		while( !NodeHelper.isEndOfScope(bracesScoped, token, "}", !bracesScoped) ) {

			Node node = parseNode();
			if (node != null) parent.Children.add(node);
			// cumbersome to remember in all cases ..
			_tokens.skipNewLines();
			token = _tokens.current();
		}

		if( bracesScoped ) {
			_tokens.expectText( "}" , true );
		}
	}

}

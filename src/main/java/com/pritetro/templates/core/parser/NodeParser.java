package com.pritetro.templates.core.parser;

import com.pritetro.core.common.Strings;
import com.pritetro.templates.core.tokenizer.ITokenHandler;
import com.pritetro.templates.core.tokenizer.Token;
import com.pritetro.templates.core.tokenizer.TokenInterpolated;
import com.pritetro.templates.core.tokenizer.TokenType;
import com.pritetro.templates.core.tokenizer.Tokens;
import com.pritetro.templates.templating.EvaluatorException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/// <summary>
/// Parser converts a list of tokens to nodes, ensuring sequence and correct syntax and helping build a hierarchy for the nodes.
/// Settings Allow add-on and overriding of default functionality
/// </summary>
public class NodeParser extends NodeParserBase {
	
	private String currentText = null;
	private NodeParserSettings settings;
	private HashMap defaultAtts = new HashMap();
	private HashMap nodeHandlers = new HashMap();
	private boolean hasNodeHandlers = false;
	private int nodeCount = 0;
	
	/// <summary>
	/// Constructor
	/// </summary>
	public NodeParser() {
		this(new NodeParserSettings());
	}

	/// <summary>
	/// Constructor
	/// </summary>
	/// <param name="_settings"></param>
	public NodeParser(NodeParserSettings _settings) {
		super();
		setSettings(_settings);
		nodeCount = 0;
	}

	// ----------------------------------------------------------------------------------------------------------------
	// Properties
	// ----------------------------------------------------------------------------------------------------------------

	/// <summary>
	/// Get settings
	/// </summary>
	public NodeParserSettings getSettings() {
		return settings;
	}

	/// <summary>
	/// Set settings
	/// </summary>
	/// <param name="value"></param>
	public void setSettings(NodeParserSettings value) {
		settings = value;
	}

	/// <summary>
	/// Get tokens collection
	/// </summary>
	public Tokens getTokens() {
		return _tokens;
	}


	// ----------------------------------------------------------------------------------------------------------------
	// methods
	// ----------------------------------------------------------------------------------------------------------------

	/// <summary>
	/// Register default "key att" for specified node tag name
	/// Exp: h2(atext) => <h2 text="atext"/>
	/// If named value is specified for default key, it is treated like a named att as per usual.
	/// </summary>
	/// <param name="nodeName"></param>
	/// <param name="key"></param>
	public void registerDefaultAtt(String nodeName, String key) {
		defaultAtts.put(nodeName, key);
	}

	public void registerNodeHandler(String nodeName, INodeHandler handler) {
		nodeHandlers.put(nodeName, handler);
	}

	public void registerTokenHandler(String tokenName, ITokenHandler handler) {
		_tokenizer.registerTokenHandler(tokenName, handler);
	}

	/// <summary>
	/// configure token paser / parser settings
	/// </summary>
	public void configureSettings() {
		if (getSettings().EnableDashesInIds) {
			_tokenizer.getSettings().EnableDashInIdentifiers = true;
		}
	}

	/**
	 * Caches whether handlers exist once per parse, before any node is read.
	 */
	protected List parseNodes() {

		hasNodeHandlers = nodeHandlers != null && nodeHandlers.size() > 0;

		List nodes = new ArrayList();
		Token token;
		Node node;
		while( (token = _tokens.current()) != null ) {

			_tokens.skipNewLines();
			if((token = _tokens.current()) == null || token.Type == TokenType.End) break;

			node = parseNode();
			if (node != null) nodes.add(node);
		}
		return nodes;
	}

	/// <summary>
	/// parse one node
	/// </summary>
	/// <returns></returns>
	protected Node parseNode() {
		// Wraps any failure with node or token position, then rethrows it unchecked.
		Node node = null;
		Token token = null; 
		try {

			// account for some whitespace
			_tokens.skipNewLines();

			token = _tokens.current();
			String name = token.Text;
			boolean nameIsAtName = false;

			// @ => name encoded representation
			if( nameIsAtName = Strings.equals(name, "@") ) 
			{}	
			else {
				_tokens.advance();
			}

			// Names are lowercased for the node, but handler lookup uses the original text, so
			// registration is case-sensitive.
			node = new Node( Strings.trim(name.toLowerCase()) );
			// Position comes from the name token, set before any handler or failure can read it.
			nodeCount++;
			node.SourceLine = token.Line;
			node.SourceCharPos  = token.CharPos;

			Token next = _tokens.current();

			// check if nodeHandler is registered for it (looked up by the token text as written)
			if( hasNodeHandlers ) 
			{
				if( nodeHandlers.containsKey( name )) 
				{
					INodeHandler handler = (INodeHandler) nodeHandlers.get(name);
					// The handler must consume its own tokens; default attribute parsing is
					// skipped.
					handler.onNode(this, node);
					return node;		
				}
			}

			// analyse token, which is next, and choose next handlers accordingly
			if( Strings.equals( next.Text, "(") ) {
				// attributes :: anonymous 
				parseAttributes( node, false, false );
			} 
			else if ( Strings.equals( next.Text, ":" ) ) {
				// attributes :: id'ed
				parseAttributes( node, true, false );
			} 
			else if( Strings.equals( next.Text, "{")) {
				// node definition body
				//  - attributes can follow also ..
				node.Atts = new HashMap();
			 	parseBlock(node); 
			} 
			else if( Strings.equals( next.Text, "@") && nameIsAtName ) {
				// @name : the node name follows the @ marker
				_tokens.advance();
				node.Name = _tokens.getText(true);
				boolean isIdDef = Strings.equals( _tokens.current().Text,":");
				parseAttributes( node, isIdDef, true );
			}
			// ---------------------------------------
			// node definition shorthand [name (id) .style]
			//   - therefore, if no other token matches 
			//   - then must be anonymous or id'ed node definition
			else {
				parseAttributes( node, false, false );
			}

		}
		catch(Exception ex) {
			
			String err = "";
			if( node != null ) 
			 {
				err = node.Name + ", " + node.SourceLine + ", " + node.SourceCharPos;
			}
			else {

				// try using _tokens ..
				Token t;
				if( _tokens != null ) {
					// get current token
					if( (t = _tokens.current() ) != null ) {
						err = t.toString();
					}
				}
			}
			
			throw sneakyThrow(new Exception("Error parsing node : " +  err, ex ));
		}
		 
		return node;
	}

	/// <summary>
	/// Parse attributes or text.
	/// - after the node name token
	/// - these could be string, numbers, obj props etc .. in no particular order
	/// - they can be anonymous or named
	/// Named atts are present as : attname = attvalue
	/// Anonymous atts are present as : string, number or special character markers ( exp @ )
	/// </summary>
	/// <param name="node"></param>
	/// <param name="isId"></param>
	/// <param name="listMode">collect anonymous attributes into AttsList</param>
	private void parseAttributes(Node node, boolean isId, boolean listMode ) {
	 
		// Atts is replaced by a new map, discarding anything set earlier.
		boolean bracesScoped = false; // are we enclosed by parens "(" logic
		Token token;

		node.Atts = new HashMap();
		token = _tokens.current();

		// id part   ( includes possible . part ahead .. )
		
		if (isId) 
		{
			_tokens.expectText(":",true);
			node.Id = _tokens.getText(true);	
			token = _tokens.current(); // update after advance
		}

		// styles part : (only support 1 style)
		// exp :: name . style ( att    ...   )
		// exp :: name : id

		if( Strings.equals(token.Text, ".") ) {
			_tokens.advance();
			node.Style = _tokens.getText(true);
			// The first style is also exposed as a "style" attribute.
			node.Atts.put("style", new NodeAttribute("style", node.Style));

			// further styles part / only classes ( top 6 )
			if( Strings.equals((token = _tokens.current()).Text, ".") )  
			{
				String styles = "";
				int  cnt = 0;
				// parse at max .. 6 styles
				while( Strings.equals(token.Text, ".") && cnt < 6  )  {
					_tokens.advance();
					String pre = "";
					if( cnt > 0 ) 
					{
						pre = ".";
					}
					styles += pre + _tokens.getText(true);
					cnt++;
					token = _tokens.current();
				}
				
				node.StylesExtra = styles;
			}
		}

		if( Strings.equals(token.Text, "(") )
		 {
			token = _tokens.advance();
			bracesScoped = true;
		}

		// new line here can break a node ?
		// if it ends at node ... then yes, or any other scoping token / begin end token block
		
		if( !bracesScoped && token.Type == TokenType.NewLine ) {
			
			_tokens.skipNewLines();
			// check for body definition too
			Token t;
			if( ( t = _tokens.current() ) != null && Strings.equals(t.Text, "{") ) {
				parseBlock(node);
			}
			
			return;
		}

		// One-token lookahead keeps "name = value" from being taken as an anonymous value.
		Token peek = _tokens.peek1();

		// anonymous attribute
		// check peek also to ensure next token is not a named att 

		if (!listMode && (token.Type == TokenType.String 
				|| token.Type == TokenType.Interpolated
				|| defaultAtts.containsKey(node.Name))  && (!Strings.equals(peek.Text, "="))
				&& !Strings.equals(token.Text, "{")) 
		{ 

			// The anonymous value goes to the registered default key, else to "text".
			String key = "";
			if (defaultAtts.containsKey(node.Name))
			 {
				key = (String) defaultAtts.get(node.Name);
			 }
			else {
				key = "text";
			} 
			
			NodeAttribute att;
			if( Strings.equals(token.Text, "@") || token instanceof TokenInterpolated ) {
				att = new NodeAttribute();
				parseAttributeValue( att ); 
			}
			else {
				att = new NodeAttribute(key, token.Value);
			}
			
			node.Atts.put(key, att);
			_tokens.advance();
		}

		// anonymous attribute list
		if (listMode && node.AttsList == null) {
			node.AttsList = new ArrayList();

			// ensure to check parseAttributeList for proceed
			parseAttributeList(node);
		}

		// parse named atts , if any ..
		parseNamedAttributes(node, bracesScoped);

		_tokens.skipNewLines();
		// check for body definition too
		Token t;
		if( ( t = _tokens.current() ) != null && Strings.equals(t.Text, "{") ) {
			parseBlock(node);
		}
	}


	/// <summary>
	/// parse list linear set of attributes .. and assign them to attslist
	/// ensure to check containing method ( parseAttributes ) for set basics
	/// </summary>
	private void parseAttributeList(Node node)
	{
		Token token = _tokens.current();
		Token peek = _tokens.peek1();
		NodeAttribute att;
		// Stops at newline, "{", ")" or when the next token is "=", leaving the named attributes
		// for later.
		while( 
			(token != null)
				&& (token.Type != TokenType.NewLine)
			&& !Strings.equals(token.Text, "{")
			&& !Strings.equals(token.Text, ")")
			&& (peek != null) && !Strings.equals(peek.Text, "=")
 		) 
		{
			att = new NodeAttribute("", ""); 
			parseAttributeValue(att);
			node.AttsList.add(att);
			_tokens.advance();
			token = _tokens.current();
			// check for , sep
			if( Strings.equals(token.Text, ",")) {
				_tokens.advance();
				token = _tokens.current();
			}
			peek = _tokens.peek1();
		}

		// parse last item if valid
		if( token != null && token.Type != TokenType.NewLine && !Strings.equals(token.Text, "{") && !Strings.equals(token.Text, ")"))
		 {
			// a standalone val
			if( peek == null || ( peek.Type == TokenType.NewLine || ( peek != null && !Strings.equals(peek.Text, "="))  ) ) {
				// no more parsing .. here
				att = new NodeAttribute("", token.Value); 
				node.AttsList.add(att);
  				_tokens.advance();
			}
		 } 
	}

	/// <summary>
	/// parse named attributes
	/// Assumes.
	/// - the node name is read in
	/// - we know for sure . named attributes are present
	/// - . anonymous not including @ prefixed one's exist 
	/// </summary>
	/// <param name="node"></param>
	/// <param name="enclosedByParen">enclosed by parens</param>
	private void parseNamedAttributes( Node node, boolean enclosedByParen ) {

		if( node.Atts == null ) {
			node.Atts = new HashMap();
		}
		Token token;
		if( (token = _tokens.current( )) == null) {
			return ;
		}

		// 	check if we are on Paren or NL
		if(!enclosedByParen)
		if( token.Type == TokenType.NewLine )
		 {
			return;
		}
		
		// unroll the start paren ...
		if(enclosedByParen)
		 {
			if( Strings.equals(token.Text, "(")) {
				_tokens.advance();
				token = _tokens.current();
			}
		}

		NodeAttribute att;
		// Without parentheses, a newline or "}" also ends the list; "{" always does.
		while ( 
			!( NodeHelper.isEndOfScope(enclosedByParen, token, ")", !enclosedByParen) )
			&& 
			!( Strings.equals( token.Text, "}") && !enclosedByParen ) 
			&&
			!( Strings.equals( token.Text, "{") )
		)
		{
			att = new NodeAttribute();
			att.Name = token.Text;

			// Expects "=" right after the name, otherwise tokens throws.
			_tokens.advanceAndExpectText("=", true);
			// this value can be interpolated as well .
			parseAttributeValue(att);

			node.Atts.put(att.Name, att);

			// reset state to outer level newline
			_tokens.skipNewLines();

			token = _tokens. advance();
		}


		// A braced list must end with ")", which is consumed.
		if ( enclosedByParen ) {
			_tokens.expectText(")", true);
		}
	}

	/// <summary>
	/// Parse single att
	/// </summary>
	/// <param name="att"></param>
	private void parseAttributeValue(NodeAttribute att) {
		/// current = name || ,
		Token value;
		// Interpolated tokens keep their inner token list unevaluated.
		if( ( value = _tokens.current() ) instanceof  TokenInterpolated) {
			att.Type = "interpolated";
			att.Value = ((TokenInterpolated) value).Tokens;
			return;
		}

		// check for prefix @ (value embedded) 
		// @ {
		// @
		// Remember the @ wouldnt be combined ... for string interpolation if the interpolation isnt happening

		if( !Strings.equals( value.Text, "@")) {
			att.Type = "normal";
			att.Value = value.Value;
			return;
		}

		// -------------------------------------------------
		// value is embedded by param ref
		// -------------------------------------------------
		boolean bracesScoped = false;
		// "@{name}" and "@name" both form a reference; braces only add a closing check.
		if( Strings.equals((value = _tokens.advance()).Text, "{") ) {
			bracesScoped = true;
			value = _tokens.advance();
		}

		NodeParamRef paramRef = new NodeParamRef();
		
		paramRef.Name = value.Text;
		paramRef.Prop ="";
		
		Token next = _tokens.peek1();

		int count = 0;
		int maxProps = 5;
		NodeParamRef current = paramRef;

		// "a.b.c" gives Name a, Prop a NodeParamRef b whose Prop is "c".
		while( Strings.equals(next.Text, ".")) {

			// limit the nesting depth of props
			if( count > maxProps ) {
				throw sneakyThrow(new EvaluatorException( value, "Exceeded maximum number of nested properties for parameter references"));
			}

			// ahead exp none . none
			// exp : a.x.y.z
			value = _tokens.advance(2);
			
			// arrive at property name
			String propName = _tokens.getText(false);
			next = _tokens.peek1();

			if (!Strings.equals(next.Text, ".")) {
				// reached the end
				current.Prop = propName;
				current.IsDotAccess = true;
				break;
			} else {
				NodeParamRef deref = new NodeParamRef();
				deref.Name = propName;

				current.Prop = deref;
				current.IsDotAccess = true;
				current = deref;
			}

			count++;
		} // -- while ---

		if( bracesScoped ) {
			_tokens.advanceAndExpectText("}", false);
		}

		att.Type = "paramref";
		att.Value = paramRef;
	}

	/**
	 * Parse node body definition 
	 * body = { nodes }
	 * exp: body { b {h1{text}} b {h1{text}} }
	 * @param parent
	 */
	protected void parseBlock(Node parent)
	{
		// Unlike the base version, also skips newlines right after "{".
		boolean  bracesScoped = false;
		Token token = _tokens.current();
		if( Strings.equals(token.Text, "{")) {
			bracesScoped = true;
			_tokens.advance();
			// bar new line to exist in node definition
			_tokens.skipNewLines();
			token = _tokens.current();
		}
		
		parent.Children = new ArrayList();

		
		while( !NodeHelper.isEndOfScope(bracesScoped, token, "}", !bracesScoped) ) {

			Node node = parseNode();
			if (node != null) parent.Children.add(node);
			_tokens.skipNewLines();
			token = _tokens.current();
		}

		if( bracesScoped ) 
		{
			_tokens.expectText( "}" , true );
		}
	}

	// throws any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

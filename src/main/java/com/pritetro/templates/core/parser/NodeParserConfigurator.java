/*
 * Registers the default attribute key for each node name, so an unnamed value after that name is
 * stored under the key. h1 to h6 and text1 to text7 use text, img uses src, list uses mode, and
 * circle and box use width.
 */
package com.pritetro.templates.core.parser;

public class NodeParserConfigurator{
	
	public void configure( com.pritetro.templates.core.parser.NodeParser p ) {
		p.registerDefaultAtt("h1", "text");
		p.registerDefaultAtt("h2", "text");
		p.registerDefaultAtt("h3", "text");
		p.registerDefaultAtt("h4", "text");
		p.registerDefaultAtt("h5", "text");
		p.registerDefaultAtt("h6", "text");
		p.registerDefaultAtt("text1", "text");
		p.registerDefaultAtt("text2", "text");
		p.registerDefaultAtt("text3", "text");
		p.registerDefaultAtt("text4", "text");
		p.registerDefaultAtt("text5", "text");
		p.registerDefaultAtt("text6", "text");
		p.registerDefaultAtt("text7", "text");
		p.registerDefaultAtt("img", "src");
		p.registerDefaultAtt("list", "mode");
		p.registerDefaultAtt("circle", "width");
		p.registerDefaultAtt("box", "width");
	}
}

/*
 * Callback the parser calls for a node whose name has a registered handler.
 */
package com.pritetro.templates.core.parser;

public interface INodeHandler {

	public void onNode(NodeParser parser, Node node);
}

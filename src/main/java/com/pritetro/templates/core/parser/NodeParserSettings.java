/*
 * Parser options; EnableDashesInIds lets identifiers contain dashes once configureSettings runs.
 */
package com.pritetro.templates.core.parser;

public class NodeParserSettings
{
	public boolean EnableDashesInIds = false;
}

/*
 * Contract for turning a list of parsed nodes into one result.
 */
package com.pritetro.templates.core.parser;

import java.util.List;

public interface INodeEvaluator {

	public Object evaluate(List nodes);
}

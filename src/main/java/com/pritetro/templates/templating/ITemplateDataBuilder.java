package com.pritetro.templates.templating;

import java.util.HashMap;

/**
 * Collects named values into the variable map passed to loadWithData.
 */
public interface ITemplateDataBuilder {
	/**
	 init variables
	 mutatesNode tells whether the built variables are to be mutated;
	 otherwise the variables are only needed for reading/binding values
	 */
	public void init(boolean mutatesNode);

	/**
	 * Call init before setData.
	 */
	public void setData(String name, Object value);
	
	public HashMap build();
	
}

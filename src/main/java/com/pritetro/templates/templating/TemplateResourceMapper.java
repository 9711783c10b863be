package com.pritetro.templates.templating;

/**
 * interface for injecting resources into the evaluator
 * 
 */
public interface TemplateResourceMapper {	
	/**
	 * Implementations map template keys to string values and resource ids.
	 */
	public String getStringValue(String value); // key called to get associated string resource
	public int getResourceMapping(String key); // get resource id for assoiated key
}

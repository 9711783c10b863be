package com.pritetro.templates.templating;

/**
 * constants to keep track of type of node for layout
 * 
 */
public class TemplateTagType {
	/**
	 * Node type codes used for layout.
	 */
	public final static int Header = 0;
	public final static int Text = 1;
	public final static int Image = 2;
	public final static int List = 3;
	public final static int Box = 4;
	public final static int Circle = 5;
}

package com.pritetro.templates.templating;

/**
 * Sizes pair with header names by level, e.g. h1 is 42 and h6 is 24, shrinking by 4 except the
 * last step of 2.
 */
public class EvaluatorConstants
{
	public static final int SIZE_H1 = 42;
	public static final int SIZE_H2 = 38;
	public static final int SIZE_H3 = 34;
	public static final int SIZE_H4 = 30;
	public static final int SIZE_H5 = 26;
	public static final int SIZE_H6 = 24;

	/**
	 header nodes
	 */
	public static final String NODENAME_H1 = "h1";
	public static final String NODENAME_H2 = "h2";
	public static final String NODENAME_H3 = "h3";
	public static final String NODENAME_H4 = "h4";
	public static final String NODENAME_H5 = "h5";
	public static final String NODENAME_H6 = "h6";

	/**
	 * Also the value of PROPNAME_TEXT, so one string names both a node and a property.
	 */
	public static final String NODENAME_Text = "text";

	/**
	 a node that represents an image (picture)
	 */
	public static final String NODENAME_Image = "img";

	/**
	 lists
	 */
	public static final String NODENAME_List = "list";

	public static final String NODENAME_Each = "each";
	
	public static final String NODENAME_ShapeCircle = "circle";

	public static final String NODENAME_ShapeBox = "box";
	
	/***********PROPERTY NAMES*************/	
	public static final String PROPNAME_LOAD = "load";	
	
	public static final String PROPNAME_MARGIN = "margin";
	public static final String PROPNAME_WIDTH = "width";
	public static final String PROPNAME_HEIGHT = "height";
	public static final String PROPNAME_MODE = "mode";
	
	public static final String PROPNAME_ALIGNH = "alignh";
	public static final String PROPNAME_ALIGNV = "alignv";

	public static final String PROPNAME_ALIGNTEXT = "textalign";

	public static final String PROPNAME_TEXT = "text";

	public static final String PROPNAME_TAG = "tag"; 
	
	public static final String PROPNAME_STYLE = "style";
	
	//used to indicate the color of the background of an element
	public static final String PROPNAME_BACKGROUNDCOLOR = "background-color";

	//Used to indicate the weight of the font
	public static final String PROPNAME_FONTWEIGHT = "font-weight";

	//used to indicate the size of the font
	public static final String PROPNAME_FONTSIZE = "font-size";
	
	//used to indicate the color of an element
	public static final String PROPNAME_COLOR = "color";
	
	public static final String PROPNAME_NAME = "name";
	
}

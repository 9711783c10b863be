/*
 * Selector kinds; TagClass pairs a tag with a style name.
 */
package com.pritetro.templates.css;

public enum CssSelectorType 
{
	Id,
	TagClass,
	Tag,
	Class
}

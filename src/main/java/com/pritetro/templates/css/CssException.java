/*
 * Checked exception for CSS errors that carries a file name and line; the syntax errors built by
 * CssParser pass a null file name.
 */
package com.pritetro.templates.css;

public class CssException extends Exception
{
	// public properties
	public final String FileName;
	public final short Line;

	// constructor  
	public CssException(String fileName,short lineNumber, String message)
	{
		super(message);
		this.FileName = fileName;
		this.Line = lineNumber;
	}
	
}

/*
 * Checked template error carrying the related file name, which may be null.
 */
package com.pritetro.templates.templating;

public class TemplateException extends Exception {
	public final String FileName;
	
	public TemplateException(String fileName, String message){
		super(message);		
		this.FileName = fileName;		
	}
}

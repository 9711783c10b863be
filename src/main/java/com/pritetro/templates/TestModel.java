/*
 * Plain data model with a preset Name and an unset Email.
 */
package com.pritetro.templates;

public class TestModel {
	public String Name =  "from project";
	public String Email;
	
	public TestModel() {
		
	}
	
}

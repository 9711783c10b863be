/*
 * Collects keyed template data in one lazily created map, which build hands back as that same
 * instance rather than a copy.
 */
package com.pritetro.templates.templating;

import java.util.HashMap;

public class TemplateDataBuilder implements ITemplateDataBuilder {
	private HashMap values;
	
	public void init(boolean reset){
		if (values != null && reset)
			values.clear();
		
		if (values == null)
			values = new HashMap();		
	}
	
	public void setData(String key, Object data){
		init(false); // init once
		
		// Null keys are dropped, but null values are stored.
		if (key != null)
			values.put(key, data);
	}
	
	public HashMap build(){
		init(false); // make sure its there
		
		return values;
	}
}

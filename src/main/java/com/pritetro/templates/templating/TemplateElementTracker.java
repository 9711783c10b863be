/*
 * Computes layout offsets for nested template elements using a stack of OffsetInfo entries. Each
 * tracked push becomes the new top and is also recorded as the previous top's LastChild. After a
 * pop, the next push under the same parent is therefore placed after that sibling: to its right
 * when the parent is Across, below it otherwise. getCurrentOffset and getParentOffset read the top
 * without changing it.
 */
package com.pritetro.templates.templating;

import java.util.ArrayList;
import java.util.List;

public class TemplateElementTracker {
	private List offsets = null;

	public TemplateElementTracker() {
		offsets = new ArrayList();
	}

	@Override
	public String toString(){
		String data = "";
		for (int i = 0; i < offsets.size(); i++){
			OffsetInfo loc = (OffsetInfo)offsets.get(i);
			data = loc.toString();
			
			if (loc.LastChild != null){
				data += System.getProperty("line.separator");
				data += loc.LastChild.toString();
			}
		}
		return data;
	}
	
	/**
	 * Adds an entry at 0,0 without placing it after a sibling and without setting Id or the
	 * parent's LastChild; when track is false it returns null and adds nothing.
	 */
	public OffsetInfo pushNoCalcs(int marginLeft, int marginTop, int marginRight, int marginBottom, int width, int height, boolean track, boolean widthAcross, String pathInfo) {
		
		if (track == false)
			return null; // ignore if not registering this
		
		OffsetInfo parentOffset = new OffsetInfo(0, 0, marginLeft, marginTop, marginRight, marginBottom, width, height, widthAcross);
		
		offsets.add(parentOffset);
		
		return parentOffset;
	}

	public OffsetInfo push(int marginLeft, int marginTop, int marginRight, int marginBottom, int width, int height, boolean track, boolean widthAcross, String pathInfo) {

		// determine offset position
		OffsetInfo lastParentOffset = null;		
		OffsetInfo lastChildOffset = null;
		
		// check parent
		if (offsets.size() > 0)
			lastParentOffset = (OffsetInfo)offsets.get(offsets.size() - 1);
		
		// check for child of parent
		if (lastParentOffset != null)
			lastChildOffset = lastParentOffset.LastChild;
		
		OffsetInfo offset = null;
		
		// An empty stack means a root element, placed at 0,0.
		if (lastParentOffset == null && lastChildOffset == null){ // new and at top
						
			offset = new OffsetInfo(0, 0, marginLeft, marginTop, marginRight, marginBottom, width, height, widthAcross);
		}
		else if ((lastParentOffset != null) || (lastChildOffset != null)){
			int offsetTop = 0;
			int offsetLeft = 0;			

			// The first child of the top entry starts at its own margins.
			if (lastParentOffset != null && lastChildOffset == null){
				// starting a new child list, count from here
				offsetTop = marginTop;
				offsetLeft = marginLeft;

				offset = new OffsetInfo(offsetLeft, offsetTop, marginLeft, marginTop, marginRight, marginBottom, width, height, widthAcross);
			}
			else if (lastParentOffset != null && lastChildOffset != null){
				// we have a previous offset object
				if (lastParentOffset.Across){
					// keep moving to right
					int dimensionWidth = lastChildOffset.OffsetLeft + lastChildOffset.Width + lastChildOffset.MarginRight + marginLeft;
					// Example: a previous sibling at OffsetLeft 10 with Width 100 and MarginRight
					// 5, plus a new marginLeft of 8, gives offsetLeft 123, with the top reset to
					// marginTop.
					offsetTop = marginTop;
					offsetLeft = dimensionWidth;
					
				}
				else{
					// keep moving down
					int dimensionHeight = lastChildOffset.OffsetTop + lastChildOffset.Height + lastChildOffset.MarginBottom + marginTop;
					// Example: a previous sibling at OffsetTop 20 with Height 50 and MarginBottom
					// 4, plus a new marginTop of 6, gives offsetTop 80.
					offsetTop = dimensionHeight;
					offsetLeft = marginLeft;
				}
				
				offset = new OffsetInfo(offsetLeft, offsetTop, marginLeft, marginTop, marginRight, marginBottom, width, height, widthAcross);
			}			
		}
		
		if (offset != null){
			offset.Id = pathInfo;
			
			// An untracked element still becomes the parent's LastChild, so later siblings flow
			// after it, but it is never put on the stack to act as a parent.
			if (track){
				offsets.add(offset); // add to track	
			}				
			
			// assign as last child if parent exists
			if (lastParentOffset != null)
				lastParentOffset.LastChild = offset;	
		}		
		
		return offset;
	}

	public void pop(){		
		if (offsets.size() == 0)
			return;
		
		offsets.remove(offsets.size()-1); // remove last		
	}
	
	/**
	 * Returns the most recently placed child of the top entry, or the top itself if no child has
	 * been placed yet.
	 */
	public OffsetInfo getCurrentOffset(){		
		if (offsets.size() == 0)
			return null;
		
		OffsetInfo parent = null;		
		parent = (OffsetInfo)offsets.get(offsets.size()-1);
		
		if (parent.LastChild != null)
			return parent.LastChild;
		else
			return parent;
	}
	
	public OffsetInfo getParentOffset(){		
		if (offsets.size() == 0)
			return null;
				
		return (OffsetInfo)offsets.get(offsets.size()-1);		
	}
}

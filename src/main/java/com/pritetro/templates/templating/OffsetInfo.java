/*
 * Holds one element's layout box: left/top offsets, four margins, width, height, an across flag,
 * an Id and a LastChild link to another box. Only the constructor and public fields set these
 * values.
 */
package com.pritetro.templates.templating;

public class OffsetInfo
{
	public int MarginLeft = 0, MarginTop = 0, MarginRight = 0, MarginBottom = 0, OffsetLeft = 0, OffsetTop = 0, Width = 0, Height = 0;
	public boolean Across = false;
	public String Id = null;
	public OffsetInfo LastChild = null;
	
	public OffsetInfo(int left, int top, int ml, int mt, int mr, int mb, int w, int h, boolean across){
		this.OffsetLeft = left;
		this.OffsetTop  = top;
		this.MarginLeft = ml;
		this.MarginTop = mt;
		this.MarginRight = mr;
		this.MarginBottom = mb;
		this.Width = w;
		this.Height= h;
		this.Across = across;
	}
	
	@Override
	public String toString()
	{
		// The output leaves out the right and bottom margins and LastChild.
		return java.text.MessageFormat.format("ID: {0}, OFFSETS left: {1}, top: {2} - MARGINS left: {3}, top: {4} - DIMS width: {5}, height: {6} - MODE across: {7} "
				, this.Id, OffsetLeft, OffsetTop, MarginLeft, MarginTop, Width, Height, Across);
	}
}

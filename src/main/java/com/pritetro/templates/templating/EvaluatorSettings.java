package com.pritetro.templates.templating;

/// <summary>
/// Settings that the Displayer uses.
/// </summary>
public class EvaluatorSettings
{
	/// <summary>
	/// Use Offsets to determine placement of elements
	/// </summary>
	public boolean UseOffsets= false;
	
	/**
	 * Of these fields, this file does not show where UseOffsets, Use24HourClock or
	 * UseRelativeUrlForImages are read.
	 */
	public boolean Use24HourClock = false;
	
	public boolean UseRelativeUrlForImages = false;

	/// <summary>
	/// Use DP units or Pixels... 
	/// </summary>
	public boolean UseDeviceIndependentPixels= true;
		
	/**
	 * Defaults assume a 480-unit screen and root container until a caller overrides them.
	 */
	public int MaxScreenWidthInPixels = 480;
	
	public int MaxScreenHeightInPixels = 480;

	public int MaxScreenSizeInDp = 480;
	
	public int  RootContainerWidthInPixels= 480; 
		
	public EvaluatorSettings(){
	}
}

/*
 * Mutable rendering options and screen measurements; the screen and page fields are filled by
 * calculateDimensions and copied into the evaluator settings on each render.
 */
package com.pritetro.templates.templating;

/**
 * collection of settings used by template engine to configure rendering
 * 
 */
public class TemplateSettings {
	/**
	 * Zero or less makes PageWidth equal to the full screen width.
	 */
	public int MarginInDp = 0;
	public int ScreenWidth = 0;
	public int ScreenHeight = 0;
	public int ScreenWidthInDp = 0;
	public int PageWidth = 0;
	public String IconFolderRoot = null;
	public String IconFolderRootWeather = null;
	public String IconWeatherUnits = null;
	public boolean UseRelativeUrlForImages = false;
	public boolean Use24HourClock = false;
	public boolean UseOffsets = false;
	public int ViewMode = 0;
	public String ThemeColor = null;
	public String TextColor = null;
	public String TextColorAccent = null;
	public String TextColorLight = null;
	public String TextColorContrast = null;
	public boolean Fakedata = false;
}

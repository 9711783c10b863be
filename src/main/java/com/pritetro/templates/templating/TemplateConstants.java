/*
 * View mode codes for TemplateSettings.ViewMode; the service defaults to ViewModeInApp.
 */
package com.pritetro.templates.templating;

public class TemplateConstants {
	public final static int ViewModeLockScreen = 1;
	public final static int ViewModeTileOrWidget = 2;
	public final static int ViewModeInApp = 3;
}

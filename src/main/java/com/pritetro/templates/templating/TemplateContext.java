/*
 * Holds the Android handles, screen metrics, colour lookup, model and resource classes that are
 * shared with the evaluator during rendering. initialize fills only the window manager, assets,
 * resources and application context from an activity; Metrics and Colors are set later by the
 * service.
 */
package com.pritetro.templates.templating;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.pritetro.core.utils.colors.ColorLookup;

/**
 * references to app context, resources, window manager
 * 
 */
public class TemplateContext {
	public ColorLookup Colors;
	public DisplayMetrics Metrics;
	public WindowManager WindowManager;
	public Resources Resources;
	public AssetManager Assets;
	public Object Model;
	public Context AppContext;
	public Class ResourceStrings;
	public Class ResourceStyles;
	public Class ResourceImages;
	
	public void initialize(Activity parent){
		this.WindowManager = parent.getWindowManager();
		this.Assets = parent.getAssets();
		this.Resources = parent.getResources();
		this.AppContext = parent.getApplicationContext();
	}	
}

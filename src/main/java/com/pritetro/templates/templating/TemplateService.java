/*
 * Drives template rendering by owning the settings, data builder, CSS parser and evaluator and
 * wiring them together for each render. initialize must run before any render, theme file load or
 * style registration, because all of these read Context. A render parses CSS if needed and ensures
 * colours and a typeface exist. It then copies settings into the evaluator, initialises the
 * evaluator with the theme and context, and loads the template with the built data map.
 */
package com.pritetro.templates.templating;

import android.app.Activity;
import android.graphics.Typeface;

import com.pritetro.core.common.Strings;
import com.pritetro.core.utils.colors.ColorLookup;
import com.pritetro.templates.css.CssParser;
import com.pritetro.templates.css.CssTheme;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * coordinates the various pieces needed for the template engine
 * 
 */
public class TemplateService {
	public TemplateContext Context;
	
	private boolean initialized;
	private boolean themeLoaded;
	private Typeface typeface;
	private TemplateConfigurator configurator = null;
	private ITemplateDataBuilder dataBuilder = null;
	private TemplateSettings settings = null;
	private ITemplateEvaluator evaluator;
	private ColorLookup colorLookup = null;
	private CssTheme theme = null;	
	private CssParser cssParser = null;
	
	/**
	 * Defaults are in-app view mode, no fake data, a NodeEvaluatorWin8UI evaluator and the
	 * built-in colour values.
	 */
	public TemplateService(){
		this.settings = new TemplateSettings();
		this.settings.ViewMode = TemplateConstants.ViewModeInApp; // default viewmode 
		this.settings.Fakedata = false;
		this.dataBuilder = new TemplateDataBuilder();
		this.configurator = new TemplateConfigurator();
		this.cssParser = new CssParser();
		this.evaluator = new NodeEvaluatorWin8UI();
		
		this.applyDefaultColorSettings();
	}
	
	public void initialize(Activity activity){
		TemplateContext context = new TemplateContext();
		context.initialize(activity);
		
		this.initialize(context);
	}
	
	/**
	 * Screen sizes are computed before being published to the CSS parser as app.* variables;
	 * app.viewMode is always the literal home, independent of settings.ViewMode.
	 */
	public void initialize(TemplateContext context){
		this.Context = context;
		
		TemplateHelper.calculateDimensions(this.Context, this.settings); // determine screen dimensions
		
		this.cssParser.registerVariable("app.screenWidth", String.valueOf(this.settings.ScreenWidth));
		this.cssParser.registerVariable("app.pageWidth", String.valueOf(this.settings.PageWidth));
		this.cssParser.registerVariable("app.screenHeight", String.valueOf(this.settings.ScreenHeight));
		this.cssParser.registerVariable("app.viewMode", "home");
		
		this.initialized = true;
	}
	
	public void applyDefaultColorSettings(){
		this.settings.ThemeColor = "#4479d4";
		this.settings.TextColor = "#646366";
		this.settings.TextColorAccent = "#4479d4";
		this.settings.TextColorContrast = "#646366";
		this.settings.TextColorLight = "#a5b4b9";		
	}
	
	public TemplateSettings getSettings(){
		return this.settings;
	}
	
	public void setBuilder(ITemplateDataBuilder templateDataBuilder){
		this.dataBuilder = templateDataBuilder;
	}
	
	public void setData(String key, Object data){
		this.dataBuilder.setData(key, data);
	}
	
	/**
	 * Only the typeface is kept; the evaluator receives it under an empty name at each render.
	 */
	public void setFont(String name, Typeface typeface){
		this.typeface = typeface;
	}
	
	/**
	 * CSS is parsed only if no theme has been loaded yet, so a later call with different CSS keeps
	 * the first theme.
	 */
	public TemplateView executeTemplate(String template, String css){
		return this.renderTemplate(template, css, true);
	}
	
	/**
	 * An asset that cannot be read yields an empty template string, since the helper catches the
	 * error.
	 */
	public TemplateView executeTemplateFile(String fileName){
		// look for file		
		String template = TemplateHelper.getAssetsFileText(this.Context.AppContext, fileName);
		
		return this.executeTemplate(template);
	}
	
	public TemplateView executeTemplate(String template){
		return this.renderTemplate(template, null, false);
	}
	
	private TemplateView renderTemplate(String template, String css, boolean useCss){
		TemplateSettings settings = this.getSettings();
		EvaluatorSettings evaluatorSettings = this.evaluator.getSettings();
		
		if (useCss == true && !Strings.isNullOrEmpty(css))
			this.loadTheme(css); // parse css
			
		// The lookup is rebuilt when either is missing, for example after initialize with a new
		// context whose Colors is still null.
		if (this.colorLookup == null || this.Context.Colors == null){
			this.colorLookup = new ColorLookup();
			this.colorLookup.init();
			
			this.Context.Colors = this.colorLookup;
		}
		
		if (this.typeface == null){
			this.typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
		}
		
		// set font
		this.evaluator.addFont("", this.typeface);
				
		((NodeEvaluatorWin8UI)this.evaluator).DisplayMetrics = this.Context.Metrics;
		
		// copy template settings to the evaluator
		evaluatorSettings.UseRelativeUrlForImages = settings.UseRelativeUrlForImages;
		// Settings are copied on every render, so changes made through getSettings take effect on
		// the next render.
		evaluatorSettings.UseOffsets = settings.UseOffsets;
		evaluatorSettings.Use24HourClock = settings.Use24HourClock;
		// Pixel values are always used; dp conversion is switched off regardless of settings.
		evaluatorSettings.UseDeviceIndependentPixels = false;
		evaluatorSettings.MaxScreenWidthInPixels = settings.ScreenWidth;
		evaluatorSettings.MaxScreenSizeInDp = settings.ScreenWidthInDp;
		evaluatorSettings.RootContainerWidthInPixels = settings.PageWidth;
		
		// Configuration, theme and context must all be in place before loadWithData renders; the
		// theme is null if no CSS was ever loaded.
		this.configurator.configure(this.evaluator);
		
		// init evaluator		
		this.evaluator.init(this.theme);
		this.evaluator.initContext(this.Context);

		// render template
		HashMap data = this.dataBuilder.build();
		// The builder's map is passed as is, so all data set before this call is included; the
		// result is cast to TemplateView.
		TemplateView templateView = (TemplateView)this.evaluator.loadWithData(template, data, true);

		return templateView;
	}
	
	/**
	 * Example: key accent with includeApp true registers app.accent.
	 */
	public void setThemeVariable(String key, String value, boolean includeApp){
		if (includeApp)
			key = "app." + key;
		
		this.cssParser.registerVariable(key, value);
	}

	/**
	 * reads in css theme from the assets file name
	 * @param fileName
	 */
	public void loadThemeFile(String fileName){
		String css = TemplateHelper.getAssetsFileText(this.Context.AppContext, fileName);
		this.loadTheme(css, false);
	}
	
	/**
	 * Once a theme is loaded, only append true parses again, and the new parse result replaces
	 * this.theme.
	 */
	public void loadTheme(String css, boolean append){
		// parse only once unless forced
		if (this.themeLoaded == false || append == true){
			this.theme = this.cssParser.parseCss(css);
			this.themeLoaded = true;
		}
	}
	
	public void loadTheme(String css){
		this.loadTheme(css, false);
	}
	
	public ITemplateEvaluator getEvaluator(){
		return this.evaluator; 
	}
	
	/**
	 * Requires Context and Context.ResourceStyles to be set; the colour variables take the
	 * settings' values at call time, so colour changes must come before this call.
	 */
	public void registerDefaultStyles() throws TemplateException, IllegalAccessException, NoSuchFieldException{
		if (this.Context.ResourceStyles == null)
			throw new TemplateException(null, "Context.ResourceStyles is not set");
		
		this.registerDefaultImageSizes();
		this.registerDefaultTextStyles();
		
		this.cssParser.registerVariable("app.iconFolder", this.settings.IconFolderRoot);
		this.cssParser.registerVariable("app.iconFolderWeather", this.settings.IconFolderRootWeather);		

		this.cssParser.registerVariable("app.themeColor", this.settings.ThemeColor);
		this.cssParser.registerVariable("app.textColor", this.settings.TextColor);
		this.cssParser.registerVariable("app.textColorLight", this.settings.TextColorLight);
		this.cssParser.registerVariable("app.textColorAccent", this.settings.TextColorAccent);		
	}
	
	/**
	 * populates lookup for styles to point to actual styles
	 * @throws IllegalAccessException
	 * @throws NoSuchFieldException
	 */
	public void registerDefaultTextStyles() throws IllegalAccessException, NoSuchFieldException{
		// text styles
		evaluator.registerStyle("h1", this.getStyleResourceId("H1"));
		evaluator.registerStyle("h2", this.getStyleResourceId("H2"));
		evaluator.registerStyle("h3", this.getStyleResourceId("H3"));
		evaluator.registerStyle("h4", this.getStyleResourceId("H4"));
		evaluator.registerStyle("h5", this.getStyleResourceId("H5"));
		evaluator.registerStyle("h6", this.getStyleResourceId("H6"));
		
		// Each name must be a public static int field on ResourceStyles; otherwise
		// NoSuchFieldException stops registration partway, leaving earlier styles registered.
		evaluator.registerStyle("text1", this.getStyleResourceId("Text1"));
		evaluator.registerStyle("text2", this.getStyleResourceId("Text2"));
		evaluator.registerStyle("text3", this.getStyleResourceId("Text3"));
		evaluator.registerStyle("text4", this.getStyleResourceId("Text4"));
		evaluator.registerStyle("text5", this.getStyleResourceId("Text5"));
		evaluator.registerStyle("text6", this.getStyleResourceId("Text6"));

		// paragrpah defaults to text6
		evaluator.registerStyle("p", this.getStyleResourceId("Text6"));
	}
	
	/**
	 * Widths are given in dp, so img.iconLarge is 48 dp wide.
	 */
	public void registerDefaultImageSizes(){
		evaluator.registerWidthDp("circle.small", 8);		
		evaluator.registerWidthDp("img.iconXSmall", 18);
		evaluator.registerWidthDp("img.iconSmall", 28);
		evaluator.registerWidthDp("img.iconMid", 36);
		evaluator.registerWidthDp("img.iconLarge", 48);
		evaluator.registerWidthDp("img.iconXLarge", 72);
	}
	
	/**
	 * Reads a static field by reflection, hence the null receiver; for example, H1 returns the int
	 * value of ResourceStyles.H1.
	 */
	private int getStyleResourceId(String name) throws IllegalAccessException, NoSuchFieldException{
		Field field = this.Context.ResourceStyles.getField(name);
		int value = field.getInt(null);
		
		return value;
	}
}

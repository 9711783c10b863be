/*
 * Builds the example screen: makes a TemplateService for this activity, points it at the app's
 * style, string and drawable resource classes, loads the default styles and a theme, supplies the
 * name and items data, and shows the rendered template as the activity's content view.
 */
package com.pritetro.templates.example;

import java.util.Arrays;

import com.pritetro.templates.templating.TemplateService;
import com.pritetro.templates.templating.TemplateView;

import android.app.Activity;
import android.os.Bundle;

/**
 * The example app's one screen: renders assets/home.template with assets/theme.css.
 */
public class ExampleActivity extends Activity {

	/**
	 * ExampleActivityTest reads this to inspect the rendered views.
	 */
	public TemplateView View;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TemplateService service = new TemplateService();
		service.initialize(this);
		service.Context.ResourceStyles = R.style.class;
		service.Context.ResourceStrings = R.string.class;
		service.Context.ResourceImages = R.drawable.class;
		try {
			// registerDefaultStyles declares a checked exception, which onCreate cannot throw, so
			// it is rethrown unchecked.
			service.registerDefaultStyles();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		service.loadThemeFile("theme.css");
		service.setData("name", "Ann");
		service.setData("items", Arrays.asList("Milk", "Bread", "Eggs", "Tea"));
		// Data has to be set before the template runs, since rendering reads it.
		View = service.executeTemplateFile("home.template");
		setContentView(View.RootView);
	}
}

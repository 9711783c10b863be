/*
 * A shared base for Robolectric tests that builds the template service against a real activity and
 * turns template bodies into rendered views. Subclasses call render, then read the result through
 * child and texts.
 */
package com.pritetro.templates.templating;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;

import com.pritetro.templates.example.R;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets up a TemplateService as the example app does, with its R classes and default styles.
 */
public abstract class RenderTest {

	protected TemplateService service;

	/**
	 * Runs before each test, so every test starts with a new service. The resource classes must be
	 * assigned before registerDefaultStyles, which throws when ResourceStyles is unset.
	 */
	@Before
	public void setUp() throws Exception {
		service = new TemplateService();
		service.initialize(Robolectric.buildActivity(Activity.class).setup().get());
		service.Context.ResourceStyles = R.style.class;
		service.Context.ResourceStrings = R.string.class;
		service.Context.ResourceImages = R.drawable.class;
		service.registerDefaultStyles();
	}

	protected TemplateView render(String body) {
		// The default theme declares an empty home group, so bodies render with no extra styling.
		return render(body, "group: home { }");
	}

	protected TemplateView render(String body, String css) {
		// Wraps the body in a home template, so render("h1('a')") executes "template.home {
		// h1('a') }".
		return service.executeTemplate("template.home { " + body + " }", css);
	}

	/**
	 * Only valid when the root is a ViewGroup, for example when the body starts with list;
	 * otherwise the cast fails.
	 */
	protected static View child(TemplateView view, int index) {
		return ((ViewGroup) view.RootView).getChildAt(index);
	}

	/** The texts of all text views, in order. */
	protected static List<String> texts(View view) {
		// Collects texts depth-first in child order, so a list holding h1('a') and h2('b') yields
		// [a, b].
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}
}

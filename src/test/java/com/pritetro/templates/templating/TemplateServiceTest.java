package com.pritetro.templates.templating;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.pritetro.templates.TestModel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class TemplateServiceTest {

	private TemplateService service;

	@Before
	public void setUp() {
		service = new TemplateService();
		service.initialize(Robolectric.buildActivity(Activity.class).setup().get());
	}

	private TemplateView render(String template) {
		return service.executeTemplate("template.home { " + template + " }", "group: home { }");
	}

	/** The texts of all text views, in order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	@Test
	public void eachLoopsRenderEveryItem() {
		service.setData("items", Arrays.asList("one", "two"));
		service.setData("name", "x");
		TemplateView view = render("list { @each(item in items) { p(@item) } each(start = 0 end = 1) { p(@name) } }");
		assertEquals(Arrays.asList("one", "two", "x", "x"), texts(view.RootView));
	}

	@Test
	public void interpolatedTextAndModelFieldsRender() {
		HashMap person = new HashMap();
		person.put("title", "Mr");
		service.setData("name", "World");
		service.setData("person", person);
		service.setData("model", new TestModel());
		service.setData("names", Arrays.asList("Ann", "Bo"));
		TemplateView view = render("list { h1(\"Hello @name!\") text1(text = \"Dear @{person.title} @name\")"
				+ " @each(n in names) { p(\"Hi @n\") } text1(@model.Name) text2(@model.Email emptyvalue = \"none\") }");
		assertEquals(Arrays.asList("Hello World!", "Dear Mr World", "Hi Ann", "Hi Bo", "from project", "none"), texts(view.RootView));
	}
}

/*
 * Starts ExampleActivity under Robolectric and checks the view tree its template produced,
 * flattened into lines of class names and texts indented two spaces per level, along with the text
 * colour the theme gives the first heading.
 */
package com.pritetro.templates.example;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {

	/** One line a view, indented by depth: its class and, for a text view, its text. */
	private static void describe(View view, String indent, List<String> lines) {
		// Uses the simple class name only, so a subclass prints under its own name.
		String line = indent + view.getClass().getSimpleName();
		if (view instanceof TextView) line += ": " + ((TextView) view).getText();
		lines.add(line);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), indent + "  ", lines);
	}

	@Test
	public void rendersTheTemplateFromItsAssets() {
		// setup() runs the activity through onCreate and the later start and resume steps, so the
		// template is already rendered.
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		List<String> lines = new ArrayList<String>();
		describe(activity.View.RootView, "", lines);
		// Printing the lines shows the actual tree when the comparison below fails.
		for (String line : lines) System.out.println(line);

		// List.toString joins the lines with ", ", so each expected line begins with its own
		// indent after that separator.
		assertEquals("[LinearLayout, "
				+ "  TextView: Today,   TextView: Hello Ann!, "
				+ "  LinearLayout,     ImageView,     ImageView, "
				+ "  LinearLayout,     TextView: Milk,     TextView: Bread,     TextView: Eggs, "
				+ "  TextView: Made with templates]", lines.toString());
		// the theme's h1 takes app.themeColor, which registerDefaultStyles sets
		assertEquals(0xff4479d4, ((TextView) ((ViewGroup) activity.View.RootView).getChildAt(0)).getCurrentTextColor());
	}
}

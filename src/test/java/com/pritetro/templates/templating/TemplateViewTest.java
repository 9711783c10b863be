/*
 * Checks how code reaches views inside a rendered template: lookup by name or id, changing
 * visibility, text, tags and circle colours, and attaching click listeners. Names come from the
 * "type:name" form or from an id attribute. Each test reads the result through RenderTest's child
 * helper, so the views are checked by their position as well.
 */
package com.pritetro.templates.templating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class TemplateViewTest extends RenderTest {

	@Test
	public void namedViewsCanBeFoundAndChanged() {
		// title and dot are named with the colon form, while sub is named through its id
		// attribute.
		TemplateView view = render("list { h1:title('a') h2('b' id = 'sub') circle:dot(8) }");
		TextView title = (TextView) view.getViewByName("title");
		assertEquals("a", title.getText().toString());
		assertSame(title, view.getViewById(view.getViewId("title")));
		assertNull(view.getViewByName("none"));
		// An unknown name gives null from getViewByName and id 0 from getViewId.
		assertEquals(0, view.getViewId("none"));

		// show(false) makes the view INVISIBLE, not GONE.
		view.show("title", false);
		assertEquals(View.INVISIBLE, title.getVisibility());
		// The third argument is stored as the view's tag.
		view.setText("sub", "new", "formatted");
		assertEquals("new", ((TextView) child(view, 1)).getText().toString());
		assertEquals("formatted", child(view, 1).getTag());
		// setCircle recolours the paint of the ShapeDrawable background that the circle view uses.
		view.setCircle("dot", Color.GREEN);
		assertEquals(Color.GREEN, ((ShapeDrawable) child(view, 2).getBackground()).getPaint().getColor());
	}

	@Test
	public void clickListenersByIdNameAndTag() {
		TemplateView view = render("list { h1:title('a') h2:sub('b') list { p('c' tag = 'T') } }");
		final List<String> clicks = new ArrayList<String>();
		view.setOnClickListener("title", listener(clicks, "name"));
		view.setOnClickListener(view.getViewId("sub"), listener(clicks, "id"));
		// Only the nested paragraph has a tag, so this listener fires for that view alone.
		view.setOnClickListenerForAnyTag(listener(clicks, "tag"));
		child(view, 0).performClick();
		child(view, 1).performClick();
		View tagged = ((android.view.ViewGroup) child(view, 2)).getChildAt(0);
		assertEquals("T", tagged.getTag());
		tagged.performClick();
		// Each click adds one entry, so the order proves that each lookup style reached its own
		// view.
		assertEquals("[name, id, tag]", clicks.toString());
	}

	private static View.OnClickListener listener(final List<String> clicks, final String name) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				clicks.add(name);
			}
		};
	}
}

/*
 * Renders small templates through the service inherited from RenderTest and checks the Android
 * views that result: text attributes such as prefix, suffix, maxchars and emptyvalue, fonts and
 * colours from attributes or the theme, list orientation, alignment and markers, images and
 * circles, each loops, setup variables, interpolation, the load attribute, errors shown in place
 * of bad nodes, and widths and margins.
 */
package com.pritetro.templates.templating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pritetro.templates.TestModel;
import com.pritetro.templates.example.R;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class NodeEvaluatorTest extends RenderTest {

	/**
	 * Casts the root view's child at index to a TextView.
	 */
	private static TextView text(TemplateView view, int index) {
		return (TextView) child(view, index);
	}

	@Test
	public void textTagsShowDataWithPrefixSuffixAndLimits() {
		service.setData("name", "World");
		service.setData("empty", "");
		TemplateView view = render("list { text1(@name prefix = 'Mr ' suffix = '!' maxchars = 6)"
				+ " text2(@empty prefix = 'x' emptyvalue = 'none') h1(@r.strings.footer) }");
		// maxchars = 6 cuts "Mr World!" to "Mr Wor", so it applies after prefix and suffix are
		// joined; an empty value shows emptyvalue with no prefix.
		assertEquals(Arrays.asList("Mr Wor", "none", "Made with templates"), texts(view.RootView));
	}

	@Test
	public void textStylesFontsAndColours() {
		service.setFont("mono", Typeface.MONOSPACE);
		TemplateView view = render("list { h1('a' font-weight = bold) text7.big('b') text7('c' color = 'hex:00ff00' font-size = '20')"
				+ " text7('d' color = 'blue') text7('e' color = '255') text7('f' color = '') }", "group: home { .big { color: \"#ff0000\"; font-size: 30; } }");
		// h1 comes out at text size 32 with no theme value for it.
		assertEquals(32, text(view, 0).getTextSize(), 0);
		assertEquals(Typeface.BOLD, text(view, 0).getTypeface().getStyle());
		// text7.big takes size 30 and red from the theme's .big rule.
		assertEquals(30, text(view, 1).getTextSize(), 0);
		assertEquals(Color.RED, text(view, 1).getCurrentTextColor());
		// 'hex:00ff00' reads as green, and the font size '20' applies.
		assertEquals(20, text(view, 2).getTextSize(), 0);
		assertEquals(Color.GREEN, text(view, 2).getCurrentTextColor());
		// A colour name such as blue is looked up by name, while '255' is used as the raw colour
		// number 255.
		assertEquals(Color.BLUE, text(view, 3).getCurrentTextColor());
		assertEquals(255, text(view, 4).getCurrentTextColor());
		assertEquals(Typeface.MONOSPACE, text(view, 5).getTypeface());
		// An empty colour leaves the text black.
		assertEquals(Color.BLACK, text(view, 5).getCurrentTextColor());
	}

	@Test
	public void listsLayOutAcrossOrDownWithDashesOrNumbers() {
		service.setData("items", Arrays.asList("a", "b"));
		TemplateView view = render("list { list(across background-color = 'red' alignh = right) { p('x') }"
				+ " list.dashed(alignv = bottom) { p('y') @each(i in items) { p(@i) } } list.numbered { p('n') img(@r.images.placeholder) p('m') } }");
		LinearLayout across = (LinearLayout) child(view, 0), down = (LinearLayout) child(view, 1);
		// across lays its children out horizontally, aligned right, on a red background.
		assertEquals(LinearLayout.HORIZONTAL, across.getOrientation());
		assertEquals(Gravity.RIGHT, across.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals(Color.RED, ((ColorDrawable) across.getBackground()).getColor());
		assertEquals(LinearLayout.VERTICAL, down.getOrientation());
		assertEquals(Gravity.BOTTOM, down.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		// The dashed list puts "- " before y but not before the each loop's a and b; the numbered
		// list counts every child, so the image takes number 2 and m shows as "3. m".
		assertEquals(Arrays.asList("x", "- y", "a", "b", "1. n", "3. m"), texts(view.RootView));
	}

	@Test
	public void imagesAndCirclesTakeResourcesAndRegisteredWidths() {
		service.setData("icon", "placeholder");
		TemplateView view = render("list { img(@r.images.placeholder) img.iconSmall(@icon) img(@placeholder height = 20)"
				+ " circle.small(background-color = 'blue') circle(12) }");
		for (int i = 0; i < 3; i++)
			assertEquals(R.drawable.placeholder, shadowOf(((ImageView) child(view, i)).getDrawable()).getCreatedFromResId());
		// iconSmall gives 28, an explicit height of 20 sets both sides, circle.small is 8 with a
		// blue fill, and circle(12) is 12 across with a red fill when no colour is given.
		assertSize(28, child(view, 1));
		assertSize(20, child(view, 2));
		assertSize(8, child(view, 3));
		assertEquals(Color.BLUE, ((ShapeDrawable) child(view, 3).getBackground()).getPaint().getColor());
		assertSize(12, child(view, 4));
		assertEquals(Color.RED, ((ShapeDrawable) child(view, 4).getBackground()).getPaint().getColor());
	}

	private static void assertSize(int size, View view) {
		assertEquals(size, view.getLayoutParams().width);
		assertEquals(size, view.getLayoutParams().height);
	}

	@Test
	public void eachLoopsRenderEveryItem() {
		service.setData("items", Arrays.asList("one", "two", "three"));
		service.setData("name", "x");
		TemplateView view = render("list { @each(item in items) { p(@item) } @each(item in items limit = 2) { p(@item) }"
				+ " each(start = 1 end = 2) { p(@name) } }");
		// limit = 2 stops after two items, and each with start = 1 and end = 2 repeats its body
		// twice with no source list.
		assertEquals(Arrays.asList("one", "two", "three", "one", "two", "x", "x"), texts(view.RootView));
	}

	@Test
	public void setupSetsVariables() {
		// executeTemplate takes the template text and the theme text directly; setup sets who and
		// names before template.home renders.
		TemplateView view = service.executeTemplate("setup { set who = 'Bo' set names = ['a', 'b'] }\n"
				+ "template.home { list { p(@who) @each(n in names) { p(@n) }\n @each(n in who) { p(@n) } } }", "group: home { }");
		// a source that is no list shows an error in place
		assertEquals(Arrays.asList("Bo", "a", "b", "Error loading template, line : 2, pos : 1. each loop source must be a list : who"),
				texts(view.RootView));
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

	@Test
	public void loadAttributeAndUnknownTagsShowErrorsInPlace() {
		service.setData("show", false);
		// load = false and @show, which is false, skip their nodes; 'maybe' is no true/false value
		// and foo is an unknown tag, so each is replaced by an error text giving its line, 1 and
		// 2.
		TemplateView view = render("list { h1('a' load = false) h1('b' load = yes) h1('c' load = @show)\n"
				+ " h1('d' load = 'maybe')\n foo('x') }");
		assertEquals(Arrays.asList("b",
				"Error loading template, line : 1, pos : 1. Error converting value to true/false for attribute 'load'",
				"Error loading template, line : 2, pos : 1. unexpected token found : foo"), texts(view.RootView));
	}

	@Test
	public void widthsAndMargins() {
		TemplateView view = render("list(width = '50%') { h1('a' width = '50%' margin = '1, 2, 3, 4')"
				+ " h2('b' width = '12dp' height = '7px' margin = '5' margin-left = '9') h3('c' width = 30) }");
		// The root list's 50% width comes out at 160, and a child's 50% at 80, half of the root's
		// width.
		assertEquals(160, view.RootView.getLayoutParams().width);
		ViewGroup.MarginLayoutParams a = (ViewGroup.MarginLayoutParams) child(view, 0).getLayoutParams();
		assertEquals(Arrays.asList(80, 1, 2, 3, 4), Arrays.asList(a.width, a.leftMargin, a.topMargin, a.rightMargin, a.bottomMargin));
		ViewGroup.MarginLayoutParams b = (ViewGroup.MarginLayoutParams) child(view, 1).getLayoutParams();
		// margin = '5' sets every side, then margin-left = '9' replaces the left one; '12dp' and
		// '7px' come out as 12 and 7 on the test's display.
		assertEquals(Arrays.asList(12, 7, 9, 5), Arrays.asList(b.width, b.height, b.leftMargin, b.topMargin));
		// A bare number, 30, gives a width of 30.
		assertEquals(30, child(view, 2).getLayoutParams().width);
	}
}

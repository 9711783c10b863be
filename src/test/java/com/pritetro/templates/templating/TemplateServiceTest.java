/*
 * Checks TemplateService end to end: how theme variables are resolved, how themes are loaded and
 * appended, rendering with no theme, default style setup, missing assets and data from a builder.
 * Most tests use the service prepared by RenderTest. themeReadsAppAndThemeVariables builds its own
 * service, because settings must change before initialize is called.
 */
package com.pritetro.templates.templating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class TemplateServiceTest extends RenderTest {

	@Test
	public void themeReadsAppAndThemeVariables() {
		// Replaces the base service so MarginInDp is set before initialize reads the settings.
		service = new TemplateService();
		service.getSettings().MarginInDp = 10;
		service.initialize(Robolectric.buildActivity(Activity.class).setup().get());
		service.setThemeVariable("accent", "blue", true);
		TemplateView view = render("list { h1('a') h2('b') }",
				"group: home { h1 { width: @app.pageWidth; color: @app.accent; } h2 { width: @app.screenWidth; } }");
		// pageWidth resolves to 300 here, the same value getPageWidth returns for margin 10 on a
		// 320 screen, as the last assertion checks.
		assertEquals(300, child(view, 0).getLayoutParams().width);
		assertEquals(Color.BLUE, ((TextView) child(view, 0)).getCurrentTextColor());
		// screenWidth is the full 320, with no margin taken off.
		assertEquals(320, child(view, 1).getLayoutParams().width);
		assertEquals(300, TemplateHelper.getPageWidth(service.Context.Metrics, 10, 320));
	}

	@Test
	public void themeIsParsedOnceUnlessAppended() {
		service.loadTheme("group: home { h1 { color: red; } }");
		// A second loadTheme without the append flag is ignored, so h1 stays red.
		service.loadTheme("group: home { h1 { color: blue; } }");
		TemplateView view = service.executeTemplate("template.home { h1('a') }");
		assertEquals(Color.RED, ((TextView) view.RootView).getCurrentTextColor());
		// Passing true appends the new rules, and the later blue rule then wins.
		service.loadTheme("group: home { h1 { color: blue; } }", true);
		view = service.executeTemplate("template.home { h1('a') }");
		assertEquals(Color.BLUE, ((TextView) view.RootView).getCurrentTextColor());
	}

	@Test
	public void rendersWithoutATheme() {
		service.setData("who", "no theme");
		// No theme was loaded in setUp, and the single-argument executeTemplate still renders and
		// substitutes @who inside a double-quoted string.
		TemplateView view = service.executeTemplate("template.home { list { h2(\"by @who\") } }");
		assertEquals(Arrays.asList("by no theme"), texts(view.RootView));
	}

	@Test
	public void registerDefaultStylesNeedsResourceStyles() throws Exception {
		service.Context.ResourceStyles = null;
		try {
			// Must throw, because ResourceStyles was cleared just above.
			service.registerDefaultStyles();
			fail();
		} catch (TemplateException ex) {
			assertEquals("Context.ResourceStyles is not set", ex.getMessage());
		}
	}

	@Test
	public void missingAssetGivesAnEmptyView() {
		// A missing asset gives a view with a null root rather than an exception, and its text
		// reads as the empty string.
		assertNull(service.executeTemplateFile("missing.template").RootView);
		assertEquals("", TemplateHelper.getAssetsFileText(service.Context.AppContext, "missing.template"));
	}

	@Test
	public void builderDataReachesTheTemplate() {
		TemplateDataBuilder builder = new TemplateDataBuilder();
		service.setBuilder(builder);
		service.setData("name", "Ann");
		assertEquals(Arrays.asList("Ann"), texts(render("h1(@name)").RootView));
		// After init(true) the same template renders an empty text for @name, so the builder no
		// longer supplies the earlier value.
		builder.init(true);
		assertEquals(Arrays.asList(""), texts(render("h1(@name)").RootView));
	}
}

package com.pritetro.templates.templating;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

import java.io.InputStream;

public class TemplateHelper {
	/**
	 * sets screen dimension using the dimensions from the view
	 * width computes the width available for a page after considering margins
	 * @param context
	 */
	public static void calculateDimensions(TemplateContext context, TemplateSettings settings) {
		// get display metrics instance
		DisplayMetrics metrics = new DisplayMetrics();
		
		// populate width  and height
		Display display = context.WindowManager.getDefaultDisplay();		
		display.getMetrics(metrics);

		context.Metrics = metrics; // set metrics

		settings.ScreenWidth = context.Metrics.widthPixels;
		settings.PageWidth = getPageWidth(context.Metrics, settings.MarginInDp, context.Metrics.widthPixels);

		settings.ScreenHeight = context.Metrics.heightPixels;
		// Converts ScreenWidth as if it were dp, so this value is the pixel width scaled by
		// density, not the width in dp.
		settings.ScreenWidthInDp = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, settings.ScreenWidth, context.Metrics));
	}

	/**
	 * returns the screen width minus the dp margin on both sides, in pixels
	 * @param metrics
	 * @param marginDp
	 * @param screenWidth
	 * @return
	 */
	public static int getPageWidth(DisplayMetrics metrics, int marginDp, int screenWidth){
		int value = 0;
		// Zero or negative margin means the page spans the whole screen.
		if (marginDp <= 0)
			return screenWidth; // full width

		float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, metrics);
		value = Math.round(screenWidth - (margin * 2));
		
		return value;
	}
	

	/**
	 * helper method for grabbing files
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static String getAssetsFileText(Context context, String fileName) {
		String text = "";

		try {
			AssetManager am = context.getAssets();
			InputStream inputStream = null;

			inputStream = am.open(fileName);
			// Reads the whole asset in one call sized by available(), and decodes with the
			// platform default charset.
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();

			text = new String(buffer);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return text;
	}
}

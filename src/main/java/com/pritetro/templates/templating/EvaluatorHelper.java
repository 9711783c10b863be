/*
 * Static helpers that turn a template node's layout attributes into Android LinearLayout
 * parameters. They read margins from a uniform or four-part margin plus per-side overrides, sizes
 * in dp, px, percent or plain numbers, and horizontal or vertical gravity from keywords. The two
 * setDimensions methods read the parent's size from the TemplateElementTracker, resolve width,
 * height and margins, record the element on the tracker, and then set the view's layout params.
 */
package com.pritetro.templates.templating;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.pritetro.core.common.Convert;
import com.pritetro.core.common.Strings;
import com.pritetro.templates.core.parser.Node;
import com.pritetro.templates.core.parser.NodeAttribute;

public class EvaluatorHelper
{
	/**
	 create a margin from attributes
	 may contain attributes as such:
	 (1) margin indicates a uniform margin all around, or four comma separated values
	 (2) margin-left, margin-top, margin-right and margin-bottom override the single values

	 These values do not change anything about the LayoutParams
	 */
	public static Thickness evalMargin(Node node, String marginName)
	{
		// Starts at zero on every side, so with no margin attributes at all the result is all
		// zeros.
		Thickness padding = new Thickness();
		if (node.hasAtt(marginName))
		{
			String att = node.getAttOrDefault(marginName, "center");
			// A value without commas is one number for all four sides, e.g. "8" gives 8,8,8,8;
			// otherwise the parts are read in left, top, right, bottom order, e.g. "1, 2, 3, 4".
			if (att.indexOf(",") < 0)
			{
				int margin = Integer.valueOf(att);
				padding.init(margin);
			}
			else
			{
				// At least four comma-separated parts are needed; anything after the fourth is
				// ignored.
				String[] numericVals = att.split(",");
				int left = Integer.valueOf(Strings.trim(numericVals[0]));
				int top = Integer.valueOf(Strings.trim(numericVals[1]));
				int right = Integer.valueOf(Strings.trim(numericVals[2]));
				int bottom = Integer.valueOf(Strings.trim(numericVals[3]));
				padding.init(left, top, right, bottom);
			}

		}

		// Per-side attributes are applied last and win over margin, e.g. margin="8" with
		// margin-left="2" gives 2,8,8,8; the current value is the default, so absent sides keep
		// it.
		padding.MarginLeft = node.getAttAsNumberOrDefault("margin-left", padding.MarginLeft);
		padding.MarginTop = node.getAttAsNumberOrDefault("margin-top", padding.MarginTop);
		padding.MarginRight = node.getAttAsNumberOrDefault("margin-right", padding.MarginRight);
		padding.MarginBottom = node.getAttAsNumberOrDefault("margin-bottom", padding.MarginBottom);

		return padding;
	}

	/**
	 * maxWidth is only the basis when the tracker reports no parent; it does not cap an explicit
	 * width.
	 */
	public static void setDimensions(int maxWidth, Node node, View view, TemplateElementTracker tracker, boolean isLayout, boolean across)
	{
		boolean isWidthDefined;
		boolean isHeightDefined;

		isWidthDefined = node.hasAtt(EvaluatorConstants.PROPNAME_WIDTH);
		isHeightDefined = node.hasAtt(EvaluatorConstants.PROPNAME_HEIGHT);

		// percentages are resolved against the parent's size when there is a parent
		OffsetInfo offsets = null;

		offsets = tracker.getParentOffset();

		// With no parent, percentage widths resolve against maxWidth, e.g. "50%" of 480 gives 240.
		int width = offsets == null ? maxWidth : offsets.Width;
		int height = offsets == null ? LinearLayout.LayoutParams.WRAP_CONTENT : offsets.Height;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Vertical centering is the default gravity; an alignh attribute below replaces it
		// entirely with a horizontal gravity.
		params.gravity = Gravity.CENTER_VERTICAL;

		if (isWidthDefined)
		{
			width = evalDimension(node, EvaluatorConstants.PROPNAME_WIDTH, width);
			params.width = width;
		}
		else
		{
			width = offsets == null ? width : offsets.Width;
			// Without an explicit width, only layouts take the parent's width.
			params.width = isLayout ? width : LinearLayout.LayoutParams.WRAP_CONTENT;
		}

		if (isHeightDefined)
		{
			height = evalDimension(node, EvaluatorConstants.PROPNAME_HEIGHT, height);
			params.height = height;
		}
		else
		{
			// The tracker is given the parent's height, or WRAP_CONTENT without a parent, while
			// the view itself always wraps its content vertically.
			height = offsets == null ? LinearLayout.LayoutParams.WRAP_CONTENT : offsets.Height;
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		}

		Thickness padding = EvaluatorHelper.evalMargin(node, EvaluatorConstants.PROPNAME_MARGIN);
		if (node.hasAtt(EvaluatorConstants.PROPNAME_ALIGNH))
		{
			params.gravity = EvaluatorHelper.getAlignment(node, EvaluatorConstants.PROPNAME_ALIGNH);
		}

		String pathInfo = node.toString();
		// The element is recorded with its resolved size and margins before the params are set;
		// unlike setDimensionsAbsolute, no position returned by the tracker is used for placement
		// here.
		tracker.pushNoCalcs(padding.MarginLeft, padding.MarginTop, padding.MarginRight, padding.MarginBottom, width, height, isLayout, across, pathInfo);

		params.setMargins(padding.MarginLeft, padding.MarginTop, padding.MarginRight, padding.MarginBottom);
		view.setLayoutParams(params);
	}

	/**
	 * Places the view by tracker-computed offsets rather than by its own margins: the view fills
	 * the parent's width, wraps its height, and its left and top margins become the offsets
	 * returned by tracker.push.
	 */
	public static void setDimensionsAbsolute(Node node, View view, TemplateElementTracker tracker, boolean isLayout, boolean across)
	{
		boolean isWidthDefined;
		boolean isHeightDefined;
		boolean hasMargin;

		isWidthDefined = node.hasAtt(EvaluatorConstants.PROPNAME_WIDTH);
		isHeightDefined = node.hasAtt(EvaluatorConstants.PROPNAME_HEIGHT);
		hasMargin = node.hasAtt(EvaluatorConstants.PROPNAME_MARGIN);

		OffsetInfo offsets = null;

		Thickness absolutePadding = null;
		Thickness relativePadding = new Thickness();
		OffsetInfo info = tracker.getCurrentOffset();
		offsets = tracker.getParentOffset();

		int width = info == null ? 1 : offsets.Width;
		int height = info == null ? 1 : offsets.Height;

		if (isWidthDefined)
		{
			width = evalDimension(node, EvaluatorConstants.PROPNAME_WIDTH, width);
		}
		else
		{
			// Without an explicit size the parent's size is used, or 0 when there is no parent.
			width = offsets == null ? 0 : offsets.Width;
		}

		if (isHeightDefined)
		{
			height = evalDimension(node, EvaluatorConstants.PROPNAME_HEIGHT, height);
		}
		else
		{
			height = offsets == null ? 0 : offsets.Height;
		}

		if (hasMargin == true)
		{
			absolutePadding = EvaluatorHelper.evalMargin(node, EvaluatorConstants.PROPNAME_MARGIN);
			// Both names refer to the same Thickness, so the offset writes after the push change
			// it too.
			relativePadding = absolutePadding;
		}
		else
		{
			relativePadding.init(0);
		}

		String pathInfo = node.toString();
		// push returns the element's position; its left and top replace the left and top margins,
		// while right and bottom keep the node's own margin values.
		info = tracker.push(relativePadding.MarginLeft, relativePadding.MarginTop, relativePadding.MarginRight, relativePadding.MarginBottom, width, height, isLayout, across, pathInfo);
		relativePadding.MarginLeft = info.OffsetLeft;
		relativePadding.MarginTop = info.OffsetTop;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER_VERTICAL;

		params.setMargins(relativePadding.MarginLeft, relativePadding.MarginTop, relativePadding.MarginRight, relativePadding.MarginBottom);

		view.setLayoutParams(params);
	}

	/**
	 Evaluates a dimension attribute given in dp, px, as a percentage of the basis,
	 or as a plain number.
	 */
	public static int evalDimension(Node node, String attributeName, double basis)
	{
		// The attribute must be present on the node; String values are parsed by their suffix, and
		// any other value goes through its text form.
		Object attValue = ((NodeAttribute) node.Atts.get(attributeName)).Value;
		if (attValue instanceof String)
		{
			String widthVal = (String) attValue;

			if (widthVal.endsWith("dp"))
			{
				// Keeps the text before the suffix, e.g. "12dp" gives 12.
				String valueString = widthVal.substring(0, widthVal.indexOf("dp"));
				return Integer.valueOf(Strings.trim(valueString));
			}
			else
			{
				// px is handled the same way as dp: the number is returned as written, with no
				// unit conversion.
				if (widthVal.endsWith("px"))
				{
					String valueString = widthVal.substring(0, widthVal.indexOf("px"));
					return Integer.valueOf(Strings.trim(valueString));
				}
				else
				{
					// A percentage is scaled by the basis and rounded, e.g. "33%" of 480 gives
					// 158.4, which rounds to 158.
					if (widthVal.endsWith("%"))
					{
						double value;
						String valueString = widthVal.substring(0, widthVal.indexOf("%"));
						value = Integer.valueOf(Strings.trim(valueString)) * .01;
						return (int) Math.round(basis * value);
					}
					else
					{
						// A bare number string must be an integer with no surrounding spaces,
						// since it is not trimmed.
						return Integer.valueOf(widthVal);
					}
				}
			}

		}
		else
		{
			// Non-string values such as numbers are converted from their string form.
			return Convert.toInt32FromDouble(attValue.toString());
		}
	}

	/**
	 * Maps center, left and right to horizontal gravity; a missing attribute or any other value
	 * gives LEFT.
	 */
	public static int getAlignment(Node node, String propertyName)
	{
		int gravVal = Gravity.LEFT;
		if (node.hasAtt(propertyName))
		{
			String att = node.getAttOrDefault(propertyName, "center");
			if (Strings.equals(att, "center"))
			{
				gravVal = Gravity.CENTER_HORIZONTAL;
			}
			else if (Strings.equals(att, "left"))
			{
				gravVal = Gravity.LEFT;
			}
			else if (Strings.equals(att, "right"))
			{
				gravVal = Gravity.RIGHT;
			}
		}

		return gravVal;
	}

	/**
	 * Maps center, top and bottom to vertical gravity; a missing attribute or any other value
	 * gives CENTER_VERTICAL.
	 */
	public static int getAlignmentV(Node node, String propertyName)
	{
		int gravVal = Gravity.CENTER_VERTICAL;
		if (node.hasAtt(propertyName))
		{
			String att = node.getAttOrDefault(propertyName, "center");
			if (Strings.equals(att, "center"))
			{
				gravVal = Gravity.CENTER_VERTICAL;
			}
			else if (Strings.equals(att, "top"))
			{
				gravVal = Gravity.TOP;
			}
			else if (Strings.equals(att, "bottom"))
			{
				gravVal = Gravity.BOTTOM;
			}
		}

		return gravVal;
	}

	/**
	 * Holds four per-side margin values; the no-argument constructor leaves them all at 0.
	 */
	public static class Thickness
	{
		public int MarginLeft = 0;
		public int MarginTop = 0;
		public int MarginRight = 0;
		public int MarginBottom = 0;

		public Thickness()
		{

		}

		public Thickness(int left, int top, int right, int bottom)
		{
			init(left, top, right, bottom);
		}

		public void init(int uniformValue)
		{
			MarginLeft = uniformValue;
			MarginTop = uniformValue;
			MarginRight = uniformValue;
			MarginBottom = uniformValue;
		}

		public void init(int left, int top, int right, int bottom)
		{
			MarginLeft = left;
			MarginTop = top;
			MarginRight = right;
			MarginBottom = bottom;
		}
	}
}

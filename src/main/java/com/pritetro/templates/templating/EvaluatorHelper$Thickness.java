package com.pritetro.templates.templating;

/**
 * Four side values in pixels or dp as given; all start at 0.
 */
public class EvaluatorHelper$Thickness
{
	public int MarginLeft = 0;
	public int MarginTop = 0;
	public int MarginRight = 0;
	public int MarginBottom = 0;

	public EvaluatorHelper$Thickness()
	{

	}

	public EvaluatorHelper$Thickness(int left, int top, int right, int bottom)
	{
		init(left, top, right, bottom);
	}

	/**
	 * Sets all four sides to one value.
	 */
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

/*
 * Last-in, first-out stack over an ArrayList whose end is the top; pop and peek return null on an
 * empty stack rather than throwing.
 */
package com.pritetro.templates.templating;

import java.util.ArrayList;
import java.util.List;

public class EvaluatorStack
{
	private List items = null;

	public EvaluatorStack()
	{
		items = new ArrayList();
	}

	public void push(Object item)
	{
		items.add(item);
	}

	public Object pop()
	{
		if (items.size() == 0)
		{
			return null;
		}

		Object item = items.get(items.size() - 1);
		items.remove(items.size() - 1);
		return item;
	}

	public Object peek()
	{
		if (items.size() == 0)
		{
			return null;
		}

		return items.get(items.size() - 1);
	}
}

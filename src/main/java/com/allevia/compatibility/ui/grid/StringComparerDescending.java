package com.allevia.compatibility.ui.grid;

/**
 * Orders sort containers by their keys as text, ignoring case, largest first.
 */
public class StringComparerDescending extends StringComparer
{
	public int compare(Object o1, Object o2)
	{
		// Swapping the arguments reverses the order, so null keys sort last.
		return super.compare(o2, o1);
	}
}

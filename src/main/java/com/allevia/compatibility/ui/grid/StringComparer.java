package com.allevia.compatibility.ui.grid;

import java.util.Comparator;

/**
 * Orders sort containers by their keys as text, ignoring case; rows without a key come first.
 */
public class StringComparer implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		String k1 = ((SortContainer) o1).getKey();
		String k2 = ((SortContainer) o2).getKey();
		// Two null keys compare equal, and a null key sorts before any text.
		if (k1 == null)
			return k2 == null ? 0 : -1;
		if (k2 == null)
			return 1;
		// Case is ignored, so "a" and "A" compare as 0.
		return String.CASE_INSENSITIVE_ORDER.compare(k1, k2);
	}
}

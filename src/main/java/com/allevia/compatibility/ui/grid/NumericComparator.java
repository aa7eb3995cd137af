package com.allevia.compatibility.ui.grid;

import com.allevia.compatibility.manager.ServerImpl;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Comparator;

/**
 * Orders sort containers by their keys read as numbers (as the grid shows them, in the user's
 * number format); keys that are no number come first, in text order.
 */
public class NumericComparator implements Comparator
{
	private ServerImpl server;
	private boolean ascending;
	private NumberFormat format = NumberFormat.getInstance();

	public NumericComparator(ServerImpl server, boolean ascending)
	{
		this.server = server;
		this.ascending = ascending;
	}

	private Double number(String key)
	{
		if (key == null)
			return null;
		String s = key.trim();
		try
		{
			// Java notation like "1.5e3" is tried first, then the default-locale number format.
			return Double.valueOf(s);
		}
		catch (NumberFormatException e)
		{
			ParsePosition pos = new ParsePosition(0);
			Number n = format.parse(s, pos);
			// The locale parse counts only if it used the whole string, so "12 kg" stays text.
			return n != null && pos.getIndex() == s.length() ? Double.valueOf(n.doubleValue()) : null;
		}
	}

	public int compare(Object o1, Object o2)
	{
		String k1 = ((SortContainer) o1).getKey();
		String k2 = ((SortContainer) o2).getKey();
		Double n1 = number(k1), n2 = number(k2);
		int r;
		if (n1 != null && n2 != null)
			r = n1.compareTo(n2);
		else if (n1 == null && n2 == null)
			r = new StringComparer().compare(o1, o2);
		else
			r = n1 == null ? -1 : 1;
		// Descending negates everything, so text keys then come last.
		return ascending ? r : -r;
	}
}

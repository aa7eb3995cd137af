package com.allevia.compatibility.ui.grid;

import java.text.Format;
import java.text.ParseException;
import java.util.Comparator;

/**
 * Orders sort containers by their keys parsed with a column's sort format (a date or number
 * format): comparable parsed values are compared as such, keys that do not parse come first.
 */
public class FormatComparator implements Comparator
{
	private Format format;
	private boolean ascending;

	public FormatComparator(Format format, boolean ascending)
	{
		this.format = format;
		this.ascending = ascending;
	}

	private Object parse(String key)
	{
		if (key == null)
			return null;
		try
		{
			// parseObject(String) needs only the start of the key to parse, so a number format
			// turns "12abc" into 12. A key whose start does not parse throws and is treated like
			// null.
			return format.parseObject(key);
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	public int compare(Object o1, Object o2)
	{
		Object v1 = parse(((SortContainer) o1).getKey());
		Object v2 = parse(((SortContainer) o2).getKey());
		int r;
		// Numbers compare as doubles, so a Long 3 and a Double 2.5 still order against each other,
		// with 3 after 2.5.
		if (v1 instanceof Number && v2 instanceof Number)
			r = Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
		else if (v1 instanceof Comparable && v2 != null && v1.getClass() == v2.getClass())
			r = ((Comparable) v1).compareTo(v2);
		else if (v1 == null && v2 == null)
			r = new StringComparer().compare(o1, o2);
		else if (v1 == null || v2 == null)
			r = v1 == null ? -1 : 1;
		else
			r = new StringComparer().compare(o1, o2);
		// Descending negates every branch, so unparsed keys then come last.
		return ascending ? r : -r;
	}
}

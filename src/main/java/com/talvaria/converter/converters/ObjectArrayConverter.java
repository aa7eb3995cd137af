package com.talvaria.converter.converters;

import com.talvaria.converter.ConverterRegistry;
import com.talvaria.converter.StringConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes an array as its elements' texts separated by ", " (each element with its own registered
 * converter) and reads such a text back as an array of strings.
 */
public class ObjectArrayConverter implements StringConverter
{
	public Object toObject(String text)
	{
		// Null or blank text reads as an empty array, never as null.
		if (text == null || text.trim().length() == 0)
			return new Object[0];
		// Splits on the comma alone and trims, so ", " and "," both separate. Elements come back
		// as strings, and an element whose text contains a comma is split apart.
		String[] parts = text.split(",");
		List list = new ArrayList();
		for (int i = 0; i < parts.length; i++)
			list.add(parts[i].trim());
		return list.toArray(new Object[list.size()]);
	}

	public String toString(Object value)
	{
		if (!(value instanceof Object[]))
			return value == null ? "" : value.toString();
		Object[] array = (Object[]) value;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < array.length; i++)
		{
			if (i > 0)
				sb.append(", ");
			Object o = array[i];
			// An element whose converter is this very instance is not passed back to it. A nested
			// array is written with its own toString instead of recursing here.
			StringConverter c = o == null ? null : ConverterRegistry.findConverter(o.getClass());
			sb.append(o == null ? "" : (c != null && c != this ? c.toString(o) : o.toString()));
		}
		return sb.toString();
	}
}

/*
 * Keeps a simple value as its class name and its text joined by a colon, and parses that text back
 * into the named wrapper type.
 */
package com.talvaria.activityset;

import java.math.BigDecimal;

/**
 * Stores strings, numbers, characters and booleans as "<class name>:<text>".
 */
public class PersistentSimpleType extends PersistentValue
{
	/**
	 * supportsClass compares by identity against this list, so primitive classes and subclasses
	 * are reported unsupported even though fromString parses primitive types.
	 */
	private static final Class[] TYPES = { String.class, Long.class, Integer.class, Short.class, Byte.class,
			Float.class, Double.class, Character.class, Boolean.class, BigDecimal.class };

	private String value;

	public void setValue(Object value)
	{
		// Example: Integer 42 becomes "java.lang.Integer:42", and the string "a:b" becomes
		// "java.lang.String:a:b".
		this.value = value == null ? null : value.getClass().getName() + ":" + value;
	}

	public Object getValue() throws Exception
	{
		if (value == null)
			return null;
		// Class names contain no colon, so the first colon splits the name from the text and any
		// colons inside the text survive.
		int i = value.indexOf(':');
		return fromString(Class.forName(value.substring(0, i)), value.substring(i + 1));
	}

	public Object fromString(Class type, String str) throws Exception
	{
		if (str == null)
			return null;
		// Strings come back untrimmed; other types are trimmed first, so " 7 " as Integer gives 7,
		// and Boolean gives true only for "true" in any case.
		if (type == null || type == String.class || type == Object.class)
			return str;
		String s = str.trim();
		if (type == Long.class || type == Long.TYPE)
			return Long.valueOf(s);
		if (type == Integer.class || type == Integer.TYPE)
			return Integer.valueOf(s);
		if (type == Short.class || type == Short.TYPE)
			return Short.valueOf(s);
		if (type == Byte.class || type == Byte.TYPE)
			return Byte.valueOf(s);
		if (type == Float.class || type == Float.TYPE)
			return Float.valueOf(s);
		if (type == Double.class || type == Double.TYPE)
			return Double.valueOf(s);
		if (type == BigDecimal.class)
			return new BigDecimal(s);
		if (type == Boolean.class || type == Boolean.TYPE)
			return Boolean.valueOf(s);
		if (type == Character.class || type == Character.TYPE)
		{
			if (str.length() != 1)
				throw new IllegalArgumentException("Not one character: " + str);
			return Character.valueOf(str.charAt(0));
		}
		throw new IllegalArgumentException("Unsupported type " + type.getName());
	}

	public boolean supportsClass(Class type)
	{
		for (int i = 0; i < TYPES.length; i++)
			if (TYPES[i] == type)
				return true;
		return false;
	}

	public String toString()
	{
		return value == null ? "" : value.substring(value.indexOf(':') + 1);
	}
}

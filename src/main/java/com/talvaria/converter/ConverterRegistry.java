/*
 * Holds one static Hashtable shared by all callers, mapping a value class to its converter, and
 * registering null removes the mapping. findConverter walks up from the given class. At each level
 * it tries the class itself and then the interfaces that class declares directly, before moving to
 * the superclass. Interfaces inherited by those interfaces are not searched.
 */
package com.talvaria.converter;

import java.util.Hashtable;

/**
 * The string converters by value type. findConverter looks for the type, then its superclasses,
 * then its interfaces.
 */
public class ConverterRegistry
{
	private static final Hashtable converters = new Hashtable();

	public static void registerStringConverter(Class type, StringConverter converter)
	{
		if (converter == null)
			converters.remove(type);
		else
			converters.put(type, converter);
	}

	public static StringConverter findConverter(Class type)
	{
		for (Class c = type; c != null; c = c.getSuperclass())
		{
			StringConverter converter = (StringConverter) converters.get(c);
			if (converter != null)
				return converter;
			Class[] interfaces = c.getInterfaces();
			for (int i = 0; i < interfaces.length; i++)
			{
				converter = (StringConverter) converters.get(interfaces[i]);
				if (converter != null)
					return converter;
			}
		}
		// This is reached when neither the class, any superclass, nor any directly declared
		// interface of them is registered.
		return null;
	}
}

// Stand-in for the plant operations application server's API (host stand-in): copies data objects: field by field (copy) or as a full independent deep copy through serialization (deepCopy).
package com.allevia.plantops.common.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class DataObjectCopier
{
	private DataObjectCopier()
	{
	}

	/** A deep copy of a serializable object graph; null gives null. */
	public static Object deepCopy(Object source)
	{
		if (source == null)
			return null;
		if (!(source instanceof Serializable))
			throw new IllegalArgumentException("Not serializable: " + source.getClass().getName());
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(source);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))
			{
				protected Class resolveClass(java.io.ObjectStreamClass desc) throws java.io.IOException, ClassNotFoundException
				{
					try
					{
						return Class.forName(desc.getName(), false, Thread.currentThread().getContextClassLoader());
					}
					catch (ClassNotFoundException e)
					{
						return super.resolveClass(desc);
					}
				}
			};
			Object copy = in.readObject();
			in.close();
			return copy;
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Deep copy of " + source.getClass().getName() + " failed: " + e, e);
		}
	}

	/**
	 * Copies the value of every instance field the two objects share (the fields of their common
	 * class and its superclasses) from source into target. Referenced objects are shared.
	 */
	public static void copy(Object source, Object target)
	{
		if (source == null || target == null)
			return;
		Class common = source.getClass();
		while (common != null && !common.isInstance(target))
			common = common.getSuperclass();
		for (Class c = common; c != null && c != Object.class; c = c.getSuperclass())
		{
			Field[] fields = c.getDeclaredFields();
			for (int i = 0; i < fields.length; i++)
			{
				Field f = fields[i];
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod))
					continue;
				try
				{
					f.setAccessible(true);
					f.set(target, f.get(source));
				}
				catch (Exception e)
				{
					throw new IllegalStateException("Cannot copy field " + f.getName() + ": " + e, e);
				}
			}
		}
	}
}

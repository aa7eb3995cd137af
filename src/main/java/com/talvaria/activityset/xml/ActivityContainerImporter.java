/*
 * Turns XML bytes back into an object with java.beans XMLDecoder and checks that it is the
 * expected activity or map, so a mismatched blob fails with a message naming the class found.
 */
package com.talvaria.activityset.xml;

import com.allevia.compatibility.pnuts.Environment;
import com.talvaria.activity.IActivity;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.util.Map;

/**
 * Reads back what ActivityContainerExporter wrote: an activity (add-on classes are found through
 * the custom class loader) or a map.
 */
public class ActivityContainerImporter
{
	public static IActivity fromByteArrayToActivity(byte[] data) throws Exception
	{
		Object o = decode(data);
		if (o != null && !(o instanceof IActivity))
			throw new ClassCastException(o.getClass().getName() + " is no activity");
		return (IActivity) o;
	}

	public static Map fromByteArrayToMap(byte[] data) throws Exception
	{
		Object o = decode(data);
		if (o != null && !(o instanceof Map))
			throw new ClassCastException(o.getClass().getName() + " is no map");
		return (Map) o;
	}

	private static Object decode(byte[] data) throws Exception
	{
		// Null or empty data yields null, so a step without a stored blob gives a null activity or
		// map.
		if (data == null || data.length == 0)
			return null;
		final Exception[] failure = new Exception[1];
		ClassLoader loader = Environment.getCustomClassLoader();
		if (loader == null)
			loader = ActivityContainerImporter.class.getClassLoader();
		XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(data), null, new ExceptionListener()
		{
			public void exceptionThrown(Exception e)
			{
				if (failure[0] == null)
					failure[0] = e;
			}
		}, loader);
		try
		{
			Object o = decoder.readObject();
			// XMLDecoder reports errors to the listener instead of throwing, so the first one
			// recorded is rethrown here after reading.
			if (failure[0] != null)
				throw failure[0];
			return o;
		} finally
		{
			decoder.close();
		}
	}
}

package com.talvaria.activityset.xml;

import com.talvaria.activity.IActivity;

import java.beans.ExceptionListener;
import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes the activity of an activity set step (its class and configuration, as a JavaBean) or a
 * map of item mappings to XML bytes (java.beans XML encoding), to be kept as a blob of the step.
 */
public class ActivityContainerExporter
{
	public static byte[] toByteArray(IActivity activity) throws Exception
	{
		return encode(activity);
	}

	public static byte[] toByteArray(Map map) throws Exception
	{
		return encode(map == null ? null : new HashMap(map));
	}

	private static byte[] encode(Object object) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		final Exception[] failure = new Exception[1];
		XMLEncoder encoder = new XMLEncoder(out);
		encoder.setExceptionListener(new ExceptionListener()
		{
			public void exceptionThrown(Exception e)
			{
				if (failure[0] == null)
					failure[0] = e;
			}
		});
		try
		{
			encoder.writeObject(object);
		} finally
		{
			encoder.close();
		}
		if (failure[0] != null)
			throw failure[0];
		return out.toByteArray();
	}
}

package com.talvaria.activityset.xml;

import com.talvaria.activity.IActivity;

import java.beans.ExceptionListener;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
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
		// The step the activity belongs to and the environment it runs in are no configuration
		// (and can't be written): they are left out, and whoever reads the activity back sets the
		// step (and, to run it, the environment) again.
		PropertyDescriptor[] properties = Introspector.getBeanInfo(activity.getClass()).getPropertyDescriptors();
		// Introspector caches bean info per class, so these properties stay marked transient for
		// every later encoding of the same class.
		for (int i = 0; i < properties.length; i++)
			if ("activitySetStep".equals(properties[i].getName()) || "environment".equals(properties[i].getName()))
				properties[i].setValue("transient", Boolean.TRUE);
		return encode(activity);
	}

	public static byte[] toByteArray(Map map) throws Exception
	{
		// The map is copied into a HashMap, so the document always names HashMap, whatever map
		// class was passed. A null map writes a document holding null.
		return encode(map == null ? null : new HashMap(map));
	}

	private static byte[] encode(Object object) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		final Exception[] failure = new Exception[1];
		XMLEncoder encoder = new XMLEncoder(out);
		// XMLEncoder reports write errors to this listener instead of throwing. The first one is
		// kept and rethrown after close, so a failed write returns no bytes.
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
			// The document is complete in out only after close.
			encoder.close();
		}
		if (failure[0] != null)
			throw failure[0];
		return out.toByteArray();
	}
}

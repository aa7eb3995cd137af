/*
 * Turns XML written by ComponentExporter back into live components. open decodes the whole stream
 * into a list of ComponentRecord objects, then build makes each root and, recursively, its
 * children. Class names are resolved through a MappingSource, so add-on controls loaded at run
 * time can be found. Property values are applied through bean setters, and scripts through the
 * component's own script calls.
 */
package com.allevia.compatibility.ui.xml;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.CContainer;
import com.allevia.core.eventlog.EventLog;

import java.beans.ExceptionListener;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads component trees written by ComponentExporter, building each component from its class
 * and setting its properties, scripts and children.
 */
public class ComponentImporter
{
	private MappingSource mapping = new MappingSource();

	public CComponent[] fromByteArray(byte[] data) throws Exception
	{
		return open(new ByteArrayInputStream(data));
	}

	public CComponent[] open(InputStream stream) throws Exception
	{
		final Exception[] failure = { null };
		// Only the first decoding error is kept; it is thrown when the stream does not yield a
		// list of records.
		XMLDecoder decoder = new XMLDecoder(stream, null, new ExceptionListener()
		{
			public void exceptionThrown(Exception e)
			{
				if (failure[0] == null)
					failure[0] = e;
			}
		}, ComponentImporter.class.getClassLoader());
		Object read;
		try
		{
			read = decoder.readObject();
		}
		finally
		{
			decoder.close();
		}
		if (!(read instanceof List))
			throw failure[0] != null ? failure[0] : new Exception("Not a stored component");
		List roots = (List) read;
		CComponent[] result = new CComponent[roots.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = build((ComponentRecord) roots.get(i));
		return result;
	}

	private CComponent build(ComponentRecord r) throws Exception
	{
		Class cls = mapping.classFor(r.getClassName());
		// Each class named in a form needs a public no-argument constructor.
		CComponent c = (CComponent) cls.newInstance();
		Map setters = new HashMap();
		PropertyDescriptor[] pds = Introspector.getBeanInfo(cls, Introspector.IGNORE_ALL_BEANINFO).getPropertyDescriptors();
		for (int i = 0; i < pds.length; i++)
			if (pds[i].getWriteMethod() != null)
				setters.put(pds[i].getName(), pds[i].getWriteMethod());
		for (Iterator i = r.getProperties().entrySet().iterator(); i.hasNext();)
		{
			Map.Entry e = (Map.Entry) i.next();
			Method write = (Method) setters.get(e.getKey());
			// A stored property that has no setter on the class is skipped without notice.
			if (write == null)
				continue;
			try
			{
				write.invoke(c, new Object[] { e.getValue() });
			}
			catch (Throwable t)
			{
				// A setter that fails is logged, and the remaining properties are still applied.
				EventLog.logException(t, this, "build() property " + e.getKey() + " of " + r.getClassName());
			}
		}
		for (Iterator i = r.getScripts().entrySet().iterator(); i.hasNext();)
		{
			Map.Entry e = (Map.Entry) i.next();
			String event = (String) e.getKey();
			String script = (String) e.getValue();
			// the property changed scripts also switch their firing on
			if (CComponent.FORM_PROPERTY_CHANGED.equals(event))
				c.setFormPropertyChangedScript(script);
			else if (CComponent.GLOBAL_PROPERTY_CHANGED.equals(event))
				c.setGlobalPropertyChangedScript(script);
			else
				c.put(event, script);
		}
		// Children are built and added in stored order; the children of a component that is not a
		// CContainer are not built.
		if (c instanceof CContainer)
		{
			for (Iterator i = r.getChildren().iterator(); i.hasNext();)
				((CContainer) c).add(build((ComponentRecord) i.next()));
		}
		return c;
	}
}

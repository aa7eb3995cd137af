package com.allevia.compatibility.ui.xml;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.CContainer;
import com.allevia.core.eventlog.EventLog;

import java.awt.Component;
import java.beans.ExceptionListener;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a component tree (a form and its controls) as XML: per component its class, the bean
 * properties that differ from a new instance of the class, its event scripts and its children.
 */
public class ComponentExporter
{
	/** Properties that describe the tree or the running state rather than the component. */
	private static final String[] SKIPPED = { "controls", "parent", "container", "topParent", "class",
			"scriptListener", "currentEvent", "nativeComponent", "JComponent", "jComponent" };

	private CComponent root;

	public ComponentExporter(CComponent root)
	{
		this.root = root;
	}

	public byte[] toByteArray() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A false result from save is turned into an exception here.
		if (!save(out))
			throw new Exception("The component could not be written");
		return out.toByteArray();
	}

	public boolean save(OutputStream stream) throws Exception
	{
		List roots = new ArrayList();
		roots.add(record(root));
		// An array, so the listener can set it; the encoder reports errors to the listener instead
		// of throwing.
		final boolean[] ok = { true };
		XMLEncoder encoder = new XMLEncoder(stream);
		encoder.setExceptionListener(new ExceptionListener()
		{
			public void exceptionThrown(Exception e)
			{
				EventLog.logException(e, ComponentExporter.class, "save()");
				ok[0] = false;
			}
		});
		encoder.writeObject(roots);
		// Closing writes the rest of the document; the result is read only after that.
		encoder.close();
		return ok[0];
	}

	static boolean isSkipped(PropertyDescriptor pd)
	{
		for (int i = 0; i < SKIPPED.length; i++)
			if (SKIPPED[i].equals(pd.getName()))
				return true;
		// A null type, as for an indexed-only property, is skipped. Component-valued properties
		// are skipped too, because children are written through getControls.
		Class type = pd.getPropertyType();
		if (type == null || CComponent.class.isAssignableFrom(type) || Component.class.isAssignableFrom(type)
				|| (type.isArray() && CComponent.class.isAssignableFrom(type.getComponentType())))
			return true;
		return false;
	}

	/**
	 * Whether the value can be written as XML; values of the running program (a server
	 * connection, a response) cannot and are not stored.
	 */
	static boolean encodable(Object value)
	{
		// Common value types are accepted directly. Any other value is test-written to a throwaway
		// buffer, and any reported error rejects it.
		if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
				|| value instanceof Character || value instanceof java.awt.Color || value instanceof java.awt.Font
				|| value instanceof java.awt.Dimension || value instanceof java.awt.Point || value instanceof java.awt.Rectangle)
			return true;
		final boolean[] ok = { true };
		XMLEncoder probe = new XMLEncoder(new ByteArrayOutputStream());
		probe.setExceptionListener(new ExceptionListener()
		{
			public void exceptionThrown(Exception e)
			{
				ok[0] = false;
			}
		});
		probe.writeObject(value);
		probe.close();
		return ok[0];
	}

	private ComponentRecord record(CComponent c) throws Exception
	{
		ComponentRecord r = new ComponentRecord();
		r.setClassName(c.getClass().getName());
		Object fresh = null;
		try
		{
			// A new instance supplies the defaults; if the class cannot be made, there is no
			// comparison and every readable value is written.
			fresh = c.getClass().newInstance();
		}
		catch (Throwable t)
		{
			// compare with nothing: every readable value is written
		}
		// Properties come from getters and setters alone; any BeanInfo classes are ignored.
		PropertyDescriptor[] pds = Introspector.getBeanInfo(c.getClass(), Introspector.IGNORE_ALL_BEANINFO).getPropertyDescriptors();
		for (int i = 0; i < pds.length; i++)
		{
			PropertyDescriptor pd = pds[i];
			Method read = pd.getReadMethod(), write = pd.getWriteMethod();
			// Only properties that can be both read and set back are stored.
			if (read == null || write == null || isSkipped(pd))
				continue;
			try
			{
				Object value = read.invoke(c, new Object[0]);
				Object def = fresh != null ? read.invoke(fresh, new Object[0]) : null;
				// Values equal to the default, including null against null, are left out.
				if (fresh != null && (value == null ? def == null : value.equals(def)))
					continue;
				if (encodable(value))
					r.getProperties().put(pd.getName(), value);
			}
			catch (Throwable t)
			{
				// a property that cannot be read in this state is not stored
			}
		}
		String[] events = c.getEvents();
		if (events != null)
		{
			for (int i = 0; i < events.length; i++)
			{
				String script = c.retrieve(events[i]);
				// Events that have no script are left out.
				if (script != null)
					r.getScripts().put(events[i], script);
			}
		}
		if (c instanceof CContainer)
		{
			CComponent[] kids = ((CContainer) c).getControls();
			// Children are recorded depth first, in getControls order.
			for (int i = 0; i < kids.length; i++)
				r.getChildren().add(record(kids[i]));
		}
		// The default instance is disposed once compared; nothing is disposed if it could not be
		// made.
		if (fresh instanceof CComponent)
			((CComponent) fresh).dispose();
		return r;
	}
}

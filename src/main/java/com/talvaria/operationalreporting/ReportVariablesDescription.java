package com.talvaria.operationalreporting;

import com.allevia.compatibility.manager.ServerImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ListResourceBundle;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * The variables of a report data definition as the report tool sees them: global variables
 * (report parameters, with their values) and dynamic variables (record fields), each with its
 * Java class; plus the messages of the definition as the report's resource bundle.
 */
public class ReportVariablesDescription
{
	private String name;
	private ServerImpl server;
	private Map globals = new LinkedHashMap();
	private Map dynamics = new LinkedHashMap();
	private Map messages = new LinkedHashMap();

	public ReportVariablesDescription(String name, ServerImpl server)
	{
		this.name = name;
		this.server = server;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * A name lives in only one of the two maps. Adding it as global drops any dynamic entry of
	 * that name, and the reverse. Re-adding a name replaces its descriptor but keeps its first
	 * insertion position.
	 */
	private void add(boolean global, ReportVariableDescriptor d)
	{
		(global ? globals : dynamics).put(d.getName(), d);
		(global ? dynamics : globals).remove(d.getName());
	}

	/**
	 * A variable of a simple data type code (1 integer, 2 long, 3 float, 4 string, 5 decimal,
	 * 6 timestamp, 9 boolean, 11 object); a text value is converted to the type.
	 */
	public void addVariableSimple(boolean global, String name, String description, short type, Object value)
	{
		String dataType = JasperDataTypeMapper.convertToJavaClassString(type, (short) 0, server);
		// Only text is converted; any other value, including null, is stored as given.
		if (value instanceof String)
			value = JasperDataTypeMapper.convertStringToObject((String) value, type, server);
		add(global, new ReportVariableDescriptor(name, description, dataType, type, global, value));
	}

	/** A variable holding a client object of the given object type. */
	public void addVariableObject(boolean global, String name, String description, short objectType, Object value)
	{
		String dataType = JasperDataTypeMapper.convertToJavaClassString((short) 8, objectType, server);
		// Object variables carry type -1, so no simple type code applies to them.
		add(global, new ReportVariableDescriptor(name, description, dataType, (short) -1, global, value));
	}

	/** A variable holding an object of the named class. */
	public void addVariableOfClass(boolean global, String name, String description, String className, Object value)
	{
		add(global, new ReportVariableDescriptor(name, description, className, (short) -1, global, value));
	}

	public void setGlobalVariable(String name, Object value)
	{
		// Only global names are accepted, so a dynamic variable of the same name still throws.
		ReportVariableDescriptor d = (ReportVariableDescriptor) globals.get(name);
		if (d == null)
			throw new IllegalArgumentException("No global report variable " + name + " in " + this.name);
		d.setValue(value);
	}

	public ReportVariableDescriptor getGlobalVariable(String name)
	{
		return (ReportVariableDescriptor) globals.get(name);
	}

	public ReportVariableDescriptor getDynamicVariable(String name)
	{
		return (ReportVariableDescriptor) dynamics.get(name);
	}

	public Set getGlobalVariableNames()
	{
		// The key set is a live view of the map, in insertion order.
		return globals.keySet();
	}

	public Set getDynamicVariableNames()
	{
		return dynamics.keySet();
	}

	/** The values of the global variables by name (report parameters). */
	public HashMap getGlobalVariableList()
	{
		// A fresh map is built on each call. It has no fixed order, and a variable without a value
		// maps to null.
		HashMap values = new HashMap();
		for (Iterator it = globals.values().iterator(); it.hasNext();)
		{
			ReportVariableDescriptor d = (ReportVariableDescriptor) it.next();
			values.put(d.getName(), d.getValue());
		}
		return values;
	}

	public void addMessage(String id, String text)
	{
		// A null text becomes "", because ListResourceBundle rejects null values.
		messages.put(id, text == null ? "" : text);
	}

	public ResourceBundle getResourceBundle()
	{
		// The bundle is a snapshot, so messages added later do not appear in it.
		final Object[][] contents = new Object[messages.size()][];
		int i = 0;
		for (Iterator it = messages.entrySet().iterator(); it.hasNext(); i++)
		{
			Map.Entry e = (Map.Entry) it.next();
			contents[i] = new Object[] { e.getKey(), e.getValue() };
		}
		return new ListResourceBundle()
		{
			protected Object[][] getContents()
			{
				return contents;
			}
		};
	}

	ServerImpl getServer()
	{
		return server;
	}
}

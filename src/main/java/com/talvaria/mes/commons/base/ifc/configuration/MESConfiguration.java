package com.talvaria.mes.commons.base.ifc.configuration;

import com.allevia.compatibility.client.Application;
import com.allevia.compatibility.client.ApplicationFilter;
import com.allevia.compatibility.client.ConfigurationProperty;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.talvaria.mes.commons.base.ifc.services.PCContext;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Settings of the MES business code, kept as configuration properties of the applications on the
 * host (for example "AppHostURL"). A system property of the same name overrides; a setting found
 * nowhere gives the default. The descriptions of the settings asked for are remembered.
 */
public class MESConfiguration
{
	private static MESConfiguration instance;

	private ServerImpl server;
	private Map descriptions = new Hashtable();

	protected MESConfiguration(ServerImpl server)
	{
		this.server = server;
	}

	public static synchronized MESConfiguration getMESConfiguration()
	{
		// The first call fixes the server for the life of the class; a later setEnvironment on
		// PCContext does not change it.
		if (instance == null)
			instance = new MESConfiguration(PCContext.getServer());
		return instance;
	}

	public String getString(String name, String defaultValue, String description)
	{
		// Remembered even when a system property supplies the value; a null description keeps the
		// earlier one.
		if (description != null)
			descriptions.put(name, description);
		String value = System.getProperty(name);
		if (value != null)
			return value;
		Object found = find(name);
		return found != null ? found.toString() : defaultValue;
	}

	public int getInt(String name, int defaultValue, String description)
	{
		// A null default lets an unset setting be told apart from one that is set.
		String value = getString(name, null, description);
		try
		{
			// Surrounding blanks are allowed; text that is not an integer, such as "12a", gives
			// the default.
			return value == null ? defaultValue : Integer.parseInt(value.trim());
		} catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public String getDescription(String name)
	{
		return (String) descriptions.get(name);
	}

	private Object find(String name)
	{
		// With no server every setting comes from a system property or the default.
		if (server == null)
			return null;
		try
		{
			List apps = server.getApplicationManager().getObjects(new ApplicationFilter(server));
			for (Iterator it = apps.iterator(); it.hasNext();)
			{
				ConfigurationProperty p = ((Application) it.next()).getConfigurationProperty(name);
				// The first application with a non-null value wins, in the order the application
				// manager returns them.
				if (p != null && p.getValue() != null)
					return p.getValue();
			}
		} catch (Exception e)
		{
			// Errors are logged and treated as not found, so the caller gets the default.
			EventLog.logException(e, this, "find(" + name + ")");
		}
		return null;
	}
}

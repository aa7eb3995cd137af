package com.talvaria.datadictionary;

import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds and caches the ExtendedBeanInfo of client classes, one factory per server. The data
 * dictionary entry of a class is looked up in the factory's name space.
 */
public class ExtendedBeanInfoFactory
{
	private ServerImpl server;
	private String nameSpace;
	private Map cache = new HashMap();

	public ExtendedBeanInfoFactory(ServerImpl server)
	{
		this.server = server;
	}

	/**
	 * The server's own factory, which lives as long as the server does.
	 */
	public static ExtendedBeanInfoFactory getInstance(ServerImpl server)
	{
		// Without a server each call gets a new factory, so nothing is cached across calls.
		return server == null ? new ExtendedBeanInfoFactory(null) : server.getExtendedBeanInfoFactory();
	}

	public synchronized void setDataDictionaryNameSpace(String nameSpace)
	{
		// The cache is cleared only when the name space really changes, null included, because the
		// cached infos hold entries of the old name space.
		if (nameSpace == null ? this.nameSpace != null : !nameSpace.equals(this.nameSpace))
			cache.clear();
		this.nameSpace = nameSpace;
	}

	public String getDataDictionaryNameSpace()
	{
		return nameSpace;
	}

	public BeanInfo getBeanInfo(Class beanClass)
	{
		return getExtendedBeanInfo(beanClass, Locale.getDefault());
	}

	public ExtendedBeanInfo getExtendedBeanInfo(Class beanClass)
	{
		return getExtendedBeanInfo(beanClass, Locale.getDefault());
	}

	public synchronized ExtendedBeanInfo getExtendedBeanInfo(Class beanClass, Locale locale)
	{
		if (beanClass == null)
			return null;
		if (locale == null)
			locale = Locale.getDefault();
		// For example "com.x.Order|de_DE"; each locale is cached on its own.
		String key = beanClass.getName() + "|" + locale;
		ExtendedBeanInfo info = (ExtendedBeanInfo) cache.get(key);
		if (info == null)
		{
			DataDictionaryClass ddc = null;
			if (server != null)
			{
				try
				{
					ddc = DataDictionaryClass.getDataDictionaryClass(server, beanClass, nameSpace);
				} catch (Exception e)
				{
					// The info is then built without a dictionary entry and cached. The lookup is
					// not retried until the cache is cleared.
					EventLog.logException(e, this, "getExtendedBeanInfo(" + beanClass.getName() + ")");
				}
			}
			info = build(beanClass, ddc, locale);
			// A failed build is not cached, so the next call tries again.
			if (info != null)
				cache.put(key, info);
		}
		return info;
	}

	/**
	 * Builds the bean info of the class a data dictionary entry describes, with that entry (also
	 * when it is not yet saved), and caches it.
	 */
	public synchronized ExtendedBeanInfo getExtendedBeanInfo(DataDictionaryClass ddc)
	{
		// ddc must not be null.
		Class beanClass = DataDictionaryClass.getClassId(ddc.getName());
		if (beanClass == null)
			return null;
		// Only the entry of the default locale is replaced; other locales keep their earlier info.
		ExtendedBeanInfo info = build(beanClass, ddc, Locale.getDefault());
		if (info != null)
			cache.put(beanClass.getName() + "|" + Locale.getDefault(), info);
		return info;
	}

	public synchronized void clearCache()
	{
		cache.clear();
	}

	private ExtendedBeanInfo build(Class beanClass, DataDictionaryClass ddc, Locale locale)
	{
		try
		{
			return new ExtendedBeanInfo(beanClass, ddc, server, locale);
		} catch (IntrospectionException e)
		{
			EventLog.logException(e, this, "build(" + beanClass.getName() + ")");
			return null;
		}
	}
}

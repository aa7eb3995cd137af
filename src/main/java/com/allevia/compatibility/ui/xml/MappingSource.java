package com.allevia.compatibility.ui.xml;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.core.eventlog.EventLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The classes that stored forms may name besides the built-in controls: the activity controls
 * added as add-ons. The importer resolves class names through it, so an add-on loaded at run
 * time can be read back from a form.
 */
public class MappingSource
{
	/** class name to class, shared by all importers */
	private static final Map activityControls = new HashMap();

	public void loadNewActivityMapping(String className)
	{
		try
		{
			// The class is initialized when it loads. A failure is logged and leaves the mapping
			// unchanged.
			Class cls = Class.forName(className, true, loader());
			synchronized (activityControls)
			{
				activityControls.put(className, cls);
			}
		}
		catch (Throwable t)
		{
			EventLog.logException(t, MappingSource.class,
					"Ignore class mapping, because class could not be loaded: " + className);
		}
	}

	/** Forgets the add-on classes; they are loaded again by name when a form names them. */
	public void rebuildMapping()
	{
		synchronized (activityControls)
		{
			activityControls.clear();
		}
	}

	private static ClassLoader loader()
	{
		// The custom loader of Environment takes precedence when one is set.
		ClassLoader custom = Environment.getCustomClassLoader();
		return custom != null ? custom : MappingSource.class.getClassLoader();
	}

	/** Resolves a class named in a stored form. */
	public Class classFor(String className) throws ClassNotFoundException
	{
		// A cached class wins even if the custom loader has changed since, until rebuildMapping
		// clears the cache.
		synchronized (activityControls)
		{
			Class cls = (Class) activityControls.get(className);
			if (cls != null)
				return cls;
		}
		try
		{
			// Built-in controls come from this class's loader and are not cached. Only classes
			// that loader can't find go to the custom loader, and only those are cached.
			return Class.forName(className, true, MappingSource.class.getClassLoader());
		}
		catch (ClassNotFoundException e)
		{
			Class cls = Class.forName(className, true, loader());
			synchronized (activityControls)
			{
				activityControls.put(className, cls);
			}
			return cls;
		}
	}
}

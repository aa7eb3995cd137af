package com.allevia.compatibility.pnuts;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.manager.SiteCache;

import java.io.File;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.swing.JFileChooser;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;
import pnuts.lang.PnutsFunction;

/**
 * Base class of the product's script functions. A function has a name, the argument counts it
 * accepts and a usage text; a call with any other count ends in undefined(), which reports the
 * usage to the script.
 */
public abstract class PnutsFunctionEx extends PnutsFunction
{
	/** Argument count standing for "any number of arguments". */
	public static final int ANY = -1;

	private int[] arities;
	private String usage;

	public PnutsFunctionEx(String name, int[] arities, String usage)
	{
		super(name);
		// A null array accepts no argument count at all, so every call ends in undefined().
		this.arities = (arities == null) ? new int[0] : arities;
		this.usage = usage;
	}

	public PnutsFunctionEx(String name, int arity, String usage)
	{
		this(name, new int[] { arity }, usage);
	}

	/**
	 * True when the function accepts nargs arguments.
	 */
	public boolean defined(int nargs)
	{
		for (int i = 0; i < arities.length; i++)
		{
			// ANY matches every count, zero included; e.g. arities {1, ANY} accept 0, 1 or 5
			// arguments.
			if (arities[i] == nargs || arities[i] == ANY)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Reports a call with a wrong number of arguments: the script gets a PnutsException naming
	 * the function, the count given and the usage.
	 */
	protected void undefined(Object[] args, Context ctx)
	{
		// A null argument array is reported as a call with zero arguments.
		int count = (args == null) ? 0 : args.length;
		throw new PnutsException(getUsageMessage(count), ctx);
	}

	/**
	 * The text of the usage error for a call with count arguments.
	 */
	public String getUsageMessage(int count)
	{
		return getName() + ": wrong number of arguments (" + count + "). Usage: " + usage;
	}

	public String getUsage()
	{
		return usage;
	}

	public int[] getArities()
	{
		// A copy is returned, so callers cannot change which counts the function accepts.
		return arities.clone();
	}

	/**
	 * The environment that runs the script: the value of the script variable "environment".
	 */
	public static Environment getEnvironment(Context ctx)
	{
		if (ctx == null)
		{
			return null;
		}
		Object env = null;
		try
		{
			// A lookup that throws counts as "not found", and the current package is tried next.
			env = ctx.resolveSymbol("environment".intern());
		}
		catch (RuntimeException e)
		{
			env = null;
		}
		if (env == null && ctx.getCurrentPackage() != null)
		{
			// The package is consulted only when the symbol did not resolve from the context
			// itself.
			env = ctx.getCurrentPackage().get("environment".intern(), ctx);
		}
		// Any value that is not an Environment gives null, so a script that rebinds the variable
		// is treated as running outside an environment.
		return (env instanceof Environment) ? (Environment)env : null;
	}

	/**
	 * The server of the environment that runs the script (the default server outside an environment).
	 */
	public static ServerImpl getServer(Context ctx)
	{
		Environment env = getEnvironment(ctx);
		// Outside an environment the default server is used; a null server from either source ends
		// the script with a PnutsException.
		ServerImpl server = (env != null) ? env.getServer() : ServerImpl.getDefaultServer();
		if (server == null)
		{
			throw new PnutsException("No script environment: the server is not available", ctx);
		}
		return server;
	}

	/** The site cache of the script's server. */
	public static SiteCache getSiteCache(Context ctx)
	{
		return getServer(ctx).getSiteCache();
	}

	/**
	 * The filter a script passed for objects of the given class; anything other than a filter is
	 * refused with a message naming the expected kind.
	 */
	protected static Filter retrieveFilterFromArgument(Object arg, Class objectClass, Context ctx)
	{
		if (arg instanceof Filter)
		{
			return (Filter)arg;
		}
		// Only the simple class name is shown, e.g. a class named a.b.Lot gives "A Lot filter is
		// expected".
		String kind = (objectClass == null) ? "object" : objectClass.getName().substring(objectClass.getName().lastIndexOf('.') + 1);
		throw new PnutsException("A " + kind + " filter is expected, not " + ((arg == null) ? "null" : arg.getClass().getName()), ctx);
	}

	/** Current objects ("Lot", "Unit", "Route", ...) of each environment. */
	private static final Map currentObjects = new WeakHashMap();
	/**
	 * Scripts run outside any environment share the table keyed by this object. The static field
	 * keeps that table alive, while an environment's own table can be dropped by the WeakHashMap
	 * once the environment is unreferenced.
	 */
	private static final Object NO_ENVIRONMENT = new Object();

	private static Hashtable currentObjects(Context ctx)
	{
		Object owner = getEnvironment(ctx);
		if (owner == null)
		{
			owner = NO_ENVIRONMENT;
		}
		// Lookup and creation share one lock, so two threads cannot each create a table for the
		// same owner and lose one of them.
		synchronized (currentObjects)
		{
			Hashtable table = (Hashtable)currentObjects.get(owner);
			if (table == null)
			{
				table = new Hashtable();
				currentObjects.put(owner, table);
			}
			return table;
		}
	}

	/** The environment's current object of the given kind, or null. */
	public static Object getCurrentObject(Context ctx, String type)
	{
		return currentObjects(ctx).get(type);
	}

	/** Sets (or with null clears) the environment's current object of a kind and tells its listeners. */
	public static void setCurrentObject(Context ctx, String type, Object value)
	{
		Hashtable table = currentObjects(ctx);
		// Hashtable refuses null values, so a null clears the entry rather than storing it.
		if (value == null)
		{
			table.remove(type);
		}
		else
		{
			table.put(type, value);
		}
		Environment env = getEnvironment(ctx);
		if (env != null)
		{
			// Listeners are told on clearing too, with a null value.
			env.fireCurrentObjectEvent(type, value);
		}
	}

	/**
	 * Picks from historical objects those with the given name (if not null), key (if > 0) and
	 * site id (if not null): the first of them when single, else all as a Vector.
	 */
	protected static Object historical(List found, String name, long key, String siteId, boolean single)
	{
		Vector result = new Vector();
		for (int i = 0; i < found.size(); i++)
		{
			Keyed k = (Keyed)found.get(i);
			if (name != null && !name.equals(k.getName()))
			{
				continue;
			}
			// A key of zero or less does not filter; every key matches.
			if (key > 0 && k.getKey() != key)
			{
				continue;
			}
			if (siteId != null && !siteId.equals(k.getSiteId()))
			{
				continue;
			}
			if (single)
			{
				return k;
			}
			result.add(k);
		}
		// With single set and no match the result is null; otherwise it is a Vector, empty when
		// nothing matched.
		return single ? null : result;
	}

	/** The form whose script is running (in a form environment); a PnutsException otherwise. */
	protected static Form activeForm(Context ctx)
	{
		Environment env = getEnvironment(ctx);
		Form form = (env instanceof FormEnvironment) ? ((FormEnvironment)env).getActiveForm(ctx) : null;
		if (form == null)
		{
			throw new PnutsException("No form is open", ctx);
		}
		return form;
	}

	/**
	 * The value of the named attribute of an object (its getter, e.g. "quantity" calls
	 * getQuantity() or isQuantity()); the object itself when the attribute is null or empty.
	 */
	protected static Object propertyValue(Object object, String attribute)
	{
		if (object == null || attribute == null || attribute.length() == 0)
		{
			return object;
		}
		// Maps are read by key; no getter is looked up for them.
		if (object instanceof Map)
		{
			return ((Map)object).get(attribute);
		}
		// Only the first letter is upper-cased, e.g. "quantity" gives getQuantity and isQuantity.
		String suffix = Character.toUpperCase(attribute.charAt(0)) + attribute.substring(1);
		try
		{
			return object.getClass().getMethod("get" + suffix, new Class[0]).invoke(object, new Object[0]);
		}
		catch (NoSuchMethodException e)
		{
			try
			{
				return object.getClass().getMethod("is" + suffix, new Class[0]).invoke(object, new Object[0]);
			}
			catch (Exception e2)
			{
				// Any failure of the is- form, a missing method included, is reported as a missing
				// attribute.
				throw new IllegalArgumentException("No attribute " + attribute + " in " + object.getClass().getName());
			}
		}
		catch (Exception e)
		{
			// Reached when a getter exists but cannot be called or throws itself.
			throw new IllegalArgumentException("Cannot read " + attribute + " of " + object.getClass().getName() + ": " + e);
		}
	}

	/** The numeric values (as Doubles) of an attribute over a list, skipping nulls. */
	protected static List numbers(List items, String attribute)
	{
		Vector result = new Vector();
		for (int i = 0; i < items.size(); i++)
		{
			Object v = propertyValue(items.get(i), attribute);
			if (v instanceof Number)
			{
				result.add(new Double(((Number)v).doubleValue()));
			}
			else if (v != null)
			{
				// Text that is not a number throws NumberFormatException, which ends the whole
				// list.
				result.add(new Double(Double.parseDouble(String.valueOf(v).trim())));
			}
		}
		return result;
	}

	/** The locale the script's environment shows its user interface in. */
	protected static Locale currentLocale(Context ctx)
	{
		Environment env = getEnvironment(ctx);
		try
		{
			return (env == null) ? Locale.getDefault() : env.getCurrentLocale();
		}
		catch (RuntimeException e)
		{
			return Locale.getDefault();
		}
	}

	/**
	 * The file named by args[0], or (when there is no name) the one the user picks in a file
	 * dialog; null when the user cancels.
	 */
	protected static File chooseFile(Object[] args, Context ctx, boolean save)
	{
		if (args.length > 0 && args[0] != null)
		{
			// args[0] must be a String; any other type throws ClassCastException.
			return new File((String)args[0]);
		}
		Environment env = getEnvironment(ctx);
		java.awt.Component parent = (env instanceof FormEnvironment) ? ((FormEnvironment)env).getHostEx() : null;
		JFileChooser chooser = new JFileChooser();
		// Outside a form environment the chooser has no parent window.
		int answer = save ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
		return (answer == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFile() : null;
	}

	/** The entries of a history list whose type (getHistoryType(), or the attribute "type") is the given one. */
	protected static Vector historyOfType(List history, String type)
	{
		Vector result = new Vector();
		for (int i = 0; i < history.size(); i++)
		{
			Object entry = history.get(i);
			Object entryType;
			try
			{
				entryType = propertyValue(entry, "historyType");
			}
			catch (IllegalArgumentException e)
			{
				// The "type" attribute is tried only when "historyType" cannot be read; a failure
				// there propagates to the caller.
				entryType = propertyValue(entry, "type");
			}
			// A null type keeps every entry.
			if (type == null || type.equals(entryType))
			{
				result.add(entry);
			}
		}
		return result;
	}

	/** Saves a client object through its public save() and returns what it returns (its Response). */
	protected static Object saveObject(Object object) throws Exception
	{
		return object.getClass().getMethod("save", new Class[0]).invoke(object, new Object[0]);
	}

	// Argument conversions: script numbers arrive as any Number (or as text).

	protected static int toInt(Object o)
	{
		// Text is trimmed before parsing; null becomes the text "null" and throws
		// NumberFormatException.
		return (o instanceof Number) ? ((Number)o).intValue() : Integer.parseInt(String.valueOf(o).trim());
	}

	protected static long toLong(Object o)
	{
		return (o instanceof Number) ? ((Number)o).longValue() : Long.parseLong(String.valueOf(o).trim());
	}

	protected static short toShort(Object o)
	{
		return (o instanceof Number) ? ((Number)o).shortValue() : Short.parseShort(String.valueOf(o).trim());
	}

	protected static double toDouble(Object o)
	{
		return (o instanceof Number) ? ((Number)o).doubleValue() : Double.parseDouble(String.valueOf(o).trim());
	}

	protected static float toFloat(Object o)
	{
		return (o instanceof Number) ? ((Number)o).floatValue() : Float.parseFloat(String.valueOf(o).trim());
	}

	protected static boolean toBool(Object o)
	{
		// Any text other than "true" in any case, null included, gives false.
		return (o instanceof Boolean) ? ((Boolean)o).booleanValue() : Boolean.valueOf(String.valueOf(o).trim()).booleanValue();
	}

	protected static BigDecimal toBigDecimal(Object o)
	{
		if (o == null || o instanceof BigDecimal)
		{
			return (BigDecimal)o;
		}
		// Integral numbers go through long, so no binary fraction appears; everything else goes
		// through its text, e.g. Double 0.1 gives exactly 0.1.
		if (o instanceof Long || o instanceof Integer || o instanceof Short || o instanceof Byte)
		{
			return BigDecimal.valueOf(((Number)o).longValue());
		}
		return new BigDecimal(String.valueOf(o).trim());
	}

	/** The names of the given keyed objects, in order. */
	protected static Vector names(Collection objects)
	{
		Vector result = new Vector();
		if (objects != null)
		{
			for (Iterator it = objects.iterator(); it.hasNext();)
			{
				Object o = it.next();
				// Entries that are not keyed objects are shown by their text, null as "null".
				result.add((o instanceof Keyed) ? ((Keyed)o).getName() : String.valueOf(o));
			}
		}
		return result;
	}

	protected static String[] toStringArray(Collection values)
	{
		// Every element must be a String, or toArray throws ArrayStoreException.
		return (String[])values.toArray(new String[values.size()]);
	}

	/** The distinct values of one column (attribute) over the objects the filter finds, in order. */
	protected static Vector distinctColumn(String column, Filter filter) throws Exception
	{
		Vector values = filter.getArrayData(new String[] { column });
		Vector result = new Vector();
		for (int i = 0; i < values.size(); i++)
		{
			Object v = values.get(i);
			// A row may arrive as a one-element array or as a plain value; only the first cell is
			// kept.
			if (v instanceof Object[] && ((Object[])v).length > 0)
			{
				v = ((Object[])v)[0];
			}
			// Duplicates are found with equals; the first occurrence keeps its place in the order.
			if (!result.contains(v))
			{
				result.add(v);
			}
		}
		return result;
	}

	public String toString()
	{
		return "function " + getName() + " (" + usage + ")";
	}
}

package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.NamedPath;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DFilterSearchConstraint;
import com.allevia.plantops.common.dataobjects.DKeySet;
import com.allevia.plantops.common.dataobjects.DNamedPath;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Manages the named paths of the current site (paths through connected ports, given a name):
 * reads them from the host, keeps them in the site cache and stores them back.
 */
public class NamedPathManager extends ObjectManager {

	/** Object type of a named path in host filters. */
	private static final short NAMED_PATH_TYPE = 234;
	/** Filter attributes of a named path: its key and its name. */
	private static final short NAMED_PATH_KEY = 2;
	private static final short NAMED_PATH_NAME = 3;

	public NamedPathManager(ServerImpl server) {
		// Objects of this manager are kept in the named-path cache of the server's site cache.
		super(server, server.getSiteCache().getNamedPathCache());
	}

	public Class getType() {
		return NamedPath.class;
	}

	protected Keyed createObject(Object dataObject) {
		// A null data object gives null, so a key or name the host doesn't find yields null rather
		// than an exception. Any other type is rejected with its class name.
		if (dataObject instanceof DNamedPath)
			return ManagerSupport.createNamedPath((DNamedPath) dataObject, getServer());
		else if (dataObject == null)
			return null;
		else
			throw new IllegalArgumentException(dataObject.getClass().getName());
	}

	/**
	 * Copies freshly read data into the cached object so existing references see it.
	 */
	protected void updateObject(Keyed cachedObject, Keyed newObject) {
		if ((cachedObject instanceof NamedPath) && (newObject instanceof NamedPath))
			ManagerSupport.setData(cachedObject, ManagerSupport.getData(newObject));
	}

	/**
	 * The named paths the host finds for one attribute value; of those, the one whose key or name
	 * matches (the host may not narrow by the attribute).
	 */
	private DNamedPath find(short attribute, String value, long key) throws Exception {
		DFilter filter = new DFilter();
		DFilterSearchConstraint constraint = new DFilterSearchConstraint();
		constraint.setAttribute(attribute);
		constraint.setComparisonOperator((short) 1);
		constraint.setValues(new String[] { value });
		filter.setObjectType(NAMED_PATH_TYPE);
		filter.setObjectSource((short) 1);
		filter.setSearchConstraints(new DFilterSearchConstraint[] { constraint });
		DNamedPath[] paths = getServer().getProxyFactory().getObjectRetrieval2Proxy().getNamedPaths(filter, null);
		// A null result counts as no match. A key must match exactly, while a name match ignores
		// case, so "Pump A" finds "PUMP A". The first match is returned.
		for (int i = 0; paths != null && i < paths.length; i++)
			if (attribute == NAMED_PATH_KEY ? paths[i].getKey() == key : value.equalsIgnoreCase(paths[i].getName()))
				return paths[i];
		return null;
	}

	protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
		try {
			// The key is sent as its decimal text, 42 as "42", and then compared as a number with
			// each result.
			return createObject(find(NAMED_PATH_KEY, String.valueOf(key), key));
		} catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
			throw toAlleviaException(e);
		}
	}

	protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
		// A null name returns null without a host call.
		if (name == null)
			return null;
		try {
			// The 0 is unused, because a name lookup compares names only.
			return createObject(find(NAMED_PATH_NAME, name, 0));
		} catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
			throw toAlleviaException(e);
		}
	}

	/**
	 * Reads the objects of the given keys one by one; keys the host doesn't know are skipped.
	 */
	protected Vector retrieveObjectsFromDB(List keys) throws AlleviaException {
		Vector result = new Vector();
		// A null key list gives an empty Vector. Each key must be a Number and costs one host
		// call. A failure on any key aborts the whole batch.
		for (Iterator it = keys != null ? keys.iterator() : null; it != null && it.hasNext();) {
			Keyed keyed = retrieveObjectFromDB(((Number) it.next()).longValue());
			if (keyed != null)
				result.add(keyed);
		}
		return result;
	}

	protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
		try {
			return createObjects(getServer().getProxyFactory().getObjectRetrieval2Proxy().getNamedPaths(FilterSupport.getData(filter), null));
		} catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
			throw toAlleviaException(e, filter);
		}
	}

	protected long saveToDB(Keyed keyed, Calendar timestamp, String remarks, AccessPrivilege accessPrivilege) throws AlleviaException {
		try {
			DNamedPath data = (DNamedPath) ManagerSupport.getData(keyed);
			DKeySet keys = getServer().getProxyFactory().getObjectStorage2Proxy().saveNamedPath(data, toTimestamp(timestamp), remarks, getCurrentTrxInfo(accessPrivilege));
			// A new object gets its key from the host.
			if (keys != null && keys.getObjectKey() > 0)
				data.setKey(keys.getObjectKey());
			// Marked unchanged only after the host call succeeds. On failure the object keeps its
			// changes.
			ManagerSupport.markUnchanged(keyed);
			// When the host returns no positive key, the key already set is returned, such as that
			// of an existing object.
			return data.getKey();
		} catch (Exception e) {
			EventLog.logException(e, this, "saveToDB(" + keyed.getName() + ")");
			throw toAlleviaException(e, keyed);
		}
	}

	protected void deleteFromDB(Keyed keyed, Calendar timestamp, String remarks, AccessPrivilege accessPrivilege) throws AlleviaException {
		try {
			getServer().getProxyFactory().getObjectStorage2Proxy().removeNamedPath(keyed.getKey(), toTimestamp(timestamp), remarks, getCurrentTrxInfo(accessPrivilege));
		} catch (Exception e) {
			EventLog.logException(e, this, "deleteFromDB(" + keyed.getKey() + ")");
			throw toAlleviaException(e, keyed);
		}
	}

	/**
	 * A new NamedPath of the given name; it stays in the cache only until it is saved.
	 */
	public NamedPath createNamedPath(String name) {
		NamedPath object = (NamedPath) ManagerSupport.createNamedPath(null, getServer());
		object.setName(name);
		// With caching off this key is -1, and the next line does not cache the object.
		ManagerSupport.getData(object).setKey(getNextNewKey());
		addObjectToCache(object);
		return object;
	}
}

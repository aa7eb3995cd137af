package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Connection;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DConnection;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Manages the connections between the ports of connectable objects of the current site: reads them from the host, keeps them in the
 * site cache and stores them back.
 */
public class ConnectionManager extends ObjectManager {

	public ConnectionManager(ServerImpl server) {
		super(server, server.getSiteCache().getConnectionCache());
	}

	public Class getType() {
		return Connection.class;
	}

	protected Keyed createObject(Object dataObject) {
		if (dataObject instanceof DConnection) {
			try {
				// A conversion failure is logged and yields null, so callers treat it like a key
				// the host doesn't know.
				return ManagerSupport.createConnection((DConnection) dataObject, getServer());
			} catch (AlleviaException e) {
				EventLog.logException(e, this, "createObject(" + ((DConnection) dataObject).getKey() + ")");
				return null;
			}
		}
		else if (dataObject == null)
			return null;
		else
			throw new IllegalArgumentException(dataObject.getClass().getName());
	}

	/**
	 * Copies freshly read data into the cached object so existing references see it.
	 */
	protected void updateObject(Keyed cachedObject, Keyed newObject) {
		// If either object is not a Connection, the cached object is left as it is.
		if ((cachedObject instanceof Connection) && (newObject instanceof Connection))
			ManagerSupport.setData(cachedObject, ManagerSupport.getData(newObject));
	}

	protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
		try {
			// The IllegalArgumentException from createObject for an unexpected type is caught
			// below and rethrown through toAlleviaException.
			return createObject(getServer().getProxyFactory().getObjectRetrievalProxy().getConnectionByKey(key, null));
		} catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
			throw toAlleviaException(e);
		}
	}

	protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
		try {
			return createObject(getServer().getProxyFactory().getObjectRetrievalProxy().getConnectionByName(name, null));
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
		// A null key list gives an empty result, not an error.
		if (keys == null)
			return result;
		// Each key must be a Number; any other element throws ClassCastException, which this
		// method doesn't convert.
		for (Iterator it = keys.iterator(); it.hasNext();) {
			// A null from createObject, whether for an unknown key or a failed conversion, is
			// skipped, but an exception on any key aborts the whole read and drops what was
			// collected.
			Keyed keyed = retrieveObjectFromDB(((Number) it.next()).longValue());
			if (keyed != null)
				result.add(keyed);
		}
		return result;
	}

	protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
		try {
			return createObjects(getServer().getProxyFactory().getObjectRetrievalProxy().getConnections(FilterSupport.getData(filter), null));
		} catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
			throw toAlleviaException(e, filter);
		}
	}

	protected long saveToDB(Keyed keyed, Calendar timestamp, String remarks, AccessPrivilege accessPrivilege) throws AlleviaException {
		try {
			DConnection data = (DConnection) ManagerSupport.getData(keyed);
			long key = getServer().getProxyFactory().getObjectStorageProxy().saveConnection(data, toTimestamp(timestamp), remarks, getCurrentTrxInfo(accessPrivilege));
			// A new object gets its key from the host.
			if (data.getKey() != key)
				data.setKey(key);
			// Marked unchanged only after the host accepted the save; if saving throws, the object
			// keeps its pending changes.
			ManagerSupport.markUnchanged(keyed);
			return key;
		} catch (Exception e) {
			EventLog.logException(e, this, "saveToDB(" + keyed.getName() + ")");
			throw toAlleviaException(e, keyed);
		}
	}

	protected void deleteFromDB(Keyed keyed, Calendar timestamp, String remarks, AccessPrivilege accessPrivilege) throws AlleviaException {
		try {
			getServer().getProxyFactory().getObjectStorageProxy().removeConnection(keyed.getKey(), toTimestamp(timestamp), remarks, getCurrentTrxInfo(accessPrivilege));
		} catch (Exception e) {
			EventLog.logException(e, this, "deleteFromDB(" + keyed.getKey() + ")");
			throw toAlleviaException(e, keyed);
		}
	}

	/**
	 * Takes the data of a connection the host sent back (as the container of an inventory batch).
	 */
	public Keyed refreshConnection(DConnection data) {
		return refreshFromData(data);
	}
}

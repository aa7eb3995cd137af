/*
 * Shared host access for managers whose objects the host stores as generic objects. Reads by key,
 * by name and by filter use the generic retrieval calls, and removal uses removeGeneric. The
 * DGeneric data returned reaches client objects through createObject, which is not defined here,
 * and the cache comes from the subclass constructor. Host failures are logged and rethrown as
 * AlleviaException.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.core.eventlog.EventLog;
import com.allevia.manager.ClientCache;
import com.allevia.plantops.common.dataobjects.DGeneric;

import java.util.Calendar;
import java.util.Vector;

/**
 * Base of the managers of objects the host keeps as generic objects (images and the like):
 * reading them by key, name or filter and removing them.
 */
public abstract class GenericManager extends ObjectManager {

	protected GenericManager(ServerImpl server, ClientCache cache) {
		// The subclass chooses the cache, so the same generic host calls work for each subclass's
		// own cache.
		super(server, cache);
	}

	protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
		try {
			DGeneric data = getServer().getProxyFactory().getObjectRetrievalProxy().getGenericByKey(key, null);
			// A null DGeneric is passed on to createObject unchanged, so what a missing object
			// turns into depends on the createObject in use.
			return createObject(data);
		} catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
			throw toAlleviaException(e);
		}
	}

	protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
		try {
			DGeneric data = getServer().getProxyFactory().getObjectRetrievalProxy().getGenericByName(name, null);
			return createObject(data);
		} catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
			throw toAlleviaException(e);
		}
	}

	protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
		try {
			DGeneric[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getGenerics(FilterSupport.getData(filter), null);
			// The whole array goes to createObjects in one step, and the filter is passed to the
			// conversion on failure.
			return createObjects(data);
		} catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
			throw toAlleviaException(e, filter);
		}
	}

	protected void deleteFromDB(Keyed keyed, Calendar timestamp, String remarks, AccessPrivilege accessPrivilege) throws AlleviaException {
		try {
			// Removal is by key alone, whatever the concrete type of the object.
			getServer().getProxyFactory().getObjectStorageProxy().removeGeneric(keyed.getKey(), toTimestamp(timestamp), remarks, getCurrentTrxInfo(accessPrivilege));
		} catch (Exception e) {
			EventLog.logException(e, this, "deleteFromDB(" + keyed.getKey() + ")");
			throw toAlleviaException(e, keyed);
		}
	}
}

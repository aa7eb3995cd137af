/*
 * Template recipes pass between the host and the client here through the ObjectManager hooks. The
 * class also carries out the access control and audit operations of IAccessControlManager and
 * IAuditManager. Check-out, check-in and undo-check-out each get a fresh DTemplateRecipe from the
 * host and may write it into the client object. changeAccessLevel changes the object only on the
 * host. Audit revisions and cross references are read through the host's type number for template
 * recipes. Every host call uses the current transaction info from getCurrentTrxInfo, built for the
 * access privilege passed in where one is taken.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.TemplateRecipe;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DTemplateRecipe;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Manages the template recipes of the current site: reads them from the host, keeps them in the
 * site cache and stores them back.
 */
public class TemplateRecipeManager extends ObjectManager implements IAccessControlManager, IAuditManager {

	public TemplateRecipeManager(ServerImpl server) {
		// The template recipe cache is taken from the server's site cache and kept by the base
		// class.
		super(server, server.getSiteCache().getTemplateRecipeCache());
	}

	public Class getType() {
		return TemplateRecipe.class;
	}

	protected Keyed createObject(Object dataObject) {
		// A null record means the host has no such recipe and yields null. A record of another
		// class fails with its class name.
		if (dataObject instanceof DTemplateRecipe)
			return ManagerSupport.createTemplateRecipe((DTemplateRecipe) dataObject, getServer());
		else if (dataObject == null)
			return null;
		else
			throw new IllegalArgumentException(dataObject.getClass().getName());
	}

	/**
	 * Copies freshly read data into the cached object so existing references see it.
	 */
	protected void updateObject(Keyed cachedObject, Keyed newObject) {
		// Copies only when both are template recipes; otherwise the cached object is left
		// untouched.
		if ((cachedObject instanceof TemplateRecipe) && (newObject instanceof TemplateRecipe))
			ManagerSupport.setData(cachedObject, ManagerSupport.getData(newObject));
	}

	protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
		try {
			// The trailing null matches the other retrieval calls. An unknown key ends in a null
			// result.
			return createObject(getServer().getProxyFactory().getObjectRetrievalProxy().getTemplateRecipeByKey(key, null));
		} catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
			throw toAlleviaException(e);
		}
	}

	protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
		try {
			return createObject(getServer().getProxyFactory().getObjectRetrievalProxy().getTemplateRecipeByName(name, null));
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
		if (keys == null)
			return result;
		for (Iterator it = keys.iterator(); it.hasNext();) {
			// Elements must be Numbers (Integer 5 asks for key 5L). There is one host call per
			// key, and an exception on any key aborts the whole list.
			Keyed keyed = retrieveObjectFromDB(((Number) it.next()).longValue());
			if (keyed != null)
				result.add(keyed);
		}
		return result;
	}

	protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
		try {
			// FilterSupport converts the filter; createObjects wraps each returned record in a
			// client recipe.
			return createObjects(getServer().getProxyFactory().getObjectRetrievalProxy().getTemplateRecipes(FilterSupport.getData(filter), null));
		} catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
			throw toAlleviaException(e, filter);
		}
	}

	protected long saveToDB(Keyed keyed, Calendar timestamp, String remarks, AccessPrivilege accessPrivilege) throws AlleviaException {
		try {
			DTemplateRecipe data = (DTemplateRecipe) ManagerSupport.getData(keyed);
			// For a recipe made by createTemplateRecipe, the data holds a provisional key; a host
			// answer of 6601 is written into the data below.
			long key = getServer().getProxyFactory().getObjectStorageProxy().saveTemplateRecipe(data, toTimestamp(timestamp), remarks, getCurrentTrxInfo(accessPrivilege));
			// A new object gets its key from the host.
			if (data.getKey() != key)
				data.setKey(key);
			// Only after a successful save; if saveTemplateRecipe throws, the object's change
			// state stays as it was.
			ManagerSupport.markUnchanged(keyed);
			return key;
		} catch (Exception e) {
			EventLog.logException(e, this, "saveToDB(" + keyed.getName() + ")");
			throw toAlleviaException(e, keyed);
		}
	}

	protected void deleteFromDB(Keyed keyed, Calendar timestamp, String remarks, AccessPrivilege accessPrivilege) throws AlleviaException {
		try {
			// Only the key goes to the host; the local object and the cache are not changed.
			getServer().getProxyFactory().getObjectStorageProxy().removeTemplateRecipe(keyed.getKey(), toTimestamp(timestamp), remarks, getCurrentTrxInfo(accessPrivilege));
		} catch (Exception e) {
			EventLog.logException(e, this, "deleteFromDB(" + keyed.getKey() + ")");
			throw toAlleviaException(e, keyed);
		}
	}

	/**
	 * A new TemplateRecipe of the given name; it stays in the cache only until it is saved.
	 */
	public TemplateRecipe createTemplateRecipe(String name) {
		TemplateRecipe object = ManagerSupport.createTemplateRecipe(null, getServer());
		object.setName(name);
		// The provisional key is set before caching, so the recipe enters the cache under it.
		ManagerSupport.getData(object).setKey(getNextNewKey());
		addObjectToCache(object);
		return object;
	}

	public XRefResults xref(Keyed keyed) throws AlleviaException {
		// The same type number is used here and in getAuditRevisionCount, so both calls refer to
		// the same object type on the host.
		return getCrossReferences(keyed.getKey(), (short) 221);
	}

	public long getAuditRevisionCount(long objectKey) throws AlleviaException {
		return getObjectRevisionCount(objectKey, (short) 221);
	}

	public List getAuditRevisions(long objectKey, int maxRevisions) throws AlleviaException {
		try {
			// maxRevisions caps the number of revisions returned. The records become client
			// objects through createObjects. Failures here are converted but not written to the
			// event log, unlike the ObjectManager hooks above.
			return createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getTemplateRecipeRevisions(objectKey, (short) 1, maxRevisions, null));
		} catch (Exception e) {
			throw toAlleviaException(e);
		}
	}

	public void checkOut(Keyed object, boolean updateObject, AccessPrivilege accessPrivilege) throws AlleviaException {
		try {
			// The cast on null picks the Calendar overload of toTimestamp. The host answers the
			// checkout with the recipe's data.
			DTemplateRecipe data = getServer().getProxyFactory().getAccessControlProxy().checkoutTemplateRecipe(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
			// With updateObject false, the host's data is dropped and the client object keeps its
			// current state.
			if (updateObject)
				ManagerSupport.setData(object, data);
		} catch (Exception e) {
			throw toAlleviaException(e, object);
		}
	}

	public void checkIn(Keyed object, boolean updateObject, AccessPrivilege accessPrivilege) throws AlleviaException {
		try {
			// Same pattern as checkOut: the host returns the recipe's data after the check-in, and
			// the flag decides whether the object takes it.
			DTemplateRecipe data = getServer().getProxyFactory().getAccessControlProxy().checkinTemplateRecipe(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
			if (updateObject)
				ManagerSupport.setData(object, data);
		} catch (Exception e) {
			throw toAlleviaException(e, object);
		}
	}

	/**
	 * Drops the edits made under the checkout: the object takes the host's data again.
	 */
	public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws AlleviaException {
		try {
			DTemplateRecipe data = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutTemplateRecipe(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
			// Unlike checkOut and checkIn, there is no flag here, so the object's local edits are
			// always replaced by the host's data.
			ManagerSupport.setData(object, data);
		} catch (Exception e) {
			throw toAlleviaException(e, object);
		}
	}

	public void changeAccessLevel(Keyed object, short accessLevel, AccessPrivilege accessPrivilege) throws AlleviaException {
		try {
			// Only the host is told of the new level. No data comes back, and the client object is
			// not updated.
			getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelTemplateRecipe(object.getKey(), toTimestamp((Calendar) null), accessLevel, getCurrentTrxInfo(accessPrivilege));
		} catch (Exception e) {
			throw toAlleviaException(e, object);
		}
	}
}

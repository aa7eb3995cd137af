/*
 * Maps Application client objects to stored DApplication records through the server's proxy
 * factory, working against the site Application cache given to ObjectManager. The key, name and
 * filter retrievals check whether a record is checked out by the logged-in user while access
 * control is on, and if so substitute the checked-out copy before wrapping it. A save returns a
 * key set whose nested arrays are walked to copy new keys and owner keys onto the application's
 * items and configuration properties. Check-in, check-out, undo and access-level changes go
 * through the access control proxy. getApplication searches the cache before querying by name.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Application;
import com.allevia.compatibility.client.ApplicationFilter;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DApplicationItem;
import com.allevia.plantops.common.dataobjects.DConfigurationProperty;
import com.allevia.plantops.common.dataobjects.DKeySet;
import com.allevia.plantops.common.dataobjects.DKeySetItem;
import com.allevia.plantops.common.dataobjects.DKeySetItemArray;
import com.allevia.plantops.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Manager of persistent Applications.
 */
public class ApplicationManager extends ObjectManager implements IAuditManager, IAccessControlManager
{
	/**
	* Creates the manager backed by the site's Application cache.
	*/
	public ApplicationManager(ServerImpl srv)
	{
		super(srv, srv.getSiteCache().getApplicationCache());
	}

	/**
	 * Create a new empty, unsaved Application with the given name.
	 */
	public Application create(String name)
	{
		// Null data yields a fresh Application. It is named, given a temporary key from
		// getNextNewKey and cached before any save.
		Application app = ManagerSupport.createApplication((DApplication) null, getServer());
		app.setName(name);
		ManagerSupport.getData(app).setKey(getNextNewKey());
		addObjectToCache(app);
		return app;
	}

	protected Keyed createObject(Object obj)
	{
		// Returns null for null input and throws with the class name for anything other than
		// DApplication.
		Keyed result = null;

		if (obj instanceof DApplication)
		{
			DApplication _obj = (DApplication) obj;
			result = ManagerSupport.createApplication(_obj, getServer());
		}
		else if (obj != null)
		{
			throw new IllegalArgumentException(obj.getClass().getName());
		}

		return result;
	}

	protected void deleteFromDB(Keyed obj, Calendar effectiveDate, String changeReason, AccessPrivilege privilege)
		throws AlleviaException
	{
		try
		{
			// Only the storage proxy is called here. A failure is logged with the key and rethrown
			// tied to obj.
			getServer().getProxyFactory().getObjectStorage2Proxy().removeApplication(obj.getKey(),
			toTimestamp(effectiveDate), changeReason, getCurrentTrxInfo(privilege));
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toAlleviaException(ex, obj);
		}
	}

	/**
	* Retrieve a persisted Application via its unique key.
	*/
	protected Keyed retrieveObjectFromDB(long key)
		throws AlleviaException
	{
        Keyed keyed;
		try
		{
			DApplication data =
				getServer().getProxyFactory()
					.getObjectRetrieval2Proxy()
					.getApplicationByKey(key, null);
			// When the logged-in user holds the checkout, the checked-out copy replaces the stored
			// one. _retrieveCheckoutObject falls back to the stored data if no such copy comes
			// back.
			if (isCheckedOut(data)) data = _retrieveCheckoutObject(data);
            keyed = createObject(data);
        }
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toAlleviaException(ex);
		}
		return keyed;
	}

	/**
	 * Retrieve a Application from the database that has the given name.
	 */
	protected Keyed retrieveObjectFromDB(String name)
		throws AlleviaException
	{
        Keyed keyed;
		try
		{
			DApplication data =
				getServer().getProxyFactory()
					.getObjectRetrieval2Proxy()
					.getApplicationByName(name, null);
			// Applies the same substitution as the key lookup, so a name lookup also returns the
			// user's checked-out copy.
			if (isCheckedOut(data)) data = _retrieveCheckoutObject(data);
			keyed = createObject(data);
        }
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toAlleviaException(ex);
		}
		return keyed;
	}

	protected Vector retrieveObjectsFromDB(Filter fltr)
		throws AlleviaException
	{
		try
		{
			// A null filter passes this check. A filter of any object type other than 93 throws
			// here, and the exception is caught below, logged and rethrown as AlleviaException.
			if (fltr != null && fltr.getObjectType() != 93)
				throw new IllegalArgumentException("Invalid type: " + fltr.getObjectType());
			DApplication[] data =
				getServer().getProxyFactory().getObjectRetrieval2Proxy().getApplications(
					FilterSupport.getData(fltr), null);
			// Each element is checked on its own, so one result array can mix stored and
			// checked-out copies.
			for (int ii = 0; ii < data.length; ++ii)
			{
				if (isCheckedOut(data[ii])) data[ii] = _retrieveCheckoutObject(data[ii]);
			}
			return createObjects(data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectFromDB(...)");
			throw toAlleviaException(ex, fltr);
		}
	}

	protected Vector retrieveObjectsFromDB(List keys) throws AlleviaException
	{
		// A null or empty key list returns an empty Vector without querying. Otherwise the keys
		// become a search term on a new ApplicationFilter.
		if (keys != null && keys.isEmpty() == false)
		{
			Filter filter = new ApplicationFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, keys);
			return retrieveObjectsFromDB(filter);
		}
		else
		{
			return new Vector();
		}
	}

	protected long saveToDB(Keyed obj, Calendar effectiveDate, String changeReason, AccessPrivilege privilege)
		throws AlleviaException
	{
		try
		{
			DApplication data = ManagerSupport.getData((Application) obj);
			// The storage proxy returns a DKeySet rather than a bare key. When it is null or its
			// object key is not positive, the data keeps its current key, and that key is
			// returned.
			DKeySet ids = getServer().getProxyFactory().getObjectStorage2Proxy().saveApplication(
				data, toTimestamp(effectiveDate), changeReason, getCurrentTrxInfo(privilege));
			if (ids != null)
			{
				if (ids.getObjectKey() > 0)
				{
					data.setKey(ids.getObjectKey());
					// Nested arrays are dispatched by object type: 94 goes to the application
					// items and 95 to the configuration properties, each with the application's
					// key as owner. Null arrays and other types are skipped.
					DKeySetItemArray[] itemArrays = ids.getKeySetItemArrays();
					if (itemArrays != null)
					{
						for (int ii = 0; ii < itemArrays.length; ++ii)
						{
							if (itemArrays[ii] == null) continue;
							switch (itemArrays[ii].getObjectType())
							{
								case 94:
									setItemKeys(data.getKey(),
										data.getDApplicationItems(),
										itemArrays[ii].getKeySetItems());
									break;

								case 95:
									setPropertyKeys(data.getKey(),
										data.getDConfigurationProperties(),
										itemArrays[ii].getKeySetItems());
									break;
							}
						}
					}
				}
			}
			return data.getKey();
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw toAlleviaException(ex, obj);
		}
	}

	/**
	 * Keys are matched to items by position, and only when the counts are equal. For example,
	 * three items with two keys updates nothing. Each item's own nested arrays recurse with that
	 * item's new key as parent, so child items and properties at any depth receive keys.
	 */
	private void setItemKeys(long parentKey, DApplicationItem[] items, DKeySetItem[] keys)
	{
		if (items != null && keys != null && items.length == keys.length)
		{
			for (int ii = 0; ii < keys.length; ++ii)
			{
				DKeySetItemArray[] itemArrays = keys[ii].getKeySetItemArrays();
				items[ii].setKey(keys[ii].getObjectKey());
				items[ii].setOwnerKey(parentKey);
				if (itemArrays != null)
				{
					for (int jj = 0; jj < itemArrays.length; ++jj)
					{
						switch (itemArrays[jj].getObjectType())
						{
							case 94:
								setItemKeys(items[ii].getKey(),
									items[ii].getDApplicationItems(),
									itemArrays[jj].getKeySetItems());
								break;

							case 95:
								setPropertyKeys(items[ii].getKey(),
									items[ii].getDConfigurationProperties(),
									itemArrays[jj].getKeySetItems());
								break;
						}
					}
				}
			}
		}
	}

	/**
	 * Follows the same positional rule as setItemKeys, without recursion: property ii takes
	 * keys[ii]'s object key and parentKey as owner.
	 */
	private void setPropertyKeys(long parentKey, DConfigurationProperty[] items, DKeySetItem[] keys)
	{
		if (items != null && keys != null && items.length == keys.length)
		{
			for (int ii = 0; ii < keys.length; ++ii)
			{
				items[ii].setKey(keys[ii].getObjectKey());
				items[ii].setOwnerKey(parentKey);
			}
		}
	}

	/**
	 * True only when the object and its access control info are non-null, access control is
	 * enabled on the server, and the checkout user key equals loggedInUser.
	 */
	private boolean isCheckedOut(IAccessControlled obj)
	{
		boolean ret = false;
		if (obj != null)
		{
			if (obj.getAccessControlInfo() != null)
			{
				ret = (getServer().isAccessControlEnabled() &&
					obj.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser);
			}
		}
		return ret;
	}

	private DApplication _retrieveCheckoutObject(DApplication obj) throws Exception
	{
		DApplication data =
				getServer().getProxyFactory()
					.getObjectRetrieval2Proxy()
					.getCheckoutApplicationByKey(obj.getKey(), null);
		// If no checkout copy comes back, the original data is returned, so callers still get a
		// record.
		return data == null ? obj : data;
	}

	protected void updateObject(Keyed dest, Keyed src)
	{
		// Copies src's data into dest when both are Applications. Otherwise nothing changes.
		if ((dest instanceof Application) && src instanceof Application)
		{
			DApplication data = ManagerSupport.getData((Application) src);
			ManagerSupport.setData((Application) dest, data);
		}
	}

	public long getAuditRevisionCount(long objectKey)
		throws AlleviaException
	{
		// Uses code 93, the same value retrieveObjectsFromDB requires on filters and xref passes.
		return getObjectRevisionCount(objectKey, (short) 93);
	}

	public List getAuditRevisions(long objectKey, int offset)
		throws AlleviaException
	{
		try
		{
		DApplication[] data =
			getServer().getProxyFactory()
				.getObjectRevisionRetrievalProxy()
				.getApplicationRevisions(objectKey, (short) 1, offset, null);
		// Revisions are wrapped like fetched records. Unlike the retrieval methods, no checkout
		// substitution happens here.
		List list = createObjects(data);
		for (int ii = 0; ii < list.size(); ++ii)
		{
			Keyed k = (Keyed) list.get(ii);
			if (k.isActive())
			{
				// current version, reload from local cache!
				list.set(ii, getObject(objectKey));
				break;
			}
		}
		return list;
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getAuditRevisions(" + objectKey + ")");
			throw toAlleviaException(ex);
		}
	}

	public void changeAccessLevel(Keyed obj, short level, AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			// The level is sent with a null effective date passed through toTimestamp. The local
			// obj is not updated from the server's answer.
			getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelApplication(obj.getKey(),
				toTimestamp((Calendar) null), level, getCurrentTrxInfo(privilege));
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "changeAccessLevel(...)");
			throw toAlleviaException(ex, obj);
		}
	}

	public void checkIn(Keyed obj, boolean forceWhenFail, AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			DApplication data =
				getServer().getProxyFactory().getAccessControlProxy().checkinApplication(obj.getKey(),
					toTimestamp((Calendar) null), getCurrentTrxInfo(privilege));
			// The returned data replaces obj's state only when forceWhenFail is true. Otherwise
			// obj keeps its previous data even after a successful check-in.
			if (forceWhenFail) ManagerSupport.setData((Application) obj, data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "checkIn(...)");
			throw toAlleviaException(ex, obj);
		}
	}

	public void checkOut(Keyed obj, boolean forceWhenFail, AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			DApplication data =
				getServer().getProxyFactory().getAccessControlProxy().checkoutApplication(obj.getKey(),
					toTimestamp((Calendar) null), getCurrentTrxInfo(privilege));
			// As with checkIn, the returned data reaches obj only when forceWhenFail is true.
			if (forceWhenFail) ManagerSupport.setData((Application) obj, data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "checkOut(...)");
			throw toAlleviaException(ex, obj);
		}
	}

	public void undoCheckOut(Keyed obj, AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			DApplication data =
				getServer().getProxyFactory().getAccessControlProxy().undoCheckoutApplication(obj.getKey(),
					toTimestamp((Calendar) null), getCurrentTrxInfo(privilege));
			// Undo always copies the returned data onto obj, replacing whatever data obj held.
			ManagerSupport.setData((Application) obj, data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "undoCheckOut(...)");
			throw toAlleviaException(ex, obj);
		}
	}

	public XRefResults xref(Keyed obj)
		throws AlleviaException
	{
		return getCrossReferences(obj.getKey(), (short) 93);
	}

	public Application getApplication(String applicationName) throws AlleviaException
	{
		// Try and find the requested Application in the local cache
		ListIterator i = getCachedObjects().listIterator();
		// The cache scan compares names with the inherited equals helper and returns the first
		// match. A cached Application with that name, even an unsaved one, therefore wins over the
		// server.
		while (i.hasNext())
		{
			Application next = (Application) i.next();
			if (equals(applicationName, (next).getName()))
			{
				return next;
			}
		}

		// Could not find the object locally - go get it from the server
		ApplicationFilter filter = new ApplicationFilter(getServer());
		// On a cache miss, a name filter limited to one row is run through getObjects. A null or
		// empty result returns null.
		filter.setMaxRows(1);
		filter.forNameEqualTo (applicationName);
		try
		{
			List results = getObjects(filter);
			return (results != null && results.size() > 0) ? (Application) results.get(0) : null;
		}
		catch (Exception ex1)
		{
			EventLog.logException(ex1, this, "getApplication(" + applicationName + ")");
			throw toAlleviaException(ex1, filter);
		}
	}
}

/*
 * Manages saved named filters. Each DNamedFilter received from the server is first normalised by
 * reSetItems. When the logged-in user holds the checkout, it is swapped for the checked-out copy,
 * and only then is it wrapped as a NamedFilter. Saves and deletes go through the storage proxy,
 * while the access-control methods check in, check out or undo a checkout on the server and can
 * copy the returned data into the local object. Every path here that receives DNamedFilter data
 * runs reSetItems on it before use, so arrays holding a single null element arrive as null.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.NamedFilter;
import com.allevia.compatibility.client.NamedFilterFilter;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DFilterSearchConstraint;
import com.allevia.plantops.common.dataobjects.DNamedFilter;
import com.allevia.plantops.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class NamedFilterManager extends ObjectManager implements IAuditManager,
		IAccessControlManager {
	public NamedFilterManager(ServerImpl server) {
		super(server, server.getSiteCache().getNamedFilterCache());
	}

	/**
	 * Wraps a DNamedFilter as a NamedFilter. Null yields null, so a missing filter gives no
	 * object, and any other type is rejected by its class name.
	 */
	protected Keyed createObject(Object data) {
		if (data instanceof DNamedFilter)
			return ManagerSupport.createNamedFilter((DNamedFilter) data,
					getServer());
		else if (data != null)
			throw new IllegalArgumentException(data.getClass().getName());
		else
			return null;
	}

	/**
	 * The new filter gets a key from getNextNewKey and is cached immediately, so it can be found
	 * before it is first saved.
	 */
	public NamedFilter create(String name) {
		NamedFilter filter = ManagerSupport.createNamedFilter(null, getServer());
		filter.setName(name);
		ManagerSupport.getData(filter).setKey(getNextNewKey());
		addObjectToCache(filter);
		return filter;
	}

	/**
	 * True only when access control is enabled on the server and the filter's checkout user key
	 * matches the logged-in user. With access control off, or for a null filter, the answer is
	 * false, so retrieval returns the data as fetched.
	 */
	private boolean isCheckedOut(IAccessControlled accessControlled) {
		return (getServer().isAccessControlEnabled()
				&& accessControlled != null && accessControlled
				.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser);
	}

	/**
	 * Fetches the checked-out version by the filter's key and normalises it. If the server returns
	 * null, the original filter is kept, so callers get the committed copy rather than nothing.
	 */
	private DNamedFilter _retrieveCheckoutObject(DNamedFilter namedFilter)
			throws Exception {
		DNamedFilter checkoutNamedFilter = getServer().getProxyFactory()
				.getObjectRetrievalProxy().getCheckoutNamedFilterByKey(
						namedFilter.getKey(), null);
		reSetItems(checkoutNamedFilter);

		if (checkoutNamedFilter != null) {
			namedFilter = checkoutNamedFilter;
		}
		return namedFilter;
	}

	/**
	 * Copies newData's filter data into the existing object so the cached instance keeps its
	 * identity; pairs that are not both NamedFilter are left unchanged.
	 */
	protected void updateObject(Keyed objectToUpdate, Keyed newData) {
		if (objectToUpdate instanceof NamedFilter
				&& newData instanceof NamedFilter) {
			DNamedFilter data = ManagerSupport
					.getData((NamedFilter) newData);
			ManagerSupport.setData((NamedFilter) objectToUpdate, data);
		}
	}

	protected void deleteFromDB(Keyed object, Calendar timestamp,
			String trxString, AccessPrivilege priv) throws AlleviaException {
		try {
			getServer().getProxyFactory().getObjectStorageProxy()
					.removeNamedFilter(object.getKey(),
							toTimestamp(timestamp), trxString,
							getCurrentTrxInfo(priv));
		} catch (Exception e) {
			EventLog.logException(e, this, "deleteFromDB(" + object.getKey()
					+ ")");
			throw toAlleviaException(e, object);
		}
	}

	public Class getType() {
		return NamedFilter.class;
	}

	/**
	 * Order matters here. Data is normalised before isCheckedOut reads it, and the checkout copy
	 * replaces it before createObject, so a user who has the filter checked out gets their working
	 * copy. A null result passes through both steps and yields null.
	 */
	protected Keyed retrieveObjectFromDB(long objectID)
			throws AlleviaException {
		try {
			DNamedFilter data = getServer().getProxyFactory()
					.getObjectRetrievalProxy().getNamedFilterByKey(objectID,
							null);
			reSetItems(data);
			if (isCheckedOut(data)) {
				data = _retrieveCheckoutObject(data);
			}
			return createObject(data);
		} catch (Exception e) {
			EventLog
					.logException(e, this, "retrieveObjectFromDB(" + objectID
							+ ")");
			throw toAlleviaException(e);
		}
	}

	/**
	 * Same steps as the key overload, with the filter looked up by name.
	 */
	protected Keyed retrieveObjectFromDB(String objectName)
			throws AlleviaException {
		try {
			DNamedFilter data = getServer().getProxyFactory()
					.getObjectRetrievalProxy().getNamedFilterByName(
							objectName, null);
			reSetItems(data);
			if (isCheckedOut(data)) {
				data = _retrieveCheckoutObject(data);
			}
			return createObject(data);
		} catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB("
					+ objectName + ")");
			throw toAlleviaException(e);
		}
	}

	protected Vector retrieveObjectsFromDB(Filter filter)
			throws AlleviaException {
		try {
			// A null filter retrieves all named filters; a filter for any type other than 66 (named
			// filters) is rejected.
			if (filter == null
					|| filter.getObjectType() == 66) {
				DNamedFilter[] namedFilters = getServer()
						.getProxyFactory().getObjectRetrievalProxy()
						.getNamedFilters(FilterSupport.getData(filter),
								null);
				reSetItems(namedFilters);
				// Checked-out entries are replaced in place, so the array keeps its order and
				// length when wrapped.
				for (int i = 0; i < namedFilters.length; i++) {
					if (isCheckedOut(namedFilters[i])) {
						namedFilters[i] = _retrieveCheckoutObject(namedFilters[i]);
					}
				}
				return createObjects(namedFilters);
			} else
				throw new IllegalArgumentException("Invalid type: "
						+ filter.getObjectType());
		} catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
			throw toAlleviaException(e, filter);
		}
	}

	/**
	 * A null or empty ID list returns an empty Vector without a server call; otherwise a
	 * NamedFilterFilter on the IDs goes to the filter overload.
	 */
	protected Vector retrieveObjectsFromDB(List objectIDs)
			throws AlleviaException {
		Vector objects = new Vector();
		if (objectIDs != null && !objectIDs.isEmpty()) {
			Filter filter = new NamedFilterFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, objectIDs);
			objects = retrieveObjectsFromDB(filter);
		}
		return objects;
	}

	/**
	 * The storage proxy returns the stored key, which is written back onto the data only when it
	 * differs. For example, data keyed 5 that the server stores as 1200 is re-keyed to 1200 and
	 * 1200 is returned.
	 */
	public long saveToDB(Keyed object, Calendar timestamp, String trxString,
			AccessPrivilege priv) throws AlleviaException {

		try {
			DNamedFilter dfilter = ManagerSupport.getData((NamedFilter) object);
			long objectKey = getServer().getProxyFactory()
					.getObjectStorageProxy().saveNamedFilter(dfilter,
							toTimestamp(timestamp), trxString,
							getCurrentTrxInfo(priv));
			if (dfilter.getKey() != objectKey)
				dfilter.setKey(objectKey);
			return objectKey;
		} catch (Exception e) {
			EventLog.logException(e, this, "saveToDB(" + object.getName()
					+ ")");
			throw toAlleviaException(e, object);
		}
	}

	public long getAuditRevisionCount(long objKey) throws AlleviaException {
		return getObjectRevisionCount(objKey, (short) 66);
	}

	/**
	 * Revisions are normalised before wrapping. The first active one is then replaced by what
	 * getObject returns for objKey, and at most one entry is swapped. Failures are converted
	 * without logging.
	 */
	public List getAuditRevisions(long objKey, int revisionCount)
			throws AlleviaException {
		try {
			DNamedFilter[] data = getServer().getProxyFactory()
					.getObjectRevisionRetrievalProxy()
					.getNamedFilterRevisions(objKey,
							(short) 1, revisionCount,
							null);
			reSetItems(data);
			List list = createObjects(data);
			for (int i = 0; i < list.size(); i++) {
				if (((Keyed) list.get(i)).isActive()) {
					list.set(i, getObject(objKey));
					return list;
				}
			}
			return list;
		} catch (Exception e) {
			throw toAlleviaException(e);
		}
	}

	/**
	 * Changes the level on the server by key with a null timestamp; the local object's data is not
	 * refreshed here.
	 */
	public void changeAccessLevel(Keyed object, short accessLevel,
			AccessPrivilege priv) throws AlleviaException {
		try {
			getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelGeneric(
					object.getKey(), toTimestamp((Calendar) null),
					accessLevel, getCurrentTrxInfo(priv));
		} catch (Exception ex) {
			throw toAlleviaException(ex);
		}
	}

	/**
	 * Checks the filter in on the server. The returned data is normalised, and it is copied into
	 * the object only when refreshLocalCopy is true; otherwise the local object keeps its current
	 * data.
	 */
	public void checkIn(Keyed object, boolean refreshLocalCopy,
			AccessPrivilege priv) throws AlleviaException {
		try {
			DNamedFilter data = getServer().getProxyFactory()
					.getAccessControlProxy().checkinNamedFilter(
							object.getKey(), toTimestamp((Calendar) null),
							getCurrentTrxInfo(priv));
			reSetItems(data);
			if (refreshLocalCopy)
				ManagerSupport.setData((NamedFilter) object, data);
		} catch (Exception ex) {
			throw toAlleviaException(ex);
		}
	}

	/**
	 * Mirrors checkIn for checking out, with the same refreshLocalCopy rule.
	 */
	public void checkOut(Keyed object, boolean refreshLocalCopy,
			AccessPrivilege priv) throws AlleviaException {
		try {
			DNamedFilter data = getServer().getProxyFactory()
					.getAccessControlProxy().checkoutNamedFilter(
							object.getKey(), toTimestamp((Calendar) null),
							getCurrentTrxInfo(priv));
			reSetItems(data);
			if (refreshLocalCopy)
				ManagerSupport.setData((NamedFilter) object, data);
		} catch (Exception ex) {
			throw toAlleviaException(ex);
		}
	}

	/**
	 * Unlike checkIn and checkOut, the returned server data is copied into the object
	 * unconditionally, replacing its current data.
	 */
	public void undoCheckOut(Keyed object, AccessPrivilege priv)
			throws AlleviaException {
		try {
			DNamedFilter data = getServer().getProxyFactory()
					.getAccessControlProxy().undoCheckoutNamedFilter(
							object.getKey(), toTimestamp((Calendar) null),
							getCurrentTrxInfo(priv));
			reSetItems(data);
			ManagerSupport.setData((NamedFilter) object, data);
		} catch (Exception ex) {
			throw toAlleviaException(ex);
		}
	}

	public XRefResults xref(Keyed object) throws AlleviaException {
		return getCrossReferences(object.getKey(),
				(short) 66);
	}

	/**
	 * Walks a filter tree recursively. A named filter leads to its filter, and a filter to its
	 * or-filters, parameters, search constraints and sort constraints. A search constraint leads
	 * to its or-constraints, values and sub-filter. After the children are processed, any of these
	 * arrays that holds exactly one null element is set to null. For example, values {null}
	 * becomes null, while {null, null} or {a} stay as they are. Objects of other types, such as
	 * parameter or sort entries, are passed over.
	 */
	private void reSetItems(Object object) {
		if (object == null) {
			return;
		}
		if (object instanceof DNamedFilter) {
			DNamedFilter namedFilter = (DNamedFilter) object;
			reSetItems(namedFilter.getFilter());
		} else if (object instanceof DFilter) {
			DFilter filter = (DFilter) object;
			if (filter == null)
				return;

			reSetItems(filter.getOrFilters());
			reSetItems(filter.getParameters());
			reSetItems(filter.getSearchConstraints());
			reSetItems(filter.getSortConstraints());

			if (filter.getOrFilters() != null
					&& filter.getOrFilters().length == 1
					&& filter.getOrFilters()[0] == null) {
				filter.setOrFilters(null);
			}
			if (filter.getParameters() != null
					&& filter.getParameters().length == 1
					&& filter.getParameters()[0] == null) {
				filter.setParameters(null);
			}
			if (filter.getSearchConstraints() != null
					&& filter.getSearchConstraints().length == 1
					&& filter.getSearchConstraints()[0] == null) {
				filter.setSearchConstraints(null);
			}
			if (filter.getSortConstraints() != null
					&& filter.getSortConstraints().length == 1
					&& filter.getSortConstraints()[0] == null) {
				filter.setSortConstraints(null);
			}
		} else if (object instanceof DFilterSearchConstraint) {
			DFilterSearchConstraint searchConstraint = (DFilterSearchConstraint) object;
			reSetItems(searchConstraint.getOrSearchConstraints());
			reSetItems(searchConstraint.getValues());
			reSetItems(searchConstraint.getSubFilter());
			if (searchConstraint.getOrSearchConstraints() != null
					&& searchConstraint.getOrSearchConstraints().length == 1
					&& searchConstraint.getOrSearchConstraints()[0] == null) {
				searchConstraint.setOrSearchConstraints(null);
			}
			if (searchConstraint.getValues() != null
					&& searchConstraint.getValues().length == 1
					&& searchConstraint.getValues()[0] == null) {
				searchConstraint.setValues(null);
			}

		}
	}

	/**
	 * Array-typed arguments resolve to this overload at compile time. A null array does nothing,
	 * and each element is handed to the single-object form.
	 */
	private void reSetItems(Object[] objects) {
		for (int i = 0; objects != null && i < objects.length; i++) {
			reSetItems(objects[i]);
		}
	}
}

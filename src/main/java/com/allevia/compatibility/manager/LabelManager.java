/*
 * Connects the client Label type to the host's label records. createObject wraps host DLabel data
 * in client Labels. The retrieve methods fetch labels by key, name, key list or filter through the
 * object-retrieval proxy. saveToDB and deleteFromDB write through the object-storage proxy. The
 * superclass is given the site cache's label cache, and updateObject refreshes a cached label in
 * place from newly read data. Each host call logs its exception to the EventLog and rethrows it as
 * an AlleviaException.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Label;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IObjectTypes;
import com.allevia.plantops.common.dataobjects.DLabel;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Manages the printed labels of the current site: reads them from the host, keeps them in the
 * site cache and stores them back.
 */
public class LabelManager extends ObjectManager {

	public LabelManager(ServerImpl server) {
		super(server, server.getSiteCache().getLabelCache());
	}

	public Class getType() {
		return Label.class;
	}

	protected Keyed createObject(Object dataObject) {
		// The host lookups can return null, and null maps to null so a lookup by key or name just
		// yields nothing. Any type other than DLabel is rejected, with its class name as the
		// message.
		if (dataObject instanceof DLabel)
			return ManagerSupport.createLabel((DLabel) dataObject, getServer());
		else if (dataObject == null)
			return null;
		else
			throw new IllegalArgumentException(dataObject.getClass().getName());
	}

	/**
	 * Copies freshly read data into the cached object so existing references see it.
	 */
	protected void updateObject(Keyed cachedObject, Keyed newObject) {
		// Both objects must be Labels; otherwise nothing happens and the cached label keeps its
		// old data.
		if ((cachedObject instanceof Label) && (newObject instanceof Label))
			ManagerSupport.setData(cachedObject, ManagerSupport.getData(newObject));
	}

	protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
		try {
			return createObject(getServer().getProxyFactory().getObjectRetrievalProxy().getLabelByKey(key, null));
		} catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
			// The IllegalArgumentException from createObject is caught here as well, so callers
			// get an AlleviaException for it too.
			throw toAlleviaException(e);
		}
	}

	protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
		try {
			return createObject(getServer().getProxyFactory().getObjectRetrievalProxy().getLabelByName(name, null));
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
			// Each element must be a Number, and each key costs one host call. A failing lookup
			// throws and drops the labels gathered so far. Example: keys 5, 9 and 12, with 9
			// unknown to the host, give two labels, for 5 and 12.
			Keyed keyed = retrieveObjectFromDB(((Number) it.next()).longValue());
			if (keyed != null)
				result.add(keyed);
		}
		return result;
	}

	protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
		try {
			return createObjects(getServer().getProxyFactory().getObjectRetrievalProxy().getLabels(FilterSupport.getData(filter), null));
		} catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
			throw toAlleviaException(e, filter);
		}
	}

	/** Public: labels are stored by the label itself. */
	public long saveToDB(Keyed keyed, Calendar timestamp, String remarks, AccessPrivilege accessPrivilege) throws AlleviaException {
		try {
			DLabel data = (DLabel) ManagerSupport.getData(keyed);
			long key = getServer().getProxyFactory().getObjectStorageProxy().saveLabel(data, toTimestamp(timestamp), remarks, getCurrentTrxInfo(accessPrivilege));
			// A new object gets its key from the host.
			if (data.getKey() != key)
				data.setKey(key);
			// The label is marked unchanged only after saveLabel returned. If the host call
			// throws, the label keeps its changed state and can be saved again.
			ManagerSupport.markUnchanged(keyed);
			return key;
		} catch (Exception e) {
			EventLog.logException(e, this, "saveToDB(" + keyed.getName() + ")");
			throw toAlleviaException(e, keyed);
		}
	}

	protected void deleteFromDB(Keyed keyed, Calendar timestamp, String remarks, AccessPrivilege accessPrivilege) throws AlleviaException {
		try {
			// Only the key is sent to the host, and the label object itself is not altered here.
			getServer().getProxyFactory().getObjectStorageProxy().removeLabel(keyed.getKey(), toTimestamp(timestamp), remarks, getCurrentTrxInfo(accessPrivilege));
		} catch (Exception e) {
			EventLog.logException(e, this, "deleteFromDB(" + keyed.getKey() + ")");
			throw toAlleviaException(e, keyed);
		}
	}

	public XRefResults xref(Keyed keyed) throws AlleviaException {
		// Looks up cross references by the label's key under the label object type code.
		return getCrossReferences(keyed.getKey(), IObjectTypes.OBJECT_TYPE_LABEL);
	}
}

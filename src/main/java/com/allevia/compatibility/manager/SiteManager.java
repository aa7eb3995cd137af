/*
 * Loads, saves, deletes and creates Site objects, keeping them in the server's shared site cache.
 * Loads by key, name, name list or filter go through the object retrieval proxy, and createObject
 * turns the returned data into Site objects. Saves and deletes go through the object storage
 * proxy. New sites get a local key from getNextNewKey and enter the cache before any save. Audit
 * revisions, revision counts and cross-references are looked up with object type 170.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Site;
import com.allevia.compatibility.client.SiteFilter;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DSite;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Manages Site instances.
 */
public class SiteManager extends ObjectManager implements IAuditManager {

	public SiteManager(ServerImpl server) {
		// Uses the server's site cache as this manager's cache.
		super(server, server.getSiteCache().getSiteCache());
	}

	/** {@inheritDoc} */
	protected Keyed createObject(Object dataObj) {
		// Null data gives null, and any type other than DSite throws IllegalArgumentException
		// naming the class.
		if (dataObj instanceof DSite) {
			return ManagerSupport.createSite((DSite)dataObj, getServer());
		}
		else if (null != dataObj) {
			throw new IllegalArgumentException(dataObj.getClass().getName());
		}
		else {
			return null;
		}
	}
	
	/** {@inheritDoc} */
	protected void updateObject(Keyed original, Keyed update) {
		if (original instanceof Site && update instanceof Site) {
			DSite data = ManagerSupport.getData((Site)update);
			ManagerSupport.setData((Site)original, data);
		}
	}

	/** {@inheritDoc} */
	protected Keyed retrieveObjectFromDB(long id) throws AlleviaException {
		try {
			DSite p = getServer().getProxyFactory().getObjectRetrieval2Proxy().getSiteByKey(id, null);
			return createObject(p);
		}
		catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB(" + id + ")");
			throw toAlleviaException(e);
		}
	}

	/** {@inheritDoc} */
	protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
		try {
			DSite p = getServer().getProxyFactory().getObjectRetrieval2Proxy().getSiteByName(name, null);
			return createObject(p);
		}
		catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
			throw toAlleviaException(e);
		}
	}

	/** {@inheritDoc} */
	protected Vector retrieveObjectsFromDB(List names) throws AlleviaException {
		// A null or empty name list short-circuits to an empty Vector without calling the server.
		if (names == null || names.isEmpty()) {
			return new Vector();
		}
		else {
			Filter filter = new SiteFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, names);				
            return retrieveObjectsFromDB(filter);
		}
	}

	/** {@inheritDoc} */
	protected long saveToDB(Keyed dbl, Calendar timestamp, String transactionId, AccessPrivilege ap) throws AlleviaException {
		try {
			DSite data = ManagerSupport.getData((Site)dbl);
			long key = getServer().getProxyFactory().getObjectStorage2Proxy().saveSite(data, toTimestamp(timestamp), transactionId, getCurrentTrxInfo(ap));
			// The key is replaced only when the server returns a different one. For example, a key
			// assigned by createSite is overwritten by the stored key on the first save.
			if (data.getKey() != key) {
				data.setKey(key);
			}
			// The site is marked unchanged and refreshed only when its data's modification flag
			// reads 0 after the save. Otherwise it keeps its current state.
			if (data.getModificationFlag() == 0) {
				ManagerSupport.markUnchanged(dbl);
				((Site)dbl).refresh();
			}
			return key;
		}
		catch (Exception e) {
			EventLog.logException(e, this, "saveToDB(" + dbl.getName() + ")");
			throw toAlleviaException(e, dbl);
		}
	}
	
	/** {@inheritDoc} */
	protected void deleteFromDB(Keyed dbl, java.util.Calendar date, String transXId, AccessPrivilege ap) throws AlleviaException {
		try {
			getServer().getProxyFactory().getObjectStorage2Proxy().removeSite(dbl.getKey(), toTimestamp(date), transXId, getCurrentTrxInfo(ap));
		}
		catch (Exception e) {
			EventLog.logException(e, this, "deleteFromDB(" + dbl.getKey() + ")");
			throw toAlleviaException(e, dbl);
		}	
	}
	
	/** {@inheritDoc} */
	protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
		try {
			// Only a null filter or a filter of object type 170 is sent to the server. Other types
			// throw and are converted in the catch.
			if (filter == null || filter.getObjectType() == 170) {
    			DSite[] p = getServer().getProxyFactory().getObjectRetrieval2Proxy().getSites(FilterSupport.getData(filter), null);
    			return createObjects(p);
            }
            throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
		}
		catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
			throw toAlleviaException(e, filter);
		}
	}

//-------------------------- public interface methods ------------------------------------
	public Site createSite(String name) {
		// Creates a site with no data object, names it, gives it the next new key, and caches it
		// before any save. A later saveToDB replaces that key with the stored one.
		Site dbl = ManagerSupport.createSite(null, getServer());
		dbl.setName(name);
		DSite data = ManagerSupport.getData(dbl);
		data.setKey(getNextNewKey());		
		addObjectToCache(dbl);
		return dbl;
	}

	public Class getType(){
		return Site.class;
	}	
	
	//IAuditManager API
	public long getAuditRevisionCount(long key) throws AlleviaException {
		// Counts stored revisions for the key under site object type 170.
		return this.getObjectRevisionCount(key, (short)170);
	}
	
	public java.util.List getAuditRevisions(long key, int maxRevisions) throws AlleviaException {
		try {
			// Fetches up to maxRevisions revisions. The first active one is then swapped for the
			// object from getObject(key), so callers get the cached current instance in that slot.
			// Failures are converted without being logged, unlike the other methods here.
			List revisions = createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getSiteRevisions(
					key, (short)1, maxRevisions, null));
			//replace the first active revision with the current object
			for(int i=0; i < revisions.size(); i++){
				Keyed thisObject = (Keyed)revisions.get(i);
				if(thisObject.isActive()){
					revisions.set(i, this.getObject(key));
					break;
				}
			}
			return revisions;
		} catch (Exception e) {
			throw this.toAlleviaException(e);
		}	

	}
	
    public XRefResults xref(Keyed obj) throws AlleviaException {
    	// Looks up cross-references by the object's key under site type 170.
    	return getCrossReferences(obj.getKey(), (short)170);
    }
	
}

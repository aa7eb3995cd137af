/*
 * Connects the Area cache to the remote storage proxies. Reads by key, name or filter go through
 * the retrieval proxy, and each DArea returned is wrapped into an Area by createObject. Saves and
 * deletes go through the storage proxy with a timestamp, remarks and transaction info built from
 * the access privilege. Bulk reads by key list are turned into an AreaFilter so they share the
 * filter path. New areas get a provisional key from getNextNewKey and sit in the cache until
 * saved.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Area;
import com.allevia.compatibility.client.AreaFilter;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DArea;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Manage all the Areas in the current Site
 *  
 */
public class AreaManager extends ObjectManager implements
		com.allevia.compatibility.manager.IAuditManager {
			
    public AreaManager(ServerImpl server) {
        super(server, server.getSiteCache().getAreaCache());
    }

    /**
     * A null data object yields null, so a lookup that finds nothing returns null here instead of
     * failing. Any non-DArea type is rejected with its class name as the message.
     */
    protected Keyed createObject (Object dataObject) {
    	if (dataObject instanceof DArea)
    		return ManagerSupport.createArea ((DArea) dataObject, getServer());
    	else if (dataObject == null)
    		return null;
    	else
        	throw new IllegalArgumentException(dataObject.getClass().getName());
    }

    /**
     * Copies the fresh DArea into the cached instance so existing holders of that Area see the new
     * data. Pairs that are not both Areas are left untouched.
     */
    protected void updateObject (Keyed cachedObject, Keyed newObject) {
        if ( (cachedObject instanceof Area) && (newObject instanceof Area)) {
            DArea area = ManagerSupport.getData((Area) newObject);
            ManagerSupport.setData((Area) cachedObject, area);
        }
    }

    /**
     * Any failure, including one raised by createObject, is logged with the key and rethrown as an
     * AlleviaException.
     */
    protected Keyed retrieveObjectFromDB (long key) throws com.allevia.compatibility.client.AlleviaException 
    	{
        Keyed keyed = null;
        try {
            DArea area = getServer().getProxyFactory().getObjectRetrieval2Proxy().getAreaByKey(key, null);
            keyed = createObject(area);
        }
        catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toAlleviaException(e);
        }
        return keyed;
    }

    /**
     * Same path as the key lookup, but the proxy resolves the area by name.
     */
    protected Keyed retrieveObjectFromDB (String key) throws com.allevia.compatibility.client.AlleviaException 
	{
	    Keyed keyed = null;
	    try {
	        DArea area = getServer().getProxyFactory().getObjectRetrieval2Proxy().getAreaByName(key, null);
	        keyed = createObject(area);
	    }
	    catch (Exception e) {
	        EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
	        throw toAlleviaException(e);
	    }
	    return keyed;
	}
	
    /**
     * A null or empty key list returns an empty Vector without any proxy call. Otherwise the keys
     * become one filter, so a single remote query serves the whole list.
     */
    protected Vector retrieveObjectsFromDB(List keys) throws com.allevia.compatibility.client.AlleviaException {
        if ((keys == null) || keys.isEmpty()) {
            return new Vector();
        }
        Filter filter = new AreaFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    /**
     * The proxy returns the persisted key. If it differs from the data's key, as with a
     * provisional key on a new area, the data adopts it.
     */
    protected long saveToDB (Keyed keyed, Calendar timestamp, String remarks, AccessPrivilege accessPrivilege) throws com.allevia.compatibility.client.AlleviaException 
    {
        long key = -1;
        try {
            DArea areaData = ManagerSupport.getData((Area) keyed);
            key = getServer().getProxyFactory().getObjectStorage2Proxy().saveArea(areaData, toTimestamp(timestamp), remarks, getCurrentTrxInfo(accessPrivilege));
            if (areaData.getKey() != key)
            	areaData.setKey(key);
            // Only when the stored data reports modification flag 0 is the area marked unchanged
            // and refreshed. Otherwise its changed state is kept.
            if (areaData.getModificationFlag() == 0) {
                ManagerSupport.markUnchanged(keyed);
                ((Area) keyed).refresh();  
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "saveToDB(" + keyed.getName() + ")");
            throw toAlleviaException(e, keyed);
        }
        return key;
    }
    
    protected void deleteFromDB (Keyed keyed, Calendar timestamp, String remarks, AccessPrivilege accessPrivilege) throws com.allevia.compatibility.client.AlleviaException {
        try { 
            getServer().getProxyFactory().getObjectStorage2Proxy().removeArea(keyed.getKey(), toTimestamp(timestamp), remarks, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + keyed.getKey() + ")");
            throw toAlleviaException(e, keyed);
        }
    }

    
    /**
     * A null filter skips the type check and is handed to FilterSupport.getData as it is. A filter
     * of another object type throws inside the try, so it surfaces as an AlleviaException.
     */
    protected Vector retrieveObjectsFromDB(Filter filter) throws com.allevia.compatibility.client.AlleviaException 
    {
        try {
            if ((filter != null) && (filter.getObjectType() != 171)) {
            	throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            DArea[] areas = getServer().getProxyFactory().getObjectRetrieval2Proxy().getAreas(FilterSupport.getData(filter), null);
            return createObjects(areas);
        }
        catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(e, filter);
        }
    }
    
	/**
     * Create a new area with the specified name.
     */
    public Area createArea (String name) {
        // The area exists only in the cache, under a provisional key, until saveToDB replaces that
        // key with the stored one.
        Area area = ManagerSupport.createArea(null, getServer());
        Keyed keyed = area;
        keyed.setName(name);
        ManagerSupport.getData(area).setKey(getNextNewKey());
        addObjectToCache(keyed);
        return area;
    }
    public Class getType() {
    	return Area.class;
    }
    
	public long getAuditRevisionCount ( long objectKey ) throws com.allevia.compatibility.client.AlleviaException {
		
		// Uses the same object type code as the filter check and xref.
		return getObjectRevisionCount ( objectKey, (short) 171 );
	}
	public java.util.List getAuditRevisions ( long objectKey, int numCount ) throws com.allevia.compatibility.client.AlleviaException{
		
		List list;
		try{
			DArea [] dataobj =
				getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getAreaRevisions(objectKey, (short) 1, numCount, null);

			list = createObjects(dataobj);
			// Only the first active entry is swapped for the current object. Later entries stay as
			// returned. Unlike the other methods, failures here are rethrown without being logged.
			for(int i=0; i < list.size(); i++){
			  if( ((Keyed)list.get(i)).isActive() ){
			  	//The most recent row is the active current data; this may not have the latest audit fields:
			  	list.set (i, getObject(objectKey) );
			    break;
			  }
			}
		}catch( Exception e ) {
			throw toAlleviaException(e);
		}
		return list;
	}

	/**
     * @return com.allevia.compatibility.client.XRefResults
     * @param keyed com.allevia.compatibility.client.Keyed
     */
    public com.allevia.compatibility.client.XRefResults xref(com.allevia.compatibility.client.Keyed keyed)
        throws com.allevia.compatibility.client.AlleviaException {
    	
    	// Looks up cross references by the object's key under the area type code.
    	return getCrossReferences(keyed.getKey(), (short) 171);
        
    }
}

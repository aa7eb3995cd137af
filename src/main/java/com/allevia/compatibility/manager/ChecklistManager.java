/*
 * Manages checklist definitions on top of ObjectManager caching, adding audit revisions, access
 * control and cross references. Reads go through the retrieval proxy. When access control is
 * enabled and a definition is checked out by the logged-in user, the checked-out copy replaces the
 * stored one before createObject wraps it. Saves, deletes, and check-in, check-out and undo calls
 * go to the storage and access control proxies, and the access control calls can refresh the given
 * object's data from the server's reply. Reads by a list of keys become a ChecklistFilter and use
 * the same filter-based path.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.ChecklistDefinition;
import com.allevia.compatibility.client.ChecklistFilter;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DChecklistDefinition;
import com.allevia.plantops.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * The checklist object manager.
 *
 */
public class ChecklistManager extends ObjectManager implements IAuditManager,
                                                               IAccessControlManager
{
    /** Constructs. */
    public ChecklistManager(ServerImpl server)
    {
        // Binds this manager to the checklist cache that the inherited lookup and caching methods
        // use.
        super(server, server.getSiteCache().getChecklistCache());
    }
    
    /**
     * Creates a checklist definition.
     *
     * @param name the checklist definition name.
     * @return the new checklist definition object.
     */
	public ChecklistDefinition create(String name) 
	{
		// The name and a key from getNextNewKey are set before the object is cached, so the new
		// definition can be found before it is saved.
		ChecklistDefinition checklist = ManagerSupport.createChecklistDefinition(null, getServer());
        checklist.setName(name);
        ManagerSupport.getData(checklist).setKey(getNextNewKey());
        addObjectToCache(checklist);
        return (checklist);
    }
	
	// Documentation is in parent.
	protected Keyed createObject(Object data)
	{
		Keyed keyed = null;
		if (data instanceof DChecklistDefinition)
		    keyed = ManagerSupport.createChecklistDefinition((DChecklistDefinition)data, getServer());
		else if (data != null)
		    throw new IllegalArgumentException(data.getClass().getName());
		return (keyed);
	}
    
    private boolean isCheckedOut(IAccessControlled 
			control)
	{
		// True only when access control is on, the data is present and its checkout user key
		// equals the logged-in user. A null control short-circuits before getAccessControlInfo is
		// called.
		boolean result =  (getServer().isAccessControlEnabled() && 
					control != null &&
					control.getAccessControlInfo().getCheckoutUserKey() ==
					getServer().loggedInUser);
		
		return result;
	}
	
	private DChecklistDefinition _retrieveCheckoutObject(DChecklistDefinition 
				data) throws Exception
	{
		DChecklistDefinition result = null;
		result = getServer().getProxyFactory().getObjectRetrievalProxy()
				.getCheckoutChecklistDefinitionByKey(data.getKey(), null);
		// If the server has no checked-out copy, the stored data is used unchanged.
		if (result == null) result = data;
		return result;
	}
    
    // Documentation is in parent.
    protected void deleteFromDB(Keyed keyed, Calendar date, String cmt, AccessPrivilege priv)
            throws AlleviaException
    {
        try
        {
		    // The removal is stamped with the given date, comment and transaction info from the
		    // privilege; a failure is logged with the key and wrapped with the object.
		    long key = keyed.getKey();
		    getServer().getProxyFactory().getObjectStorageProxy()
		            .removeChecklistDefinition(key, toTimestamp(date), cmt, getCurrentTrxInfo(priv));
		}
		catch (Exception e)
		{
		    EventLog.logException(e, this, "deleteFromDB(" + keyed.getKey() + ")");
		    throw toAlleviaException(e, keyed);
		}

    }
        
    public Class getType() { return ChecklistDefinition.class; }

    // Protected methods.
    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException
    {
        try
		{
			Keyed object = null;
			DChecklistDefinition data = getServer().getProxyFactory().getObjectRetrievalProxy()
					.getChecklistDefinitionByKey(key, null);
			// Null data fails isCheckedOut and goes straight to createObject, which returns null.
			if (isCheckedOut(data))
				data = _retrieveCheckoutObject(data);
			object = createObject(data);
			return object;
		}
		catch (Exception e)
		{
		    EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
		    throw toAlleviaException(e);
		}
    }
    
    // Documentation is in parent.
    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException
    {
		try
		{
			Keyed object = null;
			DChecklistDefinition data = getServer().getProxyFactory().getObjectRetrievalProxy()
					.getChecklistDefinitionByName(name, null);
			// Lookups by name follow the same rule: the logged-in user's checked-out copy replaces
			// the stored one.
			if (isCheckedOut(data))
				data = _retrieveCheckoutObject(data);
			object = createObject(data);
			return object;
		}	
		catch (Exception e){
		    EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
		    throw toAlleviaException(e);
		}
    
    }
    
    // Documentation is in parent.
    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException
    {
		try
		{
			Vector objects = null;
			// A null filter skips this check. 6 is the same code this manager uses as the
			// checklist object type for revisions and cross references.
			if ((filter != null) && (filter.getObjectType() != 6))
				throw new IllegalArgumentException("Invalid type: " +
	            filter.getObjectType());
            
			DChecklistDefinition[] array = getServer().getProxyFactory().getObjectRetrievalProxy()
					.getChecklistDefinitions(FilterSupport.getData(filter), null);
            
            // Check for checkout records.
            for (int i = 0; i < array.length; i++) {
            	if (isCheckedOut(array[i]))
            		array[i] = _retrieveCheckoutObject(array[i]);
            }
            objects = createObjects(array);
			return objects;
		}
		catch (Exception e){
		    EventLog.logException(e, this, "retrieveObjectFromDB(...)");
		    throw toAlleviaException(e, filter);
		}
    }
    
    // Documentation is in parent.
    protected Vector retrieveObjectsFromDB(List keys) throws AlleviaException
    {
        // A null or empty key list returns an empty Vector without calling the server.
        if ((keys == null) || keys.isEmpty()) return (new Vector());
        else
        {
            Filter filter = new ChecklistFilter(getServer());
            // search by key, "in" the given list
            filter.addSearchBy((short) 2, (short) 2, keys);
            return (retrieveObjectsFromDB(filter));
        }
    }
    
    // Documentation is in parent.
    public long saveToDB(Keyed keyed, Calendar date, String cmt, AccessPrivilege priv)    
        throws AlleviaException
    {
    
		long key = -1;
        try
        {
            DChecklistDefinition data = ManagerSupport.getData((ChecklistDefinition)keyed);
    		// Here the storage call returns the key directly; it is written onto the data only
    		// when it differs, and is returned either way.
    		key = getServer().getProxyFactory().getObjectStorageProxy()
    				.saveChecklistDefinition(data, toTimestamp(date), cmt, getCurrentTrxInfo(priv));
            if (data.getKey() != key) data.setKey(key);
    	    return key;
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "saveToDB(" + keyed.getName() + ")");
            throw toAlleviaException(e, keyed);
        }
    
    }
    
    // Documentation is in parent.
    protected void updateObject(Keyed cached, Keyed source)
    {
        if ((cached instanceof ChecklistDefinition) && (source instanceof ChecklistDefinition))
	    {
	        DChecklistDefinition data = ManagerSupport.getData((ChecklistDefinition)source);
	        ManagerSupport.setData((ChecklistDefinition)cached, data);
	    }
    }
    
    // IAuditManager methods.
    
    // Documentation is in parent.
    public long getAuditRevisionCount(long key)
        throws AlleviaException
    {
        // 6 is the checklist object type
        return getObjectRevisionCount(key, (short) 6);
    }
    
    // Documentation is in parent.
    public List getAuditRevisions(long key, int revisionNbr)
    	throws AlleviaException
    {
    	try {
    		
    		// Retrieve a checklist revision from server
    		List result = createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
    				.getChecklistDefinitionRevisions(key, (short) 1, revisionNbr, null));
    		Keyed crrdLatest = null;
    		Keyed crrdArchived = null;
    		
    		// Only the first active revision is replaced by the cached object from getObject(key);
    		// later entries are left as archived copies without being checked.
    		for (int i = 0; i < result.size(); i++) {
    			
    			crrdArchived = (Keyed) result.get(i);
    			
    			// if the checklist retrieved is same the latest one,
    			// get it from cache since it is most up to date.
    			if ( crrdArchived.isActive() ) {
    				
    				crrdLatest = getObject(key);
    				result.set(i, crrdLatest);
    				break;
    			}	
    		}
    		
    		return result;
    	
    	} catch (Exception e) { throw toAlleviaException(e); }
    }
    
    // IAccessControlManager methods.
    
    // Documentation is in parent.
    public void changeAccessLevel(Keyed keyed, short level, AccessPrivilege priv) 
        throws AlleviaException 
    {
        try 
        {
            // The level change passes a null Calendar through toTimestamp and leaves the object's
            // cached data as it is.
            getServer().getProxyFactory().getAccessControlProxy()
                    .changeAccessLevelChecklist(keyed.getKey(), toTimestamp((Calendar)null), level, getCurrentTrxInfo(priv));
        }
        catch (Exception e) { throw toAlleviaException(e); }
    }
    
    // Documentation is in parent.
    public void checkIn(Keyed keyed, boolean updateCache, AccessPrivilege priv) throws AlleviaException
    {
        try 
        {
            DChecklistDefinition data = getServer().getProxyFactory().getAccessControlProxy()
                    .checkinChecklist(keyed.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(priv));
            // With updateCache false, the data the server returns is discarded and the object
            // keeps its current data.
            if (updateCache)
            {
              ManagerSupport.setData((ChecklistDefinition)keyed, data);
            }
        }
        catch (Exception e) { throw toAlleviaException(e); }
    }
    
    // Documentation is in parent.
    public void checkOut(Keyed keyed, boolean updateCache, AccessPrivilege priv) throws AlleviaException
    {
        try 
        {
            DChecklistDefinition data = getServer().getProxyFactory().getAccessControlProxy()
                    .checkoutChecklist(keyed.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(priv));
            // As with checkIn, the server's reply replaces the object's data only when updateCache
            // is true.
            if (updateCache)
            {
            	ManagerSupport.setData((ChecklistDefinition)keyed, data);
            }
        }
        catch (Exception e) { throw toAlleviaException(e); }
    }
    
    // Documentation is in parent.
    public void undoCheckOut(Keyed keyed, AccessPrivilege priv) throws AlleviaException
    {
        try 
        {
            DChecklistDefinition data = getServer().getProxyFactory().getAccessControlProxy()
                    .undoCheckoutChecklist(keyed.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(priv));
			// A successful undo always replaces the object's data with the server's reply; there
			// is no flag to skip it.
			ManagerSupport.setData((ChecklistDefinition)keyed, data);
        }
        catch (Exception e) { throw toAlleviaException(e); }
    }
    
    // XRef methods.
    
    // Documentation is in parent.
    public XRefResults xref(Keyed obj)
    	throws AlleviaException
    {
        // Uses object type 6, the same code as getAuditRevisionCount.
        return getCrossReferences(obj.getKey(), (short) 6);
    }
	
}

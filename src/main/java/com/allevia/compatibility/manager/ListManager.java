package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.client.DsListFilter;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DList;
import com.allevia.plantops.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Manager for list objects. This class uses the list cache of the
 * site cache.
 */
public class ListManager extends ObjectManager implements IAuditManager, IAccessControlManager {

	/**
	 * Manager constructor.
	 * @param pServer The top level server object.
	 */	
    public ListManager(ServerImpl pServer){
         // Uses the list cache of the site cache, which is shared by all ListManager instances.
         super(pServer, pServer.getSiteCache().getListCache());
    }
    /**
	 * Implemented ObjectProvider interface of abstract super class.
     * @param props The data object of the new list object.
     * @return The new List object (type DsList).
     */
    protected Keyed createObject(Object props){
        // Unlike LabelHistoryManager, the created object is not added to the cache here.
        if (props instanceof DList)
            return ManagerSupport.createDsList((DList)props, getServer());
        else if (props!=null)
            throw new IllegalArgumentException(props.getClass().getName());
        else
            return null;
    }
    
    /**
     * Creates a new list.
     * @param pName The name of the new list.
     * @return The newly created list which is not yet saved in the database.
     */
    public DsList createList(String pName) {
    	// The new list starts from null data; it gets a temporary key and is cached so it can be
    	// looked up before its first save.
    	DsList list = ManagerSupport.createDsList(null, getServer());
        list.setName(pName);
        long tempkey = getNextNewKey(); 
        ManagerSupport.getData(list).setKey(tempkey);
        addObjectToCache(list);
        return list;
    }

    /**
     * Check if the given object is checked out fot the current user.
     * @param pList	List object to test.
     * @return True if the objects is checked out for the current user.
     */
	private boolean isCheckedOut(IAccessControlled pList) {
		// Counts as checked out only when access control is on, the list is non-null, and the
		// checkout user is the logged-in user.
		return getServer().isAccessControlEnabled() &&
			(pList != null) && 
			(pList.getAccessControlInfo().getCheckoutUserKey() == 
		    	getServer().loggedInUser);
	}
	/** 
	 * Retrieve the checkout version of an object.
	 * @param pList	Object to refetch. 
	 * @return The data object of the check out version of the list.
	 */
	private DList _retrieveCheckoutObject(DList pList) throws Exception {
		DList _result = getServer().getProxyFactory().getObjectRetrievalProxy().
			getCheckoutListByKey(pList.getKey(), null);
		// Falls back to the normal version if the server has no checkout copy.
		return _result != null ? _result : pList;
	}
	
    /**
	 *  Implemented ObjectProvider interface of abstract super class.
     * @param pObject The list object to remove from the database.
     * @param pTimeStamp The modificication time stamp of this object.
     * @param pReason The audit log message for the removal operation.
	 * @param pAccessPrivilege Access level (i.e. workgroup) group
	 * related to this object or null if is is not relevant or node
	 * level access.
     */
    protected void deleteFromDB(Keyed pObject,Calendar pTimeStamp,String pReason, AccessPrivilege pAccessPrivilege)
    throws AlleviaException{
        try {
            getServer().getProxyFactory().getObjectStorageProxy().removeList(pObject.getKey(),toTimestamp(pTimeStamp),
            	pReason, this.getCurrentTrxInfo(pAccessPrivilege));
        } catch (Exception e) {
            EventLog.logException(e,this,"deleteFromDB(" + pObject.getKey() + ")" );
			throw toAlleviaException(e,pObject);
        }
    }
    
    /**
	 *  Implemented ObjectProvider interface of abstract super class.
     * @param key The key of the requested  object.
     * @return The requested object or null.
	 * @throws AlleviaException
     */
    protected Keyed retrieveObjectFromDB(long key) 
		throws AlleviaException {
         try{
			DList result = getServer().getProxyFactory().getObjectRetrievalProxy().getListByKey(key, null);
			// The user who holds the checkout sees their own working copy instead of the stored
			// version.
			if (this.isCheckedOut(result))
				result = this._retrieveCheckoutObject(result);
			return createObject(result);
		 } catch (Exception e) {
			 EventLog.logException(e,this,"retrieveObjectFromDB(" + key + ")" );
			 throw toAlleviaException(e);
		 }
    }
    
    /**
	 *  Implemented ObjectProvider interface of abstract super class.
     * @param pName The name of the requested  object.
     * @return The requested object or null.
	 * @throws AlleviaException
     */
    protected Keyed retrieveObjectFromDB(String pName) 
		throws AlleviaException {
        try{
			DList result = getServer().getProxyFactory().getObjectRetrievalProxy().getListByName(pName, null);
			if (this.isCheckedOut(result))
				result = this._retrieveCheckoutObject(result);
			return createObject(result);
		} catch (Exception e) {
			EventLog.logException(e,this,"retrieveObjectFromDB(" + pName + ")" );
			throw toAlleviaException(e);
		}
    }
    
    /**
     * Implementation interface of abstract super class.
     * @param pFilter The parameter to select the requested data objects.
     * @return A Vector with the selected data objects.
     */
	protected Vector retrieveObjectsFromDB(Filter pFilter) throws AlleviaException {
		try{
			if(pFilter == null || pFilter.getObjectType() == 17) {
				DList[] allResults = getServer().getProxyFactory().getObjectRetrievalProxy().getLists(FilterSupport.getData(pFilter), null);
				// Loop through the results and override checked out objects with the correct version...
				for (int index = 0; index < allResults.length; index++) {
					// Each checked-out entry is swapped for its checkout copy, which costs one
					// extra server call per entry.
					if (this.isCheckedOut(allResults[index]))
						allResults[index] = this._retrieveCheckoutObject(allResults[index]);
				}
				return createObjects(allResults);
			} else
				throw new IllegalArgumentException("Invalid type: " + pFilter.getObjectType());
		} catch (Exception e) {
			EventLog.logException(e,this,"retrieveObjectsFromDB(...)" );
			throw toAlleviaException(e,pFilter);
		}	
	}
    
    /**
     * Implementation interface of abstract super class.
     * @param pKeys The keys of the list objects to select.
     * @return A Vector with the selected data objects.
     */
    protected Vector retrieveObjectsFromDB(List pKeys) throws AlleviaException{
        // A null or empty key list returns an empty Vector and never calls the server.
        if (pKeys!=null && !pKeys.isEmpty()){
			final Filter filter=new DsListFilter(getServer());
			// Search code 2 with operator 2 is the key-list search for lists.
			filter.addSearchBy((short) 2, (short) 2, pKeys);
            return retrieveObjectsFromDB(filter);
        } else
            return new Vector();
    }
        
    /**
	 *  Implemented ObjectProvider interface of abstract super class.
     * @param pObject The list object to save.
     * @param pTimeStamp The modification time stamp of this object.
     * @param pReason The audit log message for this operation.
	 * @param pAccessPrivilege Access level (i.e. workgroup) group
	 * related to this object or null if is is not relevant or node
	 * level access.
     * @return The key of the saved list.
     */
    protected long saveToDB(Keyed pObject, Calendar pTimeStamp, String pReason, AccessPrivilege pAccessPrivilege) 
    throws AlleviaException {
		if(pObject instanceof DsList) {
			// The value -1 is never returned: a failed save throws before line 430.
			long retValue = -1;
			try {
				DList listdata = ManagerSupport.getData((DsList)pObject);
				// For a new list the server assigns a real key, which replaces the temporary key
				// from createList.
				retValue = getServer().getProxyFactory().getObjectStorageProxy().saveList(listdata, toTimestamp(pTimeStamp) , pReason,
					this.getCurrentTrxInfo(pAccessPrivilege));
				// Update the key in the data object, if this is a new object.
				if (listdata.getKey() != retValue)
					listdata.setKey(retValue);
			} catch (Exception e) {
				EventLog.logException(e,this,"saveToDB(" + pObject.getName() + ")" );
				throw toAlleviaException(e,pObject);
			}	
			return retValue;
		} else {
			// Throws a plain RuntimeException, not a AlleviaException, for an object of the
			// wrong type.
			throw new RuntimeException("Invalid type in saveToDB");
		}
    }
	
    /**
     * Update the values of the client side object with the values of the cache object.
     * @param pTargetObject The client side object.
     * @param pChangedObject The cache object.
     */
    protected void updateObject(Keyed pTargetObject,Keyed pChangedObject){
		// A type mismatch is ignored silently here, whereas LabelHistoryManager logs it.
		if ((pTargetObject instanceof DsList) && (pChangedObject instanceof DsList)) {
			// make the update
            DList listdata=ManagerSupport.getData((DsList)pChangedObject);
			ManagerSupport.setData((DsList)pTargetObject,listdata);
        } // silent ignore
    }
	
    /**
     * @return The class of the managed objects.
     */
    public Class getType() {
	    return DsList.class;
    }


	/**
	 * Returns the count of audit revisions.
	 * @param pKey The database key.
	 * @return The count of revision in the audit history.
	 * @throws AlleviaException
	 */
	public long getAuditRevisionCount(long pKey) throws AlleviaException {
		// Object type 17 is the same code that retrieveObjectsFromDB accepts for lists.
		return this.getObjectRevisionCount(pKey,(short) 17);
	}


	/**
	 * Returns the audit revisions of this object.
	 * @param pKey The database key.
	 * @param pRange The number of revision to retrieve.
	 * @return A list with list object history items.
	 * @throws AlleviaException
	 */
	public List getAuditRevisions(long pKey, int pRange) throws AlleviaException {
		try {
			// Fetches up to pRange revisions, starting from index 1.
			final DList[] dh = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getListRevisions(pKey, (short) 1, pRange, null);
			final List result = createObjects(dh);
			for (int i=0;i<result.size();i++) {
				// The active revision is swapped for the current object from getObject; only the
				// first active entry is replaced.
				if (((Keyed)result.get(i)).isActive()) {
					// the history contains the current object!
					// well then actualize it!
					result.set(i, getObject(pKey));
					return result;
				}
			}
			return result;
		} catch (Exception e) {
			throw toAlleviaException(e);
		}
	}
	
	/**
     * <p>
     * Change the access level of a list.
     * </p>
	 * @param pKeyed The List object.
	 * @param pLevel The security level.
	 * @throws AlleviaException
	 */
	public void changeAccessLevel(Keyed pKeyed, short pLevel, AccessPrivilege pAccessPrivilege) throws AlleviaException {
		try {
			// A null Calendar is passed as the timestamp, so no modification timestamp is
			// supplied.
			getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelList(pKeyed.getKey(), toTimestamp((Calendar)null), pLevel, this.getCurrentTrxInfo(pAccessPrivilege));
		} catch (Exception e) {
			throw toAlleviaException(e);
		}
	}


	/**
     * <p>
     * The given list will be checked in.
     * </p>
	 * @param pKeyed The List object.
	 * @param pFlush Should the local cache be updated (true).
	 * @throws AlleviaException
	 */
	public void checkIn(Keyed pKeyed, boolean pFlush, AccessPrivilege pAccessPrivilege) throws AlleviaException {
		try {
			// The cache entry is updated only when pFlush is true; otherwise the caller's object
			// keeps its old checkout data.
			DList result = getServer().getProxyFactory().getAccessControlProxy().
				checkinList(pKeyed.getKey(), toTimestamp((Calendar)null), this.getCurrentTrxInfo(pAccessPrivilege));
			// Update the value in the cache...
			if (pFlush)
				ManagerSupport.setData((DsList)pKeyed, result);
		} catch (Exception e) {
			throw toAlleviaException(e);
		}
	}


	/**
     * <p>
     * The given list will be checkout for the logged in user.
     * </p>
	 * @param pKeyed The List object.
	 * @param pFlush Should the local cache be updated (true).
	 * @throws AlleviaException
	 */
	public void checkOut(Keyed pKeyed, boolean pFlush, AccessPrivilege pAccessPrivilege) throws AlleviaException {
		try {
			DList result = getServer().getProxyFactory().getAccessControlProxy().
				checkoutList(pKeyed.getKey(), toTimestamp((Calendar)null), this.getCurrentTrxInfo(pAccessPrivilege));
			// Update the value in the cache...
			if (pFlush)
				ManagerSupport.setData((DsList)pKeyed, result);
		} catch (Exception e) {
			throw toAlleviaException(e);
		}
	}


	/**
     * <p>
     * The checkout of the given list will be Undone.
     * </p>
	 * @param pKeyed The List object.
	 * @throws AlleviaException
	 */
	public void undoCheckOut(Keyed pKeyed, AccessPrivilege pAccessPrivilege) throws AlleviaException {
		try {
			// Unlike checkIn and checkOut, the object is always refreshed here, because the
			// checkout copy is dropped.
			DList result = getServer().getProxyFactory().getAccessControlProxy().
				undoCheckoutList(pKeyed.getKey(), toTimestamp((Calendar)null), this.getCurrentTrxInfo(pAccessPrivilege));
			// Update the value in the cache...
			ManagerSupport.setData((DsList)pKeyed, result);
		} catch (Exception e) {
			throw toAlleviaException(e);
		}
	}


	
	
	/**
     * <p>
     * Gets the cross reference for the list object.
     * </p>
	 * @param pKeyed The keyed object to test.
	 * @return A XRefResults object, containing the list cross references.
	 * @throws AlleviaException
	 */
	public XRefResults xref(Keyed pKeyed) throws AlleviaException {
		// Uses type code 17, the same code as the list audit calls.
		return this.getCrossReferences(pKeyed.getKey(), (short) 17);
	}
	
	
}

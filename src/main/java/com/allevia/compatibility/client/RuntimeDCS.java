package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.dataobjects.DDCSDefinition;
import com.allevia.plantops.common.dataobjects.DDCSInstance;
import com.allevia.plantops.common.dataobjects.DKeyed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Runtime data collection set objects are used primarily internally within the Process Execution Module. 
 */
public class RuntimeDCS extends DataCollectionSet implements IBoundObject {

	/** Stand-alone type. */
	protected static final String STANDALONE_TYPE = "StandAlone";

	/** Vector of DCInstance objects. */
	private Vector m_instances;

	/** Owner object. */
	private Keyed m_owner;

	/** Auto-refresh after identify flag. */
	private boolean autoRefresh = true;
	
	/**
	 * List of new DCInstances which have not saved their owner yet. 
	 * The owners will insert the RuntimeDCS objects along themselves
	 * when they will save.
	 */
	private transient Vector m_dcInstancesWithUnsavedOwner = null;    

    /**
     * Creates an instance of the object.
     * @param oldDCS The old dcs object.
     */
    protected RuntimeDCS(DataCollectionSet oldDCS, Keyed owner) {
        // Wraps the definition of an existing set; a null owner makes this a stand-alone set.
        super((DDCSDefinition) oldDCS.getInnerData(), oldDCS.getServerImpl());
        if(owner != null) {
            // A historical owner marks this set's data as object source 3.
            if(owner.isHistorical()) {
                ((DKeyed) getInnerData()).setObjectSource((short) 3);
            }
            m_owner = owner;
        }
    }
    
    /**
     * Add all the instances passed into the manager's cache vector.
     * @param instances
     * @return void
     */
    protected void addInstances(Vector instances) {
    	// Merges server results into the cache: known keys get fresh data in place, unknown ones
    	// are appended, so cached references stay valid.
    	if (m_instances == null) {
    		m_instances = new Vector();
    	}
    	DCInstance oldDCInstance;
    	for (Iterator it = instances.iterator(); it.hasNext();) {
    		DCInstance newDCInstance = (DCInstance) it.next();
            oldDCInstance = findInstanceByKey(newDCInstance.getDCInstanceKey());
            if(oldDCInstance != null) {
            	oldDCInstance.setInnerData((DDCSInstance) newDCInstance.getInnerData());
            }
            else {
            	m_instances.add(newDCInstance);
            }
    	}
    }
    
    /** Clear the cache vector.
     * @return void.
     */
    public void clearCache() {
    	if (m_instances != null) {
    		m_instances.clear();
    	}
    }
    
    /** 
     * Remove all the NEW, CHANGED or DELETED objects from the cache vector.
     * @return void.
     */
    public void clearInstancesToSave() {
    	try {
	    	DCInstance dcInstance;
			// Walks backwards so removing an element does not shift the ones still to visit; a
			// null cache is ignored by the catch.
			for (int i = m_instances.size() - 1; i >= 0; i--) {
	    		dcInstance = (DCInstance) m_instances.elementAt(i);
	    		if (dcInstance.isNew() || dcInstance.isChanged() || dcInstance.isDeleted()) {
	    			m_instances.removeElementAt(i);
	    		}
	    	}
    	} catch (Exception e) {
    		// Do nothing.
    	}
    }
    
    /**
     * Create a new DCInstance for the object assigned to the DCS.
     * @return The DCInstance.
     * @throws IllegalArgumentException 
     */
    public DCInstance createDCInstance() throws IllegalArgumentException {
    	if (m_instances == null) {
    		m_instances = new Vector();
    	}
        // Every created instance is cached here and goes out on the next save.
        DCInstance dcInstance = getServerImpl().getDcsManager().createDCInstance((DDCSDefinition) this.getInnerData());
        if(m_owner != null) {
            m_owner.setupDCInstance(dcInstance);
        }
        else {
            // Stand-alone instances use key -1 and type StandAlone, which getFilteredDCInstances
            // also queries for.
            dcInstance.setObjectKey(-1L);
            dcInstance.setObjectName("NOTSET");
            dcInstance.setObjectType(STANDALONE_TYPE);
        }
        m_instances.addElement(dcInstance);
        return dcInstance;
    }

    /** Create a new DCInstance for a newly created owner object.
     * @param dataObj The newly created data object owner.
     * @return The DCInstance.
     * @throws IllegalArgumentException 
     */
    public DCInstance createDCInstanceForOwner(Keyed dataObj) throws IllegalArgumentException {
        // Only stand-alone sets may create instances for another owner.
        if (m_owner != null) {
            throw new IllegalArgumentException("DCS must be stand-alone and its owner must be null.");
        }
        if (dataObj == null) {
            throw new IllegalArgumentException("Owner object is null.");
        }
        DCInstance dcInstance = getServerImpl().getDcsManager().createDCInstance((DDCSDefinition) this.getInnerData());

        // An unsaved owner has no key yet, so setup is postponed until save_.
        if (dataObj.isNew()) {
            // Specify that the DCI has a new owner.
        	// When the owner will insert itself,
        	// it will insert the DCInstance as well.
            dcInstance._setUnsavedOwner(dataObj);
            if (m_dcInstancesWithUnsavedOwner == null) {
                m_dcInstancesWithUnsavedOwner = new Vector();
            }
            m_dcInstancesWithUnsavedOwner.addElement(dcInstance);
        }
        else {
            // Specify the type of owner as well as its name and key.
            dataObj.setupDCInstance(dcInstance);
        }
        if (m_instances == null) {
        	m_instances = new Vector();
        }        
        m_instances.addElement(dcInstance);
        return dcInstance;
    }

    /**
     * Find a DCInstance with the key passed into the method if this exist in the 
     * Manager cache.
     * @param key The key.
     * @return The dcInstance.
     */
    public DCInstance findInstanceByKey(long key) {
    	// -1 is the stand-alone placeholder key and never matches a cached instance.
    	if ((key == -1L) || (m_instances == null)) {
    		return null;
    	}
		Iterator it = m_instances.iterator();
		DCInstance dcInstance = null;
		while (it.hasNext()) {
	    	dcInstance = (DCInstance) it.next();
	    	if (dcInstance.getKey() == key) {
	    		return dcInstance;
	    	}
		}
		return null;
    }
       
    /**
     * Gets all DCInstances associated with the object assigned to the DCS.
     * @return Vector 
     */
    public Vector getAllInstances() {
    	// Loads from the server, merges into the cache and returns the cache, which also holds
    	// unsaved instances.
    	Vector v = getFilteredDCInstances(getInstanceFilter());
    	addInstances(v);
    	return m_instances;
    }

    /**
     * Returns all the work instructions related to the object currently referenced 
     * by the data collection set. If the data collection set is historical,
     * only the data collection set work instructions will be returned.
     * else
     * All the work instructions from the data collection set and its 
     * items will be returned. 
     * @return A vector of all work instructions belonging to the object 
     * referenced by the data collection set.
     */
    public Vector getAllWorkInstructions() {

        //Get all the work instructions of the DCS
        Vector result = getWorkInstructions();
        // For historical sets only the set's own work instructions are returned; otherwise item
        // instructions are appended without duplicates.
        if( ! isHistorical() ) {
            //Merge the set' work instructions with the
            // dcs item ones.
            for (Iterator it = getDataCollectionItems().iterator(); it.hasNext();) {
                DataCollectionItem dcItem = (DataCollectionItem) it.next();
                for(Iterator it2 = dcItem.getWorkInstructions().iterator(); it2.hasNext();) {
                    Object wi = it2.next();
                    if(!result.contains(wi)) {
                        result.add(wi);
                    }
                }
             }
         }
        return result;
    }

    /**
    * Gets the finished instances associated with the implicit data collection set. 
    * @return Vector of DCInstance objects.
    */
    public Vector getFinishedInstances(){
    	return getFilteredDCInstances(getInstanceFilter().forFinishedEqualTo(1));
    }
    
    /**
     * Gets a list of DCInstances based on a specified DCInstanceFilter.
     * @param filter The filter specifying constraints for the DCInstances that are to be returned.
     * @return Vector
     */
    public Vector getFilteredDCInstances(DCInstanceFilter filter) {
        // Stand-alone sets are always narrowed to key -1 and type StandAlone, overriding any owner
        // criteria on the filter.
        if (m_owner == null) {
            filter.forObjectKeyEqualTo(-1L);
            filter.forObjectTypeEqualTo(STANDALONE_TYPE);
        }
        else {
            List searchValues = filter.getSearchBy((short) 10);
            // Owner criteria are added only when search slot 10 exists but is empty; a null list
            // adds nothing.
            if(searchValues != null && searchValues.size() == 0) {
                filter.forObjectKeyEqualTo(m_owner.getKey());
                // Units are matched by serial number instead of name.
                if (m_owner instanceof Unit) {
                    filter.forObjectNameEqualTo(((Unit)m_owner).getSerialNumber());
                }
                else {
                    filter.forObjectNameEqualTo(m_owner.getName());
                }
                filter.forObjectTypeEqualTo(com.allevia.core.utility.Utility.stripClassName(m_owner.getClass().getName()));
            }
        }
        Vector v = null;
        try {
        	v = getServerImpl().getDcsManager().getDCInstances(filter);
            Vector result = new Vector(v);
        	addInstances(result);
        	return result;
        }
        catch (Exception e) {
            return new Vector();            	
        }
    }
    
    /**
     * Gets a data collection instance filter.
     * @return DCInstanceFilter instance.
     */
    protected DCInstanceFilter getInstanceFilter() {
    	DCInstanceFilter f = new DCInstanceFilter(getName(), getServer());
        // Historical sets search history for this site only.
        if (isHistorical()) {
            f.setHistorical(true);
            f.forSiteNumberEqualTo(getSiteNumber());
        }
    	DCInstanceFilter filter =f.forObjectTypeEqualTo(getType());
    	if (m_owner != null) {
	    	filter = filter.forObjectKeyEqualTo(m_owner.getKey());
	    }
    	   
        return filter;    	
    }
    
    /**
     * Gets the instances by date.
     * @param from The from date.
     * @param to The to date.
     * @return Vector of DCInstance objects.
     */
    public Vector getInstancesByDate(Time from, Time to) {
    	return getFilteredDCInstances(getInstanceFilter().forLastSaveTimeGreaterThanOrEqualTo(from).forLastSaveTimeLessThan(to));
    }

    /** Return the vector of the newly created, updated or deleted DCInstances.
     * @return Vector of the newly created, updated or deleted DCInstances.
     */
    protected Vector getInstancesToSave() {
        Vector instances = new Vector();
    	if (m_instances == null || m_instances.size() == 0) {
    		return instances;
    	}
        // The current user's crew id is stamped on each pending instance before saving.
        User user = getServerImpl().getUserManager().getCurrentUser();
    	DCInstance dcInstance;
		Iterator it = m_instances.iterator();
		while (it.hasNext()) {
    		dcInstance = (DCInstance) it.next();
    		if (dcInstance.isNew() || dcInstance.isChanged() || dcInstance.isDeleted()) {
                if (user != null) {
                    dcInstance.setUserName(user.getCrewId());
                }
    			instances.addElement(dcInstance);
    		}
    	}
    	return instances;
    }
    
    /**
     * Gets the most recent instance associated with the implicit DCS and its object.
     * @return DCInstance.
     */
    public DCInstance getLastInstance() {
        DCInstance dci = null;
    	DCInstanceFilter filter = getInstanceFilter().orderByCreatedTime(false);
    	// Newest first with one row, so the result is the latest instance or null.
    	filter.setMaxRows(1);
    	Vector v = getFilteredDCInstances(filter);
        Iterator it = v.iterator();
        if (it.hasNext()) {
            dci = (DCInstance) it.next();
        }
        return dci;
    }
 
    /**
     * Gets the first n-th DCInstance from the server.
     * @param instanceCount The number of instances.
     * @param filter The instance filter.
     * @return Vector of DCInstance objects.
     */
    public Vector getTopFilteredDCInstances(int instanceCount, DCInstanceFilter filter) {
    	filter.setMaxRows(instanceCount);
    	return getFilteredDCInstances(filter.orderByCreatedTime(false));    	
    }

    /**
     * Returns the internal type of the owner or stand-alone if there is no owner.
     * @return Value.
     */
    protected String getType() {
    	String type;
        if (this.m_owner != null) {
        	type = com.allevia.core.utility.Utility.stripClassName(m_owner.getClass().getName());
		}
		else {
			type = STANDALONE_TYPE;
		}
    	return type;
    }    

    /** Save the newly created, updated or deleted DCInstances.
     * @return The server response.
     */
    public Response save() {
    	return save(null, null, (String) null);
    }

    /**
     * Save the collection set instances with given doneDate, comment and reference.
     * @param doneDate Value for the login/logout date of the save.
     * @param comment Value for the login or logout operations.
     * @param reference Value for the login or logout operations.
     * @return Value.
     */
    public Response save(Time doneDate, String comment, String reference) {
    	return save(doneDate, comment, reference, null);
    }
    
	/**
	 * Saves the DCS instances with given doneDate, comment and reference and AccessPrivilege 
	 * @return Value.
	 */
	public Response save(Time doneDate, String comment, String reference, AccessPrivilege requestedPrivilege) {
		Response response = new Response();
		try {
			save_(doneDate, comment, reference, requestedPrivilege);
		} catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

    private void save_(Time doneDate, String comment, String reference, AccessPrivilege requestedPrivilege)  throws AlleviaException {
        // Checked first so historical sets never reach the server save.
        disallowTransactionIfHistorical();
    	User currentUser = getServerImpl().getUserManager().getCurrentUser();
    	DCInstance dcInstance;
        Vector dcInstancesToSave = getInstancesToSave();
        if (dcInstancesToSave.size() > 0) {
            // If there are DCInstances with unsaved owners,
            // insert them with their owners.
            if (m_dcInstancesWithUnsavedOwner != null && m_dcInstancesWithUnsavedOwner.size() > 0) {
                // Each deferred owner must be saved by now; an owner still new aborts the whole
                // save with error 0294 before anything is written.
                for (int i = m_dcInstancesWithUnsavedOwner.size() - 1; i >= 0; i--) {
                    dcInstance = (DCInstance) m_dcInstancesWithUnsavedOwner.elementAt(i);
                    Keyed owner = dcInstance._getUnsavedOwner();
                    if (owner == null || owner.isNew()) {
                    	throw ErrorHandling.createAlleviaException(this, "0294", null);
                    }
                    owner.setupDCInstance(dcInstance);
                    m_dcInstancesWithUnsavedOwner.removeElementAt(i);
                }
                m_dcInstancesWithUnsavedOwner = null;
            }
            getServerImpl().getDcsManager().saveDCInstances(doneDate, currentUser, dcInstancesToSave, comment, reference, requestedPrivilege);

            // Refresh the newly created, updated or deleted DCInstances.
            if (autoRefresh) {
                // Deleted instances are skipped; the rest are reloaded by key so the cache holds
                // server values.
                DCInstanceFilter filter = new DCInstanceFilter(getName(), getServer());
                Vector keys = new Vector();
                String keyId = null;
                for(int i = 0 ; i < dcInstancesToSave.size(); i++) {
                	dcInstance = (DCInstance)dcInstancesToSave.get(i);
                	if (dcInstance.isDeleted()) {
                		continue;
                	}
                    keyId = String.valueOf(dcInstance.getKey());
                    keys.add(keyId);
                }
                if (keys.size() > 0) {
                    // Nothing is queried when every saved instance was deleted.
                    filter.addSearchBy((short) 2, (short) 2, keys);
                    addInstances(getServerImpl().getDcsManager().getDCInstances(filter));
                }
            }
        }
    }
    
    /**
     * Gets Unfinished Instances associated with the implicit data collection set.
     * @return Vector of DCInstance objects.
     */
    public Vector getUnfinishedInstances(){
    	return getFilteredDCInstances(getInstanceFilter().forFinishedEqualTo(0));    	
    }    
    
    /** Gets the auto-refresh after identify flag.
     * @return Value.
     */
    public boolean isAutoRefresh() {
        return autoRefresh;
    }
    
    /**
     * Sets the auto-refresh after identify flag.
     * @param v
     * @return void
     */ 
    public void setAutoRefresh(boolean v) {
        autoRefresh = v;
    }
 
    /** Gets the DCS owner
     * @return the owner
     */
    protected Keyed getOwner() {
        return m_owner;
    }
    
}

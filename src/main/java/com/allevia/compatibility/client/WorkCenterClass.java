package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DWorkCenterClass;
import com.allevia.plantops.common.dataobjects.DWorkCenterClassWorkCenter;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Provides storage and handles transactions for work center class information.
 * <p>
 * This class cannot be instantiated by clients.
 */
public class WorkCenterClass extends Categorical implements IBoundObject, INamedUDA, Serializable, ILinkObject, IUpdateDeleteAccessControlled
{
	/** Total number of UDA columns **/
	public static final int TOTAL_UDA_COLUMN = 5;
	
	private DWorkCenterClass	dworkCenterClass;
	private UDAInstance			udaSupport;
	private WorkCenterItemSupport	workCenterSupport;

	private KeyedSupport		workCenterItemSupport;
	private boolean lazyFetch = false;

	// ================================================ Constructor ========================================================

	protected WorkCenterClass (Server server)
	{
		// Builds empty inner data for a client-created class and marks it new, so the first save
		// inserts rather than updates.
		this(new DWorkCenterClass(), server);
		markNew();
	}

	protected WorkCenterClass (DWorkCenterClass innerData, Server server)
	{
		super(innerData, server);

		dworkCenterClass				= innerData;

		// The UDA support must exist before any UDA getter runs; the work center support is only
		// built here while lazyFetch is true.
		initialize();
	}

	// =====================================================================================================================

	/**
	 * Delete a WorkCenterClass.
	 * @param	time Time to use for audit event
	 * @param	user User for audit event
	 * @return Response object containing results of deletion transaction.
	 */
	public Response delete (Time time, String user)
	{
		// A null privilege is passed through to the manager unchanged.
		return delete(time, user, null);
	}
	
	/**
	 * Delete a WorkCenterClass.
	 * @param	time Time to use for audit event
	 * @param	user User for audit event
	 * @param	accessPrivilege Privilege to use for authorization
	 * @return Response object containing results of deletion transaction.
	 */
	public Response delete (Time time, String user, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try
		{
			this.Delete(time, user, accessPrivilege);
		}
		catch (AlleviaException ex)
		{
			// Failures come back inside the Response instead of being thrown; the deleted event is
			// not fired in that case.
			response = ex.getResponse();
		}
		return response;
	}
	

	/**
	 * Delete a WorkCenterClass.
	 * If the delete operation fails, an exception is thrown.
	 * @param	time Time to use for audit event
	 * @param	user User for audit event
	 * @throws AlleviaException
	 */
	public void Delete (Time time, String user) throws AlleviaException
	{
		Delete(time, user, null);
	}
	/**
	 * Delete a WorkCenterClass using the delete privilege with CUD support.
	 * If the delete operation fails, an exception is thrown.
	 * @param	time Time to use for audit event
	 * @param	user User for audit event
	 * @throws AlleviaException
	 */
	public void DeleteWithCUDSupport (com.allevia.compatibility.ui.Time time, String user) throws AlleviaException
	{
		Delete(time, user, this.getDeletePrivilegeWithCUDSupport());
	}
	/**
	 * Delete a WorkCenterClass.
	 * If the delete operation fails, an exception is thrown.
	 * @param	time Time to use for audit event
	 * @param	user User for audit event
	 * @param	accessPrivilege Privilege to use for authorization
	 * @throws AlleviaException
	 */
	public void Delete (Time time, String user, AccessPrivilege accessPrivilege) throws AlleviaException
	{
		delete_(time, user, accessPrivilege);
		// Listeners hear of the delete only after the manager call returned without throwing.
		fireDeleted();
	}

    protected void delete_ (Time time, String user, AccessPrivilege accessPrivilege) throws AlleviaException
	{
	    getServerImpl().getWorkCenterClassManager().delete(this, time, user, accessPrivilege);
	}

    /**
     * Called to obtain an array of objects that are linked to
     * this object.
     * Appends the work centers to the paramater list.
     * @param results the collection to append the objects to.
     */
    public void getLinkedObject(List results)
    {
    	// The work center list is built on first use, so this may create the item support.
    	appendLinks(results, getWorkCenters());
    }


	// =====================================================================================================================
	// =================================================  Object Overrides =================================================
	// =====================================================================================================================

	/**
	 * Compares another class instance for equality.
	 * For persistent instances, ignores the client side identifier and compares only on the unique database key.
	 * For new instances that have not been saved, compares based on pointer equality.
	 * @param obj The object to compare against.
	 * @return true if the objects are equal, false if not.
	 */
	public boolean equals (Object obj)
	{
		boolean equal = false;

		if (obj instanceof WorkCenterClass)
		{
			// Unsaved objects have no database key, so only identity can make them equal; two new
			// instances with key 0 are never equal to each other.
			if (getKey() <= 0)
			{
				equal = (this == (WorkCenterClass)obj);
			}
			else
			{
				equal = (getKey() == (((WorkCenterClass)obj).getKey()));
			}
		}

		return equal;
	}

	public String getClassType()
	{
		return "WorkCenterClass";
	}

    // ===================================== BOInnerDataAccess Methods =================================================
	/**
	 * Gets the inner data for this object.
	 * This method is used only internally to facilitate the casting of client objects to their inner data for saving.
	 * There is no need to call this method from outside this class.
	 * @return The inner data.
	 */
	protected Object getInnerData()
	{

		// The base class copies its own state into the inner data first; the lines below add the
		// UDA and membership state on top.
		super.getInnerData();

		if (workCenterSupport == null)
		{
			// Even if the membership list was never touched, an item support is built so the
			// arrays written back come from one place.
			workCenterSupport = new WorkCenterItemSupport(this, dworkCenterClass.getWorkCenterClassWorkCenters());
		}

		dworkCenterClass.setUserDefinedAttributes(udaSupport.getInnerData());
		dworkCenterClass.setWorkCenterClassWorkCenters((DWorkCenterClassWorkCenter[])workCenterSupport.getInnerData());
		// The changed flag tells the save whether the membership rows need to be written at all.
		dworkCenterClass.setWorkCenterClassWorkCentersChanged(workCenterSupport.isChanged());

		return dworkCenterClass;
	}

	/**
	 * Sets the inner data for this object.
	 * This method is used only internally to facilitate the casting of client objects to their inner data for saving.
	 * There is no need to call this method from outside this class.
	 * @param dData The inner data for this object.
	 */
	protected void setInnerData(DWorkCenterClass dData)
	{
		super.setInnerData(dData);

		// A previous inner object means a UDA support is attached to it; it is cleaned up before
		// being replaced.
		if (dworkCenterClass != null)
		{
			udaSupport.cleanup();
			udaSupport = null;
		}

		dworkCenterClass	= dData;

		if (dworkCenterClass != null)
		{
			// While lazyFetch is true, initialize() rebuilds the membership list from the new data
			// at once, so stale items from the old inner data are not kept.
			setLazyFetch(true);
			initialize();
			fireRefreshed();
		}
		// Reset on every path, including a null dData, so later initialize() calls stay lazy.
		setLazyFetch(false);
	}

    private void initialize()
	{
		udaSupport			= new UDAInstance(this, dworkCenterClass.getUserDefinedAttributes());
		// Outside setInnerData the membership support is left null and built by the first accessor
		// that needs it.
		if(isLazyFetch()){

		workCenterSupport      = new WorkCenterItemSupport(this, dworkCenterClass.getWorkCenterClassWorkCenters());
		}
	}

	/**
	 * Set to true while new inner data is applied, so that initialize() 
	 * builds the work center item support from the work centers of the 
	 * passed dworkCenterClass object. 
	 */
	private void setLazyFetch(boolean lazy)
	{
		this.lazyFetch = lazy;
	}

	/**
	 * Checked by initialize() to decide whether the work center 
	 * item support is built right away.  
	 */
	private boolean isLazyFetch()
	{
		return lazyFetch;
	}

	// ===================================== SaveStatus Methods ===================================================================
    protected void refresh_ () throws AlleviaException
	{
	    getServerImpl().getWorkCenterClassManager().refresh(this);
	}

    protected void save_ (Time time, String user, AccessPrivilege accessPrivilege) throws AlleviaException
	{
	    getServerImpl().getWorkCenterClassManager().save(this, time, user, accessPrivilege);
	}

	/**
	 * Saves changes to this WorkCenterClass.
	 * @return Response object containing results of save transaction.
	 */
	public Response save ()
	{
		// Nulls for time, user and privilege are handed to the three-argument save.
		return save(null, null, null);
	}

	/**
	 *	Unloads a WorkCenterClass that has been loaded by the Server.
	 *	@return true if this object is unloaded.
	 */

	public boolean unload()
	{
		return getServerImpl().getWorkCenterClassManager().unloadObject(this);
	}

	/**
	 * Determines which objects are related to this WorkCenterClass instance.
	 * @return a Response object containing the results of the transaction, as well as reference information in the body.
	 */
	public Response xref ()
	{
		Response response = new Response();

		try
		{
			response.setResult(xref_());
		}
		catch (AlleviaException ex)
		{
			response = ex.getResponse();
		}

		return	response;
	}

    protected XRefResults xref_ () throws AlleviaException
	{
	    return getServerImpl().getWorkCenterClassManager().xref(this);
	}

	// ================================= Methods implementing the UDABound interface ========================================

	/**
	 * Get the userDefinedAttributes support for this BO
	 */
	UDAInstance getUDA()
	{
		return udaSupport;
	}

    /**
     * Gets the value for a User-Defined Attribute (UDA) on this WorkCenterClass.
     * @param  key	 Name of the UDA for which to retrieve a value.
     * @return  The value for the UDA named by <code>key</code>.
     */
	public Object getUDA(String key) throws AlleviaException
	{
		return udaSupport.getUDA(key);
	}

    /**
     * Sets the value for a User-Defined Attribute (UDA) on this WorkCenterClass.
     * @param value	 The value for the UDA.
     * @param  key	 Name of the UDA to set a value.
     */
	public void setUDA(Object value, String key) throws AlleviaException
	{
		udaSupport.setUDA(value, key);
	}


    /**
	 * Gets the value of a User-Defined Attribute as a string.
	 * @param index Zero-based index of the attribute to retrieve
	 * @return The value of the UDA. This will be returned as a string.
	 */
	public String getUDA (int index)
	{
	    // Index is turned into a UDA key with TOTAL_UDA_COLUMN as the column count, so valid
	    // indexes are 0 to 4.
	    return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
	}


	/**
	 * Sets a value for a User-Defined Attribute as a string.
	 * @param value The string value to set for the UDA.
	 * @param index Zero-based index of the attribute to set value for
	 */
	public void setUDA (String value, int index)
	{
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
	}


	/**
	 * Returns the number of UDAs in WorkCenterClass. This value bounds the index used
	 * when calling getUDA(int index).
	 * @return The number of possible UDAs in the class.
	 */
	public int getUDACount ()
	{
	    return TOTAL_UDA_COLUMN;
	}

    //========================================= Work center membership =====================================================

	public void addWorkCenter(WorkCenter objectRef) throws AlleviaException
	{
	    if (objectRef == null)
	    {
			// A null work center is rejected before the support is touched.
			throw ErrorHandling.createAlleviaException(this, "0127", new String [] {"WorkCenter"});
		}
		if (objectRef.isNew())
		{
			// An unsaved work center has no key to store in the membership row, so it is refused.
			throw ErrorHandling.createAlleviaException(this, "0415", new String [] {objectRef.toString()});
		}

		if (workCenterSupport == null)
		{
			workCenterSupport = new WorkCenterItemSupport(this, dworkCenterClass.getWorkCenterClassWorkCenters());
		}

		workCenterSupport.addObject(objectRef);
	}

	public long[] getWorkCenterKeys()
	{
		if (workCenterSupport == null)
		{
			workCenterSupport = new WorkCenterItemSupport(this, dworkCenterClass.getWorkCenterClassWorkCenters());
		}

	    // Keys come back in the order of the support's item list.
	    return listToLongArray(workCenterSupport.extractObjectKeys());
	}

	public Vector getWorkCenterNames()
	{
		if (workCenterSupport == null)
		{
			workCenterSupport = new WorkCenterItemSupport(this, dworkCenterClass.getWorkCenterClassWorkCenters());
		}
		return workCenterSupport.extractObjectNames();
	}

	public Vector getWorkCenters()
	{
		if (workCenterSupport == null)
		{
			workCenterSupport = new WorkCenterItemSupport(this, dworkCenterClass.getWorkCenterClassWorkCenters());
		}
	    return workCenterSupport.extractObjects();
	}

	public void removeWorkCenter(WorkCenter objectRef)
	{
		if (workCenterSupport == null)
		{
			workCenterSupport = new WorkCenterItemSupport(this, dworkCenterClass.getWorkCenterClassWorkCenters());
		}

		workCenterSupport.removeObject(objectRef);
	}

	public void removeWorkCenter(long objectKey)
	{

		if (workCenterSupport == null)
		{
			workCenterSupport = new WorkCenterItemSupport(this, dworkCenterClass.getWorkCenterClassWorkCenters());
		}

		workCenterSupport.removeObject(objectKey);
	}

	public void removeWorkCenter(String objectName)
	{
		if (workCenterSupport == null)
		{
			workCenterSupport = new WorkCenterItemSupport(this, dworkCenterClass.getWorkCenterClassWorkCenters());
		}

		workCenterSupport.removeObject(objectName);
	}

  

    // =====================================================================================================================
	// =====================IUpdateDeleteAccessControlled Methods =======================================================
	// =====================================================================================================================

	/**
	 * Sets a new Update Privilege for this object.
	 * @param privilege the AccessPrivilege to set. If privilege is null, it resets to no update privilege for this object.
	 */
    public void setUpdatePrivilege(AccessPrivilege privilege)
    {
   		long oldValue = ((IUDAccessControlled)this.getInnerData()).getUpdatePrivilegeKey();
   		// -1 is the stored key for "no privilege"; the event carries the old and new keys.
   		long newValue = ((privilege == null) ? -1L : privilege.getKey());

        ((IUDAccessControlled)this.getInnerData()).setUpdatePrivilegeKey(newValue);
        this.fireAccessPrivilegeChanged("updatePrivilegeKey", oldValue, newValue);
    }


    /**
	 * Sets a new Delete Privilege for this object.
	 * @param privilege the AccessPrivilege to set. If privilege is null, it resets to no delete privilege for this object.
	 */
    public void setDeletePrivilege(AccessPrivilege privilege)
    {
   		long oldValue = ((IUDAccessControlled)this.getInnerData()).getDeletePrivilegeKey();
   		// -1 is the stored key for "no privilege"; the event carries the old and new keys.
   		long newValue = ((privilege == null) ? -1L : privilege.getKey());

        ((IUDAccessControlled)this.getInnerData()).setDeletePrivilegeKey(newValue);
        this.fireAccessPrivilegeChanged("deletePrivilegeKey", oldValue, newValue);
    }


    /**
	 * Gets the owner update privilege for this object.
	 * @return update privilege or null if no privilege is set.
	 */
    public AccessPrivilege getUpdatePrivilege()
    {
		AccessPrivilege privilege = null;
		try
		{
			// A lookup failure is logged and null is returned, the same result as no privilege.
			privilege	= (AccessPrivilege)this.getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)this.getInnerData()).getUpdatePrivilegeKey());
		}
		catch ( AlleviaException dsEx)
		{
			// log exception
	        EventLog.logException(dsEx, this, "getUpdatePrivilege()");
		}

        return privilege;
    }


    /**
	 * Gets the owner delete privilege for this object.
	 * @return delete privilege or null if no privilege is set.
	 */
    public AccessPrivilege getDeletePrivilege()
    {
		AccessPrivilege privilege = null;
		try
		{
			// A lookup failure is logged and null is returned, the same result as no privilege.
			privilege	= (AccessPrivilege)this.getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)this.getInnerData()).getDeletePrivilegeKey());
		}
		catch ( AlleviaException dsEx)
		{
			// log exception
	        EventLog.logException(dsEx, this, "getDeletePrivilege()");
		}

        return privilege;
    }


	/**
	 * Returns null when the class has no name or the server lookup fails; callers must allow for
	 * that.
	 */
	private Vector getInnerWorkCenters()
	{
		Vector workCenters = null;
		// unmodified data uses the cached items, otherwise the work centers are read from the server
		if(getName() != null)
		{
				// A modification flag of 0 means the cached membership is current; otherwise the
				// server is asked by this class's key.
				if (dworkCenterClass.getModificationFlag() == 0)
	
				{
					if (workCenterSupport == null)
					{
						workCenterSupport = new WorkCenterItemSupport(this, dworkCenterClass.getWorkCenterClassWorkCenters());
					}
					// If setInnerData on this support calls back here while the support is still
					// being built, workCenterSupport is still null and another support is created.
					workCenters = (Vector)workCenterSupport.getAllObjects();
				}
				else
				{
					try
					{
						workCenters = getServerImpl().getWorkCenterManager().getWorkCentersByWorkCenterClassKey(getKey());
					}
					catch(AlleviaException dsEx)
					{
						dsEx.printStackTrace();
					}
				}
		}
		return workCenters;
	}

	/**
	 * Maps between ClassItem wrappers and DWorkCenterClassWorkCenter rows for the membership list.
	 */
	class WorkCenterItemSupport extends com.allevia.compatibility.client.ClassItemSupport
	{
		WorkCenterItemSupport(AbstractClient client, DWorkCenterClassWorkCenter[] dObjects)
		{
			super(client, dObjects);
		}

		protected Class getInnerType()
		{
			return DWorkCenterClassWorkCenter.class;
		}


		protected Object toInnerData(Object o) {
			return (DWorkCenterClassWorkCenter)((com.allevia.compatibility.client.ClassItem)o).getInnerData();

		}

        protected Object fromInnerData(Object o)
		{
            com.allevia.compatibility.client.ClassItem item = new com.allevia.compatibility.client.ClassItem((DWorkCenterClassWorkCenter) o);
            populateItemObject(item);
			return item;
        }


		protected com.allevia.compatibility.client.ClassItem addObject(Keyed keyedObject)
		{
			return super.addObject(keyedObject, new DWorkCenterClassWorkCenter());
		}

		protected void setInnerData(Object[] innerData)
		{
	        // Null inner data leaves the existing item list untouched.
	        if (innerData == null)
				return;

			objects			= new Vector(innerData.length);
			// Fetched once so every row is matched against the same list.
			Vector vec = getInnerWorkCenters();

			for (int i = 0; i < innerData.length ; i++)
			{
				Object  innerObj = innerData[i],
						refObj;

						com.allevia.compatibility.client.ClassItem   item =  new com.allevia.compatibility.client.ClassItem ((DWorkCenterClassWorkCenter) innerObj);
	            // Rows whose item already carries a work center skip the lookup.
	            if (item.getItemObject() == null )
				{
					// resolve the referenced work center
					refObj = getWorkCenter(vec,(DWorkCenterClassWorkCenter) innerObj);
					if (refObj != null)
						item.setItemObject(refObj);
				}
				// Null rows are wrapped but not added, so the list can be shorter than the array.
				if (innerData[i] != null)
					objects.add(item);
			}
		}
		
		/**
		 * A null vec, as getInnerWorkCenters can return, goes straight to the audit lookup.
		 */
		private Object getWorkCenter(Vector vec , DWorkCenterClassWorkCenter innerObj) {
		
			for(int i =0; vec != null && i < vec.size();i++)
			{
				WorkCenter wc = (WorkCenter) vec.get(i);
				// Matches by database key only.
				if(innerObj.getObjectKey() == wc.getKey())
				{
					return wc;
				}
			}
		
			List workCenters = null;
			try {
				// A work center missing from the current list is looked up in its audit revisions;
				// the first entry of the result is used.
				workCenters = WorkCenterClass.this.getServerImpl().getWorkCenterManager().getAuditRevisions(innerObj.getObjectKey(), Integer.MAX_VALUE);
				if(!workCenters.isEmpty())
					return workCenters.get(0);
				else 
					return null;
			} catch (AlleviaException e) {
				// Lookup failures leave the item without a work center instead of failing the
				// whole load.
				return null;
			}
			
		}	
	}
}

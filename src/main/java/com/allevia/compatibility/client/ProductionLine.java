package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DProductionLine;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.List;
import java.util.Vector;

public class ProductionLine
	extends AccessResource
	implements Connectable, IBoundObject, ILinkObject, IUpdateDeleteAccessControlled, IStatefulObject
{
	/**
	 * A new, unsaved line: starts from an empty data object and is marked new so that save inserts
	 * rather than updates.
	 */
	protected ProductionLine(Server server)
	{
		this(new DProductionLine(), server);
		markNew();
	}

	protected ProductionLine(DProductionLine s,	Server server)
	{
		super(s,server);
		dproductionLine = s;
		// The supports must be built here, after super, because every list and location accessor
		// reads them.
		initialize(dproductionLine);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Response applyTransition(Time time, String reason, String comment, String transitionName, AccessPrivilege privilege)
	{
		return applyTransition(time, reason, comment, (STAInstance)null, transitionName, privilege);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Response applyTransition(Time time, String reason, String comment, STAInstance instance, String transitionName, AccessPrivilege privilege)
	{
		return super.applyTransition(time, reason, comment, instance, transitionName, privilege);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Response changeState(Time time, String reason, String comment, String stateName, AccessPrivilege privilege)
	{
		return changeState(time, reason, comment, (STAInstance)null, stateName, privilege);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Response changeState(Time time, String reason, String comment, STAInstance instance, String stateName, AccessPrivilege privilege)
	{
		return super.changeState(time, reason, comment, instance, stateName, privilege);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Response changeFSM(Time time, String reason, FlexibleStateModel newFSM, String comment, AccessPrivilege privilege)
	{
		return super.changeFSM(time, reason, newFSM, comment, privilege);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Vector getCurrentStates()
	{
		return super.getCurrentStates();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ObjectState getCurrentState(String machineName)
	{
		return super.getCurrentState(machineName);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addTransitionEventListener(ITransitionEventListener eventListener)
	{
		super.addTransitionEventListener(eventListener);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeTransitionEventListener(ITransitionEventListener eventListener)
	{
		super.removeTransitionEventListener(eventListener);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Response testPreTransitionEventListeners(String transitionName, String comment)
	{
		// Passes a null state-machine instance, the same default the shorter overloads use.
		return super.testPreTransitionEventListeners(transitionName, comment, null);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Response testPreTransitionEventListeners(String transitionName, String comment, STAInstance instance)
	{
		return super.testPreTransitionEventListeners(transitionName, comment, instance);
	}
	
	/* (non-Javadoc)
	 * 
	 * @see com.allevia.compatibility.client.AccessResource#getClassType()
	 * This method will return the class type of this object.
	 */
	@Override
	public String getClassType() {
		
		return "ProductionLine";
	}
	
    protected Object getInnerData()
    {
        super.getInnerData();
        // Each reference list writes its current keys back into the data object, so the object
        // handed to the manager reflects any in-memory adds, removes or location change made since
        // it was loaded.
        dproductionLine.setWorkCenterKeys(workCenterSupport.getInnerData());
        dproductionLine.setProductionQueueKeys(productionQueueSupport.getInnerData());
        dproductionLine.setLocationKey(locationSupport.getInnerData());
        // The location name is stored next to its key; with no location both the name and the key
        // side carry no reference, and getLocation() is called twice, so both calls must agree.
        dproductionLine.setLocationName(getLocation() == null ? null : getLocation().getName());
        
		return dproductionLine;
    }

    /**
     * Replacing the data object throws away the old reference supports and builds new ones from
     * the new keys; any unsaved in-memory list or location change is lost. Passing null leaves
     * every support null, so later list or location calls will fail until a non-null object is
     * set.
     */
    protected void setInnerData(DProductionLine s)
    {
        super.setInnerData(s);
        // Only cleans up when a previous data object existed; on the first call from a constructor
        // the supports are not yet built.
        if(dproductionLine != null)
        {
            workCenterSupport.cleanup();
            productionQueueSupport.cleanup();
            workCenterSupport = null;
            productionQueueSupport = null;
            locationSupport = null;
        }
        dproductionLine = s;
        if(dproductionLine != null)
        {
            initialize(dproductionLine);
            // Listeners are told of the refresh only after the supports are rebuilt, so a listener
            // that reads work centers or location sees the new data.
            fireRefreshed();
        }
    }

    private void initialize(DProductionLine s)
    {
        workCenterSupport = new WorkCenterListSupport(this, s.getWorkCenterKeys());
        productionQueueSupport = new ProductionQueueListSupport(this, s.getProductionQueueKeys());
        locationSupport = new LocationSupport(this, s.getLocationKey());
    }
    
    public Response delete(Time time, String deletionReason)
    {
    	return delete(time, deletionReason, null);
    }
    
    /**
     * Errors are returned inside the Response instead of thrown; a successful delete returns an
     * empty Response.
     */
    public Response delete(Time time, String deletionReason, AccessPrivilege deletePrivilege)
    {
        Response response = new Response();
        try
        {
            Delete(time, deletionReason, deletePrivilege);
        }
        catch(AlleviaException de)
        {
            response = de.getResponse();
        }
        return response;
    }

    /**
     * Deletes the production line object in the database.
     * Subclasses of ProductionLine may override this method as convenience to
     * delete the derived object.
     * @param time the time that the delete occured
     * @param deletionReason the reason for the delete
     * @exception AlleviaException if the production line cannot be deleted from
     *  the database, a derived exception will be thrown indicating the error.
     */
    public void Delete(Time time, String deletionReason)
        throws AlleviaException
    {
    	Delete(time, deletionReason, null);
    }
    
    /**
     * Deletes the production line object in the database, using the delete
     * privilege obtained with CUD support.
     * @param time the time that the delete occured
     * @param deletionReason the reason for the delete
     * @exception AlleviaException if the production line cannot be deleted from
     *  the database, a derived exception will be thrown indicating the error.
     */
    public void DeleteWithCUDSupport(Time time, String deletionReason)
            throws AlleviaException
        {
            Delete(time, deletionReason, getDeletePrivilegeWithCUDSupport());
        }
    
    /**
     * Deletes the production line object in the database and fires the deleted event.
     * 
     * @param time
     * @param deletionReason
     * @param deletePrivilege
     * @exception AlleviaException
     */
    public void Delete(Time time, String deletionReason, AccessPrivilege deletePrivilege)
            throws AlleviaException
        {
            // The deleted event fires only after the manager delete succeeds; if it throws, no
            // event is sent.
            delete_(time,deletionReason,deletePrivilege);
            fireDeleted();
        }

    /**
     * housekeeping method for deleting the production line object in the
     * database
     * @param time the time that the delete occured
     * @param deletionReason the reason for the delete
     * @param deletePrivilege the access privilege to use
     * @exception AlleviaException
     */
    protected void delete_(Time time, String deletionReason, AccessPrivilege deletePrivilege)
            throws AlleviaException
        {
            getServerImpl().getProductionLineManager().delete(this, time, deletionReason, deletePrivilege);
        }
    
    /**
     * Member method which refreshes the ProductionLine object
     * from the database.
     * @exception AlleviaException if the ProductionLine cannot be
     *  loaded, a derived exception will be thrown with the error.
     */
    protected void refresh_() throws AlleviaException
    {
        getServerImpl().getProductionLineManager().refresh(this);
    }

    /**
     * Member method to store the production line to the database when
     * this method is invoked.
     */
    public Response save()
    {
        // Null time, reason and privilege leave their defaults to the save path.
        return save(null,(String)null,null);
    }
    
    protected void save_(Time time,
            String reason,
            AccessPrivilege accessPrivilege)
              throws AlleviaException {
        // Historical objects are read-only; this check comes before any server call, as it does in
        // the condition, priority, pause and restart paths.
        disallowTransactionIfHistorical();
    	getServerImpl().getProductionLineManager().save(this,
                                              time,
                                              reason,
                                              accessPrivilege);
  }
    
    /**
     * Member method which performs a Xref on the ProductionLine object
     * 
     * @see XRefResults
     * @exception AlleviaException
     */
    public Response xref()
    {
        Response response = new Response();
        try
        {
            // The cross-reference results become the Response result; a failure returns the
            // exception's Response instead.
            response.setResult(xref_());
        }
        catch(AlleviaException de)
        {
            response = de.getResponse();
        }
        return response;
    }

    /**
     * @see #xref()
     * @exception AlleviaException
     */
    protected XRefResults xref_() throws AlleviaException
    {
        return getServerImpl().getProductionLineManager().xref(this);
    }

    /**
     * Returns the number of UDAs supported for this object.
     * @return the number of UDAs
     */
    public int getUDACount()
    {
        return ProductionLine.TOTAL_UDA_COLUMN;
    }
    
    /**
     * Returns the number of UDTs supported for this object.
     * @return the number of UDTs
     */
    public int getUDTCount()
    {
        return ProductionLine.TOTAL_UDT_COLUMN;
    }

    /**
     * Dispatches by type to the matching reference; types that match none of these are ignored
     * without error.
     */
    public void removeObject(Keyed object) throws AlleviaException
    {
        if(object instanceof ResourceRoute)
            setResourceRoute(null);
        else if(object instanceof Location)
            setLocation(null);
        else if(object instanceof WorkInstruction)
            wiSupport.removeObject(object);
        else if(object instanceof WorkCenter)
            workCenterSupport.removeObject(object);
        else if(object instanceof ProductionQueue)
            productionQueueSupport.removeObject(object);
    }
    
	/**
	 * Hook for subclasses; the base class accepts every queue. Throwing IllegalArgumentException
	 * stops addProductionQueue before the list changes.
	 */
	protected void canAddProductionQueue(ProductionQueue oQ) throws IllegalArgumentException
   {
	   // override to disallow some Production Queue from being added to the Production Line.
     // Throw IllegalArgumentException if adding the oQ is illegal.
	}

	/**
	 * A queue still referenced by any Route cannot be removed; the check runs a server
	 * cross-reference, so it costs a round trip and its exceptions reach the caller.
	 */
	private void canRemoveProductionQueue(ProductionQueue oQ) throws Exception
   {
	   XRefResults ref = oQ.xref_();
	   if (ref.hasReferences(Route.class))
	      throw new IllegalArgumentException("Cannot remove " + oQ.toString());
   }

	public void addProductionQueue(ProductionQueue oQ) throws IllegalArgumentException
   { 
      canAddProductionQueue(oQ);
		productionQueueSupport.addObject(oQ);
   }

	public void removeProductionQueue(ProductionQueue oQ) throws Exception
   { 
		canRemoveProductionQueue(oQ);
      productionQueueSupport.removeObject(oQ);
   }
	
	/**
	 * Hook for subclasses; the base class accepts every work center. Throwing
	 * IllegalArgumentException stops addWorkCenter before the list changes.
	 */
	protected void canAddWorkCenter(WorkCenter oQ) throws IllegalArgumentException
   {
	   // override to disallow some Work Center from being added to the Production Line.
     // Throw IllegalArgumentException if adding the oQ is illegal.
	}

	/**
	 * A work center still referenced by any Route cannot be removed; the cross-reference runs on
	 * the server before the in-memory list is touched.
	 */
	private void canRemoveWorkCenter(WorkCenter oQ) throws Exception
   {
	   XRefResults ref = oQ.xref_();
	   if (ref.hasReferences(Route.class))
	      throw new IllegalArgumentException("Cannot remove " + oQ.toString());
   }

	public void addWorkCenter(WorkCenter oQ) throws IllegalArgumentException
   { 
      canAddWorkCenter(oQ);
		workCenterSupport.addObject(oQ);
   }

	public void removeWorkCenter(WorkCenter oQ) throws Exception
   { 
		canRemoveWorkCenter(oQ);
      workCenterSupport.removeObject(oQ);
   }
	
    /**
     * This member method returns application data of type Area that this production line is
     * associated with. No area resources will be modified on the database by this operation.  
     * @return a vector containing Area objects(could be empty)
     */
    public java.util.Vector getAreas()
    {
        java.util.Vector areaVect;
        // Integer.MAX_VALUE lifts the row limit so all linked areas are returned.
        long[] keyArray = getAreaKeys(Integer.MAX_VALUE);
        // getAreaKeys returns null on error, so a failed lookup and a line with no areas both give
        // an empty vector.
        if (keyArray == null || keyArray.length <= 0)
        {
            areaVect = new java.util.Vector();
        }
        else
        {
            try
            {
                areaVect = (java.util.Vector)this.getServerImpl().getAreaManager().getObjects(keyArray);
            }
            catch(java.lang.Throwable th)
            {
            	EventLog.dispatchException(th,this,"getAreas()");
                areaVect = new java.util.Vector();
            }
        }
        return areaVect;
    }
    
    /**
     * Returns the keys of the areas that the ProductionLine belongs to.
     * Will return a maximum of maxChoices rows.
     * @param maxChoices maximum number of elements to return
     * @return an array of Area keys, or null on error
     */
    private long[] getAreaKeys(int maxChoices)
    {
        AreaProductionLineFilter subFilter = new AreaProductionLineFilter(getServer());
        subFilter.forProductionLineKeyEqualTo(getKey());
        
        AreaFilter parentFilter = new AreaFilter(getServer());
        // Links the area query to the area-to-line sub-filter, so only areas holding this line's
        // key match.
        parentFilter.addSearchBy((short) 2, (short) 2,
                (short) 2, subFilter);
        parentFilter.setMaxRows(maxChoices);

        // Historical objects must search the historical tables of their own site, on both filters,
        // or the keys would come from current data.
        if (this.isHistorical())
        {
          subFilter.setHistorical(true);
          subFilter.forSiteNumberEqualTo(getSiteNumber());
          parentFilter.setHistorical(true);
          parentFilter.forSiteNumberEqualTo(this.getSiteNumber());
        }
        try
        {
            // just return the primary keys
        	Vector areaVect = parentFilter.getArrayData(new String[]{"AREA.area_key"});
        	long[] keyArray = new long[areaVect.size()];
            for (int i=0; i<keyArray.length; i++)
            {
                // Each row holds only the requested area_key column as a string; a non-numeric
                // value throws and makes the whole method return null.
                keyArray[i] = Long.parseLong((String)areaVect.get(i));
            }
            return keyArray;
        }
        catch (java.lang.Throwable ex)
        {
        	EventLog.dispatchException(ex,this,"getAreaKeys(" + maxChoices + ")");
            return null;
        }        
    }
    
    /**
     * Member method that will change the condition of the production line 
     * 
     * @param time the Time to use for the changes 
     * @param reason the reason for the change
     * @param routeName the route name to change the condition to
     * @param stepName the step name to change the condition to
     * @param conditionName the condition name to change to 
     * @param allowExceptionConditions if true, exception conditions will be reported
     * @exception AlleviaException
     */
    protected void changeResourceCondition_(Time time,
            String reason, String routeName, String stepName, String conditionName, boolean allowExceptionConditions)
              throws AlleviaException {
        disallowTransactionIfHistorical();
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getProductionLineManager().changeResourceCondition(
        time, user, this, reason, routeName, stepName, conditionName, allowExceptionConditions, (AccessPrivilege)null);
    }
    
    /**
     * Member method explicitly change the priority of the production line
     * @param time the Time to use for the change
     * @param priority the new priority
     * @param reason the reason for the priority change
     * @exception AlleviaException
     */
    protected void changePriority_(Time time,
            int priority, String reason) throws AlleviaException {
        disallowTransactionIfHistorical();
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getProductionLineManager().changePriority(time, user, this, priority, reason , (AccessPrivilege)null);
  }
    
    /**
     * Adds the objects linked to this production line (location, work centers,
     * production queues and current states) to the given list.
     * 
     */
    public void getLinkedObject(List linkVect)
    {
        super.getLinkedObject(linkVect);
        appendLinks(linkVect, getLocation());
        appendLinks(linkVect, getWorkCenters());
        appendLinks(linkVect, getProductionQueues());
        appendLinks(linkVect, getCurrentStates());
    }
    
    /**
     * Returns true if this object logically equals the object passed in
     * @param o the object to compare against
     * @return boolean indicating if the the two objects are the same
     */
    public boolean equals(Object o)
    {
        boolean result = false;
        if (o instanceof ProductionLine)
        {
            // An unsaved object (key 0 or less) is equal only to itself; once saved, equality is
            // by key. hashCode is not overridden here.
            if(this.getKey()<=0)
            {
                result = (this == (ProductionLine) o);
            }
            else
            {
                result=(this.getKey() == ((ProductionLine) o).getKey());
            }
        }
        return result;
    }
    
    /**
     * Local method to fetch the production line History from the database and store it in an internal vector.
     */
    private void fetchProductionLineHistory()
    {
        try
        {
            ProductionLineHistoryFilter plhistFilter = new ProductionLineHistoryFilter(getServer());
            plhistFilter.forProductionLineKeyEqualTo(getKey());
            // Historical lines read history from a separate object source.
            if (isHistorical())
            {
                plhistFilter.setObjectSource((short) 3);
            }
            if (getServerImpl() != null)
            {
                this.m_productionLineHistoryVector = getServerImpl().getProductionLineManager().retrieveFilteredResourceHistory(plhistFilter);
            }
        }
        catch (Exception ex)
        {
        	this.m_productionLineHistoryVector = null;
        }
        // After any failure or missing server the vector is left empty, not null, so
        // getProductionLineHistory does not fetch again on each call.
        if (this.m_productionLineHistoryVector == null)
        {
            this.m_productionLineHistoryVector = new java.util.Vector();
        }
    }
    /**
     * This member methods return all of the boxes (Box objects) associated with this
     * ProductionLine object.
     * @return java.util.Vector
     */
    public java.util.Vector getBoxes()
    {
        try
        {
            BoxFilter filter = new BoxFilter(getServer());
            // Boxes, lots and units are matched by line name, not key, so renaming the line
            // without saving changes what these return. Errors are logged and give an empty
            // vector.
            filter.forProductionLineNameEqualTo(getName());
            return (Vector)getServerImpl().getBoxManager().getObjects(filter);
        }
        catch (Exception ex)
        {
        	EventLog.logException(ex,this,"getBoxes()");
        	return new Vector();
        }
    }

/**
 * Retrieves the current resource condition name for the ProductionLine.
 * @return java.lang.String
 */
public java.lang.String getCurrentResourceConditionName() {
	return dproductionLine.getResourceConditionName();
}
/**
 * Retrieves the CURRENT status  for the ProductionLine.
 * @return java.lang.String
 */
public java.lang.String getCurrentStatus() {
	return dproductionLine.getStatus();
}
    /**
     * Getter for the Location attribute for this object.
     * Use this method to get the Location object for
     * this object.
     * @return the Location,
     *  null if no Location associated with this object.
     */
    public com.allevia.compatibility.client.Location getLocation()
    {
        return (Location) locationSupport.getObject();
    }
    
/**
 * Retrieves the key of the Location referenced by this object.
 * This method is for use by the framework.
 * Developers should not use this method.
 * @return long key of the Location 
 */
public long getLocationKey() {
    return locationSupport.getInnerData();
}
    /**
     * This member methods return all of the lots (Lot objects) associated with this
     * ProductionLine object.
     * @return java.util.Vector
     */
    public java.util.Vector getLots()
    {
        try
        {
            LotFilter filter = new LotFilter(getServer());
            filter.forProductionLineNameEqualTo(getName());
            return (Vector)getServerImpl().getLotManager().getObjects(filter);
        }
        catch (Exception ex)
        {
        	EventLog.logException(ex,this,"getLots()");
        	return new Vector();
        }
    }
    
    /**
     * Returns the ProductionLineHistory.  If the ProductionLineHistory Vector
     * has not been fetched from the database yet, it will do so here.
     *
     */
    public java.util.Vector getProductionLineHistory() {
        // Lazy load: history is fetched once and cached until this object is discarded; the field
        // is transient, so it is not serialized.
        if (m_productionLineHistoryVector == null) {
            fetchProductionLineHistory();
        }
        return m_productionLineHistoryVector;
    }
    
/**
 * Retrieves the key of the ProductionLine uniquely identifying this
 * object in the ProductionLine table.
 * @return long key of the ProductionLine 
 */
public long getProductionLineKey() {
    return getKey();
}
/**
 * Retrieves the pause time for the ProductionLine.
 * @return Time
 */
public Time getPauseTime() {
	return toTime(dproductionLine.getPauseTime());
}
    

    /**
     * Retrieves the resource step start time for the ProductionLine.
     * @return Time
     */
    public Time getResourceStepStartTime()
    {
        return toTime(dproductionLine.getStartTime());
    }

    /**
     * Retrieves the resource step complete time for the ProductionLine.
     * @return Time
     */
    public Time getResourceStepCompletedTime()
    {
        return toTime(dproductionLine.getCompleteTime());
    }
    
/**
 * Returns the transaction state of the production line.
 * @see ProductionLine#getProductionLineHistory
 * @return string defining the current state
 */
public java.lang.String getTrxState()
{
	return dproductionLine.getState();
}
    
	protected java.util.Vector getProductionQueueKeys()
	{
		long[] keys = productionQueueSupport.getInnerData();
		// Builds a vector of Long keys; a null key array gives an empty vector.
		Vector pq = new Vector(keys == null ? 0 : keys.length);
		if(keys != null)
			for(int i=0; i<keys.length; ++i)
				pq.add(new Long(keys[i]));
		return pq;
	}

	public java.util.Vector getProductionQueues()
	{
		return (Vector)productionQueueSupport.getAllObjects();
	}

    /**
     * This member methods return all of the units (Unit objects) associated with this
     * ProductionLine object.
     * @return java.util.Vector
     */
    public java.util.Vector getUnits()
    {
        try
        {
            UnitFilter filter = new UnitFilter(getServer());
            filter.forProductionLineNameEqualTo(getName());
            return (Vector)getServerImpl().getUnitManager().getObjects(filter);
        }
        catch (Exception ex)
        {
        	EventLog.logException(ex,this,"getUnits()");
        	return new Vector();
        }
    }

	protected java.util.Vector getWorkCenterKeys()
	{
		// Same conversion as getProductionQueueKeys: null keys give an empty vector.
		long[] keys = workCenterSupport.getInnerData();
		Vector wc = new Vector(keys == null ? 0 : keys.length);
		if(keys != null)
			for(int i=0; i<keys.length; ++i)
				wc.add(new Long(keys[i]));
		return wc;
	}

	public java.util.Vector getWorkCenters()
	{
		return (Vector)workCenterSupport.getAllObjects();
	}

    /**
     * Convenience method for pause( Time time, String pauseReason, String comment ) where
     * the time and the comment are null.
     * 
     * @param pauseReason the reason for the pause
     */
    public Response pause(String pauseReason)
    {
        return pause(null,pauseReason,null);
    }
 
    /**
     * Pauses the production line.
     * 
     * @param time as Time
     * @param pauseReason the reason for the pause
     * @param comment the comment text
     */
    public Response pause(Time time, String pauseReason, String comment)
    {
    	Response response = new Response();
    	try
    	{
    		pause_(time, pauseReason, comment);
    	}
    	catch(AlleviaException de)
    	{
    		response = de.getResponse();
    	}
    	return response;
    }
    
    private void pause_(Time time, String pauseReason, String comment) throws AlleviaException
    {
    	disallowTransactionIfHistorical();
    	User user = getServerImpl().getUserManager().getCurrentUser();
    	getServerImpl().getProductionLineManager().pause(time, user, this, pauseReason, comment, (AccessPrivilege)null);
    }

    /**
     * Convenience method for restart( Time time, String reason ) where
     * the time and the reason are null.
     */
    public Response restart()
    {
        return restart(null,null);
    }
 
    /**
     * Restarts the production line.
     * 
     * @param time as Time
     * @param reason the reason for the restart
     */
    public Response restart(Time time, String reason)
    {
    	Response response = new Response();
    	try
    	{
    		restart_(time, reason);
    	}
    	catch(AlleviaException de)
    	{
    		response = de.getResponse();
    	}
    	return response;
    }
    
	private void restart_(Time time, String reason) throws AlleviaException {
        disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getProductionLineManager().restart(time, user,this, reason, (AccessPrivilege)null);
	}
	
    /**
     * Setter for the Location attribute for this object.
     * This method will not contact the database and
     * is used only for setting up memory.
     * The database will be updated when the save method
     * is invoked.
     * @param o Location to set Location to
     */
    public void setLocation(com.allevia.compatibility.client.Location o)
    {
        locationSupport.setObject(o);
    }
    
    protected void setProductionQueues(java.util.List list)
    {
        productionQueueSupport.setObjects(list);
    }

    protected void setWorkCenters(java.util.List list)
    {
    	workCenterSupport.setObjects(list);
    }
	/**
	 * setupDCInstance - setup the DC Instance fields from this Production Line
	 * @param inst - DC Instance
	 */
protected void setupDCInstance(DCInstance inst)
{
	super.setupDCInstance(inst);
	inst.setRouteName(getResourceRouteName());
	inst.setRouteStepName(getResourceStepName());
	inst.setOperationName(getCurrentResourceConditionName());
	// A missing location becomes an empty string, since the instance field takes a text value.
	inst.setLocation((getLocation() == null) ? "" : getLocation().toString());
}

    public String toString()
    {
        return getName();
    }
    
    
	// Update Delete Access Control Interface methods
    
    public void setUpdatePrivilege(AccessPrivilege privilege)
    {
    	// A null privilege is stored as key -1; the old and new keys are both passed to the change
    	// event.
    	long oldKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
    	long newKey = (privilege == null)?-1:privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(newKey);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldKey, newKey);
    }

    public void setDeletePrivilege(AccessPrivilege privilege)
    {
    	long oldKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
    	long newKey = (privilege == null)?-1:privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(newKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldKey, newKey);
    }
    
    public AccessPrivilege getUpdatePrivilege()
    {
    	AccessPrivilege result = null;
    	try {
    			// Looks up the privilege by its stored key; a lookup error is logged and the
    			// method returns null, the same as when no privilege is set.
    			result =
    	          (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
    	              ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
    	    }
    	    catch (AlleviaException de)  {
    	    	EventLog.logException(de,this,"getUpdatePrivilege()");	      
    	    }
    	    return result;
    }

    public AccessPrivilege getDeletePrivilege()
    {
    	AccessPrivilege result = null;
    	try {
    			result =
    	          (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
    	              ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
    	    }
    	    catch (AlleviaException de)  {
    	    	EventLog.logException(de,this,"getDeletePrivilege()");	      
    	    }
    	    return result;
    }
    
	class WorkCenterListSupport extends ReferenceListSupport
	{
		WorkCenterListSupport(AbstractClient parent, long[] keys)
		{
			super(WorkCenter.class, parent, keys);
		}
	}

	class ProductionQueueListSupport extends ReferenceListSupport
	{
		ProductionQueueListSupport(AbstractClient parent, long[] keys)
		{
			super(ProductionQueue.class, parent, keys);
		}
	}
	
    class LocationSupport extends ReferenceObjectSupport
    {
        LocationSupport(AbstractClient parent, long key)
        {
            super(Location.class, parent, key);
        }
    }

	private DProductionLine dproductionLine;
	private WorkCenterListSupport workCenterSupport;
	private ProductionQueueListSupport productionQueueSupport;
	private LocationSupport locationSupport;
    private transient java.util.Vector m_productionLineHistoryVector = null;

    public static final int TOTAL_UDA_COLUMN = 5;
    public static final int TOTAL_UDT_COLUMN = 3;
    

	/**
	 * The ports of this resource.
	 */
	public Vector getPorts() {
		return KeyedReferences.ports(this, dproductionLine.getPorts());
	}

	/**
	 * The connections between the ports of this resource.
	 */
	public Vector getConnections() {
		return KeyedReferences.connections(this, dproductionLine.getConnections());
	}

	/**
	 * The work schedule of this resource, null if none.
	 */
	public WorkSchedule getWorkSchedule() {
		return (WorkSchedule) KeyedReferences.get(this, WorkSchedule.class, dproductionLine.getWorkScheduleKey());
	}

	public void setWorkSchedule(WorkSchedule workSchedule) {
		dproductionLine.setWorkScheduleKey(KeyedReferences.set(this, dproductionLine.getWorkScheduleKey(), workSchedule));
	}

	public MeasuredValue getCapacity() {
		return toMeasuredValue(dproductionLine.getCapacity());
	}

	public void setCapacity(MeasuredValue value) {
		MeasuredValue old = getCapacity();
		dproductionLine.setCapacity(toMeasuredValue(value));
		firePropertyChange("capacity", old, value);
	}

	public short getSublotAccessType() {
		return dproductionLine.getSublotAccessType();
	}

	public void setSublotAccessType(short value) {
		short old = getSublotAccessType();
		dproductionLine.setSublotAccessType(value);
		firePropertyChange("sublotAccessType", old, value);
	}

	public MeasuredValue getSublotCapacity() {
		return toMeasuredValue(dproductionLine.getSublotCapacity());
	}

	public void setSublotCapacity(MeasuredValue value) {
		MeasuredValue old = getSublotCapacity();
		dproductionLine.setSublotCapacity(toMeasuredValue(value));
		firePropertyChange("sublotCapacity", old, value);
	}

	public Vector getCarriers() {
		return KeyedReferences.getAll(this, Carrier.class, dproductionLine.getCarrierKeys());
	}

	public void addCarrier(Carrier object) {
		dproductionLine.setCarrierKeys(KeyedReferences.add(this, dproductionLine.getCarrierKeys(), object));
	}

	public void removeCarrier(Carrier object) {
		dproductionLine.setCarrierKeys(KeyedReferences.remove(this, dproductionLine.getCarrierKeys(), object));
	}

	public Vector getStorageUnits() {
		return KeyedReferences.getAll(this, StorageUnit.class, dproductionLine.getStorageUnitKeys());
	}

	public void addStorageUnit(StorageUnit object) {
		dproductionLine.setStorageUnitKeys(KeyedReferences.add(this, dproductionLine.getStorageUnitKeys(), object));
	}

	public void removeStorageUnit(StorageUnit object) {
		dproductionLine.setStorageUnitKeys(KeyedReferences.remove(this, dproductionLine.getStorageUnitKeys(), object));
	}

	/**
	 * Removes a port of this resource, with the connections from or to it.
	 */
	public void removePort(Port port) {
		dproductionLine.setPorts((com.allevia.plantops.common.dataobjects.DPort[]) KeyedReferences.removeData(this, dproductionLine.getPorts(), port));
		com.allevia.plantops.common.dataobjects.DConnection[] connections = dproductionLine.getConnections();
		for (int i = 0; port != null && port.getKey() != 0 && connections != null && i < connections.length; i++)
			if (KeyedReferences.links(connections[i], port.getKey()))
				dproductionLine.setConnections((com.allevia.plantops.common.dataobjects.DConnection[]) KeyedReferences.removeData(this, dproductionLine.getConnections(), connections[i]));
	}

	/**
	 * Removes a connection of this resource.
	 */
	public void removeConnection(Connection connection) {
		dproductionLine.setConnections((com.allevia.plantops.common.dataobjects.DConnection[]) KeyedReferences.removeData(this, dproductionLine.getConnections(), connection));
	}

	/**
	 * Adds a new port of the given type (1 input, 2 output, 3 bidirectional, 4 internal, 5 internal
	 * bidirectional).
	 */
	public Port addPort_(String name, short type) throws AlleviaException {
		return KeyedReferences.addPort(this, (com.allevia.plantops.common.dataobjects.IDConnectable) dproductionLine, name, type);
	}

	/**
	 * Adds a new connection from one port to another.
	 */
	public Connection addConnection_(String name, Port from, Port to) throws AlleviaException {
		return KeyedReferences.addConnection(this, (com.allevia.plantops.common.dataobjects.IDConnectable) dproductionLine, name, from, to);
	}

	public java.awt.Point getCoordinate(Port port) {
		return KeyedReferences.getCoordinate((com.allevia.plantops.common.dataobjects.IDConnectable) dproductionLine, port);
	}

	public void setCoordinate(Keyed object, java.awt.Point point) {
		KeyedReferences.setCoordinate(this, (com.allevia.plantops.common.dataobjects.IDConnectable) dproductionLine, object, point);
	}
}

/*
 * Client-side equipment object that wraps a DEquipment data object and sends every change to the
 * server through the server's equipment manager. Capacity, location and child equipment live in
 * three support helpers built from the data object by initialize. getInnerData copies their values
 * back into the data object, and setInnerData throws them away and rebuilds them when new data
 * arrives. Delete, pause, restart and xref each have a protected underscore method that calls the
 * manager and may throw AlleviaException; the public forms catch it and return its Response. Work
 * centers, parent equipment, history and test instances are not held here: they are fetched
 * through filters, which switch to historical mode with the site number when this equipment is
 * historical.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DEquipment;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.List;
import java.util.Vector;

/**
 * Ports, connections and the work schedule are kept as arrays and a key on the data object and are
 * handled through KeyedReferences, not through the support helpers.
 */
public class Equipment extends AccessResource implements Connectable, IBoundObject, ILinkObject, IUpdateDeleteAccessControlled, IStatefulObject
{

	/**
	 * Backing data object. Scalar getters such as getCurrentStatus and getTool read it directly.
	 * Capacity, location key and child keys in it are only brought up to date when getInnerData
	 * runs.
	 */
	private DEquipment dEquipment;
	
	/**
	 * Fixed counts returned by getUDACount and getUDTCount, whatever the data object holds.
	 */
	public static final int TOTAL_UDA_COLUMN			= 5;
	public static final int TOTAL_UDT_COLUMN			= 3;

    /**
     * The three helpers are replaced together by initialize and set to null together by
     * setInnerData, so they always belong to the current data object.
     */
    private LocationSupport locationSupport;
    private MeasuredValueSupport  capacitySupport;
	private EquipmentListSupport equipmentSupport;

	
	
	/**
	 * Binds a single location key to Location objects, so getLocation returns a resolved Location
	 * while getLocationKey returns the raw key.
	 */
	class LocationSupport extends ReferenceObjectSupport
	{
	    LocationSupport(AbstractClient bean, long key)
	    {
            super(Location.class, bean, key);
	    }
	}

	/**
	 * Holds the keys of child Equipment and resolves them to Equipment objects for getEquipment,
	 * addEquipment and removeEquipment.
	 */
	class EquipmentListSupport extends ReferenceListSupport
	{
	    EquipmentListSupport(AbstractClient bean, long[] keys)
	    {
		    super(Equipment.class, bean, keys);
	    }
	}

	

	/**
	 * Lazily filled history cache. Null means not fetched yet, and clearEquipmentHistory resets it
	 * to that. It is transient, so it is never serialized and is fetched again after
	 * deserialization.
	 */
	transient private Vector m_equipmentHistoryVector = null;

	protected Equipment(Server server)
	{
		this(new DEquipment(), server);
		// Marks the object as unsaved, so isNew() is true. canSetTool relies on this to allow tool
		// changes without a server lookup.
		markNew();
	}

	protected Equipment(DEquipment deq, Server server)
	{
		super(deq, server);
		dEquipment = deq;
		// The helpers must be built from the same data object the superclass received, or
		// getInnerData would write stale values into it.
		initialize(deq);
	}

	public String getClassType()
	{
		return "Equipment";
	}

    protected Object getInnerData()
    {
        // Superclass data is written first. Then the helpers' current state is copied in, so
        // whatever receives the returned object sees unsaved edits. The location name is taken
        // from the resolved Location, or null when there is none.
        super.getInnerData();
        
        dEquipment.setCapacity(capacitySupport.getInnerData());
        dEquipment.setLocationKey(locationSupport.getInnerData());
        dEquipment.setLocationName(getLocation() != null ? getLocation().getName() : null);        
        dEquipment.setEquipmentKeys(equipmentSupport.getInnerData());
        return dEquipment;
    }

	/**
	 * Swaps in server-supplied data. The old child-list helper is cleaned up before all helpers
	 * are dropped. A null argument leaves the helpers null and fires no refresh event.
	 */
	protected void setInnerData(DEquipment deq)
	{
		super.setInnerData(deq);
        
		if (dEquipment != null)
		{
			equipmentSupport.cleanup();
            
			capacitySupport = null;
			locationSupport = null;
			equipmentSupport = null;
		}
        
		dEquipment = deq;
		if (dEquipment != null)
		{
			initialize(dEquipment);
            // Listeners are told only after the helpers have been rebuilt, so any getter they call
            // sees the new data.
            fireRefreshed();
		}
	}

	private void initialize(DEquipment deq)
	{
        capacitySupport = new MeasuredValueSupport  (this, deq.getCapacity());
        locationSupport = new LocationSupport(this, deq.getLocationKey());
        equipmentSupport = new EquipmentListSupport(this, deq.getEquipmentKeys());
	}

	/**
	 * Deletes this equipment.
	 */
	public Response delete(com.allevia.compatibility.ui.Time effectiveDate, String comment)
	{
		// Passes a null privilege, the same as the three-argument delete with no access
		// restriction given.
		return delete(effectiveDate, comment, null);
	}

	/**
	 * Deletes this equipment.
	 */
	public Response delete(com.allevia.compatibility.ui.Time effectiveDate, String comment,
                           AccessPrivilege privilege)
	{
		// Starts as an empty Response. If the delete throws, it is replaced by the exception's own
		// Response, so callers inspect the result instead of catching.
		Response response = new Response();
		try
		{
			Delete(effectiveDate, comment, privilege);
		}
		catch (AlleviaException ex)
		{
			response = ex.getResponse();
		}
		return response;
	}

    /**
     * Deletes this equipment.
     */
    public void Delete(com.allevia.compatibility.ui.Time effectiveDate, String comment) throws AlleviaException
	{
        Delete(effectiveDate, comment, null);
	}

	/** 
	 * Deletes this equipment using the delete privilege with CUD support.
     */
    public void DeleteWithCUDSupport(com.allevia.compatibility.ui.Time effectiveDate, String comment) throws AlleviaException
    {
        // Same as Delete, but with the delete privilege that getDeletePrivilegeWithCUDSupport
        // supplies.
        Delete(effectiveDate, comment, getDeletePrivilegeWithCUDSupport());
    }

    /**
     * Deletes this equipment.
     */
    public void Delete(com.allevia.compatibility.ui.Time effectiveDate, String comment, AccessPrivilege privilege)
        throws AlleviaException
    {
        // The server delete runs first. If it throws, fireDeleted is skipped and listeners are
        // never told about a delete that did not happen.
        delete_(effectiveDate, comment, privilege);
        fireDeleted();
    }

    protected void delete_(com.allevia.compatibility.ui.Time effectiveDate, String comment, AccessPrivilege privilege)
            throws AlleviaException
    {
        // The historical check comes before any server call, as it does in save_, pause_, restart_
        // and the priority and condition changes.
        disallowTransactionIfHistorical();
        getServerImpl().getEquipmentManager().delete(this, effectiveDate, comment, privilege);
    }

	protected void refresh_() throws AlleviaException
	{
        getServerImpl().getEquipmentManager().refresh(this);
	}

	/**
	 * Saves this equipment.
	 * @return The response of the save.
	 */
	public Response save()
	{
		// Uses the superclass save with no effective time, origin or update restriction.
		return save(null, null, null);
	}

	protected void save_(Time effectiveTime, String effectiveOrigin, AccessPrivilege restrictUpdate) throws AlleviaException
	{
        disallowTransactionIfHistorical();        
        getServerImpl().getEquipmentManager().save(this, effectiveTime, effectiveOrigin, restrictUpdate);
	}

	/**
	 * Fetches the crossreference for this equipment from the Server
	 */
	public Response xref()
	{
		Response response = new Response();
		try
		{
			// On success the cross-reference results become the Response's result. On failure the
			// exception's Response is returned instead.
			response.setResult(xref_());
		}
		catch (AlleviaException ex)
		{
			response = ex.getResponse();
		}

		return response;
	}

	/**
	 * Fetches the crossreference for this equipment from the Server
	 */
	protected XRefResults xref_() throws AlleviaException
	{
		return getServerImpl().getEquipmentManager().xref(this);
	}

    public int getUDACount()
	{
		return TOTAL_UDA_COLUMN;
	}
	 
    public int getUDTCount()
	{
		return TOTAL_UDT_COLUMN;
	}
	
	public void getLinkedObject(List l)
	{
		super.getLinkedObject(l);
		
		appendLinks(l, getLocation());
		appendLinks(l, getEquipment());

		appendLinks(l, getCurrentStates());
	}

	/**
	 * Unsaved instances (key 0 or less) are equal only to themselves. Saved ones are compared by
	 * key. Example: two separately loaded objects with key 42 are equal, but two new objects with
	 * key 0 are not.
	 */
	public boolean equals(Object object)
	{
		boolean result = false;

		if (object instanceof Equipment)
		{
			if (getKey() <= 0)
			{
				result = (this == (Equipment)object);
			}
			else
			{
				result = (getKey() == ((Equipment)object).getKey());
			}
		}

		return result;
	}

	protected void changeResourceCondition_(com.allevia.compatibility.ui.Time effectiveDate, 
                                             String operationName, String resourceStepStatus, String state, 
                                             String comment, boolean completeCurrentResourceCondition) throws AlleviaException
	{
        disallowTransactionIfHistorical();
		// The server's current user is recorded as the user who made the change.
		User effectiveUser = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getEquipmentManager().changeResourceCondition(effectiveDate, effectiveUser, 
            this, operationName, resourceStepStatus, state, comment, completeCurrentResourceCondition, null);
	}

	public Response applyTransition(com.allevia.compatibility.ui.Time effectiveDate, String effectiveOrigin, String comment,
                                     String templateName, AccessPrivilege restrictUpdate)
	{
        // Passing a null state instance leaves the choice of state instance to the superclass.
        return applyTransition(effectiveDate, effectiveOrigin, comment, (STAInstance)null, templateName, restrictUpdate);
	}

	public Response applyTransition(com.allevia.compatibility.ui.Time effectiveDate, String effectiveOrigin, 
                                     String comment, STAInstance currentStateInstance, 
                                     String templateName, AccessPrivilege restrictUpdate)
    {
        return super.applyTransition(effectiveDate, effectiveOrigin, comment, currentStateInstance, 
                                 templateName, restrictUpdate);

	}

	public Response changeState(com.allevia.compatibility.ui.Time effectiveDate, String effectiveOrigin, String comment, 
                                 String toState, AccessPrivilege restrictUpdate)
	{
        return changeState(effectiveDate, effectiveOrigin, comment, (STAInstance)null, toState, restrictUpdate);
	}

	public Response changeState(com.allevia.compatibility.ui.Time effectiveDate, String effectiveOrigin, String comment, 
                                 STAInstance currentStateInstance, String toState, AccessPrivilege restrictUpdate)
	{
        return super.changeState(effectiveDate, effectiveOrigin, comment, currentStateInstance, toState, restrictUpdate);
	}

	public Response changeFSM(Time effectiveDate, String effectiveOrigin, FlexibleStateModel toFSM, 
                               String state, AccessPrivilege restrictUpdate) 
    {
		return super.changeFSM(effectiveDate, effectiveOrigin, toFSM, state, restrictUpdate);
	}

	public Vector getCurrentStates()
    {
        return super.getCurrentStates();
    }

	public ObjectState getCurrentState(String fsmName)
    {
        return super.getCurrentState(fsmName);
    }

    public void addTransitionEventListener(ITransitionEventListener listener)
    {
        super.addTransitionEventListener(listener);
    }

    public void removeTransitionEventListener(ITransitionEventListener listener)
    {
        super.removeTransitionEventListener(listener);
    }

    public Response testPreTransitionEventListeners(String transitionName, String state)
    {
        // Passes a null state instance, the same as the three-argument form.
        return super.testPreTransitionEventListeners(transitionName, state, null);
    }

    public Response testPreTransitionEventListeners(String transitionName, String state, 
                                                     STAInstance currentStateInstance)
    {
        return super.testPreTransitionEventListeners(transitionName, state, currentStateInstance); 
    }

    protected void changePriority_(com.allevia.compatibility.ui.Time effectiveDate, int priority, String reason)
            throws AlleviaException
    {
        disallowTransactionIfHistorical();        
		User effectiveUser = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getEquipmentManager().changePriority(effectiveDate, effectiveUser, this, 
            priority, reason, null);
    }

	/**
	 * The next getEquipmentHistory call will query the server again.
	 */
	public void clearEquipmentHistory()
	{
		m_equipmentHistoryVector = null;
	}

	/**
	 * Instantiate a <code>TestInstance</code> of the named
	 * <code>TestDefinition</code> attached to the specified resource.
	 *
	 * @param testDefName   Name of the <code>TestDefinition</code> to instantiate
	 *
	 * @return TestInstance, or null if <code>TestDefinition</code> not found or not valid.
	 */
	public TestInstance createTestInstance(String testDefName)
		throws IllegalArgumentException
	{
	    // A failure while looking up the definition is logged and treated as "not found", so the
	    // method returns null and does not throw.
	    TestDefinition def = null;
	    try
	    {
    		def = _getTestDefinition(testDefName);
    	}
    	catch (Exception e)
    	{
    		EventLog.logException (e, this, "createTestInstance()");
    	}
		if (def == null)
		{
			return null;
		}

		// 3 is the equipment test level
		if (def.getLevel() != 3)
		{
			throw 
				new IllegalArgumentException("Owner type doesn't match collection level");
		}

		return new TestInstance(def, this);
	}

	/**
	 * Queries the server for this equipment's history. A missing server implementation, a null
	 * result or any exception all end in an empty Vector. So getEquipmentHistory never returns
	 * null, and an empty result stays cached until clearEquipmentHistory.
	 */
	private void fetchEquipmentHistory()
	{
		try
		{
			EquipmentHistoryFilter filter = new EquipmentHistoryFilter(getServer());
			filter.forEquipmentKeyEqualTo(getKey());
            // Historical equipment reads its history from a different object source.
            if (isHistorical())
                filter.setObjectSource((short) 3);
		
			if (getServerImpl() !=  null)
			{
				m_equipmentHistoryVector = getServerImpl().getEquipmentManager().
					retrieveFilteredResourceHistory(filter);
			}
		}
		catch (Exception exception)
		{
			m_equipmentHistoryVector = null;
		}
		if (m_equipmentHistoryVector == null)
		{
			m_equipmentHistoryVector = new Vector();
		}
	}

	/**
	 * Return all tests of the named type that failed.
	 *
	 * @return Vector of TestInstance objects
	 */
	public Vector getAllFailedTestInstances (String testDefinitionName)
	{
		// Failed means valid and not passed, so invalid tests are excluded here and in
		// getAllPassedTestInstances.
		TestInstanceFilter filter = new TestInstanceFilter (testDefinitionName, getServer());
	
		filter.forTestValidEqualTo(true);
		filter.forTestPassedEqualTo(false);
	
		return getFilteredInstances(filter);
	}

	/**
	 * Return all tests of the named type that passed.
	 *
	 * @return Vector of TestInstance objects
	 */
	public Vector getAllPassedTestInstances (String testDefinitionName)
	{
		TestInstanceFilter filter = new TestInstanceFilter (testDefinitionName, getServer());
    
		filter.forTestValidEqualTo(true);
		filter.forTestPassedEqualTo(true);
    
		return getFilteredInstances(filter);
	}	

	/**
	 * Return all tests of the named type.
	 *
	 * @return Vector of TestInstance objects
	 */
	public Vector getAllTestInstances (String testDefinitionName)
	{

		return getFilteredInstances(new TestInstanceFilter (testDefinitionName, getServer()));
	}

	/**
	 * Return all valid tests of the named type.
	 *
	 * @return Vector of TestInstance objects
	 */
	public Vector getAllValidTestInstances (String testDefinitionName)
	{
		TestInstanceFilter filter = new TestInstanceFilter (testDefinitionName, getServer());

		filter.forTestValidEqualTo(true);

		return getFilteredInstances(filter);
	}

	/**
	 * Return the tests of this equipment that match the given filter.
	 *
	 * @return Vector of TestInstance objects
	 */
	protected Vector getFilteredInstances (TestInstanceFilter filter)
	{
		// Any exception is logged and an empty Vector is returned. Historical equipment also
		// restricts the search to its own site number.
		Vector instVector = new Vector ();
		
		try
		{
            if (isHistorical())
            {
                filter.setHistorical(true);
                filter.forSiteNumberEqualTo(getSiteNumber());
            }
		    filter.forObjectKeyEqualTo (getEquipmentKey());		

    		TestDefinition def = _getTestDefinition (filter.getTestDefinitionName());
    	    // If no definition is found, level 3 is used, the same level createTestInstance
    	    // requires.
    	    int level = def != null ? def.getLevel() : 3;
			instVector = getServerImpl().getTestDefinitionManager().getTestInstances (filter.getTestDefinitionName(), filter, level);
		}
		catch (Exception exception)
		{
			EventLog.logException (exception, this, "getFilteredInstances()");
		}
		
		return instVector;
	}

	public MeasuredValue getCapacity()
	{
		return capacitySupport.getObject();
	}

	public String getCurrentResourceConditionName()
	{
		return dEquipment.getResourceConditionName();
	}

	public String getCurrentStatus()
	{
		return dEquipment.getStatus();
	}

	public Location getLocation()
	{
		return (Location)locationSupport.getObject();
	}

    public long getLocationKey()
    {
        return locationSupport.getInnerData();
    }

	public boolean getTool()
	{
	    return dEquipment.isTool();
	}

	public Vector getWorkCenters()
	{
		// Integer.MAX_VALUE as the row limit fetches every linked work center.
		long[] keys = getWorkCenterKeys(Integer.MAX_VALUE);
		// Null keys mean the lookup failed, and an empty array means none exist. Both give an
		// empty Vector, as does a failure in getObjects after it is dispatched.
		if (keys != null && keys.length > 0)
		{
		    try
		    {
		    	return (Vector)getServerImpl().getWorkCenterManager().getObjects(keys);
	    	}
	    	catch (Throwable t)
	    	{
	    		EventLog.dispatchException(t, this, "getWorkCenters()");
	    	}
	    }
	    return new Vector();
	}

	public WorkCenter getWorkCenter()
	{
		long key = getWorkCenterKey();
		// A key of 0 or less, including the -1 from getWorkCenterKey, means no work center, and no
		// server call is made.
		if (key > 0)
		{
		    try
		    {
	    		return (WorkCenter)getServerImpl().getWorkCenterManager().getObject(key);
	    	}
	    	catch (Throwable t)
	    	{
	    		EventLog.dispatchException(t, this, "getWorkCenter("+key+")");
	    		return null;
	    	}
		}
		else
			return null;
	}

	public long getWorkCenterKey()
	{
		// Asks for one row only, so with several linked work centers just the first returned is
		// used. -1 means none or a failed lookup.
		long[] keys = getWorkCenterKeys(1);
		return (keys != null && keys.length > 0) ? keys[0] : -1;
	}

	/**
	 * Searches work centers joined to the work-center–equipment link rows for this key, capped at
	 * the given row count. Both filters are made historical with the site number when needed.
	 * Values come back as strings and are parsed to long. Any Throwable, including a parse
	 * failure, is dispatched and gives null.
	 */
	private long[] getWorkCenterKeys(int rows)
	{
		WorkCenterEquipmentFilter e = new WorkCenterEquipmentFilter(getServer());
		e.forEquipmentKeyEqualTo(getKey());

		WorkCenterFilter f = new WorkCenterFilter(getServer());
		f.addSearchBy((short) 2, (short) 2, (short) 2, e);
		f.setMaxRows(rows);
        if (isHistorical())
        {
            e.setHistorical(true);
            e.forSiteNumberEqualTo(getSiteNumber());
            f.setHistorical(true);
            f.forSiteNumberEqualTo(getSiteNumber());
        }

		try
		{
			Vector names = f.getArrayData(new String[] {"WORK_CENTER.wc_key"});
			long[] keys = new long[names.size()];
			for (int i = 0; i < keys.length; i++)
			{
				keys[i] = Long.parseLong((String)names.get(i));
			}
			return keys;
		}
		catch (Throwable t)
		{
			EventLog.dispatchException(t, this, "getWorkCenterKeys("+rows+")");
			return null;
		}
	}

	public String getWorkCenterName()
	{
		WorkCenter w = getWorkCenter();
		return (w != null) ? w.getName() : null;
	}

	public ProductionLine getProductionLine()
	{
		WorkCenter w = getWorkCenter();
		return (w != null) ? w.getProductionLine() : null;
	}

	/**
	 * -1 when no work center is found, the same marker getWorkCenterKey uses.
	 */
	public long getProductionLineKey()
	{
		WorkCenter w = getWorkCenter();
		return (w != null) ? w.getProductionLineKey() : -1;
	}

	public String getProductionLineName()
	{
		ProductionLine p = getProductionLine();
		return (p != null) ? p.getName() : null;
	}

	public com.allevia.compatibility.ui.Time getPauseTime()
	{
		// The raw times on the data object are converted with toTime for each call.
		return toTime(dEquipment.getPauseTime());
	}

    public com.allevia.compatibility.ui.Time getResourceStepStartTime()
	{
		return toTime(dEquipment.getStartTime());
	}

    public com.allevia.compatibility.ui.Time getResourceStepCompletedTime()
	{
		return toTime(dEquipment.getCompleteTime());
	}

	public String getTrxState()
	{
		return dEquipment.getState();
	}

	public Vector getEquipmentHistory()
	{
		// Fetched once on first access. fetchEquipmentHistory always leaves a non-null Vector.
		if (m_equipmentHistoryVector == null)
		{
			fetchEquipmentHistory();
		}
		return m_equipmentHistoryVector;
	}

	public long getEquipmentKey()
	{
		return getKey();
	}

	protected boolean isTool()
	{
	    return dEquipment.isTool();
	}

	public Response pause(String comment)
	{
		return pause(null, comment, null);
	}

	public Response pause(com.allevia.compatibility.ui.Time effectiveDate, String comment, String pauseReason)
	{
		Response response = new Response();
		try
		{
			pause_(effectiveDate, comment, pauseReason);
		}
		catch (AlleviaException ex)
		{
			response = ex.getResponse();
		}

		return response;
	}

	protected void pause_(com.allevia.compatibility.ui.Time effectiveDate, String comment, String pauseReason)
            throws AlleviaException
	{
        disallowTransactionIfHistorical();
        
		User effectiveUser = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getEquipmentManager().pause(effectiveDate, effectiveUser, this, comment, pauseReason, null);
	}

	public Response restart()
	{
		return restart(null, null);
	}

	public Response restart(com.allevia.compatibility.ui.Time effectiveDate, String comment)
	{
		Response response = new Response();
		try
		{
			restart_(effectiveDate, comment);
		}
		catch (AlleviaException ex)
		{
			response = ex.getResponse();
		}
		return response;
	}

	protected void restart_(com.allevia.compatibility.ui.Time effectiveDate, String comment) throws AlleviaException
	{
        disallowTransactionIfHistorical();        
		User effectiveUser = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getEquipmentManager().restart(effectiveDate, effectiveUser, this, comment, null);
	}

	/**
	 * Sets the capacity of this equipment
     * @param newCapacity The new capacity of this equipment, typed as a MeasuredValue.
	 */
	public void setCapacity(MeasuredValue newCapacity) throws Exception
    {
        // The old value is captured before the helper changes, so the property-change event
        // carries both values.
        MeasuredValue oldCapacity = getCapacity();
        
        capacitySupport.setObject(newCapacity);
        firePropertyChange("capacity", oldCapacity, newCapacity);
	}

	/**
	 * Sets the Location property of this equipment.
	 * @param newLocation Location to set.
	 */
	public void setLocation(Location newLocation)
    {
        // Unlike setCapacity and setTool, this fires no property-change event.
        locationSupport.setObject(newLocation);
	}

    /**
     * The tool flag may change only if the equipment is unsaved, or is not referenced by any work
     * center and has no child equipment. For saved equipment this costs a server cross-reference
     * lookup.
     */
    public boolean canSetTool() throws AlleviaException
    {
        // Short-circuits: new equipment is allowed without a server call. For saved equipment, a
        // cross-reference lookup checks for work center references, and the child keys are read
        // from the data object, which getInnerData refreshes from the child list.
        return isNew() || (!xref_().hasReferences(WorkCenter.class) && 
                (dEquipment.getEquipmentKeys() == null || dEquipment.getEquipmentKeys().length == 0));
    }

	/**
	 * Set the tool flag to true or false
	 * @param newTool Flag to indicate whether this is tool
	 */
	public void setTool(boolean newTool) throws Exception
    {
	    // canSetTool is checked on every call, so a refused change throws IllegalStateException,
	    // and AlleviaException from the lookup passes through.
	    if (!canSetTool())
	        throw new IllegalStateException("setTool("+newTool+")");
	    
	    boolean oldTool = getTool();
        
	    dEquipment.setTool(newTool);
        // The new value is read back with getTool, so the event reports what the data object now
        // holds.
        firePropertyChange("tool", oldTool, getTool());
	}

	protected void setWorkCenterKey(long key)
	{
		dEquipment.setWorkCenterKey(key);
	}

	protected void setupDCInstance(DCInstance aTestInstance)
	{
		super.setupDCInstance(aTestInstance);
		// The route, step and condition names are copied so the data-collection instance records
		// this equipment's current context. The location becomes an empty string when there is
		// none.
		aTestInstance.setRouteName(getResourceRouteName());
		aTestInstance.setRouteStepName(getResourceStepName());
		aTestInstance.setOperationName(getCurrentResourceConditionName());
		aTestInstance.setLocation(getLocation() != null ? getLocation().toString() : "");
	}

    public void setUpdatePrivilege(AccessPrivilege updatePrivilege)
    {
   	    // Each getInnerData call also copies the helpers back into the data object. A null
   	    // privilege is stored as -1.
   	    long old = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
   	    long privilegeKey = updatePrivilege == null ? -1 : updatePrivilege.getKey();
   	    ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
   	    
   	    fireAccessPrivilegeChanged("updatePrivilegeKey", old, privilegeKey);
    }

    public void setDeletePrivilege(AccessPrivilege deletePrivilege)
    {
   	    long old = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        // Same steps as setUpdatePrivilege: read the old key, store -1 for a null privilege, then
        // fire the change.
        long privilegeKey = deletePrivilege == null ? -1 : deletePrivilege.getKey();
   	    ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
   	    
        fireAccessPrivilegeChanged("deletePrivilegeKey", old, privilegeKey);
    }

    public AccessPrivilege getUpdatePrivilege()
    {
    	AccessPrivilege obj = null;
		try
		{
	    	// The stored key is resolved through the access privilege manager. An AlleviaException
	    	// is logged and null is returned.
	    	obj = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(
	    			((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
		}
		catch (AlleviaException ex) 
		{	    		
    		EventLog.logException(ex, this, "getUpdatePrivilege()");		
	    }
		return obj;
    }

	public AccessPrivilege getDeletePrivilege()
	{
	    AccessPrivilege obj = null;
		try
    	{
    		// Resolves the delete privilege key the same way; on AlleviaException it logs and
    		// returns null.
    		obj = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().
    			getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
    	}
    	catch (AlleviaException ex) 
    	{
    		EventLog.logException(ex, this, "getDeletePrivilege()");		
        }
        return obj;
    }

	public void addEquipment(Equipment equipment) throws IllegalArgumentException
	{
		// Three checks keep tools as leaves: a tool cannot hold equipment, and a tool cannot be
		// placed inside equipment.
		if (equipment == null)
		{
			throw new IllegalArgumentException("The specified Equipment cannot be null.");
		}
	
		if (isTool())
		{
			throw new IllegalArgumentException("Cannot add Equipment to Tool.");
		}

		if (equipment.isTool())
		{
			throw new IllegalArgumentException("Cannot add Tool to Equipment.");
		}
			
		equipmentSupport.addObject(equipment);
	}

	public void removeEquipment(Equipment equipment)
	{
		equipmentSupport.removeObject(equipment);
	}

	public Vector getEquipment()
	{
		return (Vector)equipmentSupport.getAllObjects();
	}

	protected void setEquipment(List equipment)
	{
		equipmentSupport.setObjects(equipment);
	}

	/**
	 * The reverse of getEquipment: it finds equipment that lists this one as a child. An empty
	 * Vector means none, or a failed lookup that was dispatched.
	 */
	public Vector getParentEquipment()
	{
		long[] keys = getParentEquipmentKeys(Integer.MAX_VALUE);
		if (keys != null && keys.length > 0)
		{
		    try
		    {
    			return (Vector)getServerImpl().getEquipmentManager().getObjects(keys);
	    	}
	    	catch (Throwable t)
	    	{
	    		EventLog.dispatchException(t, this, "getParentEquipment()");
	    	}
	    }
	    return new Vector();
	}

	/**
	 * Same structure as getWorkCenterKeys, but the equipment filter joins link rows whose child
	 * key is this equipment and reads back equip_key.
	 */
	private long[] getParentEquipmentKeys(int rows)
	{
		EquipmentEquipmentFilter e = new EquipmentEquipmentFilter(getServer());
		e.forChildKeyEqualTo(getKey());

		EquipmentFilter f = new EquipmentFilter(getServer());
		f.addSearchBy((short) 2, (short) 2, (short) 2, e);
		f.setMaxRows(rows);
        if (isHistorical())
        {
            e.setHistorical(true);
            e.forSiteNumberEqualTo(getSiteNumber());
            f.setHistorical(true);
            f.forSiteNumberEqualTo(getSiteNumber());
        }

		try
		{
			Vector names = f.getArrayData(new String[] {"EQUIPMENT.equip_key"});
			long[] keys = new long[names.size()];
			for (int i = 0; i < keys.length; i++)
			{
				keys[i] = Long.parseLong((String)names.get(i));
			}
			return keys;
		}
		catch (Throwable t)
		{
			EventLog.dispatchException(t, this, "getParentEquipmentKeys("+rows+")");
			return null;
		}
	}

	/**
	 * The ports of this resource.
	 */
	public Vector getPorts() {
		return KeyedReferences.ports(this, dEquipment.getPorts());
	}

	/**
	 * The connections between the ports of this resource.
	 */
	public Vector getConnections() {
		return KeyedReferences.connections(this, dEquipment.getConnections());
	}

	/**
	 * The work schedule of this resource, null if none.
	 */
	public WorkSchedule getWorkSchedule() {
		return (WorkSchedule) KeyedReferences.get(this, WorkSchedule.class, dEquipment.getWorkScheduleKey());
	}

	public void setWorkSchedule(WorkSchedule workSchedule) {
		// KeyedReferences.set receives the old key and the new schedule, and its result is stored
		// as the new key.
		dEquipment.setWorkScheduleKey(KeyedReferences.set(this, dEquipment.getWorkScheduleKey(), workSchedule));
	}

	/**
	 * Removes a port of this resource, with the connections from or to it.
	 */
	public void removePort(Port port) {
		// The port is removed first. Then each connection that links to the port key is removed
		// from the current array. A null port, or one with key 0, skips the connection scan.
		dEquipment.setPorts((com.allevia.plantops.common.dataobjects.DPort[]) KeyedReferences.removeData(this, dEquipment.getPorts(), port));
		com.allevia.plantops.common.dataobjects.DConnection[] connections = dEquipment.getConnections();
		for (int i = 0; port != null && port.getKey() != 0 && connections != null && i < connections.length; i++)
			if (KeyedReferences.links(connections[i], port.getKey()))
				dEquipment.setConnections((com.allevia.plantops.common.dataobjects.DConnection[]) KeyedReferences.removeData(this, dEquipment.getConnections(), connections[i]));
	}

	/**
	 * Removes a connection of this resource.
	 */
	public void removeConnection(Connection connection) {
		// Only the connection is removed; its ports stay.
		dEquipment.setConnections((com.allevia.plantops.common.dataobjects.DConnection[]) KeyedReferences.removeData(this, dEquipment.getConnections(), connection));
	}

	/**
	 * Adds a new port of the given type (1 input, 2 output, 3 bidirectional, 4 internal, 5 internal
	 * bidirectional).
	 */
	public Port addPort_(String name, short type) throws AlleviaException {
		// The data object is cast to IDConnectable so KeyedReferences can add port data to it
		// directly.
		return KeyedReferences.addPort(this, (com.allevia.plantops.common.dataobjects.IDConnectable) dEquipment, name, type);
	}

	/**
	 * Adds a new connection from one port to another.
	 */
	public Connection addConnection_(String name, Port from, Port to) throws AlleviaException {
		// Both endpoint ports are handed to KeyedReferences along with the connectable data
		// object.
		return KeyedReferences.addConnection(this, (com.allevia.plantops.common.dataobjects.IDConnectable) dEquipment, name, from, to);
	}

	public java.awt.Point getCoordinate(Port port) {
		// Coordinates are read from the data object through its connectable view.
		return KeyedReferences.getCoordinate((com.allevia.plantops.common.dataobjects.IDConnectable) dEquipment, port);
	}

	public void setCoordinate(Keyed object, java.awt.Point point) {
		// Accepts any Keyed object, so the same call serves ports and other connectable parts.
		KeyedReferences.setCoordinate(this, (com.allevia.plantops.common.dataobjects.IDConnectable) dEquipment, object, point);
	}
}

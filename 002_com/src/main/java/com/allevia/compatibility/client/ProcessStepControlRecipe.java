package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DControlRecipe;
import com.allevia.plantops.common.dataobjects.DOrderStep;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DRuntimeMFC;
import com.allevia.plantops.common.utility.GUID;

import java.util.Vector;

/**
 * Client wrapper around a DControlRecipe; the referenced master recipe, order item, produced part,
 * UDAs and runtime MFCs live in support objects rebuilt from the inner data by initialize().
 */
public class ProcessStepControlRecipe extends Categorical implements INamedUDA, IBoundObject, IStatefulObject
{
    private MasterRecipeSupport masterRecipeSupport;
    private DControlRecipe mInnerData;
    /**
     * Lazy cache of this recipe's ProcessSteps; null means not loaded yet, and getProcessSteps()
     * reloads it from the server on the next call.
     */
    private Vector processSteps = null;
    
    private ProcessOrderItemSupport processOrderItemSupport;
    
    private UDAInstance udaSupport;
    private RuntimeMFCListSupport runtimeMFCSupport;
    private PartSupport partSupport;

    /**
     * Creates a new inner data object and a new ProcessStepControlRecipe around it.
     * @param server Server that owns this ProcessStepControlRecipe instance.
     */
    protected ProcessStepControlRecipe(Server server) 
    {
        this(new DControlRecipe(), server);
        markNew();
    }

    /**
     * Constructor requires inner data and the server that owns this ProcessStepControlRecipe.
     * @param innerData Inner data object.
     * @param server Server that owns this ProcessStepControlRecipe instance.
     */
    protected ProcessStepControlRecipe(DControlRecipe innerData,
                                       Server server)
    {
    	super(innerData, server);
    	mInnerData = (DControlRecipe) innerData;
    	initialize(mInnerData);
    }
    
    protected ProcessStepControlRecipe(Server server,
    								   MasterRecipe masterRecipe,
    								   ProcessOrderItem processOrderItem)
    {
    	this(server, null, masterRecipe, processOrderItem, false);
    }
    
    protected ProcessStepControlRecipe(Server server,
		   String name,
		   MasterRecipe masterRecipe,
		   ProcessOrderItem processOrderItem,
		   boolean copyParameters)
    {
		// The new inner data must exist and initialize() must have built the support objects
		// before the setters below use them.
		this(new DControlRecipe(), server);
		markNew();

		// Parameters are copied only on request; an element whose copy fails stays null in the
		// array, and the rest are still set.
		if (copyParameters)
		{
			try
			{
				Parameter[] parameters = masterRecipe == null ? null : masterRecipe.getParameters();
		
				if (parameters != null && parameters.length > 0)
				{
					DParameter dParameter[] = new DParameter[parameters.length];
		
					for (int i = 0; i < parameters.length; i++)
					{
						DParameter orig =  (DParameter)parameters[i].getInnerData();
		
						try
						{
							// Deep copy of the recipe parameter by serialization
							dParameter[i] = (DParameter)com.allevia.core.utility.Utility.fromByteArray(com.allevia.core.utility.Utility.toByteArray(orig));
						}
						catch(Exception ex)
						{
							EventLog.dispatchException(ex, this, "ProcessStepControlRecipe");
						}
					}
		
					mInnerData.setParameters(dParameter);
				}
			}
			catch(Exception ex1)
			{
				EventLog.dispatchException(ex1, this, "ProcessStepControlRecipe");
			}
		}
		
		try
		{
			// The master recipe must be set before populateRuntimeMFCList, which reads MFCs from
			// the argument passed in, not from the stored reference.
			setProcessOrderItem(processOrderItem);
			setMasterRecipe(masterRecipe);
		
			// With no name given, a fresh GUID string is used so every new recipe is named.
			if (name == null) name = new GUID().toString();
			// super.setName is called because this class's setName ignores all calls.
			super.setName(name);
		
			populateRuntimeMFCList(masterRecipe);
		}
		catch(Exception ex2)
		{
			EventLog.dispatchException(ex2, this, "ProcessStepControlRecipe()");
		}
    }

    /**
     * Apply a transition.
     * @param logTime Logged time that the transition occurred. If null, the current time is used.
     * @param fsmName Name of the finite state model to apply the transition to.
     * @param transition Name of the transition.
     * @param comment Comment detailing the reason the transition was requested to be applied.
     * @param accessPrivilege Access privilege to use. If null, any pre or post listeners that
     * require an access privilege will block the transition.
     * @return A Response of true if the call was successful, false otherwise.
     */
    public Response applyTransition(Time logTime,
                                    String fsmName,
                                    String transition,
                                    String comment,
                                    AccessPrivilege accessPrivilege)
    {
        return applyTransition(logTime, fsmName, transition, null, comment, accessPrivilege);
    }

    /**
     * Apply a transition.
     * @param logTime Logged time that the transition occurred. If null, the current time is used.
     * @param fsmName Name of the finite state model to apply the transition to.
     * @param transition Name of the transition.
     * @param staInstance Additional information for the creation of an audit trail rationale.
     * @param comment Comment detailing the reason the transition was requested to be applied.
     * @param accessPrivilege Access privilege to use. If null, any pre or post listeners that
     * require an access privilege will block the transition.
     * @return A Response of true if the call was successful, false otherwise.
     */
    public Response applyTransition(Time logTime,
                                    String fsmName,
                                    String transition,
                                    STAInstance staInstance,
                                    String comment,
                                    AccessPrivilege accessPrivilege)
    {
        return super.applyTransition(logTime, fsmName, transition, staInstance, comment, accessPrivilege);
    }

    /**
     * Change the state of the Categorical.
     * @param logTime Logged time that the state change occurred. If null, the current time is used.
     * @param fsmName Name of the finite state model to apply the state change to.
     * @param state Name of the state that this property will be changed to.
     * @param comment Comment detailing the reason the state change was requested to be applied.
     * @param accessPrivilege Access privilege to use. If null, any pre or post listeners that
     * require an access privilege will block the state change.
     * @return A Response of true if the call was successful, false otherwise.
     */
    public Response changeState(Time logTime,
                                String fsmName,
                                String state,
                                String comment,
                                AccessPrivilege accessPrivilege)
    {
        return changeState(logTime, fsmName, state, null, comment, accessPrivilege);
    }

    /**
     * Change the state of the Categorical.
     * @param logTime Logged time that the state change occurred. If null, the current time is used.
     * @param fsmName Name of the finite state model to apply the state change to.
     * @param state Name of the state that this property will be changed to.
     * @param staInstance Additional information for the creation of an audit trail rationale.
     * @param comment Comment detailing the reason the state change was requested to be applied.
     * @param accessPrivilege Access privilege to use. If null, any pre or post listeners that
     * require an access privilege will block the state change.
     * @return A Response of true if the call was successful, false otherwise.
     */
    public Response changeState(Time logTime,
                                String fsmName,
                                String state,
                                STAInstance staInstance,
                                String comment,
                                AccessPrivilege accessPrivilege)
    {
        return super.changeState(logTime, fsmName, state, staInstance, comment, accessPrivilege);
    }

    /**
     * Change the Finite State Model applied to the property.
     * @param logTime Logged time that the state change occurred. If null, the current time is used.
     * @param propertyName Name of the property whose finite state model is changed.
     * @param fsmName Finite state model that this property will be changed to.
     * @param comment Comment detailing the reason the state change was requested to be applied.
     * @param accessPrivilege Access privilege to use. If null, any pre or post listeners that
     * require an access privilege will block the state change.
     * @return A Response of true if the call was successful, false otherwise.
     */
    public Response changeFSM(Time logTime,
                              String propertyName,
                              FlexibleStateModel fsmName,
                              String comment,
                              AccessPrivilege accessPrivilege)
    {
        return super.changeFSM(logTime, propertyName, fsmName, comment, accessPrivilege);
    }

    /**
     * Get the states of this Categorical.
     * @return A Vector of ObjectState instances.
     */
    public java.util.Vector getCurrentStates() 
    { 
        return super.getCurrentStates(); 
    }

    /**
     * Get the current state of indicated finite state machine.
     * @param fsmName Name of the finite state model to query.
     * @return A Named ObjectState instance containing the current state of the named object.
     */
    public ObjectState getCurrentState(String fsmName)
    {
        return super.getCurrentState(fsmName);
    }

    /**
    * Adds the specified transition event listener to receive transition events from this object.
    * @param listener a TransitionEventListener.
    */
    public void addTransitionEventListener(ITransitionEventListener listener)
    {
        super.addTransitionEventListener(listener);
    }

    /**
    * Removes the specified transition event listener so that it no longer receives transition events from this Categorical.
    * @param listener a TransitionEventListener.
    */
    public void removeTransitionEventListener(ITransitionEventListener listener)
    {
        super.removeTransitionEventListener(listener);
    }

    /**
     * Test the pre-transition event listeners registered on the statefull object.
     * @param fsmName Name of the finite state model to apply the transition to.
     * @param transition Name of the transition.
     * @return A Response of true if the all of state pre-transition listeners (pre or all) return true, otherwise false is returned.
     */
    public Response testPreTransitionEventListeners(String fsmName,
                                                    String transition)
    {
        return super.testPreTransitionEventListeners(fsmName, transition, null);
	}

    /**
     * Test the pre-transition event listeners registered on the statefull object.
     * @param fsmName Name of the finite state model to apply the transition to.
     * @param transition Name of the transition.
     * @param staInstance Additional information for the creation of an audit trail rationale.
     * @return A Response of true if the all of state pre-transition listeners (pre or all) return true, otherwise false is returned.
     */
    public Response testPreTransitionEventListeners(String fsmName,
                                                    String transition,
                                                    STAInstance staInstance)
    {
        return super.testPreTransitionEventListeners(fsmName, transition, staInstance);
	}

    /**
     * Drops the cached step list so the next getProcessSteps() queries the server again.
     */
    public void clearProcessStepCache()
    {
        if(processSteps != null)
        {
          processSteps.clear();
          processSteps = null;
        }
    }
    
    /**
     * Binds the new ProcessStep to the route step only when that step belongs to the master
     * recipe's route; otherwise the ProcessStep is created with no step.
     */
    private ProcessStep createProcessStep(Step step) throws Exception
    {
        ProcessStep ret = null;
        
        MasterRecipe mr = getMasterRecipe();
        
        if(mr != null && 
           step != null &&
           mr.getRoute().equals((Route)step.getParent()))
        {
            ret = new ProcessStep(getServerImpl(), this, step);
        }
        else
        {
            ret = new ProcessStep(getServerImpl(), this, null);
        }
        
        return ret;
    }
    
    /**
     * Determine if this object is equal to another.
     * @return True if the object derives from ProcessStepControlRecipe
     * and has the same primary key (or, if unsaved, is the same instance), false if not.
     */
    public boolean equals(Object obj)
    {
        boolean ret = false;
        
        if(obj instanceof ProcessStepControlRecipe)
        {   
            if(getKey() <= 0)
            {
                ret = (this == (ProcessStepControlRecipe)obj);
            }
            else
            {
                ret = (getKey() == ((ProcessStepControlRecipe)obj).getKey());
			}
        }
        
        return ret;
    }

    /**
     * Gets the class type name of this object.
     * @return The class type name.
     */
    public String getClassType()
    {
        return("ControlRecipe");
    }
    /**
     * Steps with step index 0 start a sequence; returns an empty Vector when none match.
     */
    public Vector getInitialProcessSteps()
    {
    	// Produce empty Vector if none found.
    	Vector initialProcessSteps = new Vector();
    	Vector processSteps = getProcessSteps();
        
    	for (int i=0; i<processSteps.size(); i++)
        {
        	ProcessStep current = (ProcessStep)processSteps.get(i);
        	
        	if (current.getStepIndex() == 0)
        		initialProcessSteps.add(current);
        }
        
        return initialProcessSteps;
    }
    
    /**
     * Follows route entry queue, then its main path, to the first Step; returns null if any link
     * is missing or the target is not a Step.
     */
    public Step getInitialRouteStep()
    {
    	Step retVal = null;
    	
    	Route route = getRoute();
    	
    	if(route != null)
    	{
    		Queue queue = route.getEntryQueue();
    		
    		if(queue != null)
    		{
    			Arc mainPath = queue.getMainPath();
    			
    			if(mainPath != null)
    			{
    				Dependent retDep = mainPath.getTo();
    				
    				if(retDep instanceof Step)
	    				retVal = (Step)retDep;
    			}
    		}
    	}

    	return retVal;
    }

    /**
     * Copies the current state of every support object into the inner data before returning it, so
     * callers get up-to-date keys and lists.
     */
    protected Object getInnerData()
    {
        super.getInnerData();
        mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());	
        
        mInnerData.setMasterRecipeKey(masterRecipeSupport.getInnerData());
        mInnerData.setProcessOrderItemKey(processOrderItemSupport.getInnerData());
        mInnerData.setRuntimeMFC((DRuntimeMFC[])runtimeMFCSupport.getInnerData());
        mInnerData.setProducedPartKey(partSupport.getInnerData());
        
        return mInnerData;
    }

    /**
     * Get this control recipe's associated MasterRecipe.
     * @return The associated MasterRecipe.
     */
    public MasterRecipe getMasterRecipe()
    {
    	return (MasterRecipe)masterRecipeSupport.getObject();
    }

    /**
     * Returns the ProcessStep with the given name.  Returns null if not found.
     * @param name ProcessStep name.
     * @return ProcessStep if found, otherwise null.
     */
    public ProcessStep getProcessStep(String name) 
    {
        ProcessStep returnVal = null;

        Vector processSteps = getProcessSteps();

        for (int cntr = 0; cntr < processSteps.size(); cntr++) 
        {
        	ProcessStep temp = (ProcessStep)processSteps.get(cntr);
        	
            if (temp.getName().equals(name)) 
            {
                returnVal = temp;
                    
                break;
            }
	    }

        return returnVal;
    }
    
    /**
     * Returns the ProcessStep with the given key.  Returns null if not found.
     * @param key ProcessStep key.
     * @return ProcessStep if found, otherwise null.
     */
    public ProcessStep getProcessStep(long key) 
    {
        ProcessStep returnVal = null;
        Vector processSteps = getProcessSteps();
        for (int cntr = 0; cntr < processSteps.size(); cntr++) 
        {
        	ProcessStep temp = (ProcessStep)processSteps.get(cntr);
        	
            if (key == temp.getKey()) 
            {
                returnVal = temp;
                break;
            }
        }
        return returnVal;
    }

    /**
     * Get this ProcessStepControlRecipe's associated child ProcessSteps.
     * @return ProcessStep Vector
     */
    public Vector getProcessSteps() 
    {
        // The first call loads steps for this recipe's key, sorted by ascending sequence number;
        // on a server error the cache keeps an empty Vector and no retry happens until
        // clearProcessStepCache().
        if (processSteps == null) 
        {
            ProcessStepFilter filter = (ProcessStepFilter)FilterSupport.createFilter(ProcessStep.class, getServerImpl());
            filter.forControlRecipeKeyEqualTo(getKey());
            filter.orderBySequenceNumber(true);
            processSteps = new Vector();
           
            try 
            {
                processSteps.addAll(getServerImpl().getProcessStepManager().getObjects(filter));
            }
            catch(AlleviaException e)
            {
                e.printStackTrace();
                
                EventLog.logException(e, this, "getProcessSteps()");
            }
        }
        return processSteps;
    }

    /**
     * Keeps the cached list in step with a deleted ProcessStep without reloading it.
     */
    public void siblingDeleted(ProcessStep ps)
    {
        if (processSteps != null)
        {
            processSteps.remove(ps);
        }
    }
    
    /**
     * Returns the ProcessOrderItem to which this ProcessStepControlRecipe is associated.
     * @return ProcessOrderItem to which this ProcessStepControlRecipe is associated.
     */
    public ProcessOrderItem getProcessOrderItem()
    {
        return (ProcessOrderItem)processOrderItemSupport.getObject();
    }
    
    /**
     * Returns the Route to which this ProcessStepControlRecipe is associated.
     * @return Route to which this ProcessStepControlRecipe is associated.
     */
    public Route getRoute()
    {
        Route route = null;
        
        MasterRecipe masterRecipe = getMasterRecipe();
        
        if (masterRecipe != null)
            route = masterRecipe.getRoute();
        
        return route;
    }

    UDAInstance getUDA()
    {
        return(udaSupport);
    }    

    /**
    * Returns the value of the named user defined attribute.
    * @param sPropertyName Name of the attribute.
    * @return Object for the attribute requested.
    */
    public Object getUDA(String sPropertyName) throws AlleviaException
    {
        return(udaSupport.getUDA(sPropertyName));
    }

    /**
     * Sets the object type to 191, which must match the type used by
     * ProcessStepControlRecipeFilter.
     */
    private void initialize(DControlRecipe innerData)
    {
        mInnerData.setObjectType((short)191);

    	masterRecipeSupport = new MasterRecipeSupport(this, innerData.getMasterRecipeKey());
    	processOrderItemSupport = new ProcessOrderItemSupport(this, innerData.getProcessOrderItemKey());
    	udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
    	
    	runtimeMFCSupport = new RuntimeMFCListSupport(this, innerData.getRuntimeMFC());
    	partSupport = new PartSupport(this, innerData.getProducedPartKey());
    }

    /**
     * Forces a refresh of the ProcessStepControlRecipe with values from the server.
     * @exception AlleviaException If the refresh fails.
     */
    protected void refresh_() throws AlleviaException
    {
        getServerImpl().getProcessStepControlRecipeManager().refresh(this);
    }
    
    /**
     * This method is not yet supported.
     */
    public boolean removeInitialProcessStep(ProcessStep processStep) 
    {
        return false;
    }

    /**
    * Saves this ProcessStepControlRecipe.
    * @return Response containing information on the exit status of the method.
    */
    public Response save() 
    {
    	return save(null, null);
    }

    /**
     * Saves this ProcessStepControlRecipe.
     * @param changeReason Reason for the change.
     * @param changeTime Time of the change.
     * @exception AlleviaException If the save fails.
     */
    protected void save_(Time changeTime, String changeReason, AccessPrivilege accessPriv) throws AlleviaException 
    {
        disallowTransactionIfHistorical();

        getServerImpl().getProcessStepControlRecipeManager().save(this, changeTime, changeReason, accessPriv);
    }
    
    /**
     * Old support objects are dropped only when there was earlier inner data; UDA support is
     * cleaned up first so it stops holding the old data.
     */
    protected void setInnerData(DControlRecipe innerData)
    {
    	super.setInnerData(innerData);
    	
    	if (mInnerData != null)
    	{
    		udaSupport.cleanup();
	
			masterRecipeSupport = null;
			processOrderItemSupport = null;
			udaSupport = null;
			partSupport = null;
			runtimeMFCSupport = null;
    	}
    	
    	mInnerData = (DControlRecipe)innerData;
    	
    	// Listeners are told of a refresh only when new non-null inner data is installed.
    	if (mInnerData != null)
    	{
    		initialize(mInnerData);
	
			fireRefreshed();
    	}
    }
    
    protected void setMasterRecipe(MasterRecipe masterRecipe)
    {
    	masterRecipeSupport.setObject(masterRecipe);
    }
    
    // The name is set once at creation; later renames are ignored.
    public void setName(String name) {}
    
    protected void setProcessOrderItem(ProcessOrderItem processOrderItemImpl)
    {
    	processOrderItemSupport.setObject(processOrderItemImpl);
    }
    
    /**
     * Set the value of a UDA by name.
     * @param value New value.
     * @param name Attribute name.
     * @exception AlleviaException If the value could not be set.
     */
    public void setUDA(Object value, String name) throws AlleviaException
    {
        udaSupport.setUDA(value, name);
    }
    
    /**
     * Removes this ProcessStepControlRecipe from the database.
     * @param changeReason Reason for the change.
     * @param changeTime Time of the change.
     * @return Response containing information on the exit status of the method.
     */
     public Response remove(Time changeTime, String changeReason, AccessPrivilege accessPriv) 
     {
        // An empty Response means success; fireDeleted runs only when the delete did not throw.
        Response response = new Response();
        
        try
        {
        	remove_(changeTime, changeReason, accessPriv);
			fireDeleted();
        }
        catch(AlleviaException e)
        {
            response = e.getResponse();
        }
        
        return response;
    }

    /**
     * Removes this ProcessStepControlRecipe from the database.
     * @return Response containing information on the exit status of the method.
     */
     public Response remove() 
     {
     	return remove(null, null, null);
     }
     
    protected void remove_(Time changeTime, String changeReason, AccessPrivilege accessPriv) throws AlleviaException 
    {
        try
        {
            getServerImpl().getProcessStepControlRecipeManager().delete(this, changeTime, changeReason, accessPriv);
        }
        catch(Exception e)
        {
            throw ErrorHandling.createAlleviaException(this, e);
        }
    }
    
    public Part getPartProduced()
    {
    	return (Part)partSupport.getObject();
    }
    
    public void setPartProduced(Part part)
    {
    	partSupport.setObject(part);
	}

    /**
     * Returns the target quantity of this ProcessStepControlRecipe.
     * @return The target quantity.
     */
    public MeasuredValue getTargetQuantity()
    {
        return(toMeasuredValue(mInnerData.getTargetQuantity()));
    }

    /**
     * Set the target quantity of this ProcessStepControlRecipe.
     * @param quantity The quantity.
     */
    public void setTargetQuantity(MeasuredValue quantity)
    {
    	// The old value is read before the change so the property change event carries both
    	// values.
    	MeasuredValue old = getTargetQuantity();
        mInnerData.setTargetQuantity(toMeasuredValue(quantity));
        firePropertyChange("targetQuantity", old, getTargetQuantity());
    }

    // Helper objects holding the referenced and dependent objects.
    class PartSupport extends ReferenceObjectSupport
    {
    	protected PartSupport(AbstractClient owner, long objectKey)
    	{
    		super(Part.class, owner, objectKey);
    	}
    }
    
    class MasterRecipeSupport extends ReferenceObjectSupport
    {
    	protected MasterRecipeSupport(AbstractClient owner, long objectKey)
    	{
    		super(MasterRecipe.class, owner, objectKey);
    	}
    }
    
    class ProcessOrderItemSupport extends ReferenceObjectSupport
    {
    	protected ProcessOrderItemSupport(AbstractClient owner, long objectKey)
    	{
    		super(ProcessOrderItem.class, owner, objectKey);
    	}
    }

    class RuntimeMFCListSupport extends DependentListSupport
    {
        RuntimeMFCListSupport(AbstractClient owner, DRuntimeMFC[] innerData)
        {
            super(owner, innerData);
        }
        protected Object fromInnerData(Object innerData)
        {
        	DRuntimeMFC innerRuntimeMFC = (DRuntimeMFC)innerData;
        	
            return(new RuntimeMFC(innerRuntimeMFC, (Categorical)owner));
        }
        protected Class getInnerType()
        {
            return(DRuntimeMFC.class);
        }
        protected Object toInnerData(Object object)
        {
            return(((RuntimeMFC)object).getInnerData());
        }
    }
    
	/**
	 * A null master recipe yields no runtime MFCs; an MFC that fails to convert is logged and
	 * skipped, the rest are still added.
	 */
	private void populateRuntimeMFCList(MasterRecipe masterRecipe)
	{
		Vector mfcs = masterRecipe == null ? new Vector() : masterRecipe.getMFCs();

		for (int i=0; i<mfcs.size(); i++)
		{
			MFC mfc = (MFC)mfcs.get(i);
			
			try
			{
				RuntimeMFC runtimeMFC = RuntimeMFC.createFromMFC(mfc, this);
	
				runtimeMFCSupport.addObject(runtimeMFC);
				
				EventLog.Write("Recorded a RuntimeMFC referenceType " + runtimeMFC.getReferenceType());
			}
			catch(Exception ex)
			{
				EventLog.writeError("Error creating RuntimeMFC from source " + mfc.getName() + "\r\n\t" + ex.getMessage(), 
				                    this, "populateRuntimeMFCList");
			}
		}
	}

	/**
	 * Linear search by key; returns null when no runtime MFC has that key.
	 */
	RuntimeMFC getRuntimeSuccessor(long successorKey)
	{
		RuntimeMFC runtimeMFC = null;
		
		Vector runtimeMFCs = (Vector)runtimeMFCSupport.getAllObjects();
	
		for (int i=0; i<runtimeMFCs.size(); i++)
		{
			RuntimeMFC current = (RuntimeMFC)runtimeMFCs.get(i);
	
			if (current.getKey() == successorKey)
			{
				runtimeMFC = current;
				break;
			}
		}
		
		return runtimeMFC;
	}
	
	public Vector getRuntimeMFCs()
	{
		return (Vector)runtimeMFCSupport.getAllObjects();
	}

	public RuntimeMFC getRuntimeMFC(long successorKey)
	{
		RuntimeMFC runtimeMFC = null;
		
		Vector runtimeMFCs = getRuntimeMFCs();
	
		for (int i=0; i<runtimeMFCs.size(); i++)
		{
			RuntimeMFC current = (RuntimeMFC)runtimeMFCs.get(i);
	
			if (current.getKey() == successorKey)
			{
				runtimeMFC = current;
				break;
			}
		}
		
		return runtimeMFC;
	}

	// Collects the process steps along the main path; returns null unless the path ends in a terminal queue.
	private Vector<Step> followMainPath(Step step)
	{
		boolean containsTerminalQueue = false;
		
		Vector<Step> retVal = new Vector<Step>();
		
		retVal.add(step);
		
		Arc mainPath = step.getMainPath();
		
		while(mainPath != null && mainPath.isMainPath())
		{
			Dependent mainPathTo = mainPath.getTo();
			
			if(mainPathTo instanceof Queue)
			{
				Queue queue = (Queue)mainPathTo;
				
				// queue type 2: terminal queue
				if(queue.getType() == 2)
				{
					containsTerminalQueue = true;
					break;
				}
				else
				{
					Arc qMainPath = queue.getMainPath();
					
					if(qMainPath != null)
					{
						Dependent qMainPathTo = qMainPath.getTo();
						
						// route step type 1: process step
						if(qMainPathTo instanceof Step &&
						   ((Step)qMainPathTo).getRouteStepType() == 1)
						{
							retVal.add((Step)qMainPathTo);
							
							mainPath = ((Step)qMainPathTo).getMainPath();
						}
						else
						{
							break;
						}
					}
					else
					{
						break;
					}
				}
			}
			else
			{
				break;
			}
		}
		
		// The sequence is accepted only if the walk reached a terminal queue.
		if(!containsTerminalQueue)
		{
			retVal.clear();
			retVal = null;
		}
		
		return retVal;
	}
	
	/**
	 * Builds ProcessSteps for the main path from the initial route step and saves them in one
	 * server call; errors are returned in the Response, never thrown.
	 */
	public Response createProcessStepSequence(String comments, AccessPrivilege accessPriv)
	{
		Response retVal = new Response();
		
		Step workingStep = getInitialRouteStep();
		
		// Works out which link in the route chain is missing so the error names the exact cause.
		if(workingStep == null)
		{
	        Error error = null;
	        
	        Route route = getRoute();
	        
	        if(route == null)
	        {
	            error = new Error(new Exception("The Route on this Recipe is null"), getServer());
	        }
	        else if(route.getEntryQueue() == null)
	        {
	            error = new Error(new Exception("The Route on this Recipe has no entry queue"), getServer());
	        }
	        else if(route.getEntryQueue().getMainPath() == null)
	        {
	            error = new Error(new Exception("The Route on this Recipe has no main path"), getServer());
	        }
	        else
	        {
	            error = new Error(new Exception("Initial Route Step is null"), getServer());
	        }
        
	        retVal.addError(error);
	        
	        return retVal;
		}
		
		Vector<Step> stepsInSequence = followMainPath(workingStep);
		
		if(stepsInSequence == null)
		{
			retVal.addError(new Error(new Exception("The Route on this Recipe does not qualify the conditions to create a sequence."), getServer()));
			
			return retVal;
		}
		
		Vector psForSequence = new Vector();
		
		for(int i = 0; i < stepsInSequence.size(); i++)
		{
			try
			{
				ProcessStep ps = createProcessStep(stepsInSequence.get(i));
									
				// Step index is the position in the new sequence, e.g. 0, 1, 2 for a path of three
				// steps, as long as none fail.
				ps.setStepIndex(psForSequence.size());
											
				psForSequence.add(ps);
			}
			catch(Exception e)
			{
				retVal.addError(new Error(e, getServer()));
				
				EventLog.writeError("createProcessStep " + e.getMessage(), this, "createProcessStepSequence");
			}
		}
		
		// Saves only when every step was created; one failure leaves the sequence unsaved with its
		// errors in the Response.
		if(psForSequence.size() == stepsInSequence.size())
		{
			try
			{
				DOrderStep[] stepData = getServerImpl().getProcessStepControlRecipeManager().createProcessStepSequence(this, psForSequence, new Time().getCalendar(), comments, accessPriv);
				
				// The result is set only when the server returns one record per step sent.
				if(stepData != null && stepData.length == psForSequence.size())
				{
					Vector createdProcessSteps = new Vector();
					
					for(int j=0; j <stepData.length; j++)
						createdProcessSteps.add(new ProcessStep(stepData[j], getServerImpl()));
					
					retVal.setResult(createdProcessSteps);
				}
				else
				{
					retVal.addError(new Error(new Exception("Saving ProcessStep objects of the sequence did not complete successfully."), getServer()));
				}
			}
			catch(Exception e)
			{
				retVal.addError(new Error(e, getServer()));
				
				EventLog.writeError(e.getMessage(), this, "createProcessStepSequence");
			}
		}
		
		return retVal;
	}
	
	/**
	 * Returns every cached step with both the given sequence number and step index; empty Vector
	 * if none match.
	 */
	public Vector getProcessStepWithSameStepIndex(int sequenceNumber, int stepIndex)
	{
        Vector processStepList = new Vector();

        Vector processSteps = getProcessSteps();

		for(int i=0; i<processSteps.size(); i++)
		{
			ProcessStep ps = (ProcessStep)processSteps.get(i);
			
            if(ps.getSequenceNumber() == sequenceNumber &&
               ps.getStepIndex() == stepIndex)
            {
                processStepList.add(ps);   
            }
		}

		return processStepList;
	}
}

package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.OrderStepManager;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IOrderStepOutputTypes;
import com.allevia.plantops.common.dataobjects.DMeasuredValue;
import com.allevia.plantops.common.dataobjects.DOrderStepOutput;
import com.allevia.plantops.common.dataobjects.DProducedSublotInfo;
import com.allevia.plantops.common.utility.GUID;
import com.allevia.plantops.common.utility.GuidReference;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * The OrderStepOutput class is a complex set of rules that define the processing required to produce output. 
 * These rules describe the process steps, equipment, routing, and the product(s) produced. 
 * OrderStepOutput describes the relationships between input and output materials, including sub-lot tracking. 
 * OrderStepOutput sub-lots will have all of the attributes described in the SourceSublotInfo classes.  
 * They can do so in this capacity for both normal and co-produced sub-lots.
 *
 * @product com.allevia.compatibility.client
 */
public class OrderStepOutput extends Dependent implements IBoundObject, IOrderStepOutputTypes, INamedUDA, IStatefulObject
{
	Vector              associatedOrderStepInputReferences = new Vector();
	private CarrierClassSupport carrierClassSupport;
	private DOrderStepOutput    mInnerData;
	private Vector<OrderStep>           associatedOrderSteps; 
	private Vector<OrderStep>           predecessorOrderSteps;
	private PartSupport         partSupport;
	private UDAInstance         udaSupport;
	
	/**
	 * OrderStepOutput constructor.
	 * @param categorical The categorical.
	 * @param part The part object.
	 * @param processingType The processing type.
	 */
	protected OrderStepOutput(Categorical categorical, Part part, int processingType) 
	{
		// Delegating first guarantees mInnerData and the UDA, part and carrier class supports are
		// built before any setter below runs.
		this(new DOrderStepOutput(), categorical);
		// markNew is called after the delegating constructor has run initialize, so the support
		// objects exist before setPart and setProcessingType touch them.
		markNew();
		try
		{
			// The name is set through super.setName because this class overrides setName as a
			// no-op; calling setName here would leave the object without its GUID name.
			super.setName(new GUID().toString());
		}
		catch (Exception ex)
		{
			// A failure to assign the GUID name is dispatched to the event log and construction
			// continues, so the object can exist with no name.
			EventLog.dispatchException(ex, this, "OrderStepOutput()");
		}
		setPart(part);
		setProcessingType(processingType);
	}
	
	/**
	 * OrderStepOutput constructor.
	 * @param categorical The categorical.
	 * @param part The Part.
	 * @param mfc The runtime MFC; its type determines the processing type.
	 */
	protected OrderStepOutput(Categorical categorical, Part part, RuntimeMFC mfc) 
	{
		this(new DOrderStepOutput(), categorical);
		markNew();
		try 
		{ 
			super.setName(new GUID().toString()); 
		}
		catch (Exception ex) 
		{
			EventLog.dispatchException(ex, this, "OrderStepOutput()");
		}
		setPart(part);
		// The MFC key is written straight into the inner data without a property change event;
		// getRuntimeMFC later resolves it through the parent OrderStep's ControlRecipe.
		mInnerData.setRuntimeMFCKey(mfc.getKey());
		short typ = (short)mfc.getType();
		// Only the runtime MFC types 3, 2, 4 and 5 set a processing type, mapping to 1, 2, 3 and
		// 4. Because setProcessingType accepts only 1 and 2, types 4 and 5 write their processing
		// type straight into the inner data; any other type leaves the DOrderStepOutput default.
		if (typ == 3) setProcessingType(1);
		else if (typ == 2) setProcessingType(2);
		else if (typ == 4) mInnerData.setProcessingType(3);
		else if (typ == 5) mInnerData.setProcessingType(4);
	}
		
	/**
	 * Builds the wrapper around existing inner data; initialize must run here, since every
	 * accessor depends on the support objects it creates.
	 */
	protected OrderStepOutput(DOrderStepOutput dOrderStepOutput, Categorical categorical)
	{
		super(dOrderStepOutput, categorical);
		mInnerData = dOrderStepOutput;
		initialize(mInnerData);
	}
	
	protected OrderStepOutput(DOrderStepOutput dOrderStepOutput, Server server)
	{
		super(dOrderStepOutput, server);
		mInnerData = dOrderStepOutput;
		initialize(mInnerData);
	}
	
	/**
	 * A server-created output is marked new but, unlike the categorical constructors, gets no GUID
	 * name, part or processing type.
	 */
	protected OrderStepOutput(Server server)
	{
		this(new DOrderStepOutput(), server);
		markNew();
	}
	

	/**
	 * This method transitions the state of the object by applying the default state model to the object.  
	 * For example, a transition called S applied to the movesTo target "Running" brings the object to the "Running" state.
	 * For an object like a lot, this method could be used to move the lot from one route step to another.
	 * @param time The time at which the transition occurred. Can be null.
	 * @param transition The transition to apply.  If a transition named ''abc'' moves to the target 'def', then the correct transition to apply is ''abc''. 
	 * <b>Note:</b> When applying a transition id to an object, the transition id can change if the state model changed since it was first created.  If this happens, the transition can no longer be applied by id and the name is required.
	 * @param state The name of the state.
	 * @param data The state and ApplyData transaction data.
	 * @param accessPrivilege The privilege of the user calling this method. Can be null, if it is not required.
	 * @return A response object containing an error object if there was an error. If no error occurred the state was successfully changed.
	 */
	@Override
	public Response applyTransition(Time time, String transition, String state, String data, AccessPrivilege accessPrivilege)
	{
		return applyTransition(time, transition, state, null, data, accessPrivilege);
	}
	
	/**
	 * This method transitions the state of the object by applying the default state model to the object.  
	 * For example, a transition called S applied to the movesTo target "Running" brings the object to the "Running" state.
	 * For an object like a lot, this method could be used to move the lot from one route step to another.
	 * @param time The time at which the transition occurred. Can be null.
	 * @param transition The transition to apply.  If a transition named ''abc'' moves to the target 'def', then the correct transition to apply is ''abc''. 
	 * <b>Note:</b> When applying a transition id to an object, the transition id can change if the state model changed since it was first created.  If this happens, the transition can no longer be applied by id and the name is required.
	 * @param state The name of the state.
	 * @param staInstance Not used at this time.
	 * @param data The state and ApplyData transaction data.
	 * @param accessPrivilege The privilege of the user calling this method. Can be null, if it is not required.
	 * @return A response object containing an error object if there was an error. If no error occurred the state was successfully changed.
	 */
	@Override
	public Response applyTransition(Time time, String transition, String state, STAInstance staInstance, String data, AccessPrivilege accessPrivilege)
	{
		return super.applyTransition(time, transition, state, staInstance, data, accessPrivilege);
	}

	/**
	 * This method transitions the state of the object by applying a named transition to the object.  
	 * For example, a transition called S applied to the state "Running" brings the object to the "Running" state.
	 * For an object like a lot, this method could be used to move the lot from one route step to another.
	 * @param time The time at which the transition occurred. Can be null.
	 * @param stateModel The name of the state model.
	 * @param state The name of the state transition.
	 * @param data The state and ApplyData transaction data.
	 * @param accessPrivilege The privilege of the user calling this method. Can be null, if it is not required.
	 * @return A response object containing an error object if there was an error. If no error occurred the state was successfully changed.
	 */
	@Override
	public Response changeState(Time time, String stateModel, String state, String data, AccessPrivilege accessPrivilege)
	{
		return changeState(time, stateModel, state, null, data, accessPrivilege);
	}
	
	/**
	 * This method transitions the state of the object by applying a named transition to the object.  
	 * For example, a state called S brings the object to the S state.
	 * For an object like a lot, this method could be used to move the lot from one route step to another.
	 * @param time The time at which the transition occurred. Can be null.
	 * @param stateModel The name of the state model.
	 * @param state The name of the state to transition to.
	 * @param staInstance Not used at this time.
	 * @param data The state and ApplyData transaction data.
	 * @param accessPrivilege The privilege of the user calling this method. Can be null, if it is not required.
	 * @return A response object containing an error object if there was an error. If no error occurred the state was successfully changed.
	 */
	@Override
	public Response changeState(Time time, String stateModel, String state, STAInstance staInstance, String data, AccessPrivilege accessPrivilege)
	{
		return super.changeState(time, stateModel, state, staInstance, data, accessPrivilege);
	}
	
	/**
	 * This method changes the FSM that is currently bound to the given object.  
	 * The old FSM is unbound from the object, and the new FSM is bound to the object. 
	 * This method fails when a previously bound FSM cannot be unbound.
	 * @param time The time at which the transition occurred. Can be null.
	 * @param stateModel The state model to change (in this case, a string name for the state model).
	 * @param fsm The FlexibleStateModel to change to.
	 * @param data     The state and ApplyData transaction data.
	 * @param accessPrivilege The access privilege of the user calling this method. Can be null if not required.
	 * @return A response object that contains an error object if there was an error. If no error occurred the state was successfully changed.
	 */
	@Override
	public Response changeFSM(Time time, String stateModel, FlexibleStateModel fsm, String data, AccessPrivilege accessPrivilege)
	{
		return super.changeFSM(time, stateModel, fsm, data, accessPrivilege);		
	}	

	/**
	 * This method returns this Object's current states in the FSM that has been bound to it.  
	 * If the Object is not bound to any FSM. The return value is null.
	 * @return Vector A Vector of ObjectState objects. 
	 */
	@Override
	public Vector getCurrentStates()
	{
		return super.getCurrentStates();
	}
	
	/**
	 * This method returns an ObjectState given the FSM's name. 
	 * If this Object is not bound to the FSM, the return value is null;
	 * @param stateModel The name of the FSM (in this case, the name of the FSM).
	 * @return ObjectState An ObjectState object representing the current state.
	 */
	@Override
	public ObjectState getCurrentState(String stateModel)
	{
		return super.getCurrentState(stateModel);
	}	
	
	/**
	 * This method adds an ITransitionEvent listener to the object.  
	 * When transitions are defined for ITransitionEvents, the listener is called before the transition is fully executed.  
	 * The user can prevent the transition from occurring.
	 * @param listener The ITransitionEvent to be registered. 
	 */
	@Override
	public void addTransitionEventListener(ITransitionEventListener listener)
	{
		super.addTransitionEventListener(listener);		
	}
	
	/**
	 * This method removes (unregisters) an ITransitionEvent listener.
	 * @param listener The ITransitionEvent listener to be unregistered.
	 */
	@Override
	public void removeTransitionEventListener(ITransitionEventListener listener)
	{
		super.removeTransitionEventListener(listener);		
	}	
	
	/**
	 * This method calls the registered listeners and asks them to verify a transition.  
	 * The registered ITransitionEvent listeners methods are called in the order that they are registered.
	 * @param stateModel The name of the state model. 
	 * @param transition The name of the transition (in this case, the name of the state transition).
	 * @return Repsonse A Response object. If the transition is allowed and no errors have occurred, the Response is null.
	 */
	@Override
	public Response testPreTransitionEventListeners(String stateModel, String transition)
	{
		return super.testPreTransitionEventListeners(stateModel, transition, null);		
	}
	
	/**
	 * This method calls the registered listeners and asks them to verify a transition.
	 * The registered ITransitionEvent listeners methods are called in the order that they are registered.
	 * @param stateModel The name of the state model.
	 * @param transition The name of the transition (in this case, the name of the state transition).
	 * @param staInstance Not used at this time.
	 * @return Repsonse A Response object. If the transition is allowed and no errors have occurred, the Response is null.
	 */
	@Override
	public Response testPreTransitionEventListeners(String stateModel, String transition, STAInstance staInstance)
	{
		return super.testPreTransitionEventListeners(stateModel, transition, staInstance);		
	}
	
	/**
	 * Returns true when a new reference was added or a deleted one was revived, and false for a
	 * null input or an input already associated.
	 */
	public boolean associateOrderStepInput(OrderStepInput orderStepInput)
	{
		boolean changed = false;
		if (orderStepInput != null) 
		{
			changed = true;
			
			// References are matched by the input's name, so two inputs with the same name share
			// one reference.
			GuidReference reference = GuidReference.findGuidReference(associatedOrderStepInputReferences, orderStepInput.getName());
			if (reference == null)
			{
				associatedOrderStepInputReferences.add(new GuidReference(orderStepInput.getName()));
				// Only adding a brand-new reference marks this object changed; reviving a deleted
				// reference just clears its deleted mark.
				markChanged();
			}
			else if (reference.isDeleted())
				reference.markUnchanged();
			else 
				changed = false;
		}
		return changed;
	}
	
	/**
	 * Boolean equals method that checks if the OrderStepOutput object equals the object or the key of an OrderStepOutput object.
	 * If the key of the this object is less than or equal to zero, the method checks if this OrderStepOutput is the same object as this object.
	 * @param obj The object to compare.
	 * @return boolean True if this OrderStepOutput equals the object or key of a OrderStepOutput object.
	 */
	@Override
	public boolean equals(Object obj)
	{	
	    boolean result = false;
		if (obj instanceof OrderStepOutput)
		{
			// Unsaved objects (key zero or negative) compare by identity; saved ones compare by
			// key, so two wrappers with the same positive key are equal.
			if (this.getKey() <= 0)
				result = (this == (OrderStepOutput)obj);
			else
				result = (this.getKey() == ((OrderStepOutput)obj).getKey());
		}
		return result;
	}
	
	/**
	 * Returns the inputs of related OrderSteps (relation 0) that this output references. The step
	 * list is fetched once and cached until setInnerData clears it, but input associations are
	 * re-checked on every call.
	 */
	public Vector getAssociatedOrderStepInputs()
	{
		if (associatedOrderSteps == null)
	        // Get the vector of OrderSteps that this OrderStepOutput is associated with. 
			associatedOrderSteps = getServerImpl().getOrderStepManager().getRelatedOrderStepsForOrderStepOutput(this, (short)0);
		
		//Get the list of the OrderStepInputItems that are associated with the OrderStepOutput
		Vector allInputItems = new Vector();
		Enumeration orderStepIterator = associatedOrderSteps.elements();
		OrderStep step = null;
		OrderStepInput orderStepInput = null;
		while(orderStepIterator.hasMoreElements())
		{
			step = (OrderStep)orderStepIterator.nextElement();
			Vector oi = step.getOrderStepInputItems();
			Enumeration iterator = oi.elements();
			while(iterator.hasMoreElements())
			{
				orderStepInput = (OrderStepInput)iterator.nextElement();
				//Checks if any of the inputs has an association with this outputItem
				if(isOrderStepInputAssociated(orderStepInput))
					allInputItems.add(orderStepInput);
			}
		}
		
		return allInputItems;
	}

	/**
	 * Like getAssociatedOrderStepInputs but uses relation 1 and checks the association from the
	 * input's side, asking each input whether it references this output.
	 */
	public Vector getPredecessorOrderStepInputs() 
	{
		if (predecessorOrderSteps == null)
			predecessorOrderSteps = getServerImpl().getOrderStepManager().getRelatedOrderStepsForOrderStepOutput(this, (short)1);
		
		//Get the list of the OrderStepInputItems that are associated with the Predecessor OrderStep
		Vector allInputItems = new Vector();
		Enumeration orderStepIterator = predecessorOrderSteps.elements();
		OrderStep step = null;
		OrderStepInput orderStepInput = null;
		while(orderStepIterator.hasMoreElements())
		{
			step = (OrderStep)orderStepIterator.nextElement();
			Vector oi = step.getOrderStepInputItems();
			Enumeration iterator = oi.elements();
			while(iterator.hasMoreElements())
			{
				orderStepInput = (OrderStepInput)iterator.nextElement();
				//Checks if any of the inputs has an association with this outputItem
				if(orderStepInput.isOrderStepOutputAssociated(this))
				   allInputItems.add(orderStepInput);
			}
		}
		
		return allInputItems;
	}
	
	/**
	 * Method getCarrierClass gets the carrier class object for the OrderStepOutput.
	 * @return CarrierClass Returns the carrier class of the OrderStepOutput.
	 */
	public CarrierClass getCarrierClass()
	{
		return (CarrierClass)carrierClassSupport.getObject();
	}

	/** 
	 * An implementation of the getClassType method that returns the Target class (in this case, OrderStepOutput).
	 * @return String The Target class represented as a string.
	 */
	@Override
	public String getClassType()
	{
		return ("OrderStepOutput");
	}

	@Override
	protected Object getInnerData()
	{
		// The superclass call comes first so the base fields are refreshed; the UDA, part, carrier
		// class and input references are then copied from the supports into mInnerData before it
		// is returned for saving.
		super.getInnerData();
		mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
		mInnerData.setPartKey(partSupport.getInnerData());
		mInnerData.setCarrierClassKey(carrierClassSupport.getInnerData());
		// Deleted references are still included here, so the deletion reaches the server; saved()
		// drops them afterwards.
		mInnerData.setOrderStepInputReferences(GuidReference.toArray(associatedOrderStepInputReferences));
		return mInnerData;
	}
	
	/** 
	 * Method getOrderStep gets the parent object of the OrderStepOutput (in this case, an OrderStep).
	 * @return OrderStep The OrderStep of the OrderStepOutput.
	 */
	public OrderStep getOrderStep() 
	{
		return (OrderStep)getParent();
	}
	
	/** 
	 * Method getOrderStepInput returns the OrderStepInput given the name. 
	 * @param name The name of the OrderStepInput.
	 * @return OrderStepInput The OrderStepInput.
	 */
	private OrderStepInput getOrderStepInput(String name)
	{
		// Searches every OrderStep of the parent's ControlRecipe and returns the first input with
		// this name, or null. It throws if there is no parent.
		ControlRecipe recipe = ((OrderStep)getParent()).getControlRecipe();
		Vector allOrderSteps = recipe.getOrderSteps();
		OrderStep os = null;
		OrderStepInput orderStepInput;
		Enumeration iterator = allOrderSteps.elements();
		while(iterator.hasMoreElements())
		{
			os = (OrderStep)iterator.nextElement();
			orderStepInput = os.getOrderStepInput(name);
			if(orderStepInput != null)
			   return orderStepInput;
		}
		
		return null;
	}
	
	/** 
	 * Method getPart gets the part of the OrderStepOutput.
	 * @return Part Returns the part of the OrderStepOutput.
	 */
	public Part getPart()
	{
		return (Part)partSupport.getObject();
	}
	
	/**
	 * Method getProcessingType gets the processing type of the OrderStepOutput.
	 * @return int Returns the ProcessingType the OrderStepOutput.
	 */
	public int getProcessingType()
	{
		return mInnerData.getProcessingType();	
	}
	
	UDAInstance getUDA()
	{
		return udaSupport;
	}
	@Override
	public Object getUDA(String name) throws AlleviaException
	{
		return udaSupport.getUDA(name);
	}
	
	
	private void initialize(DOrderStepOutput dOrderStepOutput)
	{
		// An object type of 0 means none was set, so it defaults to 120, the same type the
		// OrderStepOutputFilter queries.
		if (dOrderStepOutput.getObjectType() == 0)
			mInnerData.setObjectType((short)120);
		udaSupport   = new UDAInstance(this, dOrderStepOutput.getUserDefinedAttributes());
		partSupport  = new PartSupport(this, dOrderStepOutput.getPartKey());
		carrierClassSupport  = new CarrierClassSupport(this, dOrderStepOutput.getCarrierClassKey());
		// This replaces the reference list with a fresh one from the inner data, dropping any
		// unsaved local changes.
		associatedOrderStepInputReferences = GuidReference.toVector(dOrderStepOutput.getOrderStepInputReferences());
	}
	
	public boolean isOrderStepInputAssociated(OrderStepInput orderStepInput)
	 {
	  return isOrderStepInputAssociated(orderStepInput.getName());
	 }

	public boolean isOrderStepInputAssociated(String orderStepInputName) 
	{
		boolean associated = false;
		GuidReference reference = GuidReference.findGuidReference(associatedOrderStepInputReferences, orderStepInputName);
		// A reference marked deleted counts as not associated, even before it is saved.
		if (reference != null && !reference.isDeleted())
			associated = true;
		return associated;
	}
	
	/**
 	 * Method produceSublots creates a new sub-lot from the given input OrderStepInput.  
 	 * Call after the ProductionRecipeOutput object has been created as a produced sublot 
 	 * on an OrderStep, given the lot. If an OrderStepInput has only one OrderStepOutput, 
 	 * and the OrderStepInput has already been finished and recorded as being consumed, 
 	 * then the association of the input to the output must be created explicitly. An input 
 	 * with multiple outputs from a previous OrderStep makes the association implicit through 
 	 * actual quantities being input.
 	 * @param time The time of when the OrderStepInput-OrderStepOutput transaction occurred.
 	 * @param name The name of the new sub-lot.
 	 * @param quantities The Vector of quantities.
 	 * @param comment The comment string.
 	 * @param access The access privilege of the user calling this method. Can be null if not required.
 	 * @return Response The Response object.
	 */
	public Response produceSublots(Time time, String name, Vector quantities, String comment, AccessPrivilege access)
	{
		Vector ssis = null;
		Vector orderStepInputItems = this.getOrderStep().getOrderStepInputItems();
		// With no input items, ssis stays null rather than empty and is passed on that way.
		if (!(orderStepInputItems == null || orderStepInputItems.isEmpty()))
		{
			ssis = new Vector();
			
			// Walk through all of the OrderStepInputs and get the actual quantities.
			OrderStepInput orderStepInput;
			OrderStepOutput orderStepOutput;
			boolean found;
			Iterator iter = orderStepInputItems.iterator();
			while(iter.hasNext())
			{
				orderStepInput = (OrderStepInput)iter.next();
				Vector<OrderStepOutput> orderStepOutputs = orderStepInput.getAssociatedOrderStepOutputs();
				// An input whose associated outputs are null is skipped rather than treated as an
				// error.
				if (orderStepOutputs == null)
					continue;
				
				// If this output is associated with the input, 
				// then add the input's source sublot info.  
				found = false;
				Iterator iter2 = orderStepOutputs.iterator();
				while (!found && iter2.hasNext())
				{
				    orderStepOutput = (OrderStepOutput)iter2.next();
				    // Outputs are matched by name, which is the GUID assigned at creation.
				    if (orderStepOutput.getName().equals(this.getName())) 
				    {
				        // An associated input with no attach sublot aborts the whole call with
				        // error 8194, naming the method and the input key; no sublots are
				        // produced.
				        if (orderStepInput.getAttachSublot() == null)
				        {
				        	String  var[] = {"produceSublots", Long.toString(orderStepInput.getKey())};
				            Error   err   = new Error("8194", var, getServer());
				            return new Response(err);
				        }
				                
				        // Each associated input contributes one source sublot info built from its
				        // actual quantity. The found flag stops the loop so an input is counted
				        // once even if it lists this output twice.
				        ssis.add(orderStepInput.createSourceSublotInfo(orderStepInput.getActualQuantity()));
				        found = true;
				    }
				}
			}
		}
		return produceSublots(time, name, quantities, ssis, comment, access);
	}
	
	/**
	 * Method produceSublots creates a new ProductionRecipeOuputSublot from the given 
	 * OrderStepInput.  Call after the ProductionRecipeOutput object has been created 
	 * as a produced sublot on an OrderStep, given the lot. If an OrderStepInput has 
	 * only one OrderStepOutput, and the OrderStepInput has already been finished and 
 	 * recorded as being consumed, then the association of the input to the output must
 	 * be created explicitly. An input with multiple outputs from a previous OrderStep 
 	 * makes the association implicit through actual quantities being input.
 	 * @param time The time of when the OrderStepInput-OrderStepOutput transaction occurred.
 	 * @param name The name of the new sub-lot.
 	 * @param quantities The Vector of quantities.
 	 * @param ssis The Vector of Source Sub-lot Information.
 	 * @param comment The comment string.
 	 * @param access The access privilege of the user calling this method. Can be null if not required.
 	 * @return Response The Response object.
	 */
	public Response produceSublots(Time time, String name, Vector quantities, Vector ssis, String comment, AccessPrivilege access)
	{
		// This initial Response is always replaced by the manager's result.
		Response response = new Response();
		
		OrderStepManager mgr = getServerImpl().getOrderStepManager();
		response = mgr.produceSublots(time, this.getOrderStep(), this, name, quantities, ssis, comment, access);

		return response;
	}
	
	/**
	 * A reference that has never been saved is removed outright; a saved one is only marked
	 * deleted so the removal is persisted on the next save. Passing a null input throws.
	 */
	public boolean removeAssociatedOrderStepInput(OrderStepInput orderStepInput)
	{
		boolean removed = false;
		GuidReference reference = GuidReference.findGuidReference(associatedOrderStepInputReferences, orderStepInput.getName());
		if (reference != null)
		{
			if (reference != null)
			{
				if (reference.isNew())
					removed = associatedOrderStepInputReferences.remove(reference);
				else
				{
					reference.markDeleted();
					markChanged();
					removed = true;
				}
			}
		}		
		return removed;
	}
	
	
	/** 
	 * Method saved drops the deleted OrderStepInput references and marks the 
	 * remaining references unchanged.
	 */
	protected void saved()
    {
		// Walk a copy so that removing from the list does not skip elements.
		Enumeration references = ((Vector)associatedOrderStepInputReferences.clone()).elements();
		GuidReference reference;
		while(references.hasMoreElements())
		{
			// Only references marked deleted are dropped; every other reference, new or changed,
			// becomes unchanged after a save.
			reference = (GuidReference)references.nextElement();
			if (reference.isDeleted())
				associatedOrderStepInputReferences.remove(reference);
			else
				reference.markUnchanged();
		}
    }
	
	public void setCarrierClass(CarrierClass carrierClass)
	{
		carrierClassSupport.setObject(carrierClass);
	}
	
	protected void setInnerData(DOrderStepOutput dOrderStepOutput)
	{
		super.setInnerData(dOrderStepOutput);
		
		// The old support objects are released only when there was previous data; on first use
		// mInnerData is still null.
		if (mInnerData != null)
		{
			udaSupport.cleanup();
			udaSupport = null;
			partSupport = null;
			carrierClassSupport = null;

			// Clearing the cached step lists forces the association lookups to query the server
			// again for the new data.
			associatedOrderSteps = null;
			predecessorOrderSteps = null;
		}
		
		mInnerData = dOrderStepOutput;
				
		// Passing null leaves the supports null, so later accessors throw until non-null data is
		// set.
		if (mInnerData != null)
		{		
			initialize(mInnerData);
			
			fireRefreshed();
		}
	}

	/**
	 * Does nothing. The name of the OrderStepOutput is a GUID assigned on creation 
	 * and cannot be modified through the API. This method is overloaded for api compatibility.
	 * This method does not call the superclass implementation.
	 */
	@Override
	public void setName(String name) 
	{
	}
	private void setPart(Part part)
	{
		partSupport.setObject(part);
	}
	
	/**
	 * Method setProcessingType sets the processing type of the OrderStepOutput.
	 * Only the values 1 and 2 are accepted; others are ignored.
	 * @param processingType The int value representing the processing type.
	 */
	public void setProcessingType(int processingType)
	{
		// Values outside 1 to 2 are silently ignored and fire no event.
		if (processingType >= 1 && processingType <= 2)
		{
			// The old value is read before the update so the change event carries both the old and
			// the new value.
			Integer old = getProcessingType();
			mInnerData.setProcessingType(processingType);
			firePropertyChange("processingType", old, Integer.valueOf(getProcessingType()));
		}
	}
	
	@Override
	public void setUDA(Object object, String name) throws AlleviaException
	{
		udaSupport.setUDA(object, name);
	}
	
	class CarrierClassSupport extends ReferenceObjectSupport
	{
		protected CarrierClassSupport(AbstractClient client, long foreignKey)
		{
			super(CarrierClass.class, client, foreignKey);
		}
	}

	
	class PartSupport extends ReferenceObjectSupport
	{
		protected PartSupport(AbstractClient client, long foreignKey)
		{
			super(Part.class, client, foreignKey);
		}
	}
	
	/**
	 * Gets the produced sublot info items of this OrderStepOutput.
	 * @return Vector The produced sublot info items.
	 */
	public Vector getProducedSublotInfoItems() 
	{
	    OrderStepManager mgr = getServerImpl().getOrderStepManager();
	    return mgr.getProducedSublotInfoItems(this);
	}
	
	

	/**
	 * Method produceCoproductSublots creates a new sub-lot from the given input OrderStepInput.  
	 * Call after the ProductionRecipeOutput object has been created as a produced sublot on an OrderStep, 
	 * given the lot. The association of the input to the output must be created explicitly.
	 * @param time The time of when the OrderStepInput-OrderStepOutput transaction occurred.
	 * @param name The name of the new sub-lot.
	 * @param quantities The Vector of quantities.
	 * @param data The comment string.
	 * @param access The AccessPrivilege of the user calling the method.
	 * @return Response The Response object.
	 */
	public Response produceCoproductSublots(Time time, String name, Vector quantities, String data, AccessPrivilege access)
	{
		Vector ssis = null;

		Vector orderStepInputItems = this.getOrderStep().getOrderStepInputItems();
		// Same gathering rules as produceSublots, including the 8194 abort when an associated
		// input has no attach sublot.
		if (!(orderStepInputItems == null || orderStepInputItems.isEmpty()))
		{
			ssis = new Vector();
			
			// Walk through all of the OrderStepInputs and get the actual quantities.
			OrderStepInput orderStepInput;
			OrderStepOutput orderStepOutput;
			boolean found;
			Iterator iter = orderStepInputItems.iterator();
			while(iter.hasNext())
			{
				orderStepInput = (OrderStepInput)iter.next();
				Vector<OrderStepOutput> orderStepOutputs = orderStepInput.getAssociatedOrderStepOutputs();
				if (orderStepOutputs == null)
					continue;
				
				// If this output is associated with the input, 
				// then add the input's source sublot info.
				found = false;
				Iterator iter2 = orderStepOutputs.iterator();
				while (!found && iter2.hasNext())
				{
				    orderStepOutput = (OrderStepOutput)iter2.next();
				    if (orderStepOutput.getName().equals(this.getName())) 
				    {
				        if (orderStepInput.getAttachSublot() == null)
				        {
			                String  var[] = {"produceCoproductSublots", Long.toString(orderStepInput.getKey())};
			                Error   err   = new Error("8194", var, getServer());
			                return new Response(err);
				        }
					                
				        ssis.add(orderStepInput.createSourceSublotInfo(orderStepInput.getActualQuantity()));
				        found = true;
				    }
				}
			}
		}
		return produceCoproductSublots(time, name, quantities, ssis, data, access);
	}

	/**
	 * Method produceCoproductSublots creates a new sub-lot from the given input OrderStepInput.  
	 * Call after the ProductionRecipeOutput object has been created as a produced sublot on an OrderStep, 
	 * given the lot. The association of the input to the output must be created explicitly.
	 * @param time The time of when the OrderStepInput-OrderStepOutput transaction occurred.
	 * @param name The name of the new sub-lot.
	 * @param quantities The Vector of quantities.
	 * @param ssis The Vector of Source Sub-lot Information.
	 * @param data The comment string.
	 * @param access The AccessPrivilege of the user calling the method.
	 * @return Response The Response object.
	 */
	public Response produceCoproductSublots(Time time, String name, Vector quantities, Vector ssis, String data, AccessPrivilege access)
	{
		Response response = new Response();
		
		OrderStepManager mgr = getServerImpl().getOrderStepManager();
		response = mgr.produceCoproductSublots(time, this.getOrderStep(), this, name, quantities, ssis, data, access);
		
		return response;
	}

	public RuntimeMFC getRuntimeMFC()
	{
		RuntimeMFC result = null;
		try 
		{
			long key = mInnerData.getRuntimeMFCKey();
			// A key of zero or less means no MFC, so null is returned; lookup exceptions are
			// logged and also yield null.
			if (key > 0) 
			{
				OrderStep orderStep = (OrderStep)getParent();
				ControlRecipe controlRecipe = orderStep.getControlRecipe();
				result = controlRecipe.getRuntimeMFC(key);
			}
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "getRuntimeMFC()");
		}
		return result;	
	}
	
	public MeasuredValue getPlannedQuantity() 
	{
		MeasuredValue result = null;
		try 
		{
			// Any exception while wrapping the planned quantity is logged and null is returned.
			result = new MeasuredValue(mInnerData.getPlannedQuantity(), getServerImpl());
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "getPlannedQuantity()");
		}
		return result;	
	}

	public void setPlannedQuantity(MeasuredValue plannedQuantity)
	{
		DMeasuredValue dPlannedQuantity = null;
		if (plannedQuantity != null)
		{
			// A null quantity, or one whose value is null, clears the planned quantity to null. No
			// change event is fired.
			if (plannedQuantity.getValue() != null)
			{
				dPlannedQuantity = new DMeasuredValue();
				dPlannedQuantity.setScale(plannedQuantity.getScale());
				dPlannedQuantity.setUnitOfMeasure(plannedQuantity.getSymbol());
				dPlannedQuantity.setValue(plannedQuantity.getValue());
			}
		}
		mInnerData.setPlannedQuantity(dPlannedQuantity);
	}
	
	public int getObjectType()
	{
		return mInnerData.getObjectType();
	}

	public Vector<ProcessStepProducedSublotInfo> getProcessStepProducedSublotInfoItems()
	{
		Vector outputSublots = new Vector<ProcessStepProducedSublotInfo>();
		DProducedSublotInfo[] innerArray = mInnerData.getProducedSublotInfoItems();
		if (innerArray != null)
			for (int da = 0;  da < innerArray.length;  ++da)
			{
				if (innerArray[da] != null)
					if (innerArray[da].getObjectType() == 190)
						outputSublots.add(ManagerSupport.createProcessStepProducedSublotInfo(innerArray[da], getServer()));
					else
						EventLog.writeError("DProducedSublotInfo "+innerArray[da].getKey()+" has invalid object_type "+ innerArray[da].getObjectType());
			}
		return outputSublots;
	}
}

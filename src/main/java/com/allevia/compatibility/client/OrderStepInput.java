package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IOrderStepInputTypes;
import com.allevia.plantops.common.dataobjects.DOrderStepInput;
import com.allevia.plantops.common.utility.GUID;
import com.allevia.plantops.common.utility.GuidReference;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class wraps a DOrderStepInput, and represents information about 
 * the order step input on a running order step.
 */
public class OrderStepInput 
	extends Dependent
	implements IBoundObject, 
			   IOrderStepInputTypes, 
			   INamedUDA, 
			   IStatefulObject,
			   Serializable 
{
	/**
	 * Query the attached sublot, if any, related to this input 
	 * @return Attached sublot.  null when no sublot is attached
	 */
	public Sublot getAttachSublot() {
		synchronized (getRootLockObject()) {
			return (Sublot) sublotSupport.getObject();
		}
	}
	/**
	 * Query the user who attached sublot, if any, related to this input 
	 * 
	 * If there is no attach sublot, returns null
	 * 
	 * @return Attached user.  null when no sublot is attached
	 */
	public User getAttachUser() {
		synchronized (getRootLockObject()) {
			return (User) userSupport.getObject();
		}
	}
	/**
	 * Query the time when the sublot, if any, was attached
	 * 
	 * If there is no attach sublot, returns null
	 * 
	 * @return Attach time.  null when no sublot is attached
	 */
	public Time getAttachTime() {
		synchronized (getRootLockObject()) {
			return toTime(mInnerData.getAttachTime());
		}
	}

	private DOrderStepInput mInnerData;

	protected OrderStepInput(Categorical category, Part part, MeasuredValue plannedQuantity, int processingType) {
		this(new DOrderStepInput(), category);
		markNew();
		try {
			// Names are new GUIDs, and setName is overridden to do nothing, so super.setName is
			// the only way the name is set.
			super.setName(new GUID().toString());
		} catch (Exception ex) {
			EventLog.dispatchException(ex, this, "OrderStepInput()");
		}
		// The part is set directly through its support object; it is written into the inner data
		// only when getInnerData runs.
		partSupport.setObject(part);
		
		setPlannedQuantity(plannedQuantity);
		setProcessingType(processingType);
	}
	
	protected OrderStepInput(Categorical category, Part part, MeasuredValue plannedQuantity, RuntimeMFC runtimeMFC) {
		this(new DOrderStepInput(), category);
		markNew();
		try {
			super.setName(new GUID().toString());
		} catch (Exception ex) {
			EventLog.dispatchException(ex, this, "OrderStepInput()");
		}
		partSupport.setObject(part);
		
		setPlannedQuantity(plannedQuantity);
		// Assumes runtimeMFC is non-null; its key is stored so getRuntimeMFC can look it up in the
		// control recipe later.
		mInnerData.setRuntimeMFCKey(runtimeMFC.getKey());
		// The processing type follows the MFC type
		if (runtimeMFC.getType() == 1) {
			setProcessingType(1);
		}
		else if (runtimeMFC.getType() == 2) {
			setProcessingType(2);
		}
	}

	protected OrderStepInput(DOrderStepInput inner, Categorical category) {
		super(inner, category);
		mInnerData = inner;
		initialize(mInnerData);
	}
	
	protected OrderStepInput(DOrderStepInput inner, Server server) {
		super(inner, server);
		mInnerData = inner;
		initialize(mInnerData);
	}
	protected OrderStepInput(Server server) {
		this(new DOrderStepInput(), server);
		markNew();
	}
	private void readObject(ObjectInputStream in)
	throws ClassNotFoundException, IOException {
		// Transient support objects are not serialized, so after default deserialization they must
		// be rebuilt from mInnerData before any getter runs.
		in.defaultReadObject();
		initialize(mInnerData);	
	}
	private void writeObject(ObjectOutputStream out)
	throws IOException {
		// Called for its side effect: it copies UDA, part key and output references from the
		// transient support objects into mInnerData so defaultWriteObject persists current values.
		getInnerData();
		out.defaultWriteObject();
	}
	//IStatefulObject
	public Response applyTransition(Time time,
			String stateName,
			String transitionName,
			String userId,
			AccessPrivilege accessPrivilege) 
		{
		return applyTransition(time, stateName, transitionName, null, userId, accessPrivilege);
	}
	public Response applyTransition(Time time,
			String stateName,
			String transitionName,
			STAInstance tagInstance,
			String userId,
			AccessPrivilege accessPrivilege)
	{
		synchronized (getRootLockObject()) {
			return super.applyTransition(time, stateName, transitionName, tagInstance, userId, accessPrivilege);
		}
	}
	public Response changeState(Time time,
			String stateName,
			String newStateName,
			String userId,
			AccessPrivilege accessPrivilege) {
		return changeState(time, stateName, newStateName, null, userId, accessPrivilege);
	}
	public Response changeState(Time time,
			String stateName, String newStateName, STAInstance tagInstance,
			String userId, AccessPrivilege accessPrivilege)
	{
		synchronized (getRootLockObject()) {
			return super.changeState(time, stateName, newStateName, tagInstance, userId, accessPrivilege);
		}
	}
	public Response changeFSM(Time time,
			String stateName,
			FlexibleStateModel flexibleStateModel,
			String userId,
			AccessPrivilege accessPrivilege)
	{
		synchronized (getRootLockObject()) {
			return super.changeFSM(time, stateName, flexibleStateModel, userId, accessPrivilege);
		}
	}
	public Vector getCurrentStates()
	{
		synchronized (getRootLockObject()) {
			return super.getCurrentStates();
		}
	}
	public ObjectState getCurrentState(String stateName)
	{
		synchronized (getRootLockObject()) {
			return super.getCurrentState(stateName);
		}
	}
	public String getCurrentStateName(String stateName)
	{
		synchronized (getRootLockObject()) {
			return super.getCurrentStateName(stateName);
		}
	}
	/**
	 * Unlike the other state methods this locks on the instance itself, not the root lock object.
	 */
	public synchronized String getCurrentLocalizedStateName(String stateName)
	{
		return super.getCurrentLocalizedStateName(stateName);
	}
	public void addTransitionEventListener(
			ITransitionEventListener listener)
	{
		synchronized (getRootLockObject()) {
			super.addTransitionEventListener(listener);
		}
	}
	public void removeTransitionEventListener(
			ITransitionEventListener listener)
	{
		super.removeTransitionEventListener(listener);
	}
	public Response testPreTransitionEventListeners(
			String stateName,
			String transitionName)
	{
		synchronized (getRootLockObject()) {
			return super.testPreTransitionEventListeners(stateName, transitionName, (STAInstance) null);
		}
	}
	public Response testPreTransitionEventListeners(
			String stateName,
			String transitionName,
			STAInstance tagInstance)
	{
			return super.testPreTransitionEventListeners(stateName, transitionName, tagInstance);
	}
	public FlexibleStateModel getFlexibleStateModel(String stateName)
	{
		synchronized (getRootLockObject()) {
			return super.getFlexibleStateModel(stateName);
		}
	}
	public boolean isSemanticPropertyDefinedForCurrentState(String stateName, SemanticProperty semanticProperty)
	{
		synchronized (getRootLockObject()) {
			return super.isSemanticPropertyDefinedForCurrentState(stateName, semanticProperty);
		}
	}

	transient Vector associatedOrderStepOutputReferences = new Vector();
	private transient UserSupport userSupport;
	private transient SublotSupport sublotSupport;
	private transient UDAInstance udaSupport;
	private transient PartSupport partSupport;
	private Vector<OrderStep> associatedOrderSteps;
	private Vector<OrderStep> predecessorOrderSteps;
	
	/**
	 * Associate the given OrderStepOutput with this instance. 
	 * 
	 * If the OrderStepOutput is already associated, calling this method 
	 * has no effect.  Note that the actual association is not done 
	 * until this OrderStepInput is saved.
	 * 
	 * @param orderStepOutput OrderStepOutput to associate.
	 * @return true if the OrderStepOutput was not already marked as
	 * an association (whether the association was removed, but not yet
	 * saved, or not), when this method is called.  false otherwise.
	 */
	public boolean associateOrderStepOutput(OrderStepOutput orderStepOutput) {
		synchronized (getRootLockObject()) {
			// Returns true when the output was absent or pending deletion; a live existing
			// reference returns false and nothing changes.
			boolean retVal = false;
			
			if (orderStepOutput != null) {
				retVal = true;
				GuidReference guidRef = 	
					GuidReference.findGuidReference(associatedOrderStepOutputReferences, orderStepOutput.getName());
				if (guidRef != null) {
					// A reference deleted but not yet saved is revived by marking it unchanged
					// rather than adding a duplicate entry.
					if (guidRef.isDeleted()) {
						guidRef.markUnchanged();
					}
					else {
						retVal = false;
					}
				}
				else {
					// References are keyed by the output's name, which for these objects is a
					// generated GUID.
					associatedOrderStepOutputReferences.add(new GuidReference(orderStepOutput.getName()));
					markChanged();
				}
			}
		
			return (retVal);
		}
	}

	/**
	 * Attach a sublot to this input through the order step manager.
	 * 
	 * @param time Time executed the request
	 * @param sublot Sublot to be attached
	 * @param comment Comment.  Maybe null.  
	 * @param accessPrivilege Operation access privilege
	 * @return Response of the order step manager.
	 */
	public Response attachSublot(Time time, Sublot sublot, String comment, AccessPrivilege accessPrivilege) {
		synchronized (getRootLockObject()) {
			Response response = new Response();
			
			response = 
				getServerImpl().getOrderStepManager().attachSublot(
					time, getOrderStep(), this, sublot, comment, accessPrivilege);
					
			return response;
		}
	}

	/**
	 * Detach attached sublot, if any, from this input.
	 *  
	 * @param time Time executed the request
	 * @param comment Comment.  Maybe null.
	 * @param accessPrivilege Operation access privilege
	 * @return Response of the order step manager.
	 */
	public Response detachSublot(Time time, String comment, AccessPrivilege accessPrivilege) {
		synchronized (getRootLockObject()) {
			Response response = new Response();
			response = 
				getServerImpl().getOrderStepManager().detachSublot(
					time, getOrderStep(), this, comment, accessPrivilege);
			return response;
		}
	}
	
	public boolean equals(Object obj) {
		synchronized (getRootLockObject()) {
			boolean retValue = false;
			
			if (obj instanceof OrderStepInput) {
				// Unsaved objects (key zero or below) have no identity yet, so only the same
				// instance counts as equal; saved ones compare by key.
				if (getKey() <= 0) {
					retValue = (this == (OrderStepInput) obj); 
				}
				else {
					retValue = (getKey() == ((OrderStepInput) obj).getKey());
				}
			}
	
			return retValue;
		}
	}
	
	/**
	 * Get the value of actualQuantity
	 * @return the value of actualQuantity
	 */
	public MeasuredValue getActualQuantity() {
		synchronized (getRootLockObject()) {
			return toMeasuredValue(mInnerData.getActualQuantity());
		}
	}

	public Vector getAssociatedOrderStepOutputs() {
		synchronized (getRootLockObject()) {
			// The related steps are fetched once with relation code 0 and cached until
			// setInnerData clears them.
			if (associatedOrderSteps == null) {
				associatedOrderSteps =
					getServerImpl().getOrderStepManager().getRelatedOrderStepsForOrderStepInput(this, (short) 0);
			}
			
			Vector orderStepOutputs = new Vector(); 
			OrderStepOutput orderStepOutput = null;
			for (Iterator iter = associatedOrderSteps.iterator(); iter.hasNext();) {
				OrderStep os = (OrderStep) iter.next();
				for (Iterator iterator = os.getOrderStepOutputItems().iterator(); iterator.hasNext();) {
					orderStepOutput = (OrderStepOutput) iterator.next();
					// Only outputs whose names are live references on this input are returned,
					// even if their step was related.
					if (isOrderStepOutputAssociated(orderStepOutput)) {
						orderStepOutputs.add(orderStepOutput);
					}
				}
			}
			return orderStepOutputs;
		}
	}
	
	public Vector getPredecessorOrderStepOutputs() {
		synchronized (getRootLockObject()) {
			// Uses relation code 1 and cached like the associated list, but filters from the
			// output side, keeping outputs that list this input.
			if (predecessorOrderSteps == null) {
				predecessorOrderSteps =
					getServerImpl().getOrderStepManager().getRelatedOrderStepsForOrderStepInput(this, (short) 1);
			}
			
			Vector orderStepOutputs = new Vector(); 
			OrderStepOutput orderStepOutput = null;
			for (Iterator iter = predecessorOrderSteps.iterator(); iter.hasNext();) {
				OrderStep os = (OrderStep) iter.next();
				for (Iterator iterator = os.getOrderStepOutputItems().iterator(); iterator.hasNext();) {
					orderStepOutput = (OrderStepOutput) iterator.next();
					if (orderStepOutput.isOrderStepInputAssociated(this)) {
						orderStepOutputs.add(orderStepOutput);
					}
				}
			}
			return orderStepOutputs;
		}
	}

	public String getClassType() {
		return "OrderStepInput";
	}	protected Object getInnerData() {
		synchronized (getRootLockObject()) {
			super.getInnerData();
			// The base class fills its part first, then this class overwrites UDA, part key and
			// output references from the live support objects.
			mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
			mInnerData.setPartKey(partSupport.getInnerData());
			mInnerData.setOrderStepOutputReferences(GuidReference.toArray(associatedOrderStepOutputReferences));
			return mInnerData;
		}
	}
	public OrderStep getOrderStep() {
		synchronized (getRootLockObject()) {
			return (OrderStep) getParent();
		}
	}
	private OrderStepOutput getOrderStepOutput(String name) {
		OrderStepOutput orderStepOutput = null;
		// Searches every order step of the parent's control recipe and returns the first output
		// with this name, or null.
		Vector orderSteps = 
			((OrderStep) getParent()).getControlRecipe().
		    	getOrderSteps();
		OrderStep orderStep = null;
		for (Iterator iterator = orderSteps.iterator(); iterator.hasNext();) {
			orderStep = (OrderStep) iterator.next();
			orderStepOutput = orderStep.getOrderStepOutput(name);
			if (orderStepOutput != null) {
				break;
			}
		}
		return orderStepOutput;
	}

	public Part getPart() {
		synchronized (getRootLockObject()) {
			return (Part) partSupport.getObject();
		}
	}
	/**
	 * Get the value of plannedQuantity
	 * @return the value of plannedQuantity
	 */
	public MeasuredValue getPlannedQuantity() {
		synchronized (getRootLockObject()) {
			return toMeasuredValue(mInnerData.getPlannedQuantity());
		}
	}

	/**
	 * Get the value of processingType
	 * @return the value of processingType
	 */
	public int getProcessingType() {
		synchronized (getRootLockObject()) {
			return mInnerData.getProcessingType();
		}
	}

	UDAInstance getUDA() {
		return udaSupport;
	}
	public Object getUDA(String name) 
	throws AlleviaException {
		synchronized (getRootLockObject()) {
			return udaSupport.getUDA(name);
		}
	}
	/**
	 * Initialize new instance using retrieved DOrderStepInput object
	 */
	private void initialize(DOrderStepInput inner) {
		// Every wrapped inner object is stamped with object type 119, including ones read from the
		// server or deserialized.
		mInnerData.setObjectType(
				(short) 119);
				
		udaSupport = new UDAInstance(this, inner.getUserDefinedAttributes());
		partSupport = new PartSupport(this, inner.getPartKey());
		associatedOrderStepOutputReferences = GuidReference.toVector(inner.getOrderStepOutputReferences());
		sublotSupport = new SublotSupport(this, inner.getAttachSublotKey());
		userSupport = new UserSupport(this, inner.getAttachUserKey());
	}
	
	public boolean isOrderStepOutputAssociated(OrderStepOutput osOutput) {
		synchronized (getRootLockObject()) {
			return (isOrderStepOutputAssociated(osOutput.getName()));
		}
	}
	
	public boolean isOrderStepOutputAssociated(String osOutputName) {
		synchronized (getRootLockObject()) {
			boolean retVal = false;
			GuidReference gRef = 
				GuidReference.findGuidReference(associatedOrderStepOutputReferences, osOutputName);
			if (gRef != null && !gRef.isDeleted()) {
				retVal = true;
			}
			return (retVal);
		}
	}

	public boolean removeAssociatedOrderStepOutput(OrderStepOutput orderStepOutput) {
		synchronized (getRootLockObject()) {
			boolean retVal = false;
			GuidReference guidRef = 	
				GuidReference.findGuidReference(associatedOrderStepOutputReferences, orderStepOutput.getName());
			if (guidRef == null || guidRef == null) {
				;
			}
			else if (guidRef.isNew()) {
				retVal = associatedOrderStepOutputReferences.remove(guidRef);
			}
			else {
				guidRef.markDeleted();
				markChanged();
				retVal = true;
			}
			
			return (retVal);
		}
	}
	protected void saved() {
		// Enumerate a copy so removals do not skip elements
		for (Enumeration e = new Vector(associatedOrderStepOutputReferences).elements();
			e.hasMoreElements();) {
			GuidReference gr = (GuidReference) e.nextElement();
			// After a save, references marked deleted are dropped for good and all others become
			// unchanged, so the next save sends only new edits.
			if (gr.isDeleted()) {
				associatedOrderStepOutputReferences.remove(gr);
			}
			else {
				gr.markUnchanged();
			}
		}
	}
	
	/**
	 * Change the actual quantity.
	 * 
	 * @param time Time when the change occur
	 * @param actualQuantity The new actual quantity
	 * @param comment Comment.  Maybe null.
	 * @param accessPrivilege Defines role, privileges, etc.
	 */
	public Response changeActualQuantity(Time time, MeasuredValue actualQuantity, String comment, AccessPrivilege accessPrivilege) {
		synchronized (getRootLockObject()) {
			return
				getServerImpl().getOrderStepManager().changeActualQuantity(
					time, getOrderStep(), this, actualQuantity, comment, accessPrivilege);
		}
	}
	protected void setInnerData(DOrderStepInput inner) {
		synchronized (getRootLockObject()) {
			super.setInnerData(inner);
			// Old support objects are released only when there was previous inner data; on first
			// assignment there is nothing to clean up.
			if (mInnerData != null) {
				udaSupport.cleanup();
				udaSupport = null;
				partSupport = null;
				// Clearing the cached order step lists forces them to be fetched again against the
				// new inner data.
				associatedOrderSteps = null;
				predecessorOrderSteps = null;
			}
			this.mInnerData = inner;
			// A null inner object leaves the support objects unset and fires no refresh.
			if (mInnerData != null) {
				initialize(mInnerData);
				fireRefreshed();
			}
		}
	}
	public void setName(String value) {
	// The name is a generated GUID; renaming is ignored.
	}
	/**
	 * Set the value of plannedQuantity
	 * @param plannedQuantity Sets the order quantity (planned quantity)
	 */
	public void setPlannedQuantity(MeasuredValue plannedQuantity) {
		synchronized (getRootLockObject()) {
			// The old value is read before the write so listeners receive both old and new
			// quantities.
			MeasuredValue oldValue = getPlannedQuantity(); 
			mInnerData.setPlannedQuantity(toMeasuredValue(plannedQuantity));
	
			firePropertyChange("plannedQuantity", oldValue, getPlannedQuantity());
		}
	}
	/**
	 * Set the value of processingType
	 * @param processingType the new value of processingType
	 */
	public void setProcessingType(int processingType) {
		synchronized (getRootLockObject()) {
			// Only 1 and 2 are accepted; any other value leaves the stored type unchanged and
			// fires no property change.
			if ( (processingType < 1) ||
				 (processingType > 2) ) {
				// Out-of-range values are ignored
			}
			else {
				int oldValue = getProcessingType();
				mInnerData.setProcessingType(processingType);
				firePropertyChange("processingType", oldValue, getProcessingType());
			}
		}
	}
	public void setUDA(Object newValue, String fieldName) 
	throws AlleviaException {
		synchronized (getRootLockObject()) {
			udaSupport.setUDA(newValue, fieldName);
		}
	}

	class PartSupport extends ReferenceObjectSupport {
		protected PartSupport(AbstractClient parent, long key) {
			super(Part.class, parent, key);
		}
	}
	/**
	 * Ask the order step manager whether production has occurred
	 * for this input and its attached sublot.
	 * @return true if production has occurred; false if not or if no sublot is attached.
	 * @exception AlleviaException
	 */
	public boolean hasProductionOccurred() throws AlleviaException {
		synchronized (getRootLockObject()) {
			boolean retValue = false;
			// Without an attached sublot there is nothing to ask the server, so the answer is
			// false.
			if (getAttachSublot() != null) {
				retValue =
					getServerImpl().getOrderStepManager().hasProductionOccurred(
						getKey(), getAttachSublot().getKey());
			}
			return (retValue);
		}
	}
	/**
	 * Create and return a SourceSublotInfo related to this order step input.
	 * Note that the SourceSublotInfo has not been persisted.
	 * Returns null when no sublot is attached.
	 * @param mv quantity of the source sublot
	 */
	public SourceSublotInfo createSourceSublotInfo(MeasuredValue mv) {
		synchronized (getRootLockObject()) {
			SourceSublotInfo retValue = null;
			Sublot sublot = getAttachSublot();
			
			if (sublot != null) {
				// The returned info is created in memory only; the caller must save it.
				retValue = ManagerSupport.createSourceSublotInfo(null, getServerImpl());
				retValue.setSublot(sublot);
				retValue.setQuantity(mv);
				retValue.setOrderStepInput(this);
			}
			return (retValue); 
		}
	}

	class UserSupport extends ReferenceObjectSupport {
		protected UserSupport(AbstractClient parent, long key) {
			super(User.class, parent, key);
		}
	}
	class SublotSupport extends ReferenceObjectSupport {
		protected SublotSupport(AbstractClient parent, long key) {
			super(Sublot.class, parent, key);
		}
	}
/**
 * 
 * @return The runtimeMFC, if there is one, associated with this OrderStepInput; null otherwise.
 */
	public RuntimeMFC getRuntimeMFC() {
		RuntimeMFC runtimeMFC = null;
	    try {
	    	long runtimeMFCKey = mInnerData.getRuntimeMFCKey();
	    	// A key of zero or less means no MFC is linked, so null is returned without a lookup;
	    	// lookup failures are logged and also give null.
	    	if (runtimeMFCKey > 0) {
	    		runtimeMFC =
	    			((OrderStep) getParent()).
	    				getControlRecipe().
	    					getRuntimeMFC(runtimeMFCKey);
	    	}
		}
		catch (Exception ex) {
	    	EventLog.logException(ex, this, "getRuntimeMFC()");
		}
	    return runtimeMFC;
	}
}

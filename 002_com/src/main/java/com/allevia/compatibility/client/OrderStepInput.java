package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IOrderStepInputTypes;
import com.allevia.plantops.common.dataobjects.DOrderStepInput;
import com.allevia.plantops.common.utility.GUID;
import com.allevia.plantops.common.utility.GuidReference;

import java.util.Iterator;
import java.util.Vector;

/**
 * Client-side view of one input requirement of an OrderStep: the part, planned and actual
 * quantity, processing type, attached sublot and user, and a set of name references to associated
 * OrderStepOutputs, tracked with new/deleted flags until saved.
 */
public class OrderStepInput extends Dependent implements IBoundObject, IOrderStepInputTypes, INamedUDA, IStatefulObject {

	Vector 								associatedOrderStepOutputReferences = new Vector();
	private UDAInstance					udaSupport;
	private PartSupport					partSupport;
	private SublotSupport				sublotSupport;
	private UserSupport					userSupport;
	private DOrderStepInput				mInnerData;
	private Vector<OrderStep>			associatedOrderSteps;
	private Vector<OrderStep>			predecessorOrderSteps;

/**
 * Builds a new unsaved input; the name is always a fresh GUID string, and a processing type
 * outside 1..2 is silently ignored by setProcessingType, leaving the default.
 */
protected OrderStepInput(Categorical parent, Part part, MeasuredValue plannedQty, int processingType) {
	// call: Client Constructors
	this(new DOrderStepInput(), parent);
	
	// call: abstract Client methods
	markNew();

	// call: BatchObject methods
	try {
		// Calls super.setName because this class's own setName does nothing, so this is the only
		// point where the name gets set.
		super.setName(new GUID().toString());		// ensure uniqueness
	} catch (Exception ex) {
		EventLog.dispatchException(ex, this, "OrderStepInput()");
	}
	
	// call: OrderStepInput methods
	partSupport.setObject(part);
	setPlannedQuantity(plannedQty);
	setProcessingType(processingType);
}
/**
 * used when creating an OrderStepInput for a Runtime MFC
 *
 */
protected OrderStepInput(Categorical parent, Part part, MeasuredValue plannedQty, RuntimeMFC runtimeMFC) {
	// call: Client Constructors
	this(new DOrderStepInput(), parent);
	
	// call: abstract Client methods
	markNew();

	// call: BatchObject methods
	try {
		super.setName(new GUID().toString());		// ensure uniqueness
	} catch (Exception ex) {
		EventLog.dispatchException(ex, this, "OrderStepInput()");
	}
	
	// call: OrderStepInput methods
	partSupport.setObject(part);
	setPlannedQuantity(plannedQty);
		
	//	Processing Type should come from the Runtime MFC type
	mInnerData.setRuntimeMFCKey(runtimeMFC.getKey());
	if(runtimeMFC.getType() == 1) {
		setProcessingType(1);
	} else if(runtimeMFC.getType() == 2) {
		setProcessingType(2);
	}
	}

/**
 * Both inner-data constructors must assign mInnerData before initialize, which writes through that
 * field rather than through its parameter.
 */
protected OrderStepInput(DOrderStepInput innerData, Categorical parent) {
	// call: Client Constructors
	super(innerData, parent);
	
	// call: OrderStepInput methods
	this.mInnerData = innerData;
	initialize(mInnerData);
}
protected OrderStepInput(DOrderStepInput innerData, Server server) {
	// call: Client Constructors
	super(innerData, server);
	
	// call: OrderStepInput methods
	this.mInnerData = innerData;
	initialize(mInnerData);
}
/**
 * For new objects only; existing data must come through the constructors taking a DOrderStepInput.
 */
protected OrderStepInput(Server server) {
	// call: Valid for new objects only.  Do not call this if you have inner data to pass in!  That's what the other ctors are for.
	this(new DOrderStepInput(), server);
	
	// call: abstract Client methods
	markNew();
}
/**
 * Apply a transition to the specified OrderStepInput and change its current state,
 * if any.
 * @param fsmName - The methodology which the transition should be applied against.
 * @param transition - Name of the transition to apply.
 * @param reason - The reason for the transition.
 * @param accessPriv Access Privilege
 */
public Response applyTransition(	Time timeApplied,
								String fsmName, 
								String transition, 
								String reason, 
								AccessPrivilege accessPriv) {

	return applyTransition(	timeApplied,
							fsmName, 
							transition,
							null,
							reason, 
							accessPriv);

}
/**
 * Apply a transition to the specified OrderStepInput and change its current state,
 * if any.
 * @param fsmName - The methodology which the transition should be applied against.
 * @param transition - Name of the transition to apply.
 * @param staObject	Helps define the context of the object - may be examined by a listener.
 * @param reason - The reason for the transition.
 * @param accessPriv Access Privilege
 */
public Response applyTransition(	Time timeApplied,
								String fsmName, 
								String transition, 
								STAInstance staObject, 
								String reason, 
								AccessPrivilege accessPriv) {

	return super.applyTransition(	timeApplied,
							fsmName, 
							transition,
							staObject,
							reason, 
							accessPriv);

}
/**
 * Change the current FSM State of this OrderStepInput without applying
 * any transition.
 * @param fsmName - The methodology which the state should be set against.
 * @param state - Name of the state to set.
 * @param reason - The reason for the change.
 * @param accessPriv Access Privilege
 */
public Response changeState(Time timeChanged, String fsmName, String state, String reason, AccessPrivilege accessPriv) {
	return changeState(timeChanged,
						fsmName, 
						state, 
						null,
						reason,
						accessPriv);
				
}
/**
 * Change the current FSM State of this OrderStepInput without applying
 * any transition.
 * @param fsmName - The methodology which the state should be set against.
 * @param state - Name of the state to set.
 * @param staObject	Helps define the context of the object - may be examined by a listener.
 * @param reason - The reason for the change.
 * @param accessPriv Access Privilege
 */
public Response changeState(Time timeChanged, String fsmName, String state, STAInstance staObject, String reason, AccessPrivilege accessPriv) {
	return super.changeState(timeChanged,
						fsmName, 
						state, 
						staObject,
						reason,
						accessPriv);
				
}
/**
 * Change the Finite State Model (FSM) on this OrderStepInput.
 * @param fromMethodology is the Finite State Management (FSM) which is being replaced.
 * @param toMethodology is the new Finite State Management (FSM) to attach.
 * @param comment regarding the reason for the change.
 * @param userAP is the user/"who" performing the change.
 */
public Response changeFSM(Time timeChanged, String fromMethodology, FlexibleStateModel toMethodology, String comment, AccessPrivilege userAP) {
	Response response = super.changeFSM(timeChanged, fromMethodology, toMethodology, comment, userAP);
	return response;
}
/**
 * Returns a vector of current states against this OrderStepInput.
 */
public Vector getCurrentStates() {
	return super.getCurrentStates();
}
/**
 * Returns the current state in the specified Finite State Model (fsm).
 * @param fsmName - technical name of the FSM.
 */
public ObjectState getCurrentState(String fsmName) {
	return super.getCurrentState(fsmName);
}

/**
 * Register the specified listener for transition events. 
 */
public void addTransitionEventListener( ITransitionEventListener listener ){
	super.addTransitionEventListener( listener );
}

/**
 * Un-Register the specified listener for transition events. 
 */
public void removeTransitionEventListener( ITransitionEventListener listener ){
	super.removeTransitionEventListener( listener );
}
/**
 * Test whether this OrderStepInput can transition in the specified state machine.
 * @param fsmName - The fsm process that the OrderStepInput is under control of.
 * @param transitionName - Transition to test.
 */
public Response testPreTransitionEventListeners(String fsmName, String transitionName){
	return super.testPreTransitionEventListeners(fsmName, transitionName,
			null);
}
/**
 * Test whether this OrderStepInput can transition in the specified state machine.
 * @param fsmName - The fsm process that the OrderStepInput is under control of.
 * @param transitionName - Transition to test.
 * @param staObject	Helps define the context of the object - may be examined by a listener.
 */
public Response testPreTransitionEventListeners(String fsmName, String transitionName, STAInstance staObject){
	return super.testPreTransitionEventListeners(fsmName, transitionName, staObject);
}
/**
 * Returns true when a reference is added or a deleted one is revived, and false for null or an
 * output already associated. Matching is by output name, so two outputs with the same name count
 * as one.
 */
public boolean associateOrderStepOutput(OrderStepOutput referenceObject) {
	
	boolean doItWorked = false;
	
	if (referenceObject != null) {
		doItWorked = true;
		GuidReference ref = GuidReference.findGuidReference(associatedOrderStepOutputReferences, referenceObject.getName());
		if (ref == null) {
			associatedOrderStepOutputReferences.add(new GuidReference(referenceObject.getName()));
			markChanged();
		} else {
			if (ref.isDeleted()) {
				// Reviving a reference that was marked deleted clears its flag instead of adding a
				// duplicate entry. No markChanged is called in this branch.
				ref.markUnchanged();
			} else {
				doItWorked = false;
			}
		}
	}
	return doItWorked;
}
/**
 * Attach the specified Sublot to this OrderStepInput.
 * @param timeAttached is an accurate accounting of when the Sublot was attached.
 * @param sublot is the Sublot being attached.
 * @param reason is a description of why this event occurred.
 * @param accessPriv is the original accessPrivilege used to trigger this event.
 */
public Response attachSublot(Time timeAttached, Sublot sublot, String reason, AccessPrivilege accessPriv) {
	Response response = new Response();
	
	response = getServerImpl().getOrderStepManager().attachSublot(timeAttached, (OrderStep)getParent(), this, sublot, reason, accessPriv);
	return response;	
}
/**
 * Detaches the attached Sublot from this OrderStepInput.
 * @param timeDetatched is an accurate accounting of when the Sublot was detached.
 * @param reason is a description of why this event occurred.
 * @param accessPriv is the original accessPrivilege used to trigger this event.
 */
public Response detachSublot(Time timeDetatched, String reason, AccessPrivilege accessPriv) {
	Response response = new Response();
	
	response = getServerImpl().getOrderStepManager().detachSublot(timeDetatched, (OrderStep)getParent(), this, reason, accessPriv);
	return response;	
}
/**
 * Before a key is assigned (key <= 0) only the same instance is equal; afterwards any input with
 * the same key is. hashCode is not overridden here, so hash-based collections may not agree with
 * this.
 */
public boolean equals(Object anotherObject) {
	if (anotherObject instanceof OrderStepInput) {
		if (getKey() <= 0) {	// New object, no key assigned yet
			return ((OrderStepInput)anotherObject == this);
		} else {
			return (getKey() == ((OrderStepInput)anotherObject).getKey());
		}
	} else {
		return false;
	}
}
public MeasuredValue getActualQuantity() {
	return toMeasuredValue(mInnerData.getActualQuantity());
}
/**
 * The related order steps are fetched once with mode 0 and cached until setInnerData clears them;
 * the outputs are filtered each call against this input's own references.
 */
public Vector getAssociatedOrderStepOutputs() {
	// Returns those OrderStepOutputs of the related OrderSteps that are associated
	// with this OrderStepInput.
	if (associatedOrderSteps == null) {
		associatedOrderSteps = getServerImpl().getOrderStepManager().getRelatedOrderStepsForOrderStepInput(this, (short) 0);
	}
	
	Vector o = new Vector();
	Vector outputs = null;
	for (OrderStep os : associatedOrderSteps) {
		outputs = os.getOrderStepOutputItems();
		for (OrderStepOutput out : (Vector<OrderStepOutput>)outputs) {
			if (isOrderStepOutputAssociated(out)) {
				o.add(out);
			}
		}
	}
	return o;
}
/**
 * Uses mode 1 and the cached predecessor list, but asks each output whether it references this
 * input, which is the reverse of getAssociatedOrderStepOutputs.
 */
public Vector getPredecessorOrderStepOutputs() {
	// Returns those OrderStepOutputs of the predecessor OrderSteps that are associated
	// with this OrderStepInput.
	if (predecessorOrderSteps == null) {
		predecessorOrderSteps = getServerImpl().getOrderStepManager().getRelatedOrderStepsForOrderStepInput(this, (short) 1);
	}
	
	Vector o = new Vector();
	Vector outputs = null;
	for (OrderStep os : predecessorOrderSteps) {
		outputs = os.getOrderStepOutputItems();
		for (OrderStepOutput out : (Vector<OrderStepOutput>)outputs) {
			if (out.isOrderStepInputAssociated(this)) {
				o.add(out);
			}
		}
	}
	return o;
}
public Sublot getAttachSublot() {
	return (Sublot)sublotSupport.getObject();
}
public User getAttachUser() {
	return (User)userSupport.getObject();
}
public Time getAttachTime() {
	return(toTime(mInnerData.getAttachTime()));
}
public String getClassType() {
	return "OrderStepInput";
}
/**
 * Copies the UDA, part and output-reference state into the inner data before returning it, so the
 * returned object reflects current edits, deleted references included.
 */
protected Object getInnerData() {
	// call: super's getInnerData
	super.getInnerData();

	// call: OrderStepInput (this) protected methods
	mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
	mInnerData.setPartKey(partSupport.getInnerData());
	// Deleted references are still written out so the server can see the removals; saved() drops
	// them only after the write.
	mInnerData.setOrderStepOutputReferences(GuidReference.toArray(associatedOrderStepOutputReferences));
	
	// return InnerData
	return this.mInnerData;
}
public OrderStep getOrderStep() {
	return (OrderStep)super.getParent();
}
/**
 * Searches every order step of the parent's control recipe and returns the first output with this
 * name, or null.
 */
private OrderStepOutput getOrderStepOutput(String name) {
	for (OrderStep os : (Vector<OrderStep>)((OrderStep)getParent()).getControlRecipe().getOrderSteps()) {
		OrderStepOutput o = os.getOrderStepOutput(name);
		if (o != null) {
			return o;
		}
	}
	return null;
}
public Part getPart() {
	return (Part)partSupport.getObject();
}
public MeasuredValue getPlannedQuantity() {
	return toMeasuredValue(mInnerData.getPlannedQuantity());
}
public int getProcessingType() {
	return mInnerData.getProcessingType();
}
UDAInstance getUDA() {
	return udaSupport;
}
public Object getUDA(java.lang.String attributeName) throws AlleviaException {
	return udaSupport.getUDA(attributeName);
}
/**
 * Rebuilds all helper objects from the inner data and replaces the reference vector, dropping any
 * unsaved local reference changes.
 */
private void initialize(DOrderStepInput innerData) {
	// Same object type code that OrderStepInputFilter passes to its base constructor.
	this.mInnerData.setObjectType((short) 119);
	this.udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
	this.partSupport = new PartSupport(this, innerData.getPartKey());
	this.associatedOrderStepOutputReferences = GuidReference.toVector(innerData.getOrderStepOutputReferences());
	this.sublotSupport = new SublotSupport(this, innerData.getAttachSublotKey());
	this.userSupport = new UserSupport(this, innerData.getAttachUserKey());
}
public boolean isOrderStepOutputAssociated(OrderStepOutput referenceObject) {
	return isOrderStepOutputAssociated(referenceObject.getName());
}
public boolean isOrderStepOutputAssociated(String outputName) {
	GuidReference ref = GuidReference.findGuidReference(associatedOrderStepOutputReferences, outputName);
	// A reference marked deleted but not yet saved counts as not associated.
	return (ref != null && !ref.isDeleted());
}
/**
 * A reference added since the last save is removed outright; a saved one is only marked deleted so
 * the removal reaches the server. A null argument throws.
 */
public boolean removeAssociatedOrderStepOutput(OrderStepOutput referenceObject) {
	boolean doItWorked = false;
	GuidReference ref = GuidReference.findGuidReference(associatedOrderStepOutputReferences, referenceObject.getName());
	if (ref != null) {
		if (ref == null) {
			return doItWorked;
		} else if (ref.isNew()) {
			doItWorked = associatedOrderStepOutputReferences.remove(ref);
		} else {
			ref.markDeleted();
			markChanged();
			doItWorked = true;
		}
	}
	return doItWorked;
}
/**
 * After the object has been written to the server, this method is invoked to give the object a 
 * chance to clean up its collections, etc.
 */
protected void saved() {
	GuidReference ref;
	for (Iterator it = associatedOrderStepOutputReferences.iterator(); it.hasNext();) {
		ref = (GuidReference)it.next();
		if (ref.isDeleted()) {
			it.remove();
		} else {
			ref.markUnchanged();
		}
	}
}
/**
 * Updates the actual quantity of the requirement.
 * @param timeUpdated is an accurate accounting of when the actual quantity was updated.
 * @param actualQuantity is the totalized actual quantity.
 * @param reason is a description of why this event occurred.
 * @param accessPriv is the original accessPrivilege used to trigger this event.
 */
public Response changeActualQuantity(Time timeUpdated, MeasuredValue actualQuantity, String reason, AccessPrivilege accessPriv) {
	return getServerImpl().getOrderStepManager().changeActualQuantity(timeUpdated, getOrderStep(), this, actualQuantity, reason, accessPriv);
}
/**
 * Drops the old helpers and the cached order-step lists before rebuilding from the new data; with
 * null data the object is left without helpers.
 */
protected void setInnerData(DOrderStepInput innerData) {
	super.setInnerData(innerData);
	if (mInnerData != null) {
		udaSupport.cleanup();
		udaSupport = null;
		partSupport = null;
		associatedOrderSteps = null;
		predecessorOrderSteps = null;
	}
	mInnerData = innerData;
	if (mInnerData != null) {
		initialize(innerData);
		fireRefreshed();
	}
}
/**
 * The name is fixed at creation (a GUID for new objects), so outside renames are ignored.
 */
public void setName(String newName) {
	// Do nothing.  Don't allow the OrderStepInput name to be changed.
}
public void setPlannedQuantity(MeasuredValue newPlannedQuantity) {
	MeasuredValue oldQty = getPlannedQuantity();
	// The value is converted on the way in, and listeners get the stored values before and after
	// the change, not the raw argument.
	mInnerData.setPlannedQuantity(toMeasuredValue(newPlannedQuantity));
	firePropertyChange("plannedQuantity", oldQty, getPlannedQuantity());
}
public void setProcessingType(int newProcessingType) {
	// Only types 1 and 2 are accepted; other values are ignored without an error or event.
	if (newProcessingType >= 1 && newProcessingType <= 2) {
		int oldType = getProcessingType();
		mInnerData.setProcessingType(newProcessingType);
		firePropertyChange("processingType",oldType, getProcessingType());
	}
}
public void setUDA(Object value, String attributeName) throws AlleviaException {
	udaSupport.setUDA(value, attributeName);
}
/**
 * False when no sublot is attached; otherwise the server decides using this input's key and the
 * sublot's key.
 */
public boolean hasProductionOccurred() throws AlleviaException{
	if(getAttachSublot() != null){
		return getServerImpl().getOrderStepManager().hasProductionOccurred(
				this.getKey(), getAttachSublot().getKey());
	
	} else
		return false;
}
/**
 * Returns null when no sublot is attached; otherwise builds consumption info tied to that sublot
 * and to this input.
 */
public SourceSublotInfo createSourceSublotInfo (MeasuredValue qtyToConsume) {
	Sublot attachedSubLot = getAttachSublot();
	if(attachedSubLot == null) {
		return null;
	} else {
	SourceSublotInfo newSubLot = ManagerSupport.createSourceSublotInfo(null, getServerImpl());
	newSubLot.setSublot(attachedSubLot);
	newSubLot.setQuantity(qtyToConsume);
	newSubLot.setOrderStepInput(this);
	return newSubLot;
	}
}

public RuntimeMFC getRuntimeMFC() {
	RuntimeMFC runtimeMFC = null;
	try {
		long runtimeMFCKey = mInnerData.getRuntimeMFCKey();
		// A key of 0 or less means no runtime MFC was set. Failures in the lookup are logged and
		// give null.
		if(runtimeMFCKey > 0) {
			runtimeMFC = ((OrderStep)getParent()).getControlRecipe().getRuntimeMFC(runtimeMFCKey);
		}
	} catch (Exception ex) {
		EventLog.logException(ex, this, "getRuntimeMFC()");
	}
	return runtimeMFC;
}
class PartSupport extends ReferenceObjectSupport {
	protected PartSupport(AbstractClient parent, long referenceKey) {
		super(Part.class, parent, referenceKey);
	}
}
class SublotSupport extends ReferenceObjectSupport {
	protected SublotSupport(AbstractClient parent, long referenceKey) {
		super(Sublot.class, parent, referenceKey);
	}
}
class UserSupport extends ReferenceObjectSupport {
	protected UserSupport(AbstractClient parent, long referenceKey) {
		super(User.class, parent, referenceKey);
	}
}
}

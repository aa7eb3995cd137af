/*
 * Wraps a DControlRecipe data object that links one master recipe and one process order item, and
 * holds user-defined attributes, a list of runtime MFCs built from the master recipe's MFCs, and
 * GUID references naming the initial order steps. The constructors create or accept the data
 * object, and initialize builds the support helpers from its keys and arrays. getInnerData writes
 * the helpers' current values back into that same object. Order steps are fetched lazily through a
 * filter on this recipe's key and cached until clearOrderStepCache is called. The state-machine
 * methods forward to Categorical unchanged.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DControlRecipe;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DRuntimeMFC;
import com.allevia.plantops.common.utility.GUID;
import com.allevia.plantops.common.utility.GuidReference;

import java.util.Enumeration;
import java.util.Vector;

public class ControlRecipe extends Categorical implements INamedUDA, IBoundObject, IStatefulObject {

	//Support object variables
	private MasterRecipeSupport masterRecipeSupport;
	private ProcessOrderItemSupport processOrderItemSupport;
	private UDAInstance udaSupport;
	/**
	 * GUID references to the initial order steps, matched by order step name. Each entry carries
	 * new, deleted or unchanged marks, so removing an entry that was already saved is deferred
	 * until save_ drops it. initialize replaces this starting vector.
	 */
	private Vector initialOrderStepReferences = new Vector();
	/**
	 * Lazily filled cache of this recipe's order steps. Null means not yet loaded; see
	 * getOrderSteps and clearOrderStepCache.
	 */
	private Vector orderSteps = null; 
	/**
	 * The same DControlRecipe handed to the superclass. getInnerData copies the support helpers'
	 * values into it.
	 */
	private DControlRecipe mInnerData;
	
	//list of RuntimeMFC
	private RuntimeMFCListSupport runtimeMFCSupport;
	
	/**
	 * Keeps the runtime MFC list in step with the DRuntimeMFC array. fromInnerData wraps each
	 * element in a RuntimeMFC owned by this recipe, and toInnerData unwraps it again.
	 */
	class RuntimeMFCListSupport extends DependentListSupport{
		RuntimeMFCListSupport(AbstractClient owner, DRuntimeMFC[] components){
			super(owner, components);
		}
		protected java.lang.Object fromInnerData(java.lang.Object innerData) {
			return new RuntimeMFC((DRuntimeMFC)innerData, (Categorical)owner);
		}
		protected Class getInnerType() {
			return DRuntimeMFC.class;
		}
		protected Object toInnerData(Object object2) {
			return ((RuntimeMFC)object2).getInnerData();
		}
	}
	
	/**
	 * Starts from a blank DControlRecipe and marks the object new.
	 */
	protected ControlRecipe(Server server) {
		this(new DControlRecipe(), server);
		markNew();
	}

	protected ControlRecipe(DControlRecipe controlRecipe, Server server) {
		super(controlRecipe, server);
		// mInnerData must be assigned before initialize, which reads the keys and arrays from it
		// to build the support helpers.
		mInnerData = controlRecipe;		
		initialize(mInnerData);
	}

	protected ControlRecipe(Server server, MasterRecipe masterRecipe, ProcessOrderItem processOrderItem) {
		// A null name makes the four-argument constructor generate a GUID name.
		this(server, null, masterRecipe, processOrderItem);
	}

	protected ControlRecipe(Server server, String name, MasterRecipe masterRecipe, ProcessOrderItem processOrderItem) {
		this(new DControlRecipe(), server);
		markNew();
		try {
			// Any exception from these steps is logged rather than thrown, and the steps after the
			// failing one are skipped, so construction still returns an object.
			setProcessOrderItem(processOrderItem);
			setMasterRecipe(masterRecipe);
			if (name == null) {
				name = (new GUID()).toString();
			}
			// super.setName is used because this class's setName override ignores its argument.
			super.setName(name);	
			
			//create corresponding mfcs
			populateRuntimeMFCList(masterRecipe);
		} catch (Exception e) {
			//Dispatch an exception raised in setting masterRecipe or processOrderItem
			EventLog.dispatchException(e, this, "ControlRecipe()");						
		}
	}

	//-------
	//Optionally copies the parameter data of the master recipe
	//-------
	protected ControlRecipe(Server server, String name, MasterRecipe masterRecipe, ProcessOrderItem processOrderItem, boolean copyParameterData) {
		this(new DControlRecipe(), server);
		markNew();

		//copy if necessary
		if (copyParameterData) {
			// Each master recipe parameter's data object is round-tripped through a byte array, so
			// the new recipe holds its own copies rather than the master's objects.
			try {
				Parameter[] parameters = ((masterRecipe == null) ? null : masterRecipe.getParameters());			
				if (parameters != null && parameters.length > 0) {
					DParameter[] dParameters = new DParameter[parameters.length];
					for (int i = 0; i < parameters.length; i++) {
						DParameter dParameter = (DParameter) ((Parameter) parameters[i]).getInnerData();
						try {
							//deep copy through serialization
							DParameter copy = (DParameter) com.allevia.core.utility.Utility.fromByteArray(com.allevia.core.utility.Utility.toByteArray(dParameter));
							// If one copy fails, its slot stays null and the remaining parameters
							// are still copied.
							dParameters[i] = copy;
						} catch (Exception e) {
							EventLog.dispatchException(e, this, "ProcessStepControlRecipe");							
						}
					}
					// Parameters are set only when the master recipe has at least one; otherwise
					// the inner data keeps what the new DControlRecipe started with.
					mInnerData.setParameters(dParameters);				
				}
			} 			 
			catch (Exception e) {
				EventLog.dispatchException(e, this, "ProcessStepControlRecipe");							
			}
		}

		try {
			setProcessOrderItem(processOrderItem);
			setMasterRecipe(masterRecipe);
			if (name == null) {
				name = (new GUID()).toString();
			}
			super.setName(name);	
			
			//create corresponding mfcs
			populateRuntimeMFCList(masterRecipe);
		} catch (Exception e) {
			//Dispatch an exception raised in setting masterRecipe or processOrderItem
			EventLog.dispatchException(e, this, "ControlRecipe()");						
		}
	}

	/**
	 * Creates one RuntimeMFC per MFC of the master recipe and adds each to the runtime MFC list. A
	 * null master recipe gives an empty loop. A failure for one MFC is logged with that MFC's name
	 * and the loop moves on, so the list can end up shorter than the source.
	 */
	private void populateRuntimeMFCList(MasterRecipe masterRecipe){
				
	 	Vector mfcs = ((masterRecipe == null) ? new Vector(): masterRecipe.getMFCs());
	 	System.out.println("populateRuntimeMFCList with " + mfcs.size() + " mfc");
	 	for (int i=0; i< mfcs.size(); i++){
	 		MFC mfc=(MFC) mfcs.get(i);
			try {
				RuntimeMFC runtimeMFC = RuntimeMFC.createFromMFC(mfc, this);
			 	runtimeMFCSupport.addObject(runtimeMFC);
			 	EventLog.Write("Recorded a RuntimeMFC referenceType " + runtimeMFC.getReferenceType());
			}catch (Exception e){
				EventLog.writeError("Error creating RuntimeMFC from source "+ mfc.getName() + "\r\n\t" + e.getMessage(), this, "populateRuntimeMFCList");
			}
	 	}	 	
	 	
	 }
	 
	 /**
	  * Linear search of the runtime MFCs for the first one whose key equals the given key. Returns
	  * null when none matches.
	  */
	 RuntimeMFC getRuntimeSuccessor(long soureKey){
		RuntimeMFC returnRuntimeMFC=null;
		Vector runtimeMFCs=(Vector)this.runtimeMFCSupport.getAllObjects();
		for (int i=0; i<runtimeMFCs.size(); i++){
			RuntimeMFC runtimeMFC=(RuntimeMFC) runtimeMFCs.get(i);
			if (runtimeMFC.getKey()==soureKey){
				returnRuntimeMFC=runtimeMFC;
				break;
			}
		}		
		return returnRuntimeMFC;
		 
	 }
	
	/**
	 * These state-machine overloads only forward to Categorical; the shorter forms pass null for
	 * the STAInstance.
	 */
	public Response applyTransition(Time effectiveTime, String fsmName, String transitionName, String comment, AccessPrivilege accessPrivilege) {
		return applyTransition(effectiveTime, fsmName, transitionName, null, comment, accessPrivilege);
	}
	
	public Response applyTransition(Time effectiveTime, String fsmName, String transitionName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {		
		return super.applyTransition(effectiveTime, fsmName, transitionName, staInstance, comment, accessPrivilege);
	}
	
	public Response changeState(Time effectiveTime, String fsmName, String stateName, String comment, AccessPrivilege accessPrivilege) {
		return changeState(effectiveTime, fsmName, stateName, null, comment, accessPrivilege);
	}
	
	public Response changeState(Time effectiveTime, String fsmName, String stateName, STAInstance staInstance,  String comment, AccessPrivilege accessPrivilege) {		
		return super.changeState(effectiveTime, fsmName, stateName, staInstance, comment, accessPrivilege);
	}
	
	public Response changeFSM(Time effectiveTime, String fsmName, FlexibleStateModel newFSM, String comment, AccessPrivilege accessPrivilege) {		
		return super.changeFSM(effectiveTime, fsmName, newFSM, comment, accessPrivilege);
	}
	
	public Vector getCurrentStates() {						
		return super.getCurrentStates();
	}
	
	public ObjectState getCurrentState(String fsmName) {				
		return super.getCurrentState(fsmName);
	}
	
	public void addTransitionEventListener(ITransitionEventListener listener) {
		super.addTransitionEventListener(listener);
	}

	public void removeTransitionEventListener(ITransitionEventListener listener) {
		super.removeTransitionEventListener(listener);
	}
	
	public Response testPreTransitionEventListeners(String fsmName, String transitionName) {		
		return super.testPreTransitionEventListeners(fsmName, transitionName, null);
	}
	
	public Response testPreTransitionEventListeners(String fsmName, String transitionName, STAInstance instance) {		
		return super.testPreTransitionEventListeners(fsmName, transitionName, instance);
	}
	
	/**
	 * Adds orderStep's name as an initial step reference only if the step's control recipe equals
	 * this one. Returns true when a reference is added or a deleted one is revived. Returns false
	 * for null, for a step of another recipe, or for one already present and live. Example:
	 * removing a saved step marks its reference deleted; adding it again marks that reference
	 * unchanged instead of adding a duplicate.
	 */
	public boolean addInitialOrderStep(OrderStep orderStep) {
		boolean success = false;
		
		if (orderStep != null && orderStep.getControlRecipe().equals(this)) {
			success = true;			
			GuidReference gr = GuidReference.findGuidReference(initialOrderStepReferences, orderStep.getName());
			
			if (gr == null) {
				initialOrderStepReferences.add(new GuidReference(orderStep.getName()));						
			} else if (gr.isDeleted()) {
				gr.markUnchanged();
			} else {
				//Already present and not deleted.
				success = false;
			}
		}
		
		return success;		
	}
	
	/**
	 * Drops the cache, so the next getOrderSteps queries the order step manager again.
	 */
	public void clearOrderStepCache() {
		this.orderSteps = null;
	}
	
	/**
	 * Binds the new order step to step only when step's parent equals the master recipe's route;
	 * otherwise the order step gets no step. Unlike the name-based overload, this one does not add
	 * the result to the order step cache.
	 */
	public OrderStep createOrderStep(Step step) {
		OrderStep orderStep = null;
		MasterRecipe masterRecipe = getMasterRecipe();
		
		if (masterRecipe != null && step != null && masterRecipe.getRoute().equals((Route) step.getParent())) {
			orderStep = new OrderStep(getServerImpl(), this, step);
		} else {
			orderStep = new OrderStep(getServerImpl(), this, null);
		}
		
		return orderStep;
	}
	
	/**
	 * Looks up stepName on the master recipe's route. A missing recipe, route or step yields an
	 * order step with no step. In every branch the new order step is appended to the cached list,
	 * loading the cache first if it is null.
	 */
	public OrderStep createOrderStep(String stepName) {
		OrderStep orderStep = null;		
		MasterRecipe masterRecipe = getMasterRecipe();
				
		if (masterRecipe != null && masterRecipe.getRoute() != null) {
			Step s = masterRecipe.getRoute().getStep(stepName);
			
			if (s != null) {	
				orderStep = new OrderStep(getServerImpl(), this, s);						
				getOrderSteps().add(orderStep); 	 
			} else {
				orderStep = new OrderStep(getServerImpl(), this, null);
				getOrderSteps().add(orderStep);				
			}
		} else {
			orderStep = new OrderStep(getServerImpl(), this, null);		
			getOrderSteps().add(orderStep);	
		}

		return orderStep;
	}
	
	//--------------
	//If the control recipe has been saved compare keys, otherwise only equal if the objects are the same 
	//--------------
	public boolean equals(Object aController) { 
		// Example: two unsaved instances with key 0 are equal only when they are the same object,
		// while two separate instances that both have key 42 compare equal.
		boolean result = false;
		if (aController instanceof ControlRecipe) {
			if (getKey()<=0) {
				result = (this == (ControlRecipe) aController);				
			} else {
				result = (getKey() == ((ControlRecipe) aController).getKey());
			}
		}
		return result;
	}
	
	public String getClassType() {
		return "ControlRecipe";
	}
	
	/**
	 * Resolves each live reference's GUID through getOrderStep, which loads the order step cache
	 * if it is null. A GUID with no matching cached step adds null to the result.
	 */
	public Vector getInitialOrderSteps() {
		Vector vector = new Vector();
		
		for (int i = 0; i < initialOrderStepReferences.size(); i++) {
			GuidReference gr = (GuidReference) initialOrderStepReferences.get(i);
			if (!gr.isDeleted()) {
				vector.add(getOrderStep(gr.getGuid()));
			}
		}
		
		return vector;
	}
	
	//----------
	/// returns the Step that follows the entry queue of the route
	//----------
	public Step getInitialRouteStep() {
		Step step = null;
		
		Route route = getRoute();
		
		if (route != null) {
			Queue entryQueue = route.getEntryQueue();
			
			if (entryQueue != null) {
				// The step is the target of the entry queue's main path. Null is returned when
				// there is no route, no entry queue, or the target is not a Step.
				Dependent d = entryQueue.getMainPath().getTo();
				
				if (d instanceof Step) {
					step = (Step) d;
				}
			}
		}
		
		return step;
	}
	
	/**
	 * Calls the superclass version and ignores its result. It then copies the UDA values, the
	 * master recipe key, the process order item key, the initial step references and the runtime
	 * MFC array into mInnerData.
	 */
	protected Object getInnerData() {	
		super.getInnerData();

		mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
		mInnerData.setMasterRecipeKey(masterRecipeSupport.getInnerData());
		mInnerData.setProcessOrderItemKey(processOrderItemSupport.getInnerData());
		mInnerData.setInitialOrderStepReferences(GuidReference.toArray(initialOrderStepReferences));
		mInnerData.setRuntimeMFC((DRuntimeMFC[]) runtimeMFCSupport.getInnerData());

		return mInnerData;
	}
	
	public MasterRecipe getMasterRecipe() {
		return(MasterRecipe) masterRecipeSupport.getObject();
	}
	
	/**
	 * Compares each cached order step's name with guid and returns the first match, or null.
	 */
	public OrderStep getOrderStep(String guid) {
		OrderStep orderStep = null;		
		Vector vector = getOrderSteps();
		
		for (int i = 0; i < vector.size(); i++) {
			OrderStep os = (OrderStep) vector.get(i);
			if (os.getName().equals(guid)) {
				orderStep = os;
				break;
			}
		}		
		return orderStep;
	}
	
	/**
	 * On the first call, builds an OrderStep filter on this recipe's key and loads the matching
	 * steps from the order step manager. If the query throws, the exception is logged and the
	 * empty vector stays cached, so later calls return it until clearOrderStepCache is called.
	 */
	public Vector getOrderSteps() {
		if (orderSteps == null) {
			OrderStepFilter orderStepFilter = (OrderStepFilter) FilterSupport.createFilter(OrderStep.class , getServerImpl());
			orderStepFilter.forControlRecipeKeyEqualTo(getKey());
			
			//---
			//cache the order steps of this control recipe
			//---
			orderSteps = new Vector();
			
			try {		
				Vector vector = getServerImpl().getOrderStepManager().getObjects(orderStepFilter);
				orderSteps.addAll(vector);
			} catch (AlleviaException de) {
				EventLog.logException(de, this, "getOrderSteps()");
			}			
		}
		return orderSteps;
	}
	
	public Vector getRuntimeMFCs() {
		System.out.println("ControlRecipe.getRuntimeMFCs returns "+ runtimeMFCSupport.getAllObjects().size());
		return (Vector) runtimeMFCSupport.getAllObjects();
	}
	/**
	 * Same key search as getRuntimeSuccessor, made through getRuntimeMFCs; returns null when no
	 * key matches.
	 */
	public RuntimeMFC getRuntimeMFC(long mfcKey){
		RuntimeMFC value=null;
		Vector runtimeMFCs=getRuntimeMFCs();		
		for (int i=0; i<runtimeMFCs .size(); i++){
			RuntimeMFC runtimeMFC=(RuntimeMFC) runtimeMFCs.get(i);
			if (runtimeMFC.getKey()==mfcKey){
				value=runtimeMFC;
				break;
			}		
		}
		return value;
	}
	public ProcessOrderItem getProcessOrderItem() {
		return(ProcessOrderItem) processOrderItemSupport.getObject();
	}
	
	/**
	 * Null when there is no master recipe.
	 */
	public Route getRoute() {
		Route route = null;
		MasterRecipe masterRecipe = getMasterRecipe();
		
		if (masterRecipe != null) {
			route = masterRecipe.getRoute();
		}
		
		return route;
	}
	
	UDAInstance getUDA() {
		return udaSupport;
	}
	
	public Object getUDA(String name) throws AlleviaException {
		return udaSupport.getUDA(name);
	}
	
	/**
	 * Called from the constructor and from setInnerData. Sets the object type code, then rebuilds
	 * the master recipe, process order item, UDA and runtime MFC helpers and the reference vector
	 * from the given data, replacing the previous ones.
	 */
	private void initialize(DControlRecipe controlRecipe) {
		mInnerData.setObjectType((short) 113);
		masterRecipeSupport = new MasterRecipeSupport(this, controlRecipe.getMasterRecipeKey());
		processOrderItemSupport = new ProcessOrderItemSupport(this, controlRecipe.getProcessOrderItemKey());
		udaSupport = new UDAInstance(this, controlRecipe.getUserDefinedAttributes());
		initialOrderStepReferences = GuidReference.toVector(controlRecipe.getInitialOrderStepReferences());
		runtimeMFCSupport=new RuntimeMFCListSupport ( this, controlRecipe.getRuntimeMFC());
	}
	
	public boolean isInitialOrderStep(OrderStep orderStep) {
		return isInitialOrderStep(orderStep.getName());
	}
	
	/**
	 * True only when a reference with this GUID exists and is not marked deleted.
	 */
	public boolean isInitialOrderStep(String guid) {
		GuidReference gr = GuidReference.findGuidReference(initialOrderStepReferences, guid);
		boolean answer = true;
		
		if (gr == null || gr.isDeleted()) {
			answer = false;
		}
		
		return answer;		
	}
	
	protected void refresh_() throws AlleviaException {
		getServerImpl().getControlRecipeManager().refresh(this);
	}
	
	/**
	 * A reference that is still new is removed outright. A saved one is marked deleted, so save_
	 * removes it after the manager save. Returns false when no reference matches the step's name.
	 */
	public boolean removeInitialOrderStep(OrderStep orderStep) {
		boolean success = false;
		
		GuidReference gr = GuidReference.findGuidReference(initialOrderStepReferences, orderStep.getName());
		
		if (gr != null) {		
			if (gr != null) {
				if (gr.isNew()) {
					success = initialOrderStepReferences.remove(gr);
				} else {
					gr.markDeleted();
					success = true;
				}
			}
		}
		return success;		
	}
	
	public Response save() {
		return save(null, null);
	}
	
	/**
	 * The references are reconciled only after the manager save returns normally. Deleted
	 * references are removed and the rest are marked unchanged. If the save throws, the marks stay
	 * as they were for the next attempt.
	 */
	protected void save_(Time effectiveTime, String comment, AccessPrivilege accessPrivilege) throws AlleviaException {
		disallowTransactionIfHistorical();
		getServerImpl().getControlRecipeManager().save(this, effectiveTime, comment, accessPrivilege);
		
		//Remove cleared order steps
		Enumeration enumeration = ((Vector) initialOrderStepReferences.clone()).elements();
		
		// Iterates over a clone, because removing from initialOrderStepReferences while
		// enumerating it directly could skip elements.
		while (enumeration.hasMoreElements()) {
			GuidReference tmpRef = (GuidReference) enumeration.nextElement();
			
			if (tmpRef.isDeleted()) {
				initialOrderStepReferences.remove(tmpRef);					
			} else {
				tmpRef.markUnchanged();
			}
		}		
	}	
	
	/**
	 * When there was previous data, the UDA support is cleaned up and three helpers are released.
	 * The helpers are then rebuilt from controlRecipe and fireRefreshed is called. Passing null
	 * leaves those three helpers null.
	 */
	protected void setInnerData(DControlRecipe controlRecipe) {
		super.setInnerData(controlRecipe);

		if (mInnerData != null) {
			udaSupport.cleanup();
			masterRecipeSupport = null;
			processOrderItemSupport = null;
			udaSupport = null;
		}
		mInnerData = controlRecipe;
		if (mInnerData != null) {
			initialize(mInnerData);
			fireRefreshed();
		}
	}	
	
	protected void setMasterRecipe(MasterRecipe masterRecipe) {
		masterRecipeSupport.setObject(masterRecipe);
	}
	
	/**
	 * Ignores its argument; the name is fixed in the constructors through super.setName.
	 */
	public void setName(String guid) {
		/// name cannot be set.
	}
	
	protected void setProcessOrderItem(ProcessOrderItem processOrderItem) {
		processOrderItemSupport.setObject(processOrderItem);			
	}
	
	public void setUDA(Object value, String name) throws AlleviaException {
		udaSupport.setUDA(value, name);
	}
	
	/**
	 * fireDeleted runs only if remove_ returns normally. On failure, the exception's Response is
	 * returned instead of being thrown; on success, the fresh Response created here is returned.
	 */
	public Response remove(Time effectiveTime, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			remove_(effectiveTime, comment, accessPrivilege);
			fireDeleted();
		} catch (AlleviaException de) {
			r = de.getResponse();
		}
		return r;
	}
	
	public Response remove() {
		return remove(null, null, null);
	}
	
	protected void remove_(Time effectiveTime, String comment, AccessPrivilege accessPrivilege) throws AlleviaException {
		try {
			getServerImpl().getControlRecipeManager().delete(this, effectiveTime, comment, accessPrivilege);
		} catch (Exception e) {
			// Any failure, checked or not, becomes a AlleviaException so remove() can return its
			// response.
			throw ErrorHandling.createAlleviaException(this, e);
		}
	}
	
	/**
	 * Resolves the master recipe key read from the inner data in initialize to a MasterRecipe.
	 */
	class MasterRecipeSupport extends ReferenceObjectSupport {			
		protected MasterRecipeSupport(AbstractClient owner, long key) {
			super(MasterRecipe.class, owner, key);
		}
	}	
	
	/**
	 * Resolves the process order item key from the inner data to a ProcessOrderItem.
	 */
	class ProcessOrderItemSupport extends ReferenceObjectSupport {
		protected ProcessOrderItemSupport(AbstractClient owner, long key) {
			super(ProcessOrderItem.class, owner, key);
		}
	}
	
}

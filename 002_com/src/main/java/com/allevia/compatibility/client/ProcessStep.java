/*
 * Wraps one order-step data record as a client-side process step with state-model,
 * user-defined-attribute and child-list behaviour. initialize splits the record's input and output
 * arrays by object type into four dependent list supports, and builds reference supports for the
 * control recipe and route step. getInnerData merges those supports back into the same record
 * before it goes to the server. Saving, refreshing, deleting, consuming, producing and replicating
 * all go through the server's process-step managers. Siblings are the steps in the parent recipe
 * that share a sequence number and step index; the lead has sibling number 0, and only the lead
 * may replicate or remove them.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DOrderStep;
import com.allevia.plantops.common.dataobjects.DOrderStepInput;
import com.allevia.plantops.common.dataobjects.DOrderStepOutput;
import com.allevia.plantops.common.dataobjects.DProducedSublotInfo;
import com.allevia.plantops.common.utility.GUID;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The state-model methods in this class only forward to Categorical. Most of the class's own logic
 * is the split and merge of the data record and the sibling and route navigation.
 */
public class ProcessStep extends Categorical implements IBoundObject, IChildren, INamedUDA, IStatefulObject {
	//AlleVia Inner Data
	private DOrderStep mInnerData;

	//AlleVia Object Support
	private StepSupport stepSupport;
	/**
	 * Rebuilt on every initialize; setInnerData calls cleanup on it before dropping it.
	 */
	private UDAInstance udaSupport;
	/**
	 * initialize creates each of these list supports when the field is null and otherwise
	 * refreshes the existing one with the new slice of the data record.
	 */
	private ConsumedSublotInfoListSupport consumedSublotInfoSupport;
	private PlannedConsumptionListSupport plannedConsumptionSupport;
	private OrderStepOutputListSupport orderStepOutputSupport;
	private PlannedProductionListSupport plannedProductionSupport;
	/**
	 * Reference supports resolve the parent recipe and route step from keys held in the data
	 * record and are rebuilt on every initialize.
	 */
	private ProcessStepControlRecipeSupport psControlRecipeSupport;

	/**
	 * The record is kept in mInnerData before initialize runs, because initialize writes the
	 * object type into mInnerData rather than into its parameter.
	 */
	protected ProcessStep(DOrderStep data, Server server) {
		super(data, server);
		mInnerData = data;
		initialize(mInnerData);
	}

	/**
	 * Builds a transient step for a parent recipe. The delegated constructor must run first,
	 * because the two setters below write into the supports that initialize creates. The sequence
	 * number stays -1 unless the overload below replaces it.
	 */
	protected ProcessStep(Server server, ProcessStepControlRecipe parent, Step step) throws Exception {
		this(new DOrderStep(), server);
		//'this' is transient therefore the markNew,
		markNew();
		mInnerData.setSequenceNumber(-1);
		setProcessStepControlRecipe(parent);
		setRouteStep(step);
		//have to stuff a name into the inner data
		super.setName((new GUID()).toString());
		//have to have UDA available for adding values
		mInnerData.setUserDefinedAttributes(getServerImpl().getUDAManager().getUserDefinedAttributes((short) 114));
	}

	/**
	 * Same as the three-argument constructor, then replaces the -1 placeholder sequence number
	 * with the given one.
	 */
	protected ProcessStep(Server server, ProcessStepControlRecipe parent, Step step, int sequence) throws Exception {
		this(server, parent, step);
		mInnerData.setSequenceNumber(sequence);
	}

	/** IStatefulObject interface
	 */
  public Response applyTransition(Time time, String stateModelName, String transitionName, String comment, AccessPrivilege accessPrivilege) {
  	// Forwards with a null update instance; the six-argument overload is the one that reaches
  	// Categorical.
  	return applyTransition(time, stateModelName, transitionName, null, comment, accessPrivilege);
  }

  public Response applyTransition(Time time, String stateModelName, String transitionName, STAInstance updateInstance, String comment, AccessPrivilege accessPrivilege) {
  	return super.applyTransition(time, stateModelName, transitionName, updateInstance, comment, accessPrivilege);
  }

  public Response changeState(Time time, String fsmName, String stateName, String comment, AccessPrivilege accessPrivilege) {
    // Like applyTransition above, this passes a null update instance to the full overload.
    return changeState(time, fsmName, stateName, null, comment, accessPrivilege);
  }


  public Response changeState(Time time, String fsmName, String stateName, STAInstance updateInstance, String comment, AccessPrivilege accessPrivilege) {
    return super.changeState(time, fsmName, stateName, updateInstance, comment, accessPrivilege);
  }

  public Response changeFSM(Time time, String oldFsmName, FlexibleStateModel newFsm, String comment, AccessPrivilege accessPrivilege) {
  	return super.changeFSM(time, oldFsmName, newFsm, comment, accessPrivilege);
  }

  public Vector getCurrentStates() {
  	return super.getCurrentStates();
  }

	public ObjectState getCurrentState(String stateModelName) {
  	return super.getCurrentState(stateModelName);
  }

  public void addTransitionEventListener(ITransitionEventListener listener) {
   super.addTransitionEventListener(listener);
  }

  public void removeTransitionEventListener(ITransitionEventListener listener) {
   super.removeTransitionEventListener(listener);
  }

  public Response testPreTransitionEventListeners(String transitionName, String sourceModel){
   	// A null update instance is passed when the caller has none.
   	return super.testPreTransitionEventListeners(transitionName, sourceModel, null);
  }

  public Response testPreTransitionEventListeners(String transitionName, String sourceModel, STAInstance updateInstance) {
   	return super.testPreTransitionEventListeners(transitionName, sourceModel, updateInstance);
  }

  /**
   * An unsaved step (key 0 or less) equals only itself. A saved one equals any ProcessStep with
   * the same key: two distinct objects both holding key 42 compare equal, while two new steps with
   * key 0 do not.
   */
  public boolean equals(Object obj){
  	//unsaved objects compare by identity, saved ones by key
  	boolean result = false;
		if (obj instanceof ProcessStep){
				if (getKey() <= 0)
					result = (this == (ProcessStep) obj);
				else
					result = (getKey() == ((ProcessStep) obj).getKey());
	  }
		return result;
  }

	/**
	 * Builds a new Vector on each call, in this order: planned consumptions, consumed sublot
	 * infos, planned productions, then outputs.
	 */
	public List getChildren() {
		List list = new Vector();
		list.addAll(plannedConsumptionSupport.getAllObjects());
		list.addAll(consumedSublotInfoSupport.getAllObjects());
		list.addAll(plannedProductionSupport.getAllObjects());
		list.addAll(orderStepOutputSupport.getAllObjects());
		return list;
	}

  public String getClassType() {
  	return "OrderStep";
  }

	/**
	 * Pushes the current state of every support back into mInnerData, so the record returned is a
	 * full snapshot rather than the state last loaded.
	 */
	protected Object getInnerData() {
		super.getInnerData();
		mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
		mInnerData.setRouteStepKey(stepSupport.getInnerData());
		mInnerData.setControlRecipeKey(psControlRecipeSupport.getInnerData());

		//gather the input side object into a DOrderStepInput[]
		DOrderStepInput[] plannedInputs = (DOrderStepInput[]) plannedConsumptionSupport.getInnerData();
		DOrderStepInput[] actualInputs = (DOrderStepInput[]) consumedSublotInfoSupport.getInnerData();
		Vector vector = new Vector();
		if (plannedInputs != null) {
			for (int i = 0; i < plannedInputs.length; i++) {
				vector.add(plannedInputs[i]);
			}
		}
		if (actualInputs != null) {
			for (int i = 0; i < actualInputs.length; i++) {
				vector.add(actualInputs[i]);
			}
		}
		DOrderStepInput[] inputs = new DOrderStepInput[vector.size()];
		inputs = (DOrderStepInput[]) vector.toArray(inputs);
		mInnerData.setOrderStepInputs(inputs);

		//gather the output side objects into a DOrderStepOutput[]
		DOrderStepOutput[] plannedOutputs = (DOrderStepOutput[]) plannedProductionSupport.getInnerData();
		DOrderStepOutput[] actualOutputs = (DOrderStepOutput[]) orderStepOutputSupport.getInnerData();
		vector = new Vector();
		if (plannedOutputs != null) {
			for (int i = 0; i < plannedOutputs.length; i++) {
				vector.add(plannedOutputs[i]);
			}
		}
		if (actualOutputs != null) {
			for (int i = 0; i < actualOutputs.length; i++) {
				vector.add(actualOutputs[i]);
			}
		}
		DOrderStepOutput[] outputs = new DOrderStepOutput[vector.size()];
		outputs = (DOrderStepOutput[]) vector.toArray(outputs);
		mInnerData.setOrderStepOutputs(outputs);

		return mInnerData;
	}

	/**
	 * The old supports are discarded only when there was previous data. With null data the
	 * supports stay cleared, and neither initialize nor the refresh event runs.
	 */
	protected void setInnerData(DOrderStep data) {
		super.setInnerData(data);

		//blow away all of the AlleVia object support objects
		if (mInnerData != null) {
			udaSupport.cleanup();
			udaSupport = null;
			psControlRecipeSupport = null;
			stepSupport = null;
			plannedConsumptionSupport = null;
			consumedSublotInfoSupport = null;
			plannedProductionSupport = null;
			orderStepOutputSupport = null;
		}

		//set the new object information
		mInnerData = data;
		if (mInnerData != null) {
			// Listeners are told only after the supports are rebuilt, so handlers see the new
			// children.
			initialize(mInnerData);
			//notify listeners that the object was refreshed
			fireRefreshed();
		}
	}

	/**
	 * Never returns null: a null input array, or one with no entries of the requested type, yields
	 * an empty array.
	 */
	private DOrderStepInput[] getInputSideObjects(DOrderStep parent, short objectType) {
		//collect the input side object of the given type
		Vector vector = new Vector();
		DOrderStepInput[] inputs = parent.getOrderStepInputs();
		if (inputs != null) {
			for (int i = 0; i < inputs.length; i++) {
				DOrderStepInput input = inputs[i];
				if (input.getObjectType() == objectType) {
					vector.add(input);
				}
			}
		}
		return (DOrderStepInput[]) vector.toArray(new DOrderStepInput[vector.size()]);
	}

	/**
	 * Output-side twin of getInputSideObjects, with the same empty-array result on null or no
	 * match.
	 */
	private DOrderStepOutput[] getOutputSideObjects(DOrderStep parent, short objectType) {
		//collect the output side objects of the given type
		Vector vector = new Vector();
		DOrderStepOutput[] outputs = parent.getOrderStepOutputs();
		if (outputs != null) {
			for (int i = 0; i < outputs.length; i++) {
				DOrderStepOutput output = outputs[i];
				if (output.getObjectType() == objectType) {
					vector.add(output);
				}
			}
		}
		return (DOrderStepOutput[]) vector.toArray(new DOrderStepOutput[vector.size()]);
	}

	/**
	 * Splits one data record into the supports. The type codes used below decide which list each
	 * input or output entry lands in, and getInnerData concatenates the lists back in the same
	 * pairing.
	 */
	private void initialize(DOrderStep data) {
		//setup categorical information
		mInnerData.setObjectType((short) 188);

		//setup data sweep object supports
		psControlRecipeSupport = new ProcessStepControlRecipeSupport(this, data.getControlRecipeKey());
		stepSupport = new StepSupport(this, data.getRouteStepKey());

		//planned Consumption and sublot info items are part of the OrderStepInput object array
		DOrderStepInput[] inputs = getInputSideObjects(data, (short) 192);
		if (plannedConsumptionSupport == null)
			plannedConsumptionSupport = new PlannedConsumptionListSupport(this, inputs);
		else
			plannedConsumptionSupport.refresh(inputs);
		inputs = getInputSideObjects(data, (short) 189);
		if (consumedSublotInfoSupport == null)
			consumedSublotInfoSupport = new ConsumedSublotInfoListSupport(this, inputs);
		else
			consumedSublotInfoSupport.refresh(inputs);

		//planned and actual outputs are both part of the OrderStepOutput object array
		DOrderStepOutput[] outputs = getOutputSideObjects(data, (short) 193);
		if (plannedProductionSupport == null)
			plannedProductionSupport = new PlannedProductionListSupport(this, outputs);
		else
			plannedProductionSupport.refresh(outputs);
		outputs = getOutputSideObjects(data, (short) 190);
		if (orderStepOutputSupport == null)
			orderStepOutputSupport = new OrderStepOutputListSupport(this, outputs);
		else
			orderStepOutputSupport.refresh(outputs);

		udaSupport = new UDAInstance(this, data.getUserDefinedAttributes());
	}

	/**
	 * Delegates to the process-step manager, which receives this object itself rather than a key.
	 */
	protected void refresh_() throws AlleviaException {
		getServerImpl().getProcessStepManager().refresh(this);
	}

	/**
	 * Calls the inherited two-argument save with both arguments null.
	 */
	public Response save() {
		return save(null, null);
	}

	protected void save_(Time timestamp, String comment, AccessPrivilege accessPrivilege) throws AlleviaException {
		// The historical check runs before anything is sent to the server.
		disallowTransactionIfHistorical();
		getServerImpl().getProcessStepManager().save(this, timestamp, comment, accessPrivilege);
	}

	public void setName(String name) {
		//do nothing, the name is not settable and this is required to make sure
		//we are not writing over the GUID
		return;
	}

	protected void setRouteStep(Step step){
		stepSupport.setObject(step);
	}

	UDAInstance getUDA(){
		return udaSupport;
	}

	public Object getUDA(String uda) throws AlleviaException {
		return udaSupport.getUDA(uda);
	}

	public void setUDA(Object value, String uda) throws AlleviaException {
		udaSupport.setUDA(value, uda);
	}

	/**
	 * Unlike setUDA, this does not throw: the failure is logged, and the exception's own Response
	 * is returned in place of the empty one.
	 */
	public Response setUDAValue(String uda, Object value) {
		Response response = new Response();
		try {
			udaSupport.setUDA(value, uda);
		} catch (AlleviaException de) {
			EventLog.writeError(de.getMessage(), this, "setUDAValue");
			response = de.getResponse();
		}
		return response;
	}


	/*
	 * Methods specific to step
	 */

	protected void remove_(Time timestamp, String comment, AccessPrivilege accessPrivilege) throws AlleviaException {
		// Any failure in the delete or in the deleted notification is rethrown as a
		// AlleviaException; listeners are told only after the server delete returns.
		try {
			// The deleted event fires only after the server delete returns without error.
			getServerImpl().getProcessStepManager().delete(this, timestamp, comment, accessPrivilege);
			fireDeleted();
		} catch (Exception e) {
			throw ErrorHandling.createAlleviaException(this, e);
		}
	}

	private int generateSiblingNumber(){
		int retval;
		Vector vector =
					this.getProcessStepControlRecipe().getProcessStepWithSameStepIndex(getSequenceNumber(), getStepIndex());
			retval = vector.size();
		return retval;
	}

	public int getSequenceNumber() {
		return mInnerData.getSequenceNumber();
	}

	public int getSiblingNumber() {
		return mInnerData.getSiblingNumber();
	}

	private void setSiblingNumber(int i) {
		mInnerData.setSiblingNumber(i);
	}

	public int getStepIndex() {
		return mInnerData.getStepIndex();
	}

	void setStepIndex(int i) {
		mInnerData.setStepIndex(i);
	}


	public ProcessStepControlRecipe getProcessStepControlRecipe() {
		return (ProcessStepControlRecipe) psControlRecipeSupport.getObject();
	}

	protected void setProcessStepControlRecipe(ProcessStepControlRecipe pscr) {
		psControlRecipeSupport.setObject(pscr);
	}

	/**
	 * Keeps recipe order and excludes every step with sibling number 0. Called on the lead, the
	 * result does not include the lead itself.
	 */
	public Vector<ProcessStep> getSiblings(){
		Vector<ProcessStep> retval = new Vector<ProcessStep>();
		Vector<ProcessStep> processSteps = getProcessStepControlRecipe().getProcessSteps();
		for(int i = 0;i<processSteps.size();i++){
			ProcessStep ps = processSteps.get(i);
			if(ps.getSequenceNumber() == this.getSequenceNumber()
					&& ps.getStepIndex() == this.getStepIndex()
					&& ps.getSiblingNumber() > 0)//'strictly' sibling
				retval.add(ps);
		}
		return retval;
	}

	/**
	 * Get a sibling of the lead processStep of given siblingNumber
	 * @param siblingNumber of the required sibling of the lead processStep
	 * @return the sibling
	 */
	public ProcessStep getSibling(int siblingNumber){
		ProcessStep retval = null;
		Vector<ProcessStep> siblings = getSiblings();

		for(int i = siblings.size()-1;i >= 0 ;i--){
			ProcessStep aStep = (ProcessStep) siblings.get(i);
			if (aStep.getSiblingNumber() == siblingNumber){
				retval = aStep;
				break;
			}
		}

		return retval;
	}


	/**
	 * @param howMany  Number of siblings to clone in existing processStep
	 * @param comment
	 * @param accessPrivilege
	 */
	public Response replicate(int howMany, String comment, AccessPrivilege accessPrivilege) {

		Response response = new Response();
		try {
			Vector result = replicate_(howMany,	comment, accessPrivilege);
			response.setResult(result);
		} catch (Exception ex) {
			response.addError(new Error(ex, getServer()));
		}
		return response;
	}

	/**
	 * The server returns the new sibling records. Only the first howMany are wrapped, so the
	 * returned array must hold at least that many. For example, howMany 2 gives two new
	 * ProcessStep objects in server order.
	 */
	public Vector<ProcessStep> replicate_(int howMany, String comment, AccessPrivilege accessPrivilege) throws Exception{
		Vector<ProcessStep> result = new Vector<ProcessStep>();
		if(getSiblingNumber() == 0){//only the lead
			DOrderStep[] dosSiblings = getServerImpl().getProcessStepControlRecipeManager().replicateProcessStep(this,
										howMany,
										(new Time()).getCalendar(),
										comment,
										accessPrivilege);
			for(int i=0; i<howMany;i++){
				result.add(new ProcessStep(dosSiblings[i], getServer()));
			}
		}
		else
			throw new Exception("Only leading ProcessStep (siblingNumber = 0) can be replicated.");

		return result;
	}

	/**
	 * A null key array from remove_ leaves the Response result unset; errors are reported on the
	 * Response, not thrown.
	 */
	public Response remove(Time timestamp, String comment, int removeCount, AccessPrivilege accessPrivilege) {

		Response response = new Response();
		try {
			long[] result = remove_(timestamp, comment, removeCount, accessPrivilege);
			if (result != null) {
				EventLog.Write("ProcessStep.remove removedKeys " + result.length);
				response.setResult(result);
			}
		} catch (Exception ex) {
			response.addError(new Error(ex, getServer()));
		}
		return response;
	}

	/**
	 * Removes removeCount siblings starting from the end of the sibling list. With siblings [s1,
	 * s2, s3] and removeCount 2, s3 and then s2 are checked and deleted, and s1 is kept. Asking
	 * for 4 of 3 throws before anything is deleted. Keys are returned in deletion order.
	 */
	public long[] remove_(Time timestamp, String comment, int removeCount, AccessPrivilege accessPrivilege) throws Exception{
		long[] retval = new long[removeCount];
		ArrayList<ProcessStep> toDelete = new ArrayList<ProcessStep>();

		if(this.getSiblingNumber() == 0){
			//this must be lead
			Vector<ProcessStep> siblings = this.getSiblings();

			// Every sibling inspected must have no consumption and no production, or the whole
			// call throws before any deletion starts.
			for (int i = siblings.size() - 1; i >= 0; i--) {
				ProcessStep aStep = (ProcessStep) siblings.get(i);
				if (aStep.getConsumption().size()>0 || aStep.getProduction().size() > 0)//cannot delete processSteps with sublots in them
					throw new Exception("ProcessStep with associated ConsumedSublotInfo/ProducedSublotInfo cannot be removed");
				toDelete.add(aStep);
				if(toDelete.size() == removeCount)
					break;
			}

			// Collection and deletion are separate passes, so a shortage of siblings is detected
			// before the server is touched. Deletions then run one by one, and steps deleted
			// before a failure stay deleted.
			if(toDelete.size() == removeCount){
				for(int i=0;i<toDelete.size();i++){
					ProcessStep aStep = (ProcessStep) toDelete.get(i);
					// Planned consumptions and productions are dropped from the sibling's own
					// lists before its server delete.
					aStep.removeAssociatedPlannedConsumptions();
					aStep.removeAssociatedPlannedProductions();
					try {
						aStep.remove_(timestamp, comment, accessPrivilege);
						retval[i] = aStep.getKey();
						// The parent recipe is notified after each successful delete, not once at
						// the end.
						getProcessStepControlRecipe().siblingDeleted(aStep);//fire an update
					} catch (Exception ex) {
						ex.printStackTrace();
						throw new Exception("Deletion of " + aStep.getName() + " failed");
					}
				}
			}else
				throw new Exception("Cannot remove " + removeCount + " siblings. Check existing objects.");
		}else
			throw new Exception("This method can be invoked only on a lead ProcessStep (siblingNumber == 0)");
		return retval;
	}

	/**
	 * Remove all planned Consumptions associated with this processStep.
	 */
	private void removeAssociatedPlannedConsumptions(){
		// removeObject is called for each planned consumption currently returned by
		// getPlannedConsumptions.
		Vector inputs = this.getPlannedConsumptions();
		for(int j=0; j<inputs.size(); j++){
			 plannedConsumptionSupport.removeObject(inputs.get(j));
		}
	}

	private void removeAssociatedPlannedProductions(){
		// getPlannedProductions returns a fresh copy, so the removals do not change the vector
		// being walked.
		Vector outputs = getPlannedProductions();
		for(int j=0;j<outputs.size();j++){
			plannedProductionSupport.removeObject(outputs.get(j));
		}
	}

	/**
	 * The step is looked up by its stored key in the parent recipe's route, not taken from the
	 * reference support's cached object.
	 */
	public Step getRouteStep() {
		long stepKey = stepSupport.getInnerData();
		Route route = getProcessStepControlRecipe().getRoute();
		Step retval = route.getStep((long) stepKey);

		return retval;
	}

	/**
	 * Follows the main path from this route step to a queue, then from that queue to the next
	 * step. Returns null if a link is missing or the first arc does not lead to a queue.
	 */
	public Step getNextRouteStep(){
		Step retval = null;
		Step currentStep = getRouteStep();
		if(currentStep != null){
			Arc outArc = currentStep.getMainPath();
			if(outArc != null){
				Dependent to = outArc.getTo();
				if(to instanceof Queue){
					outArc = ((Queue)to).getMainPath();
					if(outArc != null){
						to = outArc.getTo();
						if(to instanceof Step){
							retval = (Step) to;
						}
					}
				}
			}
		}
		return retval;
	}

	/**
	 * Walks back from this step through a queue whose main path enters it, then to a step whose
	 * main path enters that queue; the first match wins. A step with index 0 always gets null.
	 */
	public Step getPreviousRouteStep(){
		Step retval = null;
		Step currentStep = getRouteStep();
		if(getStepIndex() > 0 && currentStep != null){
			Vector inArcs = currentStep.getIncomingArcs();
			for(int i=0;retval == null && i<inArcs.size();i++){
				Arc inArc = (Arc)inArcs.get(i);
				Dependent from = inArc.getFrom();
				if(from instanceof Queue && inArc.equals(((Queue)from).getMainPath())){
					Vector queueArcs = ((Queue)from).getIncomingArcs();
					for(int k=0;retval == null && k<queueArcs.size();k++){
						Arc queueArc = (Arc)queueArcs.get(k);
						from = queueArc.getFrom();
						if(from instanceof Step && queueArc.equals(((Step)from).getMainPath())){
							retval = (Step) from;
						}
					}
				}
			}
		}
		return retval;
	}

	/**
	 * Finds the lead (sibling number 0) with the same sequence number and the next step index;
	 * from index 3, the lead at index 4 is returned. Returns null if there is none.
	 */
	public ProcessStep getNextProcessStep(){
		ProcessStep retval = null;
		Vector<ProcessStep> theSteps = getProcessStepControlRecipe().getProcessSteps();
		for(int i=0;i<theSteps.size();i++){
			ProcessStep aStep = (ProcessStep)theSteps.get(i);
			if(aStep.getSiblingNumber() == 0
					&&aStep.getSequenceNumber() == getSequenceNumber()
					&&aStep.getStepIndex() == getStepIndex()+1){
				retval = aStep;
				break;
			}
		}
		return retval;
	}

	/**
	 * Mirror of getNextProcessStep: looks for the lead at step index minus one.
	 */
	public ProcessStep getPreviousProcessStep(){
		ProcessStep retval = null;
		Vector<ProcessStep> theSteps = getProcessStepControlRecipe().getProcessSteps();
		for(int i=0;i<theSteps.size();i++){
			ProcessStep aStep = (ProcessStep)theSteps.get(i);
			if(aStep.getSiblingNumber() == 0
					&&aStep.getSequenceNumber() == getSequenceNumber()
					&&aStep.getStepIndex() == getStepIndex()-1){
				retval = aStep;
				break;
			}
		}
		return retval;
	}

	public PlannedConsumption getPlannedConsumptionByKey(long key) {
		return (PlannedConsumption) plannedConsumptionSupport.getObject(key);
	}

	/**
	 * Retrieve a given planned consumption from this process step
	 * @param name
	 * @return PlannedConsumption
	 */
	public PlannedConsumption getPlannedConsumptionByName(String name) {
		return (PlannedConsumption) plannedConsumptionSupport.getObject(name);
	}

	/**
	 *@return vector of PlannedConsumption objects
	 */
	public Vector getPlannedConsumptions() {
		// Returns an empty Vector instead of null when the support is absent, unlike
		// getPlannedProductions.
		if (plannedConsumptionSupport != null)
			return (Vector) plannedConsumptionSupport.getAllObjects();
		else
			return new Vector();
	}

	/**
	 * @return vector of process step consumed sublot info objects
	 */
	public Vector getConsumption() {
		if (consumedSublotInfoSupport != null)
			return (Vector) consumedSublotInfoSupport.getAllObjects();
		else
			return new Vector();
	}

	public Response addPlannedConsumption(Part newPart, MeasuredValue newQuantity, RuntimeMFC newRuntimeMFC) {
		Response response = new Response();
		try {
			PlannedConsumption obj = addPlannedConsumption_(newPart, newQuantity, newRuntimeMFC);
			response.setResult(obj);
		} catch (Exception ex) {
			response.addError(new Error(ex, getServer()));
		}
		return response;
	}

	/**
	 * A null RuntimeMFC skips the type check; any non-null MFC whose type is not 1 or 2 is
	 * rejected before the object is created.
	 */
	public PlannedConsumption addPlannedConsumption_(
		Part newPart,
		MeasuredValue newQuantity,
		RuntimeMFC newRuntimeMFC) throws IllegalArgumentException {
		//check if the add of a planned consumption is valid given
		//the new runtimeMFC. That is, if the MFC is INPUT (1) or TRANSFER (2) type
		if (newRuntimeMFC != null) {
			short type = (short) newRuntimeMFC.getType();
			if (type == 1 || type == 2) {
				//valid add, do nothing
			} else {
				//throw invalid add exception
				throw new IllegalArgumentException("Non-null RuntimeMFC's MFC type must be INPUT (1) or TRANSFER (2)");
			}
		}
		//add planned consumption based on Part, quantity and RuntimeMFC
		PlannedConsumption newObj = new PlannedConsumption(this, newPart, newQuantity, newRuntimeMFC);
		plannedConsumptionSupport.addObject(newObj);

		return newObj;
	}

	public boolean removePlannedConsumption(PlannedConsumption selectedObject) {
		//find the planned consumption object and remove it
		return plannedConsumptionSupport.removeObject(selectedObject);
	}

	/**
	 * The looked-up object is passed on even if no planned consumption has that key.
	 */
	public boolean removePlannedConsumption(long key) {
		PlannedConsumption selectedObject = getPlannedConsumptionByKey(key);
		//find the planned consumption object and remove it
		return removePlannedConsumption(selectedObject);
	}

	public Response consume(
		Time timestamp,
		Sublot selectedSublot,
		MeasuredValue consumptionQuantity,
		String comment,
		AccessPrivilege accessPrivilege) {

	Response response = new Response();
	// A null sublot or quantity gives a single error and the server is not called.
	if (selectedSublot == null)
		response.addError(new Error(new Exception("sublot cannot be null"), getServer()));
	else if(consumptionQuantity == null)
		response.addError(new Error(new Exception("quantity cannot be null"), getServer()));
	else{
		try {
			DOrderStepInput dosInput = getServerImpl().getProcessStepManager().consumeSublot(
					this,
					selectedSublot,
					consumptionQuantity,
					timestamp,
					comment,
					accessPrivilege);
			if(dosInput == null)
				response.addError(new Error(new Exception("consumeSublot returned a NULL object"), getServer()));
			else{
				EventLog.Write("ProcessStep "+this.getKey()+" consume on sublot "+selectedSublot.getName()+ " return "+dosInput.getKey());
				// The result is taken from this step's consumed list by the key the server
				// returned. That list must already hold the new entry when the manager call
				// returns for the result to be the created info object.
				Object psConsumedSublotInfo = this.consumedSublotInfoSupport.getObject(dosInput.getKey());
				response.setResult(psConsumedSublotInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			response.addError(new Error(e, getServer()));
		}
	}
	return response;
	}

	private Response undoConsume(Time timestamp, ProcessStepConsumedSublotInfo consumedSublotInfo, String comment, AccessPrivilege accessPrivilege){
		Response response = new Response();
		if (consumedSublotInfo == null)
			response.addError(new Error(new Exception("ProcessStepConsumedSublotInfo cannot be null"), getServer()));
		else{
			try {
				response.setResult("undoConsume feature is to be implemented.");
			} catch (Exception e) {
				response.addError(new Error(e, getServer()));
			}
		}
		return response;
	}

	public PlannedProduction getPlannedProductionByKey(long key) {
		return (PlannedProduction) plannedProductionSupport.getObject(key);
	}

	/**
	 * Retrieve a planned Production from a list of planned Productions
	 * @param key - Planned Production key
	 * @return  PlannedProductionObject
	 */
	public PlannedProduction getPlannedProductionByName(long key) {
		return (PlannedProduction) plannedProductionSupport.getObject(key);
	}

	/**
	 * @return  vector of PlannedProductionObjects, or null if there is no support
	 */
	public Vector getPlannedProductions() {
		if (plannedProductionSupport != null)
			return new Vector(plannedProductionSupport.getAllObjects());
		else
			return null;
	}

	public Response addPlannedProduction(
		Part newPart,
		MeasuredValue newQuantity,
		CarrierClass carrierClass,
		RuntimeMFC runtimeMFC) {
		Response response = new Response();
		try {
			PlannedProduction newPlannedProduction = addPlannedProduction_(newPart, newQuantity, carrierClass, runtimeMFC);
			response.setResult(newPlannedProduction);
		} catch (Exception ex) {
			response.addError(new Error(ex, getServer()));
		}
		return response;
	}
	/**
	 * Accepts a null MFC or MFC types 2, 3, 4 and 5, as listed in the exception message. Anything
	 * else throws before a PlannedProduction is created.
	 */
	public PlannedProduction addPlannedProduction_(
		Part newPart,
		MeasuredValue newQuantity,
		CarrierClass carrierClass,
		RuntimeMFC runtimeMFC) throws IllegalArgumentException{
		//check if the add of a planned production is valid given
		//the new runtimeMFC. That is, if the MFC is an output side type
		if (runtimeMFC != null) {
			short type = (short) runtimeMFC.getType();
			if (type == 3) {
				//valid add, do nothing
			} else if (type == 2) {
				//valid add, do nothing
			} else if (type == 4){
				//valid add, do nothing
			} else if (type == 5){
				//valid add, do nothing
			} else{
				//throw invalid add exception
				throw new IllegalArgumentException(
					"Non-null RuntimeMFC's MFC must be TRANSFER (2) or OUTPUT (3)" +
					" or or CO_PRODUCT_MFC (4) or BY_PRODUCT_MFC (5)");
			}
		}
		//add planned production based on Part, quantity and RuntimeMFC
		PlannedProduction newPlannedProduction = new PlannedProduction(this, newPart, runtimeMFC, newQuantity, carrierClass);
		plannedProductionSupport.addObject(newPlannedProduction);

		return newPlannedProduction;
	}

	public boolean removePlannedProduction(PlannedProduction selectedObject) {
		return plannedProductionSupport.removeObject(selectedObject);
	}

	public boolean removePlannedProduction(long key) {
		PlannedProduction selectedObject = getPlannedProductionByKey(key);
		return plannedProductionSupport.removeObject(selectedObject);
	}

	/**
	 * Every argument check runs before returning, so the caller gets one error per invalid
	 * argument, not only the first. The carrier is not checked.
	 */
	public Response produce(
		Time timestamp,
		String batchName,
		String sublotName,
		MeasuredValue quantity,
		Carrier carrier,
		Part part,
		int productionType,
		String comment,
		AccessPrivilege accessPrivilege)  {
		Response response = new Response();
		if(batchName == null || batchName.trim().length() == 0)
			response.addError(new Error(new Exception("Invalid Batch name"), getServer()));
		if(sublotName == null || sublotName.trim().length() == 0)
			response.addError(new Error(new Exception("Invalid Sublot name"), getServer()));
		if(quantity == null)
			response.addError(new Error(new Exception("Invalid Quantity"), getServer()));
		if(part == null)
			response.addError(new Error(new Exception("Invalid Part"), getServer()));
		// The production type must be one of 2, 3, 4 or 5, the same set addPlannedProduction_
		// accepts for MFC types.
		if(!((productionType == 2)
				|| (productionType == 3)
				|| (productionType == 5)
				|| (productionType == 4)))
			response.addError(new Error(new Exception("Invalid productionType "+productionType), getServer()));
		if(response.isError()){
			EventLog.writeError("ProcessStep::produce return error now "+response.getFirstErrorMessage());
			return response;
		}

		try {
			DOrderStepOutput dOrderStepOutput =
				getServerImpl().getProcessStepManager().produceSublot(
							this,
							batchName,
							sublotName,
							quantity,
							carrier,
							part,
							productionType,
							timestamp,
							comment,
							accessPrivilege);
			if(dOrderStepOutput == null){
				EventLog.writeError("Server returned NULL DOrderStepOutput \r\n"+
										"(ProcessStep "+this.getKey()+" Batch "+batchName+
										" Sublot "+sublotName+
										" Part "+part.getName()+
										" quantity "+quantity.toString()+")",
										this,
										"produce()");

				response.addError(new Error(new Exception("Server returned a NULL object"), getServer()));
			}
			else {
				// Only the first produced sublot info item is wrapped into the result; the others
				// in the array are ignored.
				DProducedSublotInfo[] info = dOrderStepOutput.getProducedSublotInfoItems();
				if ((info == null)||(info.length <= 0)||(info[0] == null)||(!(info[0] instanceof DProducedSublotInfo))) {
					EventLog.writeError("Server returned bad data (ProcessStep "+this.getKey()+" Batch "+batchName+
										" Sublot "+sublotName+
										" Part "+part.getName()+
										" quantity "+quantity.toString()+")",
										this,
										"produce()");

					response.addError(new Error(new Exception("Server returned NULL ProcessStepProducedSublotInfo"), getServer()));
				}
				else
					response.setResult(new ProcessStepProducedSublotInfo(info[0], getServer()));
			}
		} catch (AlleviaException e) {
			e.printStackTrace();
			response = e.getResponse();
		}
		return response;
	}

	/**
	 * Flattens the produced sublot info items of every output entry carrying the actual-output
	 * type code. Entries with any other code are logged and skipped.
	 */
	public Vector getProduction() {
		Vector productionVector = new Vector();
		if (orderStepOutputSupport != null) {
			Vector orderStepOutputs = (Vector) orderStepOutputSupport.getAllObjects();
			for (int i = 0; i < orderStepOutputs.size(); i++) {
				OrderStepOutput orderStepOutput = (OrderStepOutput) orderStepOutputs.get(i);
				if (orderStepOutput.getObjectType() == 190)
					productionVector.addAll(orderStepOutput.getProcessStepProducedSublotInfoItems());
				else
					EventLog.writeError("OrderStepOutput " + orderStepOutput.getKey()
						+ " has invalid object_type " + orderStepOutput.getObjectType());
			}
		}
		return productionVector;
	}

	/**
	 * Resolves a Step from the route-step key held in the data record.
	 */
	class StepSupport extends ReferenceObjectSupport {

	    protected StepSupport(AbstractClient client, long key) {
	        super(Step.class, client, key);
	    }
	}

	/**
	 * Each list support converts between data records and client objects. fromInnerData wraps a
	 * record with the owning step as parent, and toInnerData unwraps it again for getInnerData.
	 */
	class OrderStepOutputListSupport extends DependentListSupport {
	  OrderStepOutputListSupport(
	      AbstractClient client,
	      DOrderStepOutput[] data) {
	    super(client, data);
	  }

	  protected Object fromInnerData(Object inner) {
	    return new OrderStepOutput( (DOrderStepOutput) inner,(Categorical)owner);
	  }

	  protected Class getInnerType(){
	      return DOrderStepOutput.class;
	  }

	  protected Object toInnerData(Object outer) {
	    return ( (OrderStepOutput) outer).getInnerData();
	  }
	}

	class PlannedProductionListSupport extends DependentListSupport {
	  PlannedProductionListSupport(
	      AbstractClient client,
	      DOrderStepOutput[] data) {
	    super(client, data);
	  }

	  protected Object fromInnerData(Object inner) {
	    return new PlannedProduction((DOrderStepOutput) inner,(Categorical)owner);
	  }

	  protected Class getInnerType(){
	      return DOrderStepOutput.class;
	  }

	  protected Object toInnerData(Object outer) {
	    return ( (PlannedProduction) outer).getInnerData();
	  }
	}

	class PlannedConsumptionListSupport extends DependentListSupport {
	  PlannedConsumptionListSupport(
	      AbstractClient client,
	      DOrderStepInput[] data) {
	    super(client, data);
	  }

	  protected Object fromInnerData(Object inner) {
	    return new PlannedConsumption((DOrderStepInput) inner,(Categorical)owner);
	  }

	  protected Class getInnerType(){
	      return DOrderStepInput.class;
	  }

	  protected Object toInnerData(Object outer) {
	    return ( (PlannedConsumption) outer).getInnerData();
	  }
	}

	class ConsumedSublotInfoListSupport extends DependentListSupport {
	  ConsumedSublotInfoListSupport(
	      AbstractClient client,
	      DOrderStepInput[] data) {
	    super(client, data);
	  }

	  protected Object fromInnerData(Object inner) {
	    return new ProcessStepConsumedSublotInfo((DOrderStepInput) inner,(Categorical)owner);
	  }

	  protected Class getInnerType(){
	      return DOrderStepInput.class;
	  }

	  protected Object toInnerData(Object outer) {
	    return ( (ProcessStepConsumedSublotInfo) outer).getInnerData();
	  }
	}

	/**
	 * Resolves the parent control recipe from the key held in the data record.
	 */
	class ProcessStepControlRecipeSupport extends ReferenceObjectSupport {

	    protected ProcessStepControlRecipeSupport(AbstractClient client, long key) {
	        super(ProcessStepControlRecipe.class, client, key);
	    }

	}
}

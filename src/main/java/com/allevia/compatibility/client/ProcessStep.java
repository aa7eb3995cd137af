/*
 * Wraps one order step record (DOrderStep) of a process-step control recipe on the client side. It
 * splits the record's input and output arrays into four typed child lists, and getInnerData folds
 * them back into the record; serialization depends on that step. Route-graph helpers walk arcs,
 * queues and embedded steps to find predecessors and successors, and buildRelationship stores them
 * as index pairs that the next and previous lookups later resolve to lead steps of the same
 * sequence number. Consume, produce, undo and adjust actions check arguments locally, then hand
 * the work to the server's process step manager and return a Response. Sibling handling replicates
 * or removes copies that share a sequence number and step index with a lead step whose
 * siblingNumber is 0.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DOrderStep;
import com.allevia.plantops.common.dataobjects.DOrderStepInput;
import com.allevia.plantops.common.dataobjects.DOrderStepOutput;
import com.allevia.plantops.common.dataobjects.DOrderStepRelationship;
import com.allevia.plantops.common.dataobjects.DProducedSublotInfo;
import com.allevia.plantops.common.utility.DataConverter;
import com.allevia.plantops.common.utility.GUID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

@SuppressWarnings("serial")
public class ProcessStep extends Categorical implements IBoundObject, IChildren, INamedUDA, IStatefulObject, Serializable{
	/**
	 * The wrapped record and the only non-transient state, so anything held in the supports below
	 * reaches serialization only after getInnerData has copied it back into this record.
	 */
	private DOrderStep mInnerData;
	/**
	 * Transient helpers that initialize rebuilds from mInnerData after construction,
	 * deserialization or setInnerData; most accessors dereference them without a null check, so
	 * they must exist before any other method is used.
	 */
	private transient StepSupport stepSupport;
	private transient UDAInstance udaSupport;
	private transient ConsumedSublotInfoListSupport consumedSublotInfoSupport;
	private transient PlannedConsumptionListSupport plannedConsumptionSupport;
	private transient OrderStepOutputListSupport orderStepOutputSupport;
	private transient PlannedProductionListSupport plannedProductionSupport;
	private transient ProcessStepControlRecipeSupport psControlRecipeSupport;
	
	/**
	 * Create this object during DK fetching 
	 */
	protected ProcessStep(DOrderStep data, Server server) {
		super(data, server);
		// mInnerData is assigned before initialize runs because initialize writes the object type
		// into mInnerData while it reads keys and child arrays from the same record passed as
		// outerData.
		mInnerData = data;
		initialize(mInnerData);
	}
	
	/**
	 * Create a new record in DK
	 */
	protected ProcessStep(Server server, ProcessStepControlRecipe psControlRecipe, Step routeStep) throws Exception {
		// Chaining to the fetch constructor with an empty record runs initialize first, so the
		// reference supports already exist when setProcessStepControlRecipe and setRouteStep store
		// into them below.
		this(new DOrderStep(), server);

		markNew();
		// A new step starts at sequence number -1; the four-argument constructor replaces this
		// value right after this constructor returns.
		mInnerData.setSequenceNumber(-1);
		setProcessStepControlRecipe(psControlRecipe);
		// The name is then set through super.setName, because this class overrides setName with an
		// empty body that would drop the generated GUID.
		setRouteStep(routeStep);
		// a new ProcessStep is named with a freshly generated GUID
		super.setName(new GUID().toString());
		// The attribute set is seeded from the server's UDA manager for object type 114 and
		// replaces whatever the empty record held; it is stored on the record, not in udaSupport,
		// which initialize built earlier.
		mInnerData.setUserDefinedAttributes(getServerImpl().getUDAManager().getUserDefinedAttributes((short) 114));
	}

	/**
	 * Same steps as the three-argument constructor, after which the given sequence number, for
	 * example 3, overwrites the -1 set there.
	 */
	protected ProcessStep(Server server, ProcessStepControlRecipe psControlRecipe, Step routeStep, int sequenceNumber) throws Exception {
		this(server, psControlRecipe, routeStep);
		mInnerData.setSequenceNumber(sequenceNumber);
	}
	/**
	 * Restores the serialized record and then rebuilds every transient support from it; without
	 * the initialize call all supports would stay null after deserialization and the first child
	 * or reference access would fail.
	 */
	private void readObject(ObjectInputStream inStream)throws ClassNotFoundException,IOException{
		inStream.defaultReadObject();
		initialize(mInnerData);	
	}
	/**
	 * getInnerData runs first so the child lists, references and attribute values held in the
	 * transient supports are folded into mInnerData before default serialization writes it.
	 */
	private void writeObject(ObjectOutputStream outputStream)throws IOException{
		getInnerData();
		outputStream.defaultWriteObject();
	}
	/**
	 * Asks the process step manager to change the quantity recorded for a consumption. A null
	 * consumedSublotInfo adds error 0127 naming that argument and skips the manager call. A null
	 * newConsumedQuantity also adds error 0127, so both errors can appear in one Response.
	 * Exceptions from the manager become errors in the Response rather than propagating.
	 */
	public Response adjustConsumptionQuantity(Time effectiveTime,
			ProcessStepConsumedSublotInfo consumedSublotInfo,
			MeasuredValue newConsumedQuantity, String comments,
			AccessPrivilege accessPrivilege) {
		Response response = new Response();
		
		if(newConsumedQuantity == null) {
			response.addError(new Error(this, "0127", new String[]{"newConsumedQuantity"}));
		}
		
		if(consumedSublotInfo == null) {
			response.addError(new Error(this, "0127", new String[]{"ProcessStepConsumedSublotInfo"}));
		} else {
			try {
				getServerImpl().getProcessStepManager().adjustConsumptionQuantity(this, consumedSublotInfo, newConsumedQuantity, effectiveTime, comments, accessPrivilege);
			} catch (Exception e) {
				response.addError(new com.allevia.compatibility.client.Error(e, getServer()));
			}
		}
		
		return response;
	}

	/**
	 * Same checks and error handling as adjustConsumptionQuantity; in addition, the part and
	 * plannedPartName are passed to the manager's adjustMaterialConsumption together with the new
	 * quantity.
	 */
	public Response adjustMaterialConsumption(Time effectiveTime,
			ProcessStepConsumedSublotInfo consumedSublotInfo, Part part,
			String plannedPartName, MeasuredValue newConsumedQuantity,
			String comments, AccessPrivilege accessPrivilege) {
		Response response = new Response();
		
		if(newConsumedQuantity == null) {
			response.addError(new Error(this, "0127", new String[]{"newConsumedQuantity"}));
		}
		
		if(consumedSublotInfo == null) {
			response.addError(new Error(this, "0127", new String[]{"ProcessStepConsumedSublotInfo"}));
		} else {
			try {
				getServerImpl().getProcessStepManager().adjustMaterialConsumption(this, consumedSublotInfo, part, plannedPartName, newConsumedQuantity, effectiveTime, comments, accessPrivilege);
			} catch (Exception e) {
				response.addError(new com.allevia.compatibility.client.Error(e, getServer()));
			}
		}
		
		return response;
	}

	/**
	 * Production counterpart of adjustConsumptionQuantity: a null producedSublotInfo adds error
	 * 0127 and skips the manager call. Otherwise, exceptions thrown by the manager are collected
	 * as errors in the returned Response.
	 */
	public Response adjustProductionQuantity(Time effectiveTime,
			ProcessStepProducedSublotInfo producedSublotInfo,
			MeasuredValue newProducedQuantity, String comments,
			AccessPrivilege accessPrivilege) {
		Response response = new Response();
		
		if(newProducedQuantity == null) {
			response.addError(new Error(this, "0127", new String[]{"newConsumedQuantity"}));
		}
		
		if(producedSublotInfo == null) {
			response.addError(new Error(this, "0127", new String[]{"ProcessStepProducedSublotInfo"}));
		} else {
			try {
				getServerImpl().getProcessStepManager().adjustProductionQuantity(this, producedSublotInfo, newProducedQuantity, effectiveTime, comments, accessPrivilege);
			} catch (Exception e) {
				response.addError(new com.allevia.compatibility.client.Error(e, getServer()));
			}
		}
		
		return response;
	}
	
	/**
	 * Prefers the part produced by the control recipe and falls back to the part of the recipe's
	 * process order item when that is null, so the result is null only when both lookups give
	 * null.
	 */
	public Part getPart(){
		Part target = getProcessStepControlRecipe().getPartProduced();
		
		if(target == null){
			target = getProcessStepControlRecipe().getProcessOrderItem().getPart();
		}
		
		return target;
	}
	
	/**
	 * This accessor and the three that follow return null when getPart yields no part, rather than
	 * throwing.
	 */
	public String getPartNumber() {
		String partNumber = null;
		Part target = getPart();
		
		if(target != null){
			partNumber = target.getPartNumber();
		}
		
		return partNumber;
	}
	
	public String getPartRevision() {
		String partRevision = null;
		Part target = getPart();
		if(target != null){
			partRevision = target.getPartRevision();
		}
		return partRevision;
	}
	
	public String getPartName() {
		String partName = null;
		Part target = getPart();
		
		if(target != null){
			partName = target.getName();
		}
		
		return partName;
	}
	
	public String getPartDescription() {
		String partDescription = null;
		Part target = getPart();
		if(target != null){
			partDescription = target.getDescription();
		}
		return partDescription;
	}
	
	/**
	 * Linear search for the first step in vProcessSteps whose step index equals psIndex. For
	 * example, with steps indexed 0, 1 and 2, psIndex 2 returns the third step's name and psIndex
	 * 5 returns null.
	 */
	private String getPSNameByPSIndex(Vector<ProcessStep> vProcessSteps, int psIndex){
		String psName = null;
		
		for(int i = 0 ; i < vProcessSteps.size(); i ++){
			ProcessStep ps = vProcessSteps.get(i);
			if(ps.getStepIndex() == psIndex){
				psName = ps.getName();
				break;
			}
		}
		
		return psName;
	}
	
	/**
	 * Expands an embedded step into the steps that feed the exit of its inner route. Only the
	 * embedded step's first route is read, and only recorded arcs into that route's exit queue
	 * count. Nested embedded sources recurse, so the returned list contains no EmbeddedStep
	 * entries.
	 */
	private ArrayList<Step> getIncomingEmbeddedSteps(ProcessStepControlRecipe processStepControlRecipe, EmbeddedStep embeddedStep){
		ArrayList<Step> incomingSteps = new ArrayList<Step>();
		Vector entryArcs = ((Route)embeddedStep.getRoutes().get(0)).getExitQueue().getIncomingArcs();
		
		for(int i = 0; i < entryArcs.size(); i ++){
			Arc entryArc = (Arc)entryArcs.get(i);
			// Arcs the control recipe has not recorded are skipped here, so they add no
			// predecessor at any depth of the recursion.
			if(false == processStepControlRecipe.isArcRecorded(entryArc)) continue;
			
			Dependent source = entryArc.getFrom();
			
			if(source instanceof EmbeddedStep){
				ArrayList<Step> subIncomingSteps = getIncomingEmbeddedSteps(processStepControlRecipe, (EmbeddedStep)source);
				incomingSteps.addAll(subIncomingSteps);
			} else {
				incomingSteps.add((Step)source);
			}
		}
		
		return incomingSteps;
	}
	
	/**
	 * Collects the steps that directly precede step in this recipe. For each incoming arc that
	 * comes from a queue: a queue of type 1 on a step nested in an embedded step climbs out and
	 * returns the predecessors of that embedded step. Any other queue type yields the sources of
	 * the queue's recorded incoming arcs, with embedded sources expanded through
	 * getIncomingEmbeddedSteps. A type 1 queue on a top-level step adds nothing.
	 */
	private ArrayList<Step> getIncomingSteps(ProcessStepControlRecipe processStepControlRecipe, Step step){
		ArrayList<Step> incomingSteps = new ArrayList<Step>();

		Vector vIncomingArc = step.getIncomingArcs();
		
		for(int j = 0; j < vIncomingArc.size(); j ++){
			Arc incomingArc0 = (Arc)vIncomingArc.get(j);
			Dependent inComingObj0 = incomingArc0.getFrom();
			
			// Arcs whose source is null or is not a queue are ignored; the recording check only
			// applies one hop further back, to the arcs entering the queue.
			if(null == inComingObj0 || !(inComingObj0 instanceof Queue)) continue;
			
			Queue inComingQueue = (Queue)inComingObj0;
			
			EmbeddedStep parentEmbeddedStep = processStepControlRecipe.getParentEmbeddedStep(step);
			
			// The parent embedded step is looked up for every arc but used only for type 1 queues;
			// the recursion passes the embedded step itself as the new step, so nesting of any
			// depth is climbed one level per call.
			if(1 == inComingQueue.getType() && null != parentEmbeddedStep){
				ArrayList<Step> subIncommingSteps = getIncomingSteps(processStepControlRecipe, parentEmbeddedStep);
				incomingSteps.addAll(subIncommingSteps);
			} else if(1 != inComingQueue.getType()){
				Vector vArcFromQueue = inComingQueue.getIncomingArcs();
				for(int k = 0; k < vArcFromQueue.size(); k ++) {
					Arc arcFromQueue = (Arc)vArcFromQueue.get(k);
					
					if(false == processStepControlRecipe.isArcRecorded(arcFromQueue)) continue;
					
					Dependent inComingObj1 = arcFromQueue.getFrom();
					
					// Sources that are not steps are dropped before the embedded check, so the
					// cast on the add below only sees Step instances.
					if(false == (inComingObj1 instanceof Step)) continue;
					
					if(inComingObj1 instanceof EmbeddedStep){
						ArrayList<Step> subIncomingSteps = getIncomingEmbeddedSteps(processStepControlRecipe, (EmbeddedStep) inComingObj1);
						incomingSteps.addAll(subIncomingSteps);
					} else {
						incomingSteps.add((Step)inComingObj1);
					}
				}
			}
		}
		return incomingSteps;
	}

	/**
	 * Mirror of getIncomingEmbeddedSteps for successors. It reads the outgoing arcs of the first
	 * route's entry queue and recurses into nested embedded targets, so the result holds no
	 * EmbeddedStep entries. These arcs are not filtered by isArcRecorded.
	 */
	private ArrayList<Step> getOutgoingEmbeddedSteps(ProcessStepControlRecipe processStepControlRecipe, EmbeddedStep embeddedStep){
		ArrayList<Step> outgoingSteps = new ArrayList<Step>();
		Vector exitArcs = ((Route)embeddedStep.getRoutes().get(0)).getEntryQueue().getOutgoingArcs();
		
		for(int i = 0; i < exitArcs.size(); i ++){
			Arc exitArc = (Arc)exitArcs.get(i);
			
			Dependent targetStep = exitArc.getTo();
			
			if(targetStep instanceof EmbeddedStep){
				ArrayList<Step> subOutgoingSteps = getOutgoingEmbeddedSteps(processStepControlRecipe, (EmbeddedStep)targetStep);
				outgoingSteps.addAll(subOutgoingSteps);
			} else {
				outgoingSteps.add((Step)targetStep);
			}
		}
		
		return outgoingSteps;
	}

	/**
	 * Collects the direct successors of step. Only recorded step-to-queue arcs count. A queue of
	 * type 2 on a nested step climbs out to the successors of the parent embedded step. Any other
	 * queue type yields every step attached to the queue through getSteps, with embedded steps
	 * expanded into the first steps of their inner route. A type 2 queue on a top-level step adds
	 * nothing.
	 */
	private ArrayList<Step> getOutgoingSteps(ProcessStepControlRecipe processStepControlRecipe, Step step){
		ArrayList<Step> outgoingSteps = new ArrayList<Step>();
			
		Vector vOutgoingArc = step.getOutgoingArcs();
		
		for(int j = 0; j < vOutgoingArc.size(); j ++){
			Arc arcToQueue = (Arc)vOutgoingArc.get(j);
			
			// On the outgoing side, the recording check applies to the arc leaving the step
			// itself, not to arcs beyond the queue.
			if(false == processStepControlRecipe.isArcRecorded(arcToQueue)) continue;

			Dependent outGoingObj0 = arcToQueue.getTo();
			
			if(null == outGoingObj0 || !(outGoingObj0 instanceof Queue)) continue;
			
			Queue outGoingQueue = (Queue)outGoingObj0;
			
			EmbeddedStep parentEmbeddedStep = processStepControlRecipe.getParentEmbeddedStep(step);
			
			if(2 == outGoingQueue.getType() && null != parentEmbeddedStep){
				ArrayList<Step> subOutGoingSteps = getOutgoingSteps(processStepControlRecipe, parentEmbeddedStep);
				outgoingSteps.addAll(subOutGoingSteps);
			} else if(2 != outGoingQueue.getType()){
				// Successors come from the queue's step list rather than from its outgoing arcs,
				// and each entry is cast to Step.
				Vector vArcFromQueue = outGoingQueue.getSteps();
				for(int k = 0; k < vArcFromQueue.size(); k ++) {
					Step targetStep = (Step)vArcFromQueue.get(k);
					
					if(targetStep instanceof EmbeddedStep){
						ArrayList<Step> subOutGoingSteps = getOutgoingEmbeddedSteps(processStepControlRecipe, (EmbeddedStep)targetStep);
						outgoingSteps.addAll(subOutGoingSteps);
					} else {
						outgoingSteps.add(targetStep);
					}
				}
			}
		}
		
		return outgoingSteps;
	}
	
	/**
	 * Derives this step's relationship arrays from the route graph and stores them on the record.
	 * Predecessors go into the source relationships, with srcIndex set to the predecessor's index
	 * and destIndex set to this step's index. Successors go into the order step relationships,
	 * with the two indexes swapped. Each entry's name is looked up in vProcessSteps by index, so
	 * that vector must already carry the final step indexes. When a side has no neighbours, the
	 * array already stored for that side is left untouched.
	 */
	void buildRelationship(Vector<ProcessStep> vProcessSteps) {
		ProcessStepControlRecipe psControlRecipe = getProcessStepControlRecipe();
		
		Step routeStep = getRouteStep();
		ArrayList incomingSteps = this.getIncomingSteps(psControlRecipe, routeStep);

    	if(incomingSteps.size() > 0){
    		DOrderStepRelationship[] relationships = new DOrderStepRelationship[incomingSteps.size()];
			for(int k = 0 ; k < incomingSteps.size(); k ++){
	    		Step routeStep0 = (Step)incomingSteps.get(k);
	    		
	    		// Example: if a predecessor's route step maps to index 2 and this step has index
	    		// 3, the entry reads srcIndex 2, destIndex 3, and getPreviousProcessSteps later
	    		// resolves index 2 to the lead step of this sequence.
	    		int psIndex0 = psControlRecipe.getIndexByRouteStepKey(routeStep0.getKey());
	    		
	    		String psName0 = getPSNameByPSIndex(vProcessSteps, psIndex0);
	    		
	    		relationships[k] = new DOrderStepRelationship();

	    		relationships[k].setControlRecipeKey(psControlRecipe.getKey());
	    		// The key stored as the order step key is the neighbouring route step's key taken
	    		// from routeStep0.
	    		relationships[k].setOrderStepKey(routeStep0.getKey());
	    		relationships[k].setToOrderStepName(psName0);
	    		relationships[k].setSrcIndex(psIndex0);
	    		relationships[k].setDestIndex(this.getStepIndex());
	    	}
			mInnerData.setSrcOrderStepRelationships(relationships);
    	}
    	
		// Successors are computed from the same route step and recipe as the predecessors, so both
		// arrays describe one consistent snapshot of the route.
		ArrayList outgoingSteps = this.getOutgoingSteps(psControlRecipe, routeStep);
    	
    	if(null != outgoingSteps && outgoingSteps.size() > 0){
    		DOrderStepRelationship[] relationships1 = new DOrderStepRelationship[outgoingSteps.size()];
			for(int k = 0 ; k < outgoingSteps.size(); k ++){
	    		Step routeStep0 = (Step)outgoingSteps.get(k);
	    		
	    		int psIndex0 = psControlRecipe.getIndexByRouteStepKey(routeStep0.getKey());
	    		
	    		String psName0 = getPSNameByPSIndex(vProcessSteps, psIndex0);
	    		
	    		relationships1[k] = new DOrderStepRelationship();

	    		relationships1[k].setControlRecipeKey(psControlRecipe.getKey());
	    		relationships1[k].setOrderStepKey(routeStep0.getKey());
	    		relationships1[k].setToOrderStepName(psName0);
	    		// In outgoing entries this step is the source: with this step at index 3 and a
	    		// successor at index 4, the entry reads srcIndex 3 and destIndex 4.
	    		relationships1[k].setSrcIndex(this.getStepIndex());
	    		relationships1[k].setDestIndex(psIndex0);
	    	}
			mInnerData.setOrderStepRelationships(relationships1);
    	}
	}
	
	/**
	 * Convenience overload with a null STA instance; it routes through the synchronized overload,
	 * so the transition still runs under this object's lock.
	 */
	public Response applyTransition(Time effectiveTime, String transitionName, String usageContext, String comment, AccessPrivilege accessPrivilege) {
		return applyTransition(effectiveTime, transitionName, usageContext, (STAInstance) null, comment, accessPrivilege);
	}
	
	/**
	 * This method and the state-model methods below only add this object's monitor around the
	 * superclass behaviour. Transitions, state reads and listener changes on one ProcessStep
	 * therefore cannot interleave with each other or with getInnerData and setInnerData.
	 */
	public synchronized Response applyTransition(Time effectiveTime, String transitionName, String usageContext, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
		return super.applyTransition(effectiveTime, transitionName, usageContext, staInstance, comment, accessPrivilege);
	}
	
	public Response changeState(Time effectiveTime, String stateName,  String usageContext, String comment, AccessPrivilege accessPrivilege) {
		return changeState(effectiveTime, stateName, usageContext, (STAInstance) null, comment, accessPrivilege);
	}
	
	public synchronized Response changeState(Time effectiveTime, String stateName, String usageContext, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
		return super.changeState(effectiveTime, stateName, usageContext, staInstance, comment, accessPrivilege);
	}
	
	public synchronized Response changeFSM(Time effectiveTime, String usageContext, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege) {
		return super.changeFSM(effectiveTime, usageContext, fsm, comment, accessPrivilege);
	}
	
	public synchronized Vector getCurrentStates() {		
		return super.getCurrentStates();
	}
	
	public synchronized ObjectState getCurrentState(String usageContext) {
		return super.getCurrentState(usageContext);
	}
	
	public synchronized String getCurrentStateName(String usageContext) {
		return super.getCurrentStateName(usageContext);
	}
	
	public synchronized String getCurrentLocalizedStateName(String usageContext) {
		return super.getCurrentLocalizedStateName(usageContext);
	}
	
	public synchronized void addTransitionEventListener(ITransitionEventListener tel) {
		super.addTransitionEventListener(tel);
	}
	
	public synchronized void removeTransitionEventListener(ITransitionEventListener tel) {
		super.removeTransitionEventListener(tel);
	}
	
	/**
	 * Unlike the surrounding state-model delegates, the two testPreTransitionEventListeners
	 * overloads are not synchronized; this one passes a null STA instance.
	 */
	public Response testPreTransitionEventListeners(String transitionName, String modelName) {
		return super.testPreTransitionEventListeners(transitionName, modelName, (STAInstance) null);
	}
	
	public Response testPreTransitionEventListeners(String transitionName, String modelName, STAInstance staInstance) {
		return super.testPreTransitionEventListeners(transitionName, modelName, staInstance);
	}
	
	public synchronized FlexibleStateModel getFlexibleStateModel(String usageContext) {
		return super.getFlexibleStateModel(usageContext);
	}
	
	public synchronized boolean isSemanticPropertyDefinedForCurrentState(String usageContext, SemanticProperty semanticProperty) {
		return super.isSemanticPropertyDefinedForCurrentState(usageContext, semanticProperty);
	}
	
	/**
	 * Saved steps (key above 0) are equal by key, so two wrapper instances fetched separately
	 * match. Unsaved steps with key 0 or less are equal only to themselves; for example, two new
	 * steps that both have key 0 are not equal.
	 */
	public synchronized boolean equals(java.lang.Object another) {
		boolean result = false;
		if(another instanceof ProcessStep) {
			if(getKey() <= 0) {
				result = this == (ProcessStep) another;
			} else {
				result = getKey() == ((ProcessStep) another).getKey();
			}
		} 
		return result;
	}

	/**
	 * Builds a new list in a fixed order: planned consumptions, consumed sublot infos, planned
	 * productions, then order step outputs. Adding to or removing from the returned list does not
	 * change this step's supports.
	 */
	public synchronized List getChildren() {
		List result = new Vector();
		result.addAll(plannedConsumptionSupport.getAllObjects());
		result.addAll(consumedSublotInfoSupport.getAllObjects());
		result.addAll(plannedProductionSupport.getAllObjects());
		result.addAll(orderStepOutputSupport.getAllObjects());
		return result;
	}

	/**
	 * The reported class type is the record's, OrderStep, which differs from this class's name.
	 */
	public String getClassType() {
		return "OrderStep";
	}
	
	/**
	 * Folds all live state back into mInnerData and returns it. Planned and consumed inputs are
	 * concatenated into one input array, and planned and produced outputs into one output array;
	 * initialize later splits them again by object type. Only entries held by the four list
	 * supports are written back, and a support that returns null contributes nothing, so an empty
	 * step gets zero-length arrays rather than null.
	 */
	protected synchronized Object getInnerData() {
		// The superclass sync runs first, and its return value is discarded; this method returns
		// mInnerData.
		super.getInnerData();
		mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
		mInnerData.setRouteStepKey(stepSupport.getInnerData());
		mInnerData.setControlRecipeKey(psControlRecipeSupport.getInnerData());
		
		DOrderStepInput[] plannedInputs = (DOrderStepInput[]) plannedConsumptionSupport.getInnerData();
		DOrderStepInput[] consumedInputs = (DOrderStepInput[]) consumedSublotInfoSupport.getInnerData();
		
		Vector<DOrderStepInput> inputs = new Vector<DOrderStepInput>();
		
		// Planned entries come first and consumed ones after them; order is irrelevant when
		// reading back because initialize separates the entries by object type, not by position.
		if(plannedInputs != null){
			for(int i = 0; i < plannedInputs.length; i ++){
				inputs.add(plannedInputs[i]);
			}
		}
		
		if(consumedInputs != null){
			for(int i = 0; i < consumedInputs.length; i ++){
				inputs.add(consumedInputs[i]);
			}
		}
		
		// The Vector is converted to a typed array, so an empty Vector produces a zero-length
		// array rather than null.
		mInnerData.setOrderStepInputs(inputs.toArray(new DOrderStepInput[inputs.size()]));
		
		DOrderStepOutput[] plannedOutputs = (DOrderStepOutput[]) plannedProductionSupport.getInnerData();
		DOrderStepOutput[] consumedOutputs = (DOrderStepOutput[]) orderStepOutputSupport.getInnerData();
		
		Vector<DOrderStepOutput> outputs = new Vector<DOrderStepOutput>();
		if(plannedOutputs != null){
			for(int i = 0; i < plannedOutputs.length; i ++){
				outputs.add(plannedOutputs[i]);
			}
		}
		
		if(consumedOutputs != null){
			for(int i = 0; i < consumedOutputs.length; i ++){
				outputs.add(consumedOutputs[i]);
			}
		}
		
		mInnerData.setOrderStepOutputs(outputs.toArray(new DOrderStepOutput[outputs.size()]));
		
		return mInnerData;
	}
	
	/**
	 * Installs a newly fetched record. The old attribute support is cleaned up and every other
	 * support is dropped, so initialize builds new list supports from the new record instead of
	 * refreshing the old ones. Listeners get fireRefreshed only when the new record is non-null;
	 * passing null leaves every support null.
	 */
	protected synchronized void setInnerData(DOrderStep data) {
		super.setInnerData(data);
		if(mInnerData != null) {
			udaSupport.cleanup();
			udaSupport = null;
			stepSupport = null;
			psControlRecipeSupport = null;
			plannedConsumptionSupport = null;
			consumedSublotInfoSupport = null;
			plannedProductionSupport = null;
			orderStepOutputSupport = null;
		}
		// Assigned before initialize because initialize stamps the object type on mInnerData while
		// it reads from the data argument.
		mInnerData = data;
		if(mInnerData != null) {
			initialize(mInnerData);
			fireRefreshed();
		}
	}
	
	/**
	 * Filters the record's inputs by object type and never returns null. For example, inputs typed
	 * 192, 189, 192 with objectType 192 give the first and third entries, and a null input array
	 * gives a zero-length array.
	 */
	private DOrderStepInput[] getInputSideObjects(DOrderStep outerData, short objectType) {
		Vector<DOrderStepInput> result = new Vector<DOrderStepInput>();
		DOrderStepInput[] allPlannedConsumptions = outerData.getOrderStepInputs();
		if(allPlannedConsumptions != null) {
			for(int i = 0; i < allPlannedConsumptions.length; i ++) {
				DOrderStepInput input = allPlannedConsumptions[i];
				if(input.getObjectType() == objectType) {
					result.add(input);
				}
			}
		}
		return result.toArray(new DOrderStepInput[result.size()]);
	}
	
	/**
	 * Output-side twin of getInputSideObjects, with the same rule that a null or unmatched array
	 * yields a zero-length result.
	 */
	private DOrderStepOutput[] getOutputSideObjects(DOrderStep outerData, short objectType) {
		Vector<DOrderStepOutput> result = new Vector<DOrderStepOutput>();
		DOrderStepOutput[] allPlannedConsumptions = outerData.getOrderStepOutputs();
		if(allPlannedConsumptions != null) {
			for(int i = 0; i < allPlannedConsumptions.length; i ++) {
				DOrderStepOutput output = allPlannedConsumptions[i];
				if(output.getObjectType() == objectType) {
					result.add(output);
				}
			}
		}
		return result.toArray(new DOrderStepOutput[result.size()]);
	}
	
	/**
	 * Builds all transient supports from outerData and stamps object type 188 on mInnerData.
	 * Inputs are split into planned consumptions (type 192) and consumed sublot infos (type 189);
	 * outputs into planned productions (193) and produced sublot outputs (190). An existing list
	 * support is refreshed in place and a missing one is created, while the two reference supports
	 * and the UDA support are recreated on every call.
	 */
	private void initialize(DOrderStep outerData) {
		mInnerData.setObjectType((short) 188);
		// Only keys are passed: getProcessStepControlRecipe and getRouteStepKey later read the
		// recipe and route step back through these supports.
		psControlRecipeSupport = new ProcessStepControlRecipeSupport(this, (outerData.getControlRecipeKey()));
		stepSupport = new StepSupport(this, outerData.getRouteStepKey());
		
		DOrderStepInput[] plannedConsumption = getInputSideObjects(outerData, (short) 192);
		// The refresh branch keeps the existing support object, so code that already holds it
		// keeps working; setInnerData nulls the supports beforehand, which forces the creation
		// branch instead.
		if(plannedConsumptionSupport == null) {
			plannedConsumptionSupport = new PlannedConsumptionListSupport(this, plannedConsumption);
		} else {
			plannedConsumptionSupport.refresh(plannedConsumption);
		}
		
		DOrderStepInput[] consumedSublotInfo = getInputSideObjects(outerData, (short) 189);
		if(consumedSublotInfoSupport == null) {
			consumedSublotInfoSupport = new ConsumedSublotInfoListSupport(this, consumedSublotInfo);
		} else {
			consumedSublotInfoSupport.refresh(consumedSublotInfo);
		}
		
		DOrderStepOutput[] plannedProduction = getOutputSideObjects(outerData, (short) 193);
		if(plannedProductionSupport == null) {
			plannedProductionSupport = new PlannedProductionListSupport(this, plannedProduction);
		} else {
			plannedProductionSupport.refresh(plannedProduction);
		}
		
		DOrderStepOutput[] producedSublotInfo = getOutputSideObjects(outerData, (short) 190);
		if(orderStepOutputSupport == null) {
			orderStepOutputSupport = new OrderStepOutputListSupport(this, producedSublotInfo);
		} else {
			orderStepOutputSupport.refresh(producedSublotInfo);
		}
		
		// The attribute support is created last and always replaced; setInnerData cleans up the
		// previous one before this point.
		udaSupport = new UDAInstance(this, outerData.getUserDefinedAttributes());	
	}
	
	/**
	 * Reloading is delegated to the process step manager, which receives this object.
	 */
	protected void refresh_() throws AlleviaException {
		getServerImpl().getProcessStepManager().refresh(this);
	}
	
	/**
	 * Delegates to save with a null effective time and a null comment.
	 */
	public Response save() {
		return save(null, null);
	}
	
	/**
	 * The historical-state check runs first, so a save that it rejects makes no manager call.
	 */
	protected void save_(Time effectiveTime, String comment, AccessPrivilege accessPrivilege) throws AlleviaException { 
		disallowTransactionIfHistorical();

		getServerImpl().getProcessStepManager().save(this, effectiveTime, comment, accessPrivilege);
	}
	
	/**
	 * Empty body: the name is fixed to a GUID at creation through super.setName, and any later
	 * call is ignored without an error.
	 */
	public void setName(String name) {
		// ProcessStep name cannot be set
	}

	/**
	 * Stores the route step in stepSupport, which must already exist; every constructor runs
	 * initialize before calling this.
	 */
	protected void setRouteStep(Step step) {
		stepSupport.setObject(step);
	}
	
	/* -------------------------------------------------------------------------------
	 * UDA accessors.
	 * -------------------------------------------------------------------------------
	 */

	UDAInstance getUDA() {
		// Package-level access to the attribute support; getInnerData copies the support's state
		// into the record.
		return udaSupport;
	}
	
	public Object getUDA(String uda) throws AlleviaException {
		return udaSupport.getUDA(uda);
	}

	public void setUDA(Object value, String uda) throws AlleviaException {
		udaSupport.setUDA(value, uda);
	}

	/**
	 * Response-returning form of setUDA: a failure is logged, and the exception's own Response
	 * replaces the empty one, so the caller receives its error details.
	 */
	public Response setUDAValue(String descriptorName, Object value) {
		Response response = new Response();
		try {
			udaSupport.setUDA(value, descriptorName);
		} catch (AlleviaException e) {
			EventLog.writeError(e.getMessage(), this, "setUDAValue");
			response = e.getResponse();
		}
		return response;
	}
	/* -------------------------------------------------------------------------------
	 * Object lifecycle methods.
	 * -------------------------------------------------------------------------------
	 */
    protected void remove_(Time effectiveTime, String comment, AccessPrivilege accessPrivilege)
       throws AlleviaException { 
       // Listeners hear of the deletion only after the server delete succeeds; any failure is
       // wrapped as a AlleviaException.
       try {
          getServerImpl().getProcessStepManager().delete(this, effectiveTime, comment, accessPrivilege);
          
          fireDeleted();
       }catch(Exception e){
          throw ErrorHandling.createAlleviaException(this, e);
       }
    }

	/**
	 * @return Returns the sequenceNumber.
	 */
	public int getSequenceNumber() {
		// Sequence number, step index and sibling number locate a step in its recipe: siblings
		// share the first two, and siblingNumber 0 identifies the lead step that
		// getTheLeadProcessStep, replicate_ and remove_ look for.
		return mInnerData.getSequenceNumber();
	}
	
	/**
	 * @return Returns the siblingNumber.
	 */
	public int getSiblingNumber() {
		return mInnerData.getSiblingNumber();
	}
	
	/**
	 * @return Returns the stepIndex.
	 */
	public int getStepIndex() {
		return mInnerData.getStepIndex();
	}
	
	/**
	 * @param value The stepIndex to set.
	 */
	void setStepIndex(int value) {
		// Package-private setter. Relationship entries built by buildRelationship capture indexes
		// at build time, so renumbering after that leaves the stored src and dest indexes
		// unchanged until the relationships are rebuilt.
		mInnerData.setStepIndex(value);
	}
	
	public ProcessStepControlRecipe getProcessStepControlRecipe() {
		// Returns the object held by the reference support, cast to ProcessStepControlRecipe;
		// getProcessStepControlRecipeKey below reads the key stored in the record instead.
		return (ProcessStepControlRecipe)psControlRecipeSupport.getObject();
	}
	
	public long getProcessStepControlRecipeKey() {
		return mInnerData.getControlRecipeKey();
	}

	protected void setProcessStepControlRecipe(ProcessStepControlRecipe processStepControlRecipe) {
		psControlRecipeSupport.setObject(processStepControlRecipe);
	}

	/**
	 * Scans every step of the recipe for those with this step's sequence number and step index and
	 * a siblingNumber above 0, keeping the recipe's order. The lead (siblingNumber 0) is never
	 * included; this step is included when it is itself a sibling. Example: a lead plus copies
	 * numbered 1 and 2 yields [1, 2].
	 */
	public Vector<ProcessStep> getSiblings() {
		Vector<ProcessStep> siblings = new Vector<ProcessStep>();
		
		Vector processSteps = getProcessStepControlRecipe().getProcessSteps();
		
		for(int i = 0; i < processSteps.size(); i ++){
			ProcessStep ps = (ProcessStep)processSteps.get(i);
			if(ps.getSequenceNumber() == getSequenceNumber() &&
			   ps.getStepIndex() == getStepIndex() && 
			   ps.getSiblingNumber() > 0){
				siblings.add(ps);
			}
		}
		return siblings;
	}
	
	/**
	 * Searches the siblings from the end, so if two share a number the later one in the recipe
	 * list is returned. The result is null when nothing matches, which includes siblingNumber 0,
	 * because the lead is never in the sibling list.
	 */
	public ProcessStep getSibling(int siblingNumber) {
		ProcessStep target = null;
		Vector vSiblings = getSiblings();
		
		for(int i = vSiblings.size() - 1; i >= 0; i --){
			ProcessStep ps = (ProcessStep)vSiblings.get(i);
			
			if(ps.getSiblingNumber() == siblingNumber){
				target = ps; 
				break;
			}
		}
		
		return target;
	}

	/**
	 * Wraps replicate_: the Vector of new steps becomes the Response result, and any exception,
	 * including the one for a non-lead step, becomes an error.
	 */
	public Response replicate(int copies, String multiplesName, AccessPrivilege accessPrivilege) {
		Response response = new Response();
		try {
			response.setResult(replicate_(copies, multiplesName, accessPrivilege));
		} catch (Exception e) {
			response.addError(new com.allevia.compatibility.client.Error(e, getServer()));
		}
		return response;
	}
	
	/**
	 * Only a lead step (siblingNumber 0) can be replicated; any other step throws. The manager
	 * returns the copied records, and the first copies of them are each wrapped with the fetch
	 * constructor. For example, copies 2 yields a two-element vector.
	 */
	public Vector<ProcessStep> replicate_(int copies, String multiplesName, AccessPrivilege accessPrivilege) throws Exception {
		Vector<ProcessStep> result = new Vector<ProcessStep>();
    	if(getSiblingNumber() == 0){
    		// new Time() supplies the effective time, so replication is always dated at the moment
    		// of the call and no caller-supplied time is involved.
    		DOrderStep[] dataCopies = getServerImpl().getProcessStepControlRecipeManager().replicateProcessStep(this, copies, new Time().getCalendar(), multiplesName, accessPrivilege);
    		for(int i = 0; i < copies; i ++){
    			DOrderStep dOrderStep = dataCopies[i];
    			ProcessStep newOne;
				newOne = new ProcessStep(dOrderStep, getServer());
				result.add(newOne);
    		}
    		return result;
    	} else {
    		throw new Exception("Only leading ProcessStep (siblingNumber = 0) can be replicated.");
    	}
	}

	/**
	 * Wraps the sibling-removing remove_. On success the removed key count is logged and the key
	 * array becomes the result; any exception becomes an error in the Response.
	 */
	public Response remove(Time effectiveTime, String MultiplesAction,
			int targetSiblings, AccessPrivilege accessPrivilege) {
		Response response = new Response();
		try {
			long[] removedKeys = remove_(effectiveTime, MultiplesAction, targetSiblings, accessPrivilege);
			if(removedKeys != null) {
				EventLog.Write("ProcessStep.remove removedKeys " + removedKeys.length);
				response.setResult(removedKeys);
			}
		} catch (Exception e) {
			response.addError(new com.allevia.compatibility.client.Error(e, getServer()));
		}
		return response;
	}

	/**
	 * Removes targetSiblings siblings of this lead step, taking them from the end of the sibling
	 * list. While collecting, any chosen sibling with consumption or production records aborts the
	 * call before anything is deleted. Deletion starts only when exactly targetSiblings candidates
	 * were found: each one's planned consumptions and productions are dropped locally, then it is
	 * deleted and reported to the control recipe. Example: siblings 1, 2, 3 with targetSiblings 2
	 * removes 3, then 2.
	 */
	public long[] remove_(Time effectiveTime, String MultiplesAction, int targetSiblings, AccessPrivilege accessPrivilege) throws Exception {
		long[] removedKeys = new long[targetSiblings];
		ArrayList<ProcessStep> removedPSs = new ArrayList<ProcessStep>();
		
    	if(getSiblingNumber() == 0){
    		Vector vSiblings = getSiblings();
    		for(int i = vSiblings.size() - 1; i >= 0; i --){
    			ProcessStep ps = (ProcessStep)vSiblings.get(i);
    			// The check covers only siblings reached before the target count is met; earlier
    			// siblings in the list are not inspected.
    			if(ps.getConsumption().size() > 0 ||ps.getProduction().size() > 0) throw new Exception("ProcessStep with associated ConsumedSublotInfo/ProducedSublotInfo cannot be removed");
    			
    			removedPSs.add(ps);
    			if(removedPSs.size() == targetSiblings) break;
    		}
    		// When fewer siblings exist than requested, for example 3 requested with 2 available,
    		// the call throws without deleting anything.
    		if(removedPSs.size() == targetSiblings){
    			for(int i = 0; i < removedPSs.size(); i ++){
    				ProcessStep onePS = removedPSs.get(i);
    				onePS.removeAssociatedPlannedConsumptions();
    				onePS.removeAssociatedPlannedProductions();
    				try{
    					// MultiplesAction fills the comment argument of the single-step remove_. A
    					// failure part-way through stops the loop, and siblings deleted before it
    					// stay deleted.
    					onePS.remove_(effectiveTime, MultiplesAction, accessPrivilege);
    					removedKeys[i] = onePS.getKey();
    					getProcessStepControlRecipe().siblingDeleted(onePS);
    				}catch(Exception e){
    					e.printStackTrace();
    					throw new Exception("Deletion of " + onePS.getName() + " failed");
    				}
    			}
    		} else {
    			throw new Exception("Cannot remove " + targetSiblings + " siblings. Check existing objects.");
    		}
    	} else {
    		throw new Exception("This method can be invoked only on a lead ProcessStep (siblingNumber == 0)");
    	}
    	return removedKeys;
	}
	
	/**
	 * Drops each planned consumption through the local list support only; no manager call is made
	 * here.
	 */
	private void removeAssociatedPlannedConsumptions(){
		Vector plannedConsumptions = getPlannedConsumptions();
		for(int m = 0; m < plannedConsumptions.size(); m ++){
			plannedConsumptionSupport.removeObject(plannedConsumptions.get(m));
		}
	}
	
	/**
	 * Same as removeAssociatedPlannedConsumptions, for planned productions; it relies on
	 * getPlannedProductions returning a non-null vector, which requires the support to exist.
	 */
	private void removeAssociatedPlannedProductions(){
		Vector plannedProductions = getPlannedProductions();
		for(int m = 0; m < plannedProductions.size(); m ++){
			plannedProductionSupport.removeObject(plannedProductions.get(m));
		}
	}
	
	/**
	 * Reference support typed to Step that holds the route step by key; getRouteStepKey reads that
	 * key back.
	 */
	class StepSupport extends ReferenceObjectSupport {

		protected StepSupport(AbstractClient owner, long key) {
			super(Step.class, owner, key);
		}
	}
	
	/**
	 * Reference support typed to ProcessStepControlRecipe that holds the owning recipe by key,
	 * used by getProcessStepControlRecipe and getInnerData.
	 */
	class ProcessStepControlRecipeSupport extends ReferenceObjectSupport {

		protected ProcessStepControlRecipeSupport(AbstractClient owner, long key) {
			super(ProcessStepControlRecipe.class, owner, key);
		}
	}
	
	/**
	 * Looks the step up in the control recipe's route first, then fetches it as type 34 by key. A
	 * AlleviaException from either lookup is swallowed and null is returned.
	 */
	public Step getRouteStep() {
		Step result = null;

		try{
			long stepKey = stepSupport.getInnerData();
			
			result = getProcessStepControlRecipe().getRoute().getStep(stepKey);
			
			if(null == result){
				result = (Step)_getObject((short) 34, stepKey);
			}
		} catch(AlleviaException e){
		}
		
		return result;
	}
	
	/**
	 * This method returns the routeStepKey.
	 */
	public long getRouteStepKey() {
		return stepSupport.getInnerData();
	}
	
	/**
	 * Follows main paths for two hops: from the route step to the queue its main path leads to,
	 * then along that queue's main path to a step. A missing link, or a target of the wrong kind
	 * at either hop, yields null.
	 */
	public Step getNextRouteStep() {
		Step target = null;
		
		Step routeStep = getRouteStep();
		
		if(null != routeStep){
			Arc exitArc = routeStep.getMainPath();
			if(null != exitArc){
				Dependent exitQueue = exitArc.getTo();
				if(exitQueue instanceof Queue){
					Arc newOldArc = ((Queue)exitQueue).getMainPath();
					if(null != newOldArc){
						Dependent exitStep = newOldArc.getTo();
						if(exitStep instanceof Step){
							target = (Step)exitStep;
						}
					}
				}
			}
		}
		
		return target;
	}
	
	/**
	 * Reverse of getNextRouteStep, returning null for step index 0. For each incoming arc that
	 * comes from a queue and is that queue's main path, it looks through the queue's incoming arcs
	 * for a step whose own main path is that arc.
	 */
	public Step getPreviousRouteStep() {
		Step target = null;
		Step routeStep = getRouteStep();
		
		// Both loop conditions test target, so the first match ends the inner and outer loops
		// together.
		if(getStepIndex() > 0 && null != routeStep){
			Vector entryArcs = routeStep.getIncomingArcs();
			for(int i = 0; null == target && i < entryArcs.size(); i ++){
				Arc entryArc = (Arc)entryArcs.get(i);
				Dependent entryQueue = entryArc.getFrom();
				if(entryQueue instanceof Queue && entryArc.equals(((Queue)entryQueue).getMainPath())){
					Vector prevArcs = ((Queue)entryQueue).getIncomingArcs();
					for(int k = 0; null == target && k < prevArcs.size(); k ++){
						Arc prevOldArc = (Arc)prevArcs.get(k);
						Dependent entryStep = prevOldArc.getFrom();
						if(entryStep instanceof Step && prevOldArc.equals(((Step)entryStep).getMainPath())){
							target = (Step)entryStep;
						}
					}
				}
			}
		}
		
		return target;
	}

	/**
	 * Summarises materials as ProcessStepMaterialInfo records in four groups appended in order:
	 * planned consumptions, consumed sublots without a planned match, planned productions, and
	 * produced sublots without a planned match. Any exception is logged, and the groups already
	 * appended are returned.
	 */
	public Vector<ProcessStepMaterialInfo> getProcessStepMaterialInfos() {
		Vector<ProcessStepMaterialInfo> vResult = new Vector<ProcessStepMaterialInfo>();
		try{
			HashMap<String, ProcessStepMaterialInfo> mapConsumtion = new HashMap<String, ProcessStepMaterialInfo>();
			Vector vPlannedConsumption = getPlannedConsumptions();

			for(int i = 0; i < vPlannedConsumption.size(); i ++){
				PlannedConsumption plannedConsumption = (PlannedConsumption)vPlannedConsumption.get(i);
				
				MeasuredValue plannedQuantity = plannedConsumption.getPlannedQuantity();
				MeasuredValue actualQuantity = plannedConsumption.getActualQuantity();
				
				ProcessStepMaterialInfo psConsumption = ProcessStepMaterialInfo.buildMaterialInfoMap(
    					mapConsumtion, this, plannedConsumption, plannedConsumption.getPart(), plannedQuantity, actualQuantity, "Consumption");
				
				psConsumption.setDescription(plannedConsumption.getRuntimeMFC().getDescription());
			}
			vResult.addAll(mapConsumtion.values());
			
			HashMap<String, ProcessStepMaterialInfo> mapConsumedSublot = new HashMap<String, ProcessStepMaterialInfo>();
			
			Vector vAllConsumedSublot = getConsumption();
			
			for(int i = 0; i < vAllConsumedSublot.size(); i ++){
				ProcessStepConsumedSublotInfo consumedSublotInfo = (ProcessStepConsumedSublotInfo)vAllConsumedSublot.get(i);
				
				Part part = consumedSublotInfo.getPart();
				
				MeasuredValue quantity = consumedSublotInfo.getQuantity();
				
				if(null == part || null == quantity) continue;

				String partNumber = part.getPartNumber();
				
				// Example: part P-100 consumed in kg gives the key P-100_kg. If the
				// planned-consumption map holds that key, the sublot is attached to the planned
				// entry; otherwise a separate entry is built in the consumed-sublot map.
				String key = partNumber + "_" + quantity.getSymbol();
				
				ProcessStepMaterialInfo psMI = mapConsumtion.get(key);
				
				if(null == psMI){
					// An unplanned consumption gets a planned quantity of 0 with the same unit
					// symbol and scale as the actual quantity.
					psMI = ProcessStepMaterialInfo.buildMaterialInfoMap(
	    					mapConsumedSublot, this, null, part, ManagerSupport.createMeasuredValue(new BigDecimal("0"), quantity.getSymbol(), quantity.getScale(), part.getServer()), quantity, "Consumption");
				}
				psMI.setSublot(consumedSublotInfo.getSublot());
			}
			
			vResult.addAll(mapConsumedSublot.values());
			
			/*********************** produced ***************************/
			HashMap<String, ProcessStepMaterialInfo> mapPlannedProduction = new HashMap<String, ProcessStepMaterialInfo>();
			Vector vPlannedProduction = getPlannedProductions();
			for(int i = 0; i < vPlannedProduction.size(); i ++){
				PlannedProduction plannedProduction = (PlannedProduction)vPlannedProduction.get(i);
				
				MeasuredValue plannedQuantity = plannedProduction.getPlannedQuantity();
				MeasuredValue actualQuantity = plannedProduction.getActualQuantity();
				
				ProcessStepMaterialInfo psMI = ProcessStepMaterialInfo.buildMaterialInfoMap(
    					mapPlannedProduction, this, plannedProduction, plannedProduction.getPart(), plannedQuantity, actualQuantity, "Production");
				
				psMI.setDescription(plannedProduction.getRuntimeMFC().getDescription());
			}
			
			vResult.addAll(mapPlannedProduction.values());
			
			HashMap<String, ProcessStepMaterialInfo> mapProducedSublot = new HashMap<String, ProcessStepMaterialInfo>();
			
			Vector vProducedSublot = getProduction();
			
			for(int i = 0; i < vProducedSublot.size(); i ++){
				ProcessStepProducedSublotInfo producedSublotInfo = (ProcessStepProducedSublotInfo)vProducedSublot.get(i);
				
				Part part = producedSublotInfo.getPart();
				
				Vector<Sublot> tmpResult = producedSublotInfo.getSublots();
				// Only the first sublot of a produced info is used, both for the quantity lookup
				// and for setSublot below; with no sublots, null is passed to getProducedQuantity.
				MeasuredValue quantity = producedSublotInfo.getProducedQuantity(tmpResult.isEmpty() ? null : tmpResult.get(0));
				if(null == part || null == quantity) continue;
				
				String partNumber = part.getPartNumber();
				
				String key = partNumber + "_" + quantity.getSymbol();
				ProcessStepMaterialInfo psMI = mapPlannedProduction.get(key);
				if(null == psMI) {
					psMI = ProcessStepMaterialInfo.buildMaterialInfoMap(
							mapProducedSublot, this, null, part, ManagerSupport.createMeasuredValue(new BigDecimal("0"), quantity.getSymbol(), quantity.getScale(), part.getServer()), quantity, "Production");
				}
				
				psMI.setSublot(tmpResult.isEmpty() ? null : tmpResult.get(0));
			}
			
			vResult.addAll(mapProducedSublot.values());
		} catch(Exception e){
        	EventLog.logException(e, ProcessStepMaterialInfo.class, "getProcessStepMaterialInfos");
        }

		return vResult;
	}
	
	/**
	 * Returns the first of getNextProcessSteps, or null when there is none; with several
	 * successors, the choice follows the stored relationship order.
	 */
	public ProcessStep getNextProcessStep() {
		ProcessStep target = null;
		ArrayList<ProcessStep> vNextProcessSteps = getNextProcessSteps();
		
		if(vNextProcessSteps.size() > 0) {
			target = vNextProcessSteps.get(0);
		}
		
		return target;
	}
	
	/**
	 * Resolves each stored outgoing relationship's destIndex to the lead step with this step's
	 * sequence number. Indexes without a lead are skipped, so the result can be shorter than the
	 * stored array.
	 */
	public ArrayList<ProcessStep> getNextProcessSteps() {
		ArrayList<ProcessStep> steps = new ArrayList<ProcessStep>();
		
		DOrderStepRelationship[] relationships = mInnerData.getOrderStepRelationships();
		
		if(relationships != null){
			for(int i = 0; i < relationships.length; i ++){
				int destIndex = relationships[i].getDestIndex();
				
				ProcessStep ps = getTheLeadProcessStep(getSequenceNumber(), destIndex);
				
				if(null != ps){
					steps.add(ps);
				}
			}
		}
		
		return steps;
	}
	
	public ProcessStep getPreviousProcessStep() {
		ProcessStep target = null;
		ArrayList<ProcessStep> vPreviousProcessSteps = getPreviousProcessSteps();
		if(vPreviousProcessSteps.size() > 0) {
			target = vPreviousProcessSteps.get(0);
		}

		return target;
	}
	
	/**
	 * Same resolution as getNextProcessSteps, applied to the incoming relationships through
	 * srcIndex; a null array gives an empty list.
	 */
	public ArrayList<ProcessStep> getPreviousProcessSteps() {
		ArrayList<ProcessStep> steps = new ArrayList<ProcessStep>();
		
		DOrderStepRelationship[] relationships = mInnerData.getSrcOrderStepRelationships();
		
		if(relationships != null){
			for(int i = 0; i < relationships.length; i ++){
				int srcIndex = relationships[i].getSrcIndex();
				
				ProcessStep ps = getTheLeadProcessStep(getSequenceNumber(), srcIndex);
				
				if(null != ps){
					steps.add(ps);
				}
			}
		}
		
		return steps;
	}
	
	/**
	 * Linear scan of the recipe's steps for siblingNumber 0 with the given sequence number and
	 * step index; returns null when there is no such step.
	 */
	private ProcessStep getTheLeadProcessStep(int sequenceNumber, int psIndex){
		ProcessStep psTheLead = null;
		
		Vector processSteps = getProcessStepControlRecipe().getProcessSteps();
		
		for(int i = 0; i < processSteps.size(); i ++){
			ProcessStep ps = (ProcessStep)processSteps.get(i);
			
			if(ps.getSiblingNumber() == 0 && ps.getSequenceNumber() == sequenceNumber && ps.getStepIndex() == psIndex){
				psTheLead = ps;
				break;
			}
		}
		
		return psTheLead;
	}
	
	/**
	 * Converts between stored DOrderStepInput records and PlannedConsumption children owned by
	 * this step; the consumed-sublot and output supports below follow the same pattern with their
	 * own child classes.
	 */
	class PlannedConsumptionListSupport extends DependentListSupport {

		PlannedConsumptionListSupport(AbstractClient owner, DOrderStepInput[] data) {
			super(owner, data);
		}
		
		@Override
		protected Object fromInnerData(Object orderStepInput) {
			return new PlannedConsumption((DOrderStepInput) orderStepInput, (Categorical) owner);
		}
		
		@Override
		protected Class getInnerType() {
			return DOrderStepInput.class;
		}
		
		@Override
		protected Object toInnerData(Object plannedConsumption) {
			return ((PlannedConsumption) plannedConsumption).getInnerData();
		}
	}
	
	class ConsumedSublotInfoListSupport extends DependentListSupport {

		ConsumedSublotInfoListSupport(AbstractClient owner, DOrderStepInput[] data) {
			super(owner, data);
		}
		
		@Override
		protected Object fromInnerData(Object orderStepInput) {
			return new ProcessStepConsumedSublotInfo((DOrderStepInput) orderStepInput, (Categorical) owner);
		}
		
		@Override
		protected Class getInnerType() {
			return DOrderStepInput.class;
		}
		
		@Override
		protected Object toInnerData(Object consumedSublotInfo) {
			return ((ProcessStepConsumedSublotInfo) consumedSublotInfo).getInnerData();
		}
	}
	
	class PlannedProductionListSupport extends DependentListSupport {

		PlannedProductionListSupport(AbstractClient owner, DOrderStepOutput[] data) {
			super(owner, data);
		}
		
		@Override
		protected Object fromInnerData(Object orderStepOutput) {
			return new PlannedProduction((DOrderStepOutput) orderStepOutput, (Categorical) owner);
		}
		
		@Override
		protected Class getInnerType() {
			return DOrderStepOutput.class;
		}
		
		@Override
		protected Object toInnerData(Object plannedProduction) {
			return ((PlannedProduction) plannedProduction).getInnerData();
		}
	}
	
	/**
	 * Produced-sublot records come back as OrderStepOutput objects; getProduction unpacks their
	 * ProcessStepProducedSublotInfo items.
	 */
	class OrderStepOutputListSupport extends DependentListSupport {

		OrderStepOutputListSupport(AbstractClient owner, DOrderStepOutput[] data) {
			super(owner, data);
		}
		
		@Override
		protected Object fromInnerData(Object orderStepOutput) {
			return new OrderStepOutput((DOrderStepOutput) orderStepOutput, (Categorical) owner);
		}
		
		@Override
		protected Class getInnerType() {
			return DOrderStepOutput.class;
		}
		
		@Override
		protected Object toInnerData(Object orderStepOutput) {
			return ((OrderStepOutput) orderStepOutput).getInnerData();
		}
	}
	
	
	public PlannedConsumption getPlannedConsumptionByKey(long key){
		return (PlannedConsumption)plannedConsumptionSupport.getObject(key);
	}
	
	/**
	 * Looks up by the partNumber string through the support's string lookup, unlike the keyed
	 * lookup above.
	 */
	public PlannedConsumption getPlannedConsumptionByName(String partNumber){
		return (PlannedConsumption)plannedConsumptionSupport.getObject(partNumber);
	}

	public Vector getPlannedConsumptions() {
		// Returns an empty Vector when the support does not exist, so callers can iterate the
		// result without a null check.
		return plannedConsumptionSupport != null ? (Vector) plannedConsumptionSupport.getAllObjects() : new Vector();
	}

	public Vector getConsumption() {
		return consumedSublotInfoSupport != null ? (Vector) consumedSublotInfoSupport.getAllObjects() : new Vector();
	}

	/**
	 * Wraps addPlannedConsumption_; the IllegalArgumentException from its type check becomes an
	 * error in the Response.
	 */
	public Response addPlannedConsumption(Part part, MeasuredValue plannedQuantity, RuntimeMFC plannedRuntimeMFC) {
		Response response = new Response();
		try {
			Object plannedConsumption = addPlannedConsumption_(part, plannedQuantity, plannedRuntimeMFC);
			response.setResult(plannedConsumption);
		} catch (Exception e) {
			response.addError(new com.allevia.compatibility.client.Error(e, getServer()));
		}
		return response;
	}
	
	/**
	 * Adds a planned consumption to the local list only; no manager call is made. A null
	 * runtimeMFC skips the check, otherwise only types 1 and 2 pass.
	 */
	public PlannedConsumption addPlannedConsumption_(Part part, MeasuredValue plannedQuantity, RuntimeMFC runtimeMFC) throws IllegalArgumentException {
		if (runtimeMFC != null) {
			short type = (short) runtimeMFC.getType();
			if (type != 1 && type != 2) {
				throw new IllegalArgumentException("Non-null RuntimeMFC's MFC type must be INPUT (1) or TRANSFER (2)");
			}
		}

		PlannedConsumption plannedConsumption = new PlannedConsumption(this, part, plannedQuantity, runtimeMFC);
		plannedConsumptionSupport.addObject(plannedConsumption);
		return plannedConsumption;
	}

	public boolean removePlannedConsumption(PlannedConsumption plannedConsumption) {
		return plannedConsumptionSupport.removeObject(plannedConsumption);
	}

	/**
	 * Looks the entry up by key, then removes it from the support.
	 */
	public boolean removePlannedConsumption(long PartNumber) {
		PlannedConsumption plannedConsumption = getPlannedConsumptionByKey(PartNumber);
		return plannedConsumptionSupport.removeObject(plannedConsumption);
	}
		
	/**
	 * Consumes from a sublot through the manager. A null sublot or a null quantity adds one error
	 * and stops. A null return from the manager is reported as an error; otherwise the key of the
	 * returned input record is looked up in the consumed-sublot list, and that child becomes the
	 * result.
	 */
	public Response consume(Time timeConsumed, Sublot consumedSublot, MeasuredValue consumedQuantity,
			String consumedAs, AccessPrivilege accessPrivilege) {
		Response response = new Response();
		
		if(consumedSublot == null) {
			response.addError(new Error(new Exception("sublot cannot be null"), getServer()));
		} else {
			if(consumedQuantity == null) {
				response.addError(new Error(new Exception("quantity cannot be null"), getServer()));
			} else {
				try {
					DOrderStepInput input = getServerImpl().getProcessStepManager().consumeSublot(this, consumedSublot, consumedQuantity, timeConsumed, consumedAs, accessPrivilege);
					if(input == null) {
						response.addError(new Error(new Exception("consumeSublot returned a NULL object"), getServer()));
					} else {
						EventLog.Write("ProcessStep " + getKey() + " consume on sublot " + consumedSublot.getName() + " return " + input.getKey());
						// The result comes from consumedSublotInfoSupport, not from the returned
						// record, so the caller receives the client-side child object.
						response.setResult(consumedSublotInfoSupport.getObject(input.getKey()));
					}
				} catch (Exception e) {
					e.printStackTrace();
					response.addError(new com.allevia.compatibility.client.Error(e, getServer()));
				}
			}
		}
		return response;
	}
	
	/**
	 * Part-based variant with the same flow, calling consumePart and passing consumedMaterialName.
	 */
	public Response consume(Time timeConsumed, Part consumedMaterial, String consumedAs, MeasuredValue consumedQuantity,
			String consumedMaterialName, AccessPrivilege accessPrivilege) {
		Response response = new Response();
		
		if(consumedMaterial == null) {
			response.addError(new Error(new Exception("material cannot be null"), getServer()));
		} else {
			if(consumedQuantity == null) {
				response.addError(new Error(new Exception("quantity cannot be null"), getServer()));
			} else {
				try {
					DOrderStepInput input = getServerImpl().getProcessStepManager().consumePart(this, consumedMaterial, consumedAs, consumedQuantity, timeConsumed, consumedMaterialName, accessPrivilege);
					if(input == null) {
						response.addError(new Error(new Exception("consumeSublot returned a NULL object"), getServer()));
					} else {
						EventLog.Write("ProcessStep " + getKey() + " consume on part " + consumedMaterial.getPartNumber() + " return " + input.getKey());
						response.setResult(consumedSublotInfoSupport.getObject(input.getKey()));
					}
				} catch (Exception e) {
					e.printStackTrace();
					response.addError(new com.allevia.compatibility.client.Error(e, getServer()));
				}
			}
		}
		return response;
	}

	/**
	 * Reverses a recorded consumption through the manager. A null info adds an error without a
	 * manager call; exceptions from the manager are collected in the Response.
	 */
	public Response undoConsume(Time effectiveTime, ProcessStepConsumedSublotInfo consumedSublotInfo, String comment, AccessPrivilege accessPrivilege) {
		Response response = new Response();
		
		if(consumedSublotInfo == null) {
			response.addError(new Error(new Exception("ProcessStepConsumedSublotInfo cannot be null"), getServer()));
		} else {
			try {
				getServerImpl().getProcessStepManager().undoConsumeSublot(this, consumedSublotInfo, effectiveTime, comment, accessPrivilege);
			} catch (Exception e) {
				response.addError(new com.allevia.compatibility.client.Error(e, getServer()));
			}
		}
		
		return response;
	}

	public PlannedProduction getPlannedProductionByKey(long key) {
		return (PlannedProduction) plannedProductionSupport.getObject(key);
	}

	/**
	 * Uses the long argument with the same keyed lookup as getPlannedProductionByKey.
	 */
	public PlannedProduction getPlannedProductionByName(long UOM) {
		return (PlannedProduction) plannedProductionSupport.getObject(UOM);
	}

	/**
	 * Returns a copy of the list, or null when the support does not exist; getPlannedConsumptions
	 * returns an empty Vector in that case.
	 */
	public Vector getPlannedProductions() {
		Vector result = null;
		if(plannedProductionSupport != null) {
			result = new Vector(plannedProductionSupport.getAllObjects());
		}
		return result;
	}

	public Response addPlannedProduction(Part part, MeasuredValue plannedQuantity, CarrierClass containerClass,
			RuntimeMFC plannedRuntimeMFC) {
		Response response = new Response();
		try {
			Object plannedProduction = addPlannedProduction_(part, plannedQuantity, containerClass, plannedRuntimeMFC);
			response.setResult(plannedProduction);
		} catch (Exception e) {
			response.addError(new com.allevia.compatibility.client.Error(e, getServer()));
		}
		return response;
	}
	/**
	 * Adds a planned production with a carrier class to the local list. A null runtimeMFC skips
	 * the check; otherwise types 2 to 5 pass.
	 */
	public PlannedProduction addPlannedProduction_(Part part, MeasuredValue plannedQuantity, CarrierClass containerClass,
			RuntimeMFC runtimeMFC) throws IllegalArgumentException {
		if (runtimeMFC != null) {
			short type = (short) runtimeMFC.getType();
			if (type != 3 && type != 2 && type != 5 && type != 4){
				throw new IllegalArgumentException(
						"Non-null RuntimeMFC's MFC must be TRANSFER (2) or OUTPUT (3) or or CO_PRODUCT_MFC (4) or BY_PRODUCT_MFC (5)");
			}
		}

		PlannedProduction plannedProduction = new PlannedProduction(this, part, runtimeMFC, plannedQuantity, containerClass);
		plannedProductionSupport.addObject(plannedProduction);
		return plannedProduction;
	}

	public Response addPlannedProduction(Part part, MeasuredValue plannedQuantity, StorageUnitClass luClass,
			RuntimeMFC plannedRuntimeMFC) {
		Response response = new Response();
		try {
			Object plannedProduction = addPlannedProduction_(part, plannedQuantity, luClass, plannedRuntimeMFC);
			response.setResult(plannedProduction);
		} catch (Exception e) {
			response.addError(new com.allevia.compatibility.client.Error(e, getServer()));
		}
		return response;
	}
	/**
	 * Storage-unit-class variant of addPlannedProduction_, with the same type check and local-only
	 * effect.
	 */
	public PlannedProduction addPlannedProduction_(Part part, MeasuredValue plannedQuantity, StorageUnitClass luClass,
			RuntimeMFC runtimeMFC) throws IllegalArgumentException {
		if (runtimeMFC != null) {
			short type = (short) runtimeMFC.getType();
			if (type != 3 && type != 2 && type != 5 && type != 4){
				throw new IllegalArgumentException(
						"Non-null RuntimeMFC's MFC must be TRANSFER (2) or OUTPUT (3) or or CO_PRODUCT_MFC (4) or BY_PRODUCT_MFC (5)");
			}
		}

		PlannedProduction plannedProduction = new PlannedProduction(this, part, runtimeMFC, plannedQuantity, luClass);
		plannedProductionSupport.addObject(plannedProduction);
		return plannedProduction;
	}

	public boolean removePlannedProduction(PlannedProduction plannedProduction) {
		return plannedProductionSupport.removeObject(plannedProduction);
	}

	public boolean removePlannedProduction(long key) {
		PlannedProduction plannedProduction = getPlannedProductionByKey(key);
		return plannedProductionSupport.removeObject(plannedProduction);
	}
	
	/**
	 * Carrier variant. Validation errors are logged and returned without a manager call; otherwise
	 * handlePostProduction turns the manager's output into the result. Only AlleviaException is
	 * caught, and its own Response replaces the empty one.
	 */
	public Response produce(Time timeProduced, String sublotName, String lotGradeName, MeasuredValue producedQuantity, Carrier carrier,
			Part partProduced, int mfcType, String consumedAs, AccessPrivilege accessPrivilege) {
		Response errorCheckResponse = validateProduceInput(sublotName, lotGradeName, producedQuantity, partProduced, mfcType);
		if(errorCheckResponse.isError()) {
			EventLog.writeError("ProcessStep::produce return error now " + errorCheckResponse.getFirstErrorMessage());
			return errorCheckResponse;
		}
		
		Response response = new Response();
		try {
			DOrderStepOutput output = getServerImpl().getProcessStepManager().produceSublot(this, sublotName, lotGradeName, producedQuantity,
					carrier, partProduced, mfcType, null, timeProduced, consumedAs, accessPrivilege);
			handlePostProduction(sublotName, lotGradeName, producedQuantity, partProduced, response, output);
		} catch (AlleviaException e) {
			e.printStackTrace();
			response = e.getResponse();
		}
		return response;
	}
	
	/**
	 * Delegates with a null consumedSublotSet; with ten arguments, the null literal selects the
	 * ISublotContainer overload that takes a Vector.
	 */
	public Response produce(Time timeProduced, String sublotName, String lotGradeName, MeasuredValue producedQuantity, ISublotContainer container,
			Part partProduced, int mfcType, String consumedAs, AccessPrivilege accessPrivilege) {
		return this.produce(timeProduced, sublotName, lotGradeName, producedQuantity, container, partProduced, mfcType, null, consumedAs, accessPrivilege);
	}
	
	public Response produce(Time timeProduced, String sublotName, String lotGradeName, MeasuredValue producedQuantity, Pallet pallet,
			Part partProduced, int mfcType, String consumedAs, AccessPrivilege accessPrivilege) {
		return produce(timeProduced, sublotName, lotGradeName, producedQuantity, pallet, partProduced, mfcType, null, consumedAs, accessPrivilege);
	}
	
	/**
	 * The container goes to the manager cast to Keyed, so any ISublotContainer passed here must
	 * also be Keyed.
	 */
	public Response produce(Time timeProduced, String sublotName, String lotGradeName, MeasuredValue producedQuantity, ISublotContainer container,
			Part partProduced, int mfcType, Vector<ProcessStepConsumedSublotInfo> consumedSublotSet, String consumedAs, AccessPrivilege accessPrivilege) {
		Response errorCheckResponse = validateProduceInput(sublotName, lotGradeName, producedQuantity, partProduced, mfcType);
		if(errorCheckResponse.isError()) {
			EventLog.writeError("ProcessStep::produce return error now " + errorCheckResponse.getFirstErrorMessage());
			return errorCheckResponse;
		}
		
		Response response = new Response();
		try {
			DOrderStepOutput output = getServerImpl().getProcessStepManager().produceSublot(this, sublotName, lotGradeName, producedQuantity,
					(Keyed)container, partProduced, mfcType, consumedSublotSet, timeProduced, consumedAs, accessPrivilege);
			handlePostProduction(sublotName, lotGradeName, producedQuantity, partProduced, response, output);
		} catch (AlleviaException e) {
			e.printStackTrace();
			response = e.getResponse();
		}
		return response;
	}
	
	public Response produce(Time timeProduced, String sublotName, String lotGradeName, MeasuredValue producedQuantity, Pallet pallet,
			Part partProduced, int mfcType, Vector<ProcessStepConsumedSublotInfo> consumedSublotSet, String consumedAs, AccessPrivilege accessPrivilege) {
		Response errorCheckResponse = validateProduceInput(sublotName, lotGradeName, producedQuantity, partProduced, mfcType);
		if(errorCheckResponse.isError()) {
			EventLog.writeError("ProcessStep::produce return error now " + errorCheckResponse.getFirstErrorMessage());
			return errorCheckResponse;
		}
		
		Response response = new Response();
		try {
			DOrderStepOutput output = getServerImpl().getProcessStepManager().produceSublot(this, sublotName, lotGradeName, producedQuantity,
												pallet, partProduced, mfcType, consumedSublotSet, timeProduced, consumedAs, accessPrivilege);
			handlePostProduction(sublotName, lotGradeName, producedQuantity, partProduced, response, output);

		} catch (AlleviaException e) {
			e.printStackTrace();
			response = e.getResponse();
		}
		return response;
	}
	
	/**
	 * Delegates with a null consumedSublotSet to the multi-sublot overload below.
	 */
	public Response produce(Time timeProduced, String lotGradeName, Vector<CreationSublotInfo> producedSublotsInfo, Part partProduced,
			int mfcType, String consumedAs, AccessPrivilege accessPrivilege) {
		return produce(timeProduced, lotGradeName, producedSublotsInfo, partProduced, mfcType, null, consumedAs, accessPrivilege);
	}
	
	/**
	 * Multi-sublot production. After validation, the manager call sets no result, so success is a
	 * Response with neither errors nor a result.
	 */
	public Response produce(Time timeProduced, String lotGradeName, Vector<CreationSublotInfo> producedSublotsInfo, Part partProduced,
			int mfcType, Vector<ProcessStepConsumedSublotInfo> consumedSublotSet, String consumedAs, AccessPrivilege accessPrivilege) {
		Response errorCheckResponse = validateProduceInput(lotGradeName, producedSublotsInfo, partProduced, mfcType);
		if(errorCheckResponse.isError()) {
			EventLog.writeError("ProcessStep::produce return error now " + errorCheckResponse.getFirstErrorMessage());
			return errorCheckResponse;
		}
		
		Response response = new Response();
		try {
			getServerImpl().getProcessStepManager().produceSublots(this, lotGradeName, producedSublotsInfo, partProduced,
					mfcType, consumedSublotSet, timeProduced, consumedAs, accessPrivilege);
		} catch (AlleviaException e) {
			e.printStackTrace();
			response = e.getResponse();
		}
		return response;
	}
	
	/**
	 * Wraps the output and, when it holds at least one produced sublot info with a non-null first
	 * entry, sets the last entry as the result; for example, three infos give the third. Otherwise
	 * the result stays unset.
	 */
	private void handlePostProduction(String sublotName, String lotGradeName, MeasuredValue producedQuantity, Part partProduced, Response response, DOrderStepOutput output) {
		OrderStepOutput stepOutput = ManagerSupport.createOrderStepOutput(output, getServer());
		
		if(output != null) {
			DProducedSublotInfo[] producedSublotInfoArray = output.getProducedSublotInfoItems();
			
			if(producedSublotInfoArray != null && producedSublotInfoArray.length > 0 && (producedSublotInfoArray[0] != null) && (producedSublotInfoArray[0] instanceof DProducedSublotInfo)) {
				// Only the first array entry is checked for null, while the last entry is the one
				// returned.
				DProducedSublotInfo psInfo = producedSublotInfoArray[producedSublotInfoArray.length - 1];
				ProcessStepProducedSublotInfo result = new ProcessStepProducedSublotInfo(stepOutput, psInfo, getServer());
				response.setResult(result); 
			}
		}
	}
	
	/**
	 * Collects one error per failed check instead of stopping at the first: each blank (after
	 * trimming) string and each null quantity or part adds its coded error, and mfcType must be
	 * between 2 and 5.
	 */
	private Response validateProduceInput(String lotGradeName, String sublotName, MeasuredValue producedQuantity, Part partProduced, int mfcType) {
		Response response = new Response();
		
		if(lotGradeName == null || lotGradeName.trim().length() == 0) {
			AlleviaException de = ErrorHandling.createAlleviaException(this, "9210", null);
			response.addError(new Error(de, getServer()));
		}
		
		if(sublotName == null || sublotName.trim().length() == 0) {
			AlleviaException de = ErrorHandling.createAlleviaException(this, "9211", null);
			response.addError(new Error(de, getServer()));
		}
		
		if(producedQuantity == null) {
			AlleviaException de = ErrorHandling.createAlleviaException(this, "9212", null);
			response.addError(new Error(de, getServer()));
		}
		
		if(partProduced == null) {
			AlleviaException de = ErrorHandling.createAlleviaException(this, "9213", null);
			response.addError(new Error(de, getServer()));
		}
		
		
		if(mfcType != 2 && mfcType != 3 && mfcType != 5 && mfcType != 4) {
			AlleviaException de = ErrorHandling.createAlleviaException(this, "9214", null);
			response.addError(new Error(de, getServer()));
		}
		
		return response;
	}
	
    /**
     * Multi-sublot form: a null or empty list adds 9211 once; otherwise every entry is checked, so
     * two entries with blank names add 9211 twice.
     */
    private Response validateProduceInput(String lotGradeName, Vector<CreationSublotInfo> producedSublotsInfo, Part partProduced, int mfcType) {
		Response response = new Response();
		
		if(lotGradeName == null || lotGradeName.trim().length() == 0) {
			AlleviaException de = ErrorHandling.createAlleviaException(this, "9210", null);
			response.addError(new Error(de, getServer()));
		}
		
		if(partProduced == null) {
			AlleviaException de = ErrorHandling.createAlleviaException(this, "9213", null);
			response.addError(new Error(de, getServer()));
		}
		
		
		if(mfcType != 2 && mfcType != 3 && mfcType != 5 && mfcType != 4) {
			AlleviaException de = ErrorHandling.createAlleviaException(this, "9214", null);
			response.addError(new Error(de, getServer()));
		}
		
		MeasuredValue producedQuantity = null;
		String sublotName = null;
		
		if(producedSublotsInfo == null || producedSublotsInfo.size() == 0) {
			AlleviaException de = ErrorHandling.createAlleviaException(this, "9211", null);
			response.addError(new Error(de, getServer()));
		} else {
			Iterator<CreationSublotInfo> sublotIterator = producedSublotsInfo.iterator();
			while(sublotIterator.hasNext()) {
				CreationSublotInfo creationSublotInfo = sublotIterator.next();
				sublotName = creationSublotInfo.getSublotName();
				producedQuantity = creationSublotInfo.getQuantity();
				
				if(sublotName == null || sublotName.trim().length() == 0) {
					AlleviaException de = ErrorHandling.createAlleviaException(this, "9211", null);
					response.addError(new Error(de, getServer()));
				}
				
				if(producedQuantity == null) {
					AlleviaException de = ErrorHandling.createAlleviaException(this, "9212", null);
					response.addError(new Error(de, getServer()));
				}
			}
		}
		
		return response;
	}
	
	/**
	 * Reverses a recorded production through the manager. A null info adds an error without a
	 * manager call; exceptions from the manager are collected in the Response.
	 */
	public Response undoProduce(Time effectiveTime, ProcessStepProducedSublotInfo producedSublotInfo, String comment, AccessPrivilege accessPrivilege) {
		Response response = new Response();
		
		if(producedSublotInfo == null) {
			response.addError(new Error(new Exception("ProcessStepProducedSublotInfo cannot be null"), getServer()));
		} else {
			try {
				getServerImpl().getProcessStepManager().undoProduceSublot(this, producedSublotInfo, effectiveTime, comment, accessPrivilege);
			} catch (Exception e) {
				response.addError(new com.allevia.compatibility.client.Error(e, getServer()));
			}
		}
		
		return response;
	}

	/**
	 * Flattens the produced sublot items of outputs of type 190; outputs of any other type are
	 * logged and skipped. Returns an empty Vector when the support does not exist.
	 */
	public Vector getProduction() {
		Vector result = new Vector();
		if(orderStepOutputSupport != null) {
			Vector outputs = (Vector) orderStepOutputSupport.getAllObjects();
			for(int i = 0; i < outputs.size(); i ++) {
				OrderStepOutput output = (OrderStepOutput) outputs.get(i);
				if(output.getObjectType() == 190) {
					result.addAll(output.getProcessStepProducedSublotInfoItems());
				} else {
					EventLog.writeError("OrderStepOutput " + output.getKey() + " has invalid object_type " + output.getObjectType());
				}
			}
		}
		return result;
	}
	
	/**
	 * Debug dump to standard output of this step and both relationship arrays; a null array prints
	 * a NULL marker instead of entries.
	 */
	public void printInfo(){
		System.out.println("ProcessStep: " + getName() + " stepIndex " + getStepIndex() + " routeStepName " + getRouteStep().getName());
		//sourceRelations
		DOrderStepRelationship[] sourceRelations = mInnerData.getSrcOrderStepRelationships();
		if(sourceRelations == null){
			System.out.println("INCOMING is NULL ");
		} else {
			System.out.println("*** INCOMING *** ");
			for(int i = 0; i < sourceRelations.length; i ++){
				System.out.println(sourceRelations[i].getToOrderStepName() + " srcIndex " + sourceRelations[i].getSrcIndex() + " destIndex " + sourceRelations[i].getDestIndex());
			}
		}
		
		DOrderStepRelationship[] orderStepRelationships = mInnerData.getOrderStepRelationships();
		if(orderStepRelationships == null){
			System.out.println("OUTGOING is NULL ");
		} else {
			System.out.println("*** OUTGOING *** ");
			for(int i = 0; i < orderStepRelationships.length; i ++){
				System.out.println(orderStepRelationships[i].getToOrderStepName() + " srcIndex " + orderStepRelationships[i].getSrcIndex() + " destIndex " + orderStepRelationships[i].getDestIndex());
			}
		}
		
		System.out.println("***********************************");
	}
	
	/**
	 * Synchronized wrapper for starting a batch consumption. An AlleviaException becomes the
	 * Response; startConsume_ runs the historical-state check before the manager call.
	 */
	public synchronized Response startConsume(Time timeConsumed, InventoryBatch batch, MeasuredValue newSingleQuantity, String userDefined,
            String transactionInformation, AccessResource accessResource, boolean consumeSublot, NamedPath namedPath, String consumedAs, AccessPrivilege accessPrivilege) {
		Response response = new Response();		
        try {
    		startConsume_(timeConsumed, batch, newSingleQuantity, userDefined, transactionInformation, accessResource, consumeSublot, namedPath, consumedAs, accessPrivilege);
		} catch (AlleviaException e) {
			e.printStackTrace();
			response = e.getResponse();
		}
		return response;
	}
	
	protected void startConsume_(Time timeConsumed, InventoryBatch batch, MeasuredValue newSingleQuantity, String userDefined,
            	String transactionInformation, AccessResource accessResource, boolean consumeSublot, NamedPath namedPath, String consumedAs, AccessPrivilege accessPrivilege
    ) throws AlleviaException {
    	disallowTransactionIfHistorical();

    	getServerImpl().getProcessStepManager().startConsume(this, batch, newSingleQuantity, userDefined, transactionInformation, accessResource, consumeSublot, namedPath, timeConsumed, consumedAs, accessPrivilege);
    }
	
	/**
	 * Synchronized wrapper that finishes a batch consumption; an AlleviaException is converted
	 * into the returned Response.
	 */
	public synchronized Response completeConsume(Time timeConsumed, InventoryBatch batch,
            MeasuredValue newSingleQuantity, MeasuredValue newQuantity, boolean consumeSublot, String consumedAs, AccessPrivilege accessPrivilege) {
		Response response = new Response();
    
        try {
        	completeConsume_(timeConsumed, batch, newSingleQuantity, newQuantity, consumeSublot, consumedAs, accessPrivilege);
    	} catch (AlleviaException e) {
    		e.printStackTrace();
    		response = e.getResponse();
    	}
    	
    	return response;
	}
	
	protected void completeConsume_(Time timeConsumed, InventoryBatch batch, MeasuredValue newSingleQuantity,
					 MeasuredValue newQuantity, boolean consumeSublot, String consumedAs, AccessPrivilege accessPrivilege) throws AlleviaException {
		disallowTransactionIfHistorical();

		getServerImpl().getProcessStepManager().completeConsume(this, batch, newSingleQuantity, newQuantity, consumeSublot, timeConsumed, consumedAs, accessPrivilege);
    }						 
	
	/**
	 * Single-call batch consumption under this object's lock; argument order differs from
	 * startConsume, with newQuantity before newSingleQuantity and transactionInformation before
	 * userDefined.
	 */
	public synchronized Response consume(Time timeConsumed, InventoryBatch batch, MeasuredValue newQuantity,
            MeasuredValue newSingleQuantity, String transactionInformation, String userDefined, AccessResource accessResource, boolean consumeSublot, NamedPath namedPath, String consumedAs, AccessPrivilege accessPrivilege) {
    	
        Response response = new Response();
    
        try {
    		consume_(timeConsumed, batch, newQuantity, newSingleQuantity, transactionInformation, userDefined, accessResource, consumeSublot, namedPath, consumedAs, accessPrivilege);
    	} catch (AlleviaException e) {
    		e.printStackTrace();
    		response = e.getResponse();
    	}
    	
    	return response;
    }

    protected void consume_(Time timeConsumed, InventoryBatch batch, MeasuredValue newQuantity,
                 MeasuredValue newSingleQuantity, String transactionInformation, String userDefined,
                 AccessResource accessResource, boolean consumeSublot, NamedPath namedPath, String consumedAs, AccessPrivilege accessPrivilege) throws AlleviaException {

        disallowTransactionIfHistorical();

        getServerImpl().getProcessStepManager().consume(this, batch, newQuantity, newSingleQuantity, transactionInformation, userDefined, accessResource, consumeSublot, namedPath, timeConsumed, consumedAs, accessPrivilege);
    }
    
	/**
	 * Finds the batches whose consumption is in progress by chaining filters: consumed sublot
	 * infos with this step's key, then the sublots in them, then relations with target batches
	 * among those sublots, then batches among the relations' source batches. A failure is logged
	 * and an empty vector returned.
	 */
	public synchronized Vector<InventoryBatch> getInProgressConsume() {
		Vector ret_val = new Vector();
		
    	try {
    		InventoryBatchFilter batchFilter = new InventoryBatchFilter(getServer());
        	SublotRelationFilter sublotRelationFilter = new SublotRelationFilter(getServer());
        	SublotFilter sublotFilter = new SublotFilter(getServer());
        	ProcessStepConsumedSublotInfoFilter psConsumedSublotInfoFilter = new ProcessStepConsumedSublotInfoFilter(getServer());
			
			psConsumedSublotInfoFilter.forOrderStepKeyEqualTo(getKey());
			sublotFilter.forSublotsIn(psConsumedSublotInfoFilter);
			sublotRelationFilter.forTargetBatchesIn(sublotFilter);
			batchFilter.forBatchesInSpecifiedSourceBatches(sublotRelationFilter);
			
			ret_val = getServerImpl().getInventoryBatchManager().getObjectsFromDB(batchFilter);
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "getInProgressConsume");
		}
		
    	return ret_val;
    }
	
	/**
	 * Synchronized wrapper for starting production; startProduce_ runs the historical-state check
	 * before passing the consumed objects and container to the manager.
	 */
	public synchronized Response startProduce(Time timeProduced, Part partProduced, String transactionInformation, String userDefined,
            Time timeConsumed, MeasuredValue possibleQuantity, int objProduceMFC,  Vector<ProcessStepConsumedSublotInfo> consumedObjects,
            ISublotContainer container, AccessResource accessResource, boolean updateInventory, NamedPath namedPath, String consumedAs, AccessPrivilege accessPrivilege) {
		Response response = new Response();		
        try {
        	startProduce_(timeProduced, partProduced, transactionInformation, userDefined, timeConsumed, possibleQuantity, objProduceMFC, consumedObjects, container, accessResource, updateInventory, namedPath, consumedAs, accessPrivilege);
		} catch (AlleviaException e) {
			e.printStackTrace();
			response = e.getResponse();
		}
		return response;
	}
    
	protected void startProduce_(Time timeProduced, Part partProduced, String transactionInformation, String userDefined,
            	Time timeConsumed, MeasuredValue possibleQuantity, int objProduceMFC,  Vector<ProcessStepConsumedSublotInfo> consumedObjects,
            	ISublotContainer container, AccessResource accessResource, boolean updateInventory, NamedPath namedPath, String consumedAs, AccessPrivilege accessPrivilege
    ) throws AlleviaException {
    	disallowTransactionIfHistorical();

    	getServerImpl().getProcessStepManager().startProduce(this, partProduced, transactionInformation, userDefined, timeConsumed, possibleQuantity, objProduceMFC, consumedObjects, container, accessResource, updateInventory, namedPath, timeProduced, consumedAs, accessPrivilege);
    }
	
	public synchronized Response completeProduce(Time timeProduced, ISublotContainer container, MeasuredValue producedQuantity, boolean updateInventory, String consumedAs, AccessPrivilege accessPrivilege) {
		Response response = new Response();
    
        try {
        	completeProduce_(timeProduced, container, producedQuantity, updateInventory, consumedAs, accessPrivilege);
    	} catch (AlleviaException e) {
    		e.printStackTrace();
    		response = e.getResponse();
    	}
    	
    	return response;
	}
	
	protected void completeProduce_(Time timeProduced, ISublotContainer container, MeasuredValue producedQuantity,
					 boolean updateInventory, String consumedAs, AccessPrivilege accessPrivilege) throws AlleviaException {
		disallowTransactionIfHistorical();

		getServerImpl().getProcessStepManager().completeProduce(this, container, producedQuantity, updateInventory, timeProduced, consumedAs, accessPrivilege);
    }
    
	/**
	 * Single-call production. Unlike the start and complete wrappers, it is not synchronized; only
	 * AlleviaException is converted into the Response.
	 */
	public Response produce(Time timeProduced, Part partProduced, String transactionInformation, String userDefined,
            Time timeConsumed, MeasuredValue possibleQuantity, int objProduceMFC,  Vector<ProcessStepConsumedSublotInfo> consumedObjects,
            ISublotContainer container, String newOwner, AccessResource accessResource, boolean updateInventory, NamedPath nextNamedPath, String consumedAs, AccessPrivilege accessPrivilege) {
		
		Response response = new Response();
    
        try {
    		produce_(timeProduced, partProduced, transactionInformation, userDefined, timeConsumed, possibleQuantity, objProduceMFC, consumedObjects, container, newOwner, accessResource, updateInventory, nextNamedPath, consumedAs, accessPrivilege);
    	} catch (AlleviaException e) {
    		e.printStackTrace();
    		response = e.getResponse();
    	}
    	
    	return response;
    }
    
	public void produce_(Time timeProduced, Part partProduced, String transactionInformation, String userDefined,
            Time timeConsumed, MeasuredValue possibleQuantity, int objProduceMFC,  Vector<ProcessStepConsumedSublotInfo> consumedObjects,
            ISublotContainer container, String newOwner, AccessResource accessResource, boolean updateInventory, NamedPath nextNamedPath, String consumedAs, AccessPrivilege accessPrivilege) throws AlleviaException {
		
		disallowTransactionIfHistorical();
        getServerImpl().getProcessStepManager().produce(this, partProduced, transactionInformation, userDefined, timeConsumed, possibleQuantity, objProduceMFC, consumedObjects, container, newOwner, accessResource, updateInventory, nextNamedPath, timeProduced, consumedAs, accessPrivilege);
    }
	
	/**
	 * Gathers every sublot key from this step's produced sublot infos, finds relations with those
	 * keys as source sublots, then batches among the relations' target batches, and returns each
	 * batch's container. A failure is logged and the containers collected so far are returned.
	 */
	public synchronized Vector<ISublotContainer> getInProgressProduce() {
		Vector<ISublotContainer> ret_val = new Vector<ISublotContainer>();
    	try {			
			InventoryBatchFilter batchFilter = new InventoryBatchFilter(getServer());
        	SublotRelationFilter sublotRelationFilter = new SublotRelationFilter(getServer());
        	Vector allPSProducedSublots = this.getProduction();
        	List<Long> sublotKeysList = new Vector<Long>();

        	for(Object psProducedSublot : allPSProducedSublots) {
        		ProcessStepProducedSublotInfo psInfo = (ProcessStepProducedSublotInfo)psProducedSublot;
        		DProducedSublotInfo dPSInfo = (DProducedSublotInfo)psInfo.getInnerData();
        		long[] sublotKeys = dPSInfo.getSublotKeys();
        		
        		for(int i = 0; sublotKeys != null && i < sublotKeys.length; i ++) {
        			sublotKeysList.add(sublotKeys[i]);
        		}
        	}
        	
			// With no produced sublots, the filter receives an empty key array.
			sublotRelationFilter.forSourceSublotKeysIn(DataConverter.listToLongArray(sublotKeysList));
			batchFilter.forBatchesInSpecifiedTargetBatches(sublotRelationFilter);
			
			Vector<InventoryBatch> ibObjects = getServerImpl().getInventoryBatchManager().getObjectsFromDB(batchFilter);
			
			for(int i = 0; i < ibObjects.size(); i ++) {
				ret_val.add(ibObjects.get(i).getContainer());
			}
			
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "getInProgressProduce");
		}
		
    	return ret_val;
    }
}

/*
 * Client-side control recipe that wraps a DControlRecipe data object and links it to a master or
 * template recipe, a process BOM, an order item, a produced part, user-defined attributes and a
 * list of runtime MFCs. Each link lives in a transient support helper: initialize builds the
 * helpers from the keys in the data object, and getInnerData copies their state back before saving
 * or serializing. The constructors that take a master or template can copy its parameters, then
 * link the order item and BOM and fill the runtime MFC list. Stored process steps are fetched
 * lazily from the server and cached. New step sequences are built by walking the route graph
 * depth-first, turning each indexed step into a temporary process step with a negative key, and
 * handing that list to the server manager.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DControlRecipe;
import com.allevia.plantops.common.dataobjects.DOrderStep;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DRuntimeMFC;
import com.allevia.plantops.common.dataobjects.DSpecification;
import com.allevia.plantops.common.utility.DataObjectCopier;
import com.allevia.plantops.common.utility.GUID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Serializable with custom readObject and writeObject hooks; the support helpers are transient, so
 * they are rebuilt from mInnerData after reading.
 */
public class ProcessStepControlRecipe
    extends com.allevia.compatibility.client.Categorical
    implements INamedUDA, IBoundObject, IStatefulObject, Serializable {
   /**
    * initialize creates at most one of the master or template helpers, depending on the runtime
    * type of the linked recipe; both stay null when no recipe is found.
    */
   private transient MasterRecipeSupport masterRecipeSupport;
   private transient TemplateRecipeSupport templateRecipeSupport;
   /**
    * Same object passed to the superclass constructor; getInnerData refreshes its reference keys
    * and runtime MFC array from the helpers before it is saved or written.
    */
   private DControlRecipe mInnerData;  
   /**
    * Cache of stored process steps; null means not loaded yet. getProcessSteps fills it,
    * clearProcessStepCache resets it and siblingDeleted removes single entries.
    */
   private Vector processSteps = null;
   /**
    * Temporary steps built from the route with negative keys that are not yet on the server;
    * createProcessStepSequence_ clears them once the server call returns normally.
    */
   private Vector<ProcessStep> unsavedProcessSteps = new Vector<ProcessStep>();
   private transient ProcessBomSupport processBomSupport;
   private transient ProcessOrderItemSupport processOrderItemSupport;
   private transient UDAInstance udaSupport;
   private transient RuntimeMFCListSupport runtimeMFCSupport;
   private transient PartSupport partSupport;

   // an arc can only be recored once!
   private ArrayList<Arc> outgoingArcRecord = new ArrayList<Arc> ();
   
   // start at 0
   private TreeMap <Integer, Step> indexToRouteStep = new TreeMap <Integer, Step> ();   
   
   /**
    * Route step key to traversal index. Indices are handed out as the map size at insertion, so
    * they run 0, 1, 2 with no gaps, in first-visit order.
    */
   private HashMap <Long, Integer> stepKeyToIndexMap = new HashMap<Long, Integer> ();
   /**
    * Route step key to the embedded step whose sub-route reached it; steps found outside any
    * embedded step get no entry, and a later put for the same key replaces the earlier value.
    */
   private HashMap <Long, EmbeddedStep> stepKeyToParentEmbeddedStepMap = new HashMap <Long, EmbeddedStep> ();

   /**
    * Blank recipe with a fresh data object and no linked master or template, marked new so it is
    * treated as unsaved.
    */
   protected ProcessStepControlRecipe(Server alleViaServer) {
      this(new DControlRecipe(), null, alleViaServer);
      markNew();
   }

   protected ProcessStepControlRecipe(DControlRecipe dObject, Server alleViaServer) {
      this(dObject, null, alleViaServer);
   }

   /**
    * cObject is expected to be the master or template recipe; when it is null, initialize looks
    * one up from the keys already in dObject.
    */
   protected ProcessStepControlRecipe(DControlRecipe dObject, Keyed cObject, Server alleViaServer) {
      super(dObject, alleViaServer);
      mInnerData = dObject;
      initialize(mInnerData, cObject);
   }

   /**
    * Uses the five-argument constructor with a null name (a GUID is generated) and without copying
    * parameters, then sets the BOM from the master.
    */
   protected ProcessStepControlRecipe(Server alleViaServer, MasterRecipe master, ProcessOrderItem processOrderItem) {
      this(alleViaServer, null, master, processOrderItem, false);
      setProcessBom(getMasterRecipe().getProcessBOM());
   }

   protected ProcessStepControlRecipe(Server alleViaServer,
                                      String ctrlRecipeName,
                                      MasterRecipe master,
                                      ProcessOrderItem processOrderItem, boolean copyParametersFromMaster) {
      // Passing master as cObject makes initialize create masterRecipeSupport, which the
      // getMasterRecipe call in the try block depends on.
      this(new DControlRecipe(), master, alleViaServer);
      markNew();
      // Runs outside the try block because copyParametersFromRecipe catches and logs its own
      // failures.
      if (copyParametersFromMaster)
         copyParametersFromRecipe(master);
      // An exception here is logged and the constructor still returns, so the object can be left
      // without an order item, BOM, name or runtime MFCs.
      try {
         setProcessOrderItem(processOrderItem);
         setProcessBom(getMasterRecipe().getProcessBOM());
         // super.setName is called directly because setName in this class has an empty body.
         if (ctrlRecipeName == null)
            ctrlRecipeName = (new GUID()).toString();
         super.setName(ctrlRecipeName);

         populateRuntimeMFCList(processOrderItem, master);
      } catch (Exception e) {
         EventLog.dispatchException(e, this, "ProcessStepControlRecipe()");
      }
   }

   protected ProcessStepControlRecipe(Server alleViaServer,
                                      String ctrlRecipeName,
                                      TemplateRecipe template,
                                      ProcessBillOfMaterials processBOM,
                                      Vector<Part> processPathInputMtrls,
                                      ProcessOrderItem processOrderItem, boolean copyParametersFromTemplate) {
      // Template variant: the BOM and input parts come from the caller rather than from the
      // template, and the runtime MFCs are mapped through them.
      this(new DControlRecipe(), template, alleViaServer);
      markNew();
      if (copyParametersFromTemplate)
         copyParametersFromRecipe(template);
      try {
         setProcessOrderItem(processOrderItem);
         setProcessBom(processBOM);
         if (ctrlRecipeName == null)
            ctrlRecipeName = (new GUID()).toString();
         super.setName(ctrlRecipeName);

         populateRuntimeMFCList(processOrderItem, template, processBOM, processPathInputMtrls);
      } catch (Exception e) {
         EventLog.dispatchException(e, this, "ProcessStepControlRecipe()");
      }
   }

   /**
    * After default deserialization all transient helpers are null; initialize rebuilds them, and
    * passing null makes it fetch the linked recipe from the server by key.
    */
   private void readObject(ObjectInputStream objectinputstream) throws ClassNotFoundException, IOException {
      objectinputstream.defaultReadObject();
      initialize(mInnerData, null);
   }

   /**
    * getInnerData is called only for its side effect of pushing helper state into mInnerData,
    * which defaultWriteObject then writes out.
    */
   private void writeObject(ObjectOutputStream objectoutputstream) throws IOException {
      getInnerData();
      objectoutputstream.defaultWriteObject();
   }

   /**
    * Each parameter of the source is copied, given this recipe as owner, reset to modification
    * flag 0 and attached under the same name. A null source does nothing. A failure on one
    * parameter is logged and the loop moves on to the next; the outer catch covers a failure of
    * getParameters itself.
    */
   private void copyParametersFromRecipe(Categorical sourceRecipe) {
      if (sourceRecipe == null)
         return;
      
      try {
         Parameter[] parameters = sourceRecipe.getParameters();
         if (parameters != null && parameters.length > 0) {
            for (int i = 0; i < parameters.length; i++) {
               DParameter paramInnerData = (DParameter) parameters[i].getInnerData();
               try {
                  // The data object is turned into a byte array and back to get the copy that is
                  // then given a new owner, instead of editing the source recipe's data.
                  DParameter parameterCopy = (DParameter) com.allevia.core.utility.Utility.fromByteArray(
                        com.allevia.core.utility.Utility.toByteArray(paramInnerData));
                  // Owner key and type are pointed at this recipe so the copy belongs here and no
                  // longer to the source.
                  parameterCopy.setOwnerKey(getKey());
                  parameterCopy.setOwnerType(ClassUtility.toObjectType(this));
                  parameterCopy.setModificationFlag((short) 0);
                  Parameter myParameter = addParameter(parameterCopy.getName());
                  myParameter.setInnerData(parameterCopy);
               } catch (Exception e) {
                  EventLog.dispatchException(e, this, "copyParametersFromRecipe");
               }
            }
         }
      } catch (Exception e) {
         EventLog.dispatchException(e, this, "copyParametersFromRecipe");
      }
   }

   /**
    * Transition the object to the specified state.
    *
    * @return Errors, if any.
    */
   public Response applyTransition(com.allevia.compatibility.ui.Time transitionTime,
           java.lang.String state, java.lang.String stateTransition, java.lang.String reason,
           com.allevia.compatibility.client.AccessPrivilege authorization) {
      // Convenience overload that passes a null STAInstance to the synchronized variant.
      return applyTransition(transitionTime, state, stateTransition, null, reason, authorization);
   }

   /**
    * Transition the object to the specified state.
    *
    * @return Errors, if any.
    */
   public synchronized Response applyTransition(com.allevia.compatibility.ui.Time transitionTime,
           java.lang.String state, java.lang.String stateTransition, STAInstance sta, java.lang.String reason,
           com.allevia.compatibility.client.AccessPrivilege authorization) {
      // The body only calls the superclass while holding this instance's monitor, so transitions
      // run one at a time with the other synchronized methods here; the state, FSM, query and
      // listener methods below follow the same pattern.
      return super.applyTransition(transitionTime, state, stateTransition, sta, reason, authorization);
   }

   /**
    * Method used to set the current State of the object.
    */
   public Response changeState(com.allevia.compatibility.ui.Time transitionTime,
           java.lang.String state, java.lang.String stateToChangeTo, java.lang.String reason,
           com.allevia.compatibility.client.AccessPrivilege authorization) {
      // Convenience overload that passes a null STAInstance to the synchronized variant.
      return changeState(transitionTime, state, stateToChangeTo, null, reason, authorization);
   }

   /**
    * Method used to set the current State of the object.
    */
   public synchronized Response changeState(com.allevia.compatibility.ui.Time transitionTime,
           java.lang.String state, java.lang.String stateToChangeTo, STAInstance sta, java.lang.String reason,
           com.allevia.compatibility.client.AccessPrivilege authorization) {
      return super.changeState(transitionTime, state, stateToChangeTo, sta, reason, authorization);
   }

   /**
    * Method used to change the current State's FSM.
    */
   public synchronized Response changeFSM(com.allevia.compatibility.ui.Time transitionTime,
           java.lang.String history, FlexibleStateModel fsm,
           java.lang.String comment, com.allevia.compatibility.client.AccessPrivilege authorization) {
      return super.changeFSM(transitionTime, history, fsm, comment, authorization);
   }

   /**
    * Get the current flexible states.
    */
   public synchronized java.util.Vector getCurrentStates() {
      return super.getCurrentStates();
   }

   /**
    * Get the current flexible state.
    *
    * @param name The name of the flexible state model within which
    * the current state should be found.
    * @return the current state.
    */
   public synchronized ObjectState getCurrentState(java.lang.String name) {
      return super.getCurrentState(name);
   }

   /**
    * Get the current flexible state.
    *
    * @param name The name of the flexible state model within which
    * the current state should be found.
    * @return the current state.
    */
   public synchronized java.lang.String getCurrentStateName(java.lang.String name) {
      return super.getCurrentStateName(name);
   }

   /**
    * Get the current flexible state.
    *
    * @param name The name of the flexible state model within which
    * the current state should be found.
    * @return the current state.
    */
   public synchronized java.lang.String getCurrentLocalizedStateName(java.lang.String name) {
      return super.getCurrentLocalizedStateName(name);
   }

   /**
    * Add a transition event listener.
    *
    * @param listener The listener
    */
   public synchronized void addTransitionEventListener(ITransitionEventListener listener) {
      super.addTransitionEventListener(listener);
   }

   /**
    * Remove a transition event listener.
    *
    * @param listener The listener
    */
   public synchronized void removeTransitionEventListener(ITransitionEventListener listener) {
      super.removeTransitionEventListener(listener);
   }

   /**
    * Pretest a entity transition.
    */
   public Response testPreTransitionEventListeners(java.lang.String history, java.lang.String state) {
      // Unlike its neighbours, this pretest overload is not synchronized; it passes a null
      // STAInstance.
      return super.testPreTransitionEventListeners(history, state, null);
   }

   /**
    * Pretest a entity transition.
    */
   public Response testPreTransitionEventListeners(java.lang.String history, java.lang.String state,
           STAInstance sta) {
      return super.testPreTransitionEventListeners(history, state, sta);
   }

   /**
    * Get the current flexible state model.
    */
   public synchronized FlexibleStateModel getFlexibleStateModel(
           java.lang.String name) {
      return super.getFlexibleStateModel(name);
   }

   /**
    * This method checks the semantic state properties for the current
    * state/state-Transition.
    *
    * @param semanticProperty The property to compare against
    * @param name FlexibleStateModel name.
    */
   public synchronized boolean isSemanticPropertyDefinedForCurrentState(java.lang.String name,
           SemanticProperty semanticProperty) {
      return super.isSemanticPropertyDefinedForCurrentState(name, semanticProperty);
   }

   /**
    * Empties the cached Vector and drops it so the next getProcessSteps reloads from the server.
    * clear() also empties any Vector a caller got earlier from getProcessSteps, because that call
    * returns the cached instance itself.
    */
   public synchronized void clearProcessStepCache() {
      if (processSteps != null) {
         processSteps.clear();
         processSteps = null;
      }
   }

   /**
    * Modification flag is reset to 0 before the MFC joins the list.
    */
   public synchronized void addRuntimeMFC(RuntimeMFC runtimeMFC) {
      ((DRuntimeMFC)runtimeMFC.getInnerData()).setModificationFlag((short)0);
      runtimeMFCSupport.addObject(runtimeMFC);
   }

   /**
    * Deep-copies the source MFC, negates the keys of the copy and of its parameters and their
    * specifications, resets their modification flags, and adds a new RuntimeMFC owned by this
    * recipe with the given part, reference type 21 and quantities. Returns null for a null source.
    * On an exception after construction, the object is still returned but may not have been added
    * to the list.
    */
   public synchronized RuntimeMFC createFromRuntimeMFC(RuntimeMFC sourceRuntimeMFC, Part part,
                                                       MeasuredValue lowerQty, MeasuredValue theQty,
                                                       MeasuredValue upperQty) {
      RuntimeMFC detachedRuntimeMFC = null;
      try {
         if (sourceRuntimeMFC == null)
            return null;
         // Return value is discarded; the call is made before the data object is read and copied.
         sourceRuntimeMFC.getParameters();
         DRuntimeMFC sourceRuntimeMFCData = (DRuntimeMFC) sourceRuntimeMFC.getInnerData();
         DRuntimeMFC detachedRuntimeMFCData =
            (DRuntimeMFC) DataObjectCopier.deepCopy(sourceRuntimeMFCData);

         // Negation gives the copy a non-positive key, e.g. source key 57 becomes -57; a key of 0
         // stays 0.
         detachedRuntimeMFCData.setKey(sourceRuntimeMFCData.getKey() * -1L);
         detachedRuntimeMFCData.setModificationFlag((short)0);

         DParameter[] detachedRuntimeMFCParameters = detachedRuntimeMFCData.getParameters();
         if (detachedRuntimeMFCParameters != null && detachedRuntimeMFCParameters.length > 0) {
            for (int i = 0; i < detachedRuntimeMFCParameters.length; i++) {
               DParameter dParameter = detachedRuntimeMFCParameters[i];
               dParameter.setModificationFlag((short)0);
               dParameter.setKey(dParameter.getKey() * -1L);

               DSpecification dSpecification = dParameter.getSpecifiction();
               if (dSpecification != null) {
                  dSpecification.setModificationFlag((short)0);
                  dSpecification.setKey(dSpecification.getKey() * -1L);
               }
            }
         }

         // The copied data is wrapped with this recipe as owner, then its part, reference type and
         // three quantities are overwritten.
         detachedRuntimeMFC = new RuntimeMFC(detachedRuntimeMFCData, this);
         detachedRuntimeMFC.setPart(part);
         detachedRuntimeMFC.setReferenceType((short) 21);
         detachedRuntimeMFC.setLowerBoundaryQuantity(lowerQty);
         detachedRuntimeMFC.setQuantity(theQty);
         detachedRuntimeMFC.setUpperBoundaryQuantity(upperQty);
         runtimeMFCSupport.addObject(detachedRuntimeMFC);
      }
      catch (Exception e) {
         EventLog.logException(e, this, "createFromRuntimeMFC");
      }

      return detachedRuntimeMFC;
   }

   /**
    * Builds a single unsaved ProcessStep for the given route step, bound to this recipe and
    * server.
    */
   private ProcessStep createProcessStep(Step routeStep) throws Exception {
      ProcessStep pStep = null;

      getMasterRecipe();

      pStep = new ProcessStep(getServerImpl(), this, routeStep);

      return pStep;
   }

   /**
    * A recipe with a key of 0 or less is equal only to itself. Otherwise equality is by key, e.g.
    * two instances loaded with key 100 are equal.
    */
   public synchronized boolean equals(Object obj) {
      boolean result = false;
      if (obj instanceof ProcessStepControlRecipe) {
         if (getKey() <= 0L)
            result = this == (ProcessStepControlRecipe) obj;
         else
            result = getKey() == ((ProcessStepControlRecipe) obj).getKey();
      }
      return result;
   }

   public String getClassType() {
      return "ControlRecipe";
   }
   
   /**
    * Steps with no previous steps, returned in the cached order, which is by sequence number.
    */
   public synchronized Vector getInitialProcessSteps() {
      Vector procStepVec = new Vector();
      Vector allProcSteps = getProcessSteps();
      for (int i = 0; i < allProcSteps.size(); i++) {
         ProcessStep ps = (ProcessStep)allProcSteps.get(i);
         if (ps.getPreviousProcessSteps().size() == 0)
            procStepVec.add(ps);
      }
      return procStepVec;
   }

   /**
    * Prefers the first initial step whose main path reaches a type 2 queue. If none does, falls
    * back to the first initial step; with no initial steps it returns null.
    */
   public Step getInitialRouteStep() {
      Step initRouteStep = null;

      ArrayList<Step> initSteps = getInitialRouteSteps();
      for (int i = 0; i < initSteps.size(); i++) {
         Step initStep = initSteps.get(i);
         if (followMainPath(initStep) != null) {
            initRouteStep = initStep;
            break;
         }
      }

      if (initRouteStep == null && initSteps.size() > 0)
         initRouteStep = initSteps.get(0);

      return initRouteStep;
   }

   public ArrayList<Step> getInitialRouteSteps() {
      return getInitialRouteSteps(getRoute());
   }

   /**
    * Initial steps are the Step targets of the entry queue's outgoing arcs; arcs to anything else
    * are skipped. A null route or entry queue gives an empty list.
    */
   private ArrayList<Step> getInitialRouteSteps(Route route) {
      ArrayList<Step> result = new ArrayList<Step> ();
      if (route == null)
         return result;

      Queue entryQueue = route.getEntryQueue();
      if (entryQueue == null)
         return result;

      Vector initArcs = entryQueue.getOutgoingArcs();
      for (int i = 0; i < initArcs.size(); i++) {
         Arc anArc = (Arc) initArcs.get(i);
         Dependent to = anArc.getTo();
         if (to instanceof Step)
            result.add((Step) to);
      }
      return result;
   }

   /**
    * Copies helper state into the data object before returning it. The master key becomes -1 when
    * there is no master helper, while the template key is written only when a template helper
    * exists.
    */
   protected synchronized Object getInnerData() {
      super.getInnerData();
      mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
      if (templateRecipeSupport != null)
         mInnerData.setTemplateRecipeKey(templateRecipeSupport.getInnerData());
      if (masterRecipeSupport != null)
         mInnerData.setMasterRecipeKey(masterRecipeSupport.getInnerData());
      else
         mInnerData.setMasterRecipeKey(-1L);
      mInnerData.setProcessBomKey(processBomSupport.getInnerData());
      mInnerData.setProcessOrderItemKey(processOrderItemSupport.getInnerData());
      mInnerData.setRuntimeMFC((DRuntimeMFC[] ) runtimeMFCSupport.getInnerData());
      mInnerData.setProducedPartKey(partSupport.getInnerData());
      return mInnerData;
   }

   /**
    * Null when the recipe was built from a template or no linked recipe was found.
    */
   public synchronized MasterRecipe getMasterRecipe() {
      if (masterRecipeSupport != null)
         return (MasterRecipe) masterRecipeSupport.getObject();
      else
         return null;
   }

   public synchronized TemplateRecipe getTemplateRecipe() {
      if (templateRecipeSupport != null)
         return (TemplateRecipe) templateRecipeSupport.getObject();
      else
         return null;
   }   
   
   /**
    * First name match in cached order, or null.
    */
   public synchronized ProcessStep getProcessStep(String name) {
      ProcessStep matchProcessStep = null;
      Vector processSteps = getProcessSteps();
      for (int i = 0; i < processSteps.size(); i++) {
         ProcessStep ps = (ProcessStep) processSteps.get(i);
         if (ps.getName().equals(name)) {
            matchProcessStep = ps;
            break;
         }
      }
      return matchProcessStep;
   }
   
   public synchronized ProcessStep getProcessStep(long key)
   {
      ProcessStep matchProcessStep = null;
      Vector processSteps = getProcessSteps();
      for(int i = 0; i < processSteps.size(); i++)
      {
         ProcessStep ps = (ProcessStep)processSteps.get(i);
         if(key == ps.getKey())
         {
            matchProcessStep = ps;
            break;
         }
      }

      return matchProcessStep;
   }

   /**
    * Matches on the route step key; the loop condition stops at the first match.
    */
   private ProcessStep getProcessStep(Step targetStep) {
      if (targetStep == null)
         return null;
         
      ProcessStep matchProcessStep = null;
      Vector processSteps = getProcessSteps();
      for (int i = 0; matchProcessStep == null && i < processSteps.size(); i++) {
         ProcessStep ps = (ProcessStep) processSteps.get(i);         
         if (targetStep.getKey() == ps.getRouteStep().getKey()) {
            matchProcessStep = ps;
         }
      }

      return matchProcessStep;
   }

   /**
    * Loads once, filtered by this recipe's key and ordered by sequence number. If the manager
    * throws, the cache is kept as an empty Vector and is not reloaded until clearProcessStepCache
    * is called.
    */
   public synchronized Vector getProcessSteps() {
      if (processSteps == null) {
         ProcessStepFilter filter = (ProcessStepFilter)
            FilterSupport.createFilter(ProcessStep.class, getServerImpl());
         filter.forControlRecipeKeyEqualTo(getKey());
         filter.orderBySequenceNumber(true);
         processSteps = new Vector();
         try
         {
            processSteps.addAll(getServerImpl().getProcessStepManager().getObjects(filter));
         }
         catch (AlleviaException de)
         {
            de.printStackTrace();
            EventLog.logException(de, this, "getProcessSteps()");
         }         
      }
      
      return processSteps;
   }

   /**
    * Keeps the cache in step with a deletion without reloading; does nothing when the cache is not
    * loaded.
    */
   public synchronized void siblingDeleted(ProcessStep targetProcessStep) {
      if (processSteps != null) {
         processSteps.remove(targetProcessStep);
      }
   }

   public synchronized ProcessBillOfMaterials getProcessBom() {
      return (ProcessBillOfMaterials) processBomSupport.getObject();
   }

   public synchronized ProcessOrderItem getProcessOrderItem() {
      return (ProcessOrderItem) processOrderItemSupport.getObject();
   }

   /**
    * Read from the data object rather than from processOrderItemSupport.
    */
   public long getProcessOrderItemKey() {
      return mInnerData.getProcessOrderItemKey();
   }

   /**
    * Master recipe route takes precedence over the template route; null when neither is linked.
    */
   public synchronized Route getRoute() {
      Route route = null;
      MasterRecipe master = getMasterRecipe();
      if (master != null)
         route = master.getRoute();
      else {
         TemplateRecipe template = getTemplateRecipe();
         if (template != null)
            route = template.getRoute();
      }
      return route;
   }

   /**
    * Package-private access to the helper object itself rather than a single attribute value.
    */
   synchronized UDAInstance getUDA() {
      return udaSupport;
   }

   public synchronized Object getUDA(String name) throws AlleviaException {
      return udaSupport.getUDA(name);
   }

   /**
    * Requires mInnerData to be assigned already, since the object type is written to it rather
    * than to newData. When no cObject is given, the master key is tried first and the template key
    * only when the master key is not positive; a lookup failure is logged and leaves both recipe
    * helpers null. The other helpers are always rebuilt from the keys and arrays in newData.
    */
   private void initialize(DControlRecipe newData, Keyed cObject) {
      mInnerData.setObjectType((short) 191);

      // fetch the cObject if not provided
      if(cObject == null) {
         try {
            if(newData.getMasterRecipeKey() > 0) {
               cObject = getServerImpl().getMasterRecipeManager().getObject(newData.getMasterRecipeKey());
            } else if (newData.getTemplateRecipeKey() > 0){
               cObject = getServerImpl().getTemplateRecipeManager().getObject(newData.getTemplateRecipeKey());
               
            }
         } catch (AlleviaException de) {
            EventLog.logException(de, this, "initialize");
         }
      }
      
      // instanceof is false for null, so an unresolved recipe creates no recipe helper.
      if( cObject instanceof MasterRecipe) {
         masterRecipeSupport = new MasterRecipeSupport(this, cObject.getKey());
         // setMasterRecipe also writes the recipe's key back into mInnerData.
         setMasterRecipe((MasterRecipe)cObject);
      } else if( cObject instanceof TemplateRecipe) {
         templateRecipeSupport = new TemplateRecipeSupport(this, cObject.getKey());
         setTemplateRecipe((TemplateRecipe)cObject);
      }
      
      processBomSupport = new ProcessBomSupport(this, newData.getProcessBomKey());
      processOrderItemSupport = new ProcessOrderItemSupport(this, newData.getProcessOrderItemKey());
      udaSupport = new UDAInstance(this, newData.getUserDefinedAttributes());
      runtimeMFCSupport = new RuntimeMFCListSupport(this, newData.getRuntimeMFC());
      partSupport = new PartSupport(this, newData.getProducedPartKey());
   }

   protected synchronized void refresh_() throws AlleviaException {
      getServerImpl().getProcessStepControlRecipeManager().refresh(this);
   }

   public boolean removeInitialProcessStep(ProcessStep processStep) {
      return false;
   }

   /**
    * Delegates with no reason or comment.
    */
   public Response save() {
      return save(null, null);
   }

   protected void save_(com.allevia.compatibility.ui.Time reason,
                        String comment,
                        AccessPrivilege operatorAuthorization) throws AlleviaException {
      // Runs before the manager call, so if it throws, nothing is sent to the server.
      disallowTransactionIfHistorical();
      getServerImpl().getProcessStepControlRecipeManager()
      					.save(this, reason, comment, operatorAuthorization);
   }

   /**
    * Old helpers are cleaned up before the fields are nulled, then rebuilt for the new data and a
    * refresh is fired. Passing null leaves every helper null.
    */
   protected synchronized void setInnerData(DControlRecipe dObject) {
      super.setInnerData(dObject);
      if (mInnerData != null) {
         runtimeMFCSupport.cleanup();
         udaSupport.cleanup();
         masterRecipeSupport = null;
         templateRecipeSupport = null;
         processBomSupport = null;
         processOrderItemSupport = null;
         udaSupport = null;
         partSupport = null;
         runtimeMFCSupport = null;
      }
      mInnerData = dObject;
      if (mInnerData != null) {
         initialize(mInnerData, null);
         fireRefreshed();
      }
   }

   /**
    * The key is recorded as -1 for null; the helper is updated only when this recipe was built
    * with a master.
    */
   protected synchronized void setMasterRecipe(MasterRecipe masterRecipe) {
      if( masterRecipeSupport != null) {
         masterRecipeSupport.setObject(masterRecipe);
      }
      mInnerData.setMasterRecipeKey(masterRecipe == null ? -1 : masterRecipe.getKey());
   }

   protected void setTemplateRecipe(TemplateRecipe templateRecipe) {
      if( templateRecipeSupport != null) {
         templateRecipeSupport.setObject(templateRecipe);
      }
      mInnerData.setTemplateRecipeKey(templateRecipe == null ? -1 : templateRecipe.getKey());
   }

   public void setName(String name) {
   }

   /**
    * processBom must be non-null: the part it produces is also set as this recipe's produced part.
    */
   protected synchronized void setProcessBom(ProcessBillOfMaterials processBom) {
      processBomSupport.setObject(processBom);
      setPartProduced(processBom.getPartProduced());
   }

   /**
    * orderItem must be non-null: its quantity becomes the target quantity and fires a property
    * change.
    */
   protected synchronized void setProcessOrderItem(ProcessOrderItem orderItem) {
      processOrderItemSupport.setObject(orderItem);
      setTargetQuantity(orderItem.getQuantity());
   }

   public synchronized void setUDA(Object newValue, String name) throws AlleviaException {
      udaSupport.setUDA(newValue, name);
   }

   // delete
   public synchronized Response remove(com.allevia.compatibility.ui.Time reason,
                                       String comment,
                                       AccessPrivilege authorization) {
      // fireDeleted runs only when remove_ returns normally; an AlleviaException is turned into
      // its own Response instead of propagating.
      Response response = new Response();
      try {
         remove_(reason, comment, authorization);
         fireDeleted();
      }
      catch (AlleviaException e) {
         response = e.getResponse();
      }
      return response;
   }

   public Response remove() {
      return remove(null, null, null);
   }

   /**
    * Any failure from the manager's delete is wrapped into an AlleviaException for remove.
    */
   protected synchronized void remove_(com.allevia.compatibility.ui.Time reason,
                                       String comment,
                                       AccessPrivilege authorization) throws AlleviaException {
      try {
    	  getServerImpl().getProcessStepControlRecipeManager()
    						.delete(this, reason, comment, authorization);
      } catch (Exception ex) {
         throw ErrorHandling.createAlleviaException(this, ex);
      }
   }

   public synchronized Part getPartProduced() {
      return (Part) partSupport.getObject();
   }

   public synchronized void setPartProduced(Part part) {
      partSupport.setObject(part);
   }

   public synchronized MeasuredValue getTargetQuantity() {
      return toMeasuredValue(mInnerData.getTargetQuantity());
   }

   /**
    * The old value is read before the write so the change event carries both values.
    */
   public synchronized void setTargetQuantity(MeasuredValue quantity) {
      MeasuredValue oldValue = getTargetQuantity();
      mInnerData.setTargetQuantity(toMeasuredValue(quantity));
      firePropertyChange("targetQuantity", oldValue, getTargetQuantity());
   }

   /**
    * Turns each master MFC into a runtime MFC owned by this recipe. One with reference type 21
    * whose part equals the BOM's produced part takes the order item quantity. A failure on one MFC
    * is logged and the loop continues; a null master gives an empty loop.
    */
   private void populateRuntimeMFCList(ProcessOrderItem poi, MasterRecipe master) {
      Vector masterMFCs = master == null ? new Vector() : master.getMFCs();
      for (int i=0; i < masterMFCs.size(); i++) {
         MFC mfc = (MFC) masterMFCs.get(i);
         try {
            RuntimeMFC detachedRuntimeMFC = RuntimeMFC.createFromMFC(mfc, this, true);
            Part part = detachedRuntimeMFC.getPart();
            // set target quantity equals to size of order item 
            if (detachedRuntimeMFC.getReferenceType() == 21 
                && part != null && part.equals(master.getProcessBOM().getPartProduced())) {
               detachedRuntimeMFC.setQuantity(poi.getQuantity());
            }
            runtimeMFCSupport.addObject(detachedRuntimeMFC);
            EventLog.Write("Recorded a RuntimeMFC referenceType " + detachedRuntimeMFC.getReferenceType());
         } 
         catch (Exception e){
            EventLog.writeError("Error creating RuntimeMFC from source " + mfc.getName() + "\r\n\t" +
               e.getMessage(), this, "populateRuntimeMFCList");
         }
      }
   }

   /**
    * Two phases. BOM items: a template MFC mapped to one item yields one runtime MFC, mapped to
    * several yields one per item (e.g. three items give three MFCs), and mapped to none is only
    * logged. Input parts: only a template MFC mapped to exactly one part yields a runtime MFC. An
    * exception aborts the rest of its own phase, but the second phase still runs after the first
    * fails.
    */
   private void populateRuntimeMFCList(ProcessOrderItem processOrderItem, TemplateRecipe template,
                                       ProcessBillOfMaterials processBom, Vector<Part> processPathInputParts) {
      try {
         HashMap tmplMfcPBomItemMap = template.mapTemplateMFCsToProcessBom(processBom);
         Set templateMFCs = tmplMfcPBomItemMap.keySet();
         for (Iterator iter = templateMFCs.iterator(); iter.hasNext();) {
            TemplateMFC templateMFC = (TemplateMFC) iter.next();
            ArrayList mappedBomItemList = (ArrayList) tmplMfcPBomItemMap.get(templateMFC);

            // create MFC with mapped BomItem, there is only one mapped item
            if (mappedBomItemList.size() == 1) {
               ProcessBomItem bomItem = (ProcessBomItem) mappedBomItemList.get(0);
               RuntimeMFC detachedRuntimeMFC = 
                  RuntimeMFC.createFromTemplateMFC(templateMFC, this, bomItem, null, true);

               this.runtimeMFCSupport.addObject(detachedRuntimeMFC);
            }
            // if there are multiple mapped bom items, then create MFC for each bom item
            else if (mappedBomItemList.size() > 1) {
               for (Iterator iterator = mappedBomItemList.iterator(); iterator.hasNext();) {
                  ProcessBomItem bomItem = (ProcessBomItem) iterator.next();
                  RuntimeMFC detachedRuntimeMFC = 
                     RuntimeMFC.createFromTemplateMFC(templateMFC, this, bomItem, null, true);

                  this.runtimeMFCSupport.addObject(detachedRuntimeMFC);
               }
            }
            else {
               EventLog.Write("TemplateMFC " + templateMFC.getName() + " [" 
                             + templateMFC.getMatchPattern() + "," 
                             + templateMFC.getMatchValue() + "] " + " mapped to " + mappedBomItemList.size()
                             + " ProcessBomItem.");
            }
         }
      }
      catch (Exception e) {
         EventLog.logException(e, this, "populateRuntimeMFCList");
      }

      // add process path input parts
      if (processPathInputParts == null || processPathInputParts.size() == 0)
         return;
      try {
         HashMap tmplMfcPartMap = template.mapTemplateMFCsToPartList(processPathInputParts);
         Set templateMFCs = tmplMfcPartMap.keySet();
         for (Iterator iter = templateMFCs.iterator(); iter.hasNext();) {
            TemplateMFC templateMFC = (TemplateMFC) iter.next();
            ArrayList mappedPartList = (ArrayList) tmplMfcPartMap.get(templateMFC);

            if (mappedPartList.size() == 1) {
               Part partToCreateMFC = (Part) mappedPartList.get(0);
               RuntimeMFC detachedRuntimeMFC = 
                  RuntimeMFC.createFromTemplateMFC(templateMFC, this, null, partToCreateMFC);
               Part part = detachedRuntimeMFC.getPart();
               // set target quantity equals to size of order item 
               if (detachedRuntimeMFC.getReferenceType() == 21
                   && part != null && part.equals(processBom.getPartProduced())) {
                  detachedRuntimeMFC.setQuantity(processOrderItem.getQuantity());
               }

               this.runtimeMFCSupport.addObject(detachedRuntimeMFC);
            }
            else {
               EventLog.Write("TemplateMFC " + templateMFC.getName() + " [" 
                             + templateMFC.getMatchPattern() + "," 
                             + templateMFC.getMatchValue() + "] " + " mapped to " + mappedPartList.size()
                             + " Parts.");
            }
         }
      }
      catch (Exception e) {
         EventLog.logException(e, this, "populateRuntimeMFCList");
      }
   }

   /**
    * Linear search of the runtime MFC list by key; null when absent.
    */
   synchronized RuntimeMFC getRuntimeSuccessor(long runtimeMFCKey) {
      RuntimeMFC theRuntimeMFC = null;
      Vector runtimeMFCs = (Vector) runtimeMFCSupport.getAllObjects();

      for (int i = 0; i < runtimeMFCs.size(); i++) {
         RuntimeMFC mfc = (RuntimeMFC) runtimeMFCs.get(i);
         if (mfc.getKey() == runtimeMFCKey) {
            theRuntimeMFC = mfc;
            break;
         }
      }

      return theRuntimeMFC;
   }

   public synchronized Vector getRuntimeMFCs() {
      return (Vector) runtimeMFCSupport.getAllObjects();
   }

   public synchronized RuntimeMFC getRuntimeMFC(long key) {
      RuntimeMFC runtimeMFC = null;
      Vector runtimeMFCs = getRuntimeMFCs();
      for (int i = 0; i < runtimeMFCs.size(); i++) {
         RuntimeMFC mfc = (RuntimeMFC) runtimeMFCs.get(i);
         if (mfc.getKey() == key) {
            runtimeMFC = mfc;
            break;
         }
      }
      return runtimeMFC;
   }

   /**
    * Null part number returns null at once; otherwise the first runtime MFC whose part number
    * equals it.
    */
   public synchronized RuntimeMFC getRuntimeMFC(String partNumber) {
      if (partNumber == null)
         return null;
      RuntimeMFC runtimeMFC = null;
      Vector runtimeMFCs = getRuntimeMFCs();
      for (int i = 0; i < runtimeMFCs.size(); i++) {
         RuntimeMFC mfc = (RuntimeMFC) runtimeMFCs.get(i);
         if (partNumber.equals(mfc.getPartNumber())) {
            runtimeMFC = mfc;
            break;
         }
      }
      return runtimeMFC;
   }

   /**
    * Compares part keys rather than part objects; runtime MFCs without a part are skipped.
    */
   public synchronized RuntimeMFC getRuntimeMFC(Part part) {
      if (part == null)
         return null;
      RuntimeMFC runtimeMFC = null;
      Vector runtimeMFCs = getRuntimeMFCs();
      for (int i = 0; i < runtimeMFCs.size(); i++) {
         RuntimeMFC mfc = (RuntimeMFC) runtimeMFCs.get(i);
         if (mfc.getPart() != null && mfc.getPart().getKey() == part.getKey()) {
            runtimeMFC = mfc;
            break;
         }
      }
      return runtimeMFC;
   }

   /**
    * Follows main-path arcs step, queue, step, and so on. It succeeds only at a type 2 queue,
    * returning the visited steps in order, and returns null otherwise. Example: S1 -> Q1 -> S2 ->
    * Qend (type 2) gives [S1, S2]. If S2 had a route step type other than 1, or Q1 had no
    * main-path arc, the result is null. The first step is added whatever its type.
    */
   private Vector<Step> followMainPath(Step routeStep) {
      Vector<Step> stepSequence = new Vector<Step>();
      Step currentStep = routeStep;

      boolean processComplete = false;
      stepSequence.add(currentStep);

      Arc arcOut = currentStep.getMainPath();

      // An arc that is not marked as a main path ends the walk with no success.
      while (arcOut != null && arcOut.isMainPath()) {
         Dependent theNext = arcOut.getTo();

         if (!(theNext instanceof Queue)) {
            break;
         }

         currentStep = null;
         Queue aQueue = (Queue) theNext;
         // queue type 2 ends the path
         if (aQueue.getType() == 2) {
            processComplete = true;
            break;
         }

         // Cleared so the loop ends unless the queue leads to a type 1 step that supplies the next
         // arc.
         arcOut = null;
         Arc aArcOut = aQueue.getMainPath();
         if (aArcOut != null) {
            Dependent aNext = aArcOut.getTo();
            if (aNext instanceof Step) {
               currentStep = (Step) aNext;
               if (currentStep.getRouteStepType() == 1) {
                  stepSequence.add(currentStep);
                  arcOut = currentStep.getMainPath();
               }
            }
         }
      }

      // Any exit other than reaching a type 2 queue discards the partial sequence.
      if (!processComplete) {
         stepSequence.clear();
         stepSequence = null;
      }

      return stepSequence;
   }

   /**
    * Exceptions are reported in the Response with an empty Vector as the result rather than
    * thrown.
    */
   public synchronized Response createProcessStepSequence(String comment,
           AccessPrivilege operatorAuthorization) {
      Response result = new Response();
      Vector ps = null;
      
      try {
         ps = createProcessStepSequence_(comment, 
                        operatorAuthorization);
      }
      catch (Exception e) {
         ps = new Vector();
         result.addError(new Error(e, getServer()));
      }
      
      result.setResult(ps);
      return result;
   }
   
   /**
    * Steps matching both the sequence number and the step index, from the cached list.
    */
   public Vector getProcessStepWithSameStepIndex(int sequenceNumber, int index) {
      Vector processStepWithSameIndex = new Vector();
      Vector allProcessSteps = getProcessSteps();

      for (int i = 0; i < allProcessSteps.size(); i++) {
         ProcessStep processStep = (ProcessStep) allProcessSteps.get(i);
         if (processStep.getSequenceNumber() == sequenceNumber && 
             processStep.getStepIndex() == index)
            processStepWithSameIndex.add(processStep);
      }
      return processStepWithSameIndex;
   }

   /**
    * Builds the temporary sequence and sends it to the manager with the current time. Wrappers are
    * built only if the returned array has exactly one entry per temporary step; otherwise the
    * error is logged and an empty Vector is returned. A manager exception is logged and rethrown,
    * which skips the clear of unsavedProcessSteps.
    */
   private Vector<ProcessStep> createProcessStepSequence_(String comment,
                    AccessPrivilege operatorAuthorization) throws Exception {
      Vector<ProcessStep> createdSteps = new Vector<ProcessStep> ();
      
      unsavedProcessSteps = createUnsavedProcessStepSequence_();

      try {
         DOrderStep[] routeStepSequence = 
            getServerImpl().getProcessStepControlRecipeManager().
            		createProcessStepSequence(this, unsavedProcessSteps, 
                                     (new Time()).getCalendar(), 
                                      comment, operatorAuthorization);

         if (routeStepSequence != null && routeStepSequence.length == unsavedProcessSteps.size()) {
            for (int i = 0; i < routeStepSequence.length; i++) {
               ProcessStep procStep = new ProcessStep(routeStepSequence[i], getServerImpl());
               createdSteps.add(procStep);
            }
         }
         else {
            EventLog.writeError("Server error in creating ProcessStep. DOrderStep array is null or does not contain enough entries (expected "
               + unsavedProcessSteps.size() + ")", this, "createProcessStepSequence_");
         }
      }
      catch (Exception e) {
         e.printStackTrace();
         EventLog.writeError(e.getMessage(), this, "createProcessStepSequence_");
         throw e;
      }

      // Cleared so the next getUnsavedProcessStepSequence call rebuilds from the route.
      unsavedProcessSteps.clear();
      
      return createdSteps;
   }

   /**
    * All traversal state is reset first, so indices, arc records and parent mappings reflect only
    * this build.
    */
   private Vector<ProcessStep> createUnsavedProcessStepSequence_() throws Exception {
      // clear previous data
      outgoingArcRecord.clear();
      indexToRouteStep.clear();
      stepKeyToIndexMap.clear();
      stepKeyToParentEmbeddedStepMap.clear();
      // Clears the current Vector in place, so callers holding the earlier result from
      // getUnsavedProcessStepSequence see it emptied.
      unsavedProcessSteps.clear();

      Vector<ProcessStep> newSequence = new Vector<ProcessStep> ();

      Route route = getRoute();
      this.traverseRoute(route, null);

      // TreeMap iteration is in ascending index order, so the sequence follows traversal order.
      Set indexSet = indexToRouteStep.keySet();
      Iterator itr = indexSet.iterator();
      // temporaty PS Key, for creating temporary PS in client, and provide temporary PS Key
      long currentKey = -1;
      while (itr.hasNext()) {
         Integer key = (Integer) itr.next();
         Step theStep = indexToRouteStep.get(key);
         try {
           ProcessStep ps = createProcessStep(theStep);
           DOrderStep dObj = (DOrderStep)ps.getInnerData();
           // Temporary keys count down from -1, e.g. indices 0, 1, 2 get keys -1, -2, -3; they are
           // non-positive like the keys equals treats as unsaved.
           dObj.setKey(currentKey--);
           ps.setStepIndex(key.intValue());
           newSequence.add(ps);
         } catch (Exception e) {
            EventLog.writeError("createProcessStep " + e.getMessage(), this, "createProcessStepSequence_");
            // One failed step abandons the whole sequence.
            throw e;
         }
      }

      // Relationships are built only after every step exists, so each step can resolve its
      // neighbours within the complete list.
      for (int i = 0; i < newSequence.size(); i++) {
         ProcessStep ps = newSequence.get(i);
         ps.buildRelationship(newSequence);
      }
      
      return newSequence;
   }

   /**
    * Built on first use and reused until emptied. If the build throws, an empty Vector is stored,
    * so the next call tries again.
    */
   public synchronized Vector<ProcessStep> getUnsavedProcessStepSequence() {
      try {
         if (unsavedProcessSteps == null || unsavedProcessSteps.isEmpty()) {
            unsavedProcessSteps = createUnsavedProcessStepSequence_();
         }
      } catch (Exception e) {
         unsavedProcessSteps = new Vector<ProcessStep>();
      }
      
      return unsavedProcessSteps;
   }
   
   private boolean isCompletePath(Step startStep) {
      return (followMainPath(startStep) != null);
   }

   /**
    * The first time a step key is seen it gets the next index. A repeat visit reuses that index,
    * and the containsKey check keeps the Step object stored first.
    */
   private void recordRouteStep(Step aStep, EmbeddedStep parentEmbeddedStep) throws Exception {
      Integer stepIndex = stepKeyToIndexMap.get(aStep.getKey());
      if (stepIndex == null) {
         int indexValue = stepKeyToIndexMap.size();
         stepKeyToIndexMap.put(aStep.getKey(), indexValue);
         stepIndex = indexValue;
      }
      
      if (indexToRouteStep.containsKey(stepIndex)) {
         return;
      }
      indexToRouteStep.put(stepIndex, aStep);
   }

   /**
    * True as soon as any outgoing arc was already recorded; a step with no outgoing arcs gives
    * false.
    */
   private boolean hasOutgoingArcRecorded(Step aStep) {
      boolean hasRecorded = false;
      
      Vector outgoingArcs = aStep.getOutgoingArcs();
      Arc anArc = null;
      
      for (int i = 0; i < outgoingArcs.size(); i++) {
         anArc = (Arc) outgoingArcs.get(i);
         if (outgoingArcRecord.contains(anArc)) {
            hasRecorded = true;
            break;
         }
      }
      return hasRecorded;
   }
   
   /**
    * Depth-first walk. All outgoing arcs of aStep are recorded before its successors are visited,
    * which ends cycles. Example A -> B -> A: walking A records A->B; B is indexed and walked,
    * recording B->A; A is reached again, keeps its index, and is not walked again because A->B is
    * recorded. An embedded successor is not indexed itself; its first sub-route is traversed
    * instead.
    */
   private void walkThroughStep(Step aStep, EmbeddedStep parentEmbeddedStep) throws Exception {
      Vector outgoingArcs = aStep.getOutgoingArcs();
      if (outgoingArcs == null) {
         return;
      }

      Arc anArc = null;
      // record outgoing path
      for (int i = 0; i < outgoingArcs.size(); i++) {
         anArc = (Arc) outgoingArcs.get(i);
         if (!outgoingArcRecord.contains(anArc)) {
            outgoingArcRecord.add(anArc);
         }
      }

      Vector nextSteps = aStep.getNextSteps();
      Step nextStep = null;

      for (int i = 0; i < nextSteps.size(); i++) {
         nextStep = (Step) nextSteps.get(i);

         if (parentEmbeddedStep != null) {
            // A successor found inside a sub-route is mapped to the embedded step that holds it.
            stepKeyToParentEmbeddedStepMap.put(nextStep.getKey(), parentEmbeddedStep);
         }

         if (nextStep instanceof EmbeddedStep) {
            // an embedded step is expanded by traversing its first sub-route
            Route subRoute = (Route) ((EmbeddedStep) nextStep).getRoutes().get(0);
            traverseRoute(subRoute, (EmbeddedStep) nextStep);
         }
         else {
            recordRouteStep(nextStep, parentEmbeddedStep);
         }

         // The walk continues past an embedded step as well, through its own outgoing arcs, with
         // the outer parent.
         if (!hasOutgoingArcRecorded(nextStep)) {
            walkThroughStep(nextStep, parentEmbeddedStep);
         }
      }
   }

   /**
    * Each initial step is mapped to its parent, indexed or expanded, then walked. A null route, or
    * a top-level walk that indexes no step, throws an exception that ends the sequence build.
    */
   private void traverseRoute(Route route, EmbeddedStep parentEmbeddedStep) throws Exception {
      if (route != null) {
         ArrayList initialRouteSteps = getInitialRouteSteps(route);

         Step anInitialStep = null;
         // loop through all initial steps
         for (int i = 0; i < initialRouteSteps.size(); i++) {
            anInitialStep = (Step) initialRouteSteps.get(i);
            if (parentEmbeddedStep != null) {
               stepKeyToParentEmbeddedStepMap.put(anInitialStep.getKey(), parentEmbeddedStep);
            }

            if (anInitialStep instanceof EmbeddedStep) {
               // an embedded step is expanded by traversing its first sub-route
               Route subRoute = (Route) ((EmbeddedStep) anInitialStep).getRoutes().get(0);
               traverseRoute(subRoute, (EmbeddedStep) anInitialStep);
            }
            else {
               recordRouteStep(anInitialStep, parentEmbeddedStep);
            }
            walkThroughStep(anInitialStep, parentEmbeddedStep);
         }
         
         // Nested sub-route traversals return here, so the empty check and listing run once, for
         // the top-level route.
         if (parentEmbeddedStep != null) {
            return;
         }
                     
         Set indexSet = indexToRouteStep.keySet();
         Iterator itr = null;
         if (indexSet != null && indexSet.size() > 0) {
            itr = indexSet.iterator();
            while (itr.hasNext()) {
               Integer key = (Integer) itr.next();
               Step theStep = indexToRouteStep.get(key);
               // Prints each indexed step's key, name and index to standard output.
               System.out.println(theStep.getKey() + " => " + theStep.getName() + " theIndex " + key);
            }
         }
         else {
            String errorMessage = getName() + " has no qualified RouteStep to create sequence.";
            EventLog.writeError(errorMessage, this, "traverseRoute");
            throw new Exception(errorMessage);
         }
      }
      else {
        String errorMessage = getName() + " does not have a valid Route";
        EventLog.writeError(errorMessage);
        throw new Exception(errorMessage);
      }
   }
   
   /**
    * -1 when the key was not indexed; the map holds only the most recent traversal.
    */
   synchronized int getIndexByRouteStepKey(long routeStepKey) {
      Integer indexValue = stepKeyToIndexMap.get(routeStepKey);
      if (indexValue != null) {
         return indexValue.intValue();
      }
      else {
         return -1;
      }
   }

   /**
    * Reflects the arcs recorded by the most recent traversal.
    */
   synchronized boolean isArcRecorded(Arc anArc) {
      return outgoingArcRecord.contains(anArc);
   }
   
   /**
    * Null for a null step or for a step that was not reached inside an embedded step's sub-route.
    */
   synchronized EmbeddedStep getParentEmbeddedStep(Step aStep) {
      if (aStep == null) {
         return null;
      }
      return stepKeyToParentEmbeddedStepMap.get(aStep.getKey());
   }
   
   /**
    * Failures come back as errors in the Response rather than exceptions.
    */
   public synchronized Response removeProcessStepSequence(com.allevia.compatibility.ui.Time reason,
                                                       int seqNum, String comment,
                                                       AccessPrivilege authorization) {
      Response response = new Response();
      try {
         removeProcessStepSequence_(reason, seqNum, comment, authorization);        
      }
      catch (Exception e) {
         response.addError(new Error(e, getServer()));
      }
      return response;
   }

   private void removeProcessStepSequence_(com.allevia.compatibility.ui.Time reason,
                                          int seqNum, String comment,
                                          AccessPrivilege authorization) throws Exception {
      // A negative sequence number is rejected with error "9021" before any server call.
      if (seqNum < 0) {
         throw ErrorHandling.createAlleviaException("9021", null, getServer());
      }

      try {
         // A null reason is passed on as a null calendar.
         getServerImpl().getProcessStepControlRecipeManager()
         		.removeProcessStepSequence(this, seqNum, reason == null ? null : reason.getCalendar(),
                                 comment, authorization);
      }
      catch (Exception e) {
         e.printStackTrace();
         EventLog.writeError(e.getMessage(), this, "removeProcessStepSequence_");
         throw e;
      }
   }

   public synchronized void removeRuntimeMFC(RuntimeMFC runtimeMFC) {
	  runtimeMFCSupport.removeObject(runtimeMFC);
   }

   /**
    * Reference helper that holds the produced part by key.
    */
   class PartSupport extends ReferenceObjectSupport {
      protected PartSupport(AbstractClient client, long key) {
         super(Part.class, client, key);
      }
   }

   /**
    * Converts between the DRuntimeMFC array in the data object and RuntimeMFC client objects owned
    * by this recipe.
    */
   class RuntimeMFCListSupport extends DependentListSupport {
      RuntimeMFCListSupport(AbstractClient client, DRuntimeMFC[] dArray) {
         super(client, dArray);
      }

      /**
       * Each data entry is wrapped with the owning recipe, cast to Categorical, as its owner.
       */
      protected Object fromInnerData(Object aDObject) {
         return new RuntimeMFC((DRuntimeMFC) aDObject, (Categorical) owner);
      }

      protected Class getInnerType() {
         return DRuntimeMFC.class;
      }

      protected Object toInnerData(Object aCObject) {
         return ((RuntimeMFC) aCObject).getInnerData();
      }
   }

   /**
    * Reference helpers for the order item, BOM, template and master recipe, each set up by
    * initialize from the matching key.
    */
   class ProcessOrderItemSupport extends ReferenceObjectSupport {
      protected ProcessOrderItemSupport(AbstractClient client, long key) {
         super(ProcessOrderItem.class, client, key);
      }
   }

   class ProcessBomSupport extends ReferenceObjectSupport {
      protected ProcessBomSupport(AbstractClient client, long key) {
         super(ProcessBillOfMaterials.class, client, key);
      }
   }

   class TemplateRecipeSupport extends ReferenceObjectSupport {
      protected TemplateRecipeSupport(AbstractClient client, long key) {
         super(TemplateRecipe.class, client, key);
      }
   }

   class MasterRecipeSupport extends ReferenceObjectSupport {
      protected MasterRecipeSupport(AbstractClient client, long key) {
         super(MasterRecipe.class, client, key);
      }
   }
}

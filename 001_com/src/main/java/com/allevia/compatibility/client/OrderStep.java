/*
 * Client-side order step that wraps a DOrderStep data object and keeps transient helpers for its
 * parent control recipe, its route step, three child lists (inputs, outputs, successor
 * relationships) and user-defined attributes. initialize builds or refreshes those helpers from
 * the data object on construction, after deserialization and in setInnerData. getInnerData runs
 * the other way, copying the helpers' current state back into the data object before it is
 * serialized. Saving, deleting and refreshing go through the server's order step manager, and the
 * state-model methods hand off to the superclass while holding this object's lock.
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
import com.allevia.plantops.common.utility.GUID;

import java.util.List;
import java.util.Vector;

public class OrderStep
extends com.allevia.compatibility.client.Categorical
implements
 IBoundObject,
 IChildren,
 com.allevia.compatibility.client.INamedUDA,
 IStatefulObject,
 java.io.Serializable {

  /**
   * The transient helpers are null right after default deserialization; readObject rebuilds them
   * through initialize, so mInnerData must stay the serialized source of truth for all of them.
   */
  private transient ControlRecipeSupport  controlRecipeSupport;
  private DOrderStep                      mInnerData;
  private transient OrderStepInputListSupport  orderStepInputSupport;
  private transient OrderStepOutputListSupport orderStepOutputSupport;
  private transient OrderStepRelationshipListSupport orderStepRelationshipSupport;
  private transient StepSupport           stepSupport;
  private transient UDAInstance           udaSupport;

  /**
   * Reference holder that stores the parent control recipe's key and resolves it to a
   * ControlRecipe object on demand.
   */
  class ControlRecipeSupport extends ReferenceObjectSupport {
    protected ControlRecipeSupport(AbstractClient owningObject, long key) {
      super(ControlRecipe.class, owningObject, key);
    }
  }

  /**
   * Reference holder for the route step's key; getRouteStep reads only its stored key and looks
   * the step up through the control recipe's route.
   */
  class StepSupport extends ReferenceObjectSupport {
    protected StepSupport(AbstractClient owningObject, long key) {
      super(Step.class, owningObject, key);
    }
  }

  /**
   * Constructs an OrderStep based on data provided by the Server.
   */
  protected OrderStep(DOrderStep innerData, Server server) {
    super(innerData, server);
    // mInnerData must be assigned before initialize, because initialize writes the object type
    // into mInnerData and reads every key and child array from it.
    mInnerData = innerData;
    initialize(mInnerData);
  }


  /**
   * Builds a brand-new step from an empty DOrderStep and marks it new. The name is a fresh GUID
   * string set through super.setName, because this class's own setName ignores every call.
   */
  protected OrderStep(Server server, ControlRecipe parent, Step routeStep) {
    this(new DOrderStep(), server);
    markNew();
    try {
      setControlRecipe(parent);
      setRouteStep(routeStep);
      super.setName(new GUID().toString());
    } catch (Exception exception) {
      // Failures are logged rather than thrown, so the caller may get a step whose parent or route
      // step was never set.
      EventLog.dispatchException(exception, this, "OrderStep()");
    }
  }


  private void readObject(java.io.ObjectInputStream in)  throws ClassNotFoundException, java.io.IOException {
    in.defaultReadObject();
    // Because the list helpers are null after defaultReadObject, initialize creates new ones
    // instead of refreshing existing ones.
    initialize(mInnerData);
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    // make sure itself and all children are flushed
    getInnerData();
    out.defaultWriteObject();
  }

  /***************************************************
   *** IStatefulObject methods
   ***************************************************/
  public Response applyTransition(Time activeTime, String fsmName, String transitionName, String reasonText, AccessPrivilege ap) {
    // Convenience overload with no STAInstance; it goes through the synchronized overload so the
    // transition runs under this object's lock.
    return applyTransition(activeTime, fsmName, transitionName, (STAInstance) null, reasonText, ap);
  }

  public synchronized Response applyTransition(Time activeTime, String fsmName, String transitionName, STAInstance sta, String reasonText, AccessPrivilege ap) {
    return super.applyTransition(activeTime, fsmName, transitionName, sta, reasonText, ap);
  }

  public Response changeState(Time activeTime, String newState, String fsmName, String reasonText, AccessPrivilege ap) {
    // Same pattern as applyTransition: passes a null STAInstance to the synchronized overload.
    return changeState(activeTime, newState, fsmName, (STAInstance) null, reasonText, ap);
  }

  public synchronized Response changeState(Time activeTime, String newState, String fsmName, STAInstance sta, String reasonText, AccessPrivilege ap) {
    return super.changeState(activeTime, newState, fsmName, sta, reasonText, ap);
  }

  public synchronized Response changeFSM(Time activeTime, String oldFsmName, FlexibleStateModel newFSM, String reasonText, AccessPrivilege ap) {
    return super.changeFSM(activeTime, oldFsmName, newFSM, reasonText, ap);
  }

  public synchronized Vector getCurrentStates() {
    return super.getCurrentStates();
  }

  public synchronized ObjectState getCurrentState(String fsmName) {
    return super.getCurrentState(fsmName);
  }

  public synchronized String getCurrentStateName(String fsmName) {
    return super.getCurrentStateName(fsmName);
  }

  public synchronized String getCurrentLocalizedStateName(String fsmName) {
    return super.getCurrentLocalizedStateName(fsmName);
  }

  public synchronized void addTransitionEventListener(ITransitionEventListener transitionEventListener) {
    super.addTransitionEventListener(transitionEventListener);
  }

  public synchronized void removeTransitionEventListener(ITransitionEventListener transitionEventListener) {
    super.removeTransitionEventListener(transitionEventListener);
  }

  public Response testPreTransitionEventListeners(String fsmName, String transitionName) {
    // pass in null as the STAInstance parameter
    return super.testPreTransitionEventListeners(fsmName, transitionName, (STAInstance)null);
  }
  public Response testPreTransitionEventListeners(String fsmName, String transitionName, STAInstance sta) {
    return super.testPreTransitionEventListeners(fsmName, transitionName, sta);
  }

  public synchronized FlexibleStateModel getFlexibleStateModel(String fsmName) {
    return super.getFlexibleStateModel(fsmName);
  }

  public synchronized boolean isSemanticPropertyDefinedForCurrentState(String fsmName, SemanticProperty sp) {
    return super.isSemanticPropertyDefinedForCurrentState(fsmName, sp);
  }






  /**
   * Adds an input identified by a section number; the new input is created with this step as owner
   * and then placed in the input list.
   */
  public synchronized OrderStepInput addOrderStepInput(Part inputPart, MeasuredValue grade, int section) {
    OrderStepInput orderStepInput = new OrderStepInput(this, inputPart, grade, section);
    orderStepInputSupport.addObject(orderStepInput);
    return orderStepInput;
  }

  public synchronized OrderStepInput addOrderStepInput(Part inputPart, MeasuredValue gradelimit, RuntimeMFC mfc) {
    // only MFC types 1 and 2 are accepted for inputs
    int mfcType = mfc.getType();
    // Any type other than 1 or 2 rejects the input and returns null, leaving the list unchanged.
    // For example, type 3 makes both tests true, so null is returned.
    if ((mfcType != 1) & (mfcType != 2)) {
      return null;
    }

    OrderStepInput orderStepInput = new OrderStepInput(this, inputPart, gradelimit, mfc);
    orderStepInputSupport.addObject(orderStepInput);
    return orderStepInput;
  }

  public synchronized OrderStepOutput addOrderStepOutput(Part outputPart, int section) {
    OrderStepOutput orderStepOutput = new OrderStepOutput(this, outputPart, section);
    orderStepOutputSupport.addObject(orderStepOutput);
    return orderStepOutput;
  }

  public synchronized OrderStepOutput addOrderStepOutput(Part outputPart, RuntimeMFC mfc) {
    // only MFC types 2 to 5 are accepted for outputs
    int mfcType  = mfc.getType();
    // Only types 2 to 5 pass. Type 1 makes both groups true and returns null; type 4 makes the
    // second group false, so the output is added.
    if (((mfcType != 3) & (mfcType != 2))
      && ((mfcType != 4) & (mfcType != 5))) {
      return null;
    }

    OrderStepOutput orderStepOutput = new OrderStepOutput(this, outputPart, mfc);
    orderStepOutputSupport.addObject(orderStepOutput);
    return orderStepOutput;
  }

  /**
   * If the successor is already linked, the existing relationship is returned unchanged. A new
   * link is made only when both steps belong to the same control recipe; otherwise the result is
   * null.
   */
  public synchronized OrderStepRelationship addOrderStepSuccessor(OrderStep successor) {
    // do nothing if the specified successor is already a successor

    OrderStepRelationship orderStepRelationship = findOrderStepRelationship(successor);
    if (orderStepRelationship == null) {
      if (getControlRecipe().equals(successor.getControlRecipe())) {
        orderStepRelationship = new OrderStepRelationship(this, successor);
        orderStepRelationshipSupport.addObject(orderStepRelationship);
      }
    }
    return orderStepRelationship;
  }

  public synchronized boolean equals(Object object) {
    boolean result = false;
    if (object instanceof OrderStep) {
      // A key of zero or less means the step has no database identity yet, so only the identical
      // instance counts as equal.
      if (getKey() <= 0) {
        // considered equal if the objects are the same instance
        result = this == (OrderStep)object;
      }
      else {
        // no two objects in the database should have the same key
        result = getKey() == ((OrderStep)object).getKey();
      }
    }
    return result;
  }

  /**
   * Scans the relationship list linearly and returns the first entry whose successor name equals
   * the given step's name; a null successor returns null.
   */
  public synchronized OrderStepRelationship findOrderStepRelationship(OrderStep successor) {
    OrderStepRelationship result = null;
    if (successor != null) {
      List list = orderStepRelationshipSupport.getAllObjects();
      for (int i = 0; i < list.size(); i++) {
        OrderStepRelationship current = (OrderStepRelationship)list.get(i);
        if (current.getSuccessorName().equals(successor.getName())) {
          result = current;
          break;
        }
      }
    }
    return result;
  }

  /**
   * Returns a list of three Vectors (inputs, outputs, relationships, in that order), not a flat
   * list of children.
   */
  public synchronized List getChildren() {
    List mainList = new Vector();
    mainList.add(getOrderStepInputItems());
    mainList.add(getOrderStepOutputItems());
    mainList.add(getOrderStepRelationshipItems());
    return mainList;
  }

  public String getClassType() {
    return "OrderStep";
  }

  public synchronized ControlRecipe getControlRecipe() {
    return (ControlRecipe)controlRecipeSupport.getObject();
  }

  /**
   * The superclass state is flushed first. Then UDA values, route step key, parent key and all
   * three child arrays are copied into mInnerData, which is returned.
   */
  protected synchronized Object getInnerData() {
    super.getInnerData();
    mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
    mInnerData.setRouteStepKey(stepSupport.getInnerData());
    mInnerData.setControlRecipeKey(controlRecipeSupport.getInnerData());
    mInnerData.setOrderStepInputs((DOrderStepInput[]) orderStepInputSupport.getInnerData());
    mInnerData.setOrderStepOutputs((DOrderStepOutput[]) orderStepOutputSupport.getInnerData());
    mInnerData.setOrderStepRelationships((DOrderStepRelationship[]) orderStepRelationshipSupport.getInnerData());
    return mInnerData;
  }

  /**
   * Follows route step, then its main-path arc, then a Queue, then the queue's main-path arc, then
   * a Step. If any link is missing, or the first target is not a Queue or the last is not a Step,
   * the result is null.
   */
  public Step getNextRouteStep() {
    // grab the main-path exiting the OrderStep's route-step. There is not necessarily a main-path, so check for null.
    Step retVal = null;
    com.allevia.compatibility.client.Step rs = getRouteStep();
    if (rs != null) {
      Arc arc = rs.getMainPath();
      if (arc != null) {
        Dependent d = arc.getTo();
        if (d instanceof Queue) {
          Queue q = (Queue)d;
          Arc arc2 = q.getMainPath();
          if (arc2 != null) {
            d = arc2.getTo();
            if (d instanceof Step) {
              retVal = (Step)d;
            }
          }
        }
      }
    }
    return retVal;
  }

  public synchronized OrderStepInput getOrderStepInput(long key) {
    return (OrderStepInput)orderStepInputSupport.getObject(key);
  }

  public synchronized OrderStepInput getOrderStepInput(String name) {
    return (OrderStepInput)orderStepInputSupport.getObject(name);
  }

  /**
   * Returns a new Vector copy, so callers such as removeOrderStepOutput can loop over it while the
   * underlying list changes; the result is null only if the helper does not exist yet.
   */
  public synchronized Vector getOrderStepInputItems () {
    Vector result = null;
    if (orderStepInputSupport != null) {
      result = new Vector(orderStepInputSupport.getAllObjects());
    }
    return result;
  }

  public synchronized OrderStepOutput getOrderStepOutput(long key) {
    return (OrderStepOutput)orderStepOutputSupport.getObject(key);
  }

  public synchronized OrderStepOutput getOrderStepOutput(String name) {
    return (OrderStepOutput)orderStepOutputSupport.getObject(name);
  }

  public synchronized Vector getOrderStepOutputItems () {
    Vector result = null;
    if (orderStepOutputSupport != null) {
      result = new Vector(orderStepOutputSupport.getAllObjects());
    }
    return result;
  }

  protected synchronized OrderStepRelationship getOrderStepRelationship(long key) {
    return (OrderStepRelationship)orderStepRelationshipSupport.getObject(key);
  }

  protected synchronized OrderStepRelationship getOrderStepRelationship(String name) {
    return (OrderStepRelationship)orderStepRelationshipSupport.getObject(name);
  }

  public synchronized Vector getOrderStepRelationshipItems () {
    Vector result = null;
    if (orderStepRelationshipSupport != null) {
      result = new Vector(orderStepRelationshipSupport.getAllObjects());
    }
    return result;
  }

  /**
   * Uses the stored route step key and the control recipe's current route rather than a cached
   * object, so the result is null whenever the recipe has no route.
   */
  public Step getRouteStep() {
    long routeStepKey = stepSupport.getInnerData();
    if (getControlRecipe().getRoute() != null) {
      return getControlRecipe().getRoute().getStep(routeStepKey);
    }
    return null;
  }

  /**
   * Package-private access to the UDA helper itself, as opposed to the per-attribute getter below.
   */
  synchronized UDAInstance getUDA() {
    return udaSupport;
  }

  public synchronized Object getUDA(String attributeName) throws AlleviaException {
    return udaSupport.getUDA(attributeName);
  }

  private void initialize(DOrderStep innerData) {
    // The fixed object type code is stamped on the data object each time the helpers are rebuilt.
    mInnerData.setObjectType((short) 114);
    controlRecipeSupport = new ControlRecipeSupport(this, innerData.getControlRecipeKey());
    stepSupport = new StepSupport(this, innerData.getRouteStepKey());
    // Existing list helpers are refreshed in place instead of replaced, so objects that already
    // hold them keep working after setInnerData. The reference helpers and the UDA helper are
    // always created new.
    if (orderStepInputSupport == null) {
      orderStepInputSupport = new OrderStepInputListSupport(this, innerData.getOrderStepInputs());
    }
    else {
      orderStepInputSupport.refresh(innerData.getOrderStepInputs());
    }
    if (orderStepOutputSupport == null) {
      orderStepOutputSupport = new OrderStepOutputListSupport(this, innerData.getOrderStepOutputs());
    }
    else {
      orderStepOutputSupport.refresh(innerData.getOrderStepOutputs());
    }
    if (orderStepRelationshipSupport == null) {
      orderStepRelationshipSupport = new OrderStepRelationshipListSupport(this, innerData.getOrderStepRelationships());
    }
    else {
      orderStepRelationshipSupport.refresh(innerData.getOrderStepRelationships());
    }
    udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
  }

  public boolean isSuccessor(OrderStep orderStep) {
    return findOrderStepRelationship(orderStep) != null;
  }

  /**
   * Converts between DOrderStepInput data and OrderStepInput objects owned by this step.
   */
  class OrderStepInputListSupport extends DependentListSupport {

    OrderStepInputListSupport(AbstractClient owner, DOrderStepInput[] data) {
      super(owner, data);
    }

    protected Class getInnerType() {
      return DOrderStepInput.class;
    }

    protected Object fromInnerData(Object data) {
      return new OrderStepInput((DOrderStepInput)data, (Categorical)owner);
    }

    protected Object toInnerData(Object object) {
      return ((OrderStepInput) object).getInnerData();
    }
  }

  /**
   * Same conversion for outputs: DOrderStepOutput data to OrderStepOutput objects and back.
   */
  class OrderStepOutputListSupport extends DependentListSupport {

    OrderStepOutputListSupport(AbstractClient owner, DOrderStepOutput[] data) {
      super(owner, data);
    }

    protected Class getInnerType() {
      return DOrderStepOutput.class;
    }

    protected Object fromInnerData(Object data) {
      return new OrderStepOutput((DOrderStepOutput)data, (Categorical)owner);
    }

    protected Object toInnerData(Object object) {
      return ((OrderStepOutput) object).getInnerData();
    }
  }

  /**
   * Same conversion for successor relationships. Here the owner is cast to OrderStep, not
   * Categorical.
   */
  class OrderStepRelationshipListSupport extends DependentListSupport {
    OrderStepRelationshipListSupport(AbstractClient owner, DOrderStepRelationship[] data) {
      super(owner, data);
    }

    protected Class getInnerType() {
      return DOrderStepRelationship.class;
    }

    protected Object fromInnerData(Object data) {
      return new OrderStepRelationship((DOrderStepRelationship) data, (OrderStep) owner);
    }

    protected Object toInnerData(Object object) {
      return ((OrderStepRelationship) object).getInnerData();
    }

    protected boolean removeObject(Object object) {
      // Only delegates to the superclass removal and returns its result.
      boolean result = super.removeObject(object);
      return result;
    }
  }



  protected synchronized void refresh_() throws AlleviaException {
    // Asks the server's order step manager to reload this step.
    getServerImpl().getOrderStepManager().refresh(this);
  }

  public synchronized boolean removeOrderStepInput(OrderStepInput orderStepInput) {
    // Outputs are unlinked from the input only when the removal succeeded; if the input was not in
    // the list, nothing else changes.
    boolean result = orderStepInputSupport.removeObject(orderStepInput);
    if (result) {
      // inputs removed here may be referenced by outputs
      // that use them as inputs.  Those references should be removed also

      Vector outputItems = getOrderStepOutputItems();
      for (int i = 0; i < outputItems.size(); i++) {
        ((OrderStepOutput)outputItems.get(i)).removeAssociatedOrderStepInput(orderStepInput);
      }
    }
    return result;
  }

  public synchronized boolean removeOrderStepOutput(OrderStepOutput orderStepOutput) {
    // Mirror of removeOrderStepInput: after a successful removal, each remaining input drops any
    // association with the removed output.
    boolean result = orderStepOutputSupport.removeObject(orderStepOutput);
    if (result) {
      // outputs removed here may be referenced by inputs.
      // Those references should be removed also

      Vector inputItems = getOrderStepInputItems();
      for (int i = 0; i < inputItems.size(); i++) {
        ((OrderStepInput)inputItems.get(i)).removeAssociatedOrderStepOutput(orderStepOutput);
      }
    }
    return result;
  }

  public synchronized boolean removeOrderStepRelationship(OrderStepRelationship orderStepRelationship) {
    return orderStepRelationshipSupport.removeObject(orderStepRelationship);
  }

  public boolean removeOrderStepSuccessor(OrderStep successor) {
    // Finds the relationship by the successor's name and removes it through the synchronized
    // method.
    return removeOrderStepRelationship(findOrderStepRelationship(successor));
  }

  public com.allevia.compatibility.client.Response save() {
    // Saves with no active time or reason; this relies on the inherited save overload.
    return save(null, null);
  }

  protected synchronized void save_(Time activeTime, String reasonText, AccessPrivilege ap) throws AlleviaException {
    // The historical check runs before anything is sent to the server.
    disallowTransactionIfHistorical();
    getServerImpl().getOrderStepManager().save(this, activeTime, reasonText, ap);

    // Inform all members of the orderStepInputSupport that they have
    // been saved.

    java.util.List osiList = orderStepInputSupport.getAllObjects();
    for (int i = 0; i < osiList.size(); i++) {
      OrderStepInput osi = (OrderStepInput)osiList.get(i);
      osi.saved();
    }
    // Inform all members of the orderStepOutputSupport that they have
    // been saved.

    java.util.List osoList = orderStepOutputSupport.getAllObjects();
    for (int i = 0; i < osoList.size(); i++) {
      OrderStepOutput oso = (OrderStepOutput)osoList.get(i);
      oso.saved();
    }
  }

  protected synchronized void setControlRecipe(ControlRecipe parent) {
    controlRecipeSupport.setObject(parent);
  }

  /**
   * When earlier data exists, the UDA helper is cleaned up and the reference helpers are dropped.
   * The list helpers are kept so that initialize refreshes them. If data is null, those helpers
   * stay null and no refresh event fires.
   */
  protected synchronized void setInnerData(DOrderStep data) {
    super.setInnerData(data);
    if (mInnerData != null) {
      udaSupport.cleanup();
      udaSupport = null;
      controlRecipeSupport = null;
      stepSupport = null;
    }

    mInnerData = data;

    if (mInnerData != null) {
      initialize(mInnerData);
      fireRefreshed();
    }
  }

  /**
   * Names come from the GUID given at construction, so calls here have no effect.
   */
  public void setName(String name) {
    // the name is generated on construction; renaming is ignored
  }

  protected synchronized void setRouteStep(Step routeStep) {
    stepSupport.setObject(routeStep);
  }

  public synchronized void setUDA(Object value, String attributeName) throws AlleviaException {
    udaSupport.setUDA(value, attributeName);
  }

  /**
   * Errors become the returned Response instead of being thrown, and fireDeleted runs only when
   * the delete succeeded.
   */
  public synchronized Response remove(Time activeTime, String reasonText, AccessPrivilege ap) {
    Response response = new Response();
    try {
      remove_(activeTime, reasonText, ap);
      fireDeleted();
    }
    catch (AlleviaException exception) {
      response = exception.getResponse();
    }
    return response;
  }

  public Response remove() {
    // Deletes with no active time, reason or access privilege.
    return remove(null, null, null);
  }

  protected synchronized void remove_(Time activeTime, String reasonText, AccessPrivilege ap) throws AlleviaException {
    try {
      // Every failure from the manager, whatever its type, is wrapped by ErrorHandling as an
      // AlleviaException so remove can take its Response.
      getServerImpl().getOrderStepManager().delete(this, activeTime, reasonText, ap);
    }
    catch (Exception exception) {
      // Any failure is wrapped as a AlleviaException, so remove() can take its Response.
      throw ErrorHandling.createAlleviaException(this, exception);
    }
  }
}

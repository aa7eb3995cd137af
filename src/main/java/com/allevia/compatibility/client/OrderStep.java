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

/**
 * This class represents the order step entity within the PlantOPS system. An
 * order step is a collection of directions for executing processing an order.
 */
public class OrderStep extends Categorical
    implements IBoundObject, IChildren, INamedUDA, IStatefulObject {

  /**
   * Resolves the control recipe this step belongs to from a key held in the inner data, so only
   * the key is persisted and the object is looked up when asked for.
   */
  class ControlRecipeSupport extends ReferenceObjectSupport {
    protected ControlRecipeSupport(AbstractClient owner, long innerData) {
      super(ControlRecipe.class, owner, innerData);
    }
  }

  /**
   * Holds the route step by key; getRouteStep resolves it through the control recipe's route
   * rather than through this support's own lookup.
   */
  class StepSupport extends ReferenceObjectSupport {
    protected StepSupport(AbstractClient owner, long innerData) {
      super(Step.class, owner, innerData);
    }
  }

  /**
   * Keeps the successor links of this step as client objects while the inner data holds the
   * matching DOrderStepRelationship array; toInnerData and fromInnerData must stay inverse to each
   * other.
   */
  class OrderStepRelationshipListSupport extends DependentListSupport {

    OrderStepRelationshipListSupport(AbstractClient owner,
                                     DOrderStepRelationship[] obj) {
      super(owner, obj);
    }

    protected Object fromInnerData(Object innerData) {
      OrderStepRelationship orderstepRel = new OrderStepRelationship(
          (DOrderStepRelationship) innerData, (OrderStep) owner);
      return orderstepRel;
    }

    protected Class getInnerType() {
      return DOrderStepRelationship.class;
    }

    protected boolean removeObject(Object obj) {
      return super.removeObject(obj);
    }

    protected Object toInnerData(Object obj) {
      return ( (OrderStepRelationship) obj).getInnerData();
    }
  }

  /**
   * Wraps the DOrderStepOutput array; each wrapped output is owned by this step so that it can be
   * saved and removed along with it.
   */
  class OrderStepOutputListSupport extends DependentListSupport {

    OrderStepOutputListSupport(AbstractClient owner, DOrderStepOutput[] obj) {
      super(owner, obj);
    }

    protected Object fromInnerData(Object innerData) {
      OrderStepOutput orderstepout = new OrderStepOutput(
          (DOrderStepOutput) innerData, (Categorical) owner);
      return orderstepout;
    }

    protected Class getInnerType() {
      return DOrderStepOutput.class;
    }

    protected Object toInnerData(Object obj) {
      return ( (OrderStepOutput) obj).getInnerData();
    }
  }

  /**
   * Wraps the DOrderStepInput array in the same way as the output list above.
   */
  class OrderStepInputListSupport extends DependentListSupport {

    OrderStepInputListSupport(AbstractClient owner, DOrderStepInput[] obj) {
      super(owner, obj);
    }

    protected Object fromInnerData(Object innerData) {
      OrderStepInput orderstepin = new OrderStepInput( (DOrderStepInput)
          innerData, (Categorical) owner);
      return orderstepin;
    }

    protected Class getInnerType() {
      return DOrderStepInput.class;
    }

    protected Object toInnerData(Object obj) {
      return ( (OrderStepInput) obj).getInnerData();
    }
  }

  private DOrderStep mInnerData;
  private UDAInstance udaSupport;
  private ControlRecipeSupport controlRecipeSupport;
  private StepSupport stepSupport;
  private OrderStepInputListSupport orderStepInputSupport;
  private OrderStepOutputListSupport orderStepOutputSupport;
  private OrderStepRelationshipListSupport orderStepRelationshipSupport;

  /**
   * Used when loading from the server; initialize builds every support object from the given inner
   * data, so it must run after mInnerData is set.
   */
  protected OrderStep(DOrderStep innerData, Server server) {
    super(innerData, server);
    mInnerData = innerData;
    initialize(mInnerData);
  }

  /**
   * Creates a new unsaved step; failures while binding the recipe or route step are logged and not
   * thrown, so the caller can get back a partly built object.
   */
  protected OrderStep(Server server, ControlRecipe controlRecipe,
                      Step routeStep) {
    // markNew has to follow the delegating constructor so that the step is treated as not yet
    // stored when it is first saved.
    this(new DOrderStep(), server);
    markNew();
    try {
      setControlRecipe(controlRecipe);
      setRouteStep(routeStep);
      // Calls the superclass setter because this class's setName ignores its argument; the
      // generated GUID makes every new step's name unique.
      super.setName(new GUID().toString());
    }
    catch (Exception e) {
      EventLog.dispatchException(e, this, "OrderStep()");
    }
  }

  /**
   * This method declares a state transition to have occurred on this object
   * at the specified time.
   * The state transition is predicated upon the transition instance passed in as a parameter.
   * @param time Time object required for the state transition. The system time cannot be historical.
   * @param stateFsm The name of the Finite State Model instance for this object
   * @param transitionLabel the lexical name of the transition
   * @param staInstance the transition instance for predication of the state transition
   * @param description  additional descriptive text for the state transition
   * @param authorizationData encapsulation of credential information and access target object
   *
   * @return Response object
   */
  public Response applyTransition(Time time, String stateFsm,
	                                String transitionLabel,
	    															STAInstance staInstance, String description,
	                                AccessPrivilege authorizationData) {
	  
    	return super.applyTransition(time, stateFsm, transitionLabel,
    			staInstance, description, authorizationData);
  }

  /**
   * This method declares a state transition to have occurred on this object at the given time.
   * @param time Time object required for the state transition. The system time cannot be historical.
   * @param stateFsm The name of the Finite State Model instance for this object.
   * @param transitionLabel the lexical name of the transition.
   * @param description  additional descriptive text for the state transition
   * @param authorizationData encapsulation of credential information and access target object
   *
   * @return Response object
   */
  public Response applyTransition(Time time, String stateFsm, String transitionLabel, String description, AccessPrivilege authorizationData) {
    // A null transition instance means the transition is applied without a predicating transition
    // instance.
    return applyTransition(time, stateFsm, transitionLabel, null, description, authorizationData);
  }

  /**
	 * This method declares a state to have been reached by this object by
	 * satisfying the predication criteria associated with the Transition
	 * instance as specified. The change is time-effective.
	 * @param time Time object required for the state transition. The system time cannot be historical.
	 * @param stateFsm The name of the Finite State Model instance for this object.
	 * @param stateLabel the lexical name of the state.
	 * @param staInstance the transition instance for predication of the state transition.
	 * @param description  additional descriptive text for the state transition
	 * @param authorizationData encapsulation of credential information and access target object
	 *
	 * @return Response object
	 */
  @Override
  public Response changeState(Time time, String stateFsm, String stateLabel,
	                            STAInstance staInstance, String description,
	                            AccessPrivilege authorizationData) {
    return super.changeState(time, stateFsm, stateLabel,
    		staInstance, description, authorizationData);
  }
  
  /**
   * This method declares a state to have been reached by this object. The change is time-effective.
   * @param time Time object required for the state transition. The system time cannot be historical.
   * @param stateFsm The name of the Finite State Model instance for this object.
   * @param stateLabel the lexical name of the state.
   * @param description  additional descriptive text for the state transition.
   * @param authorizationData encapsulation of credential information and access target object
   *
   * @return Response object
   */
  public Response changeState(Time time, String stateFsm, String stateLabel, String description, AccessPrivilege authorizationData) {
    // A null transition instance means the state is set without predicating on any transition.
    return changeState(time, stateFsm, stateLabel, null, description, authorizationData);
  }
  
  /**
   * This method declares a state model to have been reached by this object.
   * The change is time-effective.
   * @param time Time object required for the state transition.
   *  The system time cannot be historical.
   * @param oldStateFsm The name of the old Finite State Model instance for this object.
   * @param newStateFsm The name of the new Finite State Model instance for this object.
   * @param description  additional descriptive text for the state transition.
   * @param authorizationData encapsulation of credential information and access target object
   * 
   * @return Response object
   */
  public Response changeFSM(Time time, String oldStateFsm,
	                          FlexibleStateModel newStateFsm, String description,
	                          AccessPrivilege authorizationData) {
	
	return super.changeFSM(time, oldStateFsm, newStateFsm, description, authorizationData);
  }

  /**
   * This method returns a list of current state instances for this object.
   */
  public Vector getCurrentStates() {
    return super.getCurrentStates();
  }

  /**
   * This method returns the current ObjectState for a specified state model for this object.
   */
  public ObjectState getCurrentState(String stateFsm) {
    return super.getCurrentState(stateFsm);
  }

  /**
   * This method adds an event listener for state transitions of
   * this OrderStep object.
   */
  public void addTransitionEventListener(ITransitionEventListener listener) {
    super.addTransitionEventListener(listener);
  }

  /**
   * This method removes an event listener for state transitions of
   * this OrderStep object.
   */
  public void removeTransitionEventListener(ITransitionEventListener listener) {
    super.removeTransitionEventListener(listener);
  }

  /**
   * This method tests preTransition event listeners.
   * Evaluation logic must be loosely-coupled from the Transition implementation.
   */
  public Response testPreTransitionEventListeners(String stateFsm, String stateTransition) {
    // Passes a null transition instance, so listeners are tested without one.
    return super.testPreTransitionEventListeners(stateFsm, stateTransition, null);
  }

  /**
   * This method tests preTransition event listeners.
   * Evaluation logic must be loosely-coupled from the Transition implementation.
   */
  public Response testPreTransitionEventListeners(String stateFsm,
                                                  String stateTransition,
                                                  STAInstance sti) {
    return super.testPreTransitionEventListeners(stateFsm, stateTransition, sti);
  }

  public OrderStepInput addOrderStepInput(Part part, MeasuredValue measuredValue, int index) {
    OrderStepInput newOrderStepInput = new OrderStepInput(this, part, measuredValue, index);
    this.orderStepInputSupport.addObject(newOrderStepInput);
    return newOrderStepInput;
  }

  /**
   * Returns null instead of throwing when the MFC type is not allowed, so callers must check the
   * result.
   */
  public OrderStepInput addOrderStepInput(Part part, MeasuredValue measuredValue, RuntimeMFC newOrderStepInput) {
    // The only MFC types allowed for OrderStepInputs are 1 and 2.
    int mfcType = newOrderStepInput.getType();
    // Non-short-circuit & is used on two booleans; the result is the same as with &&, rejecting
    // every type other than 1 and 2.
    if ((mfcType != 1) & (mfcType != 2)) {
      return null;
    }
    OrderStepInput input = new OrderStepInput(this, part, measuredValue, newOrderStepInput);
    this.orderStepInputSupport.addObject(input);
    return input;
  }

  public OrderStepOutput addOrderStepOutput(Part part, int qty) {
    OrderStepOutput newOrderStepOutput = new OrderStepOutput(this, part, qty);
    this.orderStepOutputSupport.addObject(newOrderStepOutput);
    return newOrderStepOutput;
  }

  public OrderStepOutput addOrderStepOutput(Part part, RuntimeMFC newOrderStepOutput) {
    // The only MFC types allowed for OrderStepOutputs are 2, 3, 4 and 5.
    int mfcType = newOrderStepOutput.getType();
    // Rejects any type outside {2, 3, 4, 5}; for example type 1 fails both halves and gives null,
    // while type 4 passes.
    if (((mfcType != 3) & (mfcType != 2)) && ((mfcType != 4) & (mfcType != 5))) {
      return null;
    }
    OrderStepOutput output = new OrderStepOutput(this, part, newOrderStepOutput);
    this.orderStepOutputSupport.addObject(output);
    return output;
  }

  /**
   * Returns the existing relationship when one already exists, so adding the same successor twice
   * creates no duplicate. A successor from a different control recipe gives null. A null successor
   * throws here, because its control recipe is read.
   */
  public OrderStepRelationship addOrderStepSuccessor(OrderStep successor) {
    OrderStepRelationship node =  findOrderStepRelationship(successor);
    //only allow valid bindings when successor and this order step belong to the same
    //control recipe.  Otherwise, null is returned.
    if((node == null) && this.getControlRecipe().equals(successor.getControlRecipe())){
      node = new OrderStepRelationship(this, successor);
      this.orderStepRelationshipSupport.addObject(node);
    }
    return node;
  }

  public boolean equals(Object obj) {
    boolean result = false;
    if (obj instanceof OrderStep) {
      // Keys of zero or less mark objects that have not been saved, so identity is the only usable
      // test. Once saved, two instances with the same key are equal. hashCode is not overridden
      // alongside this.
      if(getKey()<=0){
        //for cached objects compare object references
        result = (this == (OrderStep) obj);
      }
      else{
        //or compare by keys for server objects
        result = (this.getKey() == ((OrderStep) obj).getKey());
      }
    }
    return result;
  }

  /**
   * Matches successors by name, not by key or reference; this works because every step is named by
   * a unique GUID. A null successor gives null.
   */
  public OrderStepRelationship findOrderStepRelationship(OrderStep successor) {
    OrderStepRelationship node = null;
    if (successor != null) {
      List nodeList = this.orderStepRelationshipSupport.getAllObjects();
      for (int nodeIdx = 0, limit = nodeList.size(); nodeIdx < limit; ++nodeIdx) {
        OrderStepRelationship orderStepRelationship = (OrderStepRelationship) nodeList.get(nodeIdx);
        if (orderStepRelationship.getSuccessorName().equals(successor.getName())) {
          node = orderStepRelationship;
          break;
        }
      }
    }
    return node;
  }

  /**
   * Returns a list of three lists in a fixed order: inputs, outputs, then relationships. It does
   * not return a flat list of children.
   */
  public List getChildren() {
    List result = new Vector();
    result.add(this.getOrderStepInputItems());
    result.add(this.getOrderStepOutputItems());
    result.add(this.getOrderStepRelationshipItems());

    return result;
  }

  public String getClassType() {
    return "OrderStep";
  }

  public ControlRecipe getControlRecipe() {
    return (ControlRecipe) controlRecipeSupport.getObject();
  }

  /**
   * Copies every support object's current state back into mInnerData before handing it out, so
   * edits made through the supports reach the server form only through this call.
   */
  protected Object getInnerData() {
    super.getInnerData();
    mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
   
    mInnerData.setRouteStepKey(stepSupport.getInnerData());
    mInnerData.setControlRecipeKey(controlRecipeSupport.getInnerData());
    mInnerData.setOrderStepInputs( (DOrderStepInput[]) orderStepInputSupport.
                                  getInnerData());

    mInnerData.setOrderStepOutputs( (DOrderStepOutput[]) orderStepOutputSupport.
                                   getInnerData());

    mInnerData.setOrderStepRelationships( (DOrderStepRelationship[])
                                         orderStepRelationshipSupport.getInnerData());
    return mInnerData;
  }

  /**
   * Follows the main path across exactly one queue to the next step. It returns null when the
   * route ends, when there is no queue in between, or when the queue does not lead to a step.
   */
  public Step getNextRouteStep() {
    Step curRouteStep = getRouteStep();
    Step nextRouteStep = null;
    if (curRouteStep != null) {
      Arc arc = curRouteStep.getMainPath();
      if (arc != null) {
        Dependent dep = arc.getTo();
        if (dep instanceof Queue) {
          Queue queue = (Queue) dep;
          arc = queue.getMainPath();
          if (arc != null) {
            dep = arc.getTo();
            if (dep instanceof Step) {
              nextRouteStep = (Step) dep;
            }
          }
        }
      }
    }
    return nextRouteStep;
  }

  public OrderStepInput getOrderStepInput(long key) {
    return (OrderStepInput) orderStepInputSupport.getObject(key);
  }

  public OrderStepInput getOrderStepInput(String name) {
    return (OrderStepInput) orderStepInputSupport.getObject(name);
  }

  /**
   * Returns a copy, so callers changing the Vector do not change the step. It is null only before
   * initialize has run.
   */
  public Vector getOrderStepInputItems() {
    Vector inputItems = null;
    if (this.orderStepInputSupport != null) {
      inputItems = new Vector(orderStepInputSupport.getAllObjects());
    }
    return inputItems;
  }

  public OrderStepOutput getOrderStepOutput(long key) {
    return (OrderStepOutput) orderStepOutputSupport.getObject(key);
  }

  public OrderStepOutput getOrderStepOutput(String name) {
    return (OrderStepOutput) orderStepOutputSupport.getObject(name);
  }

  public Vector getOrderStepOutputItems() {
    Vector outputItems = null;
    if (this.orderStepOutputSupport != null) {
      outputItems = new Vector(orderStepOutputSupport.getAllObjects());
    }
    return outputItems;
  }

  protected OrderStepRelationship getOrderStepRelationship(long id) {
    return (OrderStepRelationship) orderStepRelationshipSupport.getObject(id);
  }

  protected OrderStepRelationship getOrderStepRelationship(String name) {
    return (OrderStepRelationship) orderStepRelationshipSupport.getObject(name);
  }

  public Vector getOrderStepRelationshipItems() {
    Vector nodeItems = null;
    if (orderStepRelationshipSupport != null) {
      nodeItems = new Vector(orderStepRelationshipSupport.getAllObjects());
    }
    return nodeItems;
  }

  /**
   * Throws when no control recipe or route is set, because neither is checked for null.
   */
  public Step getRouteStep() {
    long stepKey = stepSupport.getInnerData();
    Step step = getControlRecipe().getRoute().getStep(stepKey);
    return step;
  }

  UDAInstance getUDA() {
    return udaSupport;
  }

  public Object getUDA(String name) throws AlleviaException {
    return udaSupport.getUDA(name);
  }

  /**
   * On a refresh, the existing list supports are refreshed in place rather than replaced, so the
   * list objects callers hold keep working. The recipe, step and UDA supports are always rebuilt.
   */
  private void initialize(DOrderStep innerData) {
    // Fixes the object type code for order steps; OrderStepFilter passes the same code, so the two
    // must stay in step.
    this.mInnerData.setObjectType((short) 114);
    this.controlRecipeSupport = new ControlRecipeSupport(this,
        innerData.getControlRecipeKey());

    this.stepSupport = new StepSupport(this, innerData.getRouteStepKey());
    
    if (this.orderStepInputSupport == null) {
      this.orderStepInputSupport = new OrderStepInputListSupport(this,
          innerData.getOrderStepInputs());
    }
    else {
      this.orderStepInputSupport.refresh(innerData.getOrderStepInputs());
    }

    if (this.orderStepOutputSupport == null) {
      this.orderStepOutputSupport = new OrderStepOutputListSupport(this,
          innerData.getOrderStepOutputs());
    }
    else {
      this.orderStepOutputSupport.refresh(innerData.getOrderStepOutputs());
    }

    if (this.orderStepRelationshipSupport == null) {
      this.orderStepRelationshipSupport = new OrderStepRelationshipListSupport(
          this, innerData.getOrderStepRelationships());
    }
    else {
      this.orderStepRelationshipSupport.refresh(innerData.
          getOrderStepRelationships());
    }

    udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
  }

  public boolean isSuccessor(OrderStep order){
    return findOrderStepRelationship(order) != null;
  }

  protected void refresh_() throws AlleviaException {
    getServerImpl().getOrderStepManager().refresh(this);
  }

  /**
   * Once an input is removed, it is also detached from every output that refers to it, so no
   * output keeps a link to a removed input.
   */
  public boolean removeOrderStepInput(OrderStepInput input) {
    boolean result = this.orderStepInputSupport.removeObject(input);
    // if deleting an orderStepInput, also delete associated orderStepOutputs
    if (result) {
      Vector orderStepOutputItems = this.getOrderStepOutputItems();
      for (int i = 0; i < orderStepOutputItems.size(); i++) {
        OrderStepOutput osOutput = (OrderStepOutput) orderStepOutputItems.get(
            i);
        osOutput.removeAssociatedOrderStepInput(input);
      }
    }

    return result;
  }

  /**
   * Mirrors removeOrderStepInput: a removed output is detached from every input.
   */
  public boolean removeOrderStepOutput(OrderStepOutput output) {
    boolean result = this.orderStepOutputSupport.removeObject(output);
    // if deleting an orderStepOutput, also delete any associated orderStepInputs
    if (result) {
      Vector orderStepInputItems = this.getOrderStepInputItems();
      for (int i = 0; i < orderStepInputItems.size(); i++) {
        OrderStepInput osInput = (OrderStepInput) orderStepInputItems.get(i);
        osInput.removeAssociatedOrderStepOutput(output);
      }
    }

    return result;
  }

  public boolean removeOrderStepRelationship(OrderStepRelationship node) {
    return this.orderStepRelationshipSupport.removeObject(node);
  }

  /**
   * When no relationship with that successor exists, a null is passed on to removeObject.
   */
  public boolean removeOrderStepSuccessor(OrderStep successor) {
    OrderStepRelationship node = this.findOrderStepRelationship(successor);
    return removeOrderStepRelationship(node);

  }

  public Response save() {
    return save(null, null);
  }

  /**
   * Inputs and outputs are marked saved only after the manager save returns without throwing. On
   * failure they keep their unsaved state.
   */
  protected void save_(Time time, String description, AccessPrivilege authorizationData) throws AlleviaException {
    disallowTransactionIfHistorical();
    getServerImpl().getOrderStepManager().save(this, time, description, authorizationData);

    List orderStepInputList = this.orderStepInputSupport.getAllObjects();
    for(int i = 0; i < orderStepInputList.size(); i++){
         OrderStepInput input = (OrderStepInput)orderStepInputList.get(i);
         input.saved();
     }
    List orderStepOutputList = this.orderStepOutputSupport.getAllObjects();
    for(int i = 0; i < orderStepOutputList.size(); i++){
         OrderStepOutput output = (OrderStepOutput)orderStepOutputList.get(i);
         output.saved();
     }
  }

  protected void setControlRecipe(ControlRecipe controlRecipe) {
    this.controlRecipeSupport.setObject(controlRecipe);
  }

  /**
   * The old UDA support is cleaned up before the new data replaces it. The refreshed event is
   * raised only when new data is actually present.
   */
  protected void setInnerData(DOrderStep innerData) {
    super.setInnerData(innerData);
    if (mInnerData != null) {
      udaSupport.cleanup();
      udaSupport = null;
      controlRecipeSupport = null;
      stepSupport = null;
    }
    mInnerData = innerData;
    if (mInnerData != null) {
      initialize(mInnerData);
      this.fireRefreshed();
    }
  }

  /**
   * Left empty on purpose so that the GUID name given at creation cannot be changed.
   */
  public void setName(String name) {
	//Order Step will always be named by its GUID
	//ensuring that external entities do not have to worry about
	//uniqueness when creating order steps
  }

  protected void setRouteStep(Step step) {
    stepSupport.setObject(step);
    
  }

  public void setUDA(Object uda, String key) throws AlleviaException {
    udaSupport.setUDA(uda, key);
  }

    /**
     * fireDeleted runs only when the delete succeeds; a failure is reported through the returned
     * Response.
     */
    public Response remove( Time time, String description,AccessPrivilege authorizationData ) {
        Response rtn = new Response();
        try {
            remove_( time, description, authorizationData );
            this.fireDeleted();
        }
        catch ( AlleviaException dse ) {
            rtn = dse.getResponse();
        }
        return rtn;
    }

    public Response remove() {
        return remove( null,null, null );
    }

    /**
     * Every failure is wrapped as a AlleviaException so that remove can turn it into a Response.
     */
    protected void remove_( Time time, String description, AccessPrivilege authorizationData ) throws AlleviaException {
        try {
            this.getServerImpl().getOrderStepManager().delete( this, time, description, authorizationData );
        }
        catch ( Exception e ) {
            throw ErrorHandling.createAlleviaException( this, e );
        }
    }
}

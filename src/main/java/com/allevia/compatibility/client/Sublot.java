package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.dataobjects.DSublot;

import java.util.Vector;

/**
 * This class represents a portion of a batch material forming the smallest trackable entity in
 * PlantSuite.
 *
 * @see com.allevia.compatibility.client.Batch
 * @see com.allevia.compatibility.client.Carrier
 */
public class Sublot extends Categorical implements IBoundObject, INamedUDA, IStatefulObject {

  /**
   * Both are zero: getUDACount reports no indexed UDAs, and indexed keys are computed from column
   * 0.
   */
  public static final int TOTAL_UDA_COLUMN = 0;
  public static final int TOTAL_UDT_COLUMN = 0;

  private DSublot dSublot;

  private BatchSupport batchSupport;
  private CarrierSupport carrierSupport;
  private UDAInstance udaSupport;

  /**
   * Relation lists fetched from the server on first use. They are cleared when the inner data is
   * replaced, after a successful transfer, or by clearSublotRelationsCache.
   */
  private Vector cachedMadeOfSublots = null;
  private Vector cachedContributedSublots = null;

  /**
   * Initializes a new sublot.
   *
   * @param server the server via which this object communicates
   */
  protected Sublot(Server server) {
    this(new DSublot(), server);

    // Set after construction, so the object is treated as unsaved.
    markNew();
  }

  protected Sublot(DSublot dSublot, Server server) {
    super(dSublot, server);

    this.dSublot = dSublot;

    initialize();
  }

  public Response applyTransition(
      Time date, String model, String transition, String comment, AccessPrivilege privilege) {
    return applyTransition(date, model, transition, null, comment, privilege);
  }

  public Response applyTransition(
      Time date,
      String model,
      String transition,
      STAInstance staInstance,
      String comment,
      AccessPrivilege privilege) {
    return super.applyTransition(date, model, transition, staInstance, comment, privilege);
  }

  public Response changeState(
      Time date, String model, String toState, String comment,
      AccessPrivilege privilege) {
    return changeState(date, model, toState, null, comment, privilege);
  }

  public Response changeState(
      Time date,
      String model,
      String toState,
      STAInstance staInstance,
      String comment,
      AccessPrivilege privilege) {
    return super.changeState(date, model, toState, staInstance, comment, privilege);
  }

  public Response changeFSM(
      Time date,
      String toState,
      FlexibleStateModel newFSM,
      String comment,
      AccessPrivilege privilege) {
    return super.changeFSM(date, toState, newFSM, comment, privilege);
  }

  public Vector getCurrentStates() {
    return super.getCurrentStates();
  }

  public ObjectState getCurrentState(String model) {
    return super.getCurrentState(model);
  }

  public void addTransitionEventListener(ITransitionEventListener listener) {
    super.addTransitionEventListener(listener);
  }

  public void removeTransitionEventListener(ITransitionEventListener listener) {
    super.removeTransitionEventListener(listener);
  }

  public Response testPreTransitionEventListeners(String model, String transition) {
    return super.testPreTransitionEventListeners(model, transition, null);
  }

  public Response testPreTransitionEventListeners(
      String model, String transition, STAInstance staInstance) {
    return super.testPreTransitionEventListeners(model, transition, staInstance);
  }

  /**
   * Returns "Sublot".
   *
   * @return java.lang.String.
   */
  public String getClassType() {
    return "Sublot";
  }

  UDAInstance getUDA() {
    return this.udaSupport;
  }

  /**
   * Returns the value of the internal UDA that goes by this key.
   *
   * @param key java.lang.String.
   * @return java.lang.Object.
   */
  public Object getUDA(String key) throws AlleviaException {
    return udaSupport.getUDA(key);
  }

  /**
   * Sets the value of the internal UDA with this key to the given object.
   *
   * @param value java.lang.Object.
   * @param key java.lang.String.
   */
  public void setUDA(Object value, String key)
      throws AlleviaException {
    udaSupport.setUDA(value, key);
  }

  public String getUDA(int position) {
    return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDT_COLUMN, position));
  }

  public void setUDA(String value, int position) {
    udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDT_COLUMN, position), value);
  }

  public int getUDACount() {
    return TOTAL_UDA_COLUMN;
  }

  /**
   * Returns an <code>DSublot</code> instance.
   *
   * @return com.allevia.plantops.common.dataobjects.DSublot.
   */
  protected Object getInnerData() {
    super.getInnerData();

    // UDA values live in udaSupport between saves and are copied into the DSublot each time the
    // data is read.
    dSublot.setUserDefinedAttributes(udaSupport.getInnerData());

    return dSublot;
  }

  /**
   * This method's formal parameter type is <code>DSublot</code>.
   *
   * @param newDSublot com.allevia.plantops.common.dataobjects.DSublot
   */
  protected void setInnerData(DSublot newDSublot) {
    super.setInnerData(newDSublot);

    // Before switching data, the old UDA support is cleaned up and the caches are cleared so
    // nothing from the previous record remains.
    if (dSublot != null) {
      udaSupport.cleanup();
      udaSupport = null;

      cachedMadeOfSublots = null;
      cachedContributedSublots = null;
    }

    dSublot = newDSublot;

    if (dSublot != null) {
      initialize();
      // Listeners are notified only when new data was installed. Setting null clears the object
      // silently.
      fireRefreshed();
    }

    return;
  }

  private void initialize() {
    udaSupport = new UDAInstance(this, dSublot.getUserDefinedAttributes());

    batchSupport = new BatchSupport(this, dSublot.getBatchKey());
    carrierSupport = new CarrierSupport(this, dSublot.getCarrierKey());
  }

  protected void refresh_() throws AlleviaException {
    getServerImpl().getSublotManager().refresh(this);
  }

  public Response save() {
    return save(null, null, null);
  }

  protected void save_(Time date, String comment, AccessPrivilege privilege)
      throws AlleviaException {
    // Historical sublots cannot be saved. This check runs before the manager call.
    disallowTransactionIfHistorical();

    getServerImpl().getSublotManager().save(this, date, comment, privilege);
  }

  /**
   * Returns the key of the batch of which this sublot is a portion.
   *
   * @return long.
   */
  public long getBatchKey() {
    return dSublot.getBatchKey();
  }

  /**
   * Returns the batch of which this sublot is a portion.
   *
   * @return com.allevia.compatibility.client.Batch.
   */
  public Batch getBatch() {
    return (Batch) batchSupport.getObject();
  }

  /**
   * Returns the quantity in this sublot.
   *
   * @return MeasuredValue.
   */
  public MeasuredValue getQuantity() {
    return toMeasuredValue(dSublot.getQuantity());
  }

  protected void markUnchanged() {
    super.markUnchanged();

    if (udaSupport != null) {
      udaSupport.markUnchanged();
    }

    return;
  }

  public String toString() {
    return getName();
  }

  /**
   * Updates the sublot's name in the database to a new name.
   *
   * @param date the date of user transaction
   * @param newName name of sublot
   * @param comment user comment
   * @param privilege the privilege to perform this action
   * @return Response of Response.kOK if the change was accepted by the server, Response.koError
   * otherwise.
   */
  public Response changeName(Time date, String newName, String comment, AccessPrivilege privilege) {
    Response response = new Response();
    try {
      getServerImpl().getSublotManager().changeSublotName(date, this, newName, comment, privilege);
    } catch (AlleviaException e) {
      response = e.getResponse();
    }
    return response;
  }

  /**
   * Updates the sublot's quantity to a new quantity.
   *
   * @param date the date of user transaction
   * @param newQuantity MeasuredValue
   * @param comment user comment
   * @param privilege the privilege to perform this action
   * @return Response of Response.kOK if the change was accepted by the server, Response.koError
   * otherwise.
   */
  public Response changeQuantity(
      Time date, MeasuredValue newQuantity, String comment, AccessPrivilege privilege) {
    Response response = new Response();
    try {
      getServerImpl().getSublotManager()
          .changeQuantity(date, this, newQuantity, comment, privilege);
    } catch (AlleviaException e) {
      response = e.getResponse();
    }
    return response;
  }

  /**
   * Updates the sublot's logically empty quantity to a new quantity.
   *
   * @param date the date of user transaction
   * @param newQuantity MeasuredValue
   * @param comment user comment
   * @param privilege the privilege to perform this action
   * @return Response of Response.kOK if the change was accepted by the server, Response.koError
   * otherwise.
   */
  public Response changeLogicallyEmptyQuantity(
      Time date, MeasuredValue newQuantity, String comment, AccessPrivilege privilege) {
    Response response = new Response();
    try {
      getServerImpl().getSublotManager()
          .changeLogicallyEmptyQuantity(date, this, newQuantity, comment, privilege);
    } catch (AlleviaException e) {
      response = e.getResponse();
    }
    return response;
  }

  /**
   * Updates the sublot's logically empty flag.
   *
   * @param date the date of user transaction
   * @param logicallyEmptyFlag boolean
   * @param comment user comment
   * @param privilege the privilege to perform this action
   * @return Response of Response.kOK if the change was accepted by the server, Response.koError
   * otherwise.
   */
  public Response changeLogicallyEmptyFlag(
      Time date, boolean logicallyEmptyFlag, String comment, AccessPrivilege privilege) {
    Response response = new Response();
    try {
      getServerImpl().getSublotManager()
          .changeLogicallyEmptyFlag(date, this, logicallyEmptyFlag, comment, privilege);
    } catch (AlleviaException e) {
      response = e.getResponse();
    }
    return response;
  }

  /**
   * Returns the carrier of the sublot.
   *
   * @return com.allevia.compatibility.client.Carrier
   */
  public Carrier getCarrier() {
    return (Carrier) carrierSupport.getObject();
  }

  /**
   * Returns the part referenced by this sublot's batch.
   *
   * @return com.allevia.compatibility.client.Part
   */
  public Part getPart() {
    return getBatch().getPart();
  }

  /**
   * Returns the potency of this sublot.
   *
   * @return MeasuredValue
   */
  public MeasuredValue getPotency() {
    // Falls back to the batch's potency when the sublot has none. That means the batch must be
    // loaded; getBatch returning null would throw here.
    return dSublot.getPotency() == null ?
           getBatch().getPotency() : toMeasuredValue(dSublot.getPotency());
  }

  /**
   * Sets sublot potency to the <code>newPotency</code> value. This has no effect on this sublot's
   * batch.
   *
   * @param newPotency MeasuredValue
   */
  public void setPotency(MeasuredValue newPotency) {
    MeasuredValue previous = getPotency();

    // Stores a converted copy. The property event reports the effective potency before and after,
    // which may include the batch fallback.
    dSublot.setPotency(toMeasuredValue(newPotency));

    firePropertyChange("potency", previous, getPotency());

    return;
  }

  /**
   * Returns the sublot's expiration time.
   *
   * @return Time
   */
  public Time getExpirationTime() {
    return getBatch().getExpirationTime();
  }

  /**
   * Returns the quantity at which this sublot is considered logically empty.
   *
   * @return MeasuredValue
   */
  public MeasuredValue getLogicallyEmptyQuantity() {
    return toMeasuredValue(dSublot.getLogicallyEmptyQuantity());
  }

  public MeasuredValue getInitialQuantity() {
    return toMeasuredValue(dSublot.getInitialQuantity());
  }

  /**
   * Gets referential (logical) relationships in which this sublot is parent.
   *
   * @return Vector
   */
  public Vector getMadeOfSublotrelations() {
    if (cachedMadeOfSublots == null) {
      cachedMadeOfSublots = getServerImpl().getSublotManager().getMadeOfSublotRelations(dSublot.getKey());
    }
    return cachedMadeOfSublots;
  }

  /**
   * Gets referential (logical) relationships in which this sublot is child.
   *
   * @return Vector
   */
  public Vector getContributedToSublotRelations() {
    if (cachedContributedSublots == null) {
      cachedContributedSublots = getServerImpl().getSublotManager()
          .getContributedToSublotRelations(dSublot.getKey());
    }
    return cachedContributedSublots;
  }

  /**
   * Moves an amount equal to the <code>quantity</code> of each sublot in <code>sublots</code> to
   * this sublot.
   *
   * @return Response
   */
  public Response transferSublots(
      Time date, Vector sublots, MeasuredValue quantity, String comment, AccessPrivilege privilege) {
    Response response = getServerImpl().getSublotManager()
        .transferSublots(date, this, sublots, quantity, comment, privilege);
    // Only this sublot's made-of relations are cleared. Caches held by the source sublots
    // are left as they are.
    if (response.isOk()) {
      cachedMadeOfSublots = null;
    }
    return response;
  }

  /**
   * Sublot is considered logically empty if flagged so or if quantity is less or equal to
   * logically empty quantity.
   */
  public boolean isLogicallyEmpty() {
    boolean isLogicallyEmpty = false;

    try {
      // Any exception, for example null quantities or units that cannot be compared, is swallowed
      // and counts as not empty. Example: quantity 5, empty quantity 5 gives true.
      isLogicallyEmpty =
          dSublot.isLogicallyEmpty() || getQuantity().compareTo(getLogicallyEmptyQuantity()) <= 0;
    } catch (Exception ex) {
    }

    return isLogicallyEmpty;
  }

  /**
   * Does nothing by design of this class. Renaming goes through changeName, which the server
   * carries out.
   */
  public void setName(String s) {
  }

  public void clearSublotRelationsCache() {
	cachedMadeOfSublots = null;
	cachedContributedSublots = null;
  }

  /**
   * Compares two Sublot objects.
   */
  public boolean equals(Object o) {
  	boolean isEqual = false;
  	if(o instanceof Sublot) {
      	// Unsaved sublots (key -1) are equal only to themselves. Saved sublots compare by key.
      	// hashCode is not overridden to match.
      	if (this.getKey() == -1) {
      		isEqual = (this == (Sublot) o);
      	}
      	else {
      		isEqual = (this.getKey() == ((Sublot) o).getKey());
      	}
      }
      return isEqual;
  }
  
  public Response changeInitialQuantity(
	      Time date, MeasuredValue quantity, String comment, AccessPrivilege privilege) {
	    Response response = new Response();
	    try {
	      getServerImpl().getSublotManager()
	          .changeInitialQuantity(date, this, quantity, comment, privilege);
	    } catch (AlleviaException e) {
	      response = e.getResponse();
	    }
	    return response;
	  }

  public boolean unload() {
    // Historical sublots report success without asking the manager.
    if (isHistorical()) {
      return true;
    }

    return getServerImpl().getSublotManager().unloadObject(this);
  }

  /**
   * Returns the consumed quantity of this sublot.
   *
   * @return MeasuredValue
   */
  public MeasuredValue getQuantityConsumed() {
    return toMeasuredValue(dSublot.getQuantityConsumed());
  }

  /**
   * Returns the scrapped consumed quantity of this sublot.
   *
   * @return MeasuredValue
   */
  public MeasuredValue getQuantityScrappedConsumed() {
    return toMeasuredValue(dSublot.getQuantityScrappedConsumed());
  }

  class CarrierSupport extends ReferenceObjectSupport {

    protected CarrierSupport(AbstractClient owner, long foreignKey) {
      super(Carrier.class, owner, foreignKey);
    }
  }

  class BatchSupport extends ReferenceObjectSupport {

    protected BatchSupport(AbstractClient owner, long foreignKey) {
      super(Batch.class, owner, foreignKey);
    }
  }
}

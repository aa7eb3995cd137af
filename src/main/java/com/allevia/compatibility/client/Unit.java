package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DChecklistInstance;
import com.allevia.plantops.common.dataobjects.DChecklistInstanceItem;
import com.allevia.plantops.common.dataobjects.DRuntimeBomItem;
import com.allevia.plantops.common.dataobjects.DUnit;
import com.allevia.plantops.common.dataobjects.DUnitExtended;
import com.allevia.plantops.common.utility.TrackedObjectUtility;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Client-side handle for a tracked unit. It wraps a DUnit data object and forwards every state
 * transition to the server's unit manager. Related objects such as lot, order, route and container
 * are fetched lazily and cached in transient fields, so they are not serialized and are reset
 * whenever the data object is replaced.
 */
public class Unit extends Keyed
  implements IBoundObject, INamedUDA
{
  /**
   * The unit exposes 10 string user-defined attributes and 3 time attributes. getUDA/setUDA and
   * getUDT/setUDT pass these counts when mapping an index to a key, so changing a count shifts
   * which key an index maps to.
   */
  public static final int TOTAL_UDA_COLUMN = 10;
  public static final int TOTAL_UDT_COLUMN = 3;
  /**
   * These slots index the owner account key array shared with AccountSupport. getInnerData and
   * initialize copy the extended attributes to and from positions 0..4 in this same order.
   * Reordering them without changing both methods would swap accounts on save.
   */
  private static final int BILL_ACCOUNT = 0;
  private static final int BUILD_ACCOUNT = 1;
  private static final int OWNER_ACCOUNT = 2;
  private static final int SHIP_ACCOUNT = 3;
  private static final int SUPPLIER_ACCOUNT = 4;
  /**
   * AccountSupport is built with exactly this many slots. Each slot index used by the getters and
   * setters must stay below it.
   */
  private static final int ACCOUNT_SIZE = 5;

  /**
   * There is only one user account slot, so getUserAccountKey returns -1 for any index other than
   * 0.
   */
  private static final int USER_ACCOUNT_SIZE = 1;

  private transient Lot m_lot = null;

  private transient Order m_order = null;

  private transient Route m_route = null;

  private transient BillOfMaterials m_billOfMaterials = null;

  private transient WorkCenter m_workcenter = null;

  private transient ProductionLine m_productionline = null;

  private transient Vector m_unitHistoryVector = null;

  private transient Keyed m_container = null;

  private DUnit dunit;
  private UDAInstance udaSupport;
  private AccountSupport accountSupport;
  private WorkInstructionListSupport wiSupport;
  /**
   * These are pending work lists for the consume, correct and remove operations on the runtime
   * bill of materials. Items are added without duplicates and the list is passed by reference to
   * the manager call. Each operation clears its list in a finally block, so the list is emptied
   * even when the call fails.
   */
  private Vector m_toBeConsumedItems = new Vector();
  private Vector m_toBeCorrectedConsumedItems = new Vector();
  private Vector m_toBeRemovedConsumedItems = new Vector();

  /**
   * A freshly created unit has no server record yet. markNew flags it so a later save inserts
   * rather than updates.
   */
  protected Unit(Server server)
  {
    this(new DUnit(), server);

    markNew();
  }

  /**
   * The dunit field must be assigned before initialize, because initialize reads the user-defined
   * and extended attributes from it.
   */
  protected Unit(DUnit data, Server server) {
    super(data, server);

    this.dunit = data;

    initialize();
  }

  public String getClassType()
  {
    return "Unit";
  }

  /**
   * This pushes the client-side state (user-defined attributes, account keys and work-instruction
   * list) back into the DUnit before it goes to the server. Account keys and work instructions are
   * written only when extended attributes exist, matching initialize, which only creates
   * accountSupport and wiSupport in that case.
   */
  protected Object getInnerData() {
    super.getInnerData();

    this.dunit.setUserDefinedAttributes(this.udaSupport.getInnerData());

    if (this.dunit.getExtendedAttributes() != null) {
      long[] ownKeys = this.accountSupport.getAccountKeys();

      DUnitExtended ex = this.dunit.getExtendedAttributes();
      ex.setBillAccountKey(ownKeys[0]);
      ex.setBuildAccountKey(ownKeys[1]);
      ex.setOwnerAccountKey(ownKeys[2]);
      ex.setShipAccountKey(ownKeys[3]);
      ex.setSupplierAccountKey(ownKeys[4]);
      // Only user account slot 0 is stored, because the user account array holds one entry.
      ex.setUserAccountKey(this.accountSupport.getUserAccountKeys()[0]);

      this.dunit.getExtendedAttributes().setWorkInstructionKeys(
        this.wiSupport.getInnerData());
      this.dunit.getExtendedAttributes().setWorkInstructionKeysChanged(
        this.wiSupport.isChanged());
    }

    return this.dunit;
  }

  /**
   * This replaces the wrapped data, for example after a refresh. The old support objects are
   * discarded before initialize rebuilds them from the new data, so no state from the previous
   * DUnit survives. A null argument leaves the support objects cleared and fires no refresh event.
   */
  protected void setInnerData(DUnit data) {
    super.setInnerData(data);

    if (this.dunit != null)
    {
      // The old UDAInstance is cleaned up explicitly before being dropped. This is the only
      // support object given a cleanup call here.
      this.udaSupport.cleanup();
      this.udaSupport = null;
      this.accountSupport = null;
      this.wiSupport = null;
    }

    this.dunit = data;

    if (this.dunit != null) {
      initialize();

      fireRefreshed();
    }
  }

  /**
   * This drops every lazily cached related object so later getters fetch them again against the
   * current data. m_order is not reset here, so a cached order survives a data swap.
   */
  private void initialize() {
    this.m_lot = null;
    this.m_route = null;
    this.m_billOfMaterials = null;
    this.m_workcenter = null;
    this.m_productionline = null;
    this.m_unitHistoryVector = null;

    this.m_container = null;

    this.udaSupport = new UDAInstance(this, this.dunit.getUserDefinedAttributes());

    // Without extended attributes, accountSupport and wiSupport stay null. Any account or
    // work-instruction accessor would then throw a NullPointerException.
    if (this.dunit.getExtendedAttributes() != null) {
      DUnitExtended ex = this.dunit.getExtendedAttributes();

      // Array positions follow the BILL, BUILD, OWNER, SHIP, SUPPLIER slot constants.
      long[] ownKeys = new long[5];
      ownKeys[0] = ex.getBillAccountKey();
      ownKeys[1] = ex.getBuildAccountKey();
      ownKeys[2] = ex.getOwnerAccountKey();
      ownKeys[3] = ex.getShipAccountKey();
      ownKeys[4] = ex.getSupplierAccountKey();

      long[] userAccountKeys = new long[1];
      userAccountKeys[0] = ex.getUserAccountKey();

      this.accountSupport = new AccountSupport(this, 5, 1, ownKeys, userAccountKeys);

      this.wiSupport = new WorkInstructionListSupport(this, this.dunit.getExtendedAttributes().getWorkInstructionKeys());
    }
  }

  UDAInstance getUDA()
  {
    return this.udaSupport;
  }

  public Object getUDA(String key)
    throws AlleviaException
  {
    return this.udaSupport.getUDA(key);
  }

  public void setUDA(Object value, String key)
    throws AlleviaException
  {
    this.udaSupport.setUDA(value, key);
  }

  /**
   * The index is turned into a key using the 10-column layout, e.g. index 0 maps to whatever key
   * UDADefinition assigns to the first of 10 columns.
   */
  public String getUDA(int index)
  {
    return this.udaSupport.getUDAString(
      UDADefinition.getUDAKeyFromIndex(10, index));
  }

  public void setUDA(String value, int index)
  {
    this.udaSupport.setUDAString(
      UDADefinition.getUDAKeyFromIndex(10, index), value);
  }

  /**
   * This uses the 3-column time-attribute layout, separate from the string attribute columns.
   */
  public Time getUDT(int index)
  {
    return this.udaSupport.getUDATime(
      UDADefinition.getUDTKeyFromIndex(3, index));
  }

  public void setUDT(Time value, int index)
  {
    this.udaSupport.setUDATime(
      UDADefinition.getUDTKeyFromIndex(3, index), value);
  }

  public int getUDACount()
  {
    return 10;
  }

  public int getUDTCount()
  {
    return 3;
  }

  /**
   * The display name combines the serial number and the part number through the shared concat
   * helper.
   */
  public String getName()
  {
    return AbstractClient.Utility.concat(
      this.dunit.getSerialNumber(), this.dunit.getPartNumber());
  }

  public Response addToQueue(Queue queue)
  {
    return addToQueue(null, queue, null, null);
  }

  public Response addToQueue(Queue queue, AccessPrivilege privilege)
  {
    return addToQueue(null, queue, null, privilege);
  }

  public Response addToQueue(Time time, Queue queue, String note)
  {
    return addToQueue(time, queue, note, null);
  }

  /**
   * Failures do not propagate. A AlleviaException is converted into the returned Response, so
   * callers must check the Response for errors. A successful call returns an empty Response.
   */
  public Response addToQueue(Time time, Queue queue, String note, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      addToQueue_(time, queue, note, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void addToQueue_(Time time, Queue queue, String note, AccessPrivilege privilege)
    throws AlleviaException
  {
    // Transactions on a historical (archived) unit are rejected by throwing before any server
    // call.
    disallowTransactionIfHistorical();

    getServerImpl().getUnitManager().addToQueue(time, this, queue, 
        note, privilege);
  }

  /**
   * This only queues the item; nothing is sent until consumePart runs. contains() relies on
   * BomItem.equals, so an equal item added twice is kept once.
   */
  public void addConsumedItem(BomItem bomItem)
  {
    if (!this.m_toBeConsumedItems.contains(bomItem))
      this.m_toBeConsumedItems.add(bomItem);
  }

  public void addCorrectConsumedItem(BomItem bomItem)
  {
    if (!this.m_toBeCorrectedConsumedItems.contains(bomItem))
      this.m_toBeCorrectedConsumedItems.add(bomItem);
  }

  public void addRemoveConsumedItem(BomItem bomItem)
  {
    if (!this.m_toBeRemovedConsumedItems.contains(bomItem))
      this.m_toBeRemovedConsumedItems.add(bomItem);
  }

  /**
   * This builds a new runtime BOM item bound to this unit. The item is not saved here; it is
   * queued for the next consumePart call.
   */
  public BomItem addUnplannedConsumedPart(long bomItemKey, ConsumedPart part)
  {
    DRuntimeBomItem data = new DRuntimeBomItem();
    // Modification flag 0 and tracked object type "Unit" link the new runtime item to this unit by
    // key.
    data.setModificationFlag((short)0);
    data.setTrackedObjectKey(getKey());
    data.setTrackedObjectType("Unit");

    BomItem bomItem = new BomItem(data, getServer());
    bomItem.setBomKey(bomItemKey);
    bomItem.setPartNumber(part.getPartNumber());
    bomItem.setPartRevision(part.getPartRevision());
    bomItem.addConsumedPart(part);

    addConsumedItem(bomItem);

    return bomItem;
  }

  /**
   * This is the same as the ConsumedPart overload, but the consumed part is built from the
   * individual values. Part number and revision are set on both the BOM item and the consumed
   * part.
   */
  public BomItem addUnplannedConsumedPart(long key, String partNumber, String partRevision, double qty, String serialNum, String batchNum, String invoiceNum, String placement)
    throws Exception
  {
    DRuntimeBomItem data = new DRuntimeBomItem();
    data.setModificationFlag((short)0);
    data.setTrackedObjectKey(getKey());
    data.setTrackedObjectType("Unit");

    BomItem bomItem = new BomItem(data, getServer());
    bomItem.setBomKey(key);
    bomItem.setPartNumber(partNumber);
    bomItem.setPartRevision(partRevision);

    ConsumedPart cp = new ConsumedPart(bomItem);
    cp.setPartQuantity(qty);
    cp.setPartSerial(serialNum);
    cp.setPartBatch(batchNum);
    cp.setPartInvoice(invoiceNum);
    cp.setPartNumber(partNumber);
    cp.setPartRevision(partRevision);
    cp.setPlacement(placement);

    bomItem.addConsumedPart(cp);

    addConsumedItem(bomItem);

    return bomItem;
  }

  /**
   * On a historical unit the add is silently ignored instead of raising an error. Note that
   * removeWorkInstruction has no such guard.
   */
  public void addWorkInstruction(WorkInstruction workInstruction)
  {
    if (!isHistorical())
      this.wiSupport.addObject(workInstruction);
  }

  /**
   * The short overloads pass a null time and note and option 0. All of them funnel into
   * applyECOFromBom_.
   */
  public Response applyECOFromBom(String ecoNumber, String revision)
  {
    return applyECOFromBom(null, ecoNumber, revision, null);
  }

  public Response applyECOFromBom(String ecoNumber, String revision, AccessPrivilege privilege)
  {
    return applyECOFromBom(null, ecoNumber, revision, null, privilege);
  }

  public Response applyECOFromBom(String ecoNumber, String revision, int option)
  {
    return applyECOFromBom(null, ecoNumber, revision, null, option);
  }

  public Response applyECOFromBom(String ecoNumber, String revision, int option, AccessPrivilege privilege)
  {
    return applyECOFromBom(null, ecoNumber, revision, null, option, privilege);
  }

  public Response applyECOFromBom(Time time, String ecoNumber, String revision, String note)
  {
    return applyECOFromBom_(time, ecoNumber, revision, note, 0, null);
  }

  public Response applyECOFromBom(Time time, String ecoNumber, String revision, String note, AccessPrivilege privilege)
  {
    return applyECOFromBom_(time, ecoNumber, revision, note, 0, privilege);
  }

  public Response applyECOFromBom(Time time, String ecoNumber, String revision, String note, int option)
  {
    return applyECOFromBom_(time, ecoNumber, revision, note, option, null);
  }

  public Response applyECOFromBom(Time time, String ecoNumber, String revision, String note, int option, AccessPrivilege privilege)
  {
    return applyECOFromBom_(time, ecoNumber, revision, note, option, privilege);
  }

  /**
   * Historical units get an error Response with code 0152 instead of an exception. Unlike
   * disallowTransactionIfHistorical, this path never throws. The mode is narrowed to short for the
   * manager call.
   */
  private Response applyECOFromBom_(Time time, String ecoNumber, String revision, String note, int mode, AccessPrivilege privilege) {
    if (isHistorical()) {
      Error err = new com.allevia.compatibility.client.Error("0152", null, getServer());
      return new Response(err);
    }
    return getServerImpl().getUnitManager().applyECOFromBom(time, this, ecoNumber, revision, note, (short)mode, privilege);
  }

  public Response applyECOFromBomItem(long key, BomItem bomItem, BomItem replacement, boolean hasExistingBomItem, boolean compare)
  {
    return applyECOFromBomItem(null, key, bomItem, replacement, hasExistingBomItem, compare, null);
  }

  public Response applyECOFromBomItem(long key, BomItem bomItem, BomItem replacement, boolean hasExistingBomItem, boolean compare, AccessPrivilege privilege)
  {
    return applyECOFromBomItem(null, key, bomItem, replacement, hasExistingBomItem, compare, null, privilege);
  }

  public Response applyECOFromBomItem(Time time, long key, BomItem bomItem, BomItem replacement, boolean hasExistingBomItem, boolean compare, String note)
  {
    return applyECOFromBomItem_(time, key, bomItem, replacement, hasExistingBomItem, compare, note, null);
  }

  public Response applyECOFromBomItem(Time time, long key, BomItem bomItem, BomItem replacement, boolean hasExistingBomItem, boolean compare, String note, AccessPrivilege privilege)
  {
    return applyECOFromBomItem_(time, key, bomItem, replacement, hasExistingBomItem, compare, note, privilege);
  }

  private Response applyECOFromBomItem_(Time time, long key, BomItem bomItem, BomItem replacement, boolean hasExistingBomItem, boolean compare, String note, AccessPrivilege privilege) {
    if (isHistorical()) {
      Error err = new com.allevia.compatibility.client.Error("0152", null, getServer());
      return new Response(err);
    }

    return getServerImpl().getUnitManager().applyECOFromBomItem(time, this, key, bomItem, replacement, hasExistingBomItem, compare, note, privilege);
  }

  /**
   * This is the privilege overload. It repeats the historical check itself because there is no
   * shared private helper for the delta variant.
   */
  public Response applyECOFromECODelta(Time time, Vector deltas, String ecoNumber, String revision, int option, boolean isWhereUsed, String note, AccessPrivilege privilege)
  {
    if (isHistorical()) {
      Error err = new com.allevia.compatibility.client.Error("0152", null, getServer());
      return new Response(err);
    }
    return getServerImpl().getUnitManager().applyECOFromECODelta(time, this, 
      deltas, ecoNumber, revision, (short)option, isWhereUsed, note, privilege);
  }

  public Response applyECOFromECODelta(Time time, Vector deltas, String ecoNumber, String revision, int option, boolean isWhereUsed, String note)
  {
    if (isHistorical()) {
      Error err = new com.allevia.compatibility.client.Error("0152", null, getServer());
      return new Response(err);
    }
    return getServerImpl().getUnitManager().applyECOFromECODelta(time, this, 
      deltas, ecoNumber, revision, (short)option, isWhereUsed, note, null);
  }

  public Response applyECOFromPart(String partNumber, String revision, AccessPrivilege privilege)
  {
    return applyECOFromPart(null, partNumber, revision, null, privilege);
  }

  public Response applyECOFromPart(String partNumber, String revision)
  {
    return applyECOFromPart(null, partNumber, revision, null);
  }

  public Response applyECOFromPart(String partNumber, String revision, int option, AccessPrivilege privilege)
  {
    return applyECOFromPart(null, partNumber, revision, null, 
      option, privilege);
  }

  public Response applyECOFromPart(String partNumber, String revision, int option)
  {
    return applyECOFromPart(null, partNumber, revision, null, 
      option);
  }

  public Response applyECOFromPart(Time time, String partNumber, String revision, String note, AccessPrivilege privilege)
  {
    return applyECOFromPart_(time, partNumber, revision, note, 
      0, privilege);
  }

  public Response applyECOFromPart(Time time, String partNumber, String revision, String note)
  {
    return applyECOFromPart_(time, partNumber, revision, note, 
      0, null);
  }

  public Response applyECOFromPart(Time time, String partNumber, String revision, String note, int option)
  {
    return applyECOFromPart_(time, partNumber, revision, note, 
      option, null);
  }

  public Response applyECOFromPart(Time time, String partNumber, String revision, String note, int option, AccessPrivilege privilege)
  {
    return applyECOFromPart_(time, partNumber, revision, note, 
      option, privilege);
  }

  private Response applyECOFromPart_(Time time, String partNumber, String revision, String note, int option, AccessPrivilege privilege) {
    if (isHistorical()) {
      Error err = new com.allevia.compatibility.client.Error("0152", null, getServer());
      return new Response(err);
    }
    return getServerImpl().getUnitManager().applyECOFromPart(time, this, 
      partNumber, revision, note, (short)option, privilege);
  }

  public Response applyECOFromTemplateBom(BillOfMaterials templateToBeApplied, Vector positiveIndices, boolean showPromotion, boolean updateConsumption)
  {
    return applyECOFromTemplateBom(null, templateToBeApplied, 
      positiveIndices, showPromotion, updateConsumption, 
      null);
  }

  public Response applyECOFromTemplateBom(BillOfMaterials templateToBeApplied, Vector positiveIndices, boolean showPromotion, boolean updateConsumption, AccessPrivilege privilege)
  {
    return applyECOFromTemplateBom(null, templateToBeApplied, 
      positiveIndices, showPromotion, updateConsumption, 
      null, privilege);
  }

  public Response applyECOFromTemplateBom(Time time, BillOfMaterials templateToBeApplied, Vector positiveIndices, boolean showPromotion, boolean updateConsumption, String note)
  {
    return applyECOFromTemplateBom_(time, templateToBeApplied, 
      positiveIndices, showPromotion, updateConsumption, 
      note, null);
  }

  public Response applyECOFromTemplateBom(Time time, BillOfMaterials templateToBeApplied, Vector positiveIndices, boolean showPromotion, boolean updateConsumption, String note, AccessPrivilege privilege)
  {
    return applyECOFromTemplateBom_(time, templateToBeApplied, 
      positiveIndices, showPromotion, updateConsumption, 
      note, privilege);
  }

  /**
   * The current user is looked up after the historical check, so archived units never reach the
   * user manager.
   */
  private Response applyECOFromTemplateBom_(Time time, BillOfMaterials templateToBeApplied, Vector positiveIndices, boolean showPromotion, boolean updateConsumption, String note, AccessPrivilege privilege)
  {
    if (isHistorical()) {
      Error err = new com.allevia.compatibility.client.Error("0152", null, getServer());
      return new Response(err);
    }

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    return 
      getServerImpl().getUnitManager().applyECOFromTemplateBom(time, currentUser, 
      this, templateToBeApplied, positiveIndices, 
      showPromotion, updateConsumption, note, privilege);
  }

  /**
   * "NOTSET" is passed as both the ECO number and the revision when the caller gives none.
   */
  public Response applyRuntimeBom(BillOfMaterials bom)
  {
    return applyRuntimeBom(null, "NOTSET", "NOTSET", 
      bom, null);
  }

  public Response applyRuntimeBom(BillOfMaterials bom, AccessPrivilege privilege)
  {
    return applyRuntimeBom(null, "NOTSET", "NOTSET", 
      bom, null, privilege);
  }

  public Response applyRuntimeBom(Time time, BillOfMaterials bom, String note)
  {
    return applyRuntimeBom_(time, "NOTSET", "NOTSET", 
      bom, note, null);
  }

  public Response applyRuntimeBom(Time time, BillOfMaterials bom, String note, AccessPrivilege privilege)
  {
    return applyRuntimeBom_(time, "NOTSET", "NOTSET", 
      bom, note, privilege);
  }

  public Response applyRuntimeBom(Time time, String ecoNumber, String revision, BillOfMaterials bom, String note)
  {
    return applyRuntimeBom_(time, ecoNumber, revision, bom, note, 
      null);
  }

  public Response applyRuntimeBom(Time time, String ecoNumber, String revision, BillOfMaterials bom, String note, AccessPrivilege privilege)
  {
    return applyRuntimeBom_(time, ecoNumber, revision, bom, note, 
      privilege);
  }

  private Response applyRuntimeBom_(Time time, String ecoNumber, String revision, BillOfMaterials bom, String note, AccessPrivilege privilege)
  {
    if (isHistorical()) {
      Error err = new com.allevia.compatibility.client.Error("0152", null, getServer());
      return new Response(err);
    }

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    return getServerImpl().getUnitManager().applyRuntimeBom(time, currentUser, this, ecoNumber, revision, bom, note, privilege);
  }

  public Response cancelAllHoldReservations()
  {
    return cancelAllHoldReservations(null, null);
  }

  public Response cancelAllHoldReservations(AccessPrivilege privilege)
  {
    return cancelAllHoldReservations(null, null, privilege);
  }

  public Response cancelAllHoldReservations(Time time, String note)
  {
    return cancelAllHoldReservations_(time, note, null);
  }

  public Response cancelAllHoldReservations(Time time, String note, AccessPrivilege privilege)
  {
    return cancelAllHoldReservations_(time, note, privilege);
  }

  private Response cancelAllHoldReservations_(Time time, String note, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      disallowTransactionIfHistorical();
      User currentUser = getServerImpl().getUserManager().getCurrentUser();
      resp = getServerImpl().getUnitManager().
        cancelAllHoldReservations(time, currentUser, this, note, privilege);
    }
    catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response cancelAllHoldReservationsAtQueue(Queue queue)
  {
    return cancelAllHoldReservationsAtQueue(null, queue, null);
  }

  public Response cancelAllHoldReservationsAtQueue(Queue queue, AccessPrivilege privilege)
  {
    return cancelAllHoldReservationsAtQueue(null, queue, null, privilege);
  }

  /**
   * This identifies the queue by the key of its parent and its name. queue.getParent() must be
   * non-null, or a NullPointerException escapes, because it is outside the try block.
   */
  public Response cancelAllHoldReservationsAtQueue(Time time, Queue queue, String note, AccessPrivilege privilege)
  {
    return cancelAllHoldReservationsAtQueue_(time, queue.getParent().getKey(), queue.getName(), note, privilege);
  }

  public Response cancelAllHoldReservationsAtQueue(Time time, Queue queue, String note)
  {
    return cancelAllHoldReservationsAtQueue_(time, queue.getParent().getKey(), queue.getName(), note, null);
  }

  public Response cancelAllHoldReservationsAtQueue(String queueName, String note)
  {
    return cancelAllHoldReservationsAtQueue(null, queueName, note, null);
  }

  public Response cancelAllHoldReservationsAtQueue(String queueName, String note, AccessPrivilege privilege)
  {
    return cancelAllHoldReservationsAtQueue(null, queueName, note, null, privilege);
  }

  /**
   * Despite its parameter name, the first string is a queue name that is passed on as the queue
   * name. The two notes follow it.
   */
  public Response cancelAllHoldReservationsAtQueue(Time time, String queueName, String note1, String note2)
  {
    return cancelAllHoldReservationsAtQueue_(time, queueName, note1, note2, null);
  }

  public Response cancelAllHoldReservationsAtQueue(Time time, String queueName, String note1, String note2, AccessPrivilege privilege)
  {
    return cancelAllHoldReservationsAtQueue_(time, queueName, note1, note2, privilege);
  }

  private Response cancelAllHoldReservationsAtQueue_(Time time, String queueName, String note1, String note2, AccessPrivilege privilege) {
    Response resp = new Response();
    try {
      disallowTransactionIfHistorical();
      User currentUser = getServerImpl().getUserManager().getCurrentUser();
      resp = 
        getServerImpl().getUnitManager().cancelAllHoldReservationsAtQueueByName(time, 
        currentUser, this, queueName, note1, note2, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private Response cancelAllHoldReservationsAtQueue_(Time time, long routeKey, String queueName, String note, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      disallowTransactionIfHistorical();
      User currentUser = getServerImpl().getUserManager().getCurrentUser();
      resp = 
        getServerImpl().getUnitManager().cancelAllHoldReservationsAtQueueByName(time, 
        currentUser, this, routeKey, queueName, note, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response cancelHoldAtQueue(Queue queue, String note)
  {
    return cancelHoldAtQueue(null, queue, note, null);
  }

  public Response cancelHoldAtQueue(Queue queue, String note, AccessPrivilege privilege)
  {
    return cancelHoldAtQueue(null, queue, note, null, privilege);
  }

  /**
   * The queue's parent is cast to Route. The call fails with a ClassCastException if the parent is
   * not a Route, and that exception is not turned into a Response.
   */
  public Response cancelHoldAtQueue(Time time, Queue queue, String note1, String note2)
  {
    return cancelHoldAtQueue_(time, ((Route)queue.getParent()).getRouteKey(), queue.getName(), note1, note2, null);
  }

  public Response cancelHoldAtQueue(Time time, Queue queue, String note1, String note2, AccessPrivilege privilege)
  {
    return cancelHoldAtQueue_(time, ((Route)queue.getParent()).getRouteKey(), queue.getName(), note1, note2, privilege);
  }

  public Response cancelHoldAtQueue(String queueName, String note1, String note2)
  {
    return cancelHoldAtQueue(null, queueName, note1, note2, null);
  }

  public Response cancelHoldAtQueue(String queueName, String note1, String note2, AccessPrivilege privilege)
  {
    return cancelHoldAtQueue(null, queueName, note1, note2, null, privilege);
  }

  /**
   * In this overload the first string after the time is treated as a route name. The remaining
   * three strings become the queue name and two notes in cancelHoldAtQueue_.
   */
  public Response cancelHoldAtQueue(Time time, String queueName, String note1, String note2, String note3)
  {
    return cancelHoldAtQueue_(time, queueName, note1, note2, note3, null);
  }

  public Response cancelHoldAtQueue(Time time, String queueName, String note1, String note2, String note3, AccessPrivilege privilege)
  {
    return cancelHoldAtQueue_(time, queueName, note1, note2, note3, privilege);
  }

  /**
   * The manager takes a collection of units, so this unit is wrapped in a one-element Vector.
   */
  private Response cancelHoldAtQueue_(Time time, long routeKey, String queueName, String note1, String note2, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      disallowTransactionIfHistorical();
      User currentUser = getServerImpl().getUserManager().getCurrentUser();
      Vector unitVector = new Vector();
      unitVector.addElement(this);
      resp = getServerImpl().getUnitManager().cancelHoldAtQueueByName(time, 
        currentUser, unitVector, routeKey, queueName, note1, note2, 
        privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private Response cancelHoldAtQueue_(Time time, String routeName, String queueName, String note1, String note2, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      disallowTransactionIfHistorical();
      User currentUser = getServerImpl().getUserManager().getCurrentUser();
      Vector unitVector = new Vector();
      unitVector.addElement(this);
      resp = getServerImpl().getUnitManager().cancelHoldAtQueueByName(time, 
        currentUser, unitVector, routeName, queueName, note1, note2, 
        privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response changeBom(String ecoNumber, String revision)
  {
    return changeBom(null, ecoNumber, revision, null);
  }

  public Response changeBom(String ecoNumber, String revision, AccessPrivilege privilege)
  {
    return changeBom(null, ecoNumber, revision, null, privilege);
  }

  public Response changeBom(Time time, String ecoNumber, String revision, String note)
  {
    return changeBom_(time, ecoNumber, revision, note, null);
  }

  public Response changeBom(Time time, String ecoNumber, String revision, String note, AccessPrivilege privilege)
  {
    return changeBom_(time, ecoNumber, revision, note, privilege);
  }

  private Response changeBom_(Time time, String ecoNumber, String revision, String note, AccessPrivilege privilege) {
    if (isHistorical()) {
      Error err = new com.allevia.compatibility.client.Error("0152", null, getServer());
      return new Response(err);
    }

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    return getServerImpl().getUnitManager().changeBom(time, currentUser, this, ecoNumber, revision, note, privilege);
  }

  /**
   * changeExpirationTime_ returns the manager's Response on success. Only an exception replaces
   * it.
   */
  public Response changeExpirationTime(Time time, Time expTime, String note)
  {
    Response resp = new Response();
    try {
      resp = changeExpirationTime_(time, expTime, note, null);
    }
    catch (AlleviaException ex) {
      resp = ex.getResponse();
    }

    return resp;
  }

  public Response changeExpirationTime(Time time, Time expTime, String note, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      resp = changeExpirationTime_(time, expTime, note, privilege);
    }
    catch (AlleviaException ex) {
      resp = ex.getResponse();
    }

    return resp;
  }

  protected Response changeExpirationTime_(Time time, Time expTime, String note, AccessPrivilege privilege) throws AlleviaException
  {
    disallowTransactionIfHistorical();
    return getServerImpl().getUnitManager().changeExpirationTime(time, this, expTime, note, privilege);
  }

  public Response changeLot(long lotKey)
  {
    return changeLot(null, lotKey, null);
  }

  public Response changeLot(long lotKey, AccessPrivilege privilege)
  {
    return changeLot(null, lotKey, null, privilege);
  }

  public Response changeLot(Lot lot)
  {
    return changeLot(null, lot.getLotKey(), null);
  }

  public Response changeLot(Lot lot, AccessPrivilege privilege)
  {
    return changeLot(null, lot.getLotKey(), null, privilege);
  }

  public Response changeLot(Time time, long lotKey, String note)
  {
    Response resp = new Response();
    try {
      changeLot_(time, lotKey, note, null);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response changeLot(Time time, long lotKey, String note, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      changeLot_(time, lotKey, note, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response changeLot(Time time, Lot lot, String note)
  {
    Response resp = new Response();
    try {
      changeLot_(time, lot.getLotKey(), note, null);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response changeLot(Time time, Lot lot, String note, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      changeLot_(time, lot.getLotKey(), note, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void changeLot_(Time time, long lotKey, String note, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().changeLot(time, currentUser, this, lotKey, 
      note, privilege);
  }

  /**
   * On-hand status code 1 is "bad", matching isOnHandStatusBad.
   */
  public Response changeOnHandStatusToBad()
  {
    return changeOnHandStatusToBad(null, null);
  }

  public Response changeOnHandStatusToBad(AccessPrivilege privilege)
  {
    return changeOnHandStatusToBad(null, null, privilege);
  }

  public Response changeOnHandStatusToBad(Time time, String note)
  {
    return changeOnHandStatusToBad_(time, note, null);
  }

  public Response changeOnHandStatusToBad(Time time, String note, AccessPrivilege privilege)
  {
    return changeOnHandStatusToBad_(time, note, privilege);
  }

  private Response changeOnHandStatusToBad_(Time time, String note, AccessPrivilege privilege) {
    Response resp = new Response();
    try {
      disallowTransactionIfHistorical();

      User currentUser = getServerImpl().getUserManager().getCurrentUser();
      // The status value 1 is written here; see isOnHandStatusBad.
      resp = getServerImpl().getUnitManager().changeOnHandStatus(time, currentUser, this, 1, note, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response changeOnHandStatusToGood()
  {
    return changeOnHandStatusToGood(null, null);
  }

  public Response changeOnHandStatusToGood(AccessPrivilege privilege)
  {
    return changeOnHandStatusToGood(null, null, privilege);
  }

  public Response changeOnHandStatusToGood(Time time, String note)
  {
    return changeOnHandStatusToGood_(time, note, null);
  }

  public Response changeOnHandStatusToGood(Time time, String note, AccessPrivilege privilege)
  {
    return changeOnHandStatusToGood_(time, note, privilege);
  }

  private Response changeOnHandStatusToGood_(Time time, String note, AccessPrivilege privilege) {
    Response resp = new Response();
    try {
      disallowTransactionIfHistorical();

      User currentUser = getServerImpl().getUserManager().getCurrentUser();
      // The status value 0 is "good", matching isOnHandStatusGood.
      resp = getServerImpl().getUnitManager().changeOnHandStatus(time, currentUser, this, 0, note, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response changePart(String partNumber, String partRevision)
  {
    return changePart(null, partNumber, partRevision, null);
  }

  public Response changePart(String partNumber, String partRevision, AccessPrivilege privilege)
  {
    return changePart(null, partNumber, partRevision, null, privilege);
  }

  public Response changePart(Time time, String partNumber, String partRevision, String note)
  {
    return changePart_(time, partNumber, partRevision, note, null);
  }

  public Response changePart(Time time, String partNumber, String partRevision, String note, AccessPrivilege privilege)
  {
    return changePart_(time, partNumber, partRevision, note, privilege);
  }

  private Response changePart_(Time time, String partNumber, String partRevision, String note, AccessPrivilege privilege) {
    if (isHistorical()) {
      Error err = new com.allevia.compatibility.client.Error("0152", null, getServer());
      return new Response(err);
    }

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    return getServerImpl().getUnitManager().changePart(time, currentUser, this, partNumber, partRevision, note, privilege);
  }

  public Response changePartOnly(String partNumber, String partRevision)
  {
    return changePartOnly(null, partNumber, partRevision, null);
  }

  public Response changePartOnly(String partNumber, String partRevision, AccessPrivilege privilege)
  {
    return changePartOnly(null, partNumber, partRevision, null, privilege);
  }

  public Response changePartOnly(Time time, String partNumber, String partRevision, String note)
  {
    return changePartOnly_(time, partNumber, partRevision, note, null);
  }

  public Response changePartOnly(Time time, String partNumber, String partRevision, String note, AccessPrivilege privilege)
  {
    return changePartOnly_(time, partNumber, partRevision, note, privilege);
  }

  private Response changePartOnly_(Time time, String partNumber, String partRevision, String note, AccessPrivilege privilege) {
    if (isHistorical()) {
      Error err = new com.allevia.compatibility.client.Error("0152", null, getServer());
      return new Response(err);
    }

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    return getServerImpl().getUnitManager().changePartOnly(time, currentUser, 
      this, partNumber, partRevision, note, privilege);
  }

  public Response changePriority(int priority)
  {
    return changePriority(null, priority, null);
  }

  public Response changePriority(int priority, AccessPrivilege privilege)
  {
    return changePriority(null, priority, null, privilege);
  }

  public Response changePriority(Time time, int priority, String note)
  {
    Response resp = new Response();
    try {
      changePriority_(time, priority, note);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response changePriority(Time time, int priority, String note, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      changePriority_(time, priority, note, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void changePriority_(Time time, int priority, String note)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().changePriority(time, currentUser, 
      this, priority, note);
  }

  private void changePriority_(Time time, int priority, String note, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().changePriority(time, currentUser, 
      this, priority, note, privilege);
  }

  public Response changeProductionLine(String productionLineName)
  {
    return changeProductionLine(null, productionLineName, null);
  }

  public Response changeProductionLine(String productionLineName, AccessPrivilege privilege)
  {
    return changeProductionLine(null, productionLineName, null, privilege);
  }

  public Response changeProductionLine(Time time, String productionLineName, String note)
  {
    Response resp = new Response();
    try {
      changeProductionLine_(time, productionLineName, note);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response changeProductionLine(Time time, String productionLineName, String note, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      changeProductionLine_(time, productionLineName, note, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void changeProductionLine_(Time time, String productionLineName, String note)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().changeProductionLine(time, 
      currentUser, this, productionLineName, note);
  }

  private void changeProductionLine_(Time time, String productionLineName, String note, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().changeProductionLine(time, 
      currentUser, this, productionLineName, note, privilege);
  }

  public Response changeRoute(String routeName)
  {
    return changeRoute(null, routeName, null);
  }

  public Response changeRoute(String routeName, AccessPrivilege privilege)
  {
    return changeRoute(null, routeName, null, privilege);
  }

  public Response changeRoute(String routeName, boolean preserveProps)
  {
    return changeRoute(null, routeName, null, preserveProps);
  }

  public Response changeRoute(String routeName, boolean preserveProps, AccessPrivilege privilege)
  {
    return changeRoute(null, routeName, null, preserveProps, privilege);
  }

  /**
   * A time-qualified change without preserveProps defaults to not preserving properties, whereas
   * start and complete operations default to true.
   */
  public Response changeRoute(Time time, String routeName, String note)
  {
    Response resp = new Response();
    try {
      changeRoute_(time, routeName, note, false);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response changeRoute(Time time, String routeName, String note, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      changeRoute_(time, routeName, note, false, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response changeRoute(Time time, String routeName, String note, boolean preserveProps)
  {
    Response resp = new Response();
    try {
      changeRoute_(time, routeName, note, preserveProps);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response changeRoute(Time time, String routeName, String note, boolean preserveProps, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      changeRoute_(time, routeName, note, preserveProps, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  /**
   * This identifies the target route by object and sends its route key instead of its name.
   */
  public Response changeRoute(Time time, Route route, String note, boolean preserveProps, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      changeRoute_(time, route, note, preserveProps, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void changeRoute_(Time time, String routeName, String note, boolean preserveProps)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().changeRoute(time, currentUser, 
      this, routeName, note, preserveProps);
  }

  private void changeRoute_(Time time, Route newRt, String note, boolean preserveProps, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().changeRoute(time, currentUser, 
      this, newRt.getRouteKey(), note, preserveProps, privilege);
  }

  private void changeRoute_(Time time, String routeName, String note, boolean preserveProps, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().changeRoute(time, currentUser, 
      this, routeName, note, preserveProps, privilege);
  }

  public Response changeSerialNumber(String newSerialNumber)
  {
    return changeSerialNumber(null, newSerialNumber, null);
  }

  public Response changeSerialNumber(String newSerialNumber, AccessPrivilege privilege)
  {
    return changeSerialNumber(null, newSerialNumber, null, privilege);
  }

  public Response changeSerialNumber(Time time, String newSerialNumber, String note)
  {
    Response resp = new Response();
    try {
      changeSerialNumber_(time, newSerialNumber, note);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response changeSerialNumber(Time time, String newSerialNumber, String note, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      changeSerialNumber_(time, newSerialNumber, note, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  /**
   * A null or all-blank serial number is rejected with error 0181 before the historical check, so
   * that error takes precedence.
   */
  private void changeSerialNumber_(Time time, String newSerialNumber, String note)
    throws AlleviaException
  {
    if ((newSerialNumber == null) || (newSerialNumber.trim().length() == 0)) {
      throw ErrorHandling.createAlleviaException(this, "0181", null);
    }
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getUnitManager().changeSerialNumber(time, currentUser, this, 
      newSerialNumber, note);
  }

  private void changeSerialNumber_(Time time, String newSerialNumber, String note, AccessPrivilege privilege)
    throws AlleviaException
  {
    if ((newSerialNumber == null) || (newSerialNumber.trim().length() == 0)) {
      throw ErrorHandling.createAlleviaException(this, "0181", null);
    }
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getUnitManager().changeSerialNumber(time, currentUser, this, 
      newSerialNumber, note, privilege);
  }

  public Response changeToRIP()
  {
    return changeToRIP(null, null);
  }

  public Response changeToRIP(AccessPrivilege privilege)
  {
    return changeToRIP(null, null, privilege);
  }

  public Response changeToRIP(Time time, String note)
  {
    return changeToRIP_(time, note);
  }

  public Response changeToRIP(Time time, String note, AccessPrivilege privilege)
  {
    return changeToRIP_(time, note, privilege);
  }

  private Response changeToRIP_(Time time, String note) {
    Response resp = new Response();
    try {
      disallowTransactionIfHistorical();

      User currentUser = getServerImpl().getUserManager().getCurrentUser();
      resp = getServerImpl().getUnitManager().changeToRIP(time, currentUser, this, note);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private Response changeToRIP_(Time time, String note, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      disallowTransactionIfHistorical();

      User currentUser = getServerImpl().getUserManager().getCurrentUser();
      resp = getServerImpl().getUnitManager().changeToRIP(time, currentUser, this, note, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response changeToWIP()
  {
    return changeToWIP(null, null);
  }

  public Response changeToWIP(AccessPrivilege privilege)
  {
    return changeToWIP(null, null, privilege);
  }

  public Response changeToWIP(Time time, String note)
  {
    return changeToWIP_(time, note);
  }

  public Response changeToWIP(Time time, String note, AccessPrivilege privilege)
  {
    return changeToWIP_(time, note, privilege);
  }

  private Response changeToWIP_(Time time, String note) {
    Response resp = new Response();
    try {
      disallowTransactionIfHistorical();

      User currentUser = getServerImpl().getUserManager().getCurrentUser();
      resp = getServerImpl().getUnitManager().changeToWIP(time, currentUser, this, note);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private Response changeToWIP_(Time time, String note, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      disallowTransactionIfHistorical();

      User currentUser = getServerImpl().getUserManager().getCurrentUser();
      resp = getServerImpl().getUnitManager().changeToWIP(time, currentUser, this, note, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  /**
   * This is a read-only check, but historical units still return error 0152 instead of running it.
   */
  public Response checkECOFromBom(String ecoNumber, String revision)
  {
    if (isHistorical()) {
      Error err = new com.allevia.compatibility.client.Error("0152", null, getServer());
      return new Response(err);
    }

    return getServerImpl().getUnitManager().checkECOFromBom(this, ecoNumber, revision);
  }

  public Response checkECOFromBom(String ecoNumber, String revision, AccessPrivilege privilege)
  {
    if (isHistorical()) {
      Error err = new com.allevia.compatibility.client.Error("0152", null, getServer());
      return new Response(err);
    }

    return getServerImpl().getUnitManager().checkECOFromBom(this, ecoNumber, revision, privilege);
  }

  public Response checkECOFromPart(String partNumber, String revision)
  {
    if (isHistorical()) {
      Error err = new com.allevia.compatibility.client.Error("0152", null, getServer());
      return new Response(err);
    }

    return getServerImpl().getUnitManager().checkECOFromPart(this, partNumber, revision);
  }

  public Response checkECOFromPart(String partNumber, String revision, AccessPrivilege privilege)
  {
    if (isHistorical()) {
      Error err = new com.allevia.compatibility.client.Error("0152", null, getServer());
      return new Response(err);
    }

    return getServerImpl().getUnitManager().checkECOFromPart(this, partNumber, revision, privilege);
  }

  /**
   * Each item's pending consumed parts are cleared before the list itself, so the BomItems do not
   * keep parts that were queued for a consumption that has already run or failed.
   */
  public void clearToBeConsumedItems()
  {
    for (Iterator iter = this.m_toBeConsumedItems.iterator(); iter.hasNext(); )
    {
      BomItem item = (BomItem)iter.next();
      item.clearToBeConsumedParts();
    }
    this.m_toBeConsumedItems.clear();
  }

  public void clearToBeCorrectedConsumedItems()
  {
    for (Iterator iter = this.m_toBeCorrectedConsumedItems.iterator(); iter.hasNext(); )
    {
      BomItem item = (BomItem)iter.next();
      item.clearToBeCorrectedConsumedParts();
    }
    this.m_toBeCorrectedConsumedItems.clear();
  }

  public void clearToBeRemovedConsumedItems()
  {
    for (Iterator iter = this.m_toBeRemovedConsumedItems.iterator(); iter.hasNext(); )
    {
      BomItem item = (BomItem)iter.next();
      item.clearToBeRemovedConsumedParts();
    }
    this.m_toBeRemovedConsumedItems.clear();
  }

  /**
   * This discards the cached history, and the next getUnitHistory reloads it from the server.
   */
  public void clearUnitHistory() {
    this.m_unitHistoryVector = null;
  }

  public Response close(String note)
  {
    return close(null, note, null);
  }

  public Response close(String note, AccessPrivilege privilege)
  {
    return close(null, note, null, privilege);
  }

  public Response close(String note, boolean preserveProps)
  {
    return close(null, note, null, preserveProps);
  }

  public Response close(String note, boolean preserveProps, AccessPrivilege privilege)
  {
    return close(null, note, null, preserveProps, privilege);
  }

  /**
   * preserveProps defaults to true when the caller does not choose.
   */
  public Response close(Time time, String note1, String note2)
  {
    Response resp = new Response();
    try {
      close_(time, note1, note2, true);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response close(Time time, String note1, String note2, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      close_(time, note1, note2, true, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response close(Time time, String note1, String note2, boolean preserveProps)
  {
    Response resp = new Response();
    try {
      close_(time, note1, note2, preserveProps);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response close(Time time, String note1, String note2, boolean preserveProps, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      close_(time, note1, note2, preserveProps, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void close_(Time time, String note1, String note2, boolean preserveProps)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().close(time, currentUser, this, note1, 
      note2, preserveProps);
  }

  private void close_(Time time, String note1, String note2, boolean preserveProps, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().close(time, currentUser, this, note1, 
      note2, preserveProps, privilege);
  }

  public Response completeAtOperation(String operationName, String note)
  {
    return completeAtOperation(null, operationName, note, null);
  }

  public Response completeAtOperation(String operationName, String note, AccessPrivilege privilege)
  {
    return completeAtOperation(null, operationName, note, null, privilege);
  }

  public Response completeAtOperation(String operationName, String note, boolean preserveProps)
  {
    return completeAtOperation(null, operationName, note, null, 
      preserveProps);
  }

  public Response completeAtOperation(String operationName, String note, boolean preserveProps, AccessPrivilege privilege)
  {
    return completeAtOperation(null, operationName, note, null, 
      preserveProps, privilege);
  }

  /**
   * Both the time-qualified variants and the short variants preserve properties by default.
   */
  public Response completeAtOperation(Time time, String operationName, String note1, String note2)
  {
    return completeAtOperation(time, operationName, note1, note2, 
      true);
  }

  public Response completeAtOperation(Time time, String operationName, String note1, String note2, AccessPrivilege privilege)
  {
    return completeAtOperation(time, operationName, note1, note2, 
      true, privilege);
  }

  public Response completeAtOperation(Time time, String operationName, String note1, String note2, boolean preserveProps)
  {
    Response resp = new Response();
    try {
      completeAtOperation_(time, operationName, note1, note2, 
        preserveProps);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response completeAtOperation(Time time, String operationName, String note1, String note2, boolean preserveProps, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      completeAtOperation_(time, operationName, note1, note2, 
        preserveProps, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void completeAtOperation_(Time time, String operationName, String note1, String note2, boolean preserveProps)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().completeAtOperation(time, 
      currentUser, this, operationName, note1, note2, preserveProps);
  }

  private void completeAtOperation_(Time time, String operationName, String note1, String note2, boolean preserveProps, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().completeAtOperation(time, 
      currentUser, this, operationName, note1, note2, preserveProps, privilege);
  }

  public Response completeAtRouteStep(String stepName, String note)
  {
    return completeAtRouteStep(null, stepName, note, null);
  }

  public Response completeAtRouteStep(String stepName, String note, AccessPrivilege privilege)
  {
    return completeAtRouteStep(null, stepName, note, null, privilege);
  }

  public Response completeAtRouteStep(String stepName, String note, boolean preserveProps)
  {
    return completeAtRouteStep(null, stepName, note, null, 
      preserveProps);
  }

  public Response completeAtRouteStep(String stepName, String note, boolean preserveProps, AccessPrivilege privilege)
  {
    return completeAtRouteStep(null, stepName, note, null, 
      preserveProps, privilege);
  }

  public Response completeAtRouteStep(Time time, String stepName, String note1, String note2)
  {
    return completeAtRouteStep(time, stepName, note1, note2, true);
  }

  public Response completeAtRouteStep(Time time, String stepName, String note1, String note2, AccessPrivilege privilege)
  {
    return completeAtRouteStep(time, stepName, note1, note2, true, privilege);
  }

  public Response completeAtRouteStep(Time time, String stepName, String note1, String note2, boolean preserveProps)
  {
    Response resp = new Response();
    try {
      completeAtRouteStep_(time, stepName, note1, note2, preserveProps);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response completeAtRouteStep(Time time, String stepName, String note1, String note2, boolean preserveProps, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      completeAtRouteStep_(time, stepName, note1, note2, 
        preserveProps, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void completeAtRouteStep_(Time time, String stepName, String note1, String note2, boolean preserveProps)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().completeAtRouteStep(time, currentUser, 
      this, stepName, note1, note2, preserveProps);
  }

  private void completeAtRouteStep_(Time time, String stepName, String note1, String note2, boolean preserveProps, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().completeAtRouteStep(time, currentUser, 
      this, stepName, note1, note2, preserveProps, privilege);
  }

  public Response completeAtStepAtWorkCenter(String stepName, String workCenterName, String note)
  {
    return completeAtStepAtWorkCenter(null, stepName, workCenterName, 
      note, null);
  }

  public Response completeAtStepAtWorkCenter(String stepName, String workCenterName, String note, AccessPrivilege privilege)
  {
    return completeAtStepAtWorkCenter(null, stepName, workCenterName, 
      note, null, privilege);
  }

  public Response completeAtStepAtWorkCenter(String stepName, String workCenterName, String note, boolean preserveProps)
  {
    return completeAtStepAtWorkCenter(null, stepName, workCenterName, 
      note, null, preserveProps);
  }

  public Response completeAtStepAtWorkCenter(String stepName, String workCenterName, String note, boolean preserveProps, AccessPrivilege privilege)
  {
    return completeAtStepAtWorkCenter(null, stepName, workCenterName, 
      note, null, preserveProps, privilege);
  }

  public Response completeAtStepAtWorkCenter(String stepName, String workCenterName, Vector consumptions, String note, boolean preserveProps)
  {
    return completeAtStepAtWorkCenter(null, stepName, workCenterName, consumptions, 
      note, null, preserveProps);
  }

  public Response completeAtStepAtWorkCenter(String stepName, String workCenterName, Vector consumptions, String note, boolean preserveProps, AccessPrivilege privilege)
  {
    return completeAtStepAtWorkCenter(null, stepName, workCenterName, consumptions, 
      note, null, preserveProps, privilege);
  }

  public Response completeAtStepAtWorkCenter(Time time, String stepName, String workCenterName, String note1, String note2)
  {
    return completeAtStepAtWorkCenter(time, stepName, workCenterName, 
      note1, note2, true);
  }

  public Response completeAtStepAtWorkCenter(Time time, String stepName, String workCenterName, String note1, String note2, AccessPrivilege privilege)
  {
    return completeAtStepAtWorkCenter(time, stepName, workCenterName, 
      note1, note2, true, privilege);
  }

  /**
   * There are no consumptions and no cyclic result or assigned serial number in this overload;
   * nulls are passed for those.
   */
  public Response completeAtStepAtWorkCenter(Time time, String stepName, String workCenterName, String note1, String note2, boolean preserveProps)
  {
    Response resp = new Response();
    try {
      completeAtStepAtWorkCenter_(time, stepName, workCenterName, 
        null, null, note1, note2, preserveProps);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response completeAtStepAtWorkCenter(Time time, String stepName, String workCenterName, String note1, String note2, boolean preserveProps, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      completeAtStepAtWorkCenter_(time, stepName, workCenterName, 
        null, null, note1, note2, 
        preserveProps, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response completeAtStepAtWorkCenter(Time time, String stepName, String workCenterName, Vector consumptions, String note1, String note2, boolean preserveProps)
  {
    Response resp = new Response();
    try {
      completeAtStepAtWorkCenter_(time, stepName, workCenterName, 
        consumptions, null, note1, note2, 
        preserveProps);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response completeAtStepAtWorkCenter(Time time, String stepName, String workCenterName, Vector consumptions, String note1, String note2, boolean preserveProps, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      completeAtStepAtWorkCenter_(time, stepName, workCenterName, 
        consumptions, null, note1, note2, 
        preserveProps, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response completeAtStepAtWorkCenter(Time time, String stepName, String workCenterName, Vector consumptions, String cyclicOperationResult, String assignedUnitSerialNumber, String note, boolean preserveProps)
  {
    Response resp = new Response();
    try {
      completeAtStepAtWorkCenter_(time, stepName, workCenterName, 
        consumptions, cyclicOperationResult, 
        assignedUnitSerialNumber, note, preserveProps);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response completeAtStepAtWorkCenter(Time time, String stepName, String workCenterName, Vector consumptions, String cyclicOperationResult, String assignedUnitSerialNumber, String note, boolean preserveProps, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      completeAtStepAtWorkCenter_(time, stepName, workCenterName, 
        consumptions, cyclicOperationResult, 
        assignedUnitSerialNumber, note, preserveProps, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void completeAtStepAtWorkCenter_(Time time, String stepName, String workCenterName, Vector consumptions, String cyclicOperationResult, String assignedUnitSerialNumber, String note, boolean preserveProps)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().completeAtStepAtWorkCenter(time, 
      currentUser, this, stepName, workCenterName, consumptions, 
      cyclicOperationResult, assignedUnitSerialNumber, note, 
      preserveProps);
  }

  private void completeAtStepAtWorkCenter_(Time time, String stepName, String workCenterName, Vector consumptions, String cyclicOperationResult, String assignedUnitSerialNumber, String note, boolean preserveProps, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().completeAtStepAtWorkCenter(time, 
      currentUser, this, stepName, workCenterName, consumptions, 
      cyclicOperationResult, assignedUnitSerialNumber, note, 
      preserveProps, privilege);
  }

  public Response completeRoute(String note)
  {
    return completeRoute(null, note, null, true);
  }

  public Response completeRoute(String note, AccessPrivilege privilege)
  {
    return completeRoute(null, note, null, true, privilege);
  }

  public Response completeRoute(Time time, String note1, String note2, boolean preserveProps)
  {
    Response resp = new Response();
    try {
      completeRoute_(time, note1, note2, preserveProps);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response completeRoute(Time time, String note1, String note2, boolean preserveProps, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      completeRoute_(time, note1, note2, preserveProps, 
        privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void completeRoute_(Time time, String note1, String note2, boolean preserveProps)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().completeRoute(time, currentUser, 
      this, note1, note2, preserveProps);
  }

  private void completeRoute_(Time time, String note1, String note2, boolean preserveProps, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().completeRoute(time, currentUser, 
      this, note1, note2, preserveProps, privilege);
  }

  /**
   * All consumePart overloads operate on the pending m_toBeConsumedItems list, filled by
   * addConsumedItem or addUnplannedConsumedPart.
   */
  public Response consumePart()
  {
    return consumePart(null, this.m_toBeConsumedItems, null, 
      false, false, false);
  }

  public Response consumePart(AccessPrivilege privilege)
  {
    return consumePart(null, this.m_toBeConsumedItems, null, 
      false, false, false, privilege);
  }

  public Response consumePart(boolean createUnplannedBomItem)
  {
    return consumePart(null, this.m_toBeConsumedItems, null, 
      createUnplannedBomItem, false, false);
  }

  public Response consumePart(boolean createUnplannedBomItem, AccessPrivilege privilege)
  {
    return consumePart(null, this.m_toBeConsumedItems, null, 
      createUnplannedBomItem, false, false, 
      privilege);
  }

  public Response consumePart(boolean createUnplannedBomItem, boolean createUnplannedConsumedBOMItem, boolean deleteExistingUnplannedBOMItem)
  {
    return consumePart(null, this.m_toBeConsumedItems, null, 
      createUnplannedBomItem, createUnplannedConsumedBOMItem, 
      deleteExistingUnplannedBOMItem);
  }

  public Response consumePart(boolean createUnplannedBomItem, boolean createUnplannedConsumedBOMItem, boolean deleteExistingUnplannedBOMItem, AccessPrivilege privilege)
  {
    return consumePart(null, this.m_toBeConsumedItems, null, 
      createUnplannedBomItem, createUnplannedConsumedBOMItem, 
      deleteExistingUnplannedBOMItem, privilege);
  }

  public Response consumePart(Time time, String note)
  {
    return consumePart(time, this.m_toBeConsumedItems, note, 
      false, false, false);
  }

  public Response consumePart(Time time, String note, AccessPrivilege privilege)
  {
    return consumePart(time, this.m_toBeConsumedItems, note, 
      false, false, false, privilege);
  }

  public Response consumePart(Time time, boolean createUnplannedBomItem, String note)
  {
    return consumePart(time, this.m_toBeConsumedItems, note, 
      createUnplannedBomItem, false, false);
  }

  public Response consumePart(Time time, boolean createUnplannedBomItem, String note, AccessPrivilege privilege)
  {
    return consumePart(time, this.m_toBeConsumedItems, note, 
      createUnplannedBomItem, false, false, privilege);
  }

  /**
   * The last flag is labelled assignParts here, but it is forwarded in the position of
   * deleteExistingUnplannedBOMItem.
   */
  public Response consumePart(Time time, boolean createUnplannedBomItem, boolean createUnplannedConsumedBOMItem, boolean assignParts, String note)
  {
    return consumePart(time, this.m_toBeConsumedItems, note, 
      createUnplannedBomItem, createUnplannedConsumedBOMItem, 
      assignParts);
  }

  public Response consumePart(Time time, boolean createUnplannedBomItem, boolean createUnplannedConsumedBOMItem, boolean assignParts, String note, AccessPrivilege privilege)
  {
    return consumePart(time, this.m_toBeConsumedItems, note, 
      createUnplannedBomItem, createUnplannedConsumedBOMItem, 
      assignParts, privilege);
  }

  private Response consumePart(Time time, Vector consumptions, String note, boolean createUnplannedBomItem, boolean createUnplannedConsumedBOMItem, boolean deleteExistingUnplannedBOMItem)
  {
    Response resp = new Response();
    try {
      consumePart_(time, consumptions, note, 
        createUnplannedBomItem, 
        createUnplannedConsumedBOMItem, 
        deleteExistingUnplannedBOMItem);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private Response consumePart(Time time, Vector consumptions, String note, boolean createUnplannedBomItem, boolean createUnplannedConsumedBOMItem, boolean deleteExistingUnplannedBOMItem, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      consumePart_(time, consumptions, note, 
        createUnplannedBomItem, 
        createUnplannedConsumedBOMItem, 
        deleteExistingUnplannedBOMItem, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  /**
   * The finally block empties the pending list whether the call succeeds or throws. A failed
   * consumption therefore has to be queued again before retrying.
   */
  private void consumePart_(Time time, Vector consumptions, String note, boolean createUnplannedBomItem, boolean createUnplannedConsumedBOMItem, boolean deleteExistingUnplannedBOMItem)
    throws AlleviaException
  {
    try
    {
      disallowTransactionIfHistorical();

      User currentUser = getServerImpl().getUserManager().getCurrentUser();

      // A null privilege is passed explicitly, so both overloads reach the same manager method.
      getServerImpl().getTBomManager().consumePart(this, time, 
        currentUser, consumptions, note, 
        createUnplannedBomItem, 
        createUnplannedConsumedBOMItem, 
        deleteExistingUnplannedBOMItem, 
        null);
    } finally {
      clearToBeConsumedItems();
    }
  }

  private void consumePart_(Time time, Vector consumptions, String note, boolean createUnplannedBomItem, boolean createUnplannedConsumedBOMItem, boolean deleteExistingUnplannedBOMItem, AccessPrivilege privilege)
    throws AlleviaException
  {
    try
    {
      disallowTransactionIfHistorical();

      User currentUser = getServerImpl().getUserManager().getCurrentUser();

      getServerImpl().getTBomManager().consumePart(this, time, 
        currentUser, consumptions, note, 
        createUnplannedBomItem, 
        createUnplannedConsumedBOMItem, 
        deleteExistingUnplannedBOMItem, 
        privilege);
    } finally {
      clearToBeConsumedItems();
    }
  }

  public Response correctConsumedPart()
  {
    return correctConsumedPart(null, this.m_toBeCorrectedConsumedItems, 
      null, false);
  }

  public Response correctConsumedPart(AccessPrivilege privilege)
  {
    return correctConsumedPart(null, this.m_toBeCorrectedConsumedItems, 
      null, false, privilege);
  }

  public Response correctConsumedPart(boolean createUnplannedBomItem)
  {
    return correctConsumedPart(null, this.m_toBeCorrectedConsumedItems, 
      null, createUnplannedBomItem);
  }

  public Response correctConsumedPart(boolean createUnplannedBomItem, AccessPrivilege privilege)
  {
    return correctConsumedPart(null, this.m_toBeCorrectedConsumedItems, 
      null, createUnplannedBomItem, 
      privilege);
  }

  private Response correctConsumedPart(Time time, Vector consumptions, String note, boolean createUnplannedBomItem)
  {
    Response resp = new Response();
    try {
      correctConsumedPart_(time, consumptions, note, 
        createUnplannedBomItem);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private Response correctConsumedPart(Time time, Vector consumptions, String note, boolean createUnplannedBomItem, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      correctConsumedPart_(time, consumptions, note, 
        createUnplannedBomItem, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  /**
   * The pending corrections are cleared unconditionally, as with consumePart_.
   */
  private void correctConsumedPart_(Time time, Vector consumptions, String note, boolean createUnplannedBomItem)
    throws AlleviaException
  {
    try
    {
      disallowTransactionIfHistorical();

      User currentUser = getServerImpl().getUserManager().getCurrentUser();

      getServerImpl().getTBomManager().correctConsumedPart(this, time, 
        currentUser, consumptions, note, 
        createUnplannedBomItem, null);
    }
    finally {
      clearToBeCorrectedConsumedItems();
    }
  }

  private void correctConsumedPart_(Time time, Vector consumptions, String note, boolean createUnplannedBomItem, AccessPrivilege privilege)
    throws AlleviaException
  {
    try
    {
      disallowTransactionIfHistorical();

      User currentUser = getServerImpl().getUserManager().getCurrentUser();

      getServerImpl().getTBomManager().correctConsumedPart(this, time, 
        currentUser, consumptions, note, 
        createUnplannedBomItem, privilege);
    }
    finally {
      clearToBeCorrectedConsumedItems();
    }
  }

  public ConsumptionSet createConsumptionSet()
    throws Exception
  {
    return new ConsumptionSet(this);
  }

  /**
   * This returns null when the definition is not found or its lookup fails; the failure is only
   * logged. Only definitions at collection level 0 can be attached to a unit. Other levels throw
   * IllegalArgumentException.
   */
  public TestInstance createTestInstance(String testDefName)
    throws IllegalArgumentException
  {
    TestDefinition testDef = null;
    try
    {
      testDef = (TestDefinition)getServerImpl().
        getTestDefinitionManager().getObject(testDefName);
    }
    catch (Exception e) {
      EventLog.logException(e, this, "createTestInstance()");
    }

    if (testDef == null) {
      return null;
    }

    if (testDef.getLevel() != 0) {
      throw new IllegalArgumentException("Owner type doesn't match collection level");
    }

    return new TestInstance(testDef, this);
  }

  public Response destructiveSample(Time time, String note1, String note2)
  {
    Response resp = new Response();
    try {
      resp = destructiveSample_(time, note1, note2);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response destructiveSample(Time time, String note1, String note2, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      resp = destructiveSample_(time, note1, note2, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  protected Response destructiveSample_(Time time, String note1, String note2) throws AlleviaException
  {
    disallowTransactionIfHistorical();
    return getServerImpl().getUnitManager().destructiveSample(time, this, note1, note2);
  }

  protected Response destructiveSample_(Time time, String note1, String note2, AccessPrivilege privilege) throws AlleviaException
  {
    disallowTransactionIfHistorical();
    return getServerImpl().getUnitManager().destructiveSample(time, this, note1, note2, privilege);
  }

  /**
   * Unsaved units (key <= 0) are equal only to themselves. Saved units compare by key, so two
   * handles for the same record are equal. hashCode is not overridden here, so hash-based
   * collections depend on Keyed's implementation.
   */
  public boolean equals(Object other)
  {
    boolean isEqual = false;

    if ((other instanceof Unit))
      if (getKey() <= 0L)
        isEqual = this == (Unit)other;
      else {
        isEqual = getKey() == ((Unit)other).getKey();
      }

    return isEqual;
  }

  /**
   * The lot is looked up by name when the unit is live, and by name and site in the historical
   * store when it is archived. Failures are logged and leave m_lot null, so the next getter call
   * retries.
   */
  protected void fetchLot() {
    try {
      if ((this.m_lot == null) && (getLotName() != null)) {
        if (!isHistorical()) {
          this.m_lot = ((Lot)getServerImpl().getLotManager().getObject(getLotName()));
        }
        else {
          LotFilter filter = new LotFilter(getServer());
          filter.setHistorical(true);
          filter.forLotNameEqualTo(getLotName());
          filter.forSiteNumberEqualTo(getSiteNumber());
          filter.setMaxRows(1);

          List list = getServerImpl().getLotManager().getObjects(filter);
          if ((list != null) && (list.size() > 0))
            this.m_lot = ((Lot)list.get(0));
        }
      }
    }
    catch (Exception e) {
      EventLog.logException(e, this, "fetchLot()");
    }
  }

  /**
   * Historical orders are not reachable by name, so a filtered query limited to one row is used
   * and the first match is taken.
   */
  protected void fetchOrder() {
    try {
      if ((this.m_order == null) && (getOrderNumber() != null)) {
        if (!isHistorical()) {
          this.m_order = ((Order)getServerImpl().getOrderManager().getObject(getOrderNumber()));
        }
        else {
          OrderFilter filter = new OrderFilter(getServer());
          filter.setHistorical(true);
          filter.forOrderNumberEqualTo(getOrderNumber());
          filter.forSiteNumberEqualTo(getSiteNumber());
          filter.setMaxRows(1);

          List list = getServerImpl().getOrderManager().getObjects(filter);
          if ((list != null) && (list.size() > 0))
            this.m_order = ((Order)list.get(0));
        }
      }
    }
    catch (Exception e)
    {
      EventLog.logException(e, this, "fetchOrder()");
    }
  }

  /**
   * A positive route key wins over the name. The name is used only for live units, so a historical
   * unit without a key gets no route.
   */
  protected void fetchRoute() {
    try {
      if (getRouteKey() > 0L) {
        this.m_route = ((Route)getServerImpl().getRouteManager().getObject(getRouteKey()));
      }
      else if ((getRouteName() != null) && (!isHistorical())) {
        this.m_route = ((Route)getServerImpl().getRouteManager().getObject(getRouteName()));
      }
    }
    catch (Exception e) {
      EventLog.logException(e, this, "fetchRoute()");
    }

    // This writes the resolved route's key and name back into the data object, so later saves
    // carry the resolved values.
    if (this.m_route != null) {
      this.dunit.setRouteKey(this.m_route.getKey());
      this.dunit.setRouteName(this.m_route.getName());
    }
  }

  protected void fetchWorkCenter() {
    try {
      if ((getWorkCenterName() != null) && (!isHistorical()))
        this.m_workcenter = ((WorkCenter)getServerImpl().getWorkCenterManager().getObject(getWorkCenterName()));
    }
    catch (Exception e) {
      EventLog.logException(e, this, "fetchWorkCenter()");
    }
  }

  protected void fetchProductionLine() {
    try {
      if ((getProductionLineName() != null) && (!isHistorical()))
        this.m_productionline = ((ProductionLine)getServerImpl().getProductionLineManager().getObject(getProductionLineName()));
    }
    catch (Exception e)
    {
      EventLog.logException(e, this, "fetchProductionLine()");
    }
  }

  /**
   * Container type 2 resolves through the box manager and type 1 through the carrier manager. Any
   * other type leaves m_container null, so getContainerKey retries the fetch on every call.
   */
  protected void fetchContainer() {
    try {
      // container type 2 is a box, 1 is a carrier
      if (this.dunit.getContainerType() == 2)
        this.m_container = getServerImpl().getBoxManager().getObject(getContainerName());
      else if (this.dunit.getContainerType() == 1)
        this.m_container = getServerImpl().getCarrierManager().getObject(getContainerName());
    }
    catch (Exception e) {
      EventLog.logException(e, this, "fetchContainer()");
    }
  }

  /**
   * This never leaves the cache null. On failure or a null result it stores an empty Vector, so a
   * failed load is not retried until clearUnitHistory.
   */
  private void fetchUnitHistory() {
    UnitHistoryFilter filter = new UnitHistoryFilter(getServer());
    filter.forUnitKeyEqualTo(getKey());
    try
    {
      if (isHistorical()) {
        filter.setHistorical(true);
        filter.forSiteNumberEqualTo(getSiteNumber());
      }
      this.m_unitHistoryVector = 
        getServerImpl().getUnitManager().retrieveFilteredStepHistory(filter);
    }
    catch (Exception e) {
      EventLog.logException(e, this, "fetchUnitHistory()");
      this.m_unitHistoryVector = null;
    }

    if (this.m_unitHistoryVector == null)
      this.m_unitHistoryVector = new Vector();
  }

  /**
   * closeCurrentQueue defaults to true when omitted.
   */
  public Response finish(String note)
  {
    return finish(null, note, null);
  }

  public Response finish(String note, AccessPrivilege privilege)
  {
    return finish(null, note, null, privilege);
  }

  public Response finish(String note, boolean closeCurrentQueue)
  {
    return finish(null, note, null, closeCurrentQueue);
  }

  public Response finish(String note, boolean closeCurrentQueue, AccessPrivilege privilege)
  {
    return finish(null, note, null, closeCurrentQueue, privilege);
  }

  public Response finish(Time time, String note1, String note2)
  {
    Response resp = new Response();
    try {
      finish_(time, note1, note2, true);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response finish(Time time, String note1, String note2, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      finish_(time, note1, note2, true, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response finish(Time time, String note1, String note2, boolean closeCurrentQueue)
  {
    Response resp = new Response();
    try {
      finish_(time, note1, note2, closeCurrentQueue);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response finish(Time time, String note1, String note2, boolean closeCurrentQueue, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      finish_(time, note1, note2, closeCurrentQueue, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void finish_(Time time, String note1, String note2, boolean closeCurrentQueue)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().finish(time, currentUser, this, 
      note1, note2, closeCurrentQueue);
  }

  private void finish_(Time time, String note1, String note2, boolean closeCurrentQueue, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().finish(time, currentUser, this, 
      note1, note2, closeCurrentQueue, privilege);
  }

  /**
   * This never returns null on failure; errors are logged and yield an empty Vector.
   */
  public Vector getAllBomItems()
  {
    Vector bomItems = null;
    try {
      if (isHistorical()) {
        bomItems = getServerImpl().getTBomManager().getHdbBomItems(this.dunit.getKey(), getSiteNumber());
      }
      else {
        bomItems = getServerImpl().getTBomManager().getBomItems(this.dunit.getKey(), null);
      }
    }
    catch (Exception e) {
      EventLog.logException(e, this, "getAllBomItems()");
      bomItems = new Vector();
    }
    return bomItems;
  }

  public Vector getAllFailedTestInstances(String testDefName)
  {
    TestInstanceFilter filter = new TestInstanceFilter(testDefName, getServer());
    filter.forTestValidEqualTo(true);
    filter.forTestPassedEqualTo(false);
    return getFilteredInstances(filter);
  }

  public Vector getAllPassedTestInstances(String testDefName)
  {
    TestInstanceFilter filter = new TestInstanceFilter(testDefName, getServer());
    filter.forTestValidEqualTo(true);
    filter.forTestPassedEqualTo(true);
    return getFilteredInstances(filter);
  }

  public Vector getAllTestInstances(String testDefName)
  {
    TestInstanceFilter filter = new TestInstanceFilter(testDefName, getServer());
    return getFilteredInstances(filter);
  }

  public Vector getAllValidTestInstances(String testDefName) {
    TestInstanceFilter filter = new TestInstanceFilter(testDefName, getServer());
    filter.forTestValidEqualTo(true);
    return getFilteredInstances(filter);
  }

  /**
   * This narrows the caller's filter to this unit, and for archived units to its site, then
   * queries at the definition's collection level. Level 0 is used when the definition cannot be
   * found. The filter passed in is modified.
   */
  protected Vector getFilteredInstances(TestInstanceFilter filter) {
    Vector instances = null;
    try
    {
      if (isHistorical()) {
        filter.setHistorical(true);
        filter.forSiteNumberEqualTo(getSiteNumber());
      }
      filter.forObjectKeyEqualTo(getUnitKey());

      TestDefinition testDef = _getTestDefinition(filter.getTestDefinitionName());
      int collectionLevel = 0;
      if (testDef != null) {
        collectionLevel = testDef.getLevel();
      }

      instances = 
        getServerImpl().getTestDefinitionManager().getTestInstances(filter.
        getTestDefinitionName(), filter, collectionLevel);
    }
    catch (Exception e) {
      EventLog.logException(e, this, "getFilteredInstances()");
      instances = new Vector();
    }

    return instances;
  }

  public Account getBillAccount() {
    return this.accountSupport.getAccount(0);
  }

  public long getBillAccountKey() {
    return this.accountSupport.getAccountKeys()[0];
  }

  /**
   * Unsaved units (key <= 0) never load a BOM and return null. A load failure is not cached, so
   * the next call tries again.
   */
  public BillOfMaterials getBillOfMaterials() {
    if ((this.m_billOfMaterials == null) && (getKey() > 0L)) {
      try {
        if (isHistorical()) {
          this.m_billOfMaterials = getServerImpl().getTBomManager().getHdbBillOfMaterials(getTBomKey(), getSiteNumber());
        }
        else {
          this.m_billOfMaterials = getServerImpl().getTBomManager().getBillOfMaterials(getTBomKey());
        }
      }
      catch (AlleviaException e) {
        EventLog.logException(e, this, "getBillOfMaterials(" + 
          getTBomKey() + ")");
      }

    }

    return this.m_billOfMaterials;
  }

  /**
   * Inactive units return null rather than an empty array. Callers must handle null both here and
   * on error.
   */
  public BomItem[] getBomItemsWithConsumptionPlans(Step step) {
    try {
      if (!isActive())
      {
        return null;
      }
      return getServerImpl().getTBomManager().getBomItemsWithConsumptionPlans(getKey(), step);
    } catch (Exception e) {
      EventLog.logException(e, this, "getBomItemsWithConsumptionPlans(Step)");
    }

    return null;
  }

  public BomItem[] getBomItemsWithProductionPlans(Step step) {
    try {
      if (!isActive())
      {
        return null;
      }
      return getServerImpl().getTBomManager().getBomItemsWithProductionPlans(getKey(), step);
    } catch (Exception e) {
      EventLog.logException(e, this, "getBomItemsWithProductionPlans(Step)");
    }

    return null;
  }

  public Account getBuildAccount() {
    return this.accountSupport.getAccount(1);
  }

  public long getBuildAccountKey() {
    return this.accountSupport.getAccountKeys()[1];
  }

  /**
   * This assumes extended attributes are present. Unlike the time getters, it throws a
   * NullPointerException when they are absent. The same holds for the other
   * getExtendedAttributes() accessors without a null check.
   */
  public String getComment() {
    return this.dunit.getExtendedAttributes().getComment();
  }

  public Vector getConsumedBomItems() {
    Vector bomItems = null;
    try {
      if (isHistorical())
        bomItems = getServerImpl().getTBomManager().getHdbConsumedBomItems(getKey(), getSiteNumber());
      else {
        bomItems = getServerImpl().getTBomManager().getConsumedBomItems(getKey());
      }
    }
    catch (Exception e) {
      EventLog.logException(e, this, "getConsumedBomItems(" + getKey() + ")");
      bomItems = new Vector();
    }

    return bomItems;
  }

  /**
   * Historical units and failures both return an empty Vector.
   */
  public Vector getContainerBoxes()
  {
    try {
      if (!isHistorical()) {
        return getServerImpl().getBoxManager().getContainerBoxes(getKey(), "Unit");
      }
    }
    catch (Exception e) {
      EventLog.logException(e, this, "getContainerBoxes(" + getKey() + ")");
    }

    return new Vector();
  }

  public Vector getContainerBoxHistory()
  {
    try {
      if (!isHistorical()) {
        return getServerImpl().getBoxManager().getContainerBoxHistory(getKey(), "Unit");
      }
    }
    catch (Exception e) {
      EventLog.logException(e, this, "getContainerBoxHistory(" + getKey() + ")");
    }

    return new Vector();
  }

  public String getCurrentOperationName()
  {
    return this.dunit.getOperationName();
  }

  public Vector getTotalHistory()
  {
    try {
      if (!isHistorical()) {
        return getServerImpl().getUtilityManager().getTotalHistory(getKey(), "Unit");
      }
    }
    catch (Exception e) {
      EventLog.logException(e, this, "getTotalHistory(" + getKey() + ")");
    }

    return new Vector();
  }

  /**
   * -1 means there is no resolvable container.
   */
  public long getContainerKey()
  {
    if (this.m_container == null) {
      fetchContainer();
    }
    return this.m_container != null ? this.m_container.getKey() : -1L;
  }

  public String getContainerName() {
    return this.dunit.getContainerName();
  }

  public String getContainerType() {
    return TrackedObjectUtility.getContainerTypeString(this.dunit.getContainerType());
  }

  public Vector getCreatedChecklists() {
    Vector checklists = null;
    try {
      checklists = getCreatedChecklists_();
    } catch (Exception e) {
      EventLog.logException(e, this, "getCreatedChecklists()");
      checklists = new Vector();
    }
    return checklists;
  }

  private Vector getCreatedChecklists_()
    throws AlleviaException
  {
    Vector checklists = new Vector();

    ChecklistInstanceFilter clif = new ChecklistInstanceFilter(getServer());
    clif.forObjectKeyEqualTo(getKey());
    clif.forObjectTypeEqualTo("Unit");

    if (isHistorical()) {
      clif.setHistorical(true);
      clif.forSiteNumberEqualTo(getSiteNumber());
    }
    List lst = getServerImpl().getChecklistInstanceManager().getObjects(clif);
    if (lst != null) {
      checklists = new Vector(lst);
    }

    return checklists;
  }

  public String getCurrentStatus() {
    return TrackedObjectUtility.getStatusString(this.dunit.getStatus());
  }

  /**
   * If the localized message lookup fails, this falls back to the plain status string.
   */
  public String getLocalizedCurrentStatus()
  {
    String ccs = null;
    String ledcs = TrackedObjectUtility.getLocalizedStatusString(
      this.dunit.getStatus());
    try {
      ccs = getServerImpl().getMessagesManager().getLocalizedTrxMessage(ledcs);
    }
    catch (Exception e) {
      ccs = getCurrentStatus();
    }
    return ccs;
  }

  public Vector getEquipment() {
    if (this.m_workcenter == null) {
      fetchWorkCenter();
    }
    return this.m_workcenter != null ? this.m_workcenter.getEquipment() : 
      new Vector();
  }

  /**
   * A name is returned only when the work center has exactly one piece of equipment. For zero or
   * several it returns null.
   */
  public String getEquipmentName() {
    String result = null;
    Vector eqs = getEquipment();
    if (eqs.size() == 1) {
      result = ((Equipment)eqs.elementAt(0)).getName();
    }
    return result;
  }

  public Time getExpirationTime() {
    return 
      this.dunit.getExtendedAttributes() != null ? toTime(
      this.dunit.getExtendedAttributes().getExpirationTime()) : null;
  }

  public Vector getFilteredBomItems(BomItemFilter filter)
  {
    Vector bomItems = null;
    try {
      filter.forTobjKeyEqualTo(getKey());
      if (isHistorical())
        bomItems = getServerImpl().getTBomManager().getHdbBomItems(filter, getKey(), getSiteNumber());
      else {
        bomItems = getServerImpl().getTBomManager().getBomItems(getKey(), filter);
      }
    }
    catch (Exception e) {
      EventLog.logException(e, this, "getFilteredBomItems()");
      bomItems = new Vector();
    }

    return bomItems;
  }

  public Time getFinishedTime() {
    return 
      this.dunit.getExtendedAttributes() != null ? toTime(
      this.dunit.getExtendedAttributes().getFinishedTime()) : null;
  }

  /**
   * A checklist counts as incomplete as soon as one item has check state 0. The inner break keeps
   * each checklist from being added more than once.
   */
  public Vector getIncompleteChecklists()
  {
    Vector um = new Vector();

    Vector checklists = getCreatedChecklists();
    for (int i = 0; i < checklists.size(); i++) {
      Checklist checklist = (Checklist)checklists.elementAt(i);
      Vector checklistItems = checklist.getChecklistItems();
      for (int j = 0; j < checklistItems.size(); j++) {
        ChecklistItem cItem = (ChecklistItem)checklistItems.elementAt(j);
        if (cItem.getCheckState() == 0) {
          um.addElement(checklist);
          break;
        }
      }
    }
    return um;
  }

  public boolean getIsRevived() {
    return this.dunit.getExtendedAttributes().getRevivedCount() > 0;
  }

  public Time getLastModifiedTime()
  {
    return 
      this.dunit.getExtendedAttributes() != null ? toTime(
      this.dunit.getExtendedAttributes().getLastModifiedTime()) : null;
  }

  /**
   * The unit's own location name wins. Otherwise the first applicable source supplies it, in this
   * order: carrier, box, parent unit, parent lot, production queue, work center, production line.
   * Only the first matching branch is tried, even if it yields null.
   */
  public String getLocation()
  {
    String loc = null;
    try {
      loc = this.dunit.getLocationName();

      if (loc == null)
        if ("Carrier".equals(getContainerType()))
        {
          Carrier carrier = (Carrier)getServerImpl().
            getCarrierManager().getObject(getContainerName());
          loc = carrier != null ? carrier.getLocation() : null;
        }
        else if ("Box".equals(getContainerType()))
        {
          Box box = (Box)getServerImpl().
            getBoxManager().getObject(getContainerName());
          loc = box != null ? box.getLocation() : null;
        }
        else if (getParentKey() > 0L)
        {
          // This recurses up the parent chain. A cycle in parent keys would never terminate.
          Unit u = (Unit)getServerImpl().
            getUnitManager().getObject(getParentKey());
          loc = u != null ? u.getLocation() : null;
        }
        else if (getParentLotKey() > 0L)
        {
          Lot lot = (Lot)getServerImpl().
            getLotManager().getObject(getParentLotKey());
          loc = lot != null ? lot.getLocation() : null;
        }
        else if (getProductionQueueName() != null)
        {
          ProductionQueue pq = (ProductionQueue)
            getServerImpl().getProductionQueueManager().
            getObject(getProductionQueueName());

          Location prodLoc = null;
          if (pq != null) {
            prodLoc = pq.getLocation();
          }
          loc = prodLoc != null ? prodLoc.toString() : null;
        }
        else if (getWorkCenterName() != null)
        {
          WorkCenter wc = (WorkCenter)
            getServerImpl().getWorkCenterManager().
            getObject(getWorkCenterName());
          Location wcLoc = wc != null ? wc.getLocation() : null;
          loc = wcLoc != null ? wcLoc.toString() : null;
        }
        else if (getProductionLineName() != null)
        {
          ProductionLine pl = (ProductionLine)
            getServerImpl().getProductionLineManager().
            getObject(getProductionLineName());

          Location plLoc = pl != null ? pl.getLocation() : null;
          loc = plLoc != null ? plLoc.toString() : null;
        }
    }
    catch (Exception e) {
      EventLog.logException(e, this, "getLocation()");
    }
    return loc;
  }

  public Lot getLot() {
    if (this.m_lot == null) {
      fetchLot();
    }
    return this.m_lot;
  }

  /**
   * This returns 0, not -1, when no lot is found. Compare with the other -1 key sentinels.
   */
  public long getLotKey() {
    getLot();
    return this.m_lot != null ? this.m_lot.getKey() : 0L;
  }

  public String getLotName() {
    return this.dunit.getLotName();
  }

  public String getLifecycle() {
    return this.dunit.getExtendedAttributes().getLifeCycle();
  }

  public String getNote() {
    return this.dunit.getExtendedAttributes().getNote();
  }

  public Order getOrder() {
    if (this.m_order == null) {
      fetchOrder();
    }
    return this.m_order;
  }

  public String getOrderItem() {
    return this.dunit.getExtendedAttributes().getOrderItem();
  }

  public long getOrderKey() {
    getOrder();
    return this.m_order != null ? this.m_order.getKey() : 0L;
  }

  public String getOrderNumber() {
    return this.dunit.getOrderNumber();
  }

  public long getOriginalParentKey() {
    return this.dunit.getExtendedAttributes().getOriginalParentUnitKey();
  }

  public int getOriginalParentSiteNumber() {
    return this.dunit.getExtendedAttributes().getOriginalParentSiteNumber();
  }

  public int getOriginalSiteNumber() {
    return this.dunit.getExtendedAttributes().getOriginalSiteNumber();
  }

  public long getOriginalUnitKey() {
    return this.dunit.getExtendedAttributes().getOriginalUnitKey();
  }

  public Account getOwnerAccount() {
    return this.accountSupport.getAccount(2);
  }

  public long getOwnerAccountKey() {
    return this.accountSupport.getAccountKeys()[2];
  }

  public long getParentKey() {
    return this.dunit.getParentUnitKey();
  }

  public long getParentLotKey() {
    return this.dunit.getParentLotKey();
  }

  /**
   * The live store is tried first, then the historical store at the parent's site.
   */
  public Lot getParentLot() {
    Lot parentLot = null;
    try {
      if (getParentLotKey() > 0L) {
        parentLot = (Lot)getServerImpl().getLotManager().getObject(
          getParentLotKey());

        if (parentLot == null)
          parentLot = getServerImpl().getLotManager().getHdbLot(
            getParentLotKey(), getParentSiteNumber());
      }
    }
    catch (Exception e) {
      EventLog.logException(e, this, "getParentLot()");
    }
    return parentLot;
  }

  public int getParentSiteNumber() {
    return this.dunit.getParentSiteNumber();
  }

  public Unit getParentUnit() {
    Unit parentUnit = null;
    try {
      if (getParentKey() > 0L) {
        parentUnit = (Unit)getServerImpl().getUnitManager().getObject(
          getParentKey());

        if (parentUnit == null)
          parentUnit = getServerImpl().getUnitManager().getHdbUnit(
            getParentKey(), getParentSiteNumber());
      }
    }
    catch (Exception e) {
      EventLog.logException(e, this, "getParentUnit()");
    }
    return parentUnit;
  }

  /**
   * The list runs from the immediate parent outward to the root. There is no cycle guard.
   */
  public Vector getParentUnits() {
    Vector parentUnits = new Vector();
    for (Unit parentUnit = getParentUnit(); parentUnit != null; parentUnit = parentUnit.getParentUnit()) {
      parentUnits.addElement(parentUnit);
    }
    return parentUnits;
  }

  public Part getPart() {
    Part part = null;
    try {
      if ((getPartNumber() != null) && (getPartRevision() != null))
        if (isHistorical()) {
          PartFilter filter = new PartFilter(getServer());
          filter.setHistorical(true);
          filter.forPartNameEqualTo(getPartNumber());
          filter.forPartRevisionEqualTo(getPartRevision());
          filter.forSiteNumberEqualTo(getSiteNumber());
          filter.setMaxRows(1);

          List list = getServerImpl().getPartManager().getObjects(filter);
          if ((list != null) && (list.size() > 0))
            part = (Part)list.get(0);
        }
        else {
          part = (Part)getServerImpl().getPartManager().getObject(
            ManagerSupport.concatName(getPartNumber(), 
            getPartRevision()));
        }
    }
    catch (Exception e)
    {
      EventLog.logException(e, this, "getPart()");
    }
    return part;
  }

  public String getPartNumber() {
    return this.dunit.getPartNumber();
  }

  public String getPartRevision() {
    return this.dunit.getPartRevision();
  }

  /**
   * While the unit sits in a queue it is between steps, so the present-step accessors return null
   * and the previous-step accessors hold the data instead.
   */
  public String getPresentOperationName()
  {
    if (this.dunit.getQueueName() != null) {
      return null;
    }
    return this.dunit.getOperationName();
  }

  public Step getPresentRouteStep()
  {
    if (this.dunit.getQueueName() != null) {
      return null;
    }
    Step result = null;
    String stepName = this.dunit.getRouteStepName();
    Route route = getRoute();
    if ((stepName != null) && (route != null)) {
      result = route.getStep(stepName);
    }
    return result;
  }

  public String getPresentRouteStepAndOperationName()
  {
    if (this.dunit.getQueueName() != null) {
      return null;
    }

    String routeStepName = this.dunit.getRouteStepName();
    String currentOperationName = this.dunit.getOperationName();

    // This returns an empty string, not null, when the step or the operation is unknown, e.g.
    // "Assemble (Op10)" when both are known.
    String result = "";
    if ((routeStepName != null) && (currentOperationName != null)) {
      result = 
        this.dunit.getRouteStepName() + " (" + 
        this.dunit.getOperationName() + ")";
    }
    return result;
  }

  public String getPresentRouteStepName()
  {
    if (this.dunit.getQueueName() != null) {
      return null;
    }
    return this.dunit.getRouteStepName();
  }

  public long getPreserializedLotKey() {
    return this.dunit.getExtendedAttributes().getPreserializedLotKey();
  }

  public String getPreviousNodeName() {
    return this.dunit.getExtendedAttributes().getPreviousNodeName();
  }

  public String getPreviousNodeType() {
    return this.dunit.getExtendedAttributes().getPreviousNodeType();
  }

  public String getPreviousOperationName()
  {
    if (this.dunit.getQueueName() == null) {
      return null;
    }
    return this.dunit.getOperationName();
  }

  public Step getPreviousRouteStep()
  {
    if (this.dunit.getQueueName() == null) {
      return null;
    }
    Step result = null;
    String stepName = this.dunit.getRouteStepName();
    Route route = getRoute();
    if ((stepName != null) && (route != null)) {
      result = route.getStep(stepName);
    }
    return result;
  }

  public String getPreviousRouteStepAndOperationName()
  {
    if (this.dunit.getQueueName() == null) {
      return null;
    }

    String routeStepName = this.dunit.getRouteStepName();
    String currentOperationName = this.dunit.getOperationName();

    String result = "";
    if ((routeStepName != null) && (currentOperationName != null)) {
      result = 
        this.dunit.getRouteStepName() + " (" + 
        this.dunit.getOperationName() + ")";
    }
    return result;
  }

  public String getPreviousRouteStepName()
  {
    if (this.dunit.getQueueName() == null) {
      return null;
    }
    return this.dunit.getRouteStepName();
  }

  public int getPriority() {
    return this.dunit.getExtendedAttributes().getPriority();
  }

  public long getProductionLineKey()
  {
    if (this.m_productionline == null) {
      fetchProductionLine();
    }
    return this.m_productionline != null ? this.m_productionline.getKey() : 
      -1L;
  }

  public String getProductionLineName() {
    return this.dunit.getProductionLineName();
  }

  /**
   * This matches the unit's production queue name against the line's queues. getName() must be
   * non-null for each queue. It returns -1 if there is no line or no match.
   */
  public long getProductionQueueKey()
  {
    if (this.m_productionline == null) {
      fetchProductionLine();
    }
    if (this.m_productionline != null) {
      Iterator iter = this.m_productionline.getProductionQueues().iterator();
      Keyed pq = null;
      while (iter.hasNext()) {
        pq = (Keyed)iter.next();
        if (pq.getName().equals(getProductionQueueName())) {
          return pq.getKey();
        }
      }
    }
    return -1L;
  }

  public String getProductionQueueName() {
    return this.dunit.getProductionQueueName();
  }

  public Time getPromisedTime() {
    return 
      this.dunit.getExtendedAttributes() != null ? toTime(
      this.dunit.getExtendedAttributes().getPromisedTime()) : null;
  }

  /**
   * For a closed unit whose state is Consume and that has a parent, this walks up to the first
   * ancestor that does not match. The propagate getters report that ancestor's location.
   * Otherwise, and on any failure, it returns this unit.
   */
  private Unit getPropagateUnit() {
    try {
      if ((!"Closed".equals(getCurrentStatus())) || 
        (!"Consume".equals(getTrxState())) || (
        (this.dunit.getParentUnitKey() <= 0L))) {
        return this;
      }

      Unit parentUnit = 
        (Unit)getServerImpl().getUnitManager().getObject(
        this.dunit.getParentUnitKey());
      if (parentUnit == null) {
        return this;
      }

      return parentUnit.getPropagateUnit();
    }
    catch (Exception e)
    {
      EventLog.logException(e, this, "getPropagateUnit()");
    }return this;
  }

  public String getPropagateOperationName()
  {
    return getPropagateUnit().getPresentOperationName();
  }

  /**
   * This returns -1 when there is no operation name or the lookup fails.
   */
  public long getPropagateOperationKey()
  {
    try {
      String name = getPropagateOperationName();
      Keyed operation = null;
      if (name != null) {
        operation = getServerImpl().getOperationManager().getObject(name);
      }

      return operation != null ? operation.getKey() : -1L;
    }
    catch (Exception e) {
      EventLog.logException(e, this, "getPropagateOperationKey()");
    }return -1L;
  }

  public String getPropagateProductionLineName()
  {
    return getPropagateUnit().getProductionLineName();
  }

  public long getPropagateProductionLineKey()
  {
    return getPropagateUnit().getProductionLineKey();
  }

  public String getPropagateProductionQueueName()
  {
    return getPropagateUnit().getProductionQueueName();
  }

  public long getPropagateProductionQueueKey()
  {
    return getPropagateUnit().getProductionQueueKey();
  }

  public String getPropagateQueueName()
  {
    return getPropagateUnit().getQueueName();
  }

  public long getPropagateQueueKey()
  {
    return getPropagateUnit().getQueueKey();
  }

  public String getPropagateRouteName()
  {
    return getPropagateUnit().getRouteName();
  }

  public long getPropagateRouteKey()
  {
    Unit unit = getPropagateUnit();
    if ((unit != null) && (unit.getRoute() != null)) {
      return unit.getRoute().getKey();
    }
    return -1L;
  }

  public String getPropagateRouteStepName()
  {
    return getPropagateUnit().getPresentRouteStepName();
  }

  public long getPropagateRouteStepKey()
  {
    Step step = getPropagateUnit().getPresentRouteStep();
    return step != null ? step.getKey() : -1L;
  }

  public String getPropagateWorkCenterName()
  {
    return getPropagateUnit().getWorkCenterName();
  }

  public long getPropagateWorkCenterKey()
  {
    return getPropagateUnit().getWorkCenterKey();
  }

  public Queue getQueue()
  {
    Queue queue = null;
    Route route = getRoute();
    if (route != null) {
      queue = route.getQueue(getQueueName());
    }
    return queue;
  }

  public long getQueueKey()
  {
    Queue queue = getQueue();
    return queue != null ? queue.getKey() : -1L;
  }

  public String getQueueName()
  {
    return this.dunit.getQueueName();
  }

  public String getReason() {
    return this.dunit.getReason();
  }

  public Vector getRecordedBomItems() {
    Vector bomItems = null;
    try {
      if (isHistorical())
        bomItems = getServerImpl().getTBomManager().getHdbRecordedBomItems(getKey(), getSiteNumber());
      else {
        bomItems = getServerImpl().getTBomManager().getRecordedBomItems(getKey());
      }
    }
    catch (Exception e) {
      EventLog.logException(e, this, "getRecordedBomItems()");
      bomItems = new Vector();
    }

    return bomItems;
  }

  public int getRevivedCount() {
    return this.dunit.getExtendedAttributes().getRevivedCount();
  }

  public int getReworkCount() {
    return this.dunit.getExtendedAttributes().getReworkCount();
  }

  public boolean getReworkFlag() {
    return this.dunit.getExtendedAttributes().isReworkFlag();
  }

  public Route getRoute() {
    if (this.m_route == null) {
      fetchRoute();
    }
    return this.m_route;
  }

  public String getRouteName() {
    return this.dunit.getRouteName();
  }

  public long getRouteKey() {
    return this.dunit.getRouteKey();
  }

  public Step getRouteStep() {
    Step result = null;
    String stepName = getRouteStepName();
    Route route = getRoute();
    if ((stepName != null) && (route != null)) {
      result = route.getStep(stepName);
    }
    return result;
  }

  public String getRouteStepName()
  {
    return this.dunit.getRouteStepName();
  }

  public String getRouteStepAndOperationName() {
    String routeStepName = getRouteStepName();
    String currentOperationName = getCurrentOperationName();

    String result = "";
    if ((routeStepName != null) && (currentOperationName != null)) {
      result = 
        routeStepName + " (" + 
        currentOperationName + ")";
    }
    return result;
  }

  /**
   * An existing checklist instance for the step is returned first. For live units without one, a
   * new instance is created from the step's checklist, or from the operation's checklist if the
   * step has none. The new instance is tagged with this unit and is not saved here. getRoute() and
   * getStep() must be non-null, or a NullPointerException escapes, because only AlleviaException
   * is caught.
   */
  public Checklist getRouteStepChecklist(String stepName) {
    Checklist result = null;
    ChecklistInstanceFilter filter = new ChecklistInstanceFilter(getServer());
    filter.forRouteStepNameEqualTo(stepName);
    filter.forObjectKeyEqualTo(getKey());
    filter.forObjectTypeEqualTo("Unit");

    if (isHistorical()) {
      filter.setHistorical(true);
      filter.forSiteNumberEqualTo(getSiteNumber());
    }
    try
    {
      List list = getServerImpl().getChecklistInstanceManager().getObjects(filter);
      if ((list != null) && (list.size() > 0))
      {
        result = (Checklist)list.get(0);
      }

      if ((!isHistorical()) && (result == null)) {
        Route route = getRoute();
        Step step = route.getStep(stepName);
        long key = step.getChecklistKey();
        if (key <= 0L) {
          Operation operation = step.getOperation();
          key = operation.getChecklistKey();
        }
        if (key > 0L)
        {
          result = 
            getServerImpl().getChecklistInstanceManager().
            createChecklistInstance(key, "checklist for " + 
            getSerialNumber());

          DChecklistInstance dcl = ManagerSupport.getData(result);
          dcl.setObjectKey(getKey());
          dcl.setObjectType("Unit");
          dcl.setRouteStepName(stepName);
          dcl.setRouteKey(route.getKey());

          // Each item is also tagged with the owning unit key and type so items can be queried
          // directly.
          DChecklistInstanceItem[] dclis = dcl.getChecklistItems();
          if (dclis != null) {
            for (int i = 0; i < dclis.length; i++) {
              dclis[i].setObjectKey(getKey());
              dclis[i].setObjectType("Unit");
            }

          }

          ManagerSupport.setData(result, dcl);
        }
      }
    }
    catch (AlleviaException e) {
      EventLog.logException(e, this, "getRouteStepChecklist()");
    }
    return result;
  }

  /**
   * Entry time means the step start while the unit is at a step (no queue), and the step
   * completion time while it is in a queue.
   */
  public Time getRouteStepStartTime() {
    return getQueueName() == null ? toTime(this.dunit.getEntryTime()) : null;
  }

  public Time getRouteStepCompletedTime()
  {
    return getQueueName() != null ? toTime(this.dunit.getEntryTime()) : null;
  }

  public long getRouteStepKey() {
    long result = -1L;
    Step step = getRouteStep();
    if (step != null) {
      result = step.getKey();
    }
    return result;
  }

  public String getSerialNumber() {
    return this.dunit.getSerialNumber();
  }

  public Account getShipAccount() {
    return this.accountSupport.getAccount(3);
  }

  public long getShipAccountKey() {
    return this.accountSupport.getAccountKeys()[3];
  }

  public Time getShippedTime() {
    return 
      this.dunit.getExtendedAttributes() != null ? toTime(
      this.dunit.getExtendedAttributes().getShippedTime()) : null;
  }

  public boolean getStandAlone() {
    return this.dunit.getLotName() == null;
  }

  public Account getSupplierAccount() {
    return this.accountSupport.getAccount(4);
  }

  public long getSupplierAccountKey() {
    return this.accountSupport.getAccountKeys()[4];
  }

  public long getTBomKey() {
    return this.dunit.getTBomKey();
  }

  public String getTrxState() {
    return TrackedObjectUtility.getStateString(this.dunit.getState());
  }

  public String getLocalizedTrxState()
  {
    String cts = null;
    String lcts = TrackedObjectUtility.getLocalizedStateString(
      this.dunit.getState());
    try {
      cts = getServerImpl().getMessagesManager().getLocalizedTrxMessage(lcts);
    }
    catch (Exception e) {
      cts = getTrxState();
    }
    return cts;
  }

  public Account getUserAccount(int index) {
    return this.accountSupport.getUserAccount(index);
  }

  /**
   * Indexes outside 0..0 return -1 instead of throwing.
   */
  public long getUserAccountKey(int index) {
    return 
      (index < 0) || (index >= 1) ? 
      -1L : 
      this.accountSupport.getUserAccountKeys()[index];
  }

  public long getWorkCenterKey() {
    if (this.m_workcenter == null) {
      fetchWorkCenter();
    }
    return this.m_workcenter != null ? this.m_workcenter.getKey() : -1L;
  }

  public String getWorkCenterName() {
    return this.dunit.getWorkCenterName();
  }

  public Vector getUnconsumedBomItems()
  {
    Vector bomItems = null;
    try {
      if (isHistorical())
        bomItems = getServerImpl().getTBomManager().getHdbUnconsumedBomItems(getKey(), getSiteNumber());
      else {
        bomItems = getServerImpl().getTBomManager().getUnconsumedBomItems(getKey());
      }
    }
    catch (Exception e) {
      EventLog.logException(e, this, "getUnconsumedBomItems()");
      bomItems = new Vector();
    }

    return bomItems;
  }

  public Vector getUnconsumedRecordedBomItems() {
    Vector bomItems = null;
    try {
      if (isHistorical())
        bomItems = getServerImpl().getTBomManager().getHdbUnconsumedRecordedBomItems(getKey(), getSiteNumber());
      else {
        bomItems = getServerImpl().getTBomManager().getUnconsumedRecordedBomItems(getKey());
      }
    }
    catch (Exception e) {
      EventLog.logException(e, this, "getUnconsumedRecordedBomItems()");
      bomItems = new Vector();
    }

    return bomItems;
  }

  public Vector getUnitHistory() {
    if (this.m_unitHistoryVector == null) {
      fetchUnitHistory();
    }
    return this.m_unitHistoryVector;
  }

  public Vector getUnitQueueHistory() {
    try {
      UnitQueueHistoryFilter filter = new UnitQueueHistoryFilter(getServer());
      filter.forUnitKeyEqualTo(getKey());

      if (isHistorical()) {
        filter.setHistorical(true);
        filter.forSiteNumberEqualTo(getSiteNumber());
      }
      Vector vec = getServerImpl().getUnitManager().retrieveFilteredQueueHistory(filter);

      return vec;
    } catch (Exception e) {
      EventLog.logException(e, this, "getUnitQueueHistory()");
    }return new Vector();
  }

  public long getUnitKey()
  {
    return getKey();
  }

  /**
   * This returns a new Vector, so changing it does not affect the unit's list.
   */
  public Vector getWorkInstructions() {
    return new Vector(this.wiSupport.getAllObjects());
  }

  public Response hold(String note)
  {
    return hold(null, note, null);
  }

  public Response hold(String note, AccessPrivilege privilege)
  {
    return hold(null, note, null, privilege);
  }

  public Response hold(Time time, String note1, String note2)
  {
    Response resp = new Response();
    try {
      hold_(time, note1, note2);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response hold(Time time, String note1, String note2, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      hold_(time, note1, note2, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void hold_(Time time, String note1, String note2)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    getServerImpl().getUnitManager().hold(time, this, note1, note2);
  }

  private void hold_(Time time, String note1, String note2, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    getServerImpl().getUnitManager().hold(time, this, note1, note2, privilege);
  }

  public Response holdAtQueue(Queue queue, String note)
  {
    return holdAtQueue(null, queue, note, null);
  }

  public Response holdAtQueue(Queue queue, String note, AccessPrivilege privilege)
  {
    return holdAtQueue(null, queue, note, null, privilege);
  }

  public Response holdAtQueue(Time time, Queue queue, String note1, String note2)
  {
    return holdAtQueue_(time, ((Route)queue.getParent()).getRouteKey(), 
      queue.getName(), note1, note2);
  }

  public Response holdAtQueue(Time time, Queue queue, String note1, String note2, AccessPrivilege privilege)
  {
    return holdAtQueue_(time, ((Route)queue.getParent()).getRouteKey(), 
      queue.getName(), note1, note2, privilege);
  }

  public Response holdAtQueue(String queueName, String note1, String note2)
  {
    return holdAtQueue(null, queueName, note1, note2, null);
  }

  public Response holdAtQueue(String queueName, String note1, String note2, AccessPrivilege privilege)
  {
    return holdAtQueue(null, queueName, note1, note2, null, privilege);
  }

  public Response holdAtQueue(Time time, String queueName, String note1, String note2, String note3)
  {
    return holdAtQueue_(time, queueName, note1, note2, note3);
  }

  public Response holdAtQueue(Time time, String queueName, String note1, String note2, String note3, AccessPrivilege privilege)
  {
    return holdAtQueue_(time, queueName, note1, note2, note3, privilege);
  }

  private Response holdAtQueue_(Time time, String queueName, String note1, String note2, String note3)
  {
    Response resp = new Response();
    try {
      disallowTransactionIfHistorical();

      User currentUser = getServerImpl().getUserManager().getCurrentUser();
      Vector unitVector = new Vector();
      unitVector.addElement(this);
      resp = getServerImpl().getUnitManager().holdAtQueueByName(time, 
        currentUser, unitVector, queueName, note1, note2, note3);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private Response holdAtQueue_(Time time, long routeKey, String queueName, String note1, String note2)
  {
    Response resp = new Response();
    try {
      disallowTransactionIfHistorical();

      User currentUser = getServerImpl().getUserManager().getCurrentUser();
      Vector unitVector = new Vector();
      unitVector.addElement(this);
      resp = getServerImpl().getUnitManager().holdAtQueueByName(time, 
        currentUser, unitVector, routeKey, queueName, note1, note2);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private Response holdAtQueue_(Time time, String queueName, String note1, String note2, String note3, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      disallowTransactionIfHistorical();

      User currentUser = getServerImpl().getUserManager().getCurrentUser();
      Vector unitVector = new Vector();
      unitVector.addElement(this);
      resp = getServerImpl().getUnitManager().holdAtQueueByName(time, 
        currentUser, unitVector, queueName, note1, note2, note3, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private Response holdAtQueue_(Time time, long routeKey, String queueName, String note1, String note2, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      disallowTransactionIfHistorical();

      User currentUser = getServerImpl().getUserManager().getCurrentUser();
      Vector unitVector = new Vector();
      unitVector.addElement(this);
      resp = getServerImpl().getUnitManager().holdAtQueueByName(time, 
        currentUser, unitVector, routeKey, queueName, note1, note2, 
        privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  /**
   * State code 0 means consumed.
   */
  public boolean isConsumed() {
    return 0 == this.dunit.getState();
  }

  public boolean isContainerBoxHistoryPresent() {
    try {
      return getServerImpl().getBoxManager().isContainerBoxHistoryPresent(getKey());
    } catch (AlleviaException e) {
    }
    return false;
  }

  /**
   * Inventory status 1 is RIP and 0 is WIP.
   */
  public boolean isInventoryStatusRIP() {
    return this.dunit.getExtendedAttributes().getInventoryStatus() == 1;
  }

  public boolean isInventoryStatusWIP() {
    return this.dunit.getExtendedAttributes().getInventoryStatus() == 0;
  }

  public boolean isOnHandStatusBad() {
    return this.dunit.getExtendedAttributes().getOnHandStatus() == 1;
  }

  public boolean isOnHandStatusGood() {
    return this.dunit.getExtendedAttributes().getOnHandStatus() == 0;
  }

  public Response pause(String note)
  {
    return pause(null, note, null);
  }

  public Response pause(String note, AccessPrivilege privilege)
  {
    return pause(null, note, null, privilege);
  }

  public Response pause(Time time, String note1, String note2)
  {
    Response resp = new Response();
    try {
      pause_(time, note1, note2);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response pause(Time time, String note1, String note2, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      pause_(time, note1, note2, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void pause_(Time time, String note1, String note2)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().pause(time, currentUser, this, 
      note1, note2);
  }

  private void pause_(Time time, String note1, String note2, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().pause(time, currentUser, this, 
      note1, note2, privilege);
  }

  public Response quarantine(String note)
  {
    return quarantine(null, note, null);
  }

  public Response quarantine(String note, AccessPrivilege privilege)
  {
    return quarantine(null, note, null, privilege);
  }

  public Response quarantine(Time time, String note1, String note2)
  {
    Response resp = new Response();
    try {
      quarantine_(time, note1, note2);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response quarantine(Time time, String note1, String note2, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      quarantine_(time, note1, note2, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void quarantine_(Time time, String note1, String note2)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().quarantine(time, currentUser, this, 
      note1, note2);
  }

  private void quarantine_(Time time, String note1, String note2, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().quarantine(time, currentUser, this, 
      note1, note2, privilege);
  }

  /**
   * Historical units are never refreshed. Failures are only logged.
   */
  public void refresh() {
    if (!isHistorical())
      try {
        getServerImpl().getUnitManager().refresh(this);
      } catch (Exception e) {
        EventLog.logException(e, this, "refresh()");
      }
  }

  public Response release(String note)
  {
    return release(null, note, null);
  }

  public Response release(String note, AccessPrivilege privilege)
  {
    return release(null, note, null, privilege);
  }

  public Response release(Time time, String note1, String note2)
  {
    Response resp = new Response();
    try {
      release_(time, note1, note2);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response release(Time time, String note1, String note2, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      release_(time, note1, note2, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void release_(Time time, String note1, String note2)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().release(time, currentUser, this, 
      note1, note2);
  }

  private void release_(Time time, String note1, String note2, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().release(time, currentUser, this, 
      note1, note2, privilege);
  }

  public Response removeConsumedPart()
  {
    return removeConsumedPart(null, this.m_toBeRemovedConsumedItems, null);
  }

  public Response removeConsumedPart(AccessPrivilege privilege)
  {
    return removeConsumedPart(null, this.m_toBeRemovedConsumedItems, null, 
      privilege);
  }

  protected Response removeConsumedPart(Time time, Vector consumptions, String note)
  {
    Response resp = new Response();
    try {
      removeConsumedPart_(time, consumptions, note);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  protected Response removeConsumedPart(Time time, Vector consumptions, String note, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      removeConsumedPart_(time, consumptions, note, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void removeConsumedPart_(Time time, Vector consumptions, String note)
    throws AlleviaException
  {
    try
    {
      disallowTransactionIfHistorical();

      User currentUser = getServerImpl().getUserManager().getCurrentUser();

      getServerImpl().getTBomManager().removeConsumedPart(this, time, 
        currentUser, consumptions, note, null);
    }
    finally {
      clearToBeRemovedConsumedItems();
    }
  }

  private void removeConsumedPart_(Time time, Vector consumptions, String note, AccessPrivilege privilege)
    throws AlleviaException
  {
    try
    {
      disallowTransactionIfHistorical();

      User currentUser = getServerImpl().getUserManager().getCurrentUser();

      getServerImpl().getTBomManager().removeConsumedPart(this, time, 
        currentUser, consumptions, note, 
        privilege);
    }
    finally {
      clearToBeRemovedConsumedItems();
    }
  }

  public void removeWorkInstruction(WorkInstruction workInstruction)
  {
    this.wiSupport.removeObject(workInstruction);
  }

  public Response restart()
  {
    return restart(null, null);
  }

  public Response restart(AccessPrivilege privilege)
  {
    return restart(null, null, privilege);
  }

  public Response restart(Time time, String note)
  {
    Response resp = new Response();
    try {
      restart_(time, note);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response restart(Time time, String note, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      restart_(time, note, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void restart_(Time time, String note) throws AlleviaException
  {
    disallowTransactionIfHistorical();
    User currentUser = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getUnitManager().restart(time, currentUser, this, note);
  }

  private void restart_(Time time, String note, AccessPrivilege privilege) throws AlleviaException
  {
    disallowTransactionIfHistorical();
    User currentUser = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getUnitManager().restart(time, currentUser, this, note, 
      privilege);
  }

  public Response revive(String note)
  {
    return revive(null, note, null);
  }

  public Response revive(String note, AccessPrivilege privilege)
  {
    return revive(null, note, null, privilege);
  }

  /**
   * On success the Response carries the revived Unit returned by the manager as its result.
   */
  public Response revive(Time time, String note1, String note2)
  {
    Response resp = new Response();
    try {
      resp.setResult(revive_(time, note1, note2));
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response revive(Time time, String note1, String note2, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      resp.setResult(revive_(time, note1, note2, privilege));
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  /**
   * There is no historical check here, unlike the other transactions; the manager receives the
   * site id.
   */
  private Unit revive_(Time time, String note1, String note2) throws AlleviaException
  {
    User currentUser = getServerImpl().getUserManager().getCurrentUser();
    return getServerImpl().getUnitManager().revive(time, currentUser, 
      this, getSiteId(), note1, note2);
  }

  private Unit revive_(Time time, String note1, String note2, AccessPrivilege privilege) throws AlleviaException
  {
    User currentUser = getServerImpl().getUserManager().getCurrentUser();
    return getServerImpl().getUnitManager().revive(time, currentUser, 
      this, getSiteId(), note1, note2, privilege);
  }

  /**
   * The casts select the (Time, String) overload, which saves the unit itself rather than a
   * checklist.
   */
  public Response save()
  {
    return save((Time)null, (String)null);
  }

  public Response save(AccessPrivilege privilege)
  {
    return save(null, null, privilege);
  }

  public Response save(Checklist checklist)
  {
    return save(null, checklist, null);
  }

  public Response save(Checklist checklist, AccessPrivilege privilege)
  {
    return save(null, checklist, null, privilege);
  }

  public Response save(Time time, Checklist checklist, String note)
  {
    Response resp = new Response();
    try {
      save_(time, checklist, note);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response save(Time time, Checklist checklist, String note, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      save_(time, checklist, note, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  /**
   * The current-user lookup result is unused. An error Response from the checklist save is
   * rethrown as an exception so the public wrapper reports it.
   */
  protected void save_(Time time, Checklist checklist, String note)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    getServerImpl().getUserManager().getCurrentUser();
    Response resp = checklist.save(time, note);
    if (resp.isError())
      throw new AlleviaException(resp);
  }

  protected void save_(Time time, Checklist checklist, String note, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    getServerImpl().getUserManager().getCurrentUser();
    Response resp = checklist.save(time, note, privilege);
    if (resp.isError())
      throw new AlleviaException(resp);
  }

  /**
   * markUnchanged and fireSaved run only if save_ returns normally.
   */
  public Response save(Time time, String note)
  {
    Response resp = new Response();
    try {
      save_(time, note);
      markUnchanged();
      fireSaved();
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response save(Time time, String note, AccessPrivilege privilege) {
    Response resp = new Response();
    try {
      save_(time, note, privilege);
      markUnchanged();
      fireSaved();
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  /**
   * An AlleviaException is rethrown. Any other exception is logged and rethrown as an
   * AlleviaException, so the caller reports the failure instead of marking the unit saved.
   */
  private void save_(Time time, String note) throws AlleviaException {
    try {
      disallowTransactionIfHistorical();

      getServerImpl().getUnitManager().save(this, time, note, null);
    } catch (AlleviaException ex) {
      throw ex;
    } catch (Exception e) {
      EventLog.logException(e, this, "save_(...)");
      throw ErrorHandling.createAlleviaException(this, e);
    }
  }

  private void save_(Time time, String note, AccessPrivilege privilege) throws AlleviaException {
    try {
      disallowTransactionIfHistorical();

      getServerImpl().getUnitManager().save(this, time, note, privilege);
    } catch (AlleviaException ex) {
      throw ex;
    } catch (Exception e) {
      EventLog.logException(e, this, "save_(...)");
      throw ErrorHandling.createAlleviaException(this, e);
    }
  }

  public Response scrap(String note)
  {
    return scrap(null, note, null);
  }

  public Response scrap(String note, AccessPrivilege privilege)
  {
    return scrap(null, note, null, privilege);
  }

  public Response scrap(Time time, String note1, String note2)
  {
    Response resp = new Response();
    try {
      scrap_(time, note1, note2);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response scrap(Time time, String note1, String note2, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      scrap_(time, note1, note2, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void scrap_(Time time, String note1, String note2, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().scrap(time, currentUser, this, 
      note1, note2, privilege);
  }

  private void scrap_(Time time, String note1, String note2) throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().scrap(time, currentUser, this, 
      note1, note2);
  }

  public void setBillAccount(Account account)
  {
    this.accountSupport.setAccount(0, account);
  }

  public void setBuildAccount(Account account)
  {
    this.accountSupport.setAccount(1, account);
  }

  /**
   * The property change carries the value read back after the write, so listeners see what the
   * data object actually stores.
   */
  public void setComment(String comment) {
    String oldComment = getComment();
    this.dunit.getExtendedAttributes().setComment(comment);
    firePropertyChange("comment", oldComment, getComment());
  }

  public void setNote(String note) {
    String oldNote = getNote();
    this.dunit.getExtendedAttributes().setNote(note);
    firePropertyChange("note", oldNote, getNote());
  }

  public void setOwnerAccount(Account account)
  {
    this.accountSupport.setAccount(2, account);
  }

  public void setPromisedTime(Time promisedTime) {
    Time oldPromisedTime = getPromisedTime();
    this.dunit.getExtendedAttributes().setPromisedTime(
      toTimestamp(promisedTime));
    firePropertyChange("promisedTime", oldPromisedTime, 
      getPromisedTime());
  }

  public void setReworkCount(int reworkCount) {
    int oldReworkCount = getReworkCount();
    this.dunit.getExtendedAttributes().setReworkCount(reworkCount);
    firePropertyChange("reworkCount", oldReworkCount, 
      getReworkCount());
  }

  public void setReworkFlag(boolean reworkFlag) {
    boolean oldReworkFlag = getReworkFlag();
    this.dunit.getExtendedAttributes().setReworkFlag(reworkFlag);
    firePropertyChange("reworkFlag", oldReworkFlag, 
      getReworkFlag());
  }

  public void setShipAccount(Account account)
  {
    this.accountSupport.setAccount(3, account);
  }

  public void setSupplierAccount(Account account)
  {
    this.accountSupport.setAccount(4, account);
  }

  public void setUserAccount(int index, Account account) {
    this.accountSupport.setUserAccount(index, account);
  }

  /**
   * This fills the data collection instance with this unit's route, step, operation and location.
   * getLocation may call the server.
   */
  protected void setupDCInstance(DCInstance dci)
  {
    super.setupDCInstance(dci);
    dci.setObjectName(getSerialNumber());
    dci.setRouteName(getRouteName());
    dci.setRouteKey(getRouteKey());
    dci.setRouteStepName(this.dunit.getRouteStepName());
    dci.setOperationName(this.dunit.getOperationName());
    dci.setLocation(getLocation());
  }

  public Response ship(String note)
  {
    return ship(null, note, null);
  }

  public Response ship(String note, AccessPrivilege privilege)
  {
    return ship(null, note, null, privilege);
  }

  public Response ship(String note, boolean preserveProps)
  {
    return ship(null, note, null, preserveProps);
  }

  public Response ship(String note, boolean preserveProps, AccessPrivilege privilege)
  {
    return ship(null, note, null, preserveProps, privilege);
  }

  public Response ship(Time time, String note1, String note2)
  {
    Response resp = new Response();
    try {
      ship_(time, note1, note2, true);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response ship(Time time, String note1, String note2, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      ship_(time, note1, note2, true, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response ship(Time time, String note1, String note2, boolean preserveProps)
  {
    Response resp = new Response();
    try {
      ship_(time, note1, note2, preserveProps);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response ship(Time time, String note1, String note2, boolean preserveProps, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      ship_(time, note1, note2, preserveProps, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void ship_(Time time, String note1, String note2, boolean preserveProps)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().ship(time, currentUser, this, 
      note1, note2, preserveProps);
  }

  private void ship_(Time time, String note1, String note2, boolean preserveProps, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().ship(time, currentUser, this, 
      note1, note2, preserveProps, privilege);
  }

  public Response startAtOperation(String operationName)
  {
    return startAtOperation(null, operationName, null);
  }

  public Response startAtOperation(String operationName, AccessPrivilege privilege)
  {
    return startAtOperation(null, operationName, null, privilege);
  }

  public Response startAtOperation(String operationName, boolean preserveProps)
  {
    return startAtOperation(null, operationName, null, 
      preserveProps);
  }

  public Response startAtOperation(String operationName, boolean preserveProps, AccessPrivilege privilege)
  {
    return startAtOperation(null, operationName, null, 
      preserveProps, privilege);
  }

  public Response startAtOperation(Time time, String operationName, String note)
  {
    return startAtOperation(time, operationName, note, true);
  }

  public Response startAtOperation(Time time, String operationName, String note, AccessPrivilege privilege)
  {
    return startAtOperation(time, operationName, note, true, privilege);
  }

  public Response startAtOperation(Time time, String operationName, String note, boolean preserveProps)
  {
    Response resp = new Response();
    try {
      startAtOperation_(time, operationName, note, preserveProps);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response startAtOperation(Time time, String operationName, String note, boolean preserveProps, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      startAtOperation_(time, operationName, note, preserveProps, 
        privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void startAtOperation_(Time time, String operationName, String note, boolean preserveProps)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().startAtOperation(time, 
      currentUser, this, operationName, note, preserveProps);
  }

  private void startAtOperation_(Time time, String operationName, String note, boolean preserveProps, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().startAtOperation(time, 
      currentUser, this, operationName, note, preserveProps, 
      privilege);
  }

  public Response startAtRouteStep(String stepName)
  {
    return startAtRouteStep(null, stepName, null);
  }

  public Response startAtRouteStep(String stepName, AccessPrivilege privilege)
  {
    return startAtRouteStep(null, stepName, null, privilege);
  }

  public Response startAtRouteStep(String stepName, boolean preserveProps)
  {
    return startAtRouteStep(null, stepName, null, preserveProps);
  }

  public Response startAtRouteStep(String stepName, boolean preserveProps, AccessPrivilege privilege)
  {
    return startAtRouteStep(null, stepName, null, 
      preserveProps, privilege);
  }

  public Response startAtRouteStep(Time time, String stepName, String note)
  {
    return startAtRouteStep(time, stepName, note, true);
  }

  public Response startAtRouteStep(Time time, String stepName, String note, AccessPrivilege privilege)
  {
    return startAtRouteStep(time, stepName, note, true, privilege);
  }

  public Response startAtRouteStep(Time time, String stepName, String note, boolean preserveProps)
  {
    Response resp = new Response();
    try {
      startAtRouteStep_(time, stepName, note, preserveProps);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response startAtRouteStep(Time time, String stepName, String note, boolean preserveProps, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      startAtRouteStep_(time, stepName, note, preserveProps, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void startAtRouteStep_(Time time, String stepName, String note, boolean preserveProps)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().startAtRouteStep(time, currentUser, 
      this, stepName, note, preserveProps);
  }

  private void startAtRouteStep_(Time time, String stepName, String note, boolean preserveProps, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().startAtRouteStep(time, currentUser, 
      this, stepName, note, preserveProps, 
      privilege);
  }

  public Response startAtStepAtWorkCenter(String stepName, String workcenterName)
  {
    return startAtStepAtWorkCenter(null, stepName, workcenterName, 
      null);
  }

  public Response startAtStepAtWorkCenter(String stepName, String workcenterName, AccessPrivilege privilege)
  {
    return startAtStepAtWorkCenter(null, stepName, workcenterName, 
      null, privilege);
  }

  public Response startAtStepAtWorkCenter(String stepName, String workcenterName, boolean preserveProps)
  {
    return startAtStepAtWorkCenter(null, stepName, workcenterName, 
      null, preserveProps);
  }

  public Response startAtStepAtWorkCenter(String stepName, String workcenterName, boolean preserveProps, AccessPrivilege privilege)
  {
    return startAtStepAtWorkCenter(null, stepName, workcenterName, 
      null, preserveProps, privilege);
  }

  public Response startAtStepAtWorkCenter(Time time, String stepName, String workcenterName, String note)
  {
    return startAtStepAtWorkCenter(time, stepName, workcenterName, 
      note, true);
  }

  public Response startAtStepAtWorkCenter(Time time, String stepName, String workcenterName, String note, AccessPrivilege privilege)
  {
    return startAtStepAtWorkCenter(time, stepName, workcenterName, 
      note, true, privilege);
  }

  public Response startAtStepAtWorkCenter(Time time, String stepName, String workcenterName, String note, boolean preserveProps)
  {
    Response resp = new Response();
    try {
      startAtStepAtWorkCenter_(time, stepName, workcenterName, note, 
        preserveProps);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response startAtStepAtWorkCenter(Time time, String stepName, String workcenterName, String note, boolean preserveProps, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      startAtStepAtWorkCenter_(time, stepName, workcenterName, note, 
        preserveProps, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void startAtStepAtWorkCenter_(Time time, String stepName, String workcenterName, String note, boolean preserveProps)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().startAtStepAtWorkCenter(time, 
      currentUser, this, stepName, workcenterName, note, 
      preserveProps);
  }

  private void startAtStepAtWorkCenter_(Time time, String stepName, String workcenterName, String note, boolean preserveProps, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().startAtStepAtWorkCenter(time, 
      currentUser, this, stepName, workcenterName, note, 
      preserveProps, privilege);
  }

  public Response startRoute(Route route)
  {
    return startRoute(null, route, null, true);
  }

  public Response startRoute(Route route, AccessPrivilege privilege)
  {
    return startRoute(null, route, null, true, privilege);
  }

  public Response startRoute(Time time, Route route, String note, boolean preserveProps)
  {
    Response resp = new Response();
    try {
      startRoute_(time, route, note, preserveProps);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response startRoute(Time time, Route route, String note, boolean preserveProps, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      startRoute_(time, route, note, preserveProps, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void startRoute_(Time time, Route route, String note, boolean preserveProps)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().startRoute(time, currentUser, 
      this, route, note, preserveProps);
  }

  private void startRoute_(Time time, Route route, String note, boolean preserveProps, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().startRoute(time, currentUser, 
      this, route, note, preserveProps, privilege);
  }

  public Response substitute(Time time, Unit substitutionUnit, String note, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      disallowTransactionIfHistorical();

      User currentUser = getServerImpl().getUserManager().getCurrentUser();

      getServerImpl().getUnitManager().substitute(time, currentUser, 
        this, substitutionUnit, note, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public String toString()
  {
    return getSerialNumber();
  }

  public Response undoClose(String note)
  {
    return undoClose(null, note, null);
  }

  public Response undoClose(String note, AccessPrivilege privilege)
  {
    return undoClose(null, note, null, privilege);
  }

  public Response undoClose(Time time, String note1, String note2)
  {
    Response resp = new Response();
    try {
      undoClose_(time, note1, note2);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response undoClose(Time time, String note1, String note2, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      undoClose_(time, note1, note2, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void undoClose_(Time time, String note1, String note2)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getUnitManager().undoClose(time, currentUser, this, 
      note1, note2);
  }

  private void undoClose_(Time time, String note1, String note2, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getUnitManager().undoClose(time, currentUser, this, 
      note1, note2, privilege);
  }

  public Response undoDestructiveSample(Time time, String note1, String note2)
  {
    Response resp = new Response();
    try {
      resp = undoDestructiveSample_(time, note1, note2);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response undoDestructiveSample(Time time, String note1, String note2, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      resp = undoDestructiveSample_(time, note1, note2, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  protected Response undoDestructiveSample_(Time time, String note1, String note2) throws AlleviaException
  {
    disallowTransactionIfHistorical();
    return getServerImpl().getUnitManager().undoDestructiveSample(time, this, note1, note2);
  }

  protected Response undoDestructiveSample_(Time time, String note1, String note2, AccessPrivilege privilege) throws AlleviaException
  {
    disallowTransactionIfHistorical();
    return getServerImpl().getUnitManager().undoDestructiveSample(time, this, note1, note2, privilege);
  }

  public Response undoFinish(String note)
  {
    return undoFinish(null, note, null);
  }

  public Response undoFinish(String note, AccessPrivilege privilege)
  {
    return undoFinish(null, note, null, privilege);
  }

  public Response undoFinish(Time time, String note1, String note2)
  {
    Response resp = new Response();
    try {
      undoFinish_(time, note1, note2);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response undoFinish(Time time, String note1, String note2, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      undoFinish_(time, note1, note2, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void undoFinish_(Time time, String note1, String note2)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getUnitManager().undoFinish(time, currentUser, this, 
      note1, note2);
  }

  private void undoFinish_(Time time, String note1, String note2, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getUnitManager().undoFinish(time, currentUser, this, 
      note1, note2, privilege);
  }

  public Response undoRevive()
  {
    Response resp = new Response();
    try {
      undoRevive_();
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response undoRevive(AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      undoRevive_(privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void undoRevive_()
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getUnitManager().undoRevive(currentUser, this);
  }

  private void undoRevive_(AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getUnitManager().undoRevive(currentUser, this, privilege);
  }

  public Response undoScrap(String note)
  {
    return undoScrap(null, note, null);
  }

  public Response undoScrap(String note, AccessPrivilege privilege)
  {
    return undoScrap(null, note, null, privilege);
  }

  public Response undoScrap(Time time, String note1, String note2)
  {
    Response resp = new Response();
    try {
      undoScrap_(time, note1, note2);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response undoScrap(Time time, String note1, String note2, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      undoScrap_(time, note1, note2, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void undoScrap_(Time time, String note1, String note2)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getUnitManager().undoScrap(time, currentUser, this, 
      note1, note2);
  }

  private void undoScrap_(Time time, String note1, String note2, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getUnitManager().undoScrap(time, currentUser, this, 
      note1, note2, privilege);
  }

  public Response undoShip(String note)
  {
    return undoShip(null, note, null);
  }

  public Response undoShip(String note, AccessPrivilege privilege)
  {
    return undoShip(null, note, null, privilege);
  }

  public Response undoShip(Time time, String note1, String note2)
  {
    Response resp = new Response();
    try {
      undoShip_(time, note1, note2);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  public Response undoShip(Time time, String note1, String note2, AccessPrivilege privilege)
  {
    Response resp = new Response();
    try {
      undoShip_(time, note1, note2, privilege);
    } catch (AlleviaException ex) {
      resp = ex.getResponse();
    }
    return resp;
  }

  private void undoShip_(Time time, String note1, String note2)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getUnitManager().undoShip(time, currentUser, this, 
      note1, note2);
  }

  private void undoShip_(Time time, String note1, String note2, AccessPrivilege privilege)
    throws AlleviaException
  {
    disallowTransactionIfHistorical();

    User currentUser = getServerImpl().getUserManager().getCurrentUser();
    getServerImpl().getUnitManager().undoShip(time, currentUser, this, 
      note1, note2, privilege);
  }

  /**
   * Historical units are not held by the manager and always report a successful unload.
   */
  public boolean unload() {
    if (isHistorical()) return true;
    return getServerImpl().getUnitManager().unloadObject(this);
  }

  public final Time getCreationTime() {
    return toTime(this.dunit.getExtendedAttributes().getCreationTime());
  }

  public final String getDescription() {
    return this.dunit.getExtendedAttributes().getDescription();
  }

  public final void setDescription(String description) {
    String oldDescription = getDescription();
    this.dunit.getExtendedAttributes().setDescription(description);
    firePropertyChange("description", oldDescription, getDescription());
  }
}

package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.Converter;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.ILotTypes;
import com.allevia.plantops.common.dataobjects.DFlowLot;
import com.allevia.plantops.common.dataobjects.DFlowLotExtended;
import com.allevia.plantops.common.dataobjects.DLot;
import com.allevia.plantops.common.dataobjects.DLotExtended;
import com.allevia.plantops.common.dataobjects.DPartialLot;
import com.allevia.plantops.common.dataobjects.DRuntimeBomItem;
import com.allevia.plantops.common.dataobjects.DTrackable;
import com.allevia.plantops.common.utility.DataConverter;
import java.math.BigDecimal;
import java.util.Vector;
import com.allevia.compatibility.utility.ErrorHandling;
import java.util.Iterator;
import com.allevia.plantops.common.utility.TrackedObjectUtility;
import java.util.List;
import com.allevia.plantops.common.utility.DataObjectCopier;
import java.util.Enumeration;
import com.allevia.plantops.common.dataobjects.DChecklistInstance;
import com.allevia.plantops.common.dataobjects.DChecklistInstanceItem;
import java.util.ListIterator;



// Represents a lot.
public class Lot extends Keyed implements IBoundObject, INamedUDA, ILotTypes {
	
	  private Order m_order = null;
	  private Route m_route = null;
	  private BillOfMaterials m_billOfMaterials = null;
	  private Vector m_lotHistoryVector = null;
	  
	  private boolean m_unitsLoaded = false;
	  private KeyedSupport  unitSupport;
	  
	  private DTrackable dtrackableLot;
	  
	  private Vector partialLots = null;
	  
	  private AccountSupport accountSupport;
	  
	  private UDAInstance udaSupport;
	  private WorkInstructionListSupport wiSupport;
	  
	  public static final int TOTAL_UDA_COLUMN = 10;
	  public static final int TOTAL_UDT_COLUMN = 3;

	  // indexes into the account key arrays
	  private static final int BILL_ACCOUNT = 0;
	  private static final int BUILD_ACCOUNT = 1;
	  private static final int OWNER_ACCOUNT = 2;
	  private static final int SHIP_ACCOUNT = 3;
	  private static final int SUPPLIER_ACCOUNT = 4;
	  private static final int ACCOUNT_SIZE = 5;
	  private static final int USER_ACCOUNT = 0;
	  private static final int USER_ACCOUNT_SIZE = 1;

	  public static final short LOT_TYPE_FLOW = 4;
	  public static final short LOT_TYPE_PARTIAL = 5;
	  public static final String LOT_TYPE_STR_FLOW = "Flow";
	  public static final String LOT_TYPE_STR_PARTIAL = "Partial";

	  public static final int NORMAL = 0;
	  public static final int UNSERIALIZED = 1;
	  public static final int SERIALIZED = 2;
	  public static final int BULK = 3;
	  public static final int FLOW = 4;
	  public static final int PARTIAL = 5;
	  public static final String[] LOT_TYPES = {"Normal", "Unserialized", "Serialized", "Bulk", "Flow", "Partial"};
	  
	  // Derive Lot type from different sources according to the constructor.
	  // 1. generate a new DLot when lot is created thru API
	  // 2. map all aspects from the given DTrackable object
	  protected Lot(Server server) {
		  this( new DLot(), server );
		  ((Keyed)this).markNew();
	  }

	  protected Lot( DTrackable dTrackable, Server server ) {
	    super( dTrackable, server );
	    setInternalDLot( dTrackable );
	    initialize();
	    //Need to initialize the status of the lot extended
	    if (this.dtrackableLot instanceof DLot && ((DLot)this.dtrackableLot).getModificationFlag() == 0){
            DLot dLot = (DLot) dtrackableLot;
	    	DLotExtended ext = dLot.getExtendedAttributes();
	    	ext.setInventoryStatus( (short) 0 );
	    	dLot.setType( (short) 0 );
	    	ext.setOnHandStatus( (short) 0 );
	    }
	  }
	  private void setInternalDLot( DTrackable dTrackableLot_ ) {
	    dtrackableLot = dTrackableLot_;
	    partialLots = null;
	    //make sure a DLot has extended attributes
	    if (dTrackableLot_ instanceof DLot && 
	    		((DLot)dTrackableLot_).getExtendedAttributes() == null
	    		&&
	    		(((DLot)dTrackableLot_).getModificationFlag() == 0 ||
	    		((DLot)dTrackableLot_).getModificationFlag() == 0)){
	    	((DLot)dTrackableLot_).setExtendedAttributes(new DLotExtended());
	    }
	  }

	  @Override
	  public String getClassType() {
	    return "Lot";
	  }

	  @Override
	  protected Object getInnerData() {
	    // The base class copies its own fields first; the lot-specific UDA, account and work
	    // instruction data is then written onto the same dtrackableLot.
	    super.getInnerData();
	    
	    if ( dtrackableLot instanceof DFlowLot ) {
	      ((DFlowLot) dtrackableLot).setUserDefinedAttributes(
	        udaSupport.getInnerData() );
	      
	      DFlowLotExtended ext =
	        ((DFlowLot) dtrackableLot).getExtendedAttributes();
	      // With no extended attributes the account and work instruction data is not written back;
	      // initialize then never created accountSupport or wiSupport, so it must not be touched
	      // here.
	      if ( ext != null ) {
	        // The account key array is read by index BILL_ACCOUNT through SUPPLIER_ACCOUNT, so it
	        // must have at least ACCOUNT_SIZE (5) entries in that order.
	        long[] keys = accountSupport.getAccountKeys();
	        ext.setBillAccountKey( keys[BILL_ACCOUNT] );
	        ext.setBuildAccountKey( keys[BUILD_ACCOUNT] );
	        ext.setOwnerAccountKey( keys[OWNER_ACCOUNT] );
	        ext.setShipAccountKey( keys[SHIP_ACCOUNT] );
	        ext.setSupplierAccountKey( keys[SUPPLIER_ACCOUNT] );
	        
	        keys = accountSupport.getUserAccountKeys();
	        // The user account array holds a single key, matching USER_ACCOUNT_SIZE of 1.
	        ext.setUserAccountKey( keys[USER_ACCOUNT] );
	        
	        ext.setWorkInstructionKeys( wiSupport.getInnerData() );
	        // The changed flag is sent together with the keys so the receiving side can tell
	        // whether the list was edited.
	        ext.setWorkInstructionKeysChanged( wiSupport.isChanged() );
	      }
	    } else {
	      ((DLot) dtrackableLot).setUserDefinedAttributes(
	        udaSupport.getInnerData() );
	      
	      DLotExtended ext =
	        ((DLot) dtrackableLot).getExtendedAttributes();
	      if ( ext != null ) {
	        long[] keys = accountSupport.getAccountKeys();
	        ext.setBillAccountKey( keys[BILL_ACCOUNT] );
	        ext.setBuildAccountKey( keys[BUILD_ACCOUNT] );
	        ext.setOwnerAccountKey( keys[OWNER_ACCOUNT] );
	        ext.setShipAccountKey( keys[SHIP_ACCOUNT] );
	        ext.setSupplierAccountKey( keys[SUPPLIER_ACCOUNT] );
	        
	        keys = accountSupport.getUserAccountKeys();
	        ext.setUserAccountKey( keys[USER_ACCOUNT] );
	        
	        ext.setWorkInstructionKeys( wiSupport.getInnerData() );
	        ext.setWorkInstructionKeysChanged( wiSupport.isChanged() );
	      }
	    }

	    return dtrackableLot;
	  }

	  protected void setInnerData( DTrackable lot_ ) {
	    try {
	      //a flow lot whose first partial lot has the lot's status is
	      //converted to a plain DLot
	      if ( lot_ instanceof DFlowLot ) {
	        DPartialLot[] partials = ((DFlowLot) lot_).getPartialLots();
	        // The swap to a plain DLot needs at least one partial lot, and only the first is
	        // compared; a null or empty partial array keeps the DFlowLot as it is.
	        if ( partials != null && partials.length > 0 && partials[0].getTrackedObjectStatusKey() ==
	          ((DFlowLot) lot_).getTrackedObjectStatusKey() ) {
	          lot_ = Converter.fromDFLowLotToDLot( (DFlowLot) lot_ );
	        }
	      }
	      
	      // The base class must receive the already converted object, because setInternalDLot and
	      // initialize below read it back through dtrackableLot.
	      super.setInnerData( lot_ );
	      
	      setInternalDLot( lot_ );
	      // initialize must run after setInternalDLot, since it builds every support object from
	      // the new dtrackableLot; in the other order it would read the previous data.
	      initialize();
	      
	      // Listeners are told about the refresh only after the new data and support objects are
	      // all in place.
	      fireRefreshed( );
	      
	    } catch ( Exception e ) {
	      // Any failure during the refresh is logged and swallowed, so the lot may be left half
	      // updated and the caller is not told.
	      EventLog.logException( e, this, "setInnerData()" );
	    }
	  }
	  
	  /**
	   * Clears the cached order, route, BOM and history so that they are loaded again for the new
	   * data, then rebuilds the support objects from dtrackableLot.
	   */
	  private void initialize() {
	    m_order = null;
	    m_route = null;
	    m_billOfMaterials = null;
	    m_lotHistoryVector = null;
	    
	    if ( dtrackableLot instanceof DFlowLot ) {
	      DFlowLotExtended ext =
	        ((DFlowLot) dtrackableLot).getExtendedAttributes();
	      udaSupport = new UDAInstance( this,
	        ((DFlowLot) dtrackableLot).getUserDefinedAttributes() );
	      
	      // accountSupport and wiSupport are created only when extended attributes exist;
	      // otherwise they keep their earlier values, which are null on a new object.
	      if ( ext != null ) {
	        // The order of these keys must match the index constants BILL_ACCOUNT through
	        // SUPPLIER_ACCOUNT used in getInnerData.
	        long[] acks = {
	          ext.getBillAccountKey(),
	          ext.getBuildAccountKey(),
	          ext.getOwnerAccountKey(),
	          ext.getShipAccountKey(),
	          ext.getSupplierAccountKey()
	        };
	        long[] userAcks = {
	          ext.getUserAccountKey()
	        };
	        accountSupport = new AccountSupport( this, ACCOUNT_SIZE,
	          USER_ACCOUNT_SIZE, acks, userAcks );
	        
	        wiSupport = new WorkInstructionListSupport( this,
	          ext.getWorkInstructionKeys() );
	      }
	      
	    } else {
	      DLotExtended ext = ((DLot) dtrackableLot).getExtendedAttributes();
	      udaSupport = new UDAInstance( this, ((DLot) dtrackableLot).getUserDefinedAttributes() );
	      
	      if ( ext != null ) {
	        long[] acks = {
	          ext.getBillAccountKey(),
	          ext.getBuildAccountKey(),
	          ext.getOwnerAccountKey(),
	          ext.getShipAccountKey(),
	          ext.getSupplierAccountKey()
	        };
	        
	        
	        long[] userAcks = {
	          ext.getUserAccountKey()
	        };
	        accountSupport = new AccountSupport( this, ACCOUNT_SIZE, USER_ACCOUNT_SIZE, acks, userAcks );
	        
	        wiSupport = new WorkInstructionListSupport( this, ext.getWorkInstructionKeys() );
	      }
	    }
	    
	    // The unit filter depends on the key, name and historical state, so it is rebuilt on every
	    // initialize.
	    initUnitSupport();
	  }
	  
	  private void initUnitSupport() {
	    UnitFilter filter = new UnitFilter( getServer() );
	    // A lot without a name gets an unrestricted filter; only a named lot limits units to its
	    // own key.
	    if  ( getName() != null ) {
	      filter.forLotKeyEqualTo( getKey() );
	      filter.setHistorical( isHistorical() );
	      if ( isHistorical() ) {
	        // For historical lots the site number is also matched, since the key alone is not
	        // enough to pick the rows.
	        filter.forSiteNumberEqualTo( getSiteNumber() );
	      }
	    }
	    
	    // The existing KeyedSupport is reused and only its filter is replaced, so whoever already
	    // holds it keeps a valid reference.
	    if ( unitSupport == null ) {
	      unitSupport = new KeyedSupport( Unit.class, this, filter);
	    } else {
	      unitSupport.setFilter( filter );
	    }
	  }

	  UDAInstance getUDA(){
		    return udaSupport;
	  }
	  
	  ////////////////////////////////////////////////////////////////////////////////////////////
	  //
	  // INamedUDA Interface
	  //
	  ////////////////////////////////////////////////////////////////////////////////////////////
	  
	  /**
	   * Gets the UDA value for a given name.
	   *
	   * @param udaName the <code>String</code> name of the UDA
	   *
	   * @return <code>Object</code> UDA value; the data type depends on the UDA
	   */
	  @Override
	  public Object getUDA(String udaName) throws AlleviaException{
		  return udaSupport.getUDA(udaName);
	  }
	  
	  /**
	   * Sets the UDA name/value pair for the lot.
	   *
	   * @param data the <code>Object</code> value; the data type depends on the UDA
	   * @param udaName the <code>String</code> name of the UDA
	   */
	  @Override
	  public void setUDA(Object data, String udaName) throws AlleviaException{
		  udaSupport.setUDA( data, udaName );
	  }
	  
	  /**
	   * Fixed counts; getUDA(int) and getUDT(int) map their index into this many columns.
	   */
	  public int getUDACount(){return TOTAL_UDA_COLUMN;}
	  public int getUDTCount(){return TOTAL_UDT_COLUMN;}
	  
	  public String getUDA(int number){
	    // The index is turned into a UDA key for a table of TOTAL_UDA_COLUMN (10) columns; the
	    // valid range is set by UDADefinition.
	    return udaSupport.getUDAString( UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, number) );
	  }
	  
	  public void setUDA( String value, int number){
	    udaSupport.setUDAString( UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, number), value );
	  }
	  
	  public Time getUDT(int number){
	    // Same mapping as for UDAs, but across TOTAL_UDT_COLUMN (3) time columns.
	    return udaSupport.getUDATime( UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, number) );
	  }
	  
	  public void setUDT(Time value, int number){
	    udaSupport.setUDATime( UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, number), value );
	  }
	  

	  ///////////////////////////////////////////////////
	  //
	  // Action Methods
	  //
	  ///////////////////////////////////////////////////
	  private Vector m_toBeConsumedItems = new Vector();
	  private Vector m_toBeCorrectedConsumedItems = new Vector();
	  private Vector m_toBeRemovedConsumedItems = new Vector();

	  /**
	   * Queues a <code>BomItem</code> to be consumed in the
	   * lot's runtime BOM; an item already queued is ignored.
	   * <p><b>Note:</b> the item is not sent to the server here.</p>
	   * @param runtimeBomItem the item to queue.
	   */
	  public void    addConsumedItem	(BomItem runtimeBomItem){
	    // Vector.contains uses equals, so an item that equals one already queued is ignored rather
	    // than queued twice.
	    if(!m_toBeConsumedItems.contains(runtimeBomItem))
	      m_toBeConsumedItems.add(runtimeBomItem);
	  }
	  
	  public void    addCorrectConsumedItem	( BomItem  item )
	  {
	    // Same duplicate rule as addConsumedItem, kept for the list of items to correct.
	    if(!m_toBeCorrectedConsumedItems.contains(item))
	      m_toBeCorrectedConsumedItems.add(item);
	  }
	  public void    addRemoveConsumedItem	( BomItem  item )
	  {
	    // Same duplicate rule, kept for the list of items to remove.
	    if(!m_toBeRemovedConsumedItems.contains(item))
	      m_toBeRemovedConsumedItems.add(item);
	  }
	  
	  public Response addOneUnit(String sn) {
	    return addOneUnit(null, sn, null);
	  }
	  
	  public Response addOneUnit(String sn, AccessPrivilege privilege) {
	    return addOneUnit(null, sn, null, privilege);
	  }
	  
	  /**
	   * Errors reported as AlleviaException are returned as a Response instead of being thrown;
	   * other exceptions still pass through.
	   */
	  public Response addOneUnit(Time time, String sn, String batch) {
	    Response response = new Response();
	    try {
	      response = addOneUnit_(time, sn, batch);
	    } catch (AlleviaException E) {
	      response = E.getResponse();
	    }
	    return response;
	  }
	  
	  public Response addOneUnit(Time time, String sn, String batch, AccessPrivilege privilege) {
	    Response response = new Response();
	    try {
	      response = addOneUnit_(time, sn, batch, privilege);
	    } catch (AlleviaException E) {
	      response = E.getResponse();
	    }
	    return response;
	  }
	  
	  protected Response addOneUnit_(Time time, String sn, String batch) throws AlleviaException {
	    // Historical lots are read-only; the check runs before any server call.
	    disallowTransactionIfHistorical();
	    return getServerImpl().getLotManager().addOneUnit(time, this, sn, batch, null);
	  }

	  protected Response addOneUnit_(Time time, String sn, String batch, AccessPrivilege privilege) throws AlleviaException {
	    disallowTransactionIfHistorical();
	    return getServerImpl().getLotManager().addOneUnit(time, this, sn, batch, privilege);
	  }
	  
	  public Response addToQueue(Queue queue_) {
	    // A quantity of -1 is passed through to the server unchanged, together with a null time
	    // and comment.
	    return addToQueue(null, -1, queue_, null);
	  }
	  
	  public Response addToQueue(Queue queue_, AccessPrivilege privilege) {
	    return addToQueue(null, -1, queue_, null, privilege);
	  }
	  
	  public Response addToQueue(
	    Time time,
	    Queue queue_,
	    String comment) {
	    return addToQueue(time, -1, queue_, comment);
	  }
	  
	  public Response addToQueue(
	    Time time,
	    Queue queue_,
	    String comment,
	    AccessPrivilege privilege) {
	    return addToQueue(time, -1, queue_, comment, privilege);
	  }
	  
	  public Response addToQueue(
	    Time time,
	    int quantity,
	    Queue queue_,
	    String comment) {
	    // The int quantity is converted to a decimal so that every overload ends in the BigDecimal
	    // version.
	    return addToQueue(time, DataConverter.toDecimal(quantity), queue_, comment);
	  }
	  
	  public Response addToQueue(
	    Time time,
	    int quantity,
	    Queue queue_,
	    String comment,
	    AccessPrivilege privilege) {
	    return addToQueue(time, DataConverter.toDecimal(quantity), queue_, comment, privilege);
	  }
	  
	  public Response addToQueue(
	  Time time,
	  BigDecimal quantity,
	  Queue queue_,
	  String comment) {
	    Response response = new Response();
	    try {
	      response = addToQueue_(time, quantity, queue_, comment);
	    } catch (AlleviaException E) {
	      response = E.getResponse();
	    }
	    return response;
	  }
	  
	  public Response addToQueue(
	  Time time, 
	  BigDecimal quantity,
	  Queue queue_,
	  String comment,
	  AccessPrivilege privilege) {
	    Response response = new Response();
	    try {
	      response = addToQueue_(time, quantity, queue_, comment, privilege);
	    } catch (AlleviaException E) {
	      response = E.getResponse();
	    }
	    return response;
	  }
	  
	  protected Response addToQueue_(
	  Time time,
	  BigDecimal quantity,
	  Queue queue_,
	  String comment) throws AlleviaException {
	    disallowTransactionIfHistorical();
	    return getServerImpl().getLotManager().addToQueue(time, this, quantity, queue_, comment, null);
	  }
	  
	  protected Response addToQueue_(
	  Time time,
	  BigDecimal quantity,
	  Queue queue_,
	  String comment,
	  AccessPrivilege privilege) throws AlleviaException {
	    disallowTransactionIfHistorical();
	    return getServerImpl().getLotManager().addToQueue(time, this, quantity, queue_, comment, privilege);
	  }
	  
	  public Response addUnits(int quantity) {
	    return addUnits(null, quantity, null);
	  }
	  
	  public Response addUnits(int quantity, AccessPrivilege privilege) {
	    return addUnits(null, quantity, null, privilege);
	  }
	  
	  public Response addUnits(Time time, int quantity, String sn) {
	    Response response = new Response();
	    try {
	      response = addUnits_(time, quantity, sn);
	    } catch (AlleviaException E) {
	      response = E.getResponse();
	    }
	    return response;
	  }
	  
	  public Response addUnits(Time time, int quantity, String sn, AccessPrivilege privilege) {
	    Response response = new Response();
	    try {
	      response = addUnits_(time, quantity, sn, privilege);
	    } catch (AlleviaException E) {
	      response = E.getResponse();
	    }
	    return response;
	  }
	  
	  protected Response addUnits_(Time time, int quantity, String sn) throws AlleviaException {
	    disallowTransactionIfHistorical();
	    Response response = getServerImpl().getLotManager().addUnit(time, this, quantity, sn, null);
	    if (response.isOk()) {
	      Vector newUnits = (Vector)response.getResult();
	      // New units are added to the local list only when units were loaded before; otherwise
	      // they are picked up on the next load.
	      for (int i = 0; m_unitsLoaded && (i < newUnits.size()); i++)
	        unitSupport.addObject((Unit)newUnits.get(i));
	    }
	    return response;
	  }
	  
	  protected Response addUnits_(Time time, int quantity, String sn, AccessPrivilege privilege) throws AlleviaException {
	    disallowTransactionIfHistorical();
	    Response response = getServerImpl().getLotManager().addUnit(time, this, quantity, sn, privilege);
	    if (response.isOk()) {
	      Vector newUnits = (Vector)response.getResult();
	      // Same rule as the overload without a privilege: the local cache is updated only when
	      // m_unitsLoaded is set.
	      for (int i = 0; m_unitsLoaded && (i < newUnits.size()); i++)
	        unitSupport.addObject((Unit)newUnits.get(i));
	    }
	    return response;
	  }

	  /**
	   * Creates a new runtime <code>BomItem</code> for this lot that holds
	   * the given <code>ConsumedPart</code>, and queues it with
	   * <code>addConsumedItem</code>.
	   * <p>Same as
	   * <code>addUnplannedConsumedPart(long, String, String, double, String, String, String, String)</code>
	   * except that an existing <code>ConsumedPart</code> is passed in
	   * instead of its single members.</p>
	   * @param bomKey the BOM key set on the new item.
	   * @param consumedPart the consumed part to add.
	   * @return the new item.
	   * @see #addUnplannedConsumedPart(long, String, String, double, String, String, String, String)
	   */
	  public  BomItem addUnplannedConsumedPart	(long  bomKey, ConsumedPart consumedPart)
	  {
	    DRuntimeBomItem dBomItem = new DRuntimeBomItem();
	    // The new item is flagged with 0 and tied to this lot by key and the type string "Lot".
	    dBomItem.setModificationFlag((short) 0);
	    dBomItem.setTrackedObjectKey(this.getKey());
	    dBomItem.setTrackedObjectType("Lot");
	    BomItem bomItem = new BomItem(dBomItem, this.getServer());
	    bomItem.setBomKey(bomKey);
	    bomItem.setPartNumber(consumedPart.getPartNumber());
	    bomItem.setPartRevision(consumedPart.getPartRevision());

	    bomItem.addConsumedPart(consumedPart);
	    // The item is only queued here; nothing is sent to the server by this method.
	    addConsumedItem(bomItem);
	    return bomItem;

	  }
	  

	  /**
	   * Creates a new runtime <code>BomItem</code> for this lot holding one
	   * <code>ConsumedPart</code> built from the given values, and queues it
	   * with <code>addConsumedItem</code>.
	   * 
	   * @param bomKey the BOM key set on the new item.
	   * @param partNumber the name of the part.
	   * @param partRevision the revision of the part.
	   * @param qty the quantity of the part.
	   * @param serialNumber the serial number of the part.
	   * @param batchNumber the batch number of the part.
	   * @param invoiceNumber the invoice number of the part.
	   * @param placement the placement of the part.
	   * @return the new item.
	   * @throws Exception error from building the consumed part.
	   * @see #addUnplannedConsumedPart(long, ConsumedPart)
	   */
	  public BomItem  addUnplannedConsumedPart (long bomKey, String partNumber
	      , String partRevision, double qty,
	      String serialNumber, String batchNumber, String invoiceNumber, String placement) throws Exception
	      {
	    DRuntimeBomItem dBomItem = new DRuntimeBomItem();
	    dBomItem.setModificationFlag((short) 0);
	    dBomItem.setTrackedObjectKey(this.getKey());
	    dBomItem.setTrackedObjectType("Lot");
	    BomItem runtimeBomItem = new BomItem(dBomItem, this.getServer());
	    runtimeBomItem.setBomKey(bomKey);
	    runtimeBomItem.setPartNumber(partNumber);
	    runtimeBomItem.setPartRevision(partRevision);

	    // A consumed part is built from the given values and attached to the new item, which is
	    // then queued like the overload that takes a ConsumedPart.
	    ConsumedPart runtimeBomItemPart = new ConsumedPart(runtimeBomItem);
	    runtimeBomItemPart.setPartQuantity(qty);
	    runtimeBomItemPart.setPartSerial(serialNumber);
	    runtimeBomItemPart.setPartBatch(batchNumber);
	    runtimeBomItemPart.setPartInvoice(invoiceNumber);
	    runtimeBomItemPart.setPartNumber(partNumber);
	    runtimeBomItemPart.setPartRevision(partRevision);
	    runtimeBomItemPart.setPlacement(placement);

	    runtimeBomItem.addConsumedPart(runtimeBomItemPart);
	    addConsumedItem(runtimeBomItem);  
	    return runtimeBomItem;
	      }
	      
	  public void addWorkInstruction( WorkInstruction wi_ ) {
	    // Work instructions are silently ignored on historical lots instead of raising an error.
	    if ( isHistorical() == false ) {
	      wiSupport.addObject( wi_ );
	    }
	  }
	  
	  //For ECO Management

	  public Response applyECOFromBom(String ecoNumber, String ecoRev)
	  {
	    // The short overloads pass a null time, a null comment and replacement option 0.
	    return applyECOFromBom(null,ecoNumber, ecoRev, null,0);
	  }
	  public Response applyECOFromBom(String ecoNumber, String ecoRev, AccessPrivilege privilege)
	  {
	    return applyECOFromBom(null,ecoNumber, ecoRev, null,0, privilege);
	  }
	  public Response applyECOFromBom(String ecoNumber, String ecoRev, int ecoReplacementOption)
	  {
	    return applyECOFromBom(null,ecoNumber, ecoRev, null,ecoReplacementOption);
	  }
	  public Response applyECOFromBom(String ecoNumber, String ecoRev, int ecoReplacementOption, AccessPrivilege privilege)
	  {
	    return applyECOFromBom(null,ecoNumber, ecoRev, null,ecoReplacementOption, privilege);
	  }
	  public Response applyECOFromBom(
	      Time comapatTime,
	      String ecoNumber,
	      String ecoRev,
	      String comment)
	  {
	    return applyECOFromBom_(comapatTime,
	        ecoNumber,
	        ecoRev,
	        comment,
	        0);
	  }
	  public Response applyECOFromBom(
	      Time comapatTime,
	      String ecoNumber,
	      String ecoRev,
	      String comment,
	      AccessPrivilege privilege)
	  {
	    return applyECOFromBom_(comapatTime,
	        ecoNumber,
	        ecoRev,
	        comment,
	        0,
	        privilege);
	  }
	  public Response applyECOFromBom(
	      Time comapatTime,
	      String ecoNumber,
	      String ecoRev,
	      String comment,
	      int ecoReplacementOption)
	  {
	    return applyECOFromBom_(comapatTime,
	        ecoNumber,
	        ecoRev,
	        comment,
	        ecoReplacementOption);
	  }
	  public Response applyECOFromBom(
	      Time comapatTime,
	      String ecoNumber,
	      String ecoRev,
	      String comment, 
	      int ecoReplacementOption,
	      AccessPrivilege privilege)
	  {
	    return applyECOFromBom_(comapatTime,
	        ecoNumber,
	        ecoRev,
	        comment,
	        ecoReplacementOption,
	        privilege);
	  }
	  
	  protected Response applyECOFromBom_
	  (
	    Time serverTime,
	    String ecoNumber,
	    String ecoRev,
	    String comment,
	    int   ecoReplacementOption)
	{
		    // Historical lots get an error Response with code "0152" rather than an exception,
		    // unlike the methods that call disallowTransactionIfHistorical.
		    if (isHistorical())
		    {
		      Error err = new Error("0152", null, getServer());
		      return new Response(err);
		    }
		    return getServerImpl().getLotManager().applyECOFromBom
		    (
		        serverTime,
		      this,
		      ecoNumber,
		      ecoRev,
		      comment,
		      (short) ecoReplacementOption,
		      null
		    );
	}
	  
	  protected Response applyECOFromBom_
	  (
	    Time serverTime,
	    String ecoNumber,
	    String ecoRev,
	    String comment,
	    int   ecoReplacementOption,
	    AccessPrivilege privilege)
	{
		    if (isHistorical())
		    {
		      Error err = new Error("0152", null, getServer());
		      return new Response(err);
		    }
		    return getServerImpl().getLotManager().applyECOFromBom
		    (
		        serverTime,
		      this,
		      ecoNumber,
		      ecoRev,
		      comment,
		      (short) ecoReplacementOption,
		      privilege
		    );
	}
	  
	  ////////////////////////////////////////////
	  //
	  // ECO Management - ECO from ECO data
	  //
	  ////////////////////////////////////////////
	  
	  public Response applyECOFromECODelta
	  (
	    Time muPlusTime,
	      Vector newECODeltaRows,
	      String ecoNumber,
	      String Revision,
	      int ecoReplacementOption,
	      boolean emailStatus,
	      String comment
	   )
	  {
	    // Same historical check and "0152" error as the other ECO methods.
	    if (isHistorical())
	    {
	      Error err = new Error("0152", null, getServer());
	      return new Response(err);
	    }
	    
	    return getServerImpl().getLotManager().applyECOFromECODelta
	    (
	    		muPlusTime,
	            this,
		        newECODeltaRows,
			      ecoNumber,
			      Revision,
			      (short) ecoReplacementOption,
			      emailStatus,
			      comment,
			      null
	    );
	  }
	  
	  public Response applyECOFromECODelta
	  (
	    Time muPlusTime,
      Vector newECODeltaRows,
      String ecoNumber,
      String Revision,
      int ecoReplacementOption,
      boolean emailStatus,
      String comment,
      AccessPrivilege privilege
   )
	  {
		    if (isHistorical())
		    {
		      Error err = new Error("0152", null, getServer());
		      return new Response(err);
		    }
		    return getServerImpl().getLotManager().applyECOFromECODelta
		    (
		    		muPlusTime,
		            this,
			        newECODeltaRows,
				      ecoNumber,
				      Revision,
				      (short) ecoReplacementOption,
				      emailStatus,
				      comment,
				      privilege
		    );
		    }
	  
	  
	  public Response applyECOFromPart(String ecoNumber, String ecoRev)
	  {
	    return applyECOFromPart(null,ecoNumber, ecoRev, null, 0);
	  }
	  public Response applyECOFromPart(String ecoNumber, String ecoRev, AccessPrivilege privilege)
	  {
	    return applyECOFromPart(null,ecoNumber, ecoRev, null, 0, privilege);
	  }
	  public Response applyECOFromPart(String ecoNumber, String ecoRev, int ecoReplacementOption)
	  {
	    return applyECOFromPart(null,ecoNumber, ecoRev, null, ecoReplacementOption);
	  }
	  public Response applyECOFromPart(String ecoNumber, String ecoRev, int ecoReplacementOption, AccessPrivilege privilege)
	  {
	    return applyECOFromPart(null,ecoNumber, ecoRev, null, ecoReplacementOption, privilege);
	  }
	  public Response applyECOFromPart(
	    Time serverTime,
	    String ecoNumber,
	    String ecoRev,
	    String comment)
	  {
	    return applyECOFromPart_(serverTime,
	        ecoNumber,
	        ecoRev,
	        comment,
	        0);
	  }
	  public Response applyECOFromPart(
	    Time serverTime,
	    String ecoNumber,
	    String ecoRev,
	    String comment, AccessPrivilege privilege)
	  {
	    return applyECOFromPart_(serverTime,
	        ecoNumber,
	        ecoRev,
	        comment,
	        0, privilege);
	  }
	  
	  public Response applyECOFromPart(
	    Time serverTime,
	    String ecoNumber,
	    String ecoRev,
	    String comment, int ecoReplacementOption)
	  {
	    return applyECOFromPart_(serverTime,
	        ecoNumber,
	        ecoRev,
	        comment,
	        ecoReplacementOption);
	  }
	  public Response applyECOFromPart(
	    Time serverTime,
	    String ecoNumber,
	    String ecoRev,
	    String comment, int ecoReplacementOption, AccessPrivilege privilege)
	  {
	    return applyECOFromPart_(serverTime,
	        ecoNumber,
	        ecoRev,
	        comment,
	        ecoReplacementOption,
	        privilege);
	  }
	  
	  protected Response applyECOFromPart_(
	      Time serverTime,
	    String ecoNumber,
	    String ecoRev,
	    String comment,
	    int   ecoReplacementOption)
	{
	    if (isHistorical())
	    {
	      Error err = new Error("0152", null, getServer());
	      return new Response(err);
	    }
	    // Same path as applyECOFromBom_, but applies the ECO taken from the part instead of the
	    // BOM.
	    return getServerImpl().getLotManager().applyECOFromPart
	    (
	        serverTime,
	      this,
	      ecoNumber,
	      ecoRev,
	      comment,
	      (short) ecoReplacementOption,
	      null
	    );
	}
	  protected Response applyECOFromPart_(
	      Time serverTime,
	    String ecoNumber,
	    String ecoRev,
	    String comment,
	    int   ecoReplacementOption, 
	    AccessPrivilege privilege)
	{
	    if (isHistorical())
	    {
	      Error err = new Error("0152", null, getServer());
	      return new Response(err);
	    }
	    return getServerImpl().getLotManager().applyECOFromPart
	    (
	        serverTime,
	      this,
	      ecoNumber,
	      ecoRev,
	      comment,
	      (short) ecoReplacementOption,
	      privilege
	    );
	}
	  
	  public Response applyRuntimeBom
	  (
	    BillOfMaterials runtimeBom
	    )
	  {
	    // The fixed "NOTSET" values and the flag true are passed on for this overload.
	    return applyRuntimeBom(null,"NOTSET", "NOTSET", runtimeBom, true, null);
	  }


	// ---- members moved from Lot.2.java ----


  /**
   * Convenience form with no transaction time, the "NOTSET" placeholder id and type, and yields
   * respected. It goes through the public seven-argument overload, so the same historical check
   * applies.
   */
  public Response applyRuntimeBom(BillOfMaterials rtBom,AccessPrivilege requester)
    {
      return this.applyRuntimeBom(null, "NOTSET", "NOTSET", rtBom, true, null, requester);
    }

  /**
   * Starting with this overload, every applyRuntimeBom form delegates to applyRuntimeBom_. Only
   * that method checks whether the lot is historical, so new overloads should route through it
   * too.
   */
  public Response applyRuntimeBom(Time transactionTime, BillOfMaterials rtBom, String reasonId)
    {
      return this.applyRuntimeBom_(transactionTime, "NOTSET", "NOTSET", rtBom, true, reasonId);
    }

  public Response applyRuntimeBom(Time transactionTime, BillOfMaterials rtBom, String reasonId, AccessPrivilege requester)
    {
      return this.applyRuntimeBom_(transactionTime, "NOTSET", "NOTSET", rtBom, true, reasonId, requester);
    }

  /**
   * The BillOfMaterials argument is named transform here, but it is passed in the same position as
   * rtBom in the other overloads.
   */
  public Response applyRuntimeBom(Time transactionTime, String rtBomId, String rtBomType, BillOfMaterials transform, String reasonId) {
    return this.applyRuntimeBom_(transactionTime, rtBomId, rtBomType, transform, true, reasonId);
  }

  public Response applyRuntimeBom(Time transactionTime, String rtBomId, String rtBomType, BillOfMaterials transform, String reasonId, AccessPrivilege requester)
    {
      return this.applyRuntimeBom_(transactionTime, rtBomId, rtBomType, transform, true, reasonId, requester);
    }

  /**
   * Overloads without a respectYields flag pass true, so this overload and the one below are the
   * only ways to apply a runtime BOM while ignoring yields.
   */
  public Response applyRuntimeBom(Time transactionTime, String rtBomId, String rtBomType, BillOfMaterials rtBom, boolean respectYields, String reasonId) {
    return this.applyRuntimeBom_(transactionTime, rtBomId, rtBomType, rtBom, respectYields, reasonId);
  }

  public Response applyRuntimeBom(Time transactionTime, String rtBomId, String rtBomType, BillOfMaterials transform, boolean respectYields, String reasonId, AccessPrivilege requester)
    {
      return this.applyRuntimeBom_(transactionTime, rtBomId, rtBomType, transform, respectYields, reasonId, requester);
    }

  // Protected method to execute applyRuntimeBom
  protected Response applyRuntimeBom_(Time transactionTime, String rtBomId, String rtBomType, BillOfMaterials transform, boolean respectYields, String reasonId) {
    // The check must come before the manager call, so that a historical lot never reaches the
    // server-side transaction.
    if (isHistorical()) {
      Error error = new Error("0152",null,getServer());
      return new Response(error);
    }
    return this.getServerImpl().getLotManager().applyRuntimeBom(transactionTime, this, rtBomId, rtBomType, transform, respectYields, reasonId, null);
  }

  /**
   * Same as the form above, but the caller's requester is passed on. Both forms must keep the same
   * historical guard so that they behave alike.
   */
  protected Response applyRuntimeBom_(Time transactionTime, String rtBomId, String rtBomType, BillOfMaterials transform, boolean respectYields, String reasonId, AccessPrivilege requester)
    {
      if (isHistorical()) {
        Error error = new Error("0152",null,getServer());
        return new Response(error);
      }
      return this.getServerImpl().getLotManager().applyRuntimeBom(transactionTime, this, rtBomId, rtBomType, transform, respectYields, reasonId, requester);
    }

    /**
     * Every changeBom overload ends in changeBom_, which returns error "0152" for a historical lot
     * instead of throwing. A null transaction time and a null route id are passed through to the
     * lot manager unchanged.
     */
    public Response changeBom(String newBOM, String reasonId) {
    return this.changeBom(newBOM, reasonId, null);
  }

  public Response changeBom(String newBOM, String reasonId, AccessPrivilege requester) {
    return this.changeBom_(null, newBOM, reasonId, null, requester);
  }

  public Response changeBom(Time transactionTime, String newBOM, String reasonId, String newRouteId) {
    return this.changeBom(transactionTime, newBOM, reasonId, newRouteId, null);
  }

  public Response changeBom(Time transactionTime, String newBOM, String reasonId, String newRouteId, AccessPrivilege requester) {
    return this.changeBom_(transactionTime, newBOM, reasonId, newRouteId, requester);
  }

  protected Response changeBom_(Time transactionTime, String newBOM, String reasonId, String newRouteId) {
    return changeBom_(transactionTime, newBOM, reasonId, newRouteId, null);
  }
  /**
   * This follows the same pattern as applyRuntimeBom_. The historical check returns an error
   * Response, so no AlleviaException handling is needed here.
   */
  protected Response changeBom_(Time transactionTime, String newBOM, String reasonId, String newRouteId, AccessPrivilege requester)  {
    if (isHistorical()) {
      Error error = new Error("0152",null,getServer());
      return new Response(error);
    }
    return this.getServerImpl().getLotManager().changeBom(transactionTime, this, newBOM, reasonId, newRouteId, requester);
  }

  /**
   * The quantity overloads below differ only in whether input and goods are given as BigDecimal or
   * double. All of them end in changeBulkLotQuantity_.
   */
  public Response changeBulkLotQuantity(Time transactionTime, BigDecimal input, BigDecimal goods, Vector auxiliaryParts, String newReason) {
    return this.changeBulkLotQuantity(transactionTime, input, goods, auxiliaryParts, newReason, null);
  }

  public Response changeBulkLotQuantity(Time transactionTime, BigDecimal input, BigDecimal goods, Vector auxiliaryParts, String newReason, AccessPrivilege requester) {
    return this.changeBulkLotQuantity_(transactionTime, input, goods, auxiliaryParts, newReason, requester);
  }

  public Response changeBulkLotQuantity(Time transactionTime, double input, double goods, Vector auxiliaryParts, String newReason) {
    return this.changeBulkLotQuantity(transactionTime, input, goods, auxiliaryParts, newReason, null);
  }

  public Response changeBulkLotQuantity(Time transactionTime, double input, double goods, Vector auxiliaryParts, String newReason, AccessPrivilege requester) {
    // new BigDecimal(double) keeps the exact binary value of the double. For example, 0.1 becomes
    // 0.1000000000000000055511151231257827..., and that long value is what reaches the lot
    // manager. Callers who need decimal-exact quantities should use the BigDecimal overloads.
    return this.changeBulkLotQuantity_(transactionTime, new BigDecimal(input), new BigDecimal(goods), auxiliaryParts, newReason, requester);
  }

  public Response changeBulkLotQuantity(Time transactionTime, double input, BigDecimal goods, Vector auxiliaryParts, String newReason) {
    return this.changeBulkLotQuantity(transactionTime, input, goods, auxiliaryParts, newReason, null);
  }

  public Response changeBulkLotQuantity(Time transactionTime, double input, BigDecimal goods, Vector auxiliaryParts, String newReason, AccessPrivilege requester) {
    return this.changeBulkLotQuantity_(transactionTime, new BigDecimal(input), goods, auxiliaryParts, newReason, requester);
  }

  public Response changeBulkLotQuantity(Time transactionTime, BigDecimal input, double goods, Vector auxiliaryParts, String newReason) {
    return this.changeBulkLotQuantity(transactionTime, input, goods, auxiliaryParts, newReason, null);
  }

  public Response changeBulkLotQuantity(Time transactionTime, BigDecimal input, double goods, Vector auxiliaryParts, String newReason, AccessPrivilege requester) {
    return this.changeBulkLotQuantity_(transactionTime, input, new BigDecimal(goods), auxiliaryParts, newReason, requester);
  }

  /**
   * When goods is omitted, null is passed for it. That is how the manager call is told that only
   * input is given.
   */
  public Response changeBulkLotQuantity(Time transactionTime, double input, Vector auxiliaryParts, String newReason) {
    return this.changeBulkLotQuantity(transactionTime, input, auxiliaryParts, newReason, null);
  }

  public Response changeBulkLotQuantity(Time transactionTime, double input, Vector auxiliaryParts, String newReason, AccessPrivilege requester) {
    return this.changeBulkLotQuantity_(transactionTime, new BigDecimal(input), null, auxiliaryParts, newReason, requester);
  }

  public Response changeBulkLotQuantity(Time transactionTime, BigDecimal input, Vector auxiliaryParts, String newReason) {
    return this.changeBulkLotQuantity(transactionTime, input, auxiliaryParts, newReason, null);
  }

  public Response changeBulkLotQuantity(Time transactionTime, BigDecimal input, Vector auxiliaryParts, String newReason, AccessPrivilege requester) {
    return this.changeBulkLotQuantity_(transactionTime, input, null, auxiliaryParts, newReason, requester);
  }

  protected Response changeBulkLotQuantity_(Time transactionTime, BigDecimal input, BigDecimal goods, Vector auxiliaryParts, String newReason) {
    return changeBulkLotQuantity_(transactionTime, input, goods, auxiliaryParts, newReason, null);
  }

  /**
   * disallowTransactionIfHistorical signals a historical lot by throwing AlleviaException. The
   * catch turns it into that exception's Response, so this method never throws it to callers. If
   * the manager call itself throws AlleviaException, that is converted the same way.
   */
  protected Response changeBulkLotQuantity_(Time transactionTime, BigDecimal input, BigDecimal goods, Vector auxiliaryParts, String newReason, AccessPrivilege requester) {
    // The value stays null only if neither branch assigns it. Both the try and the catch set it,
    // so a Response object or the manager's own result is returned.
    Response response = null;
    try {
        disallowTransactionIfHistorical();
        response = getServerImpl().getLotManager().changeBulkLotQuantity(transactionTime,this,input,goods,auxiliaryParts,newReason, requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
    }
    return response;
  }

  public Response changeExpirationTime(Time transactionTime, Time expTime, String newReason) {
    return this.changeExpirationTime(transactionTime, expTime, newReason, null);
  }

  /**
   * The protected changeExpirationTime_ declares AlleviaException. This public wrapper converts
   * it into the returned Response, so callers always get a Response and never a checked exception.
   */
  public Response changeExpirationTime(Time transactionTime, Time expTime, String newReason, AccessPrivilege requester) {
    // This initial Response is always overwritten, either by the call's result or by the
    // exception's Response.
    Response response = new Response();
    try {
        response = this.changeExpirationTime_(transactionTime, expTime, newReason, requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
    }
    return response;
  }

  protected Response changeExpirationTime_(Time transactionTime, Time expTime, String newReason) throws AlleviaException {
      return this.changeExpirationTime_(transactionTime, expTime, newReason, null);
  }

  /**
   * Unlike changeBom_, this method lets the historical-lot exception propagate, and the public
   * wrapper handles it. Subclasses calling this method directly must catch AlleviaException
   * themselves.
   */
  protected Response changeExpirationTime_(Time transactionTime, Time expTime, String newReason, AccessPrivilege requester) throws AlleviaException {
      disallowTransactionIfHistorical();
      return getServerImpl().getLotManager().changeExpirationTime(transactionTime, this, expTime, newReason,requester);
  }

  public Response changeLocation(Location newLocation) {
    return this.changeLocation(newLocation, null);
  }

  /**
   * A null transaction time and a null reason are passed through to the lot manager as given.
   */
  public Response changeLocation(Location newLocation, AccessPrivilege requester) {
    return this.changeLocation(null, newLocation, null, requester);
  }

  public Response changeLocation(Time transactionTime, Location newLocation, String newReason) {
    return this.changeLocation(transactionTime, newLocation, newReason, null);
  }

  /**
   * This is the only place where AlleviaException from changeLocation_ is converted into a
   * Response.
   */
  public Response changeLocation(Time transactionTime, Location newLocation, String newReason, AccessPrivilege requester) {
    Response response = new Response();
    try {
        response = this.changeLocation_(transactionTime, newLocation, newReason, requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
     }

    return response;
  }

  protected Response changeLocation_(Time transactionTime, Location newLocation, String newReason) throws AlleviaException {
      return changeLocation_(transactionTime, newLocation, newReason, null);
  }

  /**
   * The historical check must run first, so that no location change is sent to the server for a
   * historical lot.
   */
  protected Response changeLocation_(Time transactionTime, Location newLocation, String newReason, AccessPrivilege requester) throws AlleviaException {
    disallowTransactionIfHistorical();

    return getServerImpl().getLotManager().changeLocation(transactionTime, this, newLocation, newReason, requester);
  }

  public Response changeOnHandStatusToBad() {
    return changeOnHandStatusToBad(null);
  }

  public Response changeOnHandStatusToBad(AccessPrivilege requester) {
      return changeOnHandStatusToBad(null, null, requester);
  }

  public Response changeOnHandStatusToBad(Time transactionTime, String newReason) {
    return changeOnHandStatusToBad(transactionTime, newReason, null);
  }

  public Response changeOnHandStatusToBad(Time transactionTime, String newReason, AccessPrivilege requester) {
    return changeOnHandStatusToBad_(transactionTime, newReason, requester);
  }

  protected Response changeOnHandStatusToBad_(Time transactionTime, String newReason) {
      return changeOnHandStatusToBad_(transactionTime, newReason, null);
  }

  /**
   * This catches the historical-lot exception locally, so the method needs no throws clause and
   * both public wrappers can call it directly.
   */
  protected Response changeOnHandStatusToBad_(Time transactionTime, String newReason, AccessPrivilege requester) {
    Response response = null;
    try {
        disallowTransactionIfHistorical();
        // status code 1 marks the lot as bad
        response = getServerImpl().getLotManager().changeOnHandStatus(transactionTime,this,1, newReason, requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
     }
     return response;
  }

  public Response changeOnHandStatusToGood() {
    return changeOnHandStatusToGood(null);
  }

  public Response changeOnHandStatusToGood(AccessPrivilege requester) {
      return changeOnHandStatusToGood(null, null, requester);
  }

  public Response changeOnHandStatusToGood(Time transactionTime, String newReason) {
      return changeOnHandStatusToGood(transactionTime, newReason, null);
  }

  public Response changeOnHandStatusToGood(Time transactionTime, String newReason, AccessPrivilege requester) {
    return changeOnHandStatusToGood_(transactionTime, newReason, requester);
  }

  protected Response changeOnHandStatusToGood_(Time transactionTime, String newReason) {
   return changeOnHandStatusToGood_(transactionTime, newReason, null);
  }

  /**
   * This mirrors changeOnHandStatusToBad_ and differs only in the status code sent to the lot
   * manager.
   */
  protected Response changeOnHandStatusToGood_(Time transactionTime, String newReason, AccessPrivilege requester) {
    Response response = null;
    try {
        disallowTransactionIfHistorical();
        // status code 0 marks the lot as good
        response = getServerImpl().getLotManager().changeOnHandStatus(transactionTime,this,0, newReason,requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
     }
     return response;
  }

  public Response changeOrderItem(OrderItem newOrderItem) {
    return this.changeOrderItem(newOrderItem, null);
  }

  public Response changeOrderItem(OrderItem newOrderItem, AccessPrivilege requester) {
    return this.changeOrderItem(null, newOrderItem, null, requester);
  }

  public Response changeOrderItem(Time transactionTime, OrderItem newOrderItem, String newReason) {
    return this.changeOrderItem(transactionTime, newOrderItem, newReason, null);
  }

  public Response changeOrderItem(Time transactionTime, OrderItem newOrderItem, String newReason, AccessPrivilege requester) {
      return this.changeOrderItem_(transactionTime, newOrderItem, newReason, requester);
  }

  protected Response changeOrderItem_(Time transactionTime, OrderItem newOrderItem, String newReason) {
      return this.changeOrderItem_(transactionTime, newOrderItem, newReason, null);
  }

  /**
   * The exception is handled here rather than in a public wrapper, which is why changeOrderItem_
   * declares no checked exception.
   */
  protected Response changeOrderItem_(Time transactionTime, OrderItem newOrderItem, String newReason, AccessPrivilege requester) {
    Response response = null;
    try {
        disallowTransactionIfHistorical();
        response = getServerImpl().getLotManager().changeOrderItem(transactionTime,this,newOrderItem, newReason,requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
    }
    return response;
  }

  public Response changePart(String newPart, String newReason) {
    return this.changePart(newPart, newReason, null);
  }

  public Response changePart(String newPart, String newReason, AccessPrivilege requester) {
    return this.changePart(null, newPart, newReason, null, requester);
  }

  public Response changePart(Time transactionTime, String newPart, String newReason, String newRouteId) {
    return this.changePart(transactionTime, newPart, newReason, newRouteId, null);
  }

  public Response changePart(Time transactionTime, String newPart, String newReason, String newRouteId, AccessPrivilege requester) {
    return this.changePart_(transactionTime, newPart, newReason, newRouteId, requester);
  }

  protected Response changePart_(Time transactionTime, String newPart, String newReason, String newRouteId) {
    return this.changePart_(transactionTime, newPart, newReason, newRouteId, null);
  }

  /**
   * Like changeBom_, this method reports a historical lot by returning error "0152" instead of
   * throwing, and the lot manager is not called.
   */
  protected Response changePart_(Time transactionTime, String newPart, String newReason, String newRouteId, AccessPrivilege requester) {
    if (isHistorical()) {
      Error error = new Error("0152",null,getServer());
      return new Response(error);
    }
    return this.getServerImpl().getLotManager().changePart(transactionTime, this, newPart, newReason, newRouteId,requester);
  }

  public Response changePartOnly(String newPart, String newReason) {
    return this.changePartOnly(newPart, newReason, null);
  }

  public Response changePartOnly(String newPart, String newReason, AccessPrivilege requester) {
    return this.changePartOnly(null, newPart, newReason, null, requester);
  }

  public Response changePartOnly(Time transactionTime, String newPart, String newReason, String newRouteId) {
    return this.changePartOnly(transactionTime, newPart, newReason, newRouteId, null);
  }

  public Response changePartOnly(Time transactionTime, String newPart, String newReason, String newRouteId, AccessPrivilege requester) {
    return this.changePartOnly_(transactionTime, newPart, newReason, newRouteId, requester);
  }

  protected Response changePartOnly_(Time transactionTime, String newPart, String newReason, String newRouteId) {
    return this.changePartOnly_(transactionTime, newPart, newReason, newRouteId, null);
  }

  /**
   * This follows the same guard pattern as changePart_, but calls changePartOnly on the lot
   * manager rather than changePart.
   */
  protected Response changePartOnly_(Time transactionTime, String newPart, String newReason, String newRouteId, AccessPrivilege requester) {
    if (isHistorical()) {
      Error error = new Error("0152",null,getServer());
      return new Response(error);
    }
    return this.getServerImpl().getLotManager().changePartOnly(transactionTime, this, newPart, newReason, newRouteId,requester);
  }

  public Response changePriority(int newPriority) {
    return this.changePriority(newPriority, null);
  }

  public Response changePriority(int newPriority, AccessPrivilege requester) {
    return this.changePriority(null, newPriority, null, requester);
  }

  public Response changePriority(Time transactionTime, int newPriority, String newReason) {
    return this.changePriority(transactionTime, newPriority, newReason, null);
  }

  /**
   * The priority is passed to the lot manager as an int, unchanged. Any range check on it happens
   * outside this class.
   */
  public Response changePriority(Time transactionTime, int newPriority, String newReason, AccessPrivilege requester) {
    Response response = new Response();

    try {
        response = this.changePriority_(transactionTime, newPriority, newReason, requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
    }
    return response;
  }

  protected Response changePriority_(Time transactionTime, int newPriority, String newReason) throws AlleviaException {
      return this.changePriority_(transactionTime, newPriority, newReason, null);
  }

  /**
   * This throws AlleviaException for a historical lot. Only the public four-argument
   * changePriority catches it.
   */
  protected Response changePriority_(Time transactionTime, int newPriority, String newReason, AccessPrivilege requester) throws AlleviaException {
      disallowTransactionIfHistorical();
      return getServerImpl().getLotManager().changePriority(transactionTime, this, newPriority, newReason,requester);
  }

  public Response changeProductionLine(String pLine) {
    return this.changeProductionLine(pLine, null);
  }

  public Response changeProductionLine(String pLine, AccessPrivilege requester) {
    return this.changeProductionLine(null, pLine, null, requester);
  }

  public Response changeProductionLine(Time transactionTime, String pLine, String newReason) {
      return this.changeProductionLine(transactionTime, pLine, newReason, null);
  }

  /**
   * This converts AlleviaException from changeProductionLine_ into the returned Response.
   */
  public Response changeProductionLine(Time transactionTime, String pLine, String newReason, AccessPrivilege requester) {
      Response response = new Response();

      try {
          response = this.changeProductionLine_(transactionTime, pLine, newReason, requester);
      }
      catch (AlleviaException de) {
          response = de.getResponse();
      }
      return response;
  }

  protected Response changeProductionLine_(Time transactionTime, String pLine, String newReason) throws AlleviaException {
      return changeProductionLine_(transactionTime, pLine, newReason, null);
  }

  protected Response changeProductionLine_(Time transactionTime, String pLine, String newReason, AccessPrivilege requester) throws AlleviaException {
      disallowTransactionIfHistorical();
      return getServerImpl().getLotManager().changeProductionLine(transactionTime, this, pLine, newReason,requester);
  }

  public Response changeQuantity(BigDecimal newQuantity) {
    return this.changeQuantity(newQuantity, null);
  }

    public Response changeQuantity(BigDecimal newQuantity, AccessPrivilege requester) {
      return this.changeQuantity(null, newQuantity, null, requester);
    }

  public Response changeQuantity(int newQuantity) {
    return this.changeQuantity(newQuantity, null);
  }

  public Response changeQuantity(int newQuantity, AccessPrivilege requester) {
    // An int converts to BigDecimal exactly, so no precision is lost here, unlike the double
    // overloads.
    return this.changeQuantity(null, new BigDecimal(newQuantity), null, requester);
  }

  public Response changeQuantity(double newQuantity) {
    return this.changeQuantity(newQuantity, null);
  }

  public Response changeQuantity(double newQuantity, AccessPrivilege requester) {
    // As with the bulk quantity overloads, the exact binary value of the double is kept, not its
    // decimal text.
    return this.changeQuantity(null, new BigDecimal(newQuantity), null, requester);
  }

  public Response changeQuantity(Time transactionTime, BigDecimal newQuantity, String newReason) {
    return this.changeQuantity(transactionTime, newQuantity, newReason, null);
  }

  public Response changeQuantity(Time transactionTime, BigDecimal newQuantity, String newReason, AccessPrivilege requester) {
    return this.changeQuantity_(transactionTime, newQuantity, newReason, requester);
  }

  public Response changeQuantity(Time transactionTime, int newQuantity, String newReason) {
    return this.changeQuantity(transactionTime, newQuantity, newReason, null);
  }

  public Response changeQuantity(Time transactionTime, int newQuantity, String newReason, AccessPrivilege requester) {
    return this.changeQuantity(transactionTime, new BigDecimal(newQuantity), newReason, requester);
  }

  public Response changeQuantity(Time transactionTime, double newQuantity, String newReason) {
    return this.changeQuantity(transactionTime, newQuantity, newReason, null);
  }

  public Response changeQuantity(Time transactionTime, double newQuantity, String newReason, AccessPrivilege requester) {
    return this.changeQuantity_(transactionTime, new BigDecimal(newQuantity), newReason, requester);
  }

  protected Response changeQuantity_(Time transactionTime, BigDecimal newQuantity, String newReason) {
    return changeQuantity_(transactionTime, newQuantity, newReason, null);
  }

  /**
   * The exception is caught locally. A historical lot, or a manager failure reported as
   * AlleviaException, comes back as that exception's Response.
   */
  protected Response changeQuantity_(Time transactionTime, BigDecimal newQuantity, String newReason, AccessPrivilege requester) {
      Response response = null;
      try {
          disallowTransactionIfHistorical();
          response = getServerImpl().getLotManager().changeQuantity(transactionTime,this,newQuantity,newReason,requester);
      }
      catch (AlleviaException de) {
          response = de.getResponse();
      }
      return response;
}

  public Response changeRoute(String newRouteId) {
    return this.changeRoute(newRouteId, null);
  }

  public Response changeRoute(String newRouteId, AccessPrivilege requester) {
   return this.changeRoute(null, newRouteId, null, requester);
  }

    /**
     * Overloads that take no killBatchDependency flag pass false, so the lot's batch dependency is
     * only removed when a caller asks for it.
     */
    public Response changeRoute(String newRouteId, boolean killBatchDependency) {
      return this.changeRoute(newRouteId, killBatchDependency, null);
    }

  public Response changeRoute(String newRouteId, boolean killBatchDependency, AccessPrivilege requester) {
   return this.changeRoute(null, newRouteId, null, killBatchDependency, requester);
  }

  public Response changeRoute(Time transactionTime, String newRouteId, String newReason) {
    return this.changeRoute(transactionTime, newRouteId, newReason, null);
  }

  /**
   * This passes killBatchDependency = false explicitly and converts the AlleviaException into a
   * Response.
   */
  public Response changeRoute(Time transactionTime, String newRouteId, String newReason, AccessPrivilege requester) {
    Response response = new Response();
    try {
        response = this.changeRoute_(transactionTime, newRouteId, newReason, false, requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
     }
     return response;
  }

  public Response changeRoute(Time transactionTime, String newRouteId, String newReason, boolean killBatchDependency) {
    return this.changeRoute(transactionTime, newRouteId, newReason, killBatchDependency, null);
  }

  public Response changeRoute(Time transactionTime, String newRouteId, String newReason, boolean killBatchDependency, AccessPrivilege requester) {
    Response response = new Response();
    try {
        response = this.changeRoute_(transactionTime, newRouteId, newReason, killBatchDependency, requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
     }
     return response;
  }

  /**
   * This is the only overload that takes a Route object instead of a route id. It goes to the
   * matching changeRoute_ overload and to the Route-based lot manager call.
   */
  public Response changeRoute(Time transactionTime, Route newRoute, String newReason, boolean killBatchDependency, AccessPrivilege requester) {
    Response response = new Response();
    try {
        response = this.changeRoute_(transactionTime, newRoute, newReason, killBatchDependency, requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
    }
    return response;
  }

  protected Response changeRoute_(Time transactionTime, String newRouteId, String newReason, boolean killBatchDependency) throws AlleviaException {
      return changeRoute_(transactionTime, newRouteId, newReason, killBatchDependency, null);
  }

  /**
   * This overload is for a route given by id. The historical check throws, and only the public
   * wrappers catch the exception.
   */
  protected Response changeRoute_(Time transactionTime, String newRouteId, String newReason, boolean killBatchDependency, AccessPrivilege requester) throws AlleviaException {
    disallowTransactionIfHistorical();
    return getServerImpl().getLotManager().changeRoute(transactionTime, this, newRouteId, newReason, killBatchDependency,requester);
  }

  /**
   * This overload is for a route given as an object, with the same guard as the id-based
   * changeRoute_ above.
   */
  protected Response changeRoute_(Time transactionTime, Route newRoute, String newReason, boolean killBatchDependency, AccessPrivilege requester) throws AlleviaException {
      disallowTransactionIfHistorical();

      return getServerImpl().getLotManager().changeRoute(transactionTime, this, newRoute, newReason, killBatchDependency, requester);
  }

    public Response changeToRIP() {
    return this.changeToRIP(null);
  }

  public Response changeToRIP(AccessPrivilege requester) {
      return this.changeToRIP(null, null, requester);
  }

  public Response changeToRIP(Time transactionTime, String newReason) {
      return this.changeToRIP(transactionTime, newReason, null);
  }

  public Response changeToRIP(Time transactionTime, String newReason, AccessPrivilege requester) {
      return this.changeToRIP_(transactionTime, newReason, requester);
  }

  protected Response changeToRIP_(Time transactionTime, String newReason) {
     return changeToRIP_(transactionTime, newReason, null);
  }

  /**
   * The historical-lot exception is caught here, so a historical lot comes back as an error
   * Response and is not moved to RIP.
   */
  protected Response changeToRIP_(Time transactionTime, String newReason, AccessPrivilege requester) {
    Response response = null;
    try {
        disallowTransactionIfHistorical();
        response = getServerImpl().getLotManager().changeToRIP(transactionTime,this, newReason, requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
    }
    return response;
  }

  public Response changeToWIP() {
      return this.changeToWIP(null);
  }

  public Response changeToWIP(AccessPrivilege requester) {
      return this.changeToWIP(null, null, requester);
  }
  public Response changeToWIP(Time transactionTime, String newReason) {
      return this.changeToWIP(transactionTime, newReason, null);
  }

  public Response changeToWIP(Time transactionTime, String newReason, AccessPrivilege requester) {
      return this.changeToWIP_(transactionTime, newReason, requester);
  }

  protected Response changeToWIP_(Time transactionTime, String newReason) {
      return changeToWIP_(transactionTime, newReason, null);
  }

  /**
   * This mirrors changeToRIP_. The historical check comes before the manager call, and exceptions
   * become the returned Response.
   */
  protected Response changeToWIP_(Time transactionTime, String newReason, AccessPrivilege requester) {
    Response response = null;
    try {
        disallowTransactionIfHistorical();
        response = getServerImpl().getLotManager().changeToWIP(transactionTime, this, newReason, requester);
    }
    catch (AlleviaException de) {
        response = de.getResponse();
    }
    return response;
  }

  /**
   * This is a convenience form that passes a null requester.
   */
  public Response changeYieldInitialQuantity(Time transactionTime, BigDecimal newQuantity, String newReason) {
      return this.changeYieldInitialQuantity(transactionTime, newQuantity, newReason, null);
  }



	// ---- members moved from Lot.3.java ----

    /**
     * Null means the lot history is not loaded; clearLotHistory resets it to this state so that it
     * is fetched again.
     */
    /**
     * Pending BOM items staged for the next consumePart call. Each matching clear method also
     * clears the per-item parts before emptying the list, so items and their parts never go out of
     * step.
     */

    public Response changeYieldInitialQuantity(Time time, BigDecimal newQuantity, String newReason, AccessPrivilege privilege) {
        // A historical lot is rejected with error 0152 as a Response rather than an exception, so
        // callers check the Response and never need to catch anything.
        if (isHistorical()) {
            Error error = new Error("0152", null, getServer());
            return new Response(error);
        }
        return getServerImpl().getLotManager().changeYieldInitialQuantity(time, this, newQuantity, newReason, privilege);
    }

    public Response changeYieldFinishedQuantity(Time time, BigDecimal finishedQuantity, String comment) {
        return changeYieldFinishedQuantity(time, finishedQuantity, comment, null);
    }

    public Response changeYieldFinishedQuantity(Time time, BigDecimal finishedQuantity, String comment, AccessPrivilege privilege) {
        if (isHistorical()) {
            Error error = new Error("0152", null, getServer());
            return new Response(error);
        }
        return getServerImpl().getLotManager().changeYieldFinishedQuantity(time, this, finishedQuantity, comment, privilege);
    }

    public Response checkECOFromBom(String ecoNumber, String ecoName) {
        return checkECOFromBom(ecoNumber, ecoName, null);
    }

    public Response checkECOFromBom(String ecoNumber, String ecoName, AccessPrivilege privilege) {
        if (isHistorical()) {
            Error error = new Error("0152", null, getServer());
            return new Response(error);
        }
        return getServerImpl().getLotManager().checkECOFromBom(this, ecoNumber, ecoName, privilege);
    }

    public Response checkECOFromPart(String ecoNumber, String ecoName) {
        return checkECOFromPart(ecoNumber, ecoName, null);
    }

    public Response checkECOFromPart(String ecoNumber, String ecoName, AccessPrivilege privilege) {
        if (isHistorical()) {
            Error error = new Error("0152", null, getServer());
            return new Response(error);
        }
        return getServerImpl().getLotManager().checkECOFromPart(this, ecoNumber, ecoName, privilege);
    }

    public void clearLotHistory() {
        this.m_lotHistoryVector = null;
    }

    /**
     * Clears each item's staged parts before dropping the items. Reversing the order would lose
     * the references needed to reset the BomItem objects, which may be shared.
     */
    public void clearToBeConsumedItems() {
        Iterator it = this.m_toBeConsumedItems.iterator();
        while (it.hasNext()) {
            ((BomItem) it.next()).clearToBeConsumedParts();
        }
        this.m_toBeConsumedItems.clear();
    }

    public void clearToBeCorrectedConsumedItems() {
        Iterator it = this.m_toBeCorrectedConsumedItems.iterator();
        while (it.hasNext()) {
            ((BomItem) it.next()).clearToBeCorrectedConsumedParts();
        }
        this.m_toBeCorrectedConsumedItems.clear();
    }

    public void clearToBeRemovedConsumedItems() {
        Iterator it = this.m_toBeRemovedConsumedItems.iterator();
        while (it.hasNext()) {
            ((BomItem) it.next()).clearToBeRemovedConsumedParts();
        }
        this.m_toBeRemovedConsumedItems.clear();
    }

    public Response close(String toOperation) {
        return close(toOperation, null);
    }

    public Response close(String toOperation, AccessPrivilege privilege) {
        // Quantity -1 is passed on to the lot manager unchanged, where it presumably means no
        // explicit quantity; the same convention is used by the complete overloads.
        return close(null, -1, toOperation, null, true, privilege);
    }

    public Response close(String toOperation, boolean validate) {
        return close(toOperation, validate, null);
    }

    public Response close(String toOperation, boolean validate, AccessPrivilege privilege) {
        return close((Time) null, toOperation, (String) null, validate, privilege);
    }

    public Response close(Time time, String toOperation, String toStep) {
        return close(time, toOperation, toStep, null);
    }

    public Response close(Time time, String toOperation, String toStep, AccessPrivilege privilege) {
        return close(time, -1, toOperation, toStep, true, privilege);
    }

    public Response close(Time time, String toOperation, String toStep, boolean validate) {
        return close(time, toOperation, toStep, validate, (AccessPrivilege) null);
    }

    public Response close(Time time, String toOperation, String toStep, boolean validate, AccessPrivilege privilege) {
        return close(time, -1, toOperation, toStep, validate, privilege);
    }

    public Response close(Time time, int qtyToProcess, String toOperation, String toStep, boolean validate) {
        return close(time, qtyToProcess, toOperation, toStep, validate, (AccessPrivilege) null);
    }

    public Response close(Time time, int qtyToProcess, String toOperation, String toStep, boolean validate, AccessPrivilege privilege) {
        // An int quantity is widened to BigDecimal, so -1 becomes BigDecimal -1 and keeps that
        // meaning.
        return close(time, new BigDecimal(qtyToProcess), toOperation, toStep, validate, privilege);
    }

    public Response close(Time time, BigDecimal qtyToProcess, String toOperation, String toStep, boolean validate) {
        return close(time, qtyToProcess, toOperation, toStep, validate, (AccessPrivilege) null);
    }

    /**
     * Public entry point that never throws AlleviaException; the exception's Response is
     * returned instead. The underscore variants throw, so code that needs exception flow calls
     * those directly.
     */
    public Response close(Time time, BigDecimal qtyToProcess, String toOperation, String toStep, boolean validate, AccessPrivilege privilege) {
        Response response;
        Response response2 = new Response();
        try {
            response = close_(time, qtyToProcess, toOperation, toStep, validate, privilege);
        } catch (AlleviaException e) {
            response = e.getResponse();
        }
        return response;
    }

    protected Response close_(Time time, BigDecimal qtyToProcess, String toOperation, String toStep, boolean validate) throws AlleviaException {
        return close_(time, qtyToProcess, toOperation, toStep, validate, null);
    }

    protected Response close_(Time time, BigDecimal qtyToProcess, String toOperation, String toStep, boolean validate, AccessPrivilege privilege) throws AlleviaException {
        // Throws rather than returning error 0152, unlike the yield and ECO methods; the public
        // wrapper turns it into a Response.
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().close(time, this, qtyToProcess, toOperation, toStep, validate, privilege);
    }

    public Response completeAtStepOnEquipment(String toOperation, String equipmentName, String memo) {
        return completeAtStepOnEquipment(toOperation, equipmentName, memo, null);
    }

    public Response completeAtStepOnEquipment(String toOperation, String equipmentName, String memo, AccessPrivilege privilege) {
        return completeAtStepOnEquipment((Time) null, toOperation, equipmentName, memo, (String) null, privilege);
    }

    public Response completeAtStepOnEquipment(String toOperation, String equipmentName, String memo, boolean validate) {
        return completeAtStepOnEquipment(toOperation, equipmentName, memo, validate, (AccessPrivilege) null);
    }

    public Response completeAtStepOnEquipment(String toOperation, String equipmentName, String memo, boolean validate, AccessPrivilege privilege) {
        return completeAtStepOnEquipment((Time) null, toOperation, equipmentName, memo, (String) null, validate, privilege);
    }

    public Response completeAtStepOnEquipment(Time time, String toOperation, String equipmentName, String memo, String notOnHandReason) {
        return completeAtStepOnEquipment(time, toOperation, equipmentName, memo, notOnHandReason, (AccessPrivilege) null);
    }

    public Response completeAtStepOnEquipment(Time time, String toOperation, String equipmentName, String memo, String notOnHandReason, AccessPrivilege privilege) {
        return completeAtStepOnEquipment(time, toOperation, equipmentName, memo, notOnHandReason, true, privilege);
    }

    public Response completeAtStepOnEquipment(Time time, String toOperation, String equipmentName, String memo, String notOnHandReason, boolean validate) {
        return completeAtStepOnEquipment(time, toOperation, equipmentName, memo, notOnHandReason, validate, (AccessPrivilege) null);
    }

    public Response completeAtStepOnEquipment(Time time, String toOperation, String equipmentName, String memo, String notOnHandReason, boolean validate, AccessPrivilege privilege) {
        Response response;
        Response response2 = new Response();
        try {
            response = completeAtStepOnEquipment_(time, toOperation, equipmentName, memo, notOnHandReason, validate, privilege);
        } catch (AlleviaException e) {
            response = e.getResponse();
        }
        return response;
    }

    protected Response completeAtStepOnEquipment_(Time time, String toOperation, String equipmentName, String memo, String notOnHandReason, boolean validate) throws AlleviaException {
        return completeAtStepOnEquipment_(time, toOperation, equipmentName, memo, notOnHandReason, validate, null);
    }

    /**
     * Completes at a step on one piece of equipment by resolving its work center and delegating to
     * completeAtStepAtWorkCenter. The quantity is -1 and the equipment is the only element of the
     * equipment list.
     */
    protected Response completeAtStepOnEquipment_(Time time, String toOperation, String equipmentName, String memo, String notOnHandReason, boolean validate, AccessPrivilege privilege) throws AlleviaException {
        try {
            disallowTransactionIfHistorical();
            Equipment equipment = (Equipment) getServerImpl().getEquipmentManager().getObject(equipmentName);
            // An unknown equipment name, or equipment without a work center, returns an empty
            // Response with nothing done rather than an error. Callers cannot tell this apart from
            // success by an exception.
            if (equipment == null) {
                return new Response();
            }
            WorkCenter workCenter = equipment.getWorkCenter();
            if (workCenter == null) {
                return new Response();
            }
            Vector equipmentList = new Vector();
            equipmentList.addElement(equipment);
            // The fixed argument order passes toOperation, the work center name as the step, the equipment
            // vector, a null slot, then memo, notOnHandReason and validate. Changing this order silently misroutes
            // the values.
            return getServerImpl().getLotManager().completeAtStepAtWorkCenter(time, this, DataConverter.toDecimal(-1.0d), toOperation, workCenter.getName(), equipmentList, null, memo, notOnHandReason, validate, privilege);
        } catch (Exception e) {
            throw ErrorHandling.createAlleviaException(this, e);
        }
    }

    public Response completeAtOperation(String toOperation, String toStep) {
        return completeAtOperation(toOperation, toStep, (AccessPrivilege) null);
    }

    public Response completeAtOperation(String toOperation, String toStep, AccessPrivilege privilege) {
        return completeAtOperation((Time) null, toOperation, toStep, (String) null, privilege);
    }

    public Response completeAtOperation(String toOperation, String toStep, boolean sendToOnHand) {
        return completeAtOperation(toOperation, toStep, sendToOnHand, (AccessPrivilege) null);
    }

    public Response completeAtOperation(String toOperation, String toStep, boolean sendToOnHand, AccessPrivilege privilege) {
        return completeAtOperation((Time) null, toOperation, toStep, (String) null, sendToOnHand, privilege);
    }

    public Response completeAtOperation(Time time, String toOperation, String toStep, String memo) {
        return completeAtOperation(time, toOperation, toStep, memo, (AccessPrivilege) null);
    }

    public Response completeAtOperation(Time time, String toOperation, String toStep, String memo, AccessPrivilege privilege) {
        return completeAtOperation(time, toOperation, toStep, memo, true, privilege);
    }

    public Response completeAtOperation(Time time, String toOperation, String toStep, String memo, boolean sendToOnHand) {
        return completeAtOperation(time, toOperation, toStep, memo, sendToOnHand, (AccessPrivilege) null);
    }

    public Response completeAtOperation(Time time, String toOperation, String toStep, String memo, boolean sendToOnHand, AccessPrivilege privilege) {
        Response response;
        Response response2 = new Response();
        try {
            response = completeAtOperation_(time, toOperation, toStep, memo, sendToOnHand, privilege);
        } catch (AlleviaException e) {
            response = e.getResponse();
        }
        return response;
    }

    protected Response completeAtOperation_(Time time, String toOperation, String toStep, String memo, boolean sendToOnHand) throws AlleviaException {
        return completeAtOperation_(time, toOperation, toStep, memo, sendToOnHand, null);
    }

    protected Response completeAtOperation_(Time time, String toOperation, String toStep, String memo, boolean sendToOnHand, AccessPrivilege privilege) throws AlleviaException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().completeAtOperation(time, this, toOperation, toStep, memo, sendToOnHand, privilege);
    }

    public Response completeAtRouteStep(String toOperation, String toStep) {
        return completeAtRouteStep(toOperation, toStep, (AccessPrivilege) null);
    }

    public Response completeAtRouteStep(String toOperation, String toStep, AccessPrivilege privilege) {
        return completeAtRouteStep((Time) null, -1, toOperation, toStep, (String) null, true, privilege);
    }

    public Response completeAtRouteStep(String toOperation, String toStep, boolean validate) {
        return completeAtRouteStep(toOperation, toStep, validate, (AccessPrivilege) null);
    }

    public Response completeAtRouteStep(String toOperation, String toStep, boolean validate, AccessPrivilege privilege) {
        return completeAtRouteStep((Time) null, -1, toOperation, toStep, (String) null, validate, privilege);
    }

    public Response completeAtRouteStep(BigDecimal qtyToProcess, String toOperation, String toStep, boolean validate) {
        return completeAtRouteStep(qtyToProcess, toOperation, toStep, validate, (AccessPrivilege) null);
    }

    public Response completeAtRouteStep(BigDecimal qtyToProcess, String toOperation, String toStep, boolean validate, AccessPrivilege privilege) {
        return completeAtRouteStep((Time) null, qtyToProcess, toOperation, toStep, (String) null, validate, privilege);
    }

    public Response completeAtRouteStep(Time time, String toOperation, String toStep, String memo) {
        return completeAtRouteStep(time, toOperation, toStep, memo, (AccessPrivilege) null);
    }

    public Response completeAtRouteStep(Time time, String toOperation, String toStep, String memo, AccessPrivilege privilege) {
        return completeAtRouteStep(time, -1, toOperation, toStep, memo, true, privilege);
    }

    public Response completeAtRouteStep(Time time, String toOperation, String toStep, String memo, boolean validate) {
        return completeAtRouteStep(time, toOperation, toStep, memo, validate, (AccessPrivilege) null);
    }

    public Response completeAtRouteStep(Time time, String toOperation, String toStep, String memo, boolean validate, AccessPrivilege privilege) {
        return completeAtRouteStep(time, -1, toOperation, toStep, memo, validate, privilege);
    }

    public Response completeAtRouteStep(Time time, int qtyToProcess, String toOperation, String toStep, String memo, boolean validate) {
        return completeAtRouteStep(time, qtyToProcess, toOperation, toStep, memo, validate, (AccessPrivilege) null);
    }

    public Response completeAtRouteStep(Time time, int qtyToProcess, String toOperation, String toStep, String memo, boolean validate, AccessPrivilege privilege) {
        return completeAtRouteStep(time, new BigDecimal(qtyToProcess), toOperation, toStep, memo, validate, privilege);
    }

    public Response completeAtRouteStep(Time time, BigDecimal qtyToProcess, String toOperation, String toStep, String memo, boolean validate) {
        return completeAtRouteStep(time, qtyToProcess, toOperation, toStep, memo, validate, (AccessPrivilege) null);
    }

    public Response completeAtRouteStep(Time time, BigDecimal qtyToProcess, String toOperation, String toStep, String memo, boolean validate, AccessPrivilege privilege) {
        Response response;
        Response response2 = new Response();
        try {
            response = completeAtRouteStep_(time, qtyToProcess, toOperation, toStep, memo, validate, privilege);
        } catch (AlleviaException e) {
            response = e.getResponse();
        }
        return response;
    }

    protected Response completeAtRouteStep_(Time time, BigDecimal qtyToProcess, String toOperation, String toStep, String memo, boolean validate) throws AlleviaException {
        return completeAtRouteStep_(time, qtyToProcess, toOperation, toStep, memo, validate, null);
    }

    protected Response completeAtRouteStep_(Time time, BigDecimal qtyToProcess, String toOperation, String toStep, String memo, boolean validate, AccessPrivilege privilege) throws AlleviaException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().completeAtRouteStep(time, this, qtyToProcess, toOperation, toStep, memo, validate, privilege);
    }

    public Response completeAtStepAtWorkCenter(String toOperation, String toStep, String memo) {
        return completeAtStepAtWorkCenter(toOperation, toStep, memo, (AccessPrivilege) null);
    }

    public Response completeAtStepAtWorkCenter(String toOperation, String toStep, String memo, AccessPrivilege privilege) {
        // Without a Time or equipment list, memo goes into the fourth string slot of the full
        // overload, not the third. Check the slot when adding overloads.
        return completeAtStepAtWorkCenter((Time) null, -1, toOperation, toStep, (Vector) null, (String) null, memo, (String) null, true, privilege);
    }

    public Response completeAtStepAtWorkCenter(String toOperation, String toStep, String memo, boolean validate) {
        return completeAtStepAtWorkCenter(toOperation, toStep, memo, validate, (AccessPrivilege) null);
    }

    public Response completeAtStepAtWorkCenter(String toOperation, String toStep, String memo, boolean validate, AccessPrivilege privilege) {
        return completeAtStepAtWorkCenter((Time) null, -1, toOperation, toStep, (Vector) null, (String) null, memo, (String) null, validate, privilege);
    }

    public Response completeAtStepAtWorkCenter(String toOperation, String toStep, Vector toWorkCenters, String memo, boolean validate) {
        return completeAtStepAtWorkCenter(toOperation, toStep, toWorkCenters, memo, validate, (AccessPrivilege) null);
    }

    public Response completeAtStepAtWorkCenter(String toOperation, String toStep, Vector toWorkCenters, String memo, boolean validate, AccessPrivilege privilege) {
        return completeAtStepAtWorkCenter((Time) null, -1, toOperation, toStep, toWorkCenters, (String) null, memo, (String) null, validate, privilege);
    }

    public Response completeAtStepAtWorkCenter(BigDecimal qtyToProcess, String toOperation, String toStep, String memo, boolean validate) {
        return completeAtStepAtWorkCenter(qtyToProcess, toOperation, toStep, memo, validate, (AccessPrivilege) null);
    }

    public Response completeAtStepAtWorkCenter(BigDecimal qtyToProcess, String toOperation, String toStep, String memo, boolean validate, AccessPrivilege privilege) {
        return completeAtStepAtWorkCenter((Time) null, qtyToProcess, toOperation, toStep, (Vector) null, (String) null, memo, (String) null, validate, privilege);
    }

    public Response completeAtStepAtWorkCenter(BigDecimal qtyToProcess, String toOperation, String toStep, Vector toWorkCenters, String resolveNullWorkCenter, String memo, boolean validate) {
        return completeAtStepAtWorkCenter(qtyToProcess, toOperation, toStep, toWorkCenters, resolveNullWorkCenter, memo, validate, (AccessPrivilege) null);
    }

    public Response completeAtStepAtWorkCenter(BigDecimal qtyToProcess, String toOperation, String toStep, Vector toWorkCenters, String resolveNullWorkCenter, String memo, boolean validate, AccessPrivilege privilege) {
        // In this overload, resolveNullWorkCenter and memo fill the first two string slots and the last one is
        // null, unlike the Time-based overloads.
        return completeAtStepAtWorkCenter((Time) null, qtyToProcess, toOperation, toStep, toWorkCenters, resolveNullWorkCenter, memo, (String) null, validate, privilege);
    }

    public Response completeAtStepAtWorkCenter(Time time, String toOperation, String toStep, String memo, String notOnHandReason) {
        return completeAtStepAtWorkCenter(time, toOperation, toStep, memo, notOnHandReason, (AccessPrivilege) null);
    }

    public Response completeAtStepAtWorkCenter(Time time, String toOperation, String toStep, String memo, String notOnHandReason, AccessPrivilege privilege) {
        return completeAtStepAtWorkCenter(time, -1, toOperation, toStep, (Vector) null, (String) null, memo, notOnHandReason, true, privilege);
    }

    public Response completeAtStepAtWorkCenter(Time time, String toOperation, String toStep, String memo, String notOnHandReason, boolean validate) {
        return completeAtStepAtWorkCenter(time, toOperation, toStep, memo, notOnHandReason, validate, (AccessPrivilege) null);
    }

    public Response completeAtStepAtWorkCenter(Time time, String toOperation, String toStep, String memo, String notOnHandReason, boolean validate, AccessPrivilege privilege) {
        return completeAtStepAtWorkCenter(time, -1, toOperation, toStep, (Vector) null, (String) null, memo, notOnHandReason, validate, privilege);
    }

    public Response completeAtStepAtWorkCenter(Time time, String toOperation, String toStep, Vector toWorkCenters, String memo, String notOnHandReason, boolean validate) {
        return completeAtStepAtWorkCenter(time, toOperation, toStep, toWorkCenters, memo, notOnHandReason, validate, (AccessPrivilege) null);
    }

    public Response completeAtStepAtWorkCenter(Time time, String toOperation, String toStep, Vector toWorkCenters, String memo, String notOnHandReason, boolean validate, AccessPrivilege privilege) {
        return completeAtStepAtWorkCenter(time, -1, toOperation, toStep, toWorkCenters, (String) null, memo, notOnHandReason, validate, privilege);
    }

    public Response completeAtStepAtWorkCenter(Time time, int qtyToProcess, String toOperation, String toStep, Vector toWorkCenters, String resolveNullWorkCenter, String memo, String notOnHandReason, boolean validate) {
        return completeAtStepAtWorkCenter(time, qtyToProcess, toOperation, toStep, toWorkCenters, resolveNullWorkCenter, memo, notOnHandReason, validate, (AccessPrivilege) null);
    }

    public Response completeAtStepAtWorkCenter(Time time, int qtyToProcess, String toOperation, String toStep, Vector toWorkCenters, String resolveNullWorkCenter, String memo, String notOnHandReason, boolean validate, AccessPrivilege privilege) {
        return completeAtStepAtWorkCenter(time, new BigDecimal(qtyToProcess), toOperation, toStep, toWorkCenters, resolveNullWorkCenter, memo, notOnHandReason, validate, privilege);
    }

    public Response completeAtStepAtWorkCenter(Time time, BigDecimal qtyToProcess, String toOperation, String toStep, Vector toWorkCenters, String resolveNullWorkCenter, String memo, String notOnHandReason, boolean validate) {
        return completeAtStepAtWorkCenter(time, qtyToProcess, toOperation, toStep, toWorkCenters, resolveNullWorkCenter, memo, notOnHandReason, validate, (AccessPrivilege) null);
    }

    public Response completeAtStepAtWorkCenter(Time time, BigDecimal qtyToProcess, String toOperation, String toStep, Vector toWorkCenters, String resolveNullWorkCenter, String memo, String notOnHandReason, boolean validate, AccessPrivilege privilege) {
        Response response;
        Response response2 = new Response();
        try {
            response = completeAtStepAtWorkCenter_(time, qtyToProcess, toOperation, toStep, toWorkCenters, resolveNullWorkCenter, memo, notOnHandReason, validate, privilege);
        } catch (AlleviaException e) {
            response = e.getResponse();
        }
        return response;
    }

    protected Response completeAtStepAtWorkCenter_(Time time, BigDecimal qtyToProcess, String toOperation, String toStep, Vector toWorkCenters, String resolveNullWorkCenter, String memo, String notOnHandReason, boolean validate) throws AlleviaException {
        return completeAtStepAtWorkCenter_(time, qtyToProcess, toOperation, toStep, toWorkCenters, resolveNullWorkCenter, memo, notOnHandReason, validate, null);
    }

    protected Response completeAtStepAtWorkCenter_(Time time, BigDecimal qtyToProcess, String toOperation, String toStep, Vector toWorkCenters, String resolveNullWorkCenter, String memo, String notOnHandReason, boolean validate, AccessPrivilege privilege) throws AlleviaException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().completeAtStepAtWorkCenter(time, this, qtyToProcess, toOperation, toStep, toWorkCenters, resolveNullWorkCenter, memo, notOnHandReason, validate, privilege);
    }

    public Response completeRoute(String memo) {
        return completeRoute(memo, (AccessPrivilege) null);
    }

    public Response completeRoute(String memo, AccessPrivilege privilege) {
        return completeRoute((Time) null, -1, memo, (String) null, true, privilege);
    }

    public Response completeRoute(Time time, String memo, String notOnHandReason, boolean sendToOnHand) {
        return completeRoute(time, memo, notOnHandReason, sendToOnHand, (AccessPrivilege) null);
    }

    public Response completeRoute(Time time, String memo, String notOnHandReason, boolean sendToOnHand, AccessPrivilege privilege) {
        return completeRoute(time, -1, memo, notOnHandReason, sendToOnHand, privilege);
    }

    public Response completeRoute(Time time, int qtyToProcess, String memo, String notOnHandReason, boolean sendToOnHand) {
        return completeRoute(time, qtyToProcess, memo, notOnHandReason, sendToOnHand, (AccessPrivilege) null);
    }

    public Response completeRoute(Time time, int qtyToProcess, String memo, String notOnHandReason, boolean sendToOnHand, AccessPrivilege privilege) {
        return completeRoute(time, new BigDecimal(qtyToProcess), memo, notOnHandReason, sendToOnHand, privilege);
    }

    public Response completeRoute(Time time, BigDecimal qtyToProcess, String memo, String notOnHandReason, boolean sendToOnHand) {
        return completeRoute(time, qtyToProcess, memo, notOnHandReason, sendToOnHand, (AccessPrivilege) null);
    }

    public Response completeRoute(Time time, BigDecimal qtyToProcess, String memo, String notOnHandReason, boolean sendToOnHand, AccessPrivilege privilege) {
        Response response;
        Response response2 = new Response();
        try {
            response = completeRoute_(time, qtyToProcess, memo, notOnHandReason, sendToOnHand, privilege);
        } catch (AlleviaException e) {
            response = e.getResponse();
        }
        return response;
    }

    protected Response completeRoute_(Time time, BigDecimal qtyToProcess, String memo, String notOnHandReason, boolean sendToOnHand) throws AlleviaException {
        return completeRoute_(time, qtyToProcess, memo, notOnHandReason, sendToOnHand, null);
    }

    protected Response completeRoute_(Time time, BigDecimal qtyToProcess, String memo, String notOnHandReason, boolean sendToOnHand, AccessPrivilege privilege) throws AlleviaException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().completeRoute(time, this, qtyToProcess, memo, notOnHandReason, sendToOnHand, privilege);
    }

    /**
     * Refreshes from the server first, then returns newQuantity / currentQuantity at scale 10 with
     * rounding mode 4 (ROUND_HALF_UP). Example: current 3, new 2 gives 0.6666666667. Zero on
     * either side is replaced by 1 so the division never fails: current 0 and new 5 gives
     * 5.0000000000, current 4 and new 0 gives 0.2500000000, and both zero gives 1.
     */
    public BigDecimal computeScalingFactorForNewQuantity(BigDecimal newQuantity) {
        // Refreshing is needed because the factor must use the quantity now held by the server,
        // not a cached one. Calling this on a stale lot therefore costs a round trip.
        refresh();
        BigDecimal decimal = DataConverter.toDecimal("0.0");
        BigDecimal preciseQuantity = getPreciseQuantity();
        // compareTo is used rather than equals so that 0, 0.0 and 0.00 all count as zero;
        // BigDecimal.equals also compares scale.
        if (preciseQuantity.compareTo(decimal) == 0) {
            preciseQuantity = DataConverter.toDecimal("1.0");
        }
        if (newQuantity.compareTo(decimal) == 0) {
            newQuantity = DataConverter.toDecimal("1.0");
        }
        // BigDecimal.divide without a scale would throw on non-terminating results such as 2/3, so
        // the scale and rounding mode must stay.
        return newQuantity.divide(preciseQuantity, 10, 4);
    }

    public BigDecimal computeScalingFactorForNewQuantity(double newQuantity) {
        return computeScalingFactorForNewQuantity(DataConverter.toDecimal(newQuantity));
    }

    public Response consumePart() {
        return consumePart(null);
    }

    public Response consumePart(AccessPrivilege privilege) {
        // Uses the lot's own staged BOM items. The staged lists are not cleared here, so callers
        // clear them after consuming if needed.
        return consumePart_(null, getToBeConsumedItems(), null, false, false, false, privilege);
    }

    public Response consumePart(Time time, Vector newConsumeItems, String theReason) {
        return consumePart(time, newConsumeItems, theReason, (AccessPrivilege) null);
    }

    public Response consumePart(Time time, Vector newConsumeItems, String theReason, AccessPrivilege privilege) {
        return consumePart_(time, newConsumeItems, theReason, false, false, false, privilege);
    }

    public Response consumePart(boolean overrideParmControl) {
        return consumePart(overrideParmControl, (AccessPrivilege) null);
    }


	// ---- members moved from Lot.4.java ----

    // These can either be HDB objects or active database objects depending
    // on whether or not the lot is historical.



    // Items queued for the next consume transaction; emptied when it ends.

    /**
     * Issues a consume part transaction for the items queued on this lot.
     * 
     * @return a Response indicating success or failure.
     */
    public Response consumePart(boolean overrideParmControl, AccessPrivilege userCreds) {
        return consumePart_(
            null,
            m_toBeConsumedItems,
            null,
            overrideParmControl,
            false,
            false,
            userCreds);
    }

    /**
     * Issues a consume part transaction for the items queued on this lot. The queue is cleared when the transaction ends.
     * 
     * @param overrideParmControl
     *            whether parameter control checks are overridden.
     * @param overrideValidBOMItemCheck
     *            whether the Bill of Materials item check is overridden.
     * @param overrideBilledCheck
     *            whether the billed check is overridden.
     * @param userCreds
     *            the credentials used for the transaction.
     * @return a Response indicating success or failure.
     * @see #clearToBeConsumedItems()
     */
    public Response consumePart(boolean overrideParmControl, boolean overrideValidBOMItemCheck, boolean overrideBilledCheck, AccessPrivilege userCreds) {
        return consumePart_(
            null,
            m_toBeConsumedItems,
            null,
            overrideParmControl,
            overrideValidBOMItemCheck,
            overrideBilledCheck,
            userCreds);
    }

    /**
     * Issues a consume part transaction for the items queued on this lot. The queue is cleared when the transaction ends.
     * 
     * @param theTime
     *            the Time of the transaction; may be null.
     * @param theReason
     *            the reason the consume should be performed.
     * @return a Response indicating success or failure.
     * @see #clearToBeConsumedItems()
     */
    public Response consumePart(Time theTime, String theReason) {
        return consumePart(theTime, theReason, null);
    }

    public Response consumePart(Time theTime, String theReason, AccessPrivilege userCreds) {
        return consumePart_(theTime, m_toBeConsumedItems, theReason, false, false, false, userCreds);
    }

    /**
     * Issues a consume part transaction for the items queued on this lot. The queue is cleared when the transaction ends.
     * 
     * @param theTime
     *            the Time of the transaction; may be null.
     * @param overrideParmControl
     *            whether parameter control checks are overridden.
     * @param theReason
     *            the reason the consume should be performed.
     * @see #clearToBeConsumedItems()
     */
    public Response consumePart(Time theTime, boolean overrideParmControl, String theReason) {
        return consumePart(theTime, overrideParmControl, theReason, null);
    }

    public Response consumePart(Time theTime, boolean overrideParmControl, String theReason, AccessPrivilege userCreds) {
        return consumePart_(theTime, m_toBeConsumedItems, theReason, overrideParmControl, false, false, userCreds);
    }

    /**
     * Issues a consume part transaction for the items queued on this lot. The queue is cleared when the transaction ends.
     * 
     * @param theTime
     *            the Time of the transaction; may be null.
     * @param overrideParmControl
     *            whether parameter control checks are overridden.
     * @param overrideValidBOMItemCheck
     *            whether the Bill of Materials item check is overridden.
     * @param overrideBilledCheck
     *            whether the billed check is overridden.
     * @param theReason
     *            the reason the consume should be performed.
     */
    public Response consumePart(Time theTime, boolean overrideParmControl, boolean overrideValidBOMItemCheck, boolean overrideBilledCheck, String theReason) {
        return consumePart(theTime, overrideParmControl, overrideValidBOMItemCheck, overrideBilledCheck, theReason, null);
    }

    public Response consumePart(Time theTime, boolean overrideParmControl, boolean overrideValidBOMItemCheck, boolean overrideBilledCheck, String theReason, AccessPrivilege userCreds) {
        return consumePart_(
            theTime,
            m_toBeConsumedItems,
            theReason,
            overrideParmControl,
            overrideValidBOMItemCheck,
            overrideBilledCheck,
            userCreds);
    }

    /**
     * Issues a consume part transaction for the items queued on this lot. The queue is cleared when the transaction ends.
     * 
     * @param overrideParmControl
     *            whether parameter control checks are overridden.
     * @param overrideValidBOMItemCheck
     *            whether the Bill of Materials item check is overridden.
     * @param overrideBilledCheck
     *            whether the billed check is overridden.
     * @see #clearToBeConsumedItems()
     */
    public Response consumePart(boolean overrideParmControl, boolean overrideValidBOMItemCheck, boolean overrideBilledCheck) {
        return consumePart(overrideParmControl, overrideValidBOMItemCheck, overrideBilledCheck, null);
    }

    /**
     * Issues a consume part transaction for the given items.
     * 
     * @param theTime
     *            the Time of the transaction; may be null.
     * @param newConsumeItems
     *            the items to be consumed.
     * @param theReason
     *            the reason the consume should be performed.
     * @param overrideParmControl
     *            whether parameter control checks are overridden.
     */
    public Response consumePart(Time theTime, Vector newConsumeItems, String theReason, boolean overrideParmControl) {
        return consumePart(theTime, newConsumeItems, theReason, overrideParmControl, null);
    }

    public Response consumePart(Time theTime, Vector newConsumeItems, String theReason, boolean overrideParmControl, AccessPrivilege userCreds) {
        return consumePart_(theTime, newConsumeItems, theReason, overrideParmControl, false, false, userCreds);
    }

    /**
     * Issues a consume part transaction for the given items. The queued items of this lot are cleared afterwards.
     * 
     * @param theTime
     *            the Time of the transaction; may be null.
     * @param newConsumeItems
     *            the items to be consumed.
     * @param theReason
     *            the reason the consume should be performed.
     * @param overrideParmControl
     *            whether parameter control checks are overridden.
     * @param overrideValidBOMItemCheck
     *            whether the Bill of Materials item check is overridden.
     * @param overrideBilledCheck
     *            whether the billed check is overridden.
     */
    protected Response consumePart_(Time theTime, Vector newConsumeItems, String theReason, boolean overrideParmControl, boolean overrideValidBOMItemCheck, boolean overrideBilledCheck) {
        return consumePart_(
            theTime,
            newConsumeItems,
            theReason,
            overrideParmControl,
            overrideValidBOMItemCheck,
            overrideBilledCheck,
            null);
    }

    protected Response consumePart_(Time theTime, Vector newConsumeItems, String theReason, boolean overrideParmControl, boolean overrideValidBOMItemCheck, boolean overrideBilledCheck, AccessPrivilege userCreds) {
        Response theResponse = new Response();
        try {
            // Runs inside the try so a historical lot yields an error Response and the queue is
            // still cleared by the finally block.
            disallowTransactionIfHistorical();
            User theUser = getServerImpl().getUserManager().getCurrentUser();
            // Even when the caller passes its own item list, the lot's own queue is cleared
            // afterwards, so items queued earlier are dropped too.
            getServerImpl().getTBomManager().consumePart(this,
                                                     theTime,
                                                     theUser,
                                                     newConsumeItems,
                                                     theReason,
                                                     overrideParmControl,
                                                     overrideValidBOMItemCheck,
                                                     overrideBilledCheck,
                                                     userCreds);
        } catch (AlleviaException e) {
            // Returning inside the catch still runs the finally block, so the queue is cleared
            // before the error Response reaches the caller.
            return e.getResponse();
        } finally {
            // The queue is emptied whether or not the transaction succeeded.
            clearToBeConsumedItems();
        }
        // On success the caller gets a fresh Response, not anything produced by the manager call.
        return theResponse;
    }

    /**
     * Issues a correct consumed part transaction for the items returned by getToBeCorrectedConsumedItems(). Those items are cleared afterwards.
     * 
     * @return a Response indicating success or failure.
     * @see #clearToBeCorrectedConsumedItems()
     */
    public Response correctConsumedPart() {
        return correctConsumedPart(null);
    }

    public Response correctConsumedPart(AccessPrivilege userCreds) {
        return correctConsumedPart_(null, getToBeCorrectedConsumedItems(), null, false, userCreds);
    }

    /**
     * Issues a correct consumed part transaction for the items returned by getToBeCorrectedConsumedItems(). Those items are cleared afterwards.
     * 
     * @return a Response indicating success or failure.
     * @see #clearToBeCorrectedConsumedItems()
     */
    public Response correctConsumedPart(boolean overrideParmControl) {
        return correctConsumedPart(overrideParmControl, null);
    }

    public Response correctConsumedPart(boolean overrideParmControl, AccessPrivilege userCreds) {
        return correctConsumedPart_(null, getToBeCorrectedConsumedItems(), null, overrideParmControl, userCreds);
    }
    /**
     * Issues a correct consumed part transaction for the given items.
     * 
     * @param theTime
     *            the Time of the transaction; may be null.
     * @param newConsumeItems
     *            is the list of items to be corrected.
     * @param theReason
     *            the reason the correction should be performed.
     * @return a Response indicating success or failure.
     */
    public Response correctConsumedPart(Time theTime, Vector newConsumeItems, String theReason) {
        return correctConsumedPart(theTime, newConsumeItems, theReason, null);
    }

    public Response correctConsumedPart(Time theTime, Vector newConsumeItems, String theReason, AccessPrivilege userCreds) {
        return correctConsumedPart_(theTime, newConsumeItems, theReason, false, userCreds);
    }

    /**
     * Issues a correct consumed part transaction for the given items. The items returned by getToBeCorrectedConsumedItems() are cleared afterwards.
     * 
     * @param theTime
     *            the Time of the transaction; may be null.
     * @param newConsumeItems
     *            is the list of items to be corrected.
     * @param theReason
     *            the reason the correction should be performed.
     * @return a Response indicating success or failure.
     */
    protected Response correctConsumedPart_(Time theTime, Vector newConsumeItems, String theReason, boolean ignorePartActive) {
        return correctConsumedPart_(theTime, newConsumeItems, theReason, ignorePartActive, null);
    }

    protected Response correctConsumedPart_(Time theTime, Vector newConsumeItems, String theReason, boolean ignorePartActive, AccessPrivilege userCreds) {
        Response theResponse = new Response();
        try {
            // A historical lot is refused here; the rejection becomes the returned Response.
            disallowTransactionIfHistorical();
            User theUser = getServerImpl().getUserManager().getCurrentUser();
            getServerImpl().getTBomManager().correctConsumedPart(this, theTime, theUser, newConsumeItems, theReason, ignorePartActive, userCreds);
        } catch (AlleviaException e) {
            // As with consume, the return from the catch runs after the finally block has cleared
            // the correction items.
            return e.getResponse();
        } finally {
            // The items are cleared whether or not the transaction succeeded.
            clearToBeCorrectedConsumedItems();
        }
        return theResponse;
    }

    /**
     * Creates output lots from this lot.
     * 
     * @param theTime
     *            the Time of the transaction; may be null.
     * @param outputLotInfoList
     *            describes the lots to be created.
     * @param theReason
     *            the reason the operation should be performed.
     * @return a Response indicating success or failure.
     */
    public Response createOutputLots(Time theTime, OutputLotInfo[] outputLotInfoList, BigDecimal quantityThreshold, String theReason) {
        return createOutputLots(theTime, outputLotInfoList, quantityThreshold, theReason, null);
    }

    public Response createOutputLots(Time theTime, OutputLotInfo[] outputLotInfoList, BigDecimal quantityThreshold, String theReason, AccessPrivilege userCreds) {
        Response theResponse = new Response();
        try {
            disallowTransactionIfHistorical();
            // Unlike consume, the manager's own Response is returned on success, and nothing is
            // cleared on failure.
            theResponse = getServerImpl().getLotManager().createOutputLots(theTime, this, outputLotInfoList, quantityThreshold, theReason, userCreds);
        } catch (AlleviaException e) {
            return e.getResponse();
        }
        return theResponse;
    }

    /**
     * Returns a new ConsumptionSet for this lot.
     * 
     * @return a new ConsumptionSet for this lot.
     */
    public ConsumptionSet createConsumptionSet() throws Exception {
        return new ConsumptionSet(this);
    }

    /**
     * Returns an empty OutputLotInfo structure for use with the <code>createOutputLots</code> methods.
     * 
     * @return an empty OutputLotInfo structure.
     * @see OutputLotInfo
     */
    public OutputLotInfo createOutputLotInfo() {
        return new OutputLotInfo();
    }

    /**
     * Creates a test instance on this lot for the named test definition.
     * 
     * @param aTestDefinitionName
     *            the name of the test definition.
     * @return the new TestInstance, or null if the test definition was not found.
     * @exception IllegalArgumentException
     *                if the test definition is not of lot level.
     */
    public TestInstance createTestInstance(String aTestDefinitionName) throws IllegalArgumentException {
        TestDefinition td = null;
        try {
            td = (TestDefinition) getServerImpl().getTestDefinitionManager().getObject(aTestDefinitionName);
        } catch (Exception e) {
            EventLog.logException(e, this, "createTestInstance(" + aTestDefinitionName + ")");
        }
        if (td == null) {
            return null;
        }
        // Level 2 is the lot level; checked after the null test, so an unknown name returns null
        // rather than throwing.
        if (td.getLevel() != 2) {
            // Only lot-level test definitions can be instantiated on a lot
            throw new IllegalArgumentException("Owner type doesn't match collection level");
        }
        return (new TestInstance(td, this));
    }

    
    /**
     * Decrements the consumed quantity of this lot.
     * 
     * @param quantity
     *            the amount to subtract.
     * @return a Response indicating success or failure.
     */
    public Response decrementQuantityConsumed(double quantity) {
        return decrementQuantityConsumed(quantity, null);
    }

    public Response decrementQuantityConsumed(double quantity, AccessPrivilege userCreds) {
        return decrementQuantityConsumed(null, quantity, null, userCreds);
    }

    /**
     * Decrements the consumed quantity of this lot.
     * 
     * @param theTime
     *            the Time the operation was performed; may be null.
     * @param quantity
     *            the amount to subtract.
     * @return a Response indicating success or failure.
     */
    public Response decrementQuantityConsumed(Time theTime, double quantity, String theReason) {
        return decrementQuantityConsumed(theTime, quantity, theReason, null);
    }

    public Response decrementQuantityConsumed(Time theTime, double quantity, String theReason, AccessPrivilege userCreds) {
        Response theResponse = new Response();
        try {
            // The checked exception from the helper is turned into its Response, so callers of
            // this method never see it thrown.
            theResponse = decrementQuantityConsumed_(theTime, quantity, theReason, userCreds);
        } catch (AlleviaException e) {
            theResponse = e.getResponse();
        }
        return theResponse;
    }

    protected Response decrementQuantityConsumed_(Time theTime, double quantity, String theReason) throws AlleviaException {
        return decrementQuantityConsumed_(theTime, quantity, theReason, null);
    }

    protected Response decrementQuantityConsumed_(Time theTime, double quantity, String theReason, AccessPrivilege userCreds) throws AlleviaException {
        // Checked before the server call so a historical lot never reaches the manager.
        disallowTransactionIfHistorical();
        // The double goes through new BigDecimal(double), which keeps its exact binary value: 0.1
        // becomes 0.1000000000000000055511151231257827..., not 0.1.
        return getServerImpl().getLotManager().decrementQuantityConsumed(theTime, this, new BigDecimal(quantity), theReason, userCreds);
    }

    /**
     * Returns a boolean value indicating whether or not this <code>Lot</code> object is equal to another Lot.
     * 
     * @param obj
     *            a <code>Lot</code> object.
     * @return a boolean value indicating whether or not this <code>Lot</code> object is equal to another Lot.
     */
    @Override
    public boolean equals(Object obj) {
        // A null argument fails the instanceof test, so equals(null) returns false.
        if (!(obj instanceof Lot))
            return false;
        else {
            // A key of zero or less means the data was never stored, so only the same instance
            // counts as equal; stored lots compare by key alone.
            if (dtrackableLot.getKey() <= 0) {
                // this is not from the db.
                return this == (Lot) obj;
            } else {
                // Any Lot with the same stored key is equal even if its other fields differ, so
                // two loaded copies of one record compare equal.
                return (dtrackableLot.getKey() == ((Lot) obj).getKey());
            }
        }
    }

    /**
     * Performs a destructive sample on this lot.
     * 
     * @param theTime
     *            the Time the operation was performed; may be null.
     * @param theWafers
     *            the wafers to remove.
     * @param theReason
     *            the reason for removing the wafers.
     */
    public Response destructiveSample(Time theTime, String theWafers, String theReason) {
        return destructiveSample(theTime, theWafers, theReason, null);
    }

    public Response destructiveSample(Time theTime, String theWafers, String theReason, AccessPrivilege userCreds) {
        Response theResponse = new Response();
        try {
            theResponse = destructiveSample_(theTime, theWafers, theReason, userCreds);
        } catch (AlleviaException e) {
            theResponse = e.getResponse();
        }
        return theResponse;
    }

    protected Response destructiveSample_(Time theTime, String theWafers, String theReason) throws AlleviaException {
        return destructiveSample_(theTime, theWafers, theReason, null);
    }

    protected Response destructiveSample_(Time theTime, String theWafers, String theReason, AccessPrivilege userCreds) throws AlleviaException {
        disallowTransactionIfHistorical();
        // Callers of this protected form must handle the exception; the public overloads convert
        // it to a Response.
        return getServerImpl().getLotManager().destructiveSample(theTime, this, theWafers, theReason, userCreds);
    }

    protected void fetchBillOfMaterials() throws AlleviaException {
        // A lot type of 0 never has a bill of materials, so the field stays null and every
        // getBillOfMaterials call tries the fetch again.
        if (getLotType() == 0) {
            m_billOfMaterials = null;
        } else if (isHistorical()) {
            m_billOfMaterials = getServerImpl().getTBomManager().getHdbBillOfMaterials(getTBomKey(), getSiteNumber());
        } else {
            m_billOfMaterials = getServerImpl().getTBomManager().getBillOfMaterials(getTBomKey());
        }
    }

    /**
     * Never leaves the history vector null: a failure or a null result becomes an empty vector.
     */
    private void fetchLotHistory() {
        LotHistoryFilter filter = new LotHistoryFilter( getServer() );
        filter.forLotKeyEqualTo( getKey() );

        try {

            // Historical lots are looked up in the history database, scoped to their own site.
            if( isHistorical() )
            {
                filter.setHistorical( true );
                filter.forSiteNumberEqualTo( getSiteNumber() );
            }
            m_lotHistoryVector = getServerImpl().getLotManager().retrieveFilteredStepHistory( filter );
        } catch (Exception e) {
            EventLog.logException(e, this, "fetchLotHistory()");
            m_lotHistoryVector = null;
        }
        if (m_lotHistoryVector == null) {
            m_lotHistoryVector = new Vector();
        }
    }

    /**
     * Fetches only when nothing is cached and the lot has an order number; a failed or empty
     * lookup leaves the order null, so later calls try again.
     */
    protected void fetchOrder() {
        if (m_order == null && getOrderNumber() != null) {
            try {
                if (!isHistorical()) {
                    // Not historical... This should go to the database...
                    m_order = (Order) getServerImpl().getOrderManager().getObject(getOrderNumber());
                } else {
                    // This is a historical lot really, so we should try to see if order is in hdb.
                    OrderFilter filter = new OrderFilter(getServer());
                    filter.setHistorical(true);
                    filter.forOrderNumberEqualTo(getOrderNumber());
                    filter.forSiteNumberEqualTo(getSiteNumber());
                    // Only the first matching history order is needed, so at most one row is asked
                    // for.
                    filter.setMaxRows(1);
                    List hdborders = getServerImpl().getOrderManager().getObjects(filter);
                    if (hdborders != null && hdborders.size() > 0) {
                        // Found at least one in the hdb; take the first one returned.
                        m_order = (Order) hdborders.get(0);
                    }
                }
            } catch (Exception e) {
                EventLog.logException(e, this, "fetchOrder()");
            }
        }
    }

    // Loads the lot's route and copies its name and key onto the lot data.
    protected void fetchRoute() {
        try {
            // The key lookup comes first; the name lookup is only the fallback.
            if (fetchRouteKey() > 0) {
                m_route = (Route) getServerImpl().getRouteManager().getObject(fetchRouteKey());
            }

            // The name fallback is skipped for historical lots, so they can end up with no route.
            if (m_route == null && getRouteName() != null && !isHistorical()) {
                m_route = (Route) getServerImpl().getRouteManager().getObject(getRouteName());
            }

            if (m_route != null) {
                // A partial lot stores its route on its first partial entry, not on the lot
                // itself.
                if (isPartial()) {
                    ((DFlowLot) dtrackableLot).getPartialLots()[0].setRouteName(m_route.getName());
                    ((DFlowLot) dtrackableLot).getPartialLots()[0].setRouteKey(m_route.getKey());
                } else {
                    dtrackableLot.setRouteName(m_route.getName());
                    dtrackableLot.setRouteKey(m_route.getKey());
                }
            }

        } catch (AlleviaException e) {
            // Just log the exception.
            EventLog.logException(e, this, "fetchRoute(" + getRouteName() + ")");
        }
    }

    /**
     * Finishes this lot.
     * 
     * @param theReason
     *            the reason the operation should be performed.
     * @param countedAsProduction
     *            whether the lot counts as production.
     */
    public Response finish(String theReason) {
        return finish(theReason, null);
    }

    public Response finish(String theReason, AccessPrivilege userCreds) {
        // Passes -1 as the quantity and counts the lot as production.
        return finish(null, -1, theReason, null, true, userCreds);
    }

    public Response finish(String theReason, boolean countedAsProduction) {
        return finish(theReason, countedAsProduction, null);
    }

    public Response finish(String theReason, boolean countedAsProduction, AccessPrivilege userCreds) {
        return finish(null, -1, theReason, null, countedAsProduction, userCreds);
    }

    /**
     * Finishes this lot.
     * 
     * @param theTime
     *            the Time the operation was performed; may be null.
     * @param quantity
     *            the quantity to finish; the overloads without it pass -1.
     * @param theReason
     *            the reason the operation should be performed.
     * @param countedAsProduction
     *            whether the lot counts as production.
     */
    public Response finish(Time theTime, String theReason, String theComment) {
        return finish(theTime, theReason, theComment, null);
    }

    public Response finish(Time theTime, String theReason, String theComment, AccessPrivilege userCreds) {
        return finish(theTime, -1, theReason, theComment, true, userCreds);
    }

    public Response finish(Time theTime, String theReason, String theComment, boolean countedAsProduction) {
        return finish(theTime, theReason, theComment, countedAsProduction, null);
    }

    public Response finish(Time theTime, String theReason, String theComment, boolean countedAsProduction, AccessPrivilege userCreds) {
        return finish(theTime, -1, theReason, theComment, countedAsProduction, userCreds);
    }

    public Response finish(Time theTime, int quantity, String theReason, String theComment, boolean countedAsProduction) {
        return finish(theTime, quantity, theReason, theComment, countedAsProduction, null);
    }

    public Response finish(Time theTime, int quantity, String theReason, String theComment, boolean countedAsProduction, AccessPrivilege userCreds) {
        // The int is widened exactly into a BigDecimal; the overloads without a quantity pass -1
        // here, giving a BigDecimal of -1.
        return finish(theTime, new BigDecimal(quantity), theReason, theComment, countedAsProduction, userCreds);
    }

    public Response finish(Time theTime, BigDecimal quantity, String theReason, String theComment, boolean countedAsProduction) {
        return finish(theTime, quantity, theReason, theComment, countedAsProduction, null);
    }

    public Response finish(Time theTime, BigDecimal quantity, String theReason, String theComment, boolean countedAsProduction, AccessPrivilege userCreds) {
        Response theResponse = new Response();
        try {
            theResponse = finish_(theTime, quantity, theReason, theComment, countedAsProduction, userCreds);
        } catch (AlleviaException e) {
            theResponse = e.getResponse();
        }
        return theResponse;
    }

    protected Response finish_(Time theTime, BigDecimal quantity, String theReason, String theComment, boolean countedAsProduction) throws AlleviaException {
        return finish_(theTime, quantity, theReason, theComment, countedAsProduction, null);
    }

    protected Response finish_(Time theTime, BigDecimal quantity, String theReason, String theComment, boolean countedAsProduction, AccessPrivilege userCreds) throws AlleviaException {
        // A historical lot is rejected before the finish reaches the server.
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().finish(theTime, this, quantity, theReason, theComment, countedAsProduction, userCreds);
    }

    /**
     * Returns a vector containing the BomItem objects of this lot.
     * 
     * @return a vector containing the BomItem objects of this lot; empty on error.
     */
    public Vector getAllBomItems() {
        try {
            return getServerImpl().getTBomManager().getBomItems(dtrackableLot.getKey(), null);
        } catch (Exception e) {
            EventLog.logException(e, this, "getAllBomItems(" + dtrackableLot.getKey() + ")");
            return new Vector();
        }
    }

    /**
     * Get all valid test instances of a test definition on this lot that have not passed.
     * 
     * @param aTestDefinitionName
     *            is the name of the test definition of the instances.
     * @return the list of test instances found.
     */
    public Vector getAllFailedTestInstances(String aTestDefinitionName) {
        TestInstanceFilter filter = new TestInstanceFilter(aTestDefinitionName, getServer());
        filter.forTestValidEqualTo(true);
        filter.forTestPassedEqualTo(false);
        return getFilteredInstances(filter);
    }

    /**
     * Get all valid test instances of a test definition on this lot that have passed.
     * 
     * @param aTestDefinitionName
     *            is the name of the test definition of the instances.
     * @return the list of test instances found.
     */
    public Vector getAllPassedTestInstances(String aTestDefinitionName) {
        TestInstanceFilter filter = new TestInstanceFilter(aTestDefinitionName, getServer());
        filter.forTestValidEqualTo(true);
        filter.forTestPassedEqualTo(true);
        return getFilteredInstances(filter);
    }

    /**
     * Get all test instances of a test definition on this lot.
     * 
     * @param aTestDefinitionName
     *            is the name of the test definition of the instances.
     * @return the list of test instances found.
     */
    public Vector getAllTestInstances(String aTestDefinitionName) {
        TestInstanceFilter filter = new TestInstanceFilter(aTestDefinitionName, getServer());
        return getFilteredInstances(filter);
    }

    /**
     * Get all valid test instances of a test definition on this lot.
     * 
     * @param aTestDefinitionName
     *            is the name of the test definition of the instances.
     * @return the list of test instances found.
     */
    public Vector getAllValidTestInstances(String aTestDefinitionName) {
        TestInstanceFilter filter = new TestInstanceFilter(aTestDefinitionName, getServer());
        filter.forTestValidEqualTo(true);
        return getFilteredInstances(filter);
    }

    protected Vector getFilteredInstances(TestInstanceFilter filter) {
        Vector filteredInstances = new Vector();
        try {
            // The history flag and the site and lot scope are set on the caller's filter, so the
            // passed filter object is changed.
            filter.setHistorical(isHistorical());
            filter.forSiteIdEqualTo(getSiteId());
            filter.forObjectKeyEqualTo(getLotKey());
            TestDefinition def = _getTestDefinition(filter.getTestDefinitionName());
            // Without a definition, level 2 (lot level) is assumed for the lookup.
            int collectionLevel = (def != null) ? def.getLevel() : 2;
            filteredInstances = getServerImpl().getTestDefinitionManager().getTestInstances(filter.getTestDefinitionName(), filter, collectionLevel);
        } catch (Exception e) {
            // On failure the empty vector built above is returned, never null.
            EventLog.logException(e, this, "getFilteredInstances()");
        }
        return filteredInstances;
    }
    
    public Account getBillAccount() {
        // Index 0 holds the bill account; index 1 holds the build account.
        return accountSupport.getAccount(0);
    }

    public long getBillAccountKey() {
        // Reads the key array directly, so it fails if fewer than one key is held.
        return accountSupport.getAccountKeys()[0];
    }

    /**
     * Returns the BillOfMaterials object for the lot, or null if it cannot be retrieved.
     * 
     * @return the BillOfMaterials object for the lot.
     */
    public BillOfMaterials getBillOfMaterials() {
        if (m_billOfMaterials == null) {
            try {
                fetchBillOfMaterials();
            } catch (Exception e) {
                EventLog.logException(e, this, "getBillOfMaterials()");
                m_billOfMaterials = null;
            }
        }
        return m_billOfMaterials;
    }

    /**
     * Retrieves the BomItems of this lot at the given step that have consumption plans.
     * 
     * @param theStep
     *            the step to check.
     * @return an array of BomItem objects that have consumption plans.
     */
    public BomItem[] getBomItemsWithConsumptionPlans(Step theStep) {
        // Returns null when the lot is inactive or the lookup fails.
        try {
            // An inactive lot returns null, not an empty array, so callers must check for null.
            if (!isActive()) {
                return null;
            }
            return getServerImpl().getTBomManager().getBomItemsWithConsumptionPlans(getKey(), theStep);
        } catch (Exception e) {
            EventLog.logException(e, this, "getBomItemsWithConsumptionPlans(Step)");
            return null;
        }
    }

    /**
     * Retrieves the BomItems of this lot at the given step that have production plans.
     * 
     * @param aStep
     *            the step to check.
     * @return an array of BomItem objects that have production plans.
     */
    public BomItem[] getBomItemsWithProductionPlans(Step aStep) {
        // Returns null when the lot is inactive or the lookup fails.
        try {
            if (!isActive())
                return null;
            
            return getServerImpl().getTBomManager().getBomItemsWithProductionPlans(getKey(), aStep);
        } catch (Exception e) {
            EventLog.logException(e, this, "getBomItemsWithProductionPlans(Step)");
            return null;
        }
    }

    public Account getBuildAccount() {
        return accountSupport.getAccount(1);
    }

    public long getBuildAccountKey() {
        // Needs at least two account keys, since index 1 is read.
        return accountSupport.getAccountKeys()[1];
    }

    /**
     * Returns the name of the carrier in which the lot is located, or null if its container is not a carrier.
     * 
     * @return the name of the carrier in which the lot is located.
     */
    public String getCarrier() {
        // The type string is compared with a literal, so any type other than exactly "Carrier"
        // gives null.
        if ("Carrier".equals(getContainerType())) {
            return getContainerName();
        } else {
            return null;
        }
    }

    /**
     * Returns the key of the carrier in which the lot is located, or -1 if its container is not a carrier.
     * 
     * @return the key of the carrier in which the lot is located.
     */
    public long getCarrierKey() {
        if ("Carrier".equals(getContainerType())) {
            return getContainerKey();
        } else {
            // -1 marks "not in a carrier", matching the null from getCarrier.
            return -1;
        }
    }

    /**
     * Returns the partial lots of this lot that have been closed. Each element is of type Lot.
     * 
     * @return a vector containing the closed partial lots of this lot.
     */
    public Vector getClosedPartialLots() {
        Vector myPartials = new Vector();
        Vector theseLots = getPartialLots();

        for (int i = 0; theseLots != null && i < theseLots.size(); i++) {
            Lot thisLot = (Lot) theseLots.elementAt(i);
            // Each partial's status is compared by exact label, so a null status from a partial
            // would throw here.
            if (thisLot.getCurrentStatus().equals("Closed")) {
                myPartials.addElement(thisLot);
            }
        }
        return myPartials;
    }

    /**
     * Returns the comment associated with the <code>Lot</code>.
     * 
     * @return a String value containing the comment associated with the Lot
     */

    public String getComment() {

        // Anything that is not a DLot is cast to DFlowLot, so any other DTrackable type throws
        // ClassCastException.
        if (dtrackableLot instanceof DLot) {
            return ((DLot) dtrackableLot).getExtendedAttributes().getComment();
        } else {
            return ((DFlowLot) dtrackableLot).getExtendedAttributes().getComment();
        }

    }

    /**
     * Returns a vector containing the consumed BomItem objects of this lot.
     * 
     * @return a vector containing BomItem objects that have been consumed.
     */
    public Vector getConsumedBomItems() {
        Vector consumedItems = new Vector();
        try {
            if (isHistorical()) {
                // Historical lots read consumed items from the history database by site; on error
                // the empty vector is returned.
                consumedItems = getServerImpl().getTBomManager().getHdbConsumedBomItems(getKey(), getSiteNumber());
            } else {
                consumedItems = getServerImpl().getTBomManager().getConsumedBomItems(getKey());
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "getConsumedBomItems(" + getKey() + ")");
        }
        return consumedItems;
    }

    /**
     * Returns the container boxes of this lot; empty for a historical lot.
     * 
     * @return a Vector of ContainerBox.
     * @see ContainerBox
     */
    public Vector getContainerBoxes() {
        // Historical lots skip the lookup and always get an empty vector; a failed lookup also
        // returns empty.
        if (!isHistorical()) {
            try {
                return getServerImpl().getBoxManager().getContainerBoxes(getKey(), "Lot");
            } catch (Exception e) {
                EventLog.logException(e, this, "getContainerBoxes(" + getKey() + ")");
            }
        }
        return new Vector();
    }

    /**
     * Returns the container box history of this lot; empty for a historical lot.
     * 
     * @return a Vector of ContainerBoxHist.
     * @see ContainerBoxHist
     */
    public Vector getContainerBoxHistory() {
        if (!isHistorical()) {
            try {
                return getServerImpl().getBoxManager().getContainerBoxHistory(getKey(), "Lot");
            } catch (Exception e) {
                EventLog.logException(e, this, "getContainerBoxHistory(" + getKey() + ")");
            }
        }

        return new Vector();
    }

    /**
     * Returns the total history of this lot; empty for a historical lot.
     * 
     * @return a Vector of Totals
     * @see Totals
     */
    public Vector getTotalHistory() {
        if (!isHistorical()) {
            try {
                return getServerImpl().getUtilityManager().getTotalHistory(getKey(), "Lot");
            } catch (Exception e) {
                EventLog.logException(e, this, "getTotalHistory(" + getKey() + ")");
            }
        }
        return new Vector();
    }

    /**
     * Returns the internal key of the container or carrier in which the lot is located.
     * 
     * @return the internal key of the container or carrier in which the lot is located.
     */
    public long getContainerKey() {
        if (dtrackableLot instanceof DLot) {
            return ((DLot) dtrackableLot).getExtendedAttributes().getContainerKey();
        } else {
            return ((DFlowLot) dtrackableLot).getExtendedAttributes().getContainerKey();
        }
    }

    /**
     * Returns the name of the container or carrier in which the lot is located.
     * 
     * @return the name of the container or carrier in which the lot is located.
     */
    public String getContainerName() {
        if (dtrackableLot instanceof DLot) {
            return ((DLot) dtrackableLot).getContainerName();
        } else {
            return ((DFlowLot) dtrackableLot).getContainerName();
        }
    }

    /**
     * Returns the type of the lot's container.
     * 
     * @return the type of the lot's container.
     */
    public String getContainerType() {
        if (dtrackableLot instanceof DLot) {
            return TrackedObjectUtility.getContainerTypeString(((DLot) dtrackableLot).getContainerType());
        } else {
            return TrackedObjectUtility.getContainerTypeString(((DFlowLot) dtrackableLot).getContainerType());
        }
    }

    /**
     * Retrieves the checklist instances attached to this Lot.
     * 
     * @return a Vector containing ChecklistInstance objects that are attached to this Lot
     */
    public Vector getCreatedChecklists() {
        Vector checklists_ = null;
        try {
            // Errors are logged and turned into an empty vector, so callers never get null.
            checklists_ = getCreatedChecklists_();
        } catch (Exception e) {
            EventLog.logException(e, this, "getCreatedChecklists()");
            checklists_ = new Vector();
        }
        return checklists_;
    }

    protected Vector getCreatedChecklists_() throws AlleviaException {
        List checklists_ = null;
        Vector checklistVector = new Vector();
        ChecklistInstanceFilter filter = new ChecklistInstanceFilter(this.getServer());
        filter.forObjectKeyEqualTo(getKey());
        filter.forObjectTypeEqualTo("Lot");
        
        if(isHistorical()) {
            filter.setHistorical(true);
            filter.forSiteNumberEqualTo(getSiteNumber());
        }

        checklists_ = getServerImpl().getChecklistInstanceManager().getObjects(filter);
        // A null result from the manager leaves the empty vector in place.
        if(checklists_ != null) {
            checklistVector = new Vector(checklists_);
        }
        return checklistVector;
    }

    /**
     * Returns the current operation of the lot. If the lot is partial, the operation of its first partial lot is returned.
     * 
     * @return the name of the current operation.
     */
    public String getCurrentOperationName() {
        // Assumes a partial lot has at least one partial entry; index 0 is read without a check.
        if(isPartial())
        {
            return  ((DFlowLot) dtrackableLot).getPartialLots()[0].getOperationName();
        }
        else {
            return (dtrackableLot.getOperationName());
        }
    }

    /**
     * Returns the label of the lot's current status. If the lot is partial, the status of its first partial lot is returned.
     * 
     * @return the lot's current status.
     */
    public String getCurrentStatus() {
        short status = dtrackableLot.getStatus();

        // For a partial lot the first partial entry's status replaces the lot's own status.
        if (isPartial()) {
            status = ((DFlowLot) dtrackableLot).getPartialLots()[0].getStatus();

        }

        return (TrackedObjectUtility.getStatusString(status));
    }

    /**
     * Returns the localized label of this lot's current status. If the lot is partial, the status of its first partial lot is used.
     * Falls back to <code>getCurrentStatus()</code> if the localized message cannot be retrieved.
     * 
     * @see Lot#getCurrentStatus()
     * @return the lot's current status.
     */

    public String getLocalizedCurrentStatus() {
        short status = dtrackableLot.getStatus();
        String localizedStatus;

        if (isPartial()) {
            status = ((DFlowLot) dtrackableLot).getPartialLots()[0].getStatus();

        }

        localizedStatus = TrackedObjectUtility.getLocalizedStatusString(status);

        try {
            // If localization fails the plain status label is returned, so the result is never
            // left as the raw lookup key.
            localizedStatus = getServerImpl().getMessagesManager().getLocalizedTrxMessage(localizedStatus);
        } catch (Exception e) {
            localizedStatus = getCurrentStatus();
        }

        return localizedStatus;
    }



	// ---- members moved from Lot.5.java ----


	

	/**
	* Retrieves a Vector of Equipment objects associated with the work center
	* on which the lot currently resides. If there no Equipment associated
	* with the work center, it returns an empty Vector.
	*
	* @see         Equipment
	* @see         WorkCenter
	*/
	public Vector getEquipment() {
		Vector v = new Vector();
		WorkCenter wc = null;
		try {
			// Failures are logged and swallowed, which yields an empty Vector, the same result as
			// a work center without equipment.
			wc = this._getWorkCenter(this.getWorkCenterKey());
		}
		catch(Exception e) {
			EventLog.logException(e, this, "getEquipment("+this.getWorkCenterKey()+")");
		}
		if(wc != null)
			v = wc.getEquipment();
		return v;
	}


	/**
	* Returns the key of the Equipment object associated with the current lot.
	* If the lot is associated with more than one Equipment object, a -1 is
	* returned.
	*
	* @see         Equipment
	*/
	public long getEquipmentKey() {
		long result = -1;
		Vector v = this.getEquipment();
		// Zero or several pieces of equipment at the work center both give -1, so callers cannot
		// tell "none" from "ambiguous".
		if(v.size() == 1) {
			Equipment e = (Equipment)v.elementAt(0);
			result = e.getEquipmentKey();
		}
		return result;
	}


	/**
	* Returns the name of the lot's assigned Equipment objects.
	* If the lot is associated with more than one piece of equipment,
	* a null is returned.
	*
	* @see         Equipment
	*/
	public String getEquipmentName() {
		String result = null;
		Vector v = this.getEquipment();
		// Zero or several pieces of equipment both give null.
		if(v.size() == 1) {
			Equipment e = (Equipment)v.elementAt(0);
			result = e.getName();
		}
		return result;
	}


	/**
	* Gets the estimated time for this lot to finish in the present processing step.
	* Currently always returns 0.
	*
	* @return      The time for this lot to finish in the present processing step.
	*/
	public int getEstRemainingConsumeDuration() {
		return 0;
	}


	/**
	* Gets the lot's expiration time.
	* 
	* @return      The lot's expiration time.
	*              Null if no expiration time is set.
	*
	* @see         Time
	*/
	public Time getExpirationTime() {
		// toTime receives the raw extended-attribute value. An unset expiration time comes back as
		// null.
		return this.toTime(
			(dtrackableLot instanceof DLot)
						?((DLot)dtrackableLot).getExtendedAttributes().getExpirationTime()
						:((DFlowLot)dtrackableLot).getExtendedAttributes().getExpirationTime()
		);
	}


	/**
	* Gets all the BomItems for this lot, except for those filtered out.
	*
	* @return        All the BomItems for this lot, except for those filtered out.
	*
	* @see           BomItem
	* @see           BomItemFilter
	*/
	public Vector getFilteredBomItems(BomItemFilter filter) {
		Vector bomItems = new Vector();
		try {
			// Historical lots are read from the history store scoped by site number. Live lots are
			// read by key with the filter applied on the server side.
			if(this.isHistorical())
				bomItems = this.getServerImpl().getTBomManager().getHdbBomItems(filter, dtrackableLot.getKey(), this.getSiteNumber());
			else
				bomItems = this.getServerImpl().getTBomManager().getBomItems(dtrackableLot.getKey(), filter);
		}
		catch(Exception e) {
			EventLog.logException(e, this, "getFilteredBomItems()");
		}
		return bomItems;
	}


	/**
	* Gets all finished partial lots for a flow lot.
	*
	* @return      All finished partial lots for a flow lot (Lots).
	*/
	public Vector getFinishedPartialLots() {
		Vector finishedLots = new Vector();
		Vector allLots = this.getPartialLots();
		for(int i = 0; allLots != null && i < allLots.size(); i++) {
			Lot lot = (Lot)allLots.elementAt(i);
			// A partial lot counts as finished once its finished time is set, whatever its
			// quantities are.
			if(lot.getFinishedTime() != null)
				finishedLots.addElement(lot);
		}
		return finishedLots;
	}


	/**
	* Gets the lot's finished time.
	* 
	* @return      The lot's finished time.
	*              Null if the lot has not been marked as finished.
	*
	* @see         Time
	*/
	public Time getFinishedTime() {
		return this.toTime(
			(dtrackableLot instanceof DLot)
						?((DLot)dtrackableLot).getExtendedAttributes().getFinishedTime()
						:((DFlowLot)dtrackableLot).getExtendedAttributes().getFinishedTime()
		);
	}


	/**
	* Gets all incomplete checklists for this lot. A checklist counts as
	* incomplete if any of its checklist items has a check state of 0.
	*
	* @return        All incomplete checklists for this lot.
	*
	* @see           Checklist
	* @see           ChecklistTemplate
	*/
	public Vector getIncompleteChecklists() {
		Vector incompleteChecklists = new Vector();
		Enumeration checklists = this.getCreatedChecklists().elements();
		while(checklists.hasMoreElements()) {
			Checklist checklist = (Checklist)checklists.nextElement();
			Enumeration checklistItems = checklist.getChecklistItems().elements();
			while(checklistItems.hasMoreElements()) {
				ChecklistItem checklistItem = (ChecklistItem)checklistItems.nextElement();
				// Any single unchecked item (state 0) marks the whole checklist incomplete. The
				// break avoids adding the same checklist more than once.
				if(checklistItem.getCheckState() == 0) {
					incompleteChecklists.addElement(checklist);
					break;
				}
			}
		}
		return incompleteChecklists;
	}


	
	/**
	* Gets the lot's last modified time.
	* 
	* @return      The lot's last modified time.
	*
	* @see         Time
	*/
	public Time getLastModifiedTime() {
		return this.toTime(
			(dtrackableLot instanceof DLot)
						?((DLot)dtrackableLot).getExtendedAttributes().getLastModifiedTime()
						:((DFlowLot)dtrackableLot).getExtendedAttributes().getLastModifiedTime()
		);
	}


	/**
	* Returns all the units currently loaded to this lot (Units)
	*
	* @return        All the units currently loaded to this lot (Units).
	*
	* @see			 Unit
	* 
	*/
	public Vector getLoadedUnits() {
		// Historical lots never report loaded units and skip the server call.
		return this.isHistorical() ?
			new Vector() : 
			this.getServerImpl().getUnitManager().getLoadedUnitsForLot(dtrackableLot.getKey());
	}


	/**
	* Returns a String description of the lot's current location.
	* If the lot's current location cannot be determined, a null is returned.
	* 
	* @return        A string description of the lot's current location.
	*/
	public String getLocation() {
		String locationName = null;
		try {
			// Location is resolved in a fixed priority order: carrier, box, production queue, work
			// center, production line. The first source that applies wins, even if its lookup
			// finds nothing and the result is null.
			if("Carrier".equals(this.getContainerType())) {
				Carrier carrier = (Carrier)this.getServerImpl().getCarrierManager().getObject(this.getContainerName());
				locationName = carrier != null ? carrier.getLocation() : null;
			}
			else if("Box".equals(this.getContainerType())) {
				Box box = (Box)this.getServerImpl().getBoxManager().getObject(this.getContainerName());
				locationName = box != null ? box.getLocation() : null;
			}
			else if(this.getProductionQueueName() != null) {
				ProductionQueue prodQueue = (ProductionQueue)this.getServerImpl().getProductionQueueManager().getObject(this.getProductionQueueName());
				Location location = prodQueue != null ? prodQueue.getLocation() : null;
				locationName = location != null ? location.toString() : null;
			}
			else if(this.getWorkCenterName() != null) {
				WorkCenter workCenter = (WorkCenter)this.getServerImpl().getWorkCenterManager().getObject(this.getWorkCenterName());
				Location location = workCenter != null ? workCenter.getLocation() : null;
				locationName = location != null ? location.toString() : null;
			}
			else if(this.getProductionLineName() != null) {
				ProductionLine productionLine = (ProductionLine)this.getServerImpl().getProductionLineManager().getObject(this.getProductionLineName());
				Location location = productionLine != null ? productionLine.getLocation() : null;
				locationName = location != null ? location.toString() : null;
			}
		}
		catch(Exception e) {
			EventLog.logException(e, this, "getLocation()");
		}
		return locationName;
	}


	/**
	* Gets a lot's production history. This is really the history of the various
	* operations and related information a lot goes through.
	*
	* @return        All the lot's LotHistory objects (LotHistory objects).
	*
	* @see           LotHistory
	*
	*/
	public Vector getLotHistory() {
		// The history is fetched once and cached. Later changes are not seen until the field is
		// cleared.
		if(m_lotHistoryVector == null)
			fetchLotHistory();
		return m_lotHistoryVector;
	}


	/**
	* Retrieves the LotQueueHistory objects for the lot.
	*
	* LotQueueHistory objects contain the data for lot moves.
	* 
	* @return        A collection of LotQueueHistory objects.
	*/
	public Vector getLotQueueHistory() {
		try {
			LotQueueHistoryFilter filter = new LotQueueHistoryFilter(getServer());
			filter.forLotKeyEqualTo(this.getKey());
			// Historical lots need both the historical flag and the site number to be found.
			if(this.isHistorical()) {
				filter.setHistorical(true);
				filter.forSiteNumberEqualTo(this.getSiteNumber());
			}
			return this.getServerImpl().getLotManager().retrieveFilteredQueueHistory(filter);
		}
		catch(Exception e) {
			EventLog.logException(e, this, "getLotQueueHistory()");
			// On any failure an empty list is returned, so an error looks the same as a lot
			// without queue history.
			return new Vector();
		}
	}


	/**
	* Returns the lot's ID (also known as ITS Lot #).
	*
	* @return      The lot's ID (also known as ITS Lot #).
	*/
	public long getLotKey() {
		return dtrackableLot.getKey();
	}



	/**
	* Returns the lot type.
	* 
	* @return        The lot type: 0 normal, 1 unserialized, 2 serialized,
	*				 3 bulk, 4 flow or 5 partial.
	*/
	public int getLotType() {
		// Every accessor assumes the wrapped object is either a DLot or a DFlowLot; any other
		// DTrackable would fail the DFlowLot cast in the else branch.
		if(dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getType();
		else {
			DPartialLot[] partialLots = ((DFlowLot)dtrackableLot).getPartialLots();
			// A flow lot with zero or several partial lots reports type 4 (flow). With exactly one
			// partial lot, matching tracked-object status keys mean type 1 (unserialized);
			// different keys mean type 5 (partial).
			if(partialLots == null || partialLots.length == 0 || partialLots.length > 1)
				return 4;
			else {
				long flowLotObjStatusKey = ((DFlowLot)dtrackableLot).getTrackedObjectStatusKey();
				long partialLotObjStatusKey = partialLots[0].getTrackedObjectStatusKey();
				if(flowLotObjStatusKey == partialLotObjStatusKey)
					return 1;
				else
					return 5;
			}
		}
	}


   /**
	* Returns the lot type as a localized string.
	*
	* @return        The lot type as a localized string.
	*		(The localized lot type string is retrieved from the database.
	*		If that fails, one of "Normal","Unserialized","Serialized",
	*		"Bulk","Flow" or "Partial" is returned.)
	*/
	public String getLocalizedLotTypeString() {
		String localizedLotTypeString = null;
		String methodCode = null;
		// An unknown type leaves methodCode null. The message lookup then decides the result, and
		// only an exception falls back to the plain string.
		switch(getLotType()) {
			case 0 : methodCode = "LOT_TYPE_NORMAL"; break;
			case 3 : methodCode = "LOT_TYPE_BULK"; break;
			case 4 : methodCode = "LOT_TYPE_FLOW"; break;
			case 2 : methodCode = "LOT_TYPE_SERIALIZED"; break;
			case 1 : methodCode = "LOT_TYPE_UNSERIALIZED"; break;
			case 5 : methodCode = "LOT_TYPE_PARTIAL"; break;
		}
		try {
			localizedLotTypeString = this.getServerImpl().getMessagesManager().getLocalizedTrxMessage(methodCode);
		}
		catch(Exception e) {
			localizedLotTypeString = this.getLotTypeString();
		}
		return localizedLotTypeString;
	}

	  
	  
	/**
	 * Returns the lot type as a plain string, or null for an unknown type.
	 */
	public String getLotTypeString() {
		String lotTypeString = null;
		switch(getLotType()) {
			case 0 : lotTypeString = "Normal"; break;
			case 3 : lotTypeString = "Bulk"; break;
			case 4 : lotTypeString = "Flow"; break;
			case 2 : lotTypeString = "Serialized"; break;
			case 1 : lotTypeString = "Unserialized"; break;
			case 5 : lotTypeString = "Partial"; break;
		}
		return lotTypeString;
	}



/**
	* Returns the key to the mother lot of a split or merged lot.
	* 
	* @return      The key to the mother lot of a split or a merged lot.
	*/
	public long getMotherLotKey() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getExtendedAttributes().getMotherLotKey();
		else
			return((DFlowLot)dtrackableLot).getExtendedAttributes().getMotherLotKey();
	}



	/**
	* Gets the lot's name.
	* 
	* @return      The lot's name.
	*/
	@Override
	public String getName() {
		return dtrackableLot.getName();
	}



	/**
	* Get the lot's note.
	* 
	* @return      The lot's note.
	*/
	public String getNote() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getExtendedAttributes().getNote();
		else
			return((DFlowLot)dtrackableLot).getExtendedAttributes().getNote();
	}



	/**
	* Returns the order object associated with this lot.
	*
	* @return        The order associated with this lot.
	*
	* @see           Order
	*/
	public Order getOrder() {
		// The order is cached after the first successful fetch. A null result is fetched again on
		// every call.
		if(m_order == null)
			fetchOrder();
		return m_order;
	}



	/**
	* Returns the key of order associated with this lot.
	* @return     The key of the associated order, or -1 if it cannot be determined.
	*/
	public long getOrderKey() {
		Order order = getOrder();
		return order != null ? order.getKey() : -1;
	}



	/**
	* Gets the order item for this lot. This is the number of the order's specific item
	* this lot is for. For example, if the order is for three different products,
	* then this number would be 0, 1, or 2.
	*
	* @return        The lot item number within the order.
	*/
	public String getOrderItem() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getOrderItem();
		else
			return((DFlowLot)dtrackableLot).getOrderItem();
	}


	/**
	* Gets the key of the order item for this lot.
	* @return   The key if found, otherwise -1
	*/
	public long getOrderItemKey() {
		Order order = this.getOrder();
		OrderItem orderItem = order != null ? order.getOrderItem(this.getOrderItem()) : null;
		// -1 covers both a missing order and an order item number that the order does not contain.
		return orderItem != null ? orderItem.getKey() : -1;
	}


	/**
	* Gets the order number of this lot's parent.
	*
	* @return        The order number of this lot's parent.
	*/
	public String getOrderNumber() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getOrderNumber();
		else
			return((DFlowLot)dtrackableLot).getOrderNumber();
	}



	/**
	* Gets the key of the parent lot of the lot just created by the same IO record.
	*
	* @return        The key to this lot's parent lot.
	*
	* @see           OutBomEvent
	*/
	public long getOutputLotParentLotKey() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getOutputLotParentLotKey();
		else
			return((DFlowLot)dtrackableLot).getOutputLotParentLotKey();
	}



	/**
	* Get the key of this lot's source lot. The source lot is actually a virtual
	* lot that is created when an IO record does a RecordBom() to link the source lot
	* with an output lot.
	*
	* @return        The key to this lot's source lot.
	*
	* @see           OutBomEvent
	*/
	public long getOutputLotSourceLotKey() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getOutputLotSourceLotKey();
		else
			return((DFlowLot)dtrackableLot).getOutputLotSourceLotKey();
	}



	/**
	* Get the key of the TBomItem specified in the IO record to reference the new
	* lot's parent lot.
	*
	* @return        The key of the TBomItem for this lot.
	*
	* @see           OutBomEvent
	*/
	public long getOutputLotTBomItemKey() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getOutputLotTBomItemKey();
		else
			return((DFlowLot)dtrackableLot).getOutputLotTBomItemKey();
	}



	/**
	* Gets the account object representing the lot's owner account.
	*
	* @return  The owner account object.
	*/

	public Account getOwnerAccount() {
		// index 2 is the owner account
		return accountSupport.getAccount(2);
	}


	/**
	* Gets the account key representing the lot's owner account.
	*
	* @return   The owner account key.
	*/
	public long getOwnerAccountKey() {
		// Index 2 of the account key array is the owner account, matching getOwnerAccount.
		return accountSupport.getAccountKeys()[2];
	}


	/**
	* Gets the part object associated with the lot.
	*
	* @return        The part object associated with the lot.
	*
	* @see           Part
	*/
	public Part getPart() {
		Part part = null;
		try {
			String partNumber = this.getPartNumber();
			String partRevision = this.getPartRevision();
			// With a revision the exact revision is loaded. Without one, the current revision of
			// the part number is loaded. With no part number the result is null.
			if(partNumber != null && partRevision != null)
				part = this.getServerImpl().getPartManager().getPart(partNumber, partRevision);
			else if(partNumber != null)
				part = this.getServerImpl().getPartManager().getCurrentPart(partNumber);
		}
		catch(Exception e) {
			EventLog.logException(e, this, "getPart()");
		}
		return part;
	}



	/**
	* Returns the part number for this lot.
	* 
	* @return      The lot's part number.
	* 
	*/
	public String getPartNumber() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getPartNumber();
		else
			return((DFlowLot)dtrackableLot).getPartNumber();
	}



	/**
	* Returns the part revision for this lot.
	* 
	* @return      The lot's part revision.
	* 
	*/
	public String getPartRevision() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getPartRevision();
		else
			return((DFlowLot)dtrackableLot).getPartRevision();
	}



	/**
	* Gets all partial lots for a flow lot, including those finished.
	*
	* @return      All partial lots for a flow lot.
	*/
	public Vector getPartialLots() {
		try {
			// type 4 is a flow lot; each partial lot is wrapped in its own copy of the flow lot
			if( (partialLots == null || partialLots.isEmpty()) && this.getLotType() == 4 ){
				partialLots = new Vector();
				DPartialLot[] dPartialLots = ((DFlowLot)dtrackableLot).getPartialLots();
				for(int i= 0; i < dPartialLots.length;i++) {
					// Each partial lot gets its own copy of the flow lot's data holding only that
					// one partial lot. This makes the wrapper report its own queue, line, reason
					// and quantity through index 0, and it typically classifies as type 1 or 5
					// rather than 4.
					DFlowLot dflow = new DFlowLot();
					DataObjectCopier.copy((DFlowLot)dtrackableLot,dflow);
					dflow.setPartialLots(new DPartialLot[] {dPartialLots[i]});
					Lot lot = ManagerSupport.createLot(dflow,getServer());
					partialLots.addElement(lot);
				}
			}
		}
		catch(Exception e ) {
			// An exception part way through leaves the Vector holding only the lots built so far.
			// Because it is then non-empty, later calls return that partial list without retrying.
			EventLog.logException(e,this,"getPartialLots()");
		}
		return partialLots;
	}




   /**
	* Gets the initial yield quantity for a lot.
	*
	* @return        The initial yield quantity for a lot.
	*/
	public BigDecimal getQuantityYieldInitial() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getExtendedAttributes().getQuantityYieldInitial();
		else
			return((DFlowLot)dtrackableLot).getExtendedAttributes().getQuantityYieldInitial();
	}


   /**
	* Gets the finished yield quantity for a lot.
	*
	* @return        The finished yield quantity for a lot.
	*/
	public BigDecimal getQuantityYieldFinished() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getExtendedAttributes().getQuantityYieldFinished();
		else
			return((DFlowLot)dtrackableLot).getExtendedAttributes().getQuantityYieldFinished();
	}




	/**
	* Returns the name of the lot's present operation. In
	* ProcessLink terms, this is the process step the lot is <EM>about</EM>
	* to perform. If the lot is waiting in a queue, null is returned and
	* getPreviousOperationName() should be called instead.
	*
	* @return        Present operation in lot's route.
	*
	*/
	public String getPresentOperationName() {
		String presentStepName;
		// Inside a queue the current operation is the one just performed, so it is reported
		// through getPreviousOperationName instead.
		if(this.getQueueName() == null)
			presentStepName = this.getCurrentOperationName();
		else
			presentStepName = null;
		return presentStepName;
	}



	/**
	* Returns the Step object associated with Lot's present processing step.
	*
	* @return        The Step in the lot's route where the lot will next
	*                end up--BEFORE a transaction occurs.
	*
	* @see           Step
	*/
	public Step getPresentRouteStep() {
		Step presentStep;
		if(this.getQueueName() == null) {
			presentStep = null;
			String presentStepName = this.getRouteStepName();
			Route route = this.getRoute();
			if(presentStepName != null && route != null)
				presentStep = route.getStep(presentStepName);
		}
		else
			presentStep = null;
		return presentStep;
	}


   /**
	* Returns the name of the step and operation the lot is about to perform.
    * If the lot is waiting in a queue, null is returned. If the step or
    * operation is unknown, "" is returned.
	*
	* @return        The current route step  + " (" + current operation + ")"
	*
	* @see           Step
	*/
	public String getPresentRouteStepAndOperationName() {
		String result;
		if(this.getQueueName() == null) {
			String presentStepName = this.getRouteStepName();
			String presentOperation = this.getCurrentOperationName();
			// Outside a queue the result is never null. It is "" unless both the step and the
			// operation are known, for example "Etch (Clean)".
			result = "";
			if(presentStepName != null && presentOperation != null)
				result = presentStepName + " (" + presentOperation + ")";
		}
		else
			result = null;
		return result;
	}


   /**
 	* Returns the name of the step the lot is <EM>about</EM>
    * to perform. If the lot is waiting in a queue, null is returned
    * and getPreviousRouteStepName() should be called instead.
	*
	* @return        The Step name in the lot's route.
	*
	* @see           Step
	*/
	public String getPresentRouteStepName() {
		String presentStepName;
		if(this.getQueueName() == null)
			presentStepName = this.getRouteStepName();
		else
			presentStepName = null;
		return presentStepName;
	}


	/**
	* Returns the name of the operation in the previous queue. This is the name
	* of the operation the lot just performed. To find out what
	* the lot is about to perform, you should call getPresentOperationName().
	*
	* @return        The name of the operation the lot just performed.
	*
	*/
	public String getPreviousOperationName() {
		String prevStepName;
		if(this.getQueueName() == null)
			prevStepName = null;
		else
			prevStepName = this.getCurrentOperationName();
		return prevStepName;
	}


    /**
	* Returns the Step object associated with the Lot's previous process step.
	* If the lot is not waiting in a queue, null is returned.
	* 
	* @return        The Step in the lot's route where the
	* lot just ended up.
    *
	* @see           Step
	*/
	public Step getPreviousRouteStep() {
		Step previousStep;
		if(this.getQueueName() == null)
			previousStep = null;
		else {
			previousStep = null;
			String previousStepName = this.getRouteStepName();
			Route route = this.getRoute();
			if(previousStepName != null && route != null)
				previousStep = route.getStep(previousStepName);
		}
		return previousStep;
	}

	  
	  /**
	* Returns the name of the step and associated operation of the previously executed Step.
	* If the lot is not waiting in a queue, null is returned. If the step or
	* operation is unknown, "" is returned.
	* 
	* @return        The previous route step  + " (" + operation + ")"
    *
	* @see           Step
	*/
	public String getPreviousRouteStepAndOperationName() {
		String result;
		if(this.getQueueName() == null)
			result = null;
		else {
			String routeStepName = this.getRouteStepName();
			String operation = this.getCurrentOperationName();
			// Inside a queue the result is "" unless both names are known. Outside a queue it is
			// null.
			result = "";
			if(routeStepName != null && operation != null)
				result = routeStepName + " (" + operation + ")";
		}
		return result;
	}


		  
	/**
	* Returns the name of the step in the previous queue. This is the name
	* of the step the lot just completed. To find out what
	* the lot is about to complete, you should call getPresentRouteStepName().
	*
	* @return        The name of the Step in the lot's route that was just
	* completed.
	*
	*/
	public String getPreviousRouteStepName() {
		String prevStepName;
		if(this.getQueueName() == null)
			prevStepName = null;
		else
			prevStepName = this.getRouteStepName();
		return prevStepName;
	}


	  /**
	* Obtains the lot priority. The higher the priority number, the higher
	* the actual priority.
	*	
	* @returns int   The priority of the lot
	*		
	*/
	public int getPriority() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getExtendedAttributes().getPriority();
		else
			return((DFlowLot)dtrackableLot).getExtendedAttributes().getPriority();
	}


	/**
	* Returns the key of this lot's production line.
	*
	* @returns long  The key of this lot's production line, or -1 if not found.
	*
	*/
	public long getProductionLineKey() {
		long productionLineKey = -1;
		if(this.getProductionLineName() != null) {
			try {
				Keyed productionLine = this.getServerImpl().getProductionLineManager().getObject(this.getProductionLineName());
				if(productionLine != null)
					productionLineKey = productionLine.getKey();
			}
			catch(Exception e) {
				EventLog.logException(e, this, "getProductionLineKey("+this.getProductionLineName()+")");
			}
		}
		return productionLineKey;
	}



	   /**
    * Returns the name of the production line associated with this lot.
    *
    * @returns String  The name of the production line associated with this lot.
    *
	*
    */
	public String getProductionLineName() {
		// For a partial lot, position data is read from its single partial-lot entry, not from the
		// flow lot. This relies on isPartial() only being true when that array has at least one
		// element.
		if(this.isPartial()) {
			DPartialLot[] dplots = ((DFlowLot)dtrackableLot).getPartialLots();
			return dplots[0].getProductionLineName();
		}
		else
			return dtrackableLot.getProductionLineName();
	}



	/**
	* Returns the key of the production queue associated with this lot.
	*
	* @returns long  The key of the production queue associated with this lot, or -1 if not found.
	*
	*/
	public long getProductionQueueKey() {
		long prodQueueKey = -1;
		if(this.getProductionQueueName() != null) {
			try {
				Keyed prodQueue = this.getServerImpl().getProductionQueueManager().getObject(this.getProductionQueueName());
				if(prodQueue != null)
					prodQueueKey = prodQueue.getKey();
			}
			catch(Exception e) {
				EventLog.logException(e, this, "getProductionQueueKey("+this.getProductionQueueName()+")");
			}
		}
		return prodQueueKey;
	}


	/**
   	     * Returns the name of the production queue associated with this lot.
 */
	public String getProductionQueueName() {
		if(this.isPartial()) {
			DPartialLot[] dplots = ((DFlowLot)dtrackableLot).getPartialLots();
			return dplots[0].getProductionQueueName();
		}
		else
			return dtrackableLot.getProductionQueueName();
	}


	/**
	* Retrieves the lot's promised delivery date.
	*
	* @return      The promised delivery date.
	* 
	*/
	public Time getPromisedTime() {
		return this.toTime(
			(dtrackableLot instanceof DLot)
						?((DLot)dtrackableLot).getExtendedAttributes().getPromisedTime()
						:((DFlowLot)dtrackableLot).getExtendedAttributes().getPromisedTime()
		);
	}


    /**
	* Returns the lot quantity.
	* 
	* @return        Returns the lot quantity.
	  * The lot quantity should not be confused
	      * with the quantity finished, quantity scrapped, etc.
	*/
    public int getQuantity() {
		 BigDecimal quantity = this.getPreciseQuantity();
		 // intValue() truncates toward zero, so a quantity of 2.75 is reported as 2 and -1.5 as
		 // -1. Use getPreciseQuantity when fractions matter.
		 return quantity.intValue();
    }
	  
	  

	/**
	* Returns the precise lot quantity.
	* 
	* @return                    Returns the lot quantity.
	*/
    public BigDecimal getPreciseQuantity() {
        BigDecimal quantity = null;
		// A DLot uses its own quantity. A partial lot uses the quantity of its one partial entry.
		// A plain flow lot uses the flow-level quantity.
		if(dtrackableLot instanceof DLot)
			quantity = ((DLot)dtrackableLot).getQuantity();
		else if (this.isPartial())	
			quantity = ((DFlowLot)dtrackableLot).getPartialLots()[0].getQuantity();
		else
			quantity = ((DFlowLot)dtrackableLot).getQuantity();
		
		return quantity;
		
    }


	/**
	* Retrieves the closed quantity.
	* 
	* @return      The lot's closed quantity.
	* 
	*/
	public int getQuantityClosed() {
		 BigDecimal quantity = this.getPreciseQuantityClosed();
		 // The fraction is truncated, for example 3.9 closed becomes 3.
		 return quantity.intValue();
	}

	 /**
    * Retrieves the lot's precise closed quantity.
    * 
    * @return      The lot's closed quantity.
    * 
    */
	public BigDecimal getPreciseQuantityClosed() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getQuantityClosed();
		else
			return((DFlowLot)dtrackableLot).getQuantityClosed();
	}


        /**
	* Gets the lot's consumed quantity.
	*
	* @return      The lot's consumed quantity.
	*/
	public double getQuantityConsumed() {
		// The double conversion can lose precision for large or finely scaled quantities.
		return getPreciseQuantityConsumed().doubleValue();
	}

	/**
	* Retrieves the lot's precise consumed quantity.
	*/
	public BigDecimal getPreciseQuantityConsumed( ) {
        BigDecimal quantity = null;
		if(dtrackableLot instanceof DLot)
			quantity = ((DLot)dtrackableLot).getQuantityConsumed();
		else
			quantity = ((DFlowLot)dtrackableLot).getQuantityConsumed();
        return quantity;
	}		 
		 
	

     /**
     * Retrieves the lot's finished quantity.
     *
     * @return      The lot's finished quantity.
     *
     */
    public int getQuantityFinished() {
		 BigDecimal quantity = this.getPreciseQuantityFinished();
		 // The fraction is truncated, for example 10.5 finished becomes 10.
		 return quantity.intValue();
    }


	public BigDecimal getPreciseQuantityFinished() {
		if( dtrackableLot instanceof DLot )
			return((DLot)dtrackableLot).getQuantityFinished();
		else
			return((DFlowLot ) dtrackableLot).getQuantityFinished();
	}

	 /**
	 * Retrieves the lot's sampled quantity.
	 *
	 * @return      The lot's sampled quantity.
	 *
	 */
	public int getQuantitySampled() {
		BigDecimal quantity = this.getPreciseQuantitySampled();
		return quantity.intValue();
	}

	public BigDecimal getPreciseQuantitySampled() {
		if( dtrackableLot instanceof DLot )
			return ((DLot)dtrackableLot).getQuantityDestructiveSampled();
		else
			return DataConverter.toDecimal("0.0");
	}
		
	 /**
	 * Retrieves the lot's scrapped quantity.
	 *
	 * @return      The lot's scrapped quantity.
	 *
	 */
	public int getQuantityScrapped() {
		 BigDecimal quantity = this.getPreciseQuantityScrapped();
		 // The fraction is truncated in the same way as the other int quantity accessors.
		 return quantity.intValue();
	}

	 /**
	 * Retrieves the lot's precise scrapped quantity.
	 *
	 * @return      The lot's scrapped quantity.
	 *
	 */
	public BigDecimal getPreciseQuantityScrapped() {
		if( dtrackableLot instanceof DLot )
			return((DLot)dtrackableLot).getQuantityScrapped();
		else
			return((DFlowLot)dtrackableLot).getQuantityScrapped();
	}		
		
		

	/**
	* Retrieves the lot's quantity that have been serialized.
	*
	* @return      The lot's quantity of units.
	*/
	public BigDecimal getQuantitySerialized() {
		return getPreciseQuantitySerialized();
	}

	/**
	* Retrieves the lot's precise serialized quantity.
	*
	* @return      The lot's quantity of units.
	*/
	public BigDecimal getPreciseQuantitySerialized() {
		if( dtrackableLot instanceof  DLot )
			return((DLot) dtrackableLot).getQuantitySerialized();
		else
			return((DFlowLot)dtrackableLot).getQuantitySerialized();
	}


	/**
	* Retrieves the lot's shipped quantity.
	*
	* @return      The lot's shipped quantity.
	*
	*/
	public int getQuantityShipped() {
		BigDecimal quantity = this.getPreciseQuantityShipped();
		// The fraction is truncated, for example 7.2 shipped becomes 7.
		return quantity.intValue();
	}

	  /**
	* Retrieves the lot's precise shipped quantity.
	*
	* @return      The lot's shipped quantity.
	*
	*/
	public BigDecimal getPreciseQuantityShipped() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getQuantityShipped();
		else
			return((DFlowLot)dtrackableLot).getQuantityShipped();
	}


	 /**
	* Retrieves the lot's consumed scrapped quantity.
	*
	* @return      The lot's consumed scrapped quantity.
	*
	*/
	public int getQuantityScrappedConsumed() {
		BigDecimal quantity = this.getPreciseQuantityScrappedConsumed();
		// The fraction is truncated, for example 0.6 becomes 0.
		return quantity.intValue();
	}

	/**
	* Retrieves the lot's precise consumed scrapped quantity.
	*
	* @return      The lot's scrapped quantity consumed.
	*
	*/
	public BigDecimal getPreciseQuantityScrappedConsumed() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getQuantityScrappedConsumed();
		else	
			return((DFlowLot)dtrackableLot).getQuantityScrappedConsumed();
	}

/**
	* Returns the current queue in the lot's route.
	*
	* @return        The Queue in the lot's route where the lot is waiting. If
	                 the lot has no route, null is returned.
	*
	* @see           Queue
	*/
	public Queue getQueue() {
		Queue queue = null;
		Route route = this.getRoute();
		if(route != null)
			queue = route.getQueue(this.getQueueName());
		return queue;
	}



	/**
	* Returns the key of this lot's current queue.
	*
	* @return      The queue key the lot is currently waiting in, or -1 if there is none.
	*/
	public long getQueueKey() {
		long queueKey = -1;
		Queue queue = this.getQueue();
		if(queue != null)
			queueKey = queue.getKey();
		return queueKey;
	}


    /**
	* Returns the current queue name in the lot's route.
	*
	* @return        The Name of the Queue in the lot's route where the lot is waiting. If
	                 the lot is not currently waiting in a queue at the time of the
	                 method call, null is returned.
	*
		*/
	public String getQueueName()
	  {
	  // Every present/previous step and operation accessor branches on this value. A null queue
	  // name means the lot is about to perform its step; a non-null name means it is waiting after
	  // finishing it.
	  if( this.isPartial() )
		return(((DFlowLot)dtrackableLot).getPartialLots()[0].getQueueName());
	   else 
			return dtrackableLot.getQueueName();

	  }

	  
		
		
   /**
	* Returns the reason why this lot is on hold.
	*
	* @return        The reason why this lot is on hold.
	*/
	public String getReason() {
		if(this.isPartial()) {
			DPartialLot[] dplots = ((DFlowLot)dtrackableLot).getPartialLots();
			return dplots[0].getReason();
		}
		else
			return dtrackableLot.getReason();
	}

	  

        /**
	* Returns all of the bomItems that were recorded to this lot.
	*
	* @return        Returns all of the bomItems that were recorded to this lot.
	*
	* @see           BomItem
	*/
	public Vector getRecordedBomItems() {
		Vector bomItems = null;
		try {
			if(this.isHistorical())
				bomItems = this.getServerImpl().getTBomManager().getHdbRecordedBomItems(dtrackableLot.getKey(), this.getSiteNumber());
			else
				bomItems = this.getServerImpl().getTBomManager().getRecordedBomItems(dtrackableLot.getKey());
		}
		catch(Exception e) {
			EventLog.logException(e, this, "getRecordedBomItems("+dtrackableLot.getKey()+")");
			// Failures give an empty Vector, so callers never receive null.
			bomItems = new Vector();
		}
		return bomItems;
	}


	/**
	* Returns the rework count of this lot.
	*
	* @return     The number of times this lot has been set to rework mode.
	*
	* @see        #isReworkFlag()
	*/
	public int getReworkCount() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getExtendedAttributes().getReworkCount();
		else
			return((DFlowLot)dtrackableLot).getExtendedAttributes().getReworkCount();
	}



	/**
	* Returns the status of the lot's rework flag.
	* 
	* @return         A boolean value indicating whether or not the lot is in rework mode.
	*/
	public boolean getReworkFlag() {
		return isReworkFlag();
	}

	   

	/**
	* Returns the status of the lot's rework flag.
	*
	* @return         A boolean value indicating whether or not the lot is in rework mode.
	*/
	public boolean isReworkFlag() {
		if(dtrackableLot instanceof DLot)
			return((DLot)dtrackableLot).getExtendedAttributes().isReworkFlag();
		else
			return((DFlowLot)dtrackableLot).getExtendedAttributes().isReworkFlag();
	}	  



	// ---- members moved from Lot.6.java ----



	public Route getRoute() {
		// The route is fetched lazily. When no route exists it stays null, so every call tries
		// again.
		if (m_route == null) {
			fetchRoute();
		}
		return m_route;
	}
	public long getRouteKey() {
		Route r = getRoute();
		if (r != null) {
			return r.getKey();
		} 
		// Returns -1 as the sentinel when the lot has no route.
		return -1;
	}
	public String getRouteName() {
		if (isPartial()) {
			// A partial lot takes its route name from partial lot 0. An empty partial-lot array
			// throws ArrayIndexOutOfBoundsException here, and the same holds for every other
			// partial-lot-0 read.
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getRouteName();
		}
		return dtrackableLot.getRouteName();
	}
	private long fetchRouteKey() {
		if (isPartial()) {
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getRouteKey();
		}
		return dtrackableLot.getRouteKey();
	}
	public Step getRouteStep() {
		Step step = null;
		String stepName = getRouteStepName();
		Route route = getRoute();
		// A step is looked up only when both the step name and the route are known. Otherwise the
		// result is null.
		if (stepName != null && route != null) {
			step = route.getStep(stepName);
		}
		return step;
	}
	public String getRouteStepAndOperationName() {
		String stepName = getRouteStepName();
		String operationName = getCurrentOperationName();
		// Returns an empty string unless both names are present. For example, step "S1" with
		// operation "Op" gives "S1 (Op)".
		String rsao = "";
		if (stepName != null && operationName != null) {
			rsao = stepName + " (" + operationName + ")";
		}
		return rsao;
	}
	/**
	 * Returns the checklist instance for this lot at the given step. A live lot with no stored
	 * instance gets one built from the step's checklist, or else from the operation's checklist.
	 * Returns null when neither has a checklist or when the lookup fails.
	 */
	public Checklist getRouteStepChecklist(String stepName) {
		Checklist checklist = null;
		ChecklistInstanceFilter filter = new ChecklistInstanceFilter(getServer());
		filter.forRouteStepNameEqualTo(stepName);
		filter.forObjectKeyEqualTo(getKey());
		filter.forObjectTypeEqualTo("Lot");
		// A historical lot searches the history store, which is also filtered by site number.
		if (isHistorical()) {
			filter.setHistorical(true);
			filter.forSiteNumberEqualTo(this.getSiteNumber());
		}

		try {
			List objects = getServerImpl().getChecklistInstanceManager().getObjects(filter);
			if (objects != null && objects.size() > 0) {
				// If several instances match, only the first is used.
				checklist = (Checklist) objects.get(0);
			}
			// A historical lot never gets a new instance, so it can return null.
			if (!isHistorical() && checklist == null) {
				Route route = getRoute();
				Step step = (route != null) ? route.getStep(stepName) : null;
				if (step == null) {
					return null;
				}
				long checklistKey = step.getChecklistKey();
				// A key of 0 or less means the step has no checklist, so the step's operation is
				// tried next.
				if (checklistKey <= 0) {
					checklistKey = step.getOperation().getChecklistKey();
				}
				if (checklistKey > 0) {
					checklist = getServerImpl().getChecklistInstanceManager().createChecklistInstance(checklistKey,
							"checklist for " + getName());
					// The new instance and each of its items are bound to this lot and step.
					// setData then writes the edited data back into the checklist.
					DChecklistInstance dcl = ManagerSupport.getData(checklist);
					dcl.setObjectKey(getKey());
					dcl.setObjectType("Lot");
					dcl.setRouteStepName(stepName);
					dcl.setRouteKey(route.getKey());
					DChecklistInstanceItem[] items = dcl.getChecklistItems();
					if (items != null) {
						for (int i = 0; i < items.length; i++) {
							items[i].setObjectKey(getKey());
							items[i].setObjectType("Lot");
						}
					}
					ManagerSupport.setData(checklist, dcl);
				}
			}
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "getRouteStepChecklist(" + stepName + ")");
		}
		return checklist;
	}
	public long getRouteStepKey() {
		Step s = getRouteStep();
		if (s != null) {
			return s.getKey();
		} 
		return -1;
	}
	public String getRouteStepName() {
		if (isPartial()) {
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getRouteStepName();
		}
		return dtrackableLot.getRouteStepName();
	}
	public Time getRouteStepStartTime() {
		Time startTime = null;
		// A lot that is not in a queue is still working the step, so its entry time is the step
		// start time. A lot that is in a queue has finished the step, so the same entry time
		// serves as the completion time below.
		if (getQueueName() == null) {
			startTime = isPartial() ? toTime(((DFlowLot) dtrackableLot).getPartialLots()[0].getEntryTime()) : toTime(dtrackableLot.getEntryTime());
		}
		return startTime;
	}
	public Time getRouteStepCompletedTime() {
		Time completeTime = null;
		if (getQueueName() != null) {
			completeTime = isPartial() ? toTime(((DFlowLot) dtrackableLot).getPartialLots()[0].getEntryTime()) : toTime(dtrackableLot.getEntryTime());
		}
		return completeTime;
	}
	public Account getShipAccount() {
		// Account slot 3 holds the ship account and slot 4 the supplier account. The key arrays
		// use the same index.
		return accountSupport.getAccount(3);
	}
	public long getShipAccountKey() {
		return accountSupport.getAccountKeys()[3];
	}
	public Vector getShippedPartialLots() {
		Vector shippedPartials = new Vector();
		Vector partials = getPartialLots();
		for (int i = 0; partials != null && i < partials.size(); i++) {
			Lot partial = (Lot) partials.elementAt(i);
			if (partial.getShippedTime() != null) {
				shippedPartials.addElement(partial);
			}
		}
		return shippedPartials;
	}
	public Time getShippedTime() {
		// Any tracked object that is not a DLot is cast to DFlowLot. Another DTrackable type would
		// throw ClassCastException, and this applies to all the instanceof branches below.
		return toTime(dtrackableLot instanceof DLot ? ((DLot) dtrackableLot).getExtendedAttributes().getShippedTime() : ((DFlowLot) dtrackableLot).getExtendedAttributes().getShippedTime());
	}
	public long getSplitParentLotKey() {
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getExtendedAttributes().getSplitParentLotKey();
		}
		return ((DFlowLot) dtrackableLot).getExtendedAttributes().getSplitParentLotKey();
	}
	public boolean getStandAlone() {
		// A lot with no order item, null or empty, counts as stand-alone.
		return (getOrderItem() == null || getOrderItem().length() <= 0);
	}
	public Account getSupplierAccount() {
		return accountSupport.getAccount(4);
	}
	public long getSupplierAccountKey() {
		return accountSupport.getAccountKeys()[4];
	}
	public long getTBomKey() {
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getTBomKey();
		}
		return ((DFlowLot) dtrackableLot).getTBomKey();
	}
	/**
	 * Lazily recreates the pending-consumption lists if they were cleared to null, so callers
	 * never get null.
	 */
	protected Vector getToBeConsumedItems() {
		if (m_toBeConsumedItems == null) {
			m_toBeConsumedItems = new Vector();
		}
		return m_toBeConsumedItems;
	}
	protected Vector getToBeCorrectedConsumedItems() {
		if (m_toBeCorrectedConsumedItems == null) {
			m_toBeCorrectedConsumedItems = new Vector();
		}
		return m_toBeCorrectedConsumedItems;
	}
	protected Vector getToBeRemovedConsumedItems() {
		if (m_toBeRemovedConsumedItems == null) {
			m_toBeRemovedConsumedItems = new Vector();
		}
		return m_toBeRemovedConsumedItems;
	}
	public long getTObjStatusKey() {
		if (isPartial()) {
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getTrackedObjectStatusKey();
		}
		return dtrackableLot.getTrackedObjectStatusKey();
	}
	public String getTrxState() {
		// Reads the lot's own state first, then replaces it with the state of partial lot 0 for a
		// partial lot.
		short state = dtrackableLot.getState();
		if (isPartial()) {
			state = ((DFlowLot) dtrackableLot).getPartialLots()[0].getState();
		}
		return TrackedObjectUtility.getStateString(state);
	}
	public String getLocalizedTrxState() {
		short state = dtrackableLot.getState();
		Object localTrx = null;
		if (isPartial()) {
			state = ((DFlowLot) dtrackableLot).getPartialLots()[0].getState();
		}
		// The localized state string serves as the key for the message lookup. If the lookup
		// throws, the plain state string is used instead.
		String heldTrx = TrackedObjectUtility.getLocalizedStateString(state);
		try {
			localTrx = getServerImpl().getMessagesManager().getLocalizedTrxMessage(heldTrx);
		} catch (Exception e) {
			localTrx = getTrxState();

		}
		return (String) localTrx;
	}
	public Account getUserAccount(int index) {
		return accountSupport.getUserAccount(index);
	}
	public long getUserAccountKey(int index) {
		return accountSupport.getUserAccountKeys()[0];
	}
	/**
	 * A historical lot is read from the history store by site number. On error the failure is
	 * logged and an empty Vector is returned.
	 */
	public Vector getUnconsumedBomItems() {
		Vector unconsumedItems = new Vector();
		try {
			if (isHistorical()) {
				unconsumedItems = getServerImpl().getTBomManager().getHdbUnconsumedBomItems(dtrackableLot.getKey(), getSiteNumber());
			} else {
				unconsumedItems = getServerImpl().getTBomManager().getUnconsumedBomItems(dtrackableLot.getKey());
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "getUnconsumedBomItems(" + dtrackableLot.getKey() + ")");
		}
		return unconsumedItems;
	}
	public Vector getUnconsumedRecordedBomItems() {
		Vector unconsumedItems = new Vector();
		try {
			if (isHistorical()) {
				unconsumedItems = getServerImpl().getTBomManager().getHdbUnconsumedRecordedBomItems(dtrackableLot.getKey(), getSiteNumber());
			} else {
				unconsumedItems = getServerImpl().getTBomManager().getUnconsumedRecordedBomItems(dtrackableLot.getKey());
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "getUnconsumedRecordedBomItems(" + dtrackableLot.getKey() + ")");

		}
		return unconsumedItems;
	}
	public Vector getUnits() {
		// Marks the units as loaded before fetching, so getUnitsIfLoaded later returns the cache.
		// The reset forces a fresh fetch on every call.
		m_unitsLoaded = true;
		unitSupport.reset();
		return unitSupport.getAllObjects();
	}
	public Vector getUnitsIfLoaded() {
		if (m_unitsLoaded) {
			return unitSupport.getCachedObjects();
		} 
		// Returns an empty Vector, not null, when units were never loaded.
		return new Vector();
	}
	public long getWorkCenterKey() {
		try {
			// The work center is resolved by name. Both a missing work center and a lookup failure
			// give -1.
			Keyed wc = getServerImpl().getWorkCenterManager().getObject(getWorkCenterName());
			if (wc == null) {
				return -1;
			} 
			return wc.getKey();
		} catch (Exception e) {
			EventLog.logException(e, this, "getWorkCenterKey()");
			return -1;
		}
	}
	public String getWorkCenterName() {
		if (isPartial()) {
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getWorkCenterName();
		}
		return dtrackableLot.getWorkCenterName();
	}
	public Vector getWorkInstructions() {
		List v = wiSupport.getAllObjects();
		// Copies the list into a Vector. Changes to the result do not touch the support's list.
		return new Vector(v);
	}
	public Response hold(String comment) {
		return hold(comment, null);
	}
	public Response hold(String comment, AccessPrivilege access) {
		return hold(null, comment, null, access);
	}
	public Response hold(Time time, String eventName, String comment) {
		return hold(time, eventName, comment, null);
	}
	/**
	 * Public transaction methods catch AlleviaException and return its Response instead of
	 * throwing. The overloads with fewer arguments pass null for time, event name, comment and
	 * access.
	 */
	public Response hold(Time time, String eventName, String comment, AccessPrivilege access) {
		Response r = new Response();
		try {
			r = hold_(time, eventName, comment, access);
		} catch (AlleviaException dse) {
			r = dse.getResponse();
		}
		return r;
	}
	protected Response hold_(Time time, String eventName, String comment) throws AlleviaException {
		return hold_(time, eventName, comment, null);
	}
	/**
	 * The protected underscore variants throw. Historical lots are refused before any server call
	 * is made.
	 */
	protected Response hold_(Time time, String eventName, String comment, AccessPrivilege access) throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().hold(time, this, eventName, comment, access);
	}
	public Response incrementQuantityConsumed(double quantity) {
		return incrementQuantityConsumed(quantity, null);
	}
	public Response incrementQuantityConsumed(double quantity, AccessPrivilege access) {
		return incrementQuantityConsumed(null, quantity, null, access);
	}
	public Response incrementQuantityConsumed(Time time, double quantity, String comment) {
		return incrementQuantityConsumed(time, quantity, comment, null);
	}
	public Response incrementQuantityConsumed(Time time, double quantity, String comment, AccessPrivilege access) {
		Response r = new Response();
		try {
			r = incrementQuantityConsumed_(time, quantity, comment, access);
		} catch (AlleviaException dse) {
			r = dse.getResponse();
		}
		return r;
	}
	protected Response incrementQuantityConsumed_(Time time, double quantity, String comment) throws AlleviaException {
		return incrementQuantityConsumed_(time, quantity, comment, null);
	}
	protected Response incrementQuantityConsumed_(Time time, double quantity, String comment, AccessPrivilege access) throws AlleviaException {
		disallowTransactionIfHistorical();
		// The double is converted with new BigDecimal(double), which keeps its exact binary value.
		// For example, 0.1 becomes 0.1000000000000000055511151231257827...
		return getServerImpl().getLotManager().incrementQuantityConsumed(time, this, new BigDecimal(quantity), comment, access);
	}
	public boolean isContainerBoxHistoryPresent() {
		try {
			return getServerImpl().getBoxManager().isContainerBoxHistoryPresent(getKey());
		} catch (AlleviaException dse) {
			return false;
		}
	}
	public boolean isBulk() {
		// Lot type codes checked in this class: 0 normal, 1 unserialized, 2 serialized, 3 bulk, 4
		// flow, 5 partial.
		return getLotType() == 3;
	}
	public boolean isFlow() {
		return getLotType() == 4;
	}
	public boolean isInventoryStatusRIP() {
		if (dtrackableLot instanceof DLot) {
			// Inventory status 1 is RIP and 0 is WIP. On-hand status 0 is good and 1 is bad.
			return ((DLot) dtrackableLot).getExtendedAttributes().getInventoryStatus() == 1;
		}
		return ((DFlowLot) dtrackableLot).getExtendedAttributes().getInventoryStatus() == 1;
	}
	public boolean isInventoryStatusWIP() {
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getExtendedAttributes().getInventoryStatus() == 0;
		}
		return ((DFlowLot) dtrackableLot).getExtendedAttributes().getInventoryStatus() == 0;
	}
	public boolean isNormal() {
		return getLotType() == 0;
	}
	public boolean isOnHandStatusBad() {
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getExtendedAttributes().getOnHandStatus() == 1;
		}
		return ((DFlowLot) dtrackableLot).getExtendedAttributes().getOnHandStatus() == 1;
	}
	public boolean isOnHandStatusGood() {
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getExtendedAttributes().getOnHandStatus() == 0;
		}
		return ((DFlowLot) dtrackableLot).getExtendedAttributes().getOnHandStatus() == 0;
	}
	public boolean isPartial() {
		return getLotType() == 5;
	}
	public boolean isSerialized() {
		return getLotType() == 2;
	}
	public boolean isUnserialized() {
		return getLotType() == 1;
	}
	public Response mergeLot(Lot mergeLot) {
		return mergeLot(mergeLot, null);
	}
	public Response mergeLot(Lot mergeLot, AccessPrivilege access) {
		return mergeLot(null, mergeLot, null, access);
	}
	public Response mergeLot(Time time, Lot mergeLot, String comment) {
		return mergeLot(time, mergeLot, comment, null);
	}
	public Response mergeLot(Time time, Lot mergeLot, String comment, AccessPrivilege access) {
		Response r = new Response();
		try {
			r = mergeLot_(time, mergeLot, comment, access);
		} catch (AlleviaException dse) {
			r = dse.getResponse();
		}
		return r;
	}
	protected Response mergeLot_(Time time, Lot mergeLot, String comment) throws AlleviaException {
		return mergeLot_(time, mergeLot, comment, null);
	}
	protected Response mergeLot_(Time time, Lot mergeLot, String comment, AccessPrivilege access) throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().mergeLot(time, this, mergeLot, comment, access);
	}
	public Response mergeUnit(Unit mergeUnit) {
		return mergeUnit(mergeUnit, null);
	}
	public Response mergeUnit(Unit mergeUnit, AccessPrivilege access) {
		return mergeUnit(null, mergeUnit, null, access);
	}
	public Response mergeUnit(Time time, Unit mergeUnit, String comment) {
		return mergeUnit(time, mergeUnit, comment, null);
	}
	public Response mergeUnit(Time time, Unit mergeUnit, String comment, AccessPrivilege access) {
		Response r = new Response();
		try {
			r = mergeUnit_(time, mergeUnit, comment, access);
		} catch (AlleviaException dse) {
			r = dse.getResponse();
		}
		return r;
	}
	protected Response mergeUnit_(Time time, Unit mergeUnit, String comment) throws AlleviaException {
		return mergeUnit_(time, mergeUnit, comment, null);
	}
	protected Response mergeUnit_(Time time, Unit mergeUnit, String comment, AccessPrivilege access) throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().mergeUnit(time, this, mergeUnit, comment, access);
	}
	public Response open(String comment) {
		return open(comment, null);
	}
	public Response open(String comment, AccessPrivilege access) {
		return open(null, comment, null, access);
	}
	public Response open(Time time, String eventName, String comment) {
		return open(time, eventName, comment, null);
	}
	public Response open(Time time, String eventName, String comment, AccessPrivilege access) {
		Response r = new Response();
		try {
			r = open_(time, eventName, comment, access);
		} catch (AlleviaException dse) {
			r = dse.getResponse();
		}
		return r;
	}
	protected Response open_(Time time, String eventName, String comment) throws AlleviaException {
		return open_(time, eventName, comment, null);
	}
	protected Response open_(Time time, String eventName, String comment, AccessPrivilege access) throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().open(time, this, eventName, comment, access);
	}
	public Response pause(String comment) {
		return pause(comment, null);
	}
	public Response pause(String comment, AccessPrivilege access) {
		return pause(null, comment, null, access);
	}
	public Response pause(Time time, String eventName, String comment) {
		return pause(time, eventName, comment, null);
	}
	public Response pause(Time time, String eventName, String comment, AccessPrivilege access) {
		Response r = new Response();
		try {
			r = pause_(time, eventName, comment, access);
		} catch (AlleviaException dse) {
			r = dse.getResponse();
		}
		return r;
	}
	protected Response pause_(Time time, String eventName, String comment) throws AlleviaException {
		return pause_(time, eventName, comment, null);
	}
	protected Response pause_(Time time, String eventName, String comment, AccessPrivilege access) throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().pause(time, this, eventName, comment, access);
	}
	public Response quarantine(String comment) {
		return quarantine(comment, null);
	}
	public Response quarantine(String comment, AccessPrivilege access) {
		return quarantine(null, comment, null, access);
	}
	public Response quarantine(Time time, String eventName, String comment) {
		return quarantine(time, eventName, comment, null);
	}
	public Response quarantine(Time time, String eventName, String comment, AccessPrivilege access) {
		Response r = new Response();
		try {
			r = quarantine_(time, eventName, comment, access);
		} catch (AlleviaException dse) {
			r = dse.getResponse();
		}
		return r;
	}
	protected Response quarantine_(Time time, String eventName, String comment) throws AlleviaException {
		return quarantine_(time, eventName, comment, null);
	}
	protected Response quarantine_(Time time, String eventName, String comment, AccessPrivilege access) throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().quarantine(time, this, eventName, comment, access);
	}
	public void refresh() {
		// Historical lots are never refreshed. Errors are logged and not thrown.
		if (! isHistorical()) {
			try {
				getServerImpl().getLotManager().refresh(this);
				// This only reads the unit cache if units were loaded. It does not reload units.
				getUnitsIfLoaded();
			} catch (Exception e) {
				EventLog.logException(e, this, "refresh()");
			}
		}
	}
	public void refreshLoadedUnits() throws AlleviaException {
		if (!isHistorical()) {
			// Only units already cached are fetched again, in a single filtered query by their
			// keys. If none are loaded, nothing is queried.
			Vector unitsOnLot = getUnitsIfLoaded();
			if (unitsOnLot != null && unitsOnLot.size() > 0) {
				Vector unitKeyVector = Converter.longArrayToLongVector(Converter.keyedVectorToLongArray(unitsOnLot));
				UnitFilter unitFilter = new UnitFilter(getServer());
				unitFilter.addSearchBy((short) 2, (short) 2, unitKeyVector);
				getServerImpl().getUnitManager().getObjects(unitFilter); 
			}
		}
	}
	public Response release(String comment) {
		return release(comment, null);
	}
	public Response release(String comment, AccessPrivilege access) {
		return release(null, comment, null, access);
	}
	public Response release(Time time, String eventName, String comment) {
		return release(time, eventName, comment, null);
	}
	public Response release(Time time, String eventName, String comment, AccessPrivilege access) {
		Response r = new Response();
		try {
			r = release_(time, eventName, comment, access);
		} catch (AlleviaException dse) {
			r = dse.getResponse();
		}
		return r;
	}
	protected Response release_(Time time, String eventName, String comment) throws AlleviaException {
		return release_(time, eventName, comment, null);
	}
	protected Response release_(Time time, String eventName, String comment, AccessPrivilege access) throws AlleviaException {
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().release(time, this, eventName, comment, access);
	}
	public Response removeConsumedPart() {
		return removeConsumedPart(null);
	}
	public Response removeConsumedPart(AccessPrivilege access) {
		// With no arguments this removes the items queued in the to-be-removed list.
		return removeConsumedPart(null, getToBeRemovedConsumedItems(), null, access);
	}
	public Response removeConsumedPart(Time time, Vector consumedPartKeys, String comment) {
		return removeConsumedPart(time, consumedPartKeys, comment, null);
	}
	public Response removeConsumedPart(Time time, Vector consumedPartKeys, String comment, AccessPrivilege access) {
		Response r = new Response();
		try {
			// The Response from removeConsumedPart_ is discarded. On success the caller gets a new
			// empty Response, and only a thrown exception's Response is passed back.
			removeConsumedPart_(time, consumedPartKeys, comment, access);
		} catch (AlleviaException dse) {
			r = dse.getResponse();
		}
		return r;
	}


	// ---- members moved from Lot.7.java ----

	/**
	 * Backing data object. The setters below treat it as either a DLot or a DFlowLot; any other
	 * DTrackable subtype reaches the DFlowLot cast and throws ClassCastException.
	 */
	/**
	 * Holds this lot's accounts by slot. The setters here use slot 0 for bill, 1 for build, 2 for
	 * owner, 3 for ship and 4 for supplier, so keep these numbers consistent if a slot is added or
	 * moved.
	 */
	/**
	 * Work instruction relationships for this lot; removal goes straight to this helper without
	 * marking the lot changed.
	 */

	/**
	 * Remove consumed parts from this lot.
	 * 
	 * @param time
	 *            time this happens
	 * @param partNumberList
	 *            consumed parts to remove
	 * @param comment
	 *            comment for transaction log
	 * @exception AlleviaException
	 *                thrown if you lack proper permission
	 */
	protected void removeConsumedPart_(Time time, Vector partNumberList,
			String comment) throws AlleviaException {
		// A null privilege means no additional privilege beyond the current user's.
		removeConsumedPart_(time, partNumberList, comment, null);

	}

	/**
	 * Remove consumed parts from this lot.
	 * 
	 * @param time
	 *            time this happens
	 * @param partNumberList
	 *            consumed parts to remove
	 * @param comment
	 *            comment for transaction log
	 * @param privilege
	 *            additional privilege for this transaction
	 * @exception AlleviaException
	 *                thrown if you lack proper permission
	 */
	protected void removeConsumedPart_(Time time, Vector partNumberList,
			String comment, AccessPrivilege privilege) throws AlleviaException {
		// The try has no catch, so AlleviaException from either the historical check or the BOM
		// manager reaches the caller unchanged.
		try {
			// Checked before the user lookup and server call, so a historical lot never reaches
			// the BOM manager.
			disallowTransactionIfHistorical();
			User user = this.getServerImpl().getUserManager().getCurrentUser();
			this.getServerImpl().getTBomManager().removeConsumedPart(this,
					time, user, partNumberList, comment, privilege);
		} finally
		{
			// Runs on success and on failure alike, so a failed removal does not leave a pending
			// to-be-removed list that a later call would pick up again.
			this.clearToBeRemovedConsumedItems();
		}

	}

	/**
	 * Remove a WorkInstruction relationship for this Lot.
	 * 
	 * @param wai
	 *            the work instruction relationship to remove.
	 */
	public void removeWorkInstruction(WorkInstruction wai) {
		// Only the relationship is removed here; nothing is written until the lot or its support
		// is saved.
		wiSupport.removeObject(wai);
	}

	/**
	 * Restart this lot
	 * 
	 * @return response
	 */
	public Response restart() {
		// Equivalent to restart(null, null, null): no time, no equipment and no additional
		// privilege.
		return this.restart(null);
	}
	
	public Response restart(AccessPrivilege privilege) {
		return this.restart(null, null, privilege);
	}

	/**
	 * Restart this lot
	 * 
	 * @return response
	 * @param time
	 *            Time to use
	 * @param equipmentId
	 *            Equipment ID to use
	 */
	public Response restart(Time time, String equipmentId) {
		return this.restart(time, equipmentId, null);
	}
	
	/**
	 * Never throws AlleviaException; a failure comes back as the exception's Response in place
	 * of the empty one built here.
	 */
	public Response restart(Time time, String equipmentId, AccessPrivilege privilege) {
		Response response = new Response();
		try {
			// On success the manager's Response replaces the freshly built one.
			response = this.restart_(time, equipmentId, privilege);
		} catch (AlleviaException ex) {
			// If an exception occurs, make the response in order to pass back
			// the error
			response = ex.getResponse();
		}
		return response;
	}

	/**
	 * Restart this lot. If you wish to get an exception thrown on the failure
	 * of this operation, use this routine.
	 * 
	 * @param time
	 *            time this happens
	 * @param equipmentId
	 *            ID of equipment which caused this restart
	 * @exception AlleviaException
	 *                lack of permission, unable to lock object
	 */

	protected Response restart_(Time time, String equipmentId)
			throws AlleviaException {
		return this.restart_(time, equipmentId, null);
								
	}
	
	protected Response restart_(Time time, String equipmentId,
			AccessPrivilege privilege) throws AlleviaException {
		// Historical lots are rejected before the lot manager is asked to restart.
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().restart(time, this, equipmentId, privilege);

	}

	/**
	 * Save this lot so the data in memory is written back to the database.
	 * 
	 * @return response
	 */

	public Response save() {
		// The cast picks the AccessPrivilege overload; a bare null would be ambiguous with
		// save(Checklist).
		return this.save((AccessPrivilege) null);
	}
	
	/**
	 * Save this lot so the data in memory is written back to the database.
	 * 
	 * @return response
	 */

	public Response save(AccessPrivilege privilege) {
		return this.save(null, null, privilege);
	}
	/**
	 * Save this lot so the data in memory is written back to the database.
	 * 
	 * @param time
	 *            Time the lot was saved
	 * @param equipmentId
	 *            Equipment ID of machine that initiated the save, if any
	 * @return response
	 */
	public Response save(Time time, String equipmentId) {
		return this.save(time, equipmentId, null);
	}
	/**
	 * Save this lot so the data in memory is written back to the database.
	 * 
	 * @param time
	 *            Time the lot was saved
	 * @param equipmentId
	 *            Equipment ID of machine that initiated the save, if any
	 * @return response
	 */
	public Response save(Time time, String equipmentId, AccessPrivilege privilege) {
		
		// Filled with the save results on success, or replaced by the exception's Response on
		// failure.
		Response response = new Response();
		
		try {
			// The Vector of responses from save_ becomes this response's result.
			response.setResult(this.save_(time, equipmentId, privilege));
			
			// Generate lot saved event
			this.markUnchanged();
			// markUnchanged and fireSaved run only after save_ returns; a failed save leaves the
			// changed flag set and fires no saved event.
			this.fireSaved();
		}
		catch (AlleviaException ex) {
			response = ex.getResponse();
		}
		return response;
	}
					
	/** 
	 * Save this lot so the data in memory is written back to the database. If you wish to get an exception thrown on the failure of this operation, 
	 * use this routine.
	 *  
	 * @param time time this happened
	 * @param equipmentId ID of equipment which initiated this save
	 * @return vector of Responses
	 * @throws AlleviaException lack of permission, unable to lock object
	 */
	
	protected Vector save_(Time time, String equipmentId) throws AlleviaException
	{
		return this.save_(time, equipmentId, null);
	}
	
	protected Vector save_(Time time, String equipmentId, AccessPrivilege privilege) throws AlleviaException
	{
		// Historical lots are rejected before anything is sent to the lot manager.
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().saveLot(time, this, equipmentId, privilege);
	}

	/**
	 * Save this lot so the data in memory is written back to the database and
	 * validate the given checklist.
	 * 
	 * @param cl
	 *            checklist to be validated
	 * @return response
	 */
	public Response save(Checklist cl) {
		return this.save(cl, null);
	}
	/**
	 * Save this lot so the data in memory is written back to the database and
	 * validate the given checklist.
	 * 
	 * @param cl
	 *            checklist to be validated
	 * @return response
	 */
	public Response save(Checklist cl, AccessPrivilege privilege) {
		// The casts select the (Time, Checklist, String, AccessPrivilege) overload.
		return this.save((Time)null, cl, (String)null, privilege);
	}
	
	/**
	 * Save this lot so the data in memory is written back to the database and
	 * validate the given checklist.
	 * 
	 * @param time time
	 * @param cl checklist to be validated
	 * @param equipmentId equipment initiating this
	 * @return response
	 */
	public Response save(Time time, Checklist cl, String equipmentId) {		
		return this.save(time, cl, equipmentId, null);
	}
		
	/**
	 * Save this lot so the data in memory is written back to the database and
	 * validate the given checklist.
	 * 
	 * @param time time
	 * @param cl checklist to be validated
	 * @param equipmentId equipment initiating this
	 * @return response
	 */
	public Response save(Time time, Checklist cl, String equipmentId, AccessPrivilege privilege) {
	
		Response response = new Response();
		try {
			// Unlike save(Time, String, AccessPrivilege), this path neither calls markUnchanged
			// nor fires the saved event.
			response = this.save_(time, cl, equipmentId, privilege);
		} catch (AlleviaException ex) {
			// If an exception occurs, make the response in order to pass back
			// the error
			response = ex.getResponse();
		}
		return response;
	}


	/**
	 * Save this lot so the data in memory is written back to the database and
	 * validate the given checklist. If you wish to get an exception thrown on
	 * the failure of this operation, use this routine.
	 * 
	 * @param time
	 *            time this happens
	 * @param cl
	 *            checklist that must be validated
	 * @param equipmentId
	 *            ID of equipment which caused this save
	 * @param privilege
	 *            additional privilege for this transaction
	 * @exception AlleviaException
	 *                invalid checklist, lack of permission, unable to lock
	 *                object.
	 */
	protected Response save_(Time time, Checklist cl, String equipmentId, AccessPrivilege privilege)
			throws AlleviaException {

		// Runs before the checklist is used, so a historical lot fails here even when the
		// checklist is null.
		disallowTransactionIfHistorical();
		// The save is carried out by the checklist itself, not by the lot manager. A null
		// checklist throws NullPointerException, which the public save(...) wrappers do not catch
		// because it is not a AlleviaException.
		return cl.save(time, equipmentId, privilege);

		
	}

	/**
	 * Scrap this lot.
	 * 
	 * @param scrapCauseName
	 *            cause for scraping. This must be a valid scrap cause name
	 * @return response
	 */
	public Response scrap(String scrapCauseName) {
		return this.scrap(scrapCauseName, null);
	}
	
	public Response scrap(String scrapCauseName, AccessPrivilege privilege) {
		// Time, equipment and privilege default to null; the scrap cause name is passed through
		// unchecked.
		return this.scrap(null, scrapCauseName, null, privilege);
	}
	
	public Response scrap(Time time, String scrapCauseName,
			String equipmentId) {
		return this.scrap(time, scrapCauseName, equipmentId, null);
	}
	
	public Response scrap(Time time, String scrapCauseName,
			String equipmentId, AccessPrivilege privilege) {
		Response response = new Response();
		try {
			// A AlleviaException is turned into its Response; any other exception still
			// propagates.
			response = this.scrap_(time, scrapCauseName, equipmentId, privilege);
		} catch (AlleviaException ex) {
			// If an exception occurs, make the response in order to pass back
			// the error
			response = ex.getResponse();
		}
		return response;
	}

	/**
	 * Scrap this lot.
	 * 
	 * @param time
	 *            time that this transaction happens
	 * @param scrapCauseStr
	 *            Scrap cause
	 * @param equipmentId
	 *            ID of equipment which initiated this action.
	 * @return response
	 * @exception AlleviaException
	 *                lack of permission, unable to lock object.
	 */
	protected Response scrap_(Time time, String scrapCauseStr,
			String equipmentId) throws AlleviaException
	{		
		return this.scrap_(time, scrapCauseStr, equipmentId, null);
	}
	
	protected Response scrap_(Time time, String scrapCauseStr,
			String equipmentId, AccessPrivilege privilege) throws AlleviaException
	{
		// Historical lots are rejected before the scrap request is made.
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().scrap(time, this, scrapCauseStr, equipmentId, privilege);
	}

	/**
	 * Serialize this lot.
	 * 
	 * @return response
	 */
	public Response serialize() {
		return this.serialize(null);
	}
	
	public Response serialize(AccessPrivilege privilege) {
		// The String cast selects the (Time, String, boolean, AccessPrivilege) overload; partial
		// defaults to false.
		return this.serialize(null, (String)null, false, privilege);
	}

	/**
	 * Serialize this lot.
	 * 
	 * @param time
	 *            Time at which this occurred.
	 * @param equipmentId
	 *            Equipment ID of equipment forcing this
	 * @return response
	 */
	public Response serialize(Time time, String equipmentId) {
		return this.serialize(time, equipmentId, null);
	}
	
	public Response serialize(Time time, String equipmentId, AccessPrivilege privilege) {
		// Partial defaults to false when not given.
		return this.serialize(time, equipmentId, false, privilege);
	}
	
	/**
	 * Serialize this lot.
	 * 
	 * @param time
	 *            Time at which this occurred.
	 * @param equipmentId
	 *            Equipment ID of equipment forcing this
	 * @param partial
	 *            true to mark partial when finished serialization
	 * @return response
	 */
	public Response serialize(Time time, String equipmentId, boolean partial) {
		return this.serialize(time, equipmentId, partial, null);
	}
	
	public Response serialize(Time time, String equipmentId, boolean partial, AccessPrivilege privilege) {
		Response response = new Response();
		try {
			// Failures come back as the exception's Response rather than being thrown.
			response = this.serialize_(time, equipmentId, partial, privilege);
		} catch (AlleviaException ex) {
			response = ex.getResponse();
		}
		return response;
	}

	/**
	 * Serialize this lot.
	 * 
	 * @param time
	 *            Time at which this occurred.
	 * @param equipmentId
	 *            Equipment ID of equipment forcing this
	 * @param partial
	 *            true to mark partial when finished serialization
	 * @return response
	 * @exception AlleviaException
	 *                lack of permission, unable to lock object.
	 */
	protected Response serialize_(Time time, String equipmentId, boolean partial
			) throws AlleviaException
	{
		return this.serialize_(time, equipmentId, partial, null);
	}
	
	
	protected Response serialize_(Time time, String equipmentId, boolean partial, AccessPrivilege privilege
			) throws AlleviaException
	{
		// Historical lots are rejected before serialization is requested.
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().serialize(time, this, equipmentId, partial, privilege);
	}

	/**
	 * Serialize this lot with validation if user desires.
	 * 
	 * @param unitList
	 *            Vector of serial numbers to use
	 * @param validate
	 *            whether to perform validation or not
	 * @return Response
	 */
	public Response serialize(Vector unitList, boolean validate) {
		return this.serialize(unitList, validate, null);
	}
	
	
	public Response serialize(Vector unitList, boolean validate, AccessPrivilege privilege) {
		// The String cast selects the unit-list overload; partial defaults to false, and the
		// caller's validate flag becomes automaticValidation.
		return this.serialize(unitList, null, (String)null, false, validate, privilege);
	}
	/**
	 * Serialize this lot.
	 * 
	 * @param unitList
	 *            Vector of serial numbers to use
	 * @param time
	 *            Time at which this occurred.
	 * @param equipmentId
	 *            Equipment ID of equipment forcing this
	 * @return response
	 */
	public Response serialize(Vector unitList, Time time, String equipmentId,
			boolean partial) {
		return this.serialize(unitList, time, equipmentId, partial, null);
	}
	
	
	
	public Response serialize(Vector unitList, Time time, String equipmentId,
			boolean partial, AccessPrivilege privilege) {
		// The arguments are reordered: false goes in the partial position and the caller's partial
		// value goes in the automaticValidation position of the six-argument overload.
		return this.serialize(unitList, time, equipmentId, false, partial, privilege);
	}
	
	
	
	/**
	 * Serialize this lot with validation if automaticValidation is true.
	 * 
	 * @param unitList
	 *            Vector of serial numbers to use
	 * @param time
	 *            Time at which this occurred.
	 * @param equipmentId
	 *            Equipment ID of equipment forcing this
	 * @return response
	 */
	public Response serialize(Vector unitList, Time time, String equipmentId,
			boolean partial, boolean automaticValidation) {
		// The caller's partial and automaticValidation keep their positions here, unlike the
		// five-argument overload above.
		return this.serialize(unitList, time, equipmentId, partial, automaticValidation, 
				              null);
	}
	

	/**
	 * Serialize this lot with validation if automaticValidation is true.
	 * 
	 * @param unitList
	 *            Vector of serial numbers to use
	 * @param time
	 *            Time at which this occurred.
	 * @param equipmentId
	 *            Equipment ID of equipment forcing this
	 * @return response
	 */
	public Response serialize(Vector unitList, Time time, String equipmentId,
			boolean partial, boolean automaticValidation, AccessPrivilege privilege) {
		Response response = new Response();
		try {
			// A AlleviaException from the unit-list serialization is turned into its Response.
			response = this.serialize_(unitList, time, equipmentId, partial, automaticValidation,
					privilege);
		} catch (AlleviaException ex) {
			response = ex.getResponse();
		}
		return response;
	}

	
	/**
	 * Serialize this lot with validation if automaticValidation is true.
	 * 
	 * @param unitList
	 *            Vector of serial numbers to use
	 * @param time
	 *            Time at which this occurred.
	 * @param equipmentId
	 *            Equipment ID of equipment forcing this
	 * @return response
	 * @exception AlleviaException
	 *                lack of permission, unable to lock object.
	 */
	protected Response serialize_(Vector unitList, Time time, String equipmentId,
			boolean partial, boolean automaticValidation) throws AlleviaException
	{
		return this.serialize_(unitList, time, equipmentId,
				               partial, automaticValidation, null);
	}
	
	
	/**
	 * Serialize this lot with validation if automaticValidation is true.
	 * 
	 * @param unitList Vector of serial numbers to use
	 * @param time Time at which this occurred.
	 * @param equipmentId Equipment ID of equipment forcing this
	 * @param privilege additional authorization needed for this
	 
	 * @return response
	 * @exception AlleviaException
	 *                lack of permission, unable to lock object.
	 */
	protected Response serialize_(Vector unitList, Time time, String equipmentId,
			boolean partial, boolean automaticValidation, 
			AccessPrivilege privilege) throws AlleviaException
	{	
		// Historical lots are rejected before the unit list is sent.
		disallowTransactionIfHistorical();
		// The lot manager receives the arguments in the order (time, lot, equipment, partial,
		// units, validation, privilege).
		return getServerImpl().getLotManager().serialize(time, this,
				equipmentId, partial, unitList, automaticValidation, privilege);
	}

	/**
	 * Serialize only one unit in this lot.
	 * 
	 * @param equipmentId
	 *            Equipment ID of equipment forcing this
	 * @return Response
	 */
	public Response serializeOneUnit(String equipmentId) {
		return this.serializeOneUnit(equipmentId, null);
	}

	public Response serializeOneUnit(String equipmentId, AccessPrivilege privilege) {
		// No time and no serial number are given, and partial is false.
		return this.serializeOneUnit(null, equipmentId, null, false, privilege);
	}
	
	/**
	 * Serialize only one unit in this lot to a serial number given by the user.
	 * 
	 * @param time
	 *            Time at which this occurred.
	 * @param equipmentId
	 *            equipment Identifier for this action
	 * @param serialNumber
	 *            Serial number to give unit that is being serialized.
	 * @return Response
	 */
	public Response serializeOneUnit(Time time, String equipmentId,
			String serialNumber) {
		return this.serializeOneUnit(time, equipmentId, serialNumber, null);
	}

	public Response serializeOneUnit(Time time, String equipmentId,
			String serialNumber, AccessPrivilege privilege) {
		// Partial defaults to false.
		return this.serializeOneUnit(time, equipmentId, serialNumber, false, privilege);
	}

	/**
	 * Serialize only one unit in this lot to a serial number given by the user.
	 * 
	 * @param time
	 *            Time at which this occurred.
	 * @param equipmentId
	 *            equipment Identifier for this action
	 * @param serialNumber
	 *            Serial number to give unit that is being serialized.
	 * @param partial
	 *            partial flag passed on to the serialization
	 * @return Response
	 */
	public Response serializeOneUnit(Time time, String equipmentId,
			String serialNumber, boolean partial) {
		return this.serializeOneUnit(time, equipmentId, serialNumber, partial, null);		
	}
	
	
	public Response serializeOneUnit(Time time, String equipmentId,
			String serialNumber, boolean partial, AccessPrivilege privilege) {
		Response response = new Response();
		try {
			// A AlleviaException is converted to its Response; this overload never throws it.
			response = this.serializeOneUnit_(time, equipmentId, serialNumber,
					partial, privilege);
		} catch (AlleviaException ex) {
			response = ex.getResponse();
		}
		return response;
	}
	
	protected Response serializeOneUnit_(Time time, String equipmentId, String serialNumber, boolean partial) 
			throws AlleviaException
	{
		return this.serializeOneUnit_(time, equipmentId, serialNumber, partial, null);
	}

	/**
	 * Serialize only one unit in this lot to a serial number given by the user.
	 * 
	 * @param time
	 *            Time at which this occurred.
	 * @param equipmentId
	 *            equipment Identifier for this action
	 * @param serialNumber
	 *            Serial number to give unit that is being serialized.
	 * @param partial
	 *            partial flag passed on to the serialization
	 * @return Response
	 */
	protected Response serializeOneUnit_(Time time, String equipmentId, String serialNumber, boolean partial, AccessPrivilege privilege) 
			throws AlleviaException
	{		
		// Historical lots are rejected before a unit is serialized.
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().serializeOneUnit(time, this,
				equipmentId, serialNumber, partial, privilege);
		
	}

	/**
	 * Set billing account
	 * 
	 * @param bacct
	 *            bill account to set
	 */
	public void setBillAccount(Account bacct) {
		// Slot 0 is the bill account.
		accountSupport.setAccount(0, bacct);
	}

	/**
	 * Set build account
	 * 
	 * @param bacct
	 *            build account to set
	 */
	public void setBuildAccount(Account bacct) {
		// Slot 1 is the build account.
		accountSupport.setAccount(1, bacct);
	}

	/**
	 * Marks this lot as being a bulk lot
	 */
	public void setBulk() {
		// Passes a fixed type code; it has no effect once the lot is no longer new (see
		// setLotType).
		setLotType(3);
	}

	/**
	 * Set expiration time
	 * 
	 * @param time
	 *            expiration time
	 */
	public void setExpirationTime(Time time) {
		// The old value is read before the change so the property event can report both old and
		// new values.
		Time oldEx = getExpirationTime();
		// DLot and DFlowLot keep the expiration time in their own extended attributes, so the cast
		// has to match the runtime type.
		if (dtrackableLot instanceof DLot) {
			((DLot) dtrackableLot).getExtendedAttributes().setExpirationTime(
					toTimestamp(time));
		}
		else {
			((DFlowLot) dtrackableLot).getExtendedAttributes()
					.setExpirationTime(toTimestamp(time));
		}
		// The new value is read back through the getter, so listeners see whatever the data object
		// stores after toTimestamp, not the raw argument.
		this.firePropertyChange("expirationTime", oldEx, this
				.getExpirationTime());
	}

	/**
	 * Set comment
	 * 
	 * @param comment
	 *            comment
	 */
	public void setComment(String comment) {
		// The old value is captured first so the change event carries both the before and after
		// values.
		String oldComment = this.getComment();
		if (dtrackableLot instanceof DLot) {
			((DLot) dtrackableLot).getExtendedAttributes().setComment(comment);
		}
		else {
			((DFlowLot) dtrackableLot).getExtendedAttributes()
					.setComment(comment);
		}
		// Marks the lot dirty so a later save writes the comment.
		this.markChanged();

		// Fired after markChanged, so listeners already see the lot as changed.
		this.firePropertyChange("comment", oldComment, this.getComment());
	}

	/**
	 * Sets the type of this lot. This method does nothing if the lot has
	 * already been created.
	 * 
	 * @param lotType
	 *            lotType
	 */
	protected void setLotType(int lotType) {
		// Quietly ignored for lots that already exist; the type can only be set before the first
		// save.
		if (this.isNew()) {
			((DLot) dtrackableLot).setType((short) lotType);
			this.markChanged();
		}
	}

	/**
	 * Sets the name for this DTrackable, which is the name of the Lot
	 * 
	 * @param name
	 *            name
	 */
	@Override
	public void setName(String name) {
		// Captured before the update so the event can report the old name.
		String oldName = getName();
		// The name lives on the common DTrackable type, so no DLot/DFlowLot branch is needed here.
		this.dtrackableLot.setName(name);
		this.markChanged();

		this.firePropertyChange("name", oldName, this.getName());
	}

	/**
	 * Set note
	 * 
	 * @param note
	 *            note
	 */
	public void setNote(String note) {
		// Captured before the update so the change event carries the old note.
		String oldNote = this.getNote();
		// Each data object type stores the note in its own extended attributes.
		if (dtrackableLot instanceof DLot) {
			((DLot) dtrackableLot).getExtendedAttributes().setNote(note);
		}
		else {
			((DFlowLot) dtrackableLot).getExtendedAttributes().setNote(note);
		}
		this.markChanged();

		this.firePropertyChange("note", oldNote, this.getNote());
	}

	/**
	 * Sets the name for the orderItem.
	 * 
	 * @param orderItem
	 *            only applies on lot creation.
	 */
	public void setOrderItem(String orderItem) {
		// Changes to existing lots are ignored without error, and no event is fired.
		if (this.isNew()) {
			String oldOrderItem = this.getOrderItem();
			if (this.dtrackableLot instanceof DLot) {
				((DLot) dtrackableLot).setOrderItem(orderItem);
			}
			else {
				((DFlowLot) dtrackableLot).setOrderItem(orderItem);
			}
			this.markChanged();

			// Fired only when the value was actually applied, that is, only for new lots.
			this.firePropertyChange("orderItem", oldOrderItem, this
					.getOrderItem());
		}
	}

	/**
	 * Sets the order number.
	 * 
	 * @param orderNumber
	 *            only applies on lot creation.
	 */
	protected void setOrderNumber(String orderNumber) {
		// Read before the isNew check, but it is used only when the lot is new.
		String oldOrderNumber = this.getOrderNumber();
		// Existing lots keep their order number, and no event is fired for them.
		if (this.isNew()) {
			if (this.dtrackableLot instanceof DLot) {
				((DLot) dtrackableLot).setOrderNumber(orderNumber);
			}
			else {
				((DFlowLot) dtrackableLot).setOrderNumber(orderNumber);
			}

			this.firePropertyChange("orderNumber", oldOrderNumber, this
					.getOrderNumber());
		}
	}

	/**
	 * Set owner account
	 * 
	 * @param oacct
	 *            Account to set
	 */
	public void setOwnerAccount(Account oacct) {
		// Slot 2 is the owner account.
		accountSupport.setAccount(2, oacct);
	}

	/**
	 * Sets part number for this Lot.
	 * 
	 * @param partNumber
	 *            only applies on lot creation.
	 */

	public void setPartNumber(String partNumber) {
		// Applies only to new lots; for existing lots the call does nothing.
		if (this.isNew()) {
			// Captured so the change event reports the old part number.
			String oldPn = getPartNumber();
			((DLot) this.dtrackableLot).setPartNumber(partNumber);
			this.markChanged();

			this.firePropertyChange("partNumber", oldPn, this.getPartNumber());
		}
	}

	/**
	 * Set priority
	 * 
	 * @param priority
	 *            priority
	 */
	public void setPriority(int priority) {
		// Captured before the update so the event carries the old priority.
		int oldP = this.getPriority();
		if (dtrackableLot instanceof DLot) {
			((DLot) dtrackableLot).getExtendedAttributes().setPriority(priority);
		}
		else {
			((DFlowLot) dtrackableLot).getExtendedAttributes().setPriority(
					priority);
		}
		this.markChanged();

		this.firePropertyChange("priority", oldP, this.getPriority());
	}

	/**
	 * Set promised time
	 * 
	 * @param time
	 *            promised time
	 */
	public void setPromisedTime(Time time) {
		// Captured first so the event can pass the old promised time.
		Time oldT = this.getPromisedTime();
		if (dtrackableLot instanceof DLot) {
			((DLot) dtrackableLot).getExtendedAttributes().setPromisedTime(
					toTimestamp(time));
		}
		else {
			((DFlowLot) dtrackableLot).getExtendedAttributes()
					.setPromisedTime(toTimestamp(time));
		}
		this
				.firePropertyChange("promisedTime", oldT, this
						.getPromisedTime());
	}

	/**
	 * Sets the quantity of the Lot. Only applies to new Lots.
	 * 
	 * @param qty
	 *            qty to set
	 */
	public void setQuantity(BigDecimal qty) {
		// Quantity is fixed once the lot exists; later calls are ignored and fire no event.
		if (this.isNew()) {
			if (this.dtrackableLot instanceof DLot) {
				((DLot) dtrackableLot).setQuantity(qty);
			}
			else {
				((DFlowLot) dtrackableLot).setQuantity(qty);
			}
			// Marks the lot dirty, but no property change event is fired for quantity.
			this.markChanged();
		}
	}

	/**
	 * Sets the quantity of the Lot. Only applies to new Lots.
	 * 
	 * @param q
	 *            Quantity to set
	 */
	public void setQuantity(double q) {
		// The double goes through DataConverter.fromDouble before BigDecimal construction, unlike
		// splitLot(double), which builds the BigDecimal straight from the double.
		setQuantity(new BigDecimal((DataConverter.fromDouble(q))));
	}

	/**
	 * Set the current rework count value
	 * 
	 * @param reworkNum
	 *            rework count.
	 */
	public void setReworkCount(int reworkNum) {
		// Captured so the event reports the old rework count.
		int oldCount = this.getReworkCount();
		if (dtrackableLot instanceof DLot) {
			((DLot) dtrackableLot).getExtendedAttributes().setReworkCount(reworkNum);
		}
		else {
			((DFlowLot) dtrackableLot).getExtendedAttributes().setReworkCount(reworkNum);
		}
		this.markChanged();

		this
				.firePropertyChange("reworkCount", oldCount, this
						.getReworkCount());
	}

	/**
	 * Sets the current rework flag value
	 * 
	 * @param reworkFlag
	 *            reworkFlag
	 */
	public void setReworkFlag(boolean reworkFlag) {
		// Captured so the event reports the old rework flag.
		boolean oldReworkFlag = getReworkFlag();
		if (dtrackableLot instanceof DLot) {
			((DLot) dtrackableLot).getExtendedAttributes().setReworkFlag(reworkFlag);
		}
		else {
			((DFlowLot) dtrackableLot).getExtendedAttributes().setReworkFlag(
					reworkFlag);
		}
		this.markChanged();

		this.firePropertyChange("reworkFlag", oldReworkFlag, this
				.getReworkFlag());
	}


	/**
	 * Sets the route name the Lot will follow. Setting this parameter only
	 * works on new lots.
	 * 
	 * @param routeName
	 *            routeName
	 */
	public void setRouteName(String routeName) {
		// For existing lots the route cannot be changed and the call does nothing.
		if (this.isNew()) {
			String oldRt = this.getRouteName();
			// The name is set before the key is cleared, so the data object holds the new name
			// with no key yet.
			this.dtrackableLot.setRouteName(routeName);
			// A key of -1 drops any key left over from an earlier setRoute call, so the lot is
			// identified by this route name alone.
			this.dtrackableLot.setRouteKey(-1);
			this.markChanged();

			// Fired only for new lots, after the name and key are updated.
			this.firePropertyChange("routeName", oldRt, this.getRouteName());
		}
	}

	/**
	 * Sets the route. It marks this value as changed so that it will be updated
	 * in the database when save() is called for a new lot.
	 * 
	 * @param r
	 *            route
	 */
	public void setRoute(Route r) {
		// Ignored for existing lots. Unlike setRouteName, no property change event is fired.
		if (this.isNew()) {
			// Name and key are both taken from the Route, so they always refer to the same route.
			// A null route throws NullPointerException.
			this.dtrackableLot.setRouteName(r.getName());
			this.dtrackableLot.setRouteKey(r.getKey());
			this.markChanged();
		}
	}

	/**
	 * Set shipping account
	 * 
	 * @param sacct
	 *            Account to set
	 */
	public void setShipAccount(Account sacct) {
		// Slot 3 is the ship account.
		accountSupport.setAccount(3, sacct);
	}

	/**
	 * Set supplier account
	 * 
	 * @param s
	 *            supplier account
	 */
	public void setSupplierAccount(Account s) {
		// Slot 4 is the supplier account.
		accountSupport.setAccount(4, s);
	}

	/**
	 * This utility method is used to populate all of the DPM DCInstance
	 * attributes for the step data collection record that is being created
	 * 
	 * @param instance
	 *            DCInstance
	 */
	@Override
	protected void setupDCInstance(final DCInstance instance) {
		// The superclass fills the common fields first; the lot-specific values below are set
		// afterwards, so they win if the superclass also sets any of them.
		super.setupDCInstance(instance);

		// Route name and key come from the lot's current values at the moment the instance is set
		// up.
		instance.setRouteName(getRouteName());
		instance.setRouteKey(getRouteKey());
		instance.setRouteStepName(getRouteStepName());
		instance.setOperationName(getCurrentOperationName());
		instance.setLocation(getLocation());
	}

	/**
	 * Marks this lot as being a unserialized lot
	 */
	public void setUnserialized() {
		// Passes a fixed type code; it is ignored unless the lot is new.
		setLotType(1);
	}

	/**
	 * Sets any user account
	 * 
	 * @param level level
	 * @param a account
	 */
	public void setUserAccount(int level, Account a) {
		// Unlike the named account setters, the slot here is chosen by the caller.
		accountSupport.setUserAccount(level, a);
	}

	/**
	 * Ships this lot
	 * 
	 * @param equipmentId
	 *            Equipment ID of equipment doing this action
	 * @return Response
	 */
	public Response ship(String equipmentId) {
		return this.ship(equipmentId, null);
	}

	/**
	 * Ships this lot
	 * 
	 * @param equipmentId
	 *            Equipment ID of equipment doing this action
	 * @return Response
	 */
	public Response ship(String equipmentId, AccessPrivilege privilege) {
		// A quantity of -1 means the whole quantity. Note that partial is passed as true here.
		return this.ship(null, -1, equipmentId, null, true, privilege);
	}

	/**
	 * Ships this lot
	 * 
	 * @param equipmentId
	 *            Equipment ID of equipment doing this action
	 * @param partial
	 *            Set to true if marking a partial ship
	 * @return Response
	 */
	public Response ship(String equipmentId, boolean partial) {
		return this.ship(equipmentId, partial, null);
	}

	/**
	 * Ships this lot
	 * 
	 * @param equipmentId
	 *            Equipment ID of equipment doing this action
	 * @return Response
	 */
	public Response ship(String equipmentId, boolean partial, AccessPrivilege privilege) {
		// Ships the whole quantity (-1) with no time and no blanked unit.
		return this.ship(null, -1, equipmentId, null, partial, privilege);
	}

	/**
	 * Ships this lot
	 * 
	 * @param time
	 *            Time at which shipping occurred
	 * @param equipmentId
	 *            Equipment ID of equipment doing this action
	 * @param blankedUnitId
	 *            Unit name
	 * @return Response
	 */

	public Response ship(Time time, String equipmentId, String blankedUnitId) {
		return this.ship(time, equipmentId, blankedUnitId, null);		
	}

	/**
	 * Ships this lot
	 * 
	 * @param time
	 *            Time at which shipping occurred
	 * @param equipmentId
	 *            Equipment ID of equipment doing this action
	 * @param privilege
	 *            Extra access priv for this transaction
	 * @return Response
	 */

	public Response ship(Time time, String equipmentId, String blankedUnitId, AccessPrivilege privilege) {
		// Whole quantity (-1), and partial is true.
		return this.ship(time, -1, equipmentId, blankedUnitId, true, privilege);
	}


	/**
	 * Ships this lot
	 * 
	 * @param time
	 *            Time at which shipping occurred
	 * @param equipmentId
	 *            Equipment ID of equipment doing this action
	 * @param blankedUnitId
	 *            Unit name if homebase lambada unit is shipping as modeled.
	 * @param partial
	 *            Set to true if marking a partial ship
	 * @return Response
	 */
	public Response ship(Time time, String equipmentId, String blankedUnitId,
			boolean partial) {
		return this.ship(time, equipmentId, blankedUnitId, partial, null);
	}
	
	/**
	 * Ships this lot
	 * 
	 * @param time
	 *            Time at which shipping occurred
	 * @param equipmentId
	 *            Equipment ID of equipment doing this action
	 * @param blankedUnitId
	 *            Unit name if homebase lambada unit is shipping as modeled.
	 * @param partial
	 *            Set to true if marking a partial ship
	 * @param privilege
	 *            Extra access priv for this transaction
	 * @return Response
	 */
	public Response ship(Time time, String equipmentId, String blankedUnitId,
			boolean partial, AccessPrivilege privilege) {
		// Whole quantity (-1), with the caller's partial flag.
		return this.ship(time, -1, equipmentId, blankedUnitId, partial, privilege);
	}
	
	/**
	 * Ships this lot
	 * 
	 * @param time
	 *            Time at which shipping occurred
	 * @param quantity
	 *            Quantity to ship. Use -1 to mean whole quantity
	 * @param equipmentId
	 *            Equipment ID of equipment doing this action
	 * @param blankedUnitId
	 *            Unit name if homebase lambada unit is shipping as modeled.
	 * @param partial
	 *            Set to true if marking a partial ship
	 * @return Response
	 */
	public Response ship(Time time, int quantity, String equipmentId,
			String blankedUnitId, boolean partial) {
		return this.ship(time, quantity, equipmentId, blankedUnitId, partial, null);
	}
	
	public Response ship(Time time, int quantity, String equipmentId,
			String blankedUnitId, boolean partial, AccessPrivilege privilege) {
		// The int is converted exactly, so -1 becomes BigDecimal -1 and keeps its whole-quantity
		// meaning downstream.
		return this.ship(time, new BigDecimal(quantity), equipmentId, blankedUnitId, partial, privilege
			);
	}
	
	/**
	 * Ships this lot
	 * 
	 * @param time
	 *            Time at which shipping occurred
	 * @param quantity
	 *            Quantity to ship.
	 * @param equipmentId
	 *            Equipment ID of equipment doing this action
	 * @param partial
	 *            Set to true if marking a partial ship
	 * @return Response
	 */
	public Response ship(Time time, BigDecimal quantity, String equipmentId,
			String blankedUnitId, boolean partial) {
		return this.ship(time, quantity, equipmentId, blankedUnitId, partial, null);
	}
	
	public Response ship(Time time, BigDecimal quantity, String equipmentId,
			String blankedUnitId, boolean partial, AccessPrivilege privilege) {
		Response response = new Response();
		try {
			// A AlleviaException from the ship is converted to its Response.
			response = this.ship_(time, quantity, equipmentId, blankedUnitId, partial, privilege);
		} catch (AlleviaException ex) {
			response = ex.getResponse();
		}
		return response;
	}

	/**
	 * Ship this lot. If you wish to get an exception thrown on the failure of
	 * this operation, use this routine.
	 * 
	 * @param time
	 *            time this happens
	 * @param quantity
	 *            quantity to ship, use -1 to mean whole quantity.
	 * @param equipmentId
	 *            ID of equipment which caused this ship
	 * @param partial
	 *            flag whether this ship should be marked as a partial ship
	 * @exception AlleviaException
	 *                lack of permission, unable to lock object.
	 * @return Response object associated with operation
	 */
	
	protected Response ship_(Time time, BigDecimal quantity,
			String equipmentId, String blankedUnitId, boolean partial)
			throws AlleviaException {
		return ship_(time, quantity, equipmentId, blankedUnitId, partial, null);
	}
	
	protected Response ship_(Time time, BigDecimal quantity,
			String equipmentId, String blankedUnitId, boolean partial,
			AccessPrivilege privilege) throws AlleviaException {
		// Historical lots are rejected before the ship request is made.
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().ship(time, this, quantity,
				equipmentId, blankedUnitId, partial, privilege);
	}

	/**
	 * Creates a child Lot from this Lot by removing a certain quantity from
	 * this Lot.
	 * 
	 * @param equipmentId
	 *            EquipmentId to associate with this transaction
	 * @param qty
	 *            new child lot quantity
	 * @return Response
	 */
	public Response splitLot(String equipmentId, BigDecimal qty) {
		return this.splitLot(equipmentId, qty, null);
	}
	
	public Response splitLot(String equipmentId, BigDecimal qty, AccessPrivilege privilege) {
		// No time and no child name are given; the child name may be null.
		return this.splitLot(null, equipmentId, qty, null, privilege);
	}
	
	
	
	/**
	 * Creates a child Lot from this Lot by removing a certain quantity from
	 * this Lot.
	 * 
	 * @param equipmentId
	 *            EquipmentId to associate with this transaction
	 * @param qty
	 *            new child lot quantity
	 * @return Response
	 */
	public Response splitLot(String equipmentId, double qty) {
		return this.splitLot(equipmentId, qty, null);
	}
	
	public Response splitLot(String equipmentId, double qty,	AccessPrivilege privilege) {
		// new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
		// 0.1000000000000000055511151231257827... rather than 0.1.
		return this.splitLot(null, equipmentId, new BigDecimal(qty),
				null, privilege);
	}

	/**
	 * Creates a child Lot from this Lot by removing a certain quantity from
	 * this Lot.
	 * 
	 * @param qty
	 *            new child lot quantity
	 * @return Response
	 */
	public Response splitLot(BigDecimal qty) {
		return this.splitLot(qty, null);
	}
	
	public Response splitLot(BigDecimal qty, AccessPrivilege privilege) {
		return this.splitLot(null, null, qty, null, privilege);
	}
	
	
	
	
	
	
	
	/**
	 * Creates a child Lot from this Lot by removing a certain quantity from
	 * this Lot.
	 * 
	 * @param qty
	 *            new child lot quantity
	 * @return Response
	 */
	public Response splitLot(double qty) {
		return this.splitLot(qty, null);
	}
	
	public Response splitLot(double qty, AccessPrivilege privilege) {
		// The same exact-binary conversion applies here: new BigDecimal(0.1) is not equal to new
		// BigDecimal("0.1").
		return this.splitLot(null, null, new BigDecimal(qty),
				null, privilege);
	}
	
	
	
	
	
	
	
	/**
	 * Creates a child Lot from this Lot by removing a certain quantity from
	 * this Lot.
	 * 
	 * @param time
	 *            Time to set for transaction
	 * @param equipmentId
	 *            EquipmentId to associate with this transaction
	 * @param qty
	 *            new child lot quantity
	 * @param childLotName
	 *            name of the child. It may be null.
	 * @return Response
	 * 
	 */

	public Response splitLot(Time time, String equipmentId, double qty,
			String childLotName) {
		return this.splitLot(time, equipmentId, qty, childLotName, null);
	}
	
	public Response splitLot(Time time, String equipmentId, double qty,
			String childLotName, AccessPrivilege privilege) {
		// Calls splitLot_ directly, which already turns failures into a Response.
		return this.splitLot_(time, equipmentId, new BigDecimal(qty),
				childLotName, privilege);
	}

	/**
	 * Creates a child Lot from this Lot by removing a certain quantity from
	 * this Lot.
	 * 
	 * @param time
	 *            Time to set for transaction
	 * @param equipmentId
	 *            EquipmentId to associate with this transaction
	 * @param qty
	 *            new child lot quantity
	 * @param childLotName
	 *            name of the child. It may be null.
	 * @return Response
	 */

	public Response splitLot(Time time, String equipmentId, BigDecimal qty,
			String childLotName) {
		return this.splitLot(time, equipmentId, qty, childLotName, null);
	}
	
	public Response splitLot(Time time, String equipmentId, BigDecimal qty,
			String childLotName, AccessPrivilege privilege) {
		// No try is needed here because splitLot_ catches AlleviaException itself.
		return this.splitLot_(time, equipmentId, qty, childLotName, privilege);
	}

	/**
	 * Creates a child Lot from this Lot by removing a certain quantity from
	 * this Lot.
	 * 
	 * @param time
	 *            time this split occurred
	 * @param equipmentId
	 *            equipment ID which initiated this split
	 * @param qty
	 *            quantity to split off into child lot
	 * @param childLotName
	 *            name of child lot
	 * @return Response
	 */
	protected Response splitLot_(Time time, String equipmentId, double qty,
			String childLotName) {
		return this.splitLot_(time, equipmentId, qty, childLotName, null);

	}
	
	protected Response splitLot_(Time time, String equipmentId, double qty,
			String childLotName,
			AccessPrivilege privilege) {
		// The quantity is converted with new BigDecimal(double), so the exact binary value is
		// passed on.
		return this.splitLot_(time, equipmentId, new BigDecimal(qty),
				childLotName, privilege);

	}
	

	/**
	 * Creates a child Lot from this Lot by removing a certain quantity from
	 * this Lot. Failures are returned in the response.
	 * 
	 * @param time
	 *            time this split occurred
	 * @param equipmentId
	 *            equipment ID which initiated this split
	 * @param qty
	 *            quantity to split off into child lot
	 * @param childLotName
	 *            name of child lot
	 * @return Response
	 */

	protected Response splitLot_(Time time, String equipmentId, BigDecimal qty,
			String childLotName) {
		return this.splitLot_(time, equipmentId, qty, childLotName, null);
	}
	
	protected Response splitLot_(Time time, String equipmentId, BigDecimal qty,
			String childLotName, AccessPrivilege privilege) {
		// Unlike the other protected "_" methods, this one catches AlleviaException itself and
		// never throws it.
		Response response = null;
		try {
			// Inside the try, so a historical lot produces the exception's Response instead of a
			// thrown exception.
			disallowTransactionIfHistorical();
			response = getServerImpl().getLotManager().splitLot(time, this,
					equipmentId, qty, childLotName, privilege);

		} catch (AlleviaException pfex) {
			// On failure the caller gets the exception's Response.
			response = pfex.getResponse();
		}

		// Whatever the lot manager returned on success, or the exception's Response on failure.
		return response;

	}

	/**
	 * Split A unit from the lot
	 * 
	 * @param unitRemoved
	 *            unit removed
	 * @return Response
	 */
	public Response splitUnit(Unit unitRemoved) {
		return this.splitUnit(unitRemoved, null);
	}
	
	public Response splitUnit(Unit unitRemoved, AccessPrivilege privilege) {
		// Time, equipment and privilege default to null.
		return this.splitUnit(null, unitRemoved, null, privilege);
	}
	

	/**
	 * Split A unit from the lot
	 * 
	 * @param time
	 *            Time of split
	 * @param unitRemoved
	 *            unit removed
	 * @param equipmentId
	 *            Equipment ID of equipment creating split
	 * @return Response
	 */
	public Response splitUnit(Time time, Unit unitRemoved, 
			String equipmentId) {
		return this.splitUnit(time, unitRemoved, equipmentId, null);
	}
	
	
	public Response splitUnit(Time time, Unit unitRemoved, 
			String equipmentId, AccessPrivilege privilege) {
		Response response = new Response();
		try {
			// A AlleviaException is converted to its Response.
			response = this.splitUnit_(time, unitRemoved, equipmentId, privilege);
		} catch (AlleviaException ex) {
			response = ex.getResponse();
		}
		return response;
	}

	/**
	 * Split A unit from the lot. If you wish to get an exception thrown on the
	 * failure of this operation, use this routine.
	 * 
	 * @param time
	 *            time this split occurred
	 * @param equipmentId
	 *            equipment ID which initiated this split
	 * @param unitRemoved
	 *            unit removed
	 * 
	 * @exception AlleviaException
	 *                lack of permission, unable to lock object.
	 * @return Response
	 */
	protected Response splitUnit_(Time time, Unit unitRemoved, 
			String equipmentId) throws AlleviaException
	{
		return this.splitUnit_(time, unitRemoved, equipmentId, null);
	}
	
	protected Response splitUnit_(Time time, Unit unitRemoved, 
			String equipmentId, AccessPrivilege privilege) throws AlleviaException
	{
		// Historical lots are rejected before the unit is split off.
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().splitUnit(time, this,
				unitRemoved, equipmentId, privilege);
	}


	/**
	 * Request to start at a step on equipment.
	 * 
	 * @param stepName
	 *            step to start at
	 * @param equipmentId
	 *            equipment asking to start this action
	 * @return Response
	 */
	public Response startAtStepOnEquipment(String stepName, String equipmentId) {
		return this.startAtStepOnEquipment(stepName, equipmentId, null);
	}
	
	public Response startAtStepOnEquipment(String stepName, String equipmentId, AccessPrivilege privilege) {
		// A null comment leads to the comment overload, which sets forceStart to true.
		return this.startAtStepOnEquipment(null, stepName, equipmentId, null, privilege);
	}
	
	

	/**
	 * Request to start at a step on equipment.
	 * 
	 * @param stepName
	 *            step to start at
	 * @param equipmentId
	 *            equipment asking to start
	 * @param forceStart
	 *            force start flag
	 * @return Response
	 */
	public Response startAtStepOnEquipment(String stepName, String equipmentId, boolean forceStart) {
		return this.startAtStepOnEquipment(stepName, equipmentId, forceStart, null);
		
	}
	
	public Response startAtStepOnEquipment(String stepName, String equipmentId, boolean forceStart,
			AccessPrivilege privilege) {
		// The caller's forceStart is passed through; time and comment are null.
		return this.startAtStepOnEquipment(null, stepName, equipmentId, null, forceStart,
				privilege);
		
	}
	

	/**
	 * Request to start at a step on equipment.
	 * 
	 * @param time
	 *            time this start occurred
	 * @param stepName
	 *            step to start at
	 * @param equipmentId
	 *            Equipment asking to start
	 * @param comment
	 *            comment to use for this transaction
	 * @return Response
	 */
	public Response startAtStepOnEquipment(Time time, String stepName, String equipmentId,
			String comment) {
		return this.startAtStepOnEquipment(time, stepName, equipmentId, comment, null);
	}
	
	public Response startAtStepOnEquipment(Time time, String stepName, String equipmentId,
			String comment, AccessPrivilege privilege) {
		// Overloads without a forceStart argument always force the start (true).
		return this.startAtStepOnEquipment(time, stepName, equipmentId, comment, true,
				privilege);
	}
	
	
	/**
	 * Request to start at a step on equipment.
	 * 
	 * @param time
	 *            time this start occurred
	 * @param stepName
	 *            step to start at
	 * @param equipmentId
	 *            Equipment asking to start
	 * @param comment
	 *            comment to use for this transaction
	 * @param forceStart
	 *            force start flag
	 * @return Response
	 */
	public Response startAtStepOnEquipment(Time time, String stepName, String equipmentId,
			String comment, boolean forceStart) {
		return this.startAtStepOnEquipment(time, stepName, equipmentId, comment,
				forceStart, null);
	}
	
	public Response startAtStepOnEquipment(Time time, String stepName, String equipmentId,
			String comment, boolean forceStart, AccessPrivilege privilege) {
		Response response = new Response();

		try {
			// The protected variant throws AlleviaException; this wrapper turns it into the
			// returned Response.
			response = this.startAtStepOnEquipment_(time, stepName, equipmentId, comment,
					forceStart, privilege);
		} catch (AlleviaException ex) {
			// If an exception occurs, make the response in order to pass back
			// the error
			response = ex.getResponse();
		}
		return response;
	}

	



	// ---- members moved from Lot.8.java ----



    protected Response startAtStepOnEquipment_(Time time, String equip, String step, String recipe, boolean liableIsMachine) throws AlleviaException {
        return startAtStepOnEquipment_(time, equip, step, recipe, liableIsMachine, null);
    }

    protected Response startAtStepOnEquipment_(Time time, String equip, String step, String recipe, boolean liableIsMachine, AccessPrivilege priv) throws AlleviaException {
        // Every protected underscore method checks for a historical lot before contacting the
        // server, so a historical lot never reaches the lot manager; the check throws, and the
        // public wrappers turn that into a Response.
        this.disallowTransactionIfHistorical();
        // This overload takes no step number and always passes -1 as a decimal to
        // startAtStepAtWorkCenter, with the equipment name in the work-center position.
        return this.getServerImpl().getLotManager().startAtStepAtWorkCenter(time, this, DataConverter.toDecimal(-1.0D), equip, step, recipe, liableIsMachine, priv);
    }

    public Response startAtOperation(String operation) {
        return this.startAtOperation(operation, (AccessPrivilege)null);
    }

    public Response startAtOperation(String operation, AccessPrivilege priv) {
        return this.startAtOperation((Time)null, operation, (String)null, priv);
    }

    public Response startAtOperation(String operation, boolean liableIsMachine) {
        return this.startAtOperation(operation, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtOperation(String operation, boolean liableIsMachine, AccessPrivilege priv) {
        return this.startAtOperation((Time)null, operation, (String)null, liableIsMachine, priv);
    }

    public Response startAtOperation(Time time, String operation, String recipe) {
        return this.startAtOperation(time, operation, recipe, (AccessPrivilege)null);
    }

    public Response startAtOperation(Time time, String operation, String recipe, AccessPrivilege priv) {
        // Overloads without a liableIsMachine argument pass true, and overloads without a time or
        // recipe pass null for those.
        return this.startAtOperation(time, operation, recipe, true, priv);
    }

    public Response startAtOperation(Time time, String operation, String recipe, boolean liableIsMachine) {
        return this.startAtOperation(time, operation, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    /**
     * Public entry points never throw AlleviaException: a failure comes back as the exception's
     * Response, so callers must inspect the returned Response rather than rely on a catch block.
     */
    public Response startAtOperation(Time time, String operation, String recipe, boolean liableIsMachine, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.startAtOperation_(time, operation, recipe, liableIsMachine, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response startAtOperation_(Time time, String operation, String recipe, boolean liableIsMachine) throws AlleviaException {
        return this.startAtOperation_(time, operation, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    protected Response startAtOperation_(Time time, String operation, String recipe, boolean liableIsMachine, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().startAtOperation(time, this, operation, recipe, liableIsMachine, priv);
    }

    public Response startAtRouteStep(String step) {
        return this.startAtRouteStep(step, (AccessPrivilege)null);
    }

    public Response startAtRouteStep(String step, AccessPrivilege priv) {
        // -1 is the step number used when the caller gives none; the int overloads turn it into a
        // BigDecimal of -1 before it reaches the lot manager.
        return this.startAtRouteStep((Time)null, -1, step, (String)null, true, priv);
    }

    public Response startAtRouteStep(String step, boolean liableIsMachine) {
        return this.startAtRouteStep(step, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtRouteStep(String step, boolean liableIsMachine, AccessPrivilege priv) {
        return this.startAtRouteStep((Time)null, -1, step, (String)null, liableIsMachine, priv);
    }

    public Response startAtRouteStep(BigDecimal stepNum, String recipe, boolean liableIsMachine) {
        return this.startAtRouteStep(stepNum, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtRouteStep(BigDecimal stepNum, String recipe, boolean liableIsMachine, AccessPrivilege priv) {
        // A BigDecimal step number is passed through unchanged, so its scale reaches the server as
        // given, for example 10.5 stays 10.5.
        return this.startAtRouteStep((Time)null, stepNum, recipe, (String)null, liableIsMachine, priv);
    }

    public Response startAtRouteStep(int stepNum, String recipe, boolean liableIsMachine) {
        return this.startAtRouteStep(stepNum, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtRouteStep(int stepNum, String recipe, boolean liableIsMachine, AccessPrivilege priv) {
        // This path converts the int step with DataConverter.toDecimal, whereas the Time-based int
        // overloads use new BigDecimal; for a value such as 3 both stand for the same step number.
        return this.startAtRouteStep((Time)null, DataConverter.toDecimal(stepNum), recipe, (String)null, liableIsMachine, priv);
    }

    public Response startAtRouteStep(Time time, String route, String step) {
        return this.startAtRouteStep(time, route, step, (AccessPrivilege)null);
    }

    public Response startAtRouteStep(Time time, String route, String step, AccessPrivilege priv) {
        return this.startAtRouteStep(time, -1, route, step, true, priv);
    }

    public Response startAtRouteStep(Time time, String route, String step, boolean liableIsMachine) {
        return this.startAtRouteStep(time, route, step, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtRouteStep(Time time, String route, String step, boolean liableIsMachine, AccessPrivilege priv) {
        return this.startAtRouteStep(time, -1, route, step, liableIsMachine, priv);
    }

    public Response startAtRouteStep(Time time, int stepNum, String route, String step, boolean liableIsMachine) {
        return this.startAtRouteStep(time, stepNum, route, step, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtRouteStep(Time time, int stepNum, String route, String step, boolean liableIsMachine, AccessPrivilege priv) {
        // Widens the int step to BigDecimal so that every startAtRouteStep overload ends in the
        // single BigDecimal variant that holds the try/catch.
        return this.startAtRouteStep(time, new BigDecimal(stepNum), route, step, liableIsMachine, priv);
    }

    public Response startAtRouteStep(Time time, BigDecimal stepNum, String route, String step, boolean liableIsMachine) {
        return this.startAtRouteStep(time, stepNum, route, step, liableIsMachine, (AccessPrivilege)null);
    }

    /**
     * Central startAtRouteStep wrapper: all other overloads funnel here, and the Response starts
     * as an empty one that is replaced by either the server result or the error response.
     */
    public Response startAtRouteStep(Time time, BigDecimal stepNum, String route, String step, boolean liableIsMachine, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.startAtRouteStep_(time, stepNum, route, step, liableIsMachine, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response startAtRouteStep_(Time time, BigDecimal stepNum, String route, String step, boolean liableIsMachine) throws AlleviaException {
        return this.startAtRouteStep_(time, stepNum, route, step, liableIsMachine, (AccessPrivilege)null);
    }

    protected Response startAtRouteStep_(Time time, BigDecimal stepNum, String route, String step, boolean liableIsMachine, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().startAtRouteStep(time, this, stepNum, route, step, liableIsMachine, priv);
    }

    public Response startAtStepAtWorkCenter(String workCenter, String step) {
        return this.startAtStepAtWorkCenter(workCenter, step, (AccessPrivilege)null);
    }

    public Response startAtStepAtWorkCenter(String workCenter, String step, AccessPrivilege priv) {
        return this.startAtStepAtWorkCenter((Time)null, -1, workCenter, step, (String)null, true, priv);
    }

    public Response startAtStepAtWorkCenter(String workCenter, String step, boolean liableIsMachine) {
        return this.startAtStepAtWorkCenter(workCenter, step, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtStepAtWorkCenter(String workCenter, String step, boolean liableIsMachine, AccessPrivilege priv) {
        return this.startAtStepAtWorkCenter((Time)null, -1, workCenter, step, (String)null, liableIsMachine, priv);
    }

    public Response startAtStepAtWorkCenter(BigDecimal stepNumber, String workCenter, String step, boolean liableIsMachine) {
        return this.startAtStepAtWorkCenter(stepNumber, workCenter, step, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtStepAtWorkCenter(BigDecimal stepNumber, String workCenter, String step, boolean liableIsMachine, AccessPrivilege priv) {
        return this.startAtStepAtWorkCenter((Time)null, stepNumber, workCenter, step, (String)null, liableIsMachine, priv);
    }

    public Response startAtStepAtWorkCenter(Time time, String workCenter, String step, String recipe) {
        return this.startAtStepAtWorkCenter(time, workCenter, step, recipe, (AccessPrivilege)null);
    }

    public Response startAtStepAtWorkCenter(Time time, String workCenter, String step, String recipe, AccessPrivilege priv) {
        return this.startAtStepAtWorkCenter(time, -1, workCenter, step, recipe, true, priv);
    }

    public Response startAtStepAtWorkCenter(Time time, String workCenter, String step, String recipe, boolean liableIsMachine) {
        return this.startAtStepAtWorkCenter(time, workCenter, step, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtStepAtWorkCenter(Time time, String workCenter, String step, String recipe, boolean liableIsMachine, AccessPrivilege priv) {
        return this.startAtStepAtWorkCenter(time, -1, workCenter, step, recipe, liableIsMachine, priv);
    }

    public Response startAtStepAtWorkCenter(Time time, int stepNumber, String workCenter, String step, String recipe, boolean liableIsMachine) {
        return this.startAtStepAtWorkCenter(time, stepNumber, workCenter, step, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtStepAtWorkCenter(Time time, int stepNumber, String workCenter, String step, String recipe, boolean liableIsMachine, AccessPrivilege priv) {
        // Widens the int step so every startAtStepAtWorkCenter overload ends in the BigDecimal
        // form; -1 from the shorter overloads arrives here as BigDecimal -1.
        return this.startAtStepAtWorkCenter(time, new BigDecimal(stepNumber), workCenter, step, recipe, liableIsMachine, priv);
    }

    public Response startAtStepAtWorkCenter(Time time, BigDecimal stepNumber, String workCenter, String step, String recipe, boolean liableIsMachine) {
        return this.startAtStepAtWorkCenter(time, stepNumber, workCenter, step, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startAtStepAtWorkCenter(Time time, BigDecimal stepNumber, String workCenter, String step, String recipe, boolean liableIsMachine, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.startAtStepAtWorkCenter_(time, stepNumber, workCenter, step, recipe, liableIsMachine, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response startAtStepAtWorkCenter_(Time time, BigDecimal stepNumber, String workCenter, String step, String recipe, boolean liableIsMachine) throws AlleviaException {
        return this.startAtStepAtWorkCenter_(time, stepNumber, workCenter, step, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    protected Response startAtStepAtWorkCenter_(Time time, BigDecimal stepNumber, String workCenter, String step, String recipe, boolean liableIsMachine, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().startAtStepAtWorkCenter(time, this, stepNumber, workCenter, step, recipe, liableIsMachine, priv);
    }

    public Response startRoute(Route route) {
        return this.startRoute(route, (AccessPrivilege)null);
    }

    public Response startRoute(Route route, AccessPrivilege priv) {
        // A route start with only a route uses no time, step -1, no recipe and a machine as the
        // liable party.
        return this.startRoute((Time)null, -1, route, (String)null, true, priv);
    }

    public Response startRoute(Time time, Route route, String recipe, boolean liableIsMachine) {
        return this.startRoute(time, route, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startRoute(Time time, Route route, String recipe, boolean liableIsMachine, AccessPrivilege priv) {
        return this.startRoute(time, -1, route, recipe, liableIsMachine, priv);
    }

    public Response startRoute(Time time, int stepNum, Route route, String recipe, boolean liableIsMachine) {
        return this.startRoute(time, stepNum, route, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startRoute(Time time, int stepNum, Route route, String recipe, boolean liableIsMachine, AccessPrivilege priv) {
        // The int step is wrapped in BigDecimal before reaching the single catching startRoute
        // overload.
        return this.startRoute(time, new BigDecimal(stepNum), route, recipe, liableIsMachine, priv);
    }

    public Response startRoute(Time time, BigDecimal stepNum, Route route, String recipe, boolean liableIsMachine) {
        return this.startRoute(time, stepNum, route, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    public Response startRoute(Time time, BigDecimal stepNum, Route route, String recipe, boolean liableIsMachine, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.startRoute_(time, stepNum, route, recipe, liableIsMachine, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response startRoute_(Time time, BigDecimal stepNumber, Route route, String recipe, boolean liableIsMachine) throws AlleviaException {
        return this.startRoute_(time, stepNumber, route, recipe, liableIsMachine, (AccessPrivilege)null);
    }

    protected Response startRoute_(Time time, BigDecimal stepNumber, Route route, String recipe, boolean liableIsMachine, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().startRoute(time, this, stepNumber, route, recipe, liableIsMachine, priv);
    }

    @Override
    public String toString() {
        // The lot's name is its string form, so lists and logs show the name only.
        return this.getName();
    }

    public Response undoClose(String recipe) {
        return this.undoClose(recipe, (AccessPrivilege)null);
    }

    public Response undoClose(String recipe, AccessPrivilege priv) {
        // Undo of a close with only a recipe uses step -1 and null for time and operation.
        return this.undoClose((Time)null, -1, recipe, (String)null, priv);
    }

    public Response undoClose(Time time, String recipe, String operation) {
        return this.undoClose(time, recipe, operation, (AccessPrivilege)null);
    }

    public Response undoClose(Time time, String recipe, String operation, AccessPrivilege priv) {
        return this.undoClose(time, -1, recipe, operation, priv);
    }

    public Response undoClose(Time time, int stepNum, String recipe, String operation) {
        return this.undoClose(time, stepNum, recipe, operation, (AccessPrivilege)null);
    }

    public Response undoClose(Time time, int stepNum, String recipe, String operation, AccessPrivilege priv) {
        return this.undoClose(time, new BigDecimal(stepNum), recipe, operation, priv);
    }

    public Response undoClose(Time time, BigDecimal stepNum, String recipe, String operation) {
        return this.undoClose(time, stepNum, recipe, operation, (AccessPrivilege)null);
    }

    /**
     * Central undoClose wrapper; server failures come back as the exception's Response.
     */
    public Response undoClose(Time time, BigDecimal stepNum, String recipe, String operation, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.undoClose_(time, stepNum, recipe, operation, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response undoClose_(Time time, BigDecimal stepNumber, String recipe, String operation) throws AlleviaException {
        return this.undoClose_(time, stepNumber, recipe, operation, (AccessPrivilege)null);
    }

    protected Response undoClose_(Time time, BigDecimal stepNumber, String recipe, String operation, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().undoClose(time, this, stepNumber, recipe, operation, priv);
    }

    public Response undoDestructiveSample(Time time, String recipe, String operation) {
        return this.undoDestructiveSample(time, recipe, operation, (AccessPrivilege)null);
    }

    /**
     * undoDestructiveSample has no step-number or recipe-only overloads; time, recipe and
     * operation must be supplied or passed as null by the caller.
     */
    public Response undoDestructiveSample(Time time, String recipe, String operation, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.undoDestructiveSample_(time, recipe, operation, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response undoDestructiveSample_(Time time, String recipe, String operation) throws AlleviaException {
        return this.undoDestructiveSample_(time, recipe, operation, (AccessPrivilege)null);
    }

    protected Response undoDestructiveSample_(Time time, String recipe, String operation, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().undoDestructiveSample(time, this, recipe, operation, priv);
    }

    public Response undoFinish(String recipe) {
        return this.undoFinish(recipe, (AccessPrivilege)null);
    }

    public Response undoFinish(String recipe, AccessPrivilege priv) {
        return this.undoFinish((Time)null, -1, recipe, (String)null, priv);
    }

    public Response undoFinish(Time time, String recipe, String operation) {
        return this.undoFinish(time, recipe, operation, (AccessPrivilege)null);
    }

    public Response undoFinish(Time time, String recipe, String operation, AccessPrivilege priv) {
        return this.undoFinish(time, -1, recipe, operation, priv);
    }

    public Response undoFinish(Time time, int stepNum, String recipe, String operation) {
        return this.undoFinish(time, stepNum, recipe, operation, (AccessPrivilege)null);
    }

    public Response undoFinish(Time time, int stepNum, String recipe, String operation, AccessPrivilege priv) {
        return this.undoFinish(time, new BigDecimal(stepNum), recipe, operation, priv);
    }

    public Response undoFinish(Time time, BigDecimal stepNum, String recipe, String operation) {
        return this.undoFinish(time, stepNum, recipe, operation, (AccessPrivilege)null);
    }

    public Response undoFinish(Time time, BigDecimal stepNum, String recipe, String operation, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.undoFinish_(time, stepNum, recipe, operation, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response undoFinish_(Time time, BigDecimal stepNumber, String recipe, String operation) throws AlleviaException {
        return this.undoFinish_(time, stepNumber, recipe, operation, (AccessPrivilege)null);
    }

    protected Response undoFinish_(Time time, BigDecimal stepNumber, String recipe, String operation, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().undoFinish(time, this, stepNumber, recipe, operation, priv);
    }

    public Response undoScrap(String recipe) {
        return this.undoScrap(recipe, (AccessPrivilege)null);
    }

    public Response undoScrap(String recipe, AccessPrivilege priv) {
        // undoScrap takes no step number at any level, unlike undoClose, undoFinish and undoShip.
        return this.undoScrap((Time)null, recipe, (String)null, priv);
    }

    public Response undoScrap(Time time, String recipe, String operation) {
        return this.undoScrap(time, recipe, operation, (AccessPrivilege)null);
    }

    public Response undoScrap(Time time, String recipe, String operation, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.undoScrap_(time, recipe, operation, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response undoScrap_(Time time, String recipe, String operation) throws AlleviaException {
        return this.undoScrap_(time, recipe, operation, (AccessPrivilege)null);
    }

    protected Response undoScrap_(Time time, String recipe, String operation, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().undoScrap(time, this, recipe, operation, priv);
    }

    public Response undoSerialize(String recipe) {
        return this.undoSerialize(recipe, (AccessPrivilege)null);
    }

    public Response undoSerialize(String recipe, AccessPrivilege priv) {
        // Serialize undo for the whole lot: no unit is named, only time, recipe and operation.
        return this.undoSerialize((Time)null, recipe, (String)null, priv);
    }

    public Response undoSerialize(Time time, String recipe, String operation) {
        return this.undoSerialize(time, recipe, operation, (AccessPrivilege)null);
    }

    public Response undoSerialize(Time time, String recipe, String operation, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.undoSerialize_(time, recipe, operation, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response undoSerialize_(Time time, String recipe, String operation) throws AlleviaException {
        return this.undoSerialize_(time, recipe, operation, (AccessPrivilege)null);
    }

    protected Response undoSerialize_(Time time, String recipe, String operation, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().undoSerialize(time, this, recipe, operation, priv);
    }

    public Response undoSerialize(Unit unit) {
        return this.undoSerialize(unit, (AccessPrivilege)null);
    }

    public Response undoSerialize(Unit unit, AccessPrivilege priv) {
        // Undoing serialization for one unit passes null for time, route and step.
        return this.undoSerialize((Time)null, unit, (String)null, (String)null, priv);
    }

    public Response undoSerialize(Time time, Unit unit, String route, String step) {
        return this.undoSerialize(time, unit, route, step, (AccessPrivilege)null);
    }

    /**
     * Runs the per-unit variant, undoSerializeOneUnit_, and not the lot-level undoSerialize_, even
     * though both public methods are named undoSerialize.
     */
    public Response undoSerialize(Time time, Unit unit, String route, String step, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.undoSerializeOneUnit_(time, unit, route, step, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response undoSerializeOneUnit_(Time time, Unit unit, String route, String step) throws AlleviaException {
        return this.undoSerializeOneUnit_(time, unit, route, step, (AccessPrivilege)null);
    }

    protected Response undoSerializeOneUnit_(Time time, Unit unit, String route, String step, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().undoSerializeOneUnit(time, this, unit, route, step, priv);
    }

    public Response undoShip(String recipe) {
        return this.undoShip(recipe, (AccessPrivilege)null);
    }

    public Response undoShip(String recipe, AccessPrivilege priv) {
        // undoShip follows the same defaults as undoClose and undoFinish: step -1, with null for
        // time and operation.
        return this.undoShip((Time)null, -1, recipe, (String)null, priv);
    }

    public Response undoShip(Time time, String recipe, String operation) {
        return this.undoShip(time, recipe, operation, (AccessPrivilege)null);
    }

    public Response undoShip(Time time, String recipe, String operation, AccessPrivilege priv) {
        return this.undoShip(time, -1, recipe, operation, priv);
    }

    public Response undoShip(Time time, int stepNum, String recipe, String operation) {
        return this.undoShip(time, stepNum, recipe, operation, (AccessPrivilege)null);
    }

    public Response undoShip(Time time, int stepNum, String recipe, String operation, AccessPrivilege priv) {
        return this.undoShip(time, new BigDecimal(stepNum), recipe, operation, priv);
    }

    public Response undoShip(Time time, BigDecimal stepNum, String recipe, String operation) {
        return this.undoShip(time, stepNum, recipe, operation, (AccessPrivilege)null);
    }

    public Response undoShip(Time time, BigDecimal stepNum, String recipe, String operation, AccessPrivilege priv) {
        Response result = new Response();

        try {
            result = this.undoShip_(time, stepNum, recipe, operation, priv);
        } catch (AlleviaException e) {
            result = e.getResponse();
        }

        return result;
    }

    protected Response undoShip_(Time time, BigDecimal stepNumber, String recipe, String operation) throws AlleviaException {
        return this.undoShip_(time, stepNumber, recipe, operation, (AccessPrivilege)null);
    }

    protected Response undoShip_(Time time, BigDecimal stepNumber, String recipe, String operation, AccessPrivilege priv) throws AlleviaException {
        this.disallowTransactionIfHistorical();
        return this.getServerImpl().getLotManager().undoShip(time, this, stepNumber, recipe, operation, priv);
    }

    /**
     * Returns true only if every unload step reported success; a historical lot is treated as
     * already unloaded and the lot manager is not called for it.
     */
    public boolean unload(boolean unloadUnits) {
        if (this.isHistorical()) {
            return true;
        } else {
            boolean result = true;
            // Unloading the units is optional; with false the loaded units are left as they are
            // and only the lot itself is unloaded.
            if (unloadUnits) {
                ListIterator iter = this.getLoadedUnits().listIterator();

                while(iter.hasNext()) {
                    // Uses &= rather than stopping at the first failure, so every unit is still
                    // unloaded even after one returns false.
                    result &= ((Unit)iter.next()).unload();
                }

                // The unit cache is cleared after its units are unloaded, so a later unit query
                // does not return unloaded objects; it is cleared even when some unit unload
                // returned false.
                this.unitSupport.reset();
            }

            // The lot itself is unloaded last, after its units, and its result is combined with
            // theirs.
            result &= this.getServerImpl().getLotManager().unloadObject(this);
            return result;
        }
    }

    public final Time getCreationTime() {
        // Unlike the description accessors this one tests for DLot first; any holder that is not a
        // DLot is cast to DFlowLot, so a different DTrackable type would fail with
        // ClassCastException.
        return this.toTime(this.dtrackableLot instanceof DLot ? ((DLot)this.dtrackableLot).getExtendedAttributes().getCreationTime() : ((DFlowLot)this.dtrackableLot).getExtendedAttributes().getCreationTime());
    }

    public final String getDescription() {
        // Any holder that is not a DFlowLot is cast to DLot; a different DTrackable type fails the
        // cast in the same way.
        return this.dtrackableLot instanceof DFlowLot ? ((DFlowLot)this.dtrackableLot).getExtendedAttributes().getDescription() : ((DLot)this.dtrackableLot).getExtendedAttributes().getDescription();
    }

    public final void setDescription(String description) {
        // The old value is read before the change so that the property-change event can carry both
        // values.
        String oldDescription = this.getDescription();
        // The description is written to whichever extended attributes object backs this lot,
        // matching the branch in getDescription.
        if (this.dtrackableLot instanceof DFlowLot) {
            ((DFlowLot)this.dtrackableLot).getExtendedAttributes().setDescription(description);
        } else {
            ((DLot)this.dtrackableLot).getExtendedAttributes().setDescription(description);
        }

        // The new value is read back through getDescription rather than taken from the argument,
        // so listeners receive what the attributes object actually holds.
        this.firePropertyChange("description", oldDescription, this.getDescription());
    }

}

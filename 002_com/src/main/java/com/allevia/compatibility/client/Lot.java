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
	      Vector vector = (Vector)response.getResult();
	      // New units are added to the local list only when units were loaded before; otherwise
	      // they are picked up on the next load.
	      for (int i = 0; m_unitsLoaded && (i < vector.size()); i++)
	        unitSupport.addObject((Unit)vector.get(i));
	    }
	    return response;
	  }
	  
	  protected Response addUnits_(Time time, int quantity, String sn, AccessPrivilege privilege) throws AlleviaException {
	    disallowTransactionIfHistorical();
	    Response response = getServerImpl().getLotManager().addUnit(time, this, quantity, sn, privilege);
	    if (response.isOk()) {
	      Vector vector = (Vector)response.getResult();
	      // Same rule as the overload without a privilege: the local cache is updated only when
	      // m_unitsLoaded is set.
	      for (int i = 0; m_unitsLoaded && (i < vector.size()); i++)
	        unitSupport.addObject((Unit)vector.get(i));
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

}

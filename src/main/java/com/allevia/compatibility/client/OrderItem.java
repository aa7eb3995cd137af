/*
 * Wraps a DWorkOrderItem data object and exposes its fields as bean properties. Most setters write
 * through to that object and fire a property-change event carrying the old value and the value
 * read back after the write. UDA values and account keys live in the UDAInstance and
 * AccountSupport helpers, which initialize builds from the data object. getInnerData copies their
 * state back before returning the object, and setInnerData swaps in a new object and rebuilds both
 * helpers. The part and bill of materials are fetched lazily from the server's managers and cached
 * in transient fields. Changing the part number or revision drops the cached part.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DWorkOrderItem;
import com.allevia.plantops.common.utility.DataConverter;
import com.allevia.plantops.common.utility.TrackedObjectUtility;

import java.math.BigDecimal;
import java.util.List;

/**
 * {@link OrderItem} is the representation of a product (or commodity) order item.
 * Collaborates with {@link Part}.
 * Note that name is actually order item name.
 */
public class OrderItem extends Dependent implements IBoundObject, INamedUDA {

	/**
	 * Count of string UDA slots: the indexed UDA accessors turn an index into a key through
	 * UDADefinition using this count, and getUDACount reports it.
	 */
	public static final int TOTAL_UDA_COLUMN  = 10;

	// User defined times
	public static final int TOTAL_UDT_COLUMN  = 3;
	
	//Array index constants
	private static final int BILL_ACCOUNT = 0;
	/**
	 * Positions in the account-key array that initialize builds in the order bill, build, ship;
	 * the getters, setters and getInnerData all rely on this same order.
	 */
	private static final int BUILD_ACCOUNT = 1;
	private static final int SHIP_ACCOUNT = 2;	
	private static final int ACCOUNT_SIZE = 3;
	/**
	 * Only one user account slot exists, so getInnerData writes just index 0 and getUserAccountKey
	 * answers -1 for every other index.
	 */
	private static final int USER_ACCOUNT_SIZE = 1;

	/**
	 * Backing data object that the getters read from; it is null only after setInnerData(null).
	 */
	private DWorkOrderItem dworkOrderItem;
    private AccountSupport accountSupport;
	/**
	 * Both helpers are rebuilt by initialize each time the backing object is replaced, so
	 * references to the old helpers go stale.
	 */
	private UDAInstance udaSupport;

	/**
	 * A null value means not yet fetched or the fetch failed, so getPart tries again on every call
	 * while it stays null.
	 */
	private transient Part m_part = null;
	private transient BillOfMaterials m_bom = null;
	private transient List m_transactions = null;

	/**
	 * The two constructors that create an empty DWorkOrderItem call markNew; the ones given an
	 * existing data object do not.
	 */
	protected OrderItem(Categorical category) {
		this(new DWorkOrderItem(), category);
		markNew();
	}

	protected OrderItem(Server server) {
		this(new DWorkOrderItem(), server);
		markNew();
	}

	/**
	 * super must run first, then the field is set, and initialize builds the helpers from the same
	 * object.
	 */
	protected OrderItem(DWorkOrderItem workOrderItem, Server server) {
		super(workOrderItem, server);
		dworkOrderItem = workOrderItem;
		initialize(dworkOrderItem);
	}

	protected OrderItem(DWorkOrderItem workOrderItem, Categorical category) {
		super(workOrderItem, category);
		dworkOrderItem = workOrderItem;
		initialize(dworkOrderItem);
	}  

	@Override
	public String getClassType() {
		return "OrderItem";
	}

	public final Time getCreationTime() {
		return toTime(dworkOrderItem.getCreationTime());
	}

	public final Time getLastModifiedTime() {
		return toTime(dworkOrderItem.getLastModifiedTime());
	}

	@Override
	public String getName() {
		return dworkOrderItem.getName();
	}

	/**
	 * Pushes helper state back into the data object, namely the UDA data and the bill, build, ship
	 * and first user account keys, so callers see edits made through setUDA and the account
	 * setters.
	 */
	@Override
	protected Object getInnerData() {
		super.getInnerData();
		dworkOrderItem.setUserDefinedAttributes(udaSupport.getInnerData());
		//set account keys
		long[] accountKeys = accountSupport.getAccountKeys();
		dworkOrderItem.setBillAccountKey(accountKeys[BILL_ACCOUNT]);
		dworkOrderItem.setBuildAccountKey(accountKeys[BUILD_ACCOUNT]);
		dworkOrderItem.setShipAccountKey(accountKeys[SHIP_ACCOUNT]);
		dworkOrderItem.setUserAccountKey(accountSupport.getUserAccountKeys()[0]);
		return dworkOrderItem;
	}

	/**
	 * Cleans up the old UDA helper before dropping it. With a null argument the helpers stay null
	 * and no refresh event fires.
	 */
	protected void setInnerData(DWorkOrderItem workOrderItem) {
		super.setInnerData(workOrderItem);
		if (dworkOrderItem != null) {
			udaSupport.cleanup();
		    udaSupport = null;
		    accountSupport = null;
		}
		dworkOrderItem = workOrderItem;
		if (dworkOrderItem != null) {
			initialize(dworkOrderItem);
			fireRefreshed();
		}
	}

	/**
	 * Builds the account keys in the order bill, build, ship to match BILL_ACCOUNT, BUILD_ACCOUNT
	 * and SHIP_ACCOUNT, plus a one-element user key array.
	 */
	private void initialize(DWorkOrderItem workOrderItem) {
		udaSupport = new UDAInstance(this, workOrderItem.getUserDefinedAttributes());
		accountSupport = new AccountSupport(this, ACCOUNT_SIZE,
				USER_ACCOUNT_SIZE, new long[] {workOrderItem.getBillAccountKey(),workOrderItem.getBuildAccountKey(),
				workOrderItem.getShipAccountKey()},
				new long[] {workOrderItem.getUserAccountKey()});
	}
	//access methods
	UDAInstance getUDA() {
		return udaSupport;
	}

	@Override
	public Object getUDA(String key) throws AlleviaException {
		return udaSupport.getUDA(key);
	}

	@Override
	public void setUDA(Object value, String key) throws AlleviaException {
		udaSupport.setUDA(value, key);
	}

	/**
	 * The index becomes a key via getUDAKeyFromIndex with a slot count of 10, and the string value
	 * under that key is read.
	 */
	public String getUDA(int index) {
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
	}

	public void setUDA(String value, int index) {
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
	}

	/**
	 * Same scheme for times, with a slot count of 3 passed to getUDTKeyFromIndex.
	 */
	public Time getUDT(int index) {
		return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index));
	}

	public void setUDT(Time value, int index) {
		udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index), value);
	}

	public int getUDACount() {
		return TOTAL_UDA_COLUMN;
	}

	public int getUDTCount() {
		return TOTAL_UDT_COLUMN;
	}

	/**
	 * Fetches nothing without a BOM name or server, or for a historical item. A failed fetch is
	 * logged and m_bom stays null, so getBillOfMaterials retries on its next call.
	 */
	protected void fetchBillOfMaterials() {
        if( (getBomName() != null) && (getServerImpl() != null) && !isHistorical()) {
            try {
                m_bom = getServerImpl().getBomManager().getBillOfMaterials(getBomName(), getBomRevision());
            } catch(AlleviaException e) {
                EventLog.logException(e, this, "fetchBillOfMaterials(" + toString() + ")");
            }
        }
	}


	/**
	 * With a revision the exact revision is fetched; otherwise the part manager's current part for
	 * the number is used. Any exception is logged and leaves the cache null.
	 */
	protected void fetchPart() {
		try {
			if ( (getPartNumber() != null) && (getServerImpl() != null) && !isHistorical()) {

				if (getPartRevision() != null) {
					m_part = getServerImpl().getPartManager().getPart(getPartNumber(), getPartRevision());
				} else {
					m_part = getServerImpl().getPartManager().getCurrentPart(getPartNumber());
				}
			}
		} catch (Exception e) {
			// the failure is logged, not rethrown
			EventLog.logException(e, this, "fetchPart()");
			m_part = null;
		}
	}

	/**
	 * Going through the setters fires a property-change event for both number and revision; the
	 * setters also clear the cached part.
	 */
	private void clearPart() 
	{
		setPartNumber(null);
		setPartRevision(null);
		m_part = null;
	}

	private void clearBom() 
	{
		setBomName(null);
		setBomRevision(null);
		m_bom = null;
	}


	/**
	 * Unsaved items (key 0 or less) are equal only to themselves, while saved items compare by
	 * key. Two separate instances both with key 42 are equal; two new instances with key 0 are
	 * not.
	 */
	@Override
	public boolean equals(Object other) 
	{
		boolean result = false;
		if (other instanceof OrderItem) 
		{
			if (getKey() <= 0L) {
				result = (this == (OrderItem) other);
			} else {
				result = (getKey() == ((OrderItem) other).getKey());
			}
		}
		return result;
	}

	public Account getBillAccount() {
		return accountSupport.getAccount(BILL_ACCOUNT);
	}

	public long getBillAccountKey() {
		return accountSupport.getAccountKeys()[BILL_ACCOUNT];
	}

	/**
	 * Lazy load: the first call fetches the BOM, and later calls return the cached one unless the
	 * fetch left it null.
	 */
	public BillOfMaterials getBillOfMaterials() {
		if (m_bom == null) {
			fetchBillOfMaterials();
		}
		return m_bom;  
	}

	public String getBomName() {
		return dworkOrderItem.getBomName();
	}

	public String getBomRevision() {
		return dworkOrderItem.getBomRevision();
	}

	public Account getBuildAccount() {
		return accountSupport.getAccount(BUILD_ACCOUNT);
	}

	public long getBuildAccountKey() {
		return accountSupport.getAccountKeys()[BUILD_ACCOUNT];
	}

	public String getCurrentStatus() {
		return TrackedObjectUtility.getStatusString(dworkOrderItem.getStatus());
	}

	/**
	 * No estimate is computed; always returns -1.
	 */
	public int getEstRemainingDuration() {

		int duration = -1;   

		if (!isHistorical()) {
		} 

		return duration;
	}

	public Time getFinishedTime() {
		return toTime(dworkOrderItem.getFinishedTime());
	}

	public String getNote() {
		return dworkOrderItem.getNote();
	}

	/**
	 * Returns the same name as getName; toString uses it as well.
	 */
	public String getOrderItem() {
		return dworkOrderItem.getName();
	}

	public long getOrderItemKey() {
		return getKey();
	}

	public long getOrderKey() {
		return dworkOrderItem.getOrderKey();
	}

	public String getOrderState() {
		return dworkOrderItem.getOrderState();
	}

	/**
	 * Lazy load through fetchPart; the result is null when there is no part number, no server, the
	 * item is historical, or the lookup failed.
	 */
	public Part getPart() {
		if (m_part == null) {
			fetchPart();
		}

		return m_part;
	}

	public String getPartNumber() {
		return dworkOrderItem.getPartNumber();
	}

	public String getPartRevision() {
		return dworkOrderItem.getPartRevision();
	}

	public Time getPlannedFinishTime() {
		return toTime(dworkOrderItem.getPlannedFinishTime());
	}

	public String getPlannedProductionLine() {
		return dworkOrderItem.getPlannedProductionLine();
	}

	public String getPlannedRoute() {
		return dworkOrderItem.getPlannedRoute();
	}

	public Time getPlannedStartTime() {
		return toTime(dworkOrderItem.getPlannedStartTime());
	}

	public BigDecimal  getPreciseQuantityClosed() {
		return dworkOrderItem.getPreciseQuantityClosed();
	}

	public BigDecimal  getPreciseQuantityFinished() {
		return dworkOrderItem.getPreciseQuantityFinished();
	}

	public BigDecimal  getPreciseQuantityInProgress() {
		return dworkOrderItem.getPreciseQuantityInProgress();
	}

	public BigDecimal  getPreciseQuantityOrdered() {
		return dworkOrderItem.getPreciseQuantityOrdered();
	}

	public BigDecimal  getPreciseQuantityShipped() {
		return dworkOrderItem.getPreciseQuantityShipped();
	}

	/**
	 * intValue drops the fraction, so a closed quantity of 2.75 is reported as 2.
	 */
	public int getQuantityClosed() {
		return getPreciseQuantityClosed().intValue();
	}

	public int getQuantityFinished() {
		return getPreciseQuantityFinished().intValue();
	}

	public int getQuantityInProgress() {
		return getPreciseQuantityInProgress().intValue();
	}

	public int getQuantityOrdered() {
		return getPreciseQuantityOrdered().intValue();
	}

	/**
	 * Unlike the other integer quantity getters, this reads the stored int field instead of
	 * truncating the BigDecimal value.
	 */
	public int getQuantityShipped() {
		return dworkOrderItem.getQuantityShipped();
	}

	public int getRevision() {
		return dworkOrderItem.getRevision();
	}

	public Time getScheduledFinishTime() {
		return toTime(dworkOrderItem.getScheduledFinishTime());
	}

	public Time getScheduledStartTime() {
		return toTime(dworkOrderItem.getScheduledStartTime());
	}

	public Account getShipAccount() {
		return accountSupport.getAccount(SHIP_ACCOUNT);
	}

	public long getShipAccountKey() {
		return accountSupport.getAccountKeys()[SHIP_ACCOUNT];
	}

	public Time getShippedTime() {
		return toTime(dworkOrderItem.getShippedTime());
	}

	public String getTrxState() {
		return TrackedObjectUtility.getStateString(dworkOrderItem.getState());
	}

	public void setBillAccount(Account newValue) {
		accountSupport.setAccount(BILL_ACCOUNT, newValue);
	}

	/**
	 * Reads the value back after writing so the event carries what the data object actually
	 * stores.
	 */
	public void setBomName(String newValue) {
		String oldValue = getBomName();
		dworkOrderItem.setBomName(newValue);
		firePropertyChange("bomName", oldValue, getBomName());      
	}

	public void setBomRevision(String newValue) {
		String oldValue = getBomRevision();
		dworkOrderItem.setBomRevision(newValue);
		firePropertyChange("bomRevision", oldValue, getBomRevision());
	}

	public void setBuildAccount(Account newValue) {
		accountSupport.setAccount(BUILD_ACCOUNT, newValue);
	}

	public void setNote(String newValue) {
		String oldValue = getNote();
		dworkOrderItem.setNote(newValue);
		firePropertyChange("note", oldValue, getNote());
	}

	protected void setOrderKey(long orderKey) {
		dworkOrderItem.setOrderKey(orderKey);
	}

	public void setOrderItem(String newValue) {
		String oldValue = getOrderItem();
		dworkOrderItem.setName(newValue);
		firePropertyChange("orderItem", oldValue, getOrderItem());
	}

	public void setOrderState(String newValue) {
		String oldValue = getOrderState();
		dworkOrderItem.setOrderState(newValue);
		firePropertyChange("orderState", oldValue, getOrderState());
	}

	/**
	 * Caches the given part and copies only its number; the revision is left as is and no event
	 * fires. A null argument only clears the cache.
	 */
	public void setPart(Part part) {
		m_part = part;

		if (m_part != null) {
			dworkOrderItem.setPartNumber(m_part.getPartNumber());
		} 
	}

	/**
	 * Clearing m_part makes the next getPart fetch by the new number.
	 */
	public void setPartNumber(String newValue) {
		String oldValue = getPartNumber();
        dworkOrderItem.setPartNumber(newValue);
		m_part = null;
		firePropertyChange("partNumber", oldValue, getPartNumber());      
	}

	public void setPartRevision(String newValue) {
		String oldValue = getPartRevision();      
		dworkOrderItem.setPartRevision(newValue);
		m_part = null;
		firePropertyChange("partRevision", oldValue, getPartRevision());
	}

	public void setPlannedFinishTime(Time newValue) {

		Time oldValue = getPlannedFinishTime();
		dworkOrderItem.setPlannedFinishTime(toTimestamp(newValue));
		firePropertyChange("plannedFinishTime", oldValue, getPlannedFinishTime());
	}

	public void setPlannedProductionLine(String newValue) {

		String oldValue = getPlannedProductionLine(); 
		dworkOrderItem.setPlannedProductionLine(newValue);
		firePropertyChange("plannedProductionLine", oldValue, getPlannedProductionLine());
	}

	public void setPlannedRoute(String newValue) {

		String oldValue = getPlannedRoute();      
		dworkOrderItem.setPlannedRoute(newValue);
		// Resets the route key so the stored key no longer refers to the previous route;
		// setPlannedRouteKey sets key and name together instead.
		dworkOrderItem.setPlannedRouteKey(-1L);
		firePropertyChange("plannedRoute", oldValue, getPlannedRoute());
	}
	
	/**
	 * Updates the planned route for this order item.
	 * @param newRoute a Route object
	 */
	public void setPlannedRouteKey(Route newRoute) 
	{
		// newRoute must be non-null. This updates both route fields and calls markChanged but
		// fires no property-change event.
		dworkOrderItem.setPlannedRouteKey(newRoute.getKey());
		dworkOrderItem.setPlannedRoute(newRoute.getName());
		markChanged();
	}

	public void setPlannedStartTime(Time newValue) {

		Time oldValue = getPlannedStartTime();
		dworkOrderItem.setPlannedStartTime(toTimestamp(newValue));
		firePropertyChange("plannedStartTime", oldValue, getPlannedStartTime());
	}

	/**
	 * Normalises the scale with DataConverter and sets only the BigDecimal field, leaving the int
	 * field as it was.
	 */
	public void setQuantityOrdered(BigDecimal newValue) {

		BigDecimal adjustedValue = DataConverter.setDecimalScale(newValue);

		dworkOrderItem.setPreciseQuantityOrdered(adjustedValue);

		markChanged();
	}

	/**
	 * Writes both the BigDecimal and int fields; markChanged runs twice, once inside the
	 * BigDecimal overload.
	 */
	public void setQuantityOrdered(int newValue) {

		setQuantityOrdered(DataConverter.toDecimal(newValue));
		dworkOrderItem.setQuantityOrdered(newValue);

		markChanged();
	}

	public void setScheduledFinishTime(Time newValue) {

		Time oldValue = getScheduledFinishTime();
		dworkOrderItem.setScheduledFinishTime(toTimestamp(newValue));
		firePropertyChange("scheduledFinishTime", oldValue, getScheduledFinishTime());
	}

	public void setScheduledStartTime(Time newValue) {    

		Time oldValue = getScheduledStartTime();
		dworkOrderItem.setScheduledStartTime(toTimestamp(newValue));
		firePropertyChange("scheduledStartTime", oldValue, getScheduledStartTime());
	}

	public void setShipAccount(Account newValue) {
		accountSupport.setAccount(SHIP_ACCOUNT, newValue);
	}

	public void setUserAccount(int index, Account newValue) {
		accountSupport.setUserAccount(index, newValue);
	}

	public Account getUserAccount(int index) {
		return accountSupport.getUserAccount(index);
	}

	/**
	 * Checks bounds itself: with one slot, index 0 returns the key and an index such as 1 or -1
	 * returns -1. getUserAccount passes its index on unchecked.
	 */
	public long getUserAccountKey(int index) {
		if(index >=0 && index<USER_ACCOUNT_SIZE) return accountSupport.getUserAccountKeys()[index];
		else return -1;
	}

	@Override
	public String toString() {
		return getOrderItem();
	}
}

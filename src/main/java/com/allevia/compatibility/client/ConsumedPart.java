package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DConsumedPart;
import com.allevia.plantops.common.utility.DataConverter;

import java.math.BigDecimal;
import java.util.List;

/**
 * Client wrapper around one DConsumedPart record. Getters read straight from the inner data. Most
 * setters capture the old value, write it, then fire a property change with the value read back,
 * so listeners see what was actually stored.
 */
public class ConsumedPart extends Categorical implements IBoundObject 
{
private DConsumedPart dconsumedPart;

/**
 * Used by internal objects to initialize ConsumedPart. 
 */
protected ConsumedPart(DConsumedPart consumedPart, BomItem parent) {
	// The server comes from the parent BomItem, and a null parent gives a null server instead of
	// failing here. The parent is assigned afterwards because the delegated constructor call has
	// to come first.
	this(consumedPart, parent != null? parent.getServer(): null);
	this.parent = parent;
}

/**
 * Used by internal objects to initialize ConsumedPart.
 */
protected ConsumedPart(BomItem parent) {
	// Same parent handling as above, but this path builds empty inner data through the server-only
	// constructor.
	this(parent != null? parent.getServer(): null);
	this.parent = parent;
}

/**
 * Default constructor.
 */
 private ConsumedPart(Server server)
{
	// can't create with no data
	this(new DConsumedPart(), server);
	// Fresh inner data has never been stored, so it is marked new. The other private constructor
	// wraps existing data and leaves it unmarked.
	markNew();	
}

/**
 * Constructor.
 * @param dconsumedPart - inner data
 */
private ConsumedPart(DConsumedPart dconsumedPart, Server server)
{
	// The base class and the typed field hold the same DConsumedPart instance, so both views read
	// and write one record.
	super(dconsumedPart, server);
	this.dconsumedPart = dconsumedPart;	
	initialize(dconsumedPart);
}
	
public String getClassType() { return "ConsumedPart"; }

protected Object getInnerData()
{
	// The base call still runs, but its result is ignored in favour of the typed field.
	super.getInnerData();
	return dconsumedPart;
}

protected void setInnerData(DConsumedPart dData) {
	super.setInnerData(dData);
    if ( this.dconsumedPart != null ){}
	// The field is replaced before initialize and fireRefreshed run, so listeners observe the new
	// data. A null dData clears the field and fires no refresh.
	this.dconsumedPart = dData;
	    if (dconsumedPart != null) {
	        initialize(dconsumedPart);	
	        fireRefreshed();
	    }
	}

protected void refresh_() throws AlleviaException
{
}
protected void save_(Time time,String message,AccessPrivilege accesPriv) throws AlleviaException{
	}
    
    /**
     * Performs some initialization of the data source before inner data can be used.
     * 
     * @param dconsumedPart inner data
     */
    private void initialize(DConsumedPart dconsumedPart) {
    }


/**
 * Returns <i>true</i>, if supplied object o is the same object as this
 * @param o Object - object to compare to
 * @return boolean - true if supplied object is the same object as this
 */
 
public boolean equals(Object o)
{
	// check parameter
	boolean isEquals =  false;
	if (o == null)
		return isEquals;

	// check if this and o are both ConsumedParts
	if (! (o instanceof ConsumedPart))
		return isEquals;

	// check if this and o have the same key
	isEquals =  
		this.getKey() == -1? this == (ConsumedPart) o :
			this.getKey() == ((ConsumedPart) o).getKey();
	return isEquals;
}
/**
 * Parent BomItem or null
 */
private transient BomItem parent = null;
protected BomItem getParent() {
	return parent;
}
/**
 * Alternate bomitem or null
 * @return alternate bomitem or null
 */
public  AlternateBomItem getAlternateBomItem()
{
    AlternateBomItem alternateBomItem=null;
	// A key of zero or below, or a missing parent, means there is no alternate item and null is
	// returned.
	if (dconsumedPart.getAlternateBomItemKey() > 0 && getParent() != null)
	{
		alternateBomItem=getParent().getAlternateBomItem(dconsumedPart.getAlternateBomItemKey());
	}
	return alternateBomItem;
}
public BillOfMaterials getBillOfMaterials() {
BillOfMaterials bomitemBomitem = null;	
// A key of zero or below skips the lookup. Lookup errors are logged and not thrown, so null can
// mean either no BOM or a failed lookup.
if (dconsumedPart.getPartTBomKey() > 0)
{
	try {
		bomitemBomitem = _getRuntimeBom(dconsumedPart.getPartTBomKey());
	} catch (Exception e) {
		EventLog.logException(e, this,  "getBillOfMaterials(" + toString() + ")");
	}
}
return bomitemBomitem;
}
public long getConsumedPartKey()
{
	return dconsumedPart.getKey();
}
public String getConsumptionStatus() {
	return dconsumedPart.getConsumptionStatus();
}
public String getCreatorName() {
	return  dconsumedPart.getCreatorName();
}
public String getLastComment() {
	return  dconsumedPart.getLastComment();
}
public String getLastModifierName() {
	return  dconsumedPart.getLastModifierName();
	}
public MeasuredValue 
		getMeasuredValuePartQuantity()
{
	// Decimal scale and unit of measure both come from the parent, so this needs a parent.
	return toMeasuredValue(
		this.getPrecisePartQuantity(),
		this.getParent().getDecimalScale(),
		this.getParent().getUnitOfMeasure());
}
public String getOperationName() {
	return dconsumedPart.getOperationName();
}
public String getPartInvoice() {
	return dconsumedPart.getPartInvoice();
}
public String getPartBatch() {
	return dconsumedPart.getPartBatch();
}
public String getPartNumber() {
	return dconsumedPart.getPartNumber();
}
public double getPartQuantity() {
	// This goes through double and may round, for example a stored 0.1000000000000000055 becomes
	// 0.1. Use getPrecisePartQuantity for the exact value.
	return  dconsumedPart.getPartQuantity().doubleValue();
}
public BigDecimal getPrecisePartQuantity() {
	return  dconsumedPart.getPartQuantity();
}
public String getPartRevision() {
	return  dconsumedPart.getPartRevision();
}
public String getPartSerial() {
	return dconsumedPart.getPartSerial();
}
public String getPartSublot() {
	return dconsumedPart.getPartSublot();
}
public long getPartTBomKey() {
	return dconsumedPart.getPartTBomKey();
}
public long getPartTrackedObjectKey() {
	return dconsumedPart.getPartTrackedObjectKey();
}
public long getPartTrackedObjectSiteNumber() {
	return dconsumedPart.getPartTrackedObjectSiteNumber();
}
public String getPartTrackedObjectType() {
	return dconsumedPart.getPartTrackedObjectType();
}
public String getPlacement() {
	return dconsumedPart.getPlacement();
}
public String getProductionLineName() {
	return dconsumedPart.getProductionLineName();
}
public String getRouteName() {
	return dconsumedPart.getRouteName();
}
public String getRouteStepName() {
	return dconsumedPart.getRouteStepName();
}
public BigDecimal getScaledQuantity() {
	return dconsumedPart.getScaledQuantity();
}
public long getTrackedObjectKey() {
	return dconsumedPart.getTrackedObjectKey();
}
public String getTrackedObjectType() {
	return dconsumedPart.getTrackedObjectType();
}
public Unit getUnit()
{
	// create the filter on Unit
	UnitFilter unitFilter = new UnitFilter(getServer());
	
	// check if Unit is the actual type
	if (!"Unit".equals(dconsumedPart.getPartTrackedObjectType()))
		return null;
	
	// add search by Unit key
	unitFilter.addSearchBy(
		(short) 2,
		(short) 1,
		dconsumedPart.getPartTrackedObjectKey());

	// check if historical unit is desired
	if (isHistorical()) {
		// Historical lookups also match on the part's site number, together with the key.
		unitFilter.setHistorical(true);

		// add search by site
		unitFilter.addSearchBy(
			(short) 4,
			(short) 1,
			dconsumedPart.getPartTrackedObjectSiteNumber());
	}

	// issue Unit query
	Unit unitUnit = null;
	try {
		List listUnit = getServerImpl().getUnitManager().getObjects(unitFilter);
		// Only the first match is used. Query errors are logged and give null, the same as finding
		// nothing.
		if (listUnit != null && listUnit.size() > 0) {
			unitUnit = (Unit) listUnit.get(0);
		}
	} catch (Exception e) {
		EventLog.logException(e, this,  "getUnit(" + toString() + ")");
	}

	// return unit
	return unitUnit;
}
public String getWorkCenterName() {
	return dconsumedPart.getWorkCenterName();
	}

public void setKey(long lValue) {
	dconsumedPart.setKey(lValue);
	}
public void setAlternateBomItem(AlternateBomItem alternateBomItem) {
	// A null argument leaves the stored alternate key unchanged and does not clear it.
	if (alternateBomItem != null)
	{
		dconsumedPart.setAlternateBomItemKey(alternateBomItem.getKey());
	}

}
public void setConsumptionType(short shortValue) {
	dconsumedPart.setConsumptionType(shortValue);
	}
/**
 * Set FSM Relationship name.
 */
protected void setFSMRelationshipName(String fSMRelationshipName) {
	String oldValue = dconsumedPart.getFSMRelationshipName();
	dconsumedPart.setFSMRelationshipName(fSMRelationshipName);
	// The listener sees the property name "fsmRelationshipName", with the old value taken before
	// the write.
	firePropertyChange("fsmRelationshipName", oldValue, fSMRelationshipName);

}
/**
 * Set FSM Transition name.
 */
protected void setFSMTransitionName(String fSMTransitionName) {
	String oldValue = dconsumedPart.getFSMTransitionName();
	dconsumedPart.setFSMTransitionName(fSMTransitionName);
	firePropertyChange("fsmTransitionName", oldValue, fSMTransitionName);

}
public void setMeasuredValuePartQuantity(MeasuredValue mvPartQuantity)
	throws Exception
{
	if (null != mvPartQuantity)
	{
		// get old value (precise)
		BigDecimal oldValue = this.getPrecisePartQuantity();
		
		// convert value to the correct unit of measure and set it
		MeasuredValue mvConverted = getParent().convertMeasuredValue(this, "partQuantity", mvPartQuantity);
        dconsumedPart.setPartQuantity(mvConverted.getValue());		

        // notify listeners; both old and new value as precise
		firePropertyChange(
			"partQuantity",
			oldValue,
			this.getPrecisePartQuantity());
	}
}
public void setPartInvoice(String partInvoice) {
	String oldValue = getPartInvoice();
	dconsumedPart.setPartInvoice(partInvoice);
	firePropertyChange("partInvoice", oldValue, getPartInvoice());
	}
public void setPartBatch(String partBatch) {
	String oldValue = getPartBatch();
	dconsumedPart.setPartBatch(partBatch);
	firePropertyChange("partBatch", oldValue, getPartBatch());
}
public void setPartNumber(String partNumber) {
	String oldValue = getPartNumber();
	dconsumedPart.setPartNumber(partNumber);
	firePropertyChange("partNumber", oldValue, getPartNumber());
}
/**
 * The value is stored only if scale validation against the parent's decimal scale returns without
 * throwing. Unlike the measured-value setter, this fires no property change.
 */
public void setPartQuantity(BigDecimal dPartQuantity)
	throws Exception
{
	// validate scale
	AbstractClient.Utility.validateDecimalRescaling(
		this,
		"setPartQuantity",
		dPartQuantity,
		parent.getDecimalScale());

	// set the part quantity
	dconsumedPart.setPartQuantity(dPartQuantity);
}
public void setPartQuantity(double dPartQuantity)
	throws Exception
{
	// A double is first turned into a decimal, then goes through the same scale validation.
	setPartQuantity(DataConverter.toDecimal(dPartQuantity));
}
public void setPartRevision(String partRevision) {
	String oldValue = getPartRevision();
	dconsumedPart.setPartRevision(partRevision);
	firePropertyChange("partRevision", oldValue, getPartRevision());
}
public void setPartSerial(String partSerial) {
	String oldValue = getPartSerial();
	dconsumedPart.setPartSerial(partSerial);
	firePropertyChange("partSerial", oldValue, getPartSerial());
	}
public void setPartSublot(String partSublot) {
	String oldValue = getPartSublot();
	dconsumedPart.setPartSublot(partSublot);
	firePropertyChange("partSublot", oldValue, getPartSublot());
	}
public void setPartSublot(Sublot sublot)
{
	// A null sublot is ignored. Otherwise the sublot and then the batch are set, and each fires
	// its own change event.
	if (sublot != null)
	{
		setPartSublot(sublot.getName());
		setPartBatch(sublot.getBatch().getName());
	}
}
public void setPartTrackedObjectKey(long lValue) {
	long oldValue =  getPartTrackedObjectKey();
	dconsumedPart.setPartTrackedObjectKey(lValue);
	firePropertyChange("partTrackedObjectKey", oldValue, getPartTrackedObjectKey());
	
}
public void setPartTrackedObjectType(String partTrackedObjectType) {
	String oldValue = getPartTrackedObjectType();
	dconsumedPart.setPartTrackedObjectType(partTrackedObjectType);
	firePropertyChange("partTrackedObjectType", oldValue, getPartTrackedObjectType());	
}

public void setPartTrackedObjectStatusKey(long lValue) 
{
	dconsumedPart.setPartTrackedObjectStatusKey(lValue);
}
public void setPlacement(String placement) 
{
	String oldValue = getPlacement();
	dconsumedPart.setPlacement(placement);
	firePropertyChange("placement", oldValue, getPlacement());	
	}

public void setExpirationTime(Time expirationTime)
{
	Time oldValue = getExpirationTime();
	// The old value is read before the write. The Time is stored as a timestamp and read back as
	// Time for the event.
	dconsumedPart.setExpirationTime(toTimestamp(expirationTime));
	firePropertyChange("expirationTime", oldValue, getExpirationTime());
}

/**
 * Get ExpirationTime.
 * <p>This field is designed to indicate the stored product expiration time.</p>
 * @return Time ExpirationTime.
 */
public Time getExpirationTime()
{
	return toTime(dconsumedPart.getExpirationTime());
}

/**
 * Sets up the client instance and names it after part number and revision.
 */
protected void setupDCInstance(DCInstance clientInstance)
{	
	// toss to base
	super.setupDCInstance(clientInstance);
	
	// The object name is the part number and revision joined by a dot, for example "P100" and "B"
	// give "P100.B".
	clientInstance.setObjectName(this.getPartNumber() + "." + this.getPartRevision());
}
/**
 * Gets Lot associated with the PartTrackedObjectKey of this ConsumedPart.
 * 
 * @return Lot associated with the PartTrackedObjectKey of this ConsumedPart.
 */
public Lot getLot()
{
	// create the filter on Lot
	LotFilter lotFilter = new LotFilter(getServer());
	
	// check if Lot is the actual type
	if (!"Lot".equals(dconsumedPart.getPartTrackedObjectType()))
		return null;
	
	// add search by Lot key
	lotFilter.addSearchBy(
		(short) 2,
		(short) 1,
		dconsumedPart.getPartTrackedObjectKey());

	// check if historical lot is desired
	if (isHistorical()) {
		// Historical lot lookups also match on the site number.
		lotFilter.setHistorical(true);

		// add search by site
		lotFilter.addSearchBy(
			(short) 4,
			(short) 1,
			dconsumedPart.getPartTrackedObjectSiteNumber());
	}

	// issue Lot query
	Lot mfgLot = null;
	try {
		List listLot = getServerImpl().getLotManager().getObjects(lotFilter);
		// The first match wins. Failures are logged and give null.
		if (listLot != null && listLot.size() > 0) {
			mfgLot = (Lot) listLot.get(0);
		}
	} catch (Exception e) {
		EventLog.logException(e, this,  "getLot(" + toString() + ")");
	}

	// return Lot
	return mfgLot;
}

/**
 * Gets Sublot associated with the PartTrackedObjectKey of this ConsumedPart.
 * 
 * @return Sublot associated with the PartTrackedObjectKey of this ConsumedPart.
 */
public Sublot getSublot()
{
	// create the filter on Sublot
	SublotFilter sublotFilter = new SublotFilter(getServer());
	
	// check if Sublot is the actual type
	if (!"Sublot".equals(dconsumedPart.getPartTrackedObjectType()))
		return null;
	
	// add search by Sublot key
	sublotFilter.addSearchBy(
		(short) 2,
		(short) 1,
		dconsumedPart.getPartTrackedObjectKey());

	// check if historical sublot is desired
	if (isHistorical()) {
		sublotFilter.setHistorical(true);

		// add search by site
		sublotFilter.addSearchBy(
			(short) 4,
			(short) 1,
			dconsumedPart.getPartTrackedObjectSiteNumber());
	}

	// issue Sublot query
	Sublot mfgSublot = null;
	try {
		List listSublot = getServerImpl().getSublotManager().getObjects(sublotFilter);
		// The first match wins. Failures are logged and give null.
		if (listSublot != null && listSublot.size() > 0) {
			mfgSublot = (Sublot) listSublot.get(0);
		}
	} catch (Exception e) {
		EventLog.logException(e, this,  "getSublot(" + toString() + ")");
	}

	// return Sublot
	return mfgSublot;
}

/**
 * Gets part tracked object associated with this ConsumedPart.
 * 
 * @return part tracked object associated with PartTrackedObjectKey.
 */
public Keyed getPartTrackedObject()
{
	// declare keyed
	Keyed keyed = null;

	// determine type of object
	String partTrackedObjectType = getPartTrackedObjectType();
	// Dispatch is on the exact, case-sensitive type string. An unknown or null type gives null.
	if ("Lot".equals(partTrackedObjectType))
		keyed = getLot();
	else if ("Unit".equals(partTrackedObjectType))
		keyed = getUnit();
	else if ("Sublot".equals(partTrackedObjectType))
		keyed = getSublot();
	
	// return keyed
	return keyed;
}
}

/*
 * Wraps a DPart record as a client-side part object. It keeps the part's linked items in helper
 * objects built from that record: alternate parts, alternate part groups, user-defined attributes,
 * the bill, build and ship accounts, a user account and work instructions. Setters write straight
 * to the record and fire property-change events. getInnerData copies the helper state back into
 * the record before returning it, and setInnerData swaps in a new record and rebuilds the helpers.
 * Save, delete, refresh, cross-reference and currency checks go to the server's part manager,
 * while state-model and versioning calls pass through to the superclass.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IPartBomTrackedModes;
import com.allevia.plantops.common.dataobjects.DAlternatePart;
import com.allevia.plantops.common.dataobjects.DAlternatePartGroup;
import com.allevia.plantops.common.dataobjects.DPart;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.utility.VersioningRulesCheckingUtil;

import java.util.List;
import java.util.Vector;

public class Part extends Categorical implements IBoundObject,IChildren,ILinkObject,INamedUDA,IPartBomTrackedModes,IWorkInstruction,IUpdateDeleteAccessControlled,IStatefulObject,IVPVersionObject
{
	
	/**
	 * Names the two consumption types offered for a part; nothing in this class checks
	 * setConsumptionType against this list.
	 */
	public static final String[] CONSUMPTION_TYPE = {
		"Quantity",
		"SerialNumber"
	};
	
    /**
     * Number of index-addressed UDA slots; getUDA(int) and setUDA(String, int) pass it together
     * with the index to UDADefinition.getUDAKeyFromIndex to form the attribute key, and
     * getUDACount reports it.
     */
    public static final int TOTAL_UDA_COLUMN = 10;
    
    /**
     * Slot indexes into accountSupport: bill is 0, build 1 and ship 2, so ACCOUNT_SIZE is 3.
     * initialize and getInnerData must use the same slot order, or keys would be written back to
     * the wrong account field.
     */
    private static final int BILL_ACCOUNT = 0;
    private static final int BUILD_ACCOUNT = BILL_ACCOUNT + 1;
    private static final int SHIP_ACCOUNT = BUILD_ACCOUNT + 1;
    private static final int ACCOUNT_SIZE = SHIP_ACCOUNT + 1;
    
    /**
     * The user account array has a single slot; getLinkedObject and removeObject loop up to this
     * size.
     */
    public static final int USER_ACCOUNT_SIZE = 1;
    
	/**
	 * The record this object wraps; the superclass receives the same instance. Every helper below
	 * is built from it, so the helpers must be rebuilt whenever the record is replaced.
	 */
	private DPart dPart;
	private UDAInstance udaSupport;
	private AccountArraySupport accountSupport;
	private AccountArraySupport userAccountSupport;
	private WorkInstructionListSupport wiSupport;
	private AlternatePartListSupport alternatePartListSupport;
	private AlternatePartGroupListSupport alternatePartGroupListSupport;
	
	/**
	 * Starts from an empty record; the delegated constructor builds the helpers before markNew
	 * flags the object as new.
	 */
	protected Part (Server server)
	{
		this (new DPart(), server);
		markNew();
	}
	
	/**
	 * The field is assigned before initialize runs because initialize reads from this.dPart's
	 * values through the parameter and sets helpers that getInnerData later writes back into this
	 * same record.
	 */
	protected Part (DPart dPart, Server server)
	{
		super(dPart, server);
		this.dPart = dPart;
		initialize(this.dPart);
	}
	
	public Response applyTransition(Time effectiveTime, String relationshipName, String transitionName, String comment, AccessPrivilege applyPrivilege)
	{
		// Overloads without an STAInstance pass null for it; the same pattern holds for
		// changeState and testPreTransitionEventListeners.
		return applyTransition(effectiveTime, relationshipName, transitionName, null, comment, applyPrivilege);
	}
	
	public Response applyTransition(Time effectiveTime, String relationshipName, String transitionName, STAInstance staInstance, String comment, AccessPrivilege applyPrivilege)
	{
		return super.applyTransition(effectiveTime, relationshipName, transitionName, staInstance, comment, applyPrivilege);
	}
	
	public Response changeState(Time effectiveTime, String relationshipName, String finalStateName, String comment, AccessPrivilege applyPrivilege)
	{
		return changeState(effectiveTime, relationshipName, finalStateName, null, comment, applyPrivilege);
	}
	
	public Response changeState(Time effectiveTime, String relationshipName, String finalStateName, STAInstance staInstance, String comment, AccessPrivilege applyPrivilege)
	{
		return super.changeState(effectiveTime, relationshipName, finalStateName, staInstance, comment, applyPrivilege);
	}

	public Response changeFSM(Time effectiveTime, String relationshipName, FlexibleStateModel targetFSM, String comment, AccessPrivilege applyPrivilege)
	{
		return super.changeFSM(effectiveTime, relationshipName, targetFSM, comment, applyPrivilege);
	}
	
	public Vector getCurrentStates() 
	{
		return super.getCurrentStates();
	}
	
	public ObjectState getCurrentState(String relationshipName)
	{
		return super.getCurrentState(relationshipName);
	}
	
    public void addTransitionEventListener(ITransitionEventListener listener)
	{
		super.addTransitionEventListener(listener);
	}
	
	public void removeTransitionEventListener(ITransitionEventListener listener)
	{
		super.removeTransitionEventListener(listener);
	}
	
	public Response testPreTransitionEventListeners(String relationshipName, String transitionName)
    {
    	return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
    }
	
	public Response testPreTransitionEventListeners(String relationshipName, String transitionName, STAInstance staInstance)
    {
    	return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
    }
	
	public String getClassType () {
		return "Part";
	}

	/**
	 * Lets the superclass fill its part first, then pushes each helper's current state into dPart.
	 * The three-slot account array is split back into bill, build and ship keys by index, and the
	 * work-instruction keys travel with their changed flag. The return value is dPart itself, so
	 * callers that cast it, such as the privilege methods, read and write the live record.
	 */
	protected Object getInnerData () {
		super.getInnerData();
		this.dPart.setAlternateParts((DAlternatePart[])alternatePartListSupport.getInnerData());
		this.dPart.setAlternatePartGroups((DAlternatePartGroup[]) alternatePartGroupListSupport.getInnerData());
		this.dPart.setUserDefinedAttributes(udaSupport.getInnerData());
		this.dPart.setBillAccountKey(accountSupport.getInnerData()[BILL_ACCOUNT]);
		this.dPart.setBuildAccountKey(accountSupport.getInnerData()[BUILD_ACCOUNT]);
		this.dPart.setShipAccountKey(accountSupport.getInnerData()[SHIP_ACCOUNT]);
		this.dPart.setUserAccountKeys(userAccountSupport.getInnerData());
		this.dPart.setWorkInstructionKeys(this.wiSupport.getInnerData());
		this.dPart.setWorkInstructionKeysChanged(this.wiSupport.isChanged());
		return this.dPart;	
	}
	/**
	 * The first null check tests the old record: its UDA and work-instruction helpers are cleaned
	 * up and all four reference helpers are dropped before the field changes. If the new record is
	 * null, no helpers are rebuilt and no refresh event fires.
	 */
	protected void setInnerData (DPart dPart) {
		super.setInnerData(dPart);
		if (this.dPart != null) 
		{
			this.udaSupport.cleanup();
			this.wiSupport.cleanup();
			this.udaSupport = null;
			this.accountSupport = null;
			this.userAccountSupport = null;
			this.wiSupport = null;
		}
		this.dPart = dPart;
		if (this.dPart != null) 
		{
			initialize(this.dPart);
			// Fires only after initialize, so refresh listeners read values from the new helpers.
			fireRefreshed(); 
		}
	}
	/**
	 * Packs the three account keys into an array in slot order, so getAccount(1) later resolves
	 * the build account key.
	 */
	private void initialize (DPart dPart)
	{
		this.alternatePartListSupport = new AlternatePartListSupport(this, dPart.getAlternateParts());
		this.alternatePartGroupListSupport = new AlternatePartGroupListSupport(this, dPart.getAlternatePartGroups());
		this.udaSupport = new UDAInstance(this, dPart.getUserDefinedAttributes());
		long[] billShipBuillAccountKeys = new long[ACCOUNT_SIZE];
		billShipBuillAccountKeys[BILL_ACCOUNT] = dPart.getBillAccountKey();
		billShipBuillAccountKeys[BUILD_ACCOUNT] = dPart.getBuildAccountKey();
		billShipBuillAccountKeys[SHIP_ACCOUNT] = dPart.getShipAccountKey();
		this.accountSupport = new AccountArraySupport(this, ACCOUNT_SIZE, billShipBuillAccountKeys);
		this.userAccountSupport = new AccountArraySupport(this, USER_ACCOUNT_SIZE, dPart.getUserAccountKeys());
		this.wiSupport = new WorkInstructionListSupport(this, dPart.getWorkInstructionKeys() );
	}
	
	/**
	 * Returns an empty Response on success; an AlleviaException thrown by Delete is turned into
	 * that exception's response instead of propagating.
	 */
	public Response delete (Time effectiveTime, String comment)
	{
		return delete(effectiveTime, comment, null);
	}
	public Response delete (Time effectiveTime, String comment, AccessPrivilege deletePrivilege)
	{
		Response response = new Response();
		
		try {
			Delete(effectiveTime, comment, deletePrivilege);
		} catch (AlleviaException d) {
			response = d.getResponse();
		}
		return response;
	}
	public void Delete (Time effectiveTime, String comment)
		throws AlleviaException
	{
		Delete(effectiveTime, comment, null);
		
	}

	/**
	 * Same as Delete but with the privilege returned by getDeletePrivilegeWithCUDSupport.
	 */
	public void DeleteWithCUDSupport (Time effectiveTime, String comment)
		throws AlleviaException
	{
		Delete(effectiveTime, comment, getDeletePrivilegeWithCUDSupport());
	}
	
	/**
	 * fireDeleted runs only after delete_ returns, so a failed server delete throws before any
	 * deleted event reaches listeners.
	 */
	public void Delete (Time effectiveTime, String comment, AccessPrivilege deletePrivilege)
		throws AlleviaException
	{
		delete_(effectiveTime, comment, deletePrivilege);
		fireDeleted();
	}
	
	protected void delete_ (Time effectiveTime, String comment, AccessPrivilege deletePrivilege)
		throws AlleviaException
	{
		getServerImpl().getPartManager().delete(this, effectiveTime, comment, deletePrivilege);
	}
	
	protected void refresh_ ()
		throws AlleviaException
	{
		getServerImpl().getPartManager().refresh(this);
	}
	
	/**
	 * Passes null for the effective time, comment and save privilege.
	 */
	public Response save ()
	{
		return save(null, null, null);
	}
	
	/**
	 * The historical check runs before the part manager is called, so it precedes any server work.
	 */
	protected void save_(Time effectiveTime, String comment, AccessPrivilege savePrivilege)
		throws AlleviaException {
		disallowTransactionIfHistorical();
		getServerImpl().getPartManager().save(this, effectiveTime, comment, savePrivilege);
	}

	/**
	 * The cross-reference results become the response's result; on failure the exception's own
	 * response is returned.
	 */
	public Response xref ()
	{
		Response response = new Response();
		try {
			response.setResult(xref_());
		} catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}
	
	protected XRefResults xref_ ()
		throws AlleviaException
	{
		return getServerImpl().getPartManager().xref(this);
	}
	
	
	
	UDAInstance getUDA () {
		return udaSupport;
	}
	@Override
	public Object getUDA (String name)
		throws AlleviaException
	{
		return this.udaSupport.getUDA(name);
	}
	@Override
	public void  setUDA (Object object, String name)
		throws AlleviaException
	{
		this.udaSupport.setUDA(object, name);
	}
	
	/**
	 * Maps the zero-based style slot index to a UDA key using the fixed column count, then reads
	 * that attribute as a string.
	 */
	public String getUDA (int index) {
		return this.udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
	}
	
	public void setUDA (String udaObject, int index) {
		this.udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), udaObject);
	}
	
	public int getUDACount () {
		return TOTAL_UDA_COLUMN;
		
	}
	
	/**
	 * Returns a one-element list whose single element is the whole alternate list. For example,
	 * with two alternates and one group the result has size 1, holding a list of three.
	 */
	@Override
	public List getChildren()
	{
		List children = new Vector();
		children.add(getAlternateParts());
		return children;
	}
	/**
	 * Appends the BOM, work instructions, current states, the three accounts, the user account and
	 * the alternates, in that order. Any exception is logged and skips the remaining appends, but
	 * links already added stay in results.
	 */
	@Override
	public void getLinkedObject(java.util.List results)
	{
		try {
			appendLinks(results, getBillOfMaterials());
			appendLinks(results, getWorkInstructions());
			appendLinks(results, getCurrentStates());
			for (int i=0; i<ACCOUNT_SIZE; i++) {
				appendLinks(results, getAccount(i));
			}
			for (int i=0; i<USER_ACCOUNT_SIZE; i++) {
				appendLinks(results, getUserAccount(i));
			}
			appendLinks(results, getAlternateParts());
		} catch (Exception e) {
			EventLog.logException(e, this, "getLinkedObject()");			
		}
	}
	
	/**
	 * A key of zero or below marks an unsaved part, compared by identity. Otherwise keys are
	 * compared, so two Part instances both keyed 42 are equal, while two new parts keyed 0 are
	 * equal only if they are the same instance.
	 */
	@Override
	public boolean equals(Object obj)
	{
		boolean retval = false;
		if(obj instanceof Part)
		{
			if(this.getKey()<=0)
				retval = (this == (Part)obj);
			else
				retval = this.getKey() == ((Part)obj).getKey();
		}
		return retval;
	}	
	
	/**
	 * Historical parts are left untouched. Accounts are matched by identity, and every slot
	 * holding the object is cleared, so an account used as both bill and ship account is removed
	 * from both.
	 */
	public void removeObject (com.allevia.compatibility.client.Keyed object)
	{
		if (isHistorical()) {
			return;
		}
		
		if (object instanceof BillOfMaterials) {
			setBillOfMaterials(null);
		} else if (object instanceof WorkInstruction) {
			this.wiSupport.removeObject((WorkInstruction)object);
		} else if (object instanceof Account) {
			for (int i=0; i<ACCOUNT_SIZE; i++) {
				if (getAccount(i) == (Account)object) {
					setAccount(i, null);
				}
			}
			for (int i=0; i<USER_ACCOUNT_SIZE; i++) {
				if (getUserAccount(i) == (Account)object) {
					setUserAccount(i, null);
				}
			}
		}
	}
	@Override
	public void addWorkInstruction (WorkInstruction object)
	{
		this.wiSupport.addObject(object);
	}
	@Override
	public void removeWorkInstruction (WorkInstruction object)
	{
		this.wiSupport.removeObject(object);
	}
	/**
	 * The helper returns the object for the slot, cast here to Account.
	 */
	private Account getAccount (int index) {
		return (Account)this.accountSupport.getObject(index);
	}
	public Account getBillAccount () {
		return getAccount(BILL_ACCOUNT);
	}
	/**
	 * Resolves the BOM by the stored name and revision through the BOM manager. Any exception is
	 * logged and yields null, so null means either no BOM or a failed lookup.
	 */
	public BillOfMaterials getBillOfMaterials ()
	{
		BillOfMaterials bom = null;
		try {
			bom = getServerImpl().getBomManager().getBillOfMaterials(getBomName(), getBomRevision());
		} catch (Exception e) {
			EventLog.logException(e, this, "getBillOfMaterials()");
		}
		return bom;
	}
	public String getBomName () {
		return this.dPart.getBomName();
	}
	public String getBomRevision () {
		return this.dPart.getBomRevision();
	}
	public int getBomTrackedMode () {
		return this.dPart.getBomTrackedMode();
	}
	public Account getBuildAccount () {
		return getAccount(BUILD_ACCOUNT);
	}
	public int getConsumptionDuration () {
		return this.dPart.getConsumptionDuration();
	}
	public String getConsumptionType () {
		return this.dPart.getConsumptionType();
	}
	
	/**
	 * Returns the effectivity start, or the current time when none is set.
	 */
	public Time getEffectivityStart () 
	{
		Time time = toTime(this.dPart.getEffectivityStart());
		if(time == null)
		{
			time = new Time();
		}
		return time;
	}
	
	/**
	 * Returns the effectivity end, or 9999-12-31 when none is set.
	 */
	public Time getEffectivityEnd () 
	{
		Time time = toTime(this.dPart.getEffectivityEnd());
		if(time == null)
		{
			time = new Time(9999, 12, 31);
		}
		return time;
	}
	public boolean getIsRevived () {
		return this.dPart.isRevived();
	}
	
	/**
	 * Combines number and revision; an unversioned part contributes a blank revision.
	 */
	public String getName () {
		return Utility.concat(getPartNumber(), getPartRevision());
	}
	@Override
	public String getUniqueName ()
	{
		return getName();
	}
	public long getPartKey ()
	{
		return this.dPart.getKey();
	}
	public String getPartNumber () {
		return this.dPart.getPartNumber();
	}
	public String getPartRevision () {
		// An unversioned revision is reported as blank.
		if("NOT_VERSIONED".equals(this.dPart.getRevision())) {
			return "";
		} else {
			return this.dPart.getRevision();
		}
	}
		
	public String getReplacementType () {
		return this.dPart.getReplacementType();
	}
	public int getQuantity () {
		return this.dPart.getQuantity();
	}
	public int getShelfLife () {
		return this.dPart.getShelfLife();
	}
	public Account getShipAccount () {
		return getAccount(SHIP_ACCOUNT);
	}
	/**
	 * A missing cost comes back as -1 rather than null, while setStandardCost stores whatever it
	 * is given, null included.
	 */
	public java.math.BigDecimal getStandardCost () {
		java.math.BigDecimal retval = this.dPart.getStandardCost();
		if (retval == null) retval = new java.math.BigDecimal (-1);
		return retval;
	}
	public Account getUserAccount (int index) {
		return (Account)this.userAccountSupport.getObject(index);
	}
	public String getUnitOfMeasure () {
		return this.dPart.getUnitOfMeasure();
	}
	public int getWarrantyPeriod () {
		return this.dPart.getWarrantyPeriod();
	}
	@Override
	public Vector getWorkInstructions ()
	{
		return (Vector)this.wiSupport.getAllObjects();
	}
		
	/**
	 * Asks the part manager using number and revision; a failure is logged and reported as false,
	 * as in isEffective.
	 */
	public boolean isCurrent () {
		try {
			return getServerImpl().getPartManager().isCurrent(getPartNumber(), getPartRevision());
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "isCurrent(" + this.toString() + ")");
			return false;
		}
	}
	
	public boolean isEffective () {
		try {
			return getServerImpl().getPartManager().isEffective(getPartNumber(), getPartRevision());
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "isEffective(" + this.toString() + ")");
			return false;
		}
	}
	
	/**
	 * Tracked-mode values: 0 exploded, 1 unexploded and untracked, 2 unexploded and tracked,
	 * matching the mark methods below.
	 */
	public boolean isExploded () {
		return getBomTrackedMode() == 0;
	}
	
	public boolean isTrack () {
		return getBomTrackedMode() == 2;
	}
	
	public boolean isTracked () {
		return getBomTrackedMode() == 2;
	}
	
	public boolean isUnexploded () {
		return getBomTrackedMode() == 1;
	}

	public void markExploded () {
		setBomTrackedMode(0);
	}
	public void markUnexplodedAndTracked () {
		setBomTrackedMode(2);
	}
	public void markUnexplodedAndUntracked () {
		setBomTrackedMode(1);
	}
	private void setAccount (int index, Account account) {
		this.accountSupport.setObject(index, account);
	}
	public void setBillAccount (Account account) {
		setAccount(BILL_ACCOUNT, account);
	}
	
	/**
	 * A null BOM clears both fields. Name and revision are set one at a time, so the lookup
	 * between the two steps uses the new name with the old revision, and each step can fire its
	 * own child events.
	 */
	public void setBillOfMaterials (BillOfMaterials newBom)
	{
		setBomName   (newBom == null? null : newBom.getBomName());
		setBomRevision(newBom == null? null : newBom.getRevision());
	}
	public void setBomName (String bomName) {
		// The BOM is looked up before and after the change so that events fire only when the
		// resolved BOM object differs: CHILD_REMOVED for the one dropped, CHILD_ADDED for the one added.
		BillOfMaterials oldBom = getBillOfMaterials();
		String oldValue = this.dPart.getBomName();
		this.dPart.setBomName(bomName);
		firePropertyChange("bomName", oldValue, bomName);
		BillOfMaterials newBom = getBillOfMaterials();
		if (oldBom != newBom) {
			if (oldBom != null) {
				fireClientObjectEvent(ClientObjectEvent.CHILD_REMOVED, oldBom);
			}
			if (newBom != null) {
				fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED, newBom);
			}
		}
	}
	public void setBomRevision (String bomRevision) {
		BillOfMaterials oldBom = getBillOfMaterials();
		String oldValue = this.dPart.getBomRevision();
		this.dPart.setBomRevision(bomRevision);
		firePropertyChange("bomRevision", oldValue, bomRevision);
		BillOfMaterials newBom = getBillOfMaterials();
		if (oldBom != newBom) {
			if (oldBom != null) {
				fireClientObjectEvent(ClientObjectEvent.CHILD_REMOVED, oldBom);
			}
			if (newBom != null) {
				fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED, newBom);
			}
		}
	}
	public void setBomTrackedMode (int bomTrackedMode) {
		int oldValue = this.dPart.getBomTrackedMode();
		this.dPart.setBomTrackedMode(bomTrackedMode);
		firePropertyChange("bomTrackedMode", oldValue, bomTrackedMode);
	}
	public void setBuildAccount (Account account) {
		setAccount(BUILD_ACCOUNT, account);
	}
	public void setConsumptionDuration (int consumptionDuration) {
		int oldValue = this.dPart.getConsumptionDuration();
		this.dPart.setConsumptionDuration(consumptionDuration);
		firePropertyChange("consumptionDuration", oldValue, consumptionDuration);
	}
	public void setConsumptionType (String consumptionType) {
		String oldValue = this.dPart.getConsumptionType();
		this.dPart.setConsumptionType(consumptionType);
		firePropertyChange("consumptionType", oldValue, consumptionType);
	}
	/**
	 * The event's old and new values pass through getEffectivityStart, so an unset start appears
	 * as the current time rather than null.
	 */
	public void setEffectivityStart (Time time)
	{
		Time oldTime = getEffectivityStart();
		this.dPart.setEffectivityStart(toTimestamp(time));
		firePropertyChange("effectivityStart", oldTime, getEffectivityStart());
	}
	/**
	 * As with the start, the event's values come through the getter, so an unset end is reported
	 * as 9999-12-31.
	 */
	public void setEffectivityEnd (Time time)
	{
		Time oldTime = getEffectivityEnd();
		this.dPart.setEffectivityEnd(toTimestamp(time));
		firePropertyChange("effectivityEnd", oldTime, getEffectivityEnd());
	}
	
	public void setIsRevived (boolean isRevived) {
		boolean oldValue = this.dPart.isRevived();
		this.dPart.setRevived(isRevived);
		firePropertyChange("isRevived", oldValue, isRevived);
	}
	
	/**
	 * The name is derived from number and revision, so a second event reports the name change
	 * after the partNumber event.
	 */
	public void setPartNumber (String partNumber) {
		String oldName = getName();
		String oldValue = this.dPart.getPartNumber();
		this.dPart.setPartNumber(partNumber);
		firePropertyChange("partNumber", oldValue, partNumber);
		firePropertyChange("name", oldName, getName());
	}
	
	/**
	 * Fires a revision event and then a name event, since getName depends on the revision.
	 */
	public void setPartRevision (String revision) {
		String oldName = getName();
		String oldValue = this.dPart.getPartRevision();
		this.dPart.setPartRevision(revision);
		firePropertyChange("revision", oldValue, revision);
		firePropertyChange("name", oldName, getName());
	}
	
	public void setReplacementType (String replacementType) {
		String oldValue = this.dPart.getReplacementType();
		this.dPart.setReplacementType(replacementType);
		firePropertyChange("replacementType", oldValue, replacementType);
	}
	public void setQuantity (int quantity) {
		int oldValue = this.dPart.getQuantity();
		this.dPart.setQuantity(quantity);
		firePropertyChange("quantity", oldValue, quantity);
	}
	public void setShelfLife (int shelfLife) {
		int oldValue = this.dPart.getShelfLife();
		this.dPart.setShelfLife(shelfLife);
		firePropertyChange("shelfLife", oldValue, shelfLife);
	}
	public void setShipAccount ( Account account) {
		setAccount(SHIP_ACCOUNT, account);
	}
	public void setStandardCost (java.math.BigDecimal standardCost) {
		java.math.BigDecimal oldValue = this.dPart.getStandardCost();
		this.dPart.setStandardCost(standardCost);
		firePropertyChange("standardCost", oldValue, standardCost);
	}
	public void setUnitOfMeasure (String uom) {
		String oldValue = this.dPart.getUnitOfMeasure();
		this.dPart.setUnitOfMeasure(uom);
		firePropertyChange("unitOfMeasure", oldValue, uom);
	}
	public void setUserAccount (int index, Account object) {
		this.userAccountSupport.setObject(index, object);
	}
	public void setWarrantyPeriod (int warrantyPeriod) {
		int oldValue = this.dPart.getWarrantyPeriod();
		this.dPart.setWarrantyPeriod(warrantyPeriod);
		firePropertyChange("warrantyPeriod", oldValue, warrantyPeriod);
	}
	public void setWorkInstructions (List objects)
	{
		this.wiSupport.setObjects(objects);
	}
	/**
	 * Formats number and revision through Utility.format, not Utility.concat as getName does.
	 */
	public String toString ()
	{
		return Utility.format (getPartNumber(), getPartRevision());
	}
	/**
	 * Historical parts report success without calling the part manager.
	 */
	public boolean unload ()
	{
		if (isHistorical()) return true;

		return getServerImpl().getPartManager().unloadObject(this);
	}
	/**
	 * The object name is number and revision joined by a dot, for example "P100.B". An unversioned
	 * part gives "P100." because its revision reads blank.
	 */
	@Override
	protected void setupDCInstance (DCInstance dcInstance) {
		super.setupDCInstance(dcInstance);
		dcInstance.setObjectName(getPartNumber() + "." + getPartRevision());
	}
	
	/**
	 * A null privilege is stored as key -1. getInnerData is called to reach the record, which also
	 * syncs helper state into it before the key changes.
	 */
	public void setUpdatePrivilege(AccessPrivilege accessPrivilege)
	{
		long oldKey = ((IUDAccessControlled)this.getInnerData()).getUpdatePrivilegeKey();
		long newKey = (accessPrivilege==null) ? -1 : accessPrivilege.getKey();
		((IUDAccessControlled)this.getInnerData()).setUpdatePrivilegeKey(newKey);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldKey, newKey);
	}
	
	public void setDeletePrivilege(AccessPrivilege accessPrivilege)
	{
		long oldKey = ((IUDAccessControlled)this.getInnerData()).getDeletePrivilegeKey();
		long newKey = (accessPrivilege==null) ? -1 : accessPrivilege.getKey();
		((IUDAccessControlled)this.getInnerData()).setDeletePrivilegeKey(newKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldKey, newKey);
	}
	
	/**
	 * Looks up the privilege by its stored key through the access privilege manager; a failed
	 * lookup is logged and returns null, as in getDeletePrivilege.
	 */
	public AccessPrivilege getUpdatePrivilege()
	{
		AccessPrivilege result = null;
		try { result = 
					(AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(
							((IUDAccessControlled)this.getInnerData()).getUpdatePrivilegeKey());
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");			
		}
		return result;	
	}
	
	public AccessPrivilege getDeletePrivilege()
	{
		AccessPrivilege result = null;
		try { result = 
					(AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(
							((IUDAccessControlled)this.getInnerData()).getDeletePrivilegeKey());
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");			
		}
		return result;	
	}
	
	/****************************************************
	* 		Methods/Properties	for Versioning
	*****************************************************/
	public String getRevision() {

		// An unversioned revision is reported as blank.
		if("NOT_VERSIONED".equals(this.dPart.getRevision())) {
			return "";
		} else {
			return this.dPart.getRevision();
		} 
	}

	/**
	 * Stores the raw value, so setting "NOT_VERSIONED" is possible and getRevision then reads
	 * blank.
	 */
	public void setRevision(String revision) {
		String oldRevision=this.dPart.getRevision();
		this.dPart.setRevision(revision);
		firePropertyChange("revision", oldRevision, revision);
	}

	/**
	 * Listeners receive this change under the property name "firstLevel", not "extendedRevision".
	 */
	public void setExtendedRevision(String extendedRevision) {
		String oldExtendedRevision =this.dPart.getExtendedRevision();
		this.dPart.setExtendedRevision(extendedRevision);
		firePropertyChange("firstLevel", oldExtendedRevision, extendedRevision);
	}


	/**
	 * An unset extended revision falls back to the record's plain revision. For example, with
	 * extended null and revision "B", the result is "B".
	 */
	public String getExtendedRevision() {
		String extendedRevision=this.dPart.getExtendedRevision();	
	
		if("NOT_VERSIONED".equals(extendedRevision))
		{
			return "";
		}
		if(extendedRevision==null)
		{
			return this.dPart.getRevision();
		}
		return extendedRevision;
	}

	/**
	 * Always reports rank 0.
	 */
	public int getVPVersionRank() {
		return 0;
	}
			
	/**
	 * Reads the state held under the reserved versioning relationship name.
	 */
	public ObjectState getCurrentVersioningState() {
		return getCurrentState(VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME);
		
	}
	public Response changeVersioningState (Time effectiveTime, String relationshipName, String finalStateName, AccessPrivilege applyPrivilege){
		
		return super.changeVersioningState( effectiveTime,  relationshipName,  finalStateName,  applyPrivilege);
		
	}
	
	public Response removeFromVersioningFSM(Time effectiveTime,FlexibleStateModel removeFsm,  String comment, AccessPrivilege applyPrivilege){	
		return super.removeFromVersioningFSM(effectiveTime, removeFsm,  comment, applyPrivilege);
	}
	
	public Response addToVersioningFSM(String flexibleStateModelName,String fsmEntryState,Time effectiveTime,Time stateStartTime,Time stateEndtime,FlexibleStateModel prefFSM, String comment,AccessPrivilege applyPrivilege){

		return super.addToVersioningFSM(flexibleStateModelName,  fsmEntryState,  effectiveTime, stateStartTime,  stateEndtime,prefFSM,comment,applyPrivilege);
	}

	/**
	 * Passes a null STAInstance. Both overloads pass the same fixed short code that
	 * getVPHierarchyTreeInfo also uses.
	 */
	public StateChangeResponse applyVersioningTransition(Time effectiveTime,String relationshipName,String transitionName,String comment,AccessPrivilege applyPrivilege)
	throws AlleviaException
	{

		return super.applyVersioningTransition(effectiveTime, relationshipName,null, transitionName, comment, applyPrivilege, (short) 21);


	}
	public StateChangeResponse applyVersioningTransition(Time effectiveTime,String relationshipName,STAInstance staInstance,String transitionName,String comment,AccessPrivilege applyPrivilege)
	throws AlleviaException
	{
		return super.applyVersioningTransition(effectiveTime, relationshipName,staInstance, transitionName, comment, applyPrivilege, (short) 21);

	}

    /**
     *
     * @throws AlleviaException if there is a problem retrieving the hierarchy tree
     */
    public VersionHierarchyRoot getVPHierarchyTreeInfo() throws AlleviaException {
        return getServerImpl().getPartManager().getVPHierarchy(this.getKey(), (short) 21);
    }
	
	
	/**
	 * Counts up from 1 until neither the alternate list nor the group list has the name. For
	 * example, if "Alternate 1 for P100" is taken, the result is "Alternate 2 for P100". The loop
	 * ends only once an unused name is found.
	 */
	private String generateName(String prefix)
	{
		long i=1;
		String suffix = " for " + getPartNumber();
		while(true)
		{
			String name = prefix + i + suffix; 
			if (getAlternatePart(name)==null) return name;
			i++;
		}	
	}
	
	/**
	 * Adds a Part as an alternate part to use in place of the current part
	 * @param other - the Part to add as an alternate
	 * @return AlternatePart the alternate part that was added
	 */
	public AlternatePart addAlternatePart(Part other)
				throws Exception
	{
		// A null part passes null number and revision on, which then skip the self check below.
		if (other != null)
			return addAlternatePart(other.getPartNumber(), other.getPartRevision());
		else
			return addAlternatePart(null, null);		
	}
	
	private AlternatePart addAlternatePart(String partNumber, String partRevision)
				throws Exception
    {
       return addAlternatePart(generateName("Alternate "), partNumber, partRevision, null, null);
	}
	
	public AlternatePart addAlternatePart(String name, String partNumber, String partRevision,
	   					               MeasuredValue replaceQuantity, UoMConversion conversionFactor)
	   				  throws Exception
	{
       // Rejects the part as its own alternate. Null arguments never match, and the revision
       // compared is the blank-for-unversioned form.
       if (this.getPartNumber().equals(partNumber) && this.getPartRevision().equals(partRevision))
    	   throw new IllegalArgumentException("Cannot add itself " + partNumber + "." + partRevision + " as the alternate part.");
		// The new alternate is owned by this part. Replacement quantity and conversion factor are
		// set only when given, and the alternate joins the list helper before it is returned.
		AlternatePart alternatePart = new AlternatePart(this);
		alternatePart.setAlternatePartName(name);
		alternatePart.setPartNumber(partNumber);
		alternatePart.setPartRevision(partRevision);
		if (replaceQuantity != null)
		  alternatePart.setMaxReplacementPercent (replaceQuantity);
		if (conversionFactor != null)
	      alternatePart.setConversionFactor (conversionFactor);
		this.alternatePartListSupport.addObject (alternatePart);
		return alternatePart;
	}
	
	public AlternatePartGroup addAlternatePartGroup()
   	{
      return addAlternatePartGroup (generateName("Alternate Group "), null);
	}
	
	/**
	 * Works like addAlternatePart but without a part reference; a null replacement quantity is not
	 * set.
	 */
	public AlternatePartGroup addAlternatePartGroup(String name, MeasuredValue replaceQuantity)
	{
		AlternatePartGroup alternatePartGroup = new AlternatePartGroup(this);
		alternatePartGroup.setAlternatePartName(name);
		if (replaceQuantity != null)
			alternatePartGroup.setMaxReplacementPercent (replaceQuantity);
		this.alternatePartGroupListSupport.addObject (alternatePartGroup);
		return alternatePartGroup;
	}

	/**
	 * Returns the list of alternate parts for this part
	 * @return List the list of IAlternatePart's
	 */
	public List<IAlternatePart> getAlternateParts()
	{
		List alternateParts = new Vector();
		alternateParts.addAll(this.alternatePartListSupport.getAllObjects());
		alternateParts.addAll(this.alternatePartGroupListSupport.getAllObjects());
		return alternateParts;
	}
	
	/**
	 * Removes the IAlternatePart passed in
	 * @param part the IAlternatePart to remove
	 */
	public void removeAlternate(IAlternatePart part)
	{
		// Objects of any other IAlternatePart type are ignored.
		if (part instanceof AlternatePart)
			this.alternatePartListSupport.removeObject((AlternatePart)part);
		else if (part instanceof AlternatePartGroup)
			this.alternatePartGroupListSupport.removeObject((AlternatePartGroup)part);
	}

	/**
	 * Returns the specified IAlternatePart
	 * @param name String name of the alternatePart
	 * @return IAlternatePart retrieved alternatePart
	 */	
	protected IAlternatePart getAlternatePart(String name)
	{
		// The alternate list is searched before the group list, so a name present in both resolves
		// to the alternate part; a result that is not an IAlternatePart gives null.
		Object result = this.alternatePartListSupport.getObject(name);
		if (result == null)
			result = this.alternatePartGroupListSupport.getObject(name);
		return (result instanceof IAlternatePart) ? (IAlternatePart)result : null;
	}

	/**
	 * Fixes the element class of the reference array to Account.
	 */
	class AccountArraySupport extends ReferenceArraySupport {
		AccountArraySupport (AbstractClient owner, int count, long[] keys) {
			super(Account.class, owner, count, keys);
		}
	}

	/**
	 * The carrier class the part is kept in by default, null if none.
	 */
	public CarrierClass getCarrierClass() {
		// Resolves the stored carrier class key through KeyedReferences; the setter stores
		// whatever key KeyedReferences.set returns for the old key and the new object.
		return (CarrierClass) KeyedReferences.get(this, CarrierClass.class, dPart.getCarrierClassKey());
	}

	public void setCarrierClass(CarrierClass carrierClass) {
		dPart.setCarrierClassKey(KeyedReferences.set(this, dPart.getCarrierClassKey(), carrierClass));
	}
}

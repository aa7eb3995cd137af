package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DRouteOperation;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Client object for a route operation. Its related data (access control, UDAs, checklist, form,
 * image, DCS and work instructions) is held in support objects built from the DRouteOperation.
 */
public class Operation extends Categorical
            			implements IAccessControl,
            						IBoundObject,
            						IDataCollection,
            						ILinkObject,
            						INamedUDA,
            						IWorkInstruction,
									IUpdateDeleteAccessControlled,
									IStatefulObject {

	/**
	 * Fixed number of indexed user-defined string attributes. It is used both for index-to-key
	 * mapping and by getUDACount.
	 */
	protected static final int TOTAL_UDA_COLUMN = 5;

	//------------------------------------------------------------------------//
	//  Constructor(s)
	//------------------------------------------------------------------------//

	protected Operation(Server server)
	{
		this( new DRouteOperation(), server  );
		markNew();
	}	

	protected Operation(DRouteOperation data, Server server)
	{
		super( data, server );
		// Assigns the field before initialize runs, so the support objects are built from the same
		// data instance that is stored.
		initialize( dOperation = data );
	}


	//------------------------------------------------------------------------//
	//  Stateful object methods
	//------------------------------------------------------------------------//

	/**
	 * This method causes the Route or Operation or Inspection to transition from the current state to the name state.
	 * @param time identifies the date and time when the transition occurred.
	 * @param name identifies the state or transition whose transition is to be tested.
	 * @param reason identifies why the object is transitioned to the named state.
	 * @param note identifies any additional user entered notes related to the transition.
	 * @param privilege identifies any user/group related privilege at time of transition.
	 * @return Response response contains the result of the operation (success or failure, errors, and string id's).
	 **/
	public Response applyTransition(Time time, String name, String reason, String note, AccessPrivilege privilege)
	{
		return applyTransition( time, name, reason, (STAInstance)null, note, privilege );
	}

	/**
	 * This method causes the Route or Operation or Inspection to transition from the current state to the name state.
	 * @param time identifies the date and time when the transition occurred.
	 * @param name identifies the state or transition whose transition is to be tested.
	 * @param reason identifies why the object is transitioned to the named state.
	 * @param wiKey specific STAInstance on which transition is based on.
	 * @param note identifies any additional user entered notes related to the transition.
	 * @param privilege identifies any user/group related privilege at time of transition.
	 * @return Response response contains the result of the operation (success or failure, errors, and string id's).
	 **/
	public Response applyTransition(Time time, String name, String reason, STAInstance wiKey, String note, AccessPrivilege privilege)
	{
		return super.applyTransition( time, name, reason, wiKey, note, privilege );
	}

	/**
	 * This method causes the Route or Operation or Inspection to changeState from the current state to the name state.
	 * @param time identifies the date and time when the transition occurred.
	 * @param name identifies the state or transition whose transition is to be tested.
	 * @param reason identifies why the object is transitioned to the named state.
	 * @param note identifies any additional user entered notes related to the transition.
	 * @param privilege identifies any user/group related privilege at time of transition.
	 * @return Response response contains the result of the operation (success or failure, errors, and string id's).
	 **/
	public Response changeState(Time time, String name, String reason, String note, AccessPrivilege privilege)
	{
		return changeState( time, name, reason, (STAInstance)null, note, privilege );
	}

	/**
	 * This method causes the Route or Operation or Inspection to changeState from the current state to the name state.
	 * @param time identifies the date and time when the transition occurred.
	 * @param name identifies the state.
	 * @param reason identifies why the object is transitioned to the named state.
	 * @param wiKey specific STAInstance on which transition is based on.
	 * @param note identifies any additional user entered notes related to the transition.
	 * @param privilege identifies any user/group related privilege at time of transition.
	 * @return Response response contains the result of the operation (success or failure, errors, and string id's).
	 **/
	public Response changeState(Time time, String name, String reason, STAInstance wiKey, String note, AccessPrivilege privilege)
	{
		return super.changeState( time, name, reason, wiKey, note, privilege );
	}

	/**
	 * This method causes the object to have the name state in the FSM.
	 * @param time identifies the date and time when the state for the FSM is set.
	 * @param name identifies the state.
	 * @param fsm identifies the FlexibleStateModel affected by the change.
	 * @param reason identifies why the state is set.
	 * @param privilege identifies any user/group related privilege at time of state set.
	 * @return Response response contains the result of the operation (success or failure, errors, and string id's).
	 **/
	public Response changeFSM(Time time, String name, FlexibleStateModel fsm, String reason, AccessPrivilege privilege)
	{		
		return super.changeFSM( time, name, fsm, reason, privilege );
	}

	/**
	 * This method provides a list of the states in various FlexibleStateModels attached to the object.
	 * @return Vector response contains a list of ObjectState objects.
	 **/
	public Vector getCurrentStates()
	{
		return super.getCurrentStates();
	}

	/**
	 * This method returns the ObjectState for the named relationship.
	 * @param name name of the relationship.
	 * @return ObjectState object that contains all state information for the relationship.
	 **/
	public ObjectState getCurrentState(String name)
	{
		return super.getCurrentState(name);
	}

	public void addTransitionEventListener(ITransitionEventListener etel)
	{
		super.addTransitionEventListener( etel );
	}

	public void removeTransitionEventListener(ITransitionEventListener etel)
	{
		super.removeTransitionEventListener( etel );
	}

	/**
	 * This method allows PRE_TRANSITION scripts to be tested independently of the actual transition.
	 * @param name identifies the state or transition whose transition is to be tested.
	 * @param reason identifies why the object is transitioned to the named state.
	 * @return Response response contains the result of the operation (success or failure, errors, and string id's).
	 **/
	public Response testPreTransitionEventListeners(String name, String reason)
	{
		return super.testPreTransitionEventListeners( name, reason, (STAInstance)null );
	}

	/**
	 * This method allows PRE_TRANSITION scripts to be tested independently of the actual transition.
	 * @param name identifies the state or transition whose transition is to be tested.
	 * @param reason identifies why the object is transitioned to the named state.
	 * @param wiKey identifies the STAInstance.
	 * @return Response response contains the result of the operation (success or failure, errors, and string id's).
	 **/
	public Response testPreTransitionEventListeners(String name, String reason, STAInstance wiKey)
	{
    return super.testPreTransitionEventListeners( name, reason, wiKey );
  }


	//------------------------------------------------------------------------//
	//  Inner Class(es) (Initially, containing Support classes)
	//------------------------------------------------------------------------//

	class ChecklistSupport
		extends ReferenceObjectSupport	{
		ChecklistSupport(AbstractClient abstractClient, long key) {
			super(ChecklistDefinition.class, abstractClient, key);
		}
	}

	class ImageSupport
		extends ReferenceObjectSupport {
		ImageSupport(AbstractClient abstractClient, long key) {
			super(DsImage.class, abstractClient, key);
		}
	}
	
	//------------------------------------------------------------------------//
	//  Object Instance Variables/Fields
	//------------------------------------------------------------------------//

	// inner data object
	private DRouteOperation	dOperation;

	// reference object Support fields
	private AccessControlSupport	accessCtrlSupport;
	private UDAInstance 			udaSupport;

	private ChecklistSupport		checklistSupport;
	private FormSupport				formSupport;
	private ImageSupport			imageSupport;

	// object lists
	private DCSDefinitionListSupport			dcsSupport;
	private WorkInstructionListSupport 			wiSupport;

	//------------------------------------------------------------------------//
	//  Methods
	//------------------------------------------------------------------------//

	/**
	 * Provides the object type of the receiver.
	 *
	 * @return String identifying the receiving object type.
	 */
	public String getClassType() {
		return "Operation";
	}

	/**
	 * Provides the inner data object for the receiver to be used by the persistence mechanisms of the service layer.
	 *
	 * @return The internal data object to be persisted.
	 */
	protected Object getInnerData() {
		// Writes each support object's state back into dOperation before returning it. Persistence
		// therefore sees edits made through the supports and not just the raw data.
		super.getInnerData();

		dOperation.setAccessControlInfo(accessCtrlSupport.getInnerData());
		dOperation.setUserDefinedAttributes(udaSupport.getInnerData());

		dOperation.setChecklistKey(checklistSupport.getInnerData());
		dOperation.setInitialFormKey(formSupport.getInnerData());
		dOperation.setImageKey(imageSupport.getInnerData());

		dOperation.setDcsKeys(dcsSupport.getInnerData());
		// The changed flags let the persistence layer tell whether the key lists need rewriting.
		dOperation.setDcsKeysChanged(dcsSupport.isChanged());

		dOperation.setWorkInstructionKeys(wiSupport.getInnerData());
		dOperation.setWorkInstructionKeysChanged(wiSupport.isChanged());

		return dOperation;
	}

	protected void setInnerData(DRouteOperation data) {
		super.setInnerData(data);

		// Old supports are cleaned up and dropped only if data was previously attached. This runs
		// before the new data replaces it.
		if (dOperation != null) {
			udaSupport.cleanup();
			dcsSupport.cleanup();
			wiSupport.cleanup();

			accessCtrlSupport = null;
			udaSupport = null;
			checklistSupport = null;
			formSupport = null;
			imageSupport = null;
			dcsSupport = null;
			wiSupport = null;
		}

		dOperation = data;		// Could be set to null!

		// With null data the supports stay null. Most accessors will then throw until data is set
		// again.
		if (dOperation != null) {
			initialize(dOperation);
			fireRefreshed();
		}
	}

	private void initialize(DRouteOperation data) {
		accessCtrlSupport = new AccessControlSupport(this, data.getAccessControlInfo());
		udaSupport = new UDAInstance(this, data.getUserDefinedAttributes());

		checklistSupport = new ChecklistSupport(this, data.getChecklistKey());
		formSupport = new FormSupport(this, data.getInitialFormKey());
		imageSupport = new ImageSupport(this, data.getImageKey());

		dcsSupport = new DCSDefinitionListSupport(this, data.getDcsKeys());
		wiSupport = new WorkInstructionListSupport(this, data.getWorkInstructionKeys());
	}

	//------------------------------------------------------------------------//
	//  public interface: Methods
	//------------------------------------------------------------------------//

	/**
	 * Deletes a operation from the server.
	 * Updates the state of the operation to reflect the delete.
	 */	
	public Response delete(Time time, String reason) {
		return delete(time, reason, null);
	}

	public Response delete(Time time, String reason, AccessPrivilege privilege) {
		Response response = new Response();
		try {
			// Failures are turned into a Response instead of being thrown. A new Response is
			// returned on success.
			Delete(time, reason, privilege);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}
		return response;
	}

	/**
	 * @see delete
	 * @throws AlleviaException
	 */
	public void Delete(Time time, String reason) throws AlleviaException {
		Delete(time, reason, null);
	}


	public void DeleteWithCUDSupport(Time time, String reason) throws AlleviaException {
		Delete(time, reason, getDeletePrivilegeWithCUDSupport());
	}	

	/**
	 * The deleted event fires only after the server delete succeeds. If the delete throws, no
	 * event fires.
	 */
	public void Delete(Time time, String reason, AccessPrivilege privilege) throws AlleviaException {
		delete_(time, reason, privilege);
		fireDeleted();
	}

	protected void delete_(Time time, String reason, AccessPrivilege privilege) throws AlleviaException {
		getServerImpl().getOperationManager().delete( this, time, reason, privilege);
	}

	/**
	 * Updates the state of the operation to the latest inner data from the server.
	 */
	protected void refresh_() throws AlleviaException {
		getServerImpl().getOperationManager().refresh( this );
	}

	/**
	 * Saves the state of the operation without time, note or privilege.
	 */	
	public Response save() {
		return save( null, null, null);
	}

	/**
	 * Saves the state of the operation, and creates a transaction that is timestamped with the selected date.
	 * @param time The timestamp
	 * @param note Information about this save.
	 */
	protected void save_(Time time, String note, AccessPrivilege privilege)
	throws AlleviaException {
		// Rejects the save before contacting the server when the object is historical.
		disallowTransactionIfHistorical();
		getServerImpl().getOperationManager().save( this, time, note, privilege);
	}

	/**
	 * Provides the XRefResults of the operation in the response.
	 * @return Response holding the XRefResults, or the error response on failure.
	 */	
	public Response xref() {
		Response response = new Response();
		try {
			response.setResult( xref_());
		} catch (AlleviaException de) {
			response = de.getResponse();
		}
		return response;
	}

	protected XRefResults xref_() throws AlleviaException {
		return getServerImpl().getOperationManager().xref( this );
	}

	//------------------------------------------------------------------------//
	//  public interface: IUDA methods
	//------------------------------------------------------------------------//

	protected UDAInstance getUDA() {
		return udaSupport;
	}

	/**
	 * Returns the UDA value for the attribute.
	 * @throws AlleviaException - if the attribute is not supported.
	 */
	public Object getUDA(String attribute) throws AlleviaException {
		return udaSupport.getUDA(attribute);
	}

	/**
	 * Sets the user defined value of the attribute.
	 * @throws AlleviaException - if the attribute is not supported.
	 */
	public void setUDA(Object value, String attribute) throws AlleviaException {
		udaSupport.setUDA(value, attribute);
	}

	/**
	 * Provides a user defined String by index.
	 */
	public String getUDA(int i) {
		// Maps a 0-based index to a UDA key within the TOTAL_UDA_COLUMN slots.
		return udaSupport.getUDAString( UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, i));
	}

	/**
	 * Sets a user defined String by index.
	 */
	public void setUDA(String s, int i) {
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, i), s);
	}

	/**
	 * Provides the number of UDA that the receiver has.
	 */
	public int getUDACount() {
		return TOTAL_UDA_COLUMN;
	}

	//------------------------------------------------------------------------//
	//  public interface: ILinkObject
	//------------------------------------------------------------------------//
	
	/**
	 * Appends the objects linked to this operation to the given list.
	 */
	public void getLinkedObject( List linkObjects )
	{
		appendLinks( linkObjects, getChecklist() );
		appendLinks( linkObjects, getForm() );
		appendLinks( linkObjects, getImage() );
		appendLinks( linkObjects, getWorkInstructions() );
		appendLinks( linkObjects, getDataCollections() );
		appendLinks( linkObjects, getCurrentStates() );
	}

	//------------------------------------------------------------------------//
	//  public interface: IDataCollections
	//------------------------------------------------------------------------//

	public void addDataCollection( DataCollectionSet dcSet) {
		dcsSupport.addObject(dcSet);
	}

	public void removeDataCollection( DataCollectionSet dcSet) {
		dcsSupport.removeObject(dcSet);
	}


	//------------------------------------------------------------------------//
	//  public interface: IWorkInstruction
	//------------------------------------------------------------------------//

	public void addWorkInstruction( WorkInstruction wi) {
		wiSupport.addObject(wi);
	}

	public void removeWorkInstruction( WorkInstruction wi) {
		wiSupport.removeObject(wi);
	}


	//------------------------------------------------------------------------//
	//  public interface: Overriden Object methods
	//------------------------------------------------------------------------//

	/**
	 * Returns true if the object is an Operation and references the same entity
	 * -- not necessarly just identity (new).
	 * @param o 
	 * @return boolean
	 */
	public boolean equals( Object o ) {
		boolean b = false;

		if (o instanceof Operation) {
			// Unsaved objects have key 0 or less and compare equal only by identity. Two new
			// operations never compare equal.
			if (getKey() <= 0) {
				b = (this == (Operation) o);  // same reference, even though new.
			} else {
				b = (getKey() == ((Operation) o).getKey());	// reference the same entity
			}
		}
		return b;
	}

	//------------------------------------------------------------------------//
	//  public interface: IAccessControl Methods
	//------------------------------------------------------------------------//

	public void checkIn(boolean overRidePrjAccessLvl) throws Exception {
		checkIn(overRidePrjAccessLvl, null);
	}

	public void checkIn(boolean overRidePrjAccessLvl, AccessPrivilege privilege)
	throws Exception {
		getServerImpl().getOperationManager().checkIn( this, overRidePrjAccessLvl, privilege);
		// The local checked-out state is updated only after the server call succeeds. Key 0 means
		// not checked out.
		accessCtrlSupport.setCheckedOutUserKey(0L);
		// 2, 4 and 8 are the access-change codes passed for check-in, check-out and undo check-out
		// respectively.
		fireAccessChanged(2, overRidePrjAccessLvl);
	}

	public void checkOut(boolean overRidePrjAccessLvl) throws Exception{
		checkOut(overRidePrjAccessLvl, null);
	}

	public void checkOut(boolean overRidePrjAccessLvl, AccessPrivilege privilege)
	throws Exception {
		getServerImpl().getOperationManager().checkOut( this, overRidePrjAccessLvl, privilege);
		accessCtrlSupport.setCheckedOutUserKey( getServerImpl().getLoggedUser().getKey());
		fireAccessChanged(4, overRidePrjAccessLvl);
	}

	public short getAccessLevel() {
		return accessCtrlSupport.getAccessLevel();
	}

	public User getCheckedOutBy() {
		return accessCtrlSupport.getCheckedOutUser();
	}

	public int getVersion() {
		return accessCtrlSupport.getVersion();
	}

	public boolean isCheckedOut() {
		return accessCtrlSupport.isCheckedOut();
	}

	public void setAccessLevel(short accessLvl) throws Exception{
		setAccessLevel(accessLvl, null);
	}

	public void setAccessLevel(short accessLvl, AccessPrivilege privilege) throws Exception{
		getServerImpl().getOperationManager().changeAccessLevel( this, accessLvl, privilege);
		// Mirrors the server change locally so that getAccessLevel reflects it without a refresh.
		accessCtrlSupport.setAccessLevel(accessLvl);	// set locally
		fireAccessChanged(accessLvl);	// issue access level changed
	}

	/**
	 * Sets the local version of the operation.
	 * @param version 
	 */
	public void setVersion(int version) {
		accessCtrlSupport.setVersion(version);
	}

	public void undoCheckOut() throws Exception{
		undoCheckOut(null);
	}

	public void undoCheckOut(AccessPrivilege privilege) throws Exception{
		getServerImpl().getOperationManager().undoCheckOut( this, privilege);
		accessCtrlSupport.setCheckedOutUserKey(0L);
		fireAccessChanged(8);
	}

	//------------------------------------------------------------------------//
	//  public interface: Operation field getters/setters
	//
	//------------------------------------------------------------------------//

	/**
	 * Same as getDataCollections().
	 */
	public Vector getCollections() {
		return getDataCollections();
	}

	public Vector getDataCollections() {
		return (Vector) dcsSupport.getAllObjects();
	}

	public int getCycleDuration() {
		return dOperation.getCycleDuration();
	}

	public ChecklistDefinition getChecklist() {
		return (ChecklistDefinition)checklistSupport.getObject();
	}

	protected long getChecklistKey() {
		return dOperation.getChecklistKey();
	}

	public boolean getFailure() {
		return dOperation.isFailure();
	}

	public DeAnzaForm getForm() {
		return (DeAnzaForm)formSupport.getObject();
	}

	public DsImage getImage() {
		return (DsImage) imageSupport.getObject();
	}

	public boolean getValueAdded() {
		return dOperation.isValueAdded();
	}

	public Vector getWorkInstructions() {
		return (Vector) wiSupport.getAllObjects();
	}
	

	public void setCycleDuration(int cycleDuration) {
		int oldCycleDuration = dOperation.getCycleDuration();
		dOperation.setCycleDuration(cycleDuration);
		firePropertyChange("cycleDuration", oldCycleDuration, cycleDuration);
	}
	
	/**
	 * Sets the check list for the operation.
	 * @param checklist The checklist to set.
	 */
	public void setChecklist(ChecklistDefinition checklist) {
		checklistSupport.setObject(checklist);
	}
	
	protected void setDataCollections(List dList) {
		dcsSupport.setObjects(dList); 
	}                                 
	
	public void setFailure(boolean failure) {
		boolean oldFailure = dOperation.isFailure();
		dOperation.setFailure(failure);
		firePropertyChange("failure", oldFailure, failure);
	}
	
	public void setForm(DeAnzaForm form) {
		formSupport.setObject(form);
	}
	
	protected void canSetImage(DsImage newImage)
	throws Exception {
		ImageIcon icon = (newImage != null && newImage.getImageHolder() != null) ? newImage.getImageHolder().getImageIcon() : null;	
		// Images larger than 32 pixels in either dimension are rejected. Images with no icon data
		// pass.
		if (icon != null && (icon.getIconHeight() > 32 || icon.getIconWidth() > 32)) {
			throw new IllegalArgumentException("Image '" + newImage.toString() + "' too big.");
		}
	}
	
	public void setImage(DsImage image)
	throws Exception {
		// Validation runs first, so an oversized image leaves the current image unchanged.
		canSetImage(image);	// can throw RuntimeException
		imageSupport.setObject(image);
	}

	public void setValueAdded(boolean valueAdded) {
		boolean oldValueAdded = dOperation.isValueAdded();
		dOperation.setValueAdded(valueAdded);
		firePropertyChange("valueAdded", oldValueAdded, valueAdded);
	}

	protected void setWorkInstructions(List wiList) {
		wiSupport.setObjects(wiList);
	}


	/**
	 * Attaches the given privilege with this UDA based object for update.
	 * @param privilege The privilege to be attached (setting to null, will remove an attached privilege)
	 */
	public void setUpdatePrivilege(AccessPrivilege privilege) {
		long oldKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as -1, which detaches any privilege.
		long newKey = privilege == null ? -1 : privilege.getKey();
		((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(newKey);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldKey , newKey);
	}

	/**
	 * Attaches the given privilege with this UDA based object for delete.
	 * @param privilege The privilege to be attached (setting to null, will remove an attached privilege)
	 */
	public void setDeletePrivilege(AccessPrivilege privilege) {
		long oldKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
		long newKey = privilege == null ? -1 : privilege.getKey();
		((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(newKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldKey, newKey);
	}
	
	/**
	 * Gets the update privilege associated with this object.
	 * @return AccessPrivilege
	 */
	public AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege priv = null;
		try {
			// Lookup errors are logged and produce null rather than an exception.
			priv = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
		} catch (AlleviaException e) {
			EventLog.logException(e, this,"getUpdatePrivilege()");
		}
		return priv;
	}
	
	/**
	 * Gets the delete privilege associated with this object.
	 * @return AccessPrivilege
	 */
	public AccessPrivilege getDeletePrivilege() {
		AccessPrivilege priv = null;
		try {
			priv = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
		} catch (AlleviaException e) {
			EventLog.logException(e, this,"getDeletePrivilege()");
		}
		return priv;
	}

}

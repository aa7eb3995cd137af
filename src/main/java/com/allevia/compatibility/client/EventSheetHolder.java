package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.manager.Saveable;
import com.allevia.plantops.common.dataobjects.DForm;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.utility.IFormCategorical;

/**
 * 
 * <b>EventSheetHolder</b> is a proxy class for remote server-side
 * event sheet holder. This class provides methods
 * for the operations on an event sheet holder.
 * The properties of the event sheet holder can be obtained 
 * using get and set methods.
 */
public class EventSheetHolder extends Categorical
  implements IAccessControl, IFormCategorical, IUpdateDeleteAccessControlled {

	private DForm dForm;
	private AccessControlSupport accessCtrlSupport;
	private Saveable saveable;
	
	/**
	 * This method creates a new EventSheetHolder.
	 *
	 * @param server The server to use.
	 */
	protected EventSheetHolder(Server server) {
		// The two-argument constructor sets the form type and builds the access-control state.
		// markNew then flags the holder as not yet saved.
		this(new DForm(), server);
		markNew();
	}

	
	protected EventSheetHolder(DForm form, Server server) {
		super(form, server);
		dForm = form;
		// form type of event sheets
		dForm.setType(3);
		// Every access-control accessor below goes through accessCtrlSupport, so it is built here
		// from the form's own access-control info before the holder can be used.
		initialize(dForm);
	}
	
	public String getClassType() {
		return "EventSheetHolder";
	}

	protected Object getInnerData(){
		// The superclass result is discarded and only its side effects are kept. The form then
		// gets the current access level, version and check-out state, so each call returns an
		// up-to-date form.
		super.getInnerData();
		dForm.setAccessControlInfo(accessCtrlSupport.getInnerData());
		return dForm;
	}
	
	protected void setInnerData(DForm form){
		super.setInnerData( form );
    // Access state is rebuilt from the incoming form. A refresh event fires only when a non-null
    // form is supplied.
    if (dForm != null)
		  accessCtrlSupport = null;
    dForm = form;
		if (dForm != null) {
			initialize(dForm);
			fireRefreshed();
		}
	}
	
	private void initialize(DForm form) {
		accessCtrlSupport = new AccessControlSupport(this, form.getAccessControlInfo());
	}


  /**
	 * This method deletes an object in the database. In case of
	 * pessimistic locking, requires checking out the object first.
	 *
	 * @param eventTime the time stamp of the delete event or null
	 * @param comment An audit comment for the delete event
	 * @return The server response. Use response.isOK()
	 * and response.getErrorObject().getErrorMessage()
	 * to determine if the call completed successfully.
	 */
	public Response delete(Time eventTime, String comment) {
		return delete(eventTime, comment, null);
	}

	/**
	 * A default Response means success. An AlleviaException becomes its own Response, and any
	 * other exception propagates.
	 */
	public Response delete(Time eventTime, String comment, AccessPrivilege updatePrivilege) {
		Response response = new Response();

		try{
		  Delete(eventTime, comment, updatePrivilege);
		} catch( AlleviaException e ){
		  response = e.getResponse();
		}
		return response;
	}
	/**
	 * This method deletes an IUDAccesssControlled (or IUDPropertyAccesssControlled)
	 * object in the database without requiring checking out.
	 *
	 * @param eventTime the time stamp of the delete event or null
	 * @param comment comment for the delete event for auditing
	 */
	public void Delete(Time eventTime, String comment)
	  throws AlleviaException {
	  Delete(eventTime, comment, null);
	}
	/**
	 * This method deletes an IUDAccesssControlled (or IUDPropertyAccesssControlled)
	 * object in the database without requiring checking out.
	 * Requires DELETE or UPDATE privilege.
     * @param eventTime the time stamp of the delete event or null
     * @param comment comment for the delete event for auditing
	 */
	public void DeleteWithCUDSupport(Time eventTime, String comment)
	  throws AlleviaException {
	  Delete(eventTime, comment, getDeletePrivilegeWithCUDSupport());
	}
	/**
	 * This method deletes an IUDAccesssControlled (or IUDPropertyAccesssControlled)
	 * object in the database without requiring checking out.
	 * Requires DELETE privilege.
     * @param eventTime the time stamp of the delete event or null
     * @param comment comment for the delete event for auditing
     * @param deletePrivilege access privilege to use or null
	 */
	public void Delete(Time eventTime, String comment,
		AccessPrivilege deletePrivilege) throws AlleviaException {
		// fireDeleted runs only if the server delete returned normally. If it throws, listeners
		// are not told.
		delete_( eventTime, comment, deletePrivilege );
		fireDeleted();
	}

	protected void delete_(Time eventTime, String comment,
		AccessPrivilege deletePrivilege) throws AlleviaException {
		getServerImpl().getEventSheetManager().delete(this, eventTime, comment, deletePrivilege);
	}

	protected void refresh_() throws AlleviaException {
		getServerImpl().getEventSheetManager().refresh(this);
	}

	protected void save_(Time eventTime, String comment, AccessPrivilege updatePriv)
		throws AlleviaException {

	    // The Saveable is serialized into the blob just before saving, so the server receives
	    // current content. Without one, the existing blob is sent unchanged.
	    if (saveable != null)
	    	setEventSheet(saveable.toByteArray());
		getServerImpl().getEventSheetManager().save(this, eventTime,comment, updatePriv);
	}

	/**
	 * This follows the same pattern as delete. On success the result holds the XRefResults; on
	 * AlleviaException the error's Response is returned instead.
	 */
	public Response xref() {
		Response response = new Response();
		try {
			response.setResult( xref_() );
		} catch( AlleviaException e ){
			response = e.getResponse();
		}
		return response;
	}

	protected XRefResults xref_()
	  throws AlleviaException {
		return getServerImpl().getEventSheetManager().xref(this);
	}

  //implement equals()
  public boolean equals(Object o) {
    // Saved holders (key greater than zero) compare by key, and unsaved ones by identity. So a
    // saved holder never equals an unsaved one, even with the same key.
    boolean ret = false;
    if(o instanceof EventSheetHolder) {
      if(getKey() > 0) {
        ret = getKey() == ((EventSheetHolder)o).getKey();
      }
      else { // for holders which have not been saved
        ret = this == (EventSheetHolder)o;
      }
    }
    return ret;
  }

	/**
	 * This method checks in the object into the database.
	 *
	 * @param saveChanges Whether to save the changes made by user.
	 */
	public void checkIn(boolean saveChanges) throws Exception {
		checkIn(saveChanges, null);
	}
	public void checkIn(boolean saveChanges,
		AccessPrivilege deletePrivilege) throws Exception {
    // The server call comes first. The local checked-out user is cleared to 0 (none) only if it
    // succeeds.
    getServerImpl().getEventSheetManager().checkIn(this, saveChanges, deletePrivilege);
    accessCtrlSupport.setCheckedOutUserKey(0);
    // 2: check-in action
    fireAccessChanged(2, saveChanges);
	}

	/**
	 * This method checks out an object from the database.
	 *
	 * @param saveChanges Whether to save the changes made by user.
	 */
	public void checkOut(boolean saveChanges) throws Exception {
		checkOut(saveChanges, null);
	}
  public void checkOut(boolean saveChanges,
		AccessPrivilege updatePrivilege) throws Exception {
    getServerImpl().getEventSheetManager().checkOut(this, saveChanges, updatePrivilege);
    // After a successful server check-out, the logged-in user becomes the checked-out user
    // locally.
    accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
    // 4: check-out action
    fireAccessChanged(4, saveChanges);
	}

	/**
	 * This method returns the access level assigned to the object
	 *
	 * @return One of the access constants
	 */
	public short getAccessLevel() {
		return accessCtrlSupport.getAccessLevel();
	}

	/**
	 * This method returns the user who checked out the object
	 *
	 * @return The checked out by user, or null
	 */
	public User getCheckedOutBy() {
		return accessCtrlSupport.getCheckedOutUser();
	}

	/**
	 * This method returns the version count assigned to the object
	 * for optimistic locking.
	 *
	 * @return The version count
	 */
	public int getVersion() {
		return accessCtrlSupport.getVersion();
	}

	/**
	 * This method returns whether the object has been checked out.
	 *
	 * @return Whether the object has been checked out
	 */
	public boolean isCheckedOut() {
		return accessCtrlSupport.isCheckedOut();
	}

	/**
	 * This method sets the access level assigned to the object
	 *
	 * @param accessLevel One of the access constants
	 */
	public void setAccessLevel(short accessLevel) throws Exception {
		setAccessLevel(accessLevel, null);
	}
	public void setAccessLevel(short accessLevel,
		AccessPrivilege deletePrivilege) throws Exception {
    // The server change, the local level and then the event run in this order. A failed server
    // call leaves the local level and the listeners untouched.
    getServerImpl().getEventSheetManager().changeAccessLevel(this, accessLevel, deletePrivilege);
		accessCtrlSupport.setAccessLevel(accessLevel);
    fireAccessChanged(accessLevel);
	}

  /**
	 * This method sets the version assigned to the object for
	 * optimistic locking. This should only be called internally
	 * from the manager class. Not available externally.
	 *
	 * @param version The version count
	 */
	public void setVersion(int version) {
		accessCtrlSupport.setVersion(version);
	}

	/**
	 * This method removes the check out status of the object
	 *
	 */
	public void undoCheckOut() throws Exception {
		undoCheckOut(null);
	}

  public void undoCheckOut(AccessPrivilege deletePrivilege) throws Exception {
    getServerImpl().getEventSheetManager().undoCheckOut(this, deletePrivilege);
    accessCtrlSupport.setCheckedOutUserKey(0);
    // 8: undo check-out action
    fireAccessChanged(8);
	}

	protected void fireScriptChanged() {
		// Fixed, distinct old and new values are passed. Listeners should treat this as a change
		// signal only and not read the values.
		firePropertyChange("script", "old", "new");
	}

	protected void firePropertyChanged() {
		firePropertyChange("property", "old", "new");
	}

	protected void setSaveable(Saveable saveable) {
		this.saveable = saveable;
	}

	public Saveable getSaveable() {
		return saveable;
	}

	/**
	 * This method returns the name of the author
	 *
	 * @return The name of the author
	 */
	protected String getAuthor() {
		return dForm.getAuthor();
	}
	
	/**
	 * This method returns the event sheet for this holder
	 * 
	 * @return A byte array representing the event sheet
	 */
	public byte[] getEventSheet() {
		return dForm.getBlobData();
	}

	/**
	 * This method returns the name of the object
	 *
	 * @return The name of the object
	 */
	public String getName() {
		return dForm.getName();
	}

	/**
	 * This method sets the name of the author
	 *
	 * @param author The author
	 */
	protected void setAuthor(String author) {
		// The author is read back after the set, so the event carries the form's stored value.
		String oldAuthor = getAuthor();
		dForm.setAuthor(author);
		firePropertyChange("author", oldAuthor, getAuthor());
	}
	
	/**
	 * This method sets the event sheet for this holder
	 * 
	 * @param eventSheet A byte array representing the event sheet
	 */
	public void setEventSheet(byte[] eventSheet) {
		byte[] oldEventSheet = getEventSheet();
		dForm.setBlobData(eventSheet);
		firePropertyChange("eventSheet", oldEventSheet, getEventSheet());
	}

	/**
	 * This method sets name of the object
	 *
	 * @param name The Name
	 */
	public void setName(String name) {
		// A name containing "/" is rejected. A null name throws NullPointerException here before
		// the superclass sees it.
		if(name.indexOf("/") >= 0)
			throw new IllegalArgumentException("Invalid name");
		super.setName(name);
	}

	public void setUpdatePrivilege(AccessPrivilege AP) {
		// Each getInnerData call also pushes access-control info into the form.
		long oldKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1.
		long newKey = (AP == null ? -1 : AP.getKey());
		((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(newKey);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldKey, newKey);
	}

	public void setDeletePrivilege(AccessPrivilege AP) {
		long oldKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
		long newKey = (AP == null ? -1 : AP.getKey());
		((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(newKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldKey, newKey);
	}

	public AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege AP = null;
		try{
			// A failed lookup is logged and null is returned. Callers cannot tell a failure from
			// an unset privilege.
			AP = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().
			  getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
		}catch(AlleviaException e){
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		return AP;
	}

	public AccessPrivilege getDeletePrivilege() {
		AccessPrivilege AP = null;
		try{
			AP = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().
			  getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
		}catch(AlleviaException e){
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return AP;
	}
}

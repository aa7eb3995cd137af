/*
 * Wraps a DForm data object, exposing its name, author and blob through setters that fire property
 * changes, and routes delete, refresh, save, cross-reference and check-in/check-out calls to the
 * server's form manager. Access-control state lives in an AccessControlSupport built from the data
 * object's access info. That support is rebuilt whenever the inner data is replaced, and
 * getInnerData copies its state back into the data object. Access-changing operations call the
 * form manager first, and update local state and fire events only if that call returns without
 * throwing. A Saveable, when set, supplies the blob that save_ stores before the manager saves.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.manager.Saveable;
import com.allevia.plantops.common.dataobjects.DForm;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.utility.IFormCategorical;

public class DeAnzaForm extends Categorical
implements IAccessControl, IFormCategorical, IUpdateDeleteAccessControlled {
	/**
	 * Backing data object read and written by every getter and setter below; setInnerData may
	 * replace it with null.
	 */
	private DForm dForm;
	/**
	 * Rebuilt from dForm's access info on construction and in setInnerData; getInnerData copies
	 * its state back into dForm before returning it.
	 */
	private AccessControlSupport accessCtrlSupport;
	/**
	 * Optional blob source; while null, save_ keeps whatever blob dForm already holds.
	 */
	private Saveable saveable;
	/**
	 * Starts from an empty DForm and marks the object new, so it is not yet stored.
	 */
	protected DeAnzaForm(Server s) {
		this(new DForm(), s);
		markNew();
	}
	protected DeAnzaForm(DForm in, Server s) {
		// The superclass receives the same data object; dForm and the access support are set only
		// after it returns.
		super(in, s);
		dForm = in;
		initialize(dForm);
	}
	public String getClassType() {
		return "ClientForm";
	}
	protected Object getInnerData() {
		// The superclass updates its part first, then dForm gets the current check-out, level and
		// version state, so whoever persists the returned object sends up-to-date access info.
		super.getInnerData();
		dForm.setAccessControlInfo(accessCtrlSupport.getInnerData());
		return dForm;
	}
	protected void setInnerData(DForm in) {
		super.setInnerData(in);
		// The old support is dropped only when data was held; a null argument leaves dForm null,
		// builds no support and sends no refresh event.
		if (dForm != null) accessCtrlSupport = null;
		dForm = in;
		if (dForm != null) {
			initialize(dForm);
			// Need to send a Refreshed event also.
			fireRefreshed();
		}
	}
	private void initialize(DForm dForm) {
		accessCtrlSupport = new AccessControlSupport(this,
				dForm.getAccessControlInfo());
	}
	public Response delete(Time life, String logMessage) {
		return delete (life, logMessage, null);
	}
	/**
	 * Response-style wrapper: a failure becomes the exception's Response instead of being thrown,
	 * and success returns a fresh Response.
	 */
	public Response delete(Time life, String logMessage, AccessPrivilege ap) {
		Response response = new Response();
		try {
			Delete(life, logMessage, ap);
		} catch (AlleviaException ex) {
			response = ex.getResponse();
		}
		return response;
	}
	public void Delete(Time life, String logMessage)
			throws AlleviaException {
		Delete(life, logMessage, null);
	}
    public void DeleteWithCUDSupport(Time life, String logMessage)
            throws AlleviaException {
        // Same as the three-argument Delete, but passes the privilege from
        // getDeletePrivilegeWithCUDSupport instead of null.
        Delete(life, logMessage, getDeletePrivilegeWithCUDSupport());
    }
	public void Delete(Time life, String logMessage, AccessPrivilege ap)
	        throws AlleviaException {
		delete_(life, logMessage, ap);
		// Runs only after the manager's delete returns, so listeners are not told when the delete
		// throws.
		fireDeleted();
	}
	protected void delete_(Time life, String logMessage, AccessPrivilege ap)
	        throws AlleviaException {
        getServerImpl().getFormManager().delete(this, life, logMessage, ap);
	}
	protected void refresh_() throws AlleviaException {
		getServerImpl().getFormManager().refresh(this);
	}
	protected void save_(Time life, String logMessage, AccessPrivilege ap)
	        throws AlleviaException {
		if (saveable != null) {
			// Serializes the Saveable into the blob through setForm, which fires a form change,
			// before the manager stores the object.
			setForm(saveable.toByteArray());
        }
		getServerImpl().getFormManager().save(this, life, logMessage, ap);
	}
	public Response xref() {
		Response response = new Response();
		try {
			response.setResult(xref_());
		} catch (AlleviaException ex) {
			response = ex.getResponse();
		}
		return response;
	}
	protected XRefResults xref_() throws AlleviaException {
		return getServerImpl().getFormManager().xref(this);
	}
	/**
	 * Unstored objects, with a key of zero or less, equal only themselves; stored ones compare by
	 * key, so two wrappers loaded for key 7 are equal.
	 */
	public boolean equals(Object arg0) {
		boolean ret = false;
		if (arg0 instanceof DeAnzaForm) {
			if (getKey() <= 0) {
				ret =  (this == (DeAnzaForm)arg0);
			} else {
                ret = (this.getKey() == (((DeAnzaForm)arg0).getKey()));
			}
        }
		return ret;
	}
	// IAccessControl:
	public void checkIn(boolean withClose) throws Exception {
		checkIn(withClose, null);
	}
	public void checkIn(boolean withClose, AccessPrivilege ap) throws Exception {
		getServerImpl().getFormManager().checkIn(this, withClose, ap);
		// The checked-out user key is cleared to 0 only after the manager's check-in succeeds.
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(2, withClose);
	}
	public void checkOut(boolean withOpen) throws Exception {
		checkOut(withOpen, null);
	}
	public void checkOut(boolean withOpen, AccessPrivilege ap) throws Exception {
		getServerImpl().getFormManager().checkOut(this, withOpen, ap);
		// Records the logged-in user as holder of the check-out, after the server accepted it.
		accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
		fireAccessChanged(4, withOpen);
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
	public void setAccessLevel(short accessLevel) throws Exception {
		setAccessLevel(accessLevel, null);
	}
	public void setAccessLevel(short accessLevel, AccessPrivilege ap)
	        throws Exception {
        getServerImpl().getFormManager().changeAccessLevel(this, accessLevel,
                ap);
		// A failed server call throws before this, leaving the local level unchanged.
		accessCtrlSupport.setAccessLevel(accessLevel);
		fireAccessChanged(accessLevel);
	}
	public void setVersion(int version) {
		// Changes only the local version; nothing is sent to the server.
		accessCtrlSupport.setVersion(version);
	}
	public void undoCheckOut() throws Exception {
		undoCheckOut(null);
	}
	public void undoCheckOut(AccessPrivilege ap) throws Exception {
		getServerImpl().getFormManager().undoCheckOut(this, ap);
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(8);
	}
    protected void fireScriptChanged() {
    	// Passes fixed placeholder strings rather than real old and new values.
    	firePropertyChange("script", "old", "new");
    }
    protected void firePropertyChanged() {
    	firePropertyChange("property", "old", "new");
    }
    protected void setSaveable(Saveable saveable) {
    	this.saveable = saveable;
    }
    protected String getAuthor() {
    	return dForm.getAuthor();
    }
    public byte[] getForm() {
    	return dForm.getBlobData();
    }
	public String getName() {
		return dForm.getName();
	}
    protected void setAuthor(String author) {
    	String oldA = getAuthor();
    	dForm.setAuthor(author);
    	firePropertyChange("author", oldA, getAuthor());
    }
    public void setForm(byte[] blob) {
    	byte[] oldBlob = getForm();
    	dForm.setBlobData(blob);
    	firePropertyChange("form", oldBlob, getForm());
    }
    public void setName(String name) {
        // Rejects a name containing a slash or made only of whitespace; for example "Mix/A" and "
        // " both fail.
        if ((name != null) && ((name.indexOf("/") >= 0) || (name.trim().equals(""))))
            throw new IllegalArgumentException("Invalid name");

        // Scans every DeAnzaForm in the default server's site form cache and rejects an exact,
        // case-sensitive match, so "Form1" and "form1" can coexist.
        for (Object cachedForm : ServerImpl.getDefaultServer().getSiteCache().getFormCache().values()) {
            if (cachedForm instanceof DeAnzaForm) {
                DeAnzaForm form = (DeAnzaForm) cachedForm;
                if (name.equals(form.getName()))
                    throw new IllegalArgumentException("An object named " + name + " already exists.");
            }
        }

        // Reached only after both checks pass.
        super.setName (name);
    }
    // IUpdateDeleteAccessControlled Implementation
    public void setUpdatePrivilege(AccessPrivilege updatePrivilege) {
        // Temporarily fetch the update privilege's "long" key
        long updatePrivilegeKeyInt = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1.
        long updatePrivilegeKeyExt = updatePrivilege == null ? -1 : updatePrivilege.getKey();
        ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey (updatePrivilegeKeyExt);
        // Listeners get the old and new keys under the name updatePrivilegeKey.
        fireAccessPrivilegeChanged("updatePrivilegeKey", updatePrivilegeKeyInt, updatePrivilegeKeyExt);
    }
    public void setDeletePrivilege(AccessPrivilege deletePrivilege) {
        // Temporarily fetch the delete privilege's "long" key
        long deletePrivilegeKeyInt = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
        // A null privilege is stored as key -1, and the event carries the old and new keys.
        long deletePrivilegeKeyExt = deletePrivilege == null ? -1 : deletePrivilege.getKey();
        ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey (deletePrivilegeKeyExt);
        fireAccessPrivilegeChanged("deletePrivilegeKey", deletePrivilegeKeyInt, deletePrivilegeKeyExt);
    }
    public AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege ap = null;
        try {
            // Looks up the privilege by its stored key through the access-privilege manager; a
            // lookup failure is logged and null is returned instead of being thrown.
            ap = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject (((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
        } catch (AlleviaException ex) {
            EventLog.logException(ex, this, "getUpdatePrivilege()");
        }
        return ap;
    }
    public AccessPrivilege getDeletePrivilege() {
        AccessPrivilege ap = null;
        try {
            // Same lookup as getUpdatePrivilege, using the delete key; failures are logged and
            // give null.
            ap = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject (((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
        } catch (AlleviaException ex) {
            EventLog.logException(ex, this, "getDeletePrivilege()");
        }
        return ap;
    }
}

package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DLabelDesign;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.List;
import java.util.Vector;

/**
 * Represents a single label design within the plant intelligence server.
 */
public class LabelDesign extends Categorical 
implements IBoundObject, 
INamedUDA, 
IAccessControl, 
IUpdateDeleteAccessControlled,
ILinkObject,
IStatefulObject
{
	/**
	 * Fixed column counts used to map an index to a UDA or UDT key; the filter's UDA helper relies
	 * on the same count of five.
	 */
	public static final int TOTAL_UDA_COLUMN = 5;
	public static final int TOTAL_UDT_COLUMN = 3;

    // --------------------------------------------------------------
	// Data members
	// --------------------------------------------------------------

	// The object containing the actual data exposed at the client API.
	private DLabelDesign dlabelDesign;
	private AccessControlSupport accessCtrlSupport;
	private UDAInstance udaSupport;
	private java.util.Locale locale = null;

	// -----------------------------------------------------------------
	// Constructor
	// -----------------------------------------------------------------

	protected LabelDesign(Server server)
	{
		// A design built from a fresh data object has no server record yet, so it is marked new
		// and the first save creates it.
		this(new DLabelDesign(), server);
		markNew();
	}

	protected LabelDesign(DLabelDesign dlabelDesign, Server server)
	{
		// The superclass gets the same data object, so name, key and state read through either
		// reference stay in step.
		super(dlabelDesign, server);
		
		this.dlabelDesign = dlabelDesign;

		// The support objects wrap the UDA and access-control parts of the data object and must
		// exist before any UDA or check-out call.
		initialize(dlabelDesign);
	}

	// -----------------------------------------------------------------
	// Transition API
	// ----------------------------------------------------------------

	public Response applyTransition(
		Time t, String sFrom, String sTo,
		String comment, AccessPrivilege priv)
	{
		return applyTransition(t, sFrom, sTo, null, comment, priv);
	}

	public Response applyTransition(Time t, String sFrom, String sTo,
		STAInstance staInst, String comment, AccessPrivilege priv)
	{
		return super.applyTransition(t, sFrom, sTo, staInst, comment, priv);
	}

	public Response changeState(
		Time t, String sMach, String sTo,
		String comment, AccessPrivilege priv)
	{
		return changeState(t, sMach, sTo, null, comment, priv);
	}

	public Response changeState(Time t, String sMach, String sTo,
		STAInstance staInst, String comment, AccessPrivilege priv)
	{
		return super.changeState(t, sMach, sTo, staInst, comment, priv);
	}

	public Response changeFSM(
		Time t, String stateMachine, FlexibleStateModel fsm,
		String comment, AccessPrivilege priv)
	{
		return super.changeFSM(t, stateMachine, fsm, comment, priv);
	}

	public Vector getCurrentStates()
	{
		return super.getCurrentStates();
	}

	public ObjectState getCurrentState(String stateMachine)
	{
		return super.getCurrentState(stateMachine);
	}

	public void addTransitionEventListener(ITransitionEventListener l)
	{
		super.addTransitionEventListener(l);
	}

	public void removeTransitionEventListener(ITransitionEventListener l)
	{
		super.removeTransitionEventListener(l);
	}

	public Response testPreTransitionEventListeners(
		String stateMachine, String state)
	{
		return super.testPreTransitionEventListeners(stateMachine, state, null);
	}

	public Response testPreTransitionEventListeners(
		String stateMachine, String state, STAInstance staInst)
	{
		return super.testPreTransitionEventListeners(stateMachine, state, staInst);
	}

	/**
	 * Returns the class type of this object.
	 */
	public String getClassType()
	{
		return "LabelDesign";
	}

	protected Object getInnerData()
	{
		// The support objects hold edits separately, so their data is copied back into the data
		// object before it leaves this class.
		super.getInnerData();
		
		// Update the inner SCObjectInfo's access control info with the latest from the 
		// support object.
		dlabelDesign.setAccessControlInfo(accessCtrlSupport.getInnerData());

		// Update the inner SCObjectInfo's user-defined attributes with the latest from the
		// support object.
		dlabelDesign.setUserDefinedAttributes(udaSupport.getInnerData());
		// The locale key is refreshed only when a Java locale was set or read here; if the lookup
		// fails the stored key is kept.
		if(locale!=null)
		{
			try {
				Locale clientLc = _getLocale(locale);
				dlabelDesign.setLocaleKey(clientLc.getKey());
				} catch (AlleviaException de) {}
		}

		return dlabelDesign;
	}

	protected void setInnerData(DLabelDesign o)
	{
		super.setInnerData(o);
		
		// The old UDA support is cleaned up before the new data object replaces it, so only the
		// current data object's UDAs stay live.
		if (this.dlabelDesign != null)
		{
			udaSupport.cleanup();
			udaSupport = null;
			accessCtrlSupport = null;
		}

		this.dlabelDesign = o;
		locale = null;

		if (this.dlabelDesign != null)
		{
			initialize(dlabelDesign);
			// Listeners are told only when a non-null data object was installed.
			fireRefreshed();
		}
	}

	private void initialize(DLabelDesign dlabelDesign)
	{
		// This reads the field, not the parameter, so the field must be assigned before this call.
		udaSupport = new UDAInstance(this, this.dlabelDesign.getUserDefinedAttributes());
		accessCtrlSupport = new AccessControlSupport(this,
			dlabelDesign.getAccessControlInfo());
	}

	UDAInstance getUDA()
	{
		return udaSupport;
	}

	// --------------------------------------------------------------------
	// IUDAContainer interface
	// --------------------------------------------------------------------

	public Object getUDA(String szVarName) throws AlleviaException
	{
		return udaSupport.getUDA(szVarName);
	}

	public void setUDA(Object val, String szVarName) throws AlleviaException
	{
		udaSupport.setUDA(val, szVarName);
	}
	
	// getter for UDA
	public String getUDA(int ix)
	{
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, ix));
	}
	public int getUDACount()
	{
		return TOTAL_UDA_COLUMN;
	}
	
	// getter for UDT
	public Time getUDT(int ix)
	{
		return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, ix));
	}
	
	public int getUDTCount()
	{
		return TOTAL_UDT_COLUMN;	
	}
	
	// setters for UDA
	public void setUDA(String value, int ix)
	{
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, ix), value);
	}
	
	public void setUDT(Time value, int ix)
	{
		udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, ix), value);
	}

	// --------------------------------------------------------------------
	// General Object Support
	// --------------------------------------------------------------------
	
	/**
	 * Describes the equality comparison on LabelDesign objects.
	 */
	public boolean equals(Object o)
	{
		boolean eq = false;
		if ( o instanceof LabelDesign )
		{
			// A design not yet saved has a key of zero or less, so only the same instance counts
			// as equal; once saved, equal keys mean equal designs.
			if ( getKey() <= 0 )
				eq = (this == (LabelDesign)o);
			else
				eq = (getKey() == ((LabelDesign)o).getKey());
		}
		return eq;
	}
	
	public String toString()
	{
		return AbstractClient.Utility.format( getLabelDesignName(), getLabelDesignRevision());
	}

	// --------------------------------------------------------------------
	// IBoundObject interface implementation
	// --------------------------------------------------------------------

	protected void refresh_() throws AlleviaException
	{
		getServerImpl().getLabelDesignManager().refresh(this);
	}

	/**
	 * Save changes made to this label design.
	 *
	 * @return a Response indicating the result of the operation.
	 */
	public Response save()
	{
		return save( null, null );
	}

	protected void save_(Time t, String comment, AccessPrivilege priv) throws AlleviaException
	{
		// May not save changes to a historical object
		disallowTransactionIfHistorical();

		// The historical check above runs first, so no request reaches the server for a historical
		// object.
		getServerImpl().getLabelDesignManager().save(this,	t, comment, priv);
	}

	/**
	 * Generate a cross reference for this label design.
	 *
	 * @return a Response indicating the result of the operation.
	 */
	public Response xref()
	{
		Response r = new Response();

		try
		{
			r.setResult(xref_());
		}
		catch(AlleviaException e)
		{
			r = e.getResponse();
		}

		return r;
	}

	protected XRefResults xref_() throws AlleviaException
	{
		return getServerImpl().getLabelDesignManager().xref(this);
	}

	public Response delete( Time time, String comment, AccessPrivilege privs )
	{
		Response r = new Response();
		try {
			Delete(time, comment, privs);
		} catch ( AlleviaException e ) {
			r = e.getResponse();
		}
		return r;
	}

	public void Delete(Time t, String sComment, AccessPrivilege priv) throws AlleviaException
	{
		delete_(t, sComment, priv);
		// Listeners hear of the deletion only after the server call returns without an exception.
		fireDeleted();
	}

	protected void delete_(Time t, String sComment, AccessPrivilege priv)
	throws AlleviaException
	{
		getServerImpl().getLabelDesignManager().delete(this, t, sComment, priv);
	}
	
	/**
	 * The version number of the object as it currently stands at
	 * the server.
	 */
	public int getVersion() { return accessCtrlSupport.getVersion(); }
	
//	 public setter/get methods	
	public java.lang.String getPrinter(){return dlabelDesign.getPrinter();}
	
	public int getWidth(){return dlabelDesign.getWidth();}
	
	public int getHeight(){return dlabelDesign.getHeight();}

	public int getXresolution(){return dlabelDesign.getXresolution();}
	
	public int getYresolution(){return dlabelDesign.getYresolution();}
	
	public boolean getPersistData(){return dlabelDesign.isPersistData();}
	
	public boolean getLogPreview(){return dlabelDesign.isLogPreview();}
	
	public boolean getLogPrint(){return dlabelDesign.isLogPrint();}
	
	public boolean getShowPreview(){return dlabelDesign.isShowPreview();}
	
	public boolean getMarkReprinted(){return dlabelDesign.isMarkReprinted();}

	public String getName()
	{
		// The name joins the design name and revision, so changing either also changes the name.
		return AbstractClient.Utility.concat(getLabelDesignName(), getLabelDesignRevision());
	}
	public String getLabelDesignName(){return dlabelDesign.getLabelDesignName();}

	public String getLabelDesignRevision(){return dlabelDesign.getLabelDesignRevision();}

	public byte[] retrieveLabelDesign(){return getLabelDesign();}
	private byte[] getLabelDesign(){return dlabelDesign.getBlobData();}

	public void setLabelDesignName(String v)
	{
		String OldName = getLabelDesignName();
		String OldObjectName = getName();
		dlabelDesign.setLabelDesignName(v);
		firePropertyChange("labelDesignName", OldName , getLabelDesignName());
		// Old values are read before the change so both the field and the derived name fire a
		// change event.
		firePropertyChange("name", OldObjectName, getName());
	}

	public void setLabelDesignRevision(String v)
	{
		String OldObjectName = getName();
		String OldRevision = dlabelDesign.getLabelDesignRevision();
		dlabelDesign.setLabelDesignRevision(v);
		firePropertyChange("revision", OldRevision, v);
		firePropertyChange("name", OldObjectName, getName());
	}
	
	public void setPrinter(String v)
	{
		String oldVal = getPrinter();
		dlabelDesign.setPrinter(v);
		firePropertyChange("printer", oldVal , getPrinter());
	}
	
	public void setWidth(int v)
	{
		int oldVal = getWidth();
		dlabelDesign.setWidth(v);
		firePropertyChange("width", oldVal , getWidth());
	}
	
	public void setHeight(int v)
	{
		int oldVal = getHeight();
		dlabelDesign.setHeight(v);
		firePropertyChange("height", oldVal , getHeight());
	}

	public void setXresolution(int v)
	{
		int oldVal = getXresolution();
		dlabelDesign.setXresolution(v);
		firePropertyChange("xresolution", oldVal , getXresolution());
	}
	
	public void setYresolution(int v)
	{
		int oldVal = getYresolution();
		dlabelDesign.setYresolution(v);
		firePropertyChange("yresolution", oldVal , getYresolution());
	}

	public void setPersistData(boolean v)
	{
		boolean oldVal = dlabelDesign.isPersistData();
		dlabelDesign.setPersistData(v);
		firePropertyChange("isPersistData", oldVal , v);
	}
	
	public void setLogPreview(boolean v)
	{
		boolean oldVal = dlabelDesign.isLogPreview();
		dlabelDesign.setLogPreview(v);
		firePropertyChange("isLogPreview", oldVal , v);
	}
	
	public void setLogPrint(boolean v)
	{
		boolean oldVal = dlabelDesign.isLogPrint();
		dlabelDesign.setLogPrint(v);
		firePropertyChange("isLogPrint", oldVal , v);
	}
	
	public void setShowPreview(boolean v)
	{
		boolean oldVal = dlabelDesign.isShowPreview();
		dlabelDesign.setShowPreview(v);
		firePropertyChange("isShowPreview", oldVal , v);
	}
	 
	public void setMarkReprinted(boolean v)
	{
		boolean oldVal = dlabelDesign.isMarkReprinted();
		dlabelDesign.setMarkReprinted(v);
		firePropertyChange("isMarkReprinted", oldVal , v);
	}

	/**
	 * Return true if the label design is updated successfully.
	 * Return false if the label design is locked. Do nothing.
	 */
	public boolean updateLabelDesign(byte[] blob)
	{
		// A locked design keeps its blob, and false is returned instead of an exception.
		if (dlabelDesign.isLocked())
		{
			return false;
		}
		setLabelDesign(blob);
		return true;
	}

	private void setLabelDesign(byte[] v)
	{
		byte[] olablblob = getLabelDesign();	// save old label design
		dlabelDesign.setBlobData(v);		// do set
		firePropertyChange("labeldesign", olablblob , getLabelDesign());
	}

	protected void fireLabelDesignChanged()
	{
		// The placeholder old and new values differ, so the event always fires even though the
		// blob itself is not compared.
		firePropertyChange("labeldesign", "old", "new");
	}

	/**
	 * This method will lock the label design.
	 */
	public void lock()
	{
		if (isLocked())
		{
			// Returning early means no locked event fires a second time.
			return;		// already locked, do nothing
		}
		dlabelDesign.setLocked(true);
		// lock the LabelDesign object
		firePropertyChange("locked", Boolean.FALSE, Boolean.TRUE);
	}

	/**
	 * This method will return the lock state of the label design.
	 */
	public boolean isLocked()
	{
		return dlabelDesign.isLocked();
	}

	/** ************************************************** **/
	/* Implement the IUDAccessControlled interface methods	*/
	/** ************************************************** **/
	/**
	 * Set the AccessPrivilege to execute update_ methods
	 * @param priv the AccessPrivilege for update method
	 */
	public void setUpdatePrivilege(AccessPrivilege priv)
	{
		long oldV = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1.
		long newV = (priv == null) ? -1 : priv.getKey();
		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(newV);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldV, newV);
	}
	/**
	 * Set the AccessPrivilege to execute delete_ methods
	 * @param priv the AccessPrivilege for delete method
	 */
	public void setDeletePrivilege(AccessPrivilege priv)
	{
		long oldV = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		long newV = (priv == null) ? -1 : priv.getKey();
		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(newV);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldV, newV);
	}
	/**
	 * Get the AccessPrivilege for the update method
	 * @return the AccessPrivilege for the update method
	 */
	public AccessPrivilege getUpdatePrivilege()
	{
		AccessPrivilege priv = null;
		try
		{
			priv = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		}
		catch (AlleviaException e)
		{
			EventLog.logException(e, this,  "getUpdatePrivilege()");
		}
		return priv;
	}
	/**
	 * Get the AccessPrivilege for the delete method
	 * @return the AccessPrivilege for the delete method
	 */
	public AccessPrivilege getDeletePrivilege()
	{
		AccessPrivilege priv = null;
		try
		{
			priv = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		}
		catch (AlleviaException e)
		{
			EventLog.logException(e, this,  "getDeletePrivilege()");
		}
		return priv;
	}

	/** IAccessControlled method implementations */

	public void checkIn(boolean recursive) throws Exception
	{ checkIn(recursive, null); }

	public void checkOut(boolean recursive) throws Exception
	{ checkOut(recursive, null); }

	public void undoCheckOut() throws Exception
	{ undoCheckOut(null); }

	public void setAccessLevel(short level) throws Exception
	{ setAccessLevel(level, null); }

	public void checkIn(boolean recursive, AccessPrivilege priv) throws Exception
	{
		getServerImpl().getLabelDesignManager().checkIn(this, recursive, priv);
		// The local checked-out user is updated only after the server call succeeds; zero means
		// nobody holds the design.
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(2, recursive);
	}

	public void checkOut(boolean recursive, AccessPrivilege priv) throws Exception
	{
		getServerImpl().getLabelDesignManager().checkOut(this, recursive, priv);
		// Checking out records the logged-in user as the holder.
		accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
		fireAccessChanged(4, recursive);
	}

	/**
	 * Returns the User who currently has the object checked out.
	 * @return Handle to the user who has the object checked out or null if object has not been
	 * checked out
	 */
	public User getCheckedOutBy()
	{ return accessCtrlSupport.getCheckedOutUser(); }

	/**
	 * Gives up the embedded access control support object's checked out
	 * status, releasing it for checkout by another user.
	 */
	public void undoCheckOut(AccessPrivilege priv) throws Exception
	{
		getServerImpl().getLabelDesignManager().undoCheckOut(this, priv);
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(8);
	}

	/**
	 * Returns true if the object is currently checked out to some user.
	 */
	public boolean isCheckedOut()
	{ return accessCtrlSupport.isCheckedOut(); }

	/**
	 * Sets the version for the access controlled object.
	 */
	public void setVersion(int version)
	{ accessCtrlSupport.setVersion(version); }

	/**
	 * Returns the access level for the access controlled object.
	 */
	public short getAccessLevel()
	{ return accessCtrlSupport.getAccessLevel(); }

	/**
	 * Sets the access level for the access controlled object at the server.
	 */
	public void setAccessLevel(short level, AccessPrivilege priv) throws Exception
	{
		getServerImpl().getLabelDesignManager().changeAccessLevel(this, level, priv);
		accessCtrlSupport.setAccessLevel(level);
		fireAccessChanged(level);
	}
	
	public java.util.Locale getLocale(){
		// The Java locale is built once from the stored key and cached; a failed lookup leaves it
		// null, so the next call tries again.
		if(locale == null)
		{
			try {
			Locale clientLc = _getLocale(dlabelDesign.getLocaleKey());
			String lang = clientLc.getLocaleLanguageCode();
			String country = clientLc.getLocaleCountryCode();
			String variant = clientLc.getLocaleVariant();
			// A null country or variant becomes an empty string for the java.util.Locale
			// constructor.
			locale = new java.util.Locale(lang, ((country!=null)?country:""), ((variant!=null)?variant:"") );
			} catch (Exception e1) {}//no exception
		}
		return locale;
	}
	
	public void setLocale(java.util.Locale newVal) throws AlleviaException {
	java.util.Locale oldValue = locale;
	Locale clientLc=null;
	if (newVal != null)
	{clientLc = _getLocale(newVal);
	locale = newVal;
	dlabelDesign.setLocaleKey(clientLc.getKey());
	}
	else
	{
	locale = null;
	// -1 is stored as the locale key when no locale is set.
	dlabelDesign.setLocaleKey(-1);
	}
	firePropertyChange("locale", oldValue, locale);
	}

	public void setLocale(Locale clientLc  )
	{
	java.util.Locale oldValue = locale;
	if(clientLc != null)
	{
	String lang = clientLc.getLocaleLanguageCode();
	String country = clientLc.getLocaleCountryCode();
	String variant = clientLc.getLocaleVariant();
	locale = new java.util.Locale(lang, ((country!=null)?country:""), ((variant!=null)?variant:"") );
	dlabelDesign.setLocaleKey(clientLc.getKey());
	}
	else 
	{
	locale = null;
	dlabelDesign.setLocaleKey(-1);
	}
	firePropertyChange("locale", oldValue, locale);
	}

	public void getLinkedObject(List l) {
		// Links collect the current states and, when set, the client locale record.
		appendLinks(l, getCurrentStates()); // State machine for this Labledesign
		java.util.Locale loc = getLocale(); // locale of this label design
		if(loc==null)
			return;
		try {
			Locale clientLc = _getLocale(loc);
			appendLinks(l, clientLc);
		} catch (AlleviaException e) {
			EventLog.logException(e, this,  "getLinkedObjects()");
		}
	}
	public void setLocked(boolean newV) throws Exception {
		if (newV) {
			lock();
		} else {
			// Locking cannot be undone; only true is accepted.
			throw new Exception("Sorry, it is not allowed to unlock a Label Design.");
		}
	}
	public boolean getLocked(){return isLocked();}
	/**
	 * The bean info names this method as the locked property's editable test, so that property
	 * always shows as read-only.
	 */
	public boolean returnFalse(){return false;}
}

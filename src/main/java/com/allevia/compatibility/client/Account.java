/*
 * Client-side account that wraps a DAccount data object: plain getters read it, and the plain
 * property setters write it and then fire a property change with the old and new values. Contact
 * addresses and user-defined attributes live in helper objects. initialize builds these from the
 * data, getInnerData copies them back into it, and setInnerData rebuilds them when the data object
 * is replaced. delete_, refresh_, save_ and xref_ delegate to the server's account manager, and
 * the Response-returning variants catch AlleviaException and return its response instead of
 * throwing.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DAccount;
import com.allevia.plantops.common.dataobjects.DContactAddress;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

public class Account
	extends Categorical
	implements IBoundObject,INamedUDA, IUpdateDeleteAccessControlled
{
	/**
	 * Creates an empty DAccount and marks this object new.
	 */
	protected Account(Server server)
	{
		this(new DAccount(), server);
		markNew();
	}

	protected Account( DAccount daccount, Server server)
	{
		super( daccount, server);
		this.daccount = daccount;
		initialize(daccount);
	}
	/**
	 * The same data object handed to the superclass constructor, and the one the property
	 * accessors read and write directly.
	 */
	private DAccount daccount;	
	private ContactAddressSupport contactAddressSupport;
	private UDAInstance udaSupport;

	/**
	 * These match the counts returned by getUDACount and getUDTCount and the sizes passed to
	 * UDADefinition.
	 */
	public static final int TOTAL_UDA_COLUMN = 5;
	public static final int TOTAL_UDT_COLUMN = 3;

	public String getClassType(){
		return "Account";
	}

	protected Object getInnerData()
	{
		// The superclass result is discarded, and what comes back is daccount with the current
		// contact addresses and UDA values copied into it.
		super.getInnerData();
		daccount.setContactAddresses(contactAddressSupport.getInnerData()); 
		daccount.setUserDefinedAttributes( udaSupport.getInnerData() );
		return daccount;
	}

	protected void setInnerData( DAccount daccount )
	{
		super.setInnerData( daccount );

		// Only udaSupport is cleaned up, while contactAddressSupport is simply replaced in
		// initialize. With a null argument, udaSupport is left null and no refresh event fires.
		if ( this.daccount != null )
		{
		 	udaSupport.cleanup();
			udaSupport = null;
		}

		this.daccount = daccount;

		if ( this.daccount != null )
		{
			initialize(this.daccount);
			fireRefreshed();
		}
	}

	private void initialize( DAccount daccount ){
		// Builds one wrapper per stored address, or three empty ones when the data has no address
		// array.
		contactAddressSupport = new ContactAddressSupport( 3, daccount.getContactAddresses()); 
		udaSupport = new UDAInstance( this, daccount.getUserDefinedAttributes() );
	}

	public Response delete(Time modTime, String modifiedBy) {
		return this.delete(modTime, modifiedBy, null);
	}

	/**
	 * Errors do not escape: success returns an empty Response, and an AlleviaException is turned
	 * into the response it carries.
	 */
	public Response delete(Time modTime, String modifiedBy, AccessPrivilege priv) {
		Response response = new Response();
		try {
			this.Delete(modTime, modifiedBy, priv);
		} catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	public void Delete( Time modifiedOn, String modifiedBy) throws AlleviaException {
		this.Delete(modifiedOn, modifiedBy, null);
	}

	public void DeleteWithCUDSupport(Time modTime, String modifiedBy) throws AlleviaException {
		this.Delete(modTime, modifiedBy, this.getDeletePrivilegeWithCUDSupport());
	}

	/**
	 * fireDeleted runs only after delete_ returns without throwing.
	 */
	public void Delete( Time modifiedOn, String modifiedBy, AccessPrivilege priv) throws AlleviaException {
		this.delete_(modifiedOn, modifiedBy, priv);
		this.fireDeleted();
	}

	protected void delete_(Time modifiedOn, String modifiedBy, AccessPrivilege priv) throws AlleviaException
	{
		getServerImpl().getAccountManager().delete(this, modifiedOn, modifiedBy, priv);
	}

	protected void refresh_() throws AlleviaException
	{
		getServerImpl().getAccountManager().refresh(this);
	}
	/**
	 * Each persistence call passes this whole object, plus time, user and privilege, to the
	 * account manager.
	 */
	protected void save_(Time modifiedOn, String modifiedBy, AccessPrivilege priv) throws AlleviaException
	{
		getServerImpl().getAccountManager().save(this, modifiedOn, modifiedBy, priv);
	}

	public Response xref() {
		Response response = new Response();
		try {
			response.setResult(xref_());
		} catch (AlleviaException e) {
			response = e.getResponse();
		}
		return response;
	}

	protected XRefResults xref_() throws AlleviaException {
		return getServerImpl().getAccountManager().xref(this);
	}
	public Response save() {
		// Null time, user and privilege are passed on to the three-argument save.
		return this.save(null, null, null);
	}
	public Response save(AccessPrivilege priv) {
		return this.save(null, null, priv);
	}

	/**
	 * Unsaved accounts (key 0 or below) equal only themselves, while saved ones equal any Account
	 * with the same key, such as two separate objects both loaded with key 42.
	 */
	public boolean equals(Object obj) {
		boolean blnResult = false;

		if( obj instanceof Account) {
			if(daccount.getKey() <= 0) {
				blnResult = (this == ((Account) obj));
			} else {
				blnResult = (daccount.getKey() == ((Account)obj).getKey());
			}
		}

		return blnResult;
	}
	protected UDAInstance getUDA(){
		return udaSupport;
	}
	public Object getUDA(String lookupName) throws AlleviaException { return udaSupport.getUDA(lookupName); }
	public void setUDA(Object value, String lookupName) throws AlleviaException { udaSupport.setUDA(value,lookupName); }
	public String getAccountId()
	{
		return daccount.getId();
	}

	public ContactAddress getContactAddress(int index)
	{
		return contactAddressSupport.getContactAddress(index);
	}

	public double getLastYearRevenue()
	{
		return daccount.getLastYearRevenue();
	}

	public String getName()
	{
		return super.getName();
	}

	public int getNumberOfEmployees()
	{
		return daccount.getNumberOfEmployees();
	}

	public String getSicCode()
	{
		return daccount.getSicCode();
	}

	public String getStatus()
	{
		return daccount.getStatus();
	}

	public String getUDA(int index)
	{
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(5, index));
	}

	public int getUDACount() 
	{
		return 5;
	}

	public Time getUDT(int index)
	{
		return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(3, index));
	}

	public int getUDTCount() 
	{
		return 3;
	}

	public void setAccountId( String accountId)
	{
		// The old value is read before the write and the new value is read back through the
		// getter, so listeners receive what was actually stored. The other plain setters follow
		// the same pattern.
		String oldValue = getAccountId();
		daccount.setId(accountId);
		firePropertyChange( "accountId",
							oldValue,
							getAccountId());
	}

	public void setContactAddress( int index, ContactAddress contactAddress)
	{
		// A missing address array is created with three empty slots. An index at or past its end
		// returns with no event, while a negative index fails on the array write below.
		if (daccount.getContactAddresses() == null) daccount.setContactAddresses(new DContactAddress[3]);
		if ( index >= daccount.getContactAddresses().length )
			return;

		ContactAddress oldValue = getContactAddress(index);
		// This writes to the data array and to the ContactAddress objects built in initialize, so
		// getContactAddress returns the new object.
		daccount.getContactAddresses()[index] = contactAddress.getInnerData();
		contactAddressSupport.setContactAddress(index, contactAddress);
		firePropertyChange( "contactAddress" + index,
							oldValue,
							getContactAddress(index));
	}

	public void setUpdatePrivilege(AccessPrivilege updatePriv) {
		//first save the old value
		long oldKey = ((IUDAccessControlled) this.getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1, so clearing a privilege held under key 17 fires
		// the change with 17 and -1.
		long newKey = (updatePriv == null) ? -1L : updatePriv.getKey();
		((IUDAccessControlled) this.getInnerData()).setUpdatePrivilegeKey(newKey);
		//and finally, fire the property change event
		this.fireAccessPrivilegeChanged("updatePrivilegeKey", oldKey, newKey);
	}

	public void setDeletePrivilege(AccessPrivilege deletePriv) {
		//first save the old value
		long oldKey = ((IUDAccessControlled) this.getInnerData()).getDeletePrivilegeKey();
		long newKey = (deletePriv == null) ? -1L : deletePriv.getKey();
		((IUDAccessControlled) this.getInnerData()).setDeletePrivilegeKey(newKey);
		//and finally, fire the property change event
		this.fireAccessPrivilegeChanged("deletePrivilegeKey", oldKey, newKey);
	}

	public AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege privilege = null;
		try {
			// Looks the privilege up by its stored key, and if an AlleviaException occurs it is
			// logged and the method returns null.
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) this.getInnerData()).getUpdatePrivilegeKey());
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		return privilege;
	}

	public AccessPrivilege getDeletePrivilege() {
		AccessPrivilege privilege = null;
		try {
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) this.getInnerData()).getDeletePrivilegeKey());
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return privilege;
	}

	public void setLastYearRevenue( double lastYearRevenue)
	{
		double oldValue = getLastYearRevenue();
		daccount.setLastYearRevenue(lastYearRevenue);
		firePropertyChange( "lastYearRevenue",
							oldValue,
							getLastYearRevenue());
	}

	public void setName( String name)
	{
		String oldValue = getName();
		daccount.setName(name);
		firePropertyChange( "name",
							oldValue,
							getName());
	}

	public void setNumberOfEmployees( int numberOfEmployees)
	{
		int oldValue = getNumberOfEmployees();
		daccount.setNumberOfEmployees(numberOfEmployees);
		firePropertyChange( "numberOfEmployees",
							oldValue,
							getNumberOfEmployees());
	}

	public void setSicCode( String sicCode)
	{
		String oldValue = getSicCode();
		daccount.setSicCode(sicCode);
		firePropertyChange( "sicCode",
							oldValue,
							getSicCode());
	}

	public void setStatus( String status)
	{
		String oldValue = getStatus();
		daccount.setStatus(status);
		firePropertyChange( "status",
							oldValue,
							getStatus());
	}

	/**
	 * UDA and UDT writes go straight to udaSupport and fire no property change event.
	 */
	public void setUDA(String value, int index)
	{
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(5, index), value);
	}

	public void setUDT(Time time, int index)
	{
		udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(3, index), time);
	}

	/**
	 * Holds one ContactAddress wrapper per address slot for the enclosing Account, and
	 * getInnerData builds a fresh data array from those wrappers on each call.
	 */
	class ContactAddressSupport
	{
		ContactAddressSupport(int count, DContactAddress[] initialAddresses)
		{
			this.count = count;

			if(initialAddresses != null)
			{
				contactAddresses = new ContactAddress[initialAddresses.length];
				for(int i = 0; i < initialAddresses.length; i ++)
				{
					contactAddresses[i] = new ContactAddress(initialAddresses[i], Account.this);
				}
			}
			else
			{
				contactAddresses = new ContactAddress[count];
				for(int i = 0; i < count; i ++)
				{
					contactAddresses[i] = new ContactAddress(Account.this);
				}
			}
		}

		DContactAddress[] getInnerData()
		{
			DContactAddress[] dcontactAddresses = new DContactAddress[contactAddresses.length];
			for(int i = 0; i < contactAddresses.length; i ++)
			{
				dcontactAddresses[i] = contactAddresses[i].getInnerData();
			}

			return dcontactAddresses;
		}

		ContactAddress getContactAddress(int index)
		{
			// Indexes are checked against the array length; slots past its end read as null.
			return (index < 0 || index >= contactAddresses.length) ? null : contactAddresses[index];
		}

		void setContactAddress(int index, ContactAddress contactAddress)
		{
			// Unlike getContactAddress, an out-of-range index throws here instead of returning
			// null.
			if ( index < 0 || index >= contactAddresses.length)
				throw new ArrayIndexOutOfBoundsException("Invalid ContactAddress index");

			contactAddresses[index] = contactAddress;
		}

		private int count;
		private ContactAddress[] contactAddresses;
	}	
}

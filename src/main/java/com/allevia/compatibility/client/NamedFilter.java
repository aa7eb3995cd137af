package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DNamedFilter;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.utility.DataConverter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Vector;

/**
 * Saved filter with a name, access control and a sub-filter held through DFilterSupport.
 */
public class NamedFilter extends Categorical implements IAccessControl, IUpdateDeleteAccessControlled
{
	// Parent data object
	private DNamedFilter dNamedFilter;

	// Child data objects
	private DFilterSupport filterSupport; // sub-filter
	private AccessControlSupport accessCtrlSupport;

	/**
	 * NamedFilter constructor (new named filter)
	 */
	protected NamedFilter(Server server)
	{
		// A fresh inner data object is created, so the sub-filter starts from whatever
		// DNamedFilter holds by default.
		this(new DNamedFilter(), server);
		// set new object flag
		this.markNew();
	}

	/**
	 * NamedFilter constructor (existing named filter)
	 */
	protected NamedFilter(DNamedFilter dObject, Server server)
	{
		super(dObject, server);

		this.dNamedFilter = dObject;

		initialize(dNamedFilter);
	}

	public String getClassType()
	{
		return "NamedFilter";
	}

	/***************************************************************************
	 * INNER DATA OBJECT
	 **************************************************************************/
	protected Object getInnerData()
	{
		// Child supports are written back into the parent data object on every call, so the
		// returned object reflects current edits.
		super.getInnerData();

		// Set child objects into parent
		dNamedFilter.setAccessControlInfo(accessCtrlSupport.getInnerData());
		dNamedFilter.setFilter(filterSupport.getInnerData());

		return dNamedFilter;
	}

	/**
	 * Called by internal methods to set new inner data object to the client
	 * 
	 * @param data
	 *            the DNamedFilter inner data object
	 */
	protected void setInnerData(DNamedFilter data)
	{
		// Old supports are dropped and rebuilt from the new data; a null value leaves both
		// supports null, so later access-control or filter calls would fail until data is set
		// again.
		super.setInnerData(data);

		// if an old inner data object exists
		if (dNamedFilter != null)
		{
			// set all child data supports to null
			accessCtrlSupport = null;
			filterSupport = null;
		}
		// set new inner data object
		dNamedFilter = data;

		// re-initialize
		if (dNamedFilter != null)
		{
			initialize(dNamedFilter);
			fireRefreshed();
		}
	}

	/**
	 * Called by internal and constructor methods to initialize all data supports and contained objects
	 * 
	 * @param data
	 *            the DNamedFilter inner data object
	 */
	private void initialize(DNamedFilter data)
	{
		// Initialize data supports
		this.accessCtrlSupport = new AccessControlSupport(this, data.getAccessControlInfo());
		this.filterSupport = new DFilterSupport(this, data.getFilter());
	}

	/***************************************************************************
	 * IClientObject INTERFACE METHODS
	 **************************************************************************/
	/**
	 * Delete this object in the data source
	 */
	public void Delete(Time historyDate, String transactionalID) throws AlleviaException
	{
		// Passes no privilege, so no privilege check is requested.
		Delete(historyDate, transactionalID, null); //assume no privilege checking required
	}

	public void DeleteWithCUDSupport(Time historyDate, String transactionalID) throws AlleviaException
	{
		// Uses the delete privilege assigned to this filter.
		Delete(historyDate, transactionalID, getDeletePrivilegeWithCUDSupport());
	}	
	
	public void Delete(Time historyDate, String transactionalID, AccessPrivilege deletePrivilege) throws AlleviaException
	{
		// The deleted event fires only after the manager call returns without throwing.
		delete_(historyDate, transactionalID, deletePrivilege);
		fireDeleted();
	}

	protected void delete_(Time historyDate, String transactionalID, AccessPrivilege deletePrivilege) throws AlleviaException
	{
		getServerImpl().getNamedFilterManager().delete(this, historyDate, transactionalID, deletePrivilege);
	}

	/**
	 * Refreshes this object from data source
	 */
	protected void refresh_() throws AlleviaException
	{
		getServerImpl().getNamedFilterManager().refresh(this);
	}

	/**
	 * Save this object to the data source
	 */
	protected void save_(Time historyDate, String transactionalID, AccessPrivilege updatePrivilege) throws AlleviaException
	{
		// Saving is refused when the transaction is historical.
		disallowTransactionIfHistorical();
		getServerImpl().getNamedFilterManager().save(this, historyDate, transactionalID, updatePrivilege);
	}

	/**
	 * Compare this to another NamedFilter (if unsaved, just compare instance)
	 */
	public boolean equals(Object o)
	{
		// Unsaved filters, with a key of zero or less, equal only themselves; saved ones compare
		// by key. hashCode is not overridden here.
		boolean haveObj = false;

		if (o instanceof NamedFilter)
		{
			if (getKey() <= 0)
			{
				haveObj = (this == ((NamedFilter) o));
			}
			else
			{
				haveObj = (this.getKey() == ((NamedFilter) o).getKey());
			}
		}

		return haveObj;
	}

	/***************************************************************************
	 * IAccessControl INTERFACE METHODS
	 **************************************************************************/
	/**
	 * Checkin this object (locally and in the database)
	 */
	public void checkIn(boolean acquire) throws Exception
	{
		checkIn(acquire, null);
	}

	/**
	 * Checkin this object (locally and in the database)
	 */
	public void checkIn(boolean acquire, AccessPrivilege privilege) throws Exception
	{
		// Local state and events change only after the manager call succeeds; a thrown exception
		// leaves this object unchanged.
		getServerImpl().getNamedFilterManager().checkIn(this, acquire, privilege);

		// Mark this object as checked-in
		accessCtrlSupport.setCheckedOutUserKey(0);

		// Fire access-changed event (check-in)
		fireAccessChanged(2, acquire);
	}

	/**
	 * Checkout this object (locally and in the database)
	 */
	public void checkOut(boolean acquire) throws Exception
	{
		checkOut(acquire, null);
	}

	/**
	 * Checkout this object (locally and in the database)
	 */
	public void checkOut(boolean acquire, AccessPrivilege privilege) throws Exception
	{
		// Records the logged-in user as holder after the server check-out succeeds.
		getServerImpl().getNamedFilterManager().checkOut(this, acquire, privilege);

		// Mark this object as checked-out
		accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());

		// Fire access-changed event (check-out)
		fireAccessChanged(4, acquire);
	}

	/**
	 * Gets the public access-control access-level of this object
	 */
	public short getAccessLevel()
	{
		return accessCtrlSupport.getAccessLevel();
	}

	/**
	 * Return the user who checked out this object
	 * 
	 * @return user who checked out object
	 */
	public User getCheckedOutBy()
	{
		return accessCtrlSupport.getCheckedOutUser();
	}

	/**
	 * Returns the transactient version
	 * 
	 * @return int
	 */
	public int getVersion()
	{
		return accessCtrlSupport.getVersion();
	}

	/**
	 * Return true if this object is checked-out
	 */
	public boolean isCheckedOut()
	{
		return accessCtrlSupport.isCheckedOut();
	}

	/**
	 * Set the public access-control access-level of this object
	 * 
	 * @param accessLevel
	 *            the new access-level to set
	 */
	public void setAccessLevel(short accessLevel) throws Exception
	{
		setAccessLevel(accessLevel, null);
	}

	/**
	 * Set the public access-control access-level of this object
	 * 
	 * @param accessLevel
	 *            the new access-level to set
	 */
	public void setAccessLevel(short accessLevel, AccessPrivilege privilege) throws Exception
	{
		// Change the access-level in the database
		getServerImpl().getNamedFilterManager().changeAccessLevel(this, accessLevel, privilege);

		// Set access-level on this object
		accessCtrlSupport.setAccessLevel(accessLevel);

		// Fire access-changed event
		fireAccessChanged(accessLevel);
	}

	/**
	 * Sets the transaction version
	 * 
	 * @param version
	 *            int
	 */
	public void setVersion(int version)
	{
		accessCtrlSupport.setVersion(version);
	}

	/**
	 * Undo the previous check out (databased and locally)
	 */
	public void undoCheckOut() throws Exception
	{
		undoCheckOut(null);
	}

	/**
	 * Undo the previous check out (databased and locally)
	 */
	public void undoCheckOut(AccessPrivilege privilege) throws Exception
	{
		getServerImpl().getNamedFilterManager().undoCheckOut(this, privilege);

		// Mark object as checked-in
		accessCtrlSupport.setCheckedOutUserKey(0);

		// Fire access-changed event (undo check-out)
		fireAccessChanged(8);
	}

	/***************************************************************************
	 * INamedFilterAttributes INTERFACE METHODS
	 **************************************************************************/
	/**
	 * Get the count of all rows returned by the filter
	 * 
	 * @return long the count of rows
	 */
	public long getCount() throws AlleviaException
	{
		// The row operations below all delegate to the sub-filter and fail if it could not be
		// built.
		return getFilter().getCount();
	}

	/**
	 * Return a recordset for the filter
	 * 
	 * @return recordset for the filter
	 */
	public Vector exec() throws AlleviaException
	{
		return getFilter().exec();
	}

	/**
	 * Return an array of valueSets from the filter including only the attributes in the strings
	 * 
	 * @param strings
	 *            a string array of attributes to be returned in the valueSet
	 * @return Vector to be the return valueSets
	 */
	public Vector getArrayData(String[] strings) throws AlleviaException
	{
		return getFilter().getArrayData(strings);
	}

	/**
	 * Indicate whether to eliminate duplicate rows
	 * 
	 * @return boolean duplicate only indicator
	 */
	public boolean getDistinctOnly()
	{
		return getFilter().isDistinctOnly();
	}

	/**
	 * Return the filter for this namedFilter
	 * 
	 * @return Filter for this name filter
	 */
	public Filter getFilter()
	{
		return filterSupport.getFilter();
	}

	/**
	 * Return the indicator of whether to search historical tables
	 * 
	 * @return boolean historical record search indicator
	 */
	public boolean getHistorical()
	{
		// object source 3 = history
		return getFilter().getObjectSource() == 3;
	}

	/**
	 * Returns the maximum rows to return. Will return zero if all row are returned
	 * 
	 * @return int maximum rows to return
	 */
	public int getMaxRows()
	{
		return getFilter().getMaxRows();
	}

	/**
	 * Return the value of the named parameter assigned to the filter
	 * 
	 * @param parameter
	 *            the string key to the parameter to be retrieved
	 * @return String value of the parameter
	 */
	public String getParameterValue(String parameter)
	{
		return getFilter().getParameterValue(parameter);
	}

	/**
	 * Indicate whether to eliminate duplicate rows
	 * 
	 * @param boolean duplicate only indicator
	 */
	public void setDistinctOnly(boolean value)
	{
		getFilter().setDistinctOnly(value);
	}

	/**
	 * Set the filter for this namedFilter to the value given
	 * 
	 * @param Filter
	 *            to use
	 */
	public void setFilter(Filter filter)
	{
		filterSupport.setFilter(filter);
	}

	/**
	 * Set the indicator of whether to search historical tables
	 * 
	 * @param boolean historical record search indicator
	 */
	public void setHistorical(boolean historical)
	{
		getFilter().setHistorical(historical);
	}

	/**
	 * Set the maximum rows to return. Will return zero if all row are returned
	 * 
	 * @param maxRows
	 *            int maximum rows to return
	 */
	public void setMaxRows(int maxRows)
	{
		getFilter().setMaxRows(maxRows);
	}

	/**
	 * Set the value of the named parameter assigned to the filter
	 * 
	 * @param parameter
	 *            the string key to the parameter to be retrieved
	 * @value the string value of the parameter
	 */
	public void setParameterValue(String parameter, String value)
	{
		getFilter().setParameterValue(parameter, value);
	}

	/**
	 * Set the value of the named parameter assigned to the filter
	 * 
	 * @param parameter
	 *            the string key to the parameter to be retrieved
	 * @value the string value of the parameter
	 */
	public void setParameterValue(String parameter, Time value)
	{
		// Null values of the object overloads become a null string parameter.
		setParameterValue(parameter, value != null ? DataConverter.fromCalendar(value.getCalendar()) : (String) null);
	}

	/**
	 * Set the value of the named parameter assigned to the filter
	 * 
	 * @param parameter
	 *            the string key to the parameter to be retrieved
	 * @value the string value of the parameter
	 */
	public void setParameterValue(String parameter, BigDecimal value)
	{
		setParameterValue(parameter, value != null ? DataConverter.fromDecimal(value) : (String) null);
	}

	/**
	 * Set the value of the named parameter assigned to the filter
	 * 
	 * @param parameter
	 *            the string key to the parameter to be retrieved
	 * @value the string value of the parameter
	 */
	public void setParameterValue(String parameter, short value)
	{
		setParameterValue(parameter, Short.toString(value));
	}

	/**
	 * Set the value of the named parameter assigned to the filter
	 * 
	 * @param parameter
	 *            the string key to the parameter to be retrieved
	 * @value the string value of the parameter
	 */
	public void setParameterValue(String parameter, int value)
	{
		setParameterValue(parameter, DataConverter.fromInt(value));
	}

	/**
	 * Set the value of the named parameter assigned to the filter
	 * 
	 * @param parameter
	 *            the string key to the parameter to be retrieved
	 * @value the string value of the parameter
	 */
	public void setParameterValue(String parameter, long value)
	{
		setParameterValue(parameter, DataConverter.fromLong(value));
	}

	/**
	 * Set the value of the named parameter assigned to the filter
	 * 
	 * @param parameter
	 *            the string key to the parameter to be retrieved
	 * @value the string value of the parameter
	 */
	public void setParameterValue(String parameter, float value)
	{
		setParameterValue(parameter, DataConverter.fromFloat(value));
	}

	/**
	 * Set the value of the named parameter assigned to the filter
	 * 
	 * @param parameter
	 *            the string key to the parameter to be retrieved
	 * @value the string value of the parameter
	 */
	public void setParameterValue(String parameter, double value)
	{
		setParameterValue(parameter, Double.toString(value));
	}

	/**
	 * Set the value of the named parameter assigned to the filter
	 * 
	 * @param parameter
	 *            the string key to the parameter to be retrieved
	 * @value the string value of the parameter
	 */
	public void setParameterValue(String parameter, boolean value)
	{
		setParameterValue(parameter, DataConverter.fromBoolean(value));
	}


	/***************************************************************************
	 * IUpdateDeleteAccessControlled INTERFACE METHODS
	 **************************************************************************/
	/**
	 * Set the update access privilege (will be saved w/ save() method)
	 */
	public void setUpdatePrivilege(AccessPrivilege privilege)
	{
		long oldKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1.
		long newKey = privilege == null ? -1 : privilege.getKey();
		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(newKey);

		// Fire access-privilege-changed event
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldKey, newKey);
	}

	/**
	 * Set the delete access privilege (will be saved w/ save() method)
	 */
	public void setDeletePrivilege(AccessPrivilege privilege)
	{
		long oldKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		long newKey = privilege == null ? -1 : privilege.getKey();
		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(newKey);

		// Fire access-privilege-changed event
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldKey, newKey);
	}

	/**
	 * Returns the assigned update access privilege
	 */
	public AccessPrivilege getUpdatePrivilege()
	{
		AccessPrivilege updatePrivilege = null;

		try
		{
			// A lookup failure is logged and yields null, so callers cannot tell it from an
			// unassigned privilege.
			updatePrivilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
					((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		}
		catch (AlleviaException e)
		{
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}

		return updatePrivilege;
	}

	/**
	 * Returns the assigned delete access privilege
	 */
	public AccessPrivilege getDeletePrivilege()
	{
		AccessPrivilege deletePrivilege = null;

		try
		{
			deletePrivilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
					((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		}
		catch (AlleviaException e)
		{
			EventLog.logException(e, this, "getDeletePrivilege()");
		}

		return deletePrivilege;
	}


	/**
	 * DFilterSupport child support
	 */
	class DFilterSupport implements PropertyChangeListener, ClientObjectListener
	{
		Categorical owner;
		DFilter data;
		Filter filter;
		
		/**
		 * DFilterSupport constructor
		 * 
		 * @param owner
		 * @param data
		 */
		DFilterSupport(NamedFilter owner, DFilter data)
		{
			this.owner = owner;
			// Starts with filter null, so the Filter is built on first getFilter call.
			setInnerData(data);
		}

		/**
		 * setInnerData (DFilterSupport)
		 * 
		 * @param data
		 *            The new InnerData value
		 */
		void setInnerData(DFilter data)
		{
			this.data = data;
			filter = null;
		}

		/**
		 * getInnerData (DFilterSupport)
		 * 
		 * @return The InnerData value
		 */
		DFilter getInnerData()
		{
			// Once a live filter exists, its current state is serialised on demand; if that fails
			// an unchecked exception is thrown rather than returning the cleared data.
			if (data == null && filter != null)
			{
				try
				{
					return FilterSupport.getData(filter);
				}
				catch (Exception e)
				{
					EventLog.logException(e, this, "getInnerData()");
					throw new IllegalStateException("Filter could not be converted to its data object", e);
				}
			}
			return data;
		}

		/**
		 * propertyChange (DFilterSupport)
		 * 
		 * @param event
		 *            Description of Parameter
		 */
		public void propertyChange(PropertyChangeEvent event)
		{
			// Re-fires sub-filter changes on the owner under a "filter." prefix so listeners on
			// the named filter see them.
			owner.firePropertyChange("filter." + event.getPropertyName(), null, getFilter());
		}

		/**
		 * dispatch (DFilterSupport)
		 * 
		 * @param evt
		 *            Description of Parameter
		 */
		public void dispatch(ClientObjectEvent evt)
		{
			// Builds names like "filter.Child_ADDED"; unknown event ids appear as their number.
			String childName = evt.getChild() != null ? com.allevia.core.utility.Utility.stripClassName(evt.getChild().getClass().getName()) : "null";
			String statusName = evt.getID() == ClientObjectEvent.CHILD_ADDED ? "ADDED" : evt.getID() == ClientObjectEvent.CHILD_REMOVED ? "REMOVED" : Integer
					.toString(evt.getID());

			owner.firePropertyChange("filter." + childName + "_" + statusName, null, getFilter());
		}

		/**
		 * getFilter (DFilterSupport)
		 * 
		 * @return The Filter value
		 */
		Filter getFilter()
		{
			// A conversion failure is logged and null is returned, and the next call tries again.
			if (filter == null && data != null)
			{
				try
				{
					this.setFilter(FilterSupport.createFilter(data, NamedFilter.this.getServer()));
				}
				catch (Exception e)
				{
					EventLog.logException(e, this, "getFilter()");
				}
			}
			return filter;
		}

		/**
		 * setFilter (DFilterSupport)
		 * 
		 * @param filter
		 *            The new Filter value
		 */
		void setFilter(Filter filter)
		{
			// Remove listener from existing filter object (if not null)
			if (this.filter != null)
			{
				this.filter.removePropertyChangeListener(this);
				this.filter.removeClientObjectListener(this);
			}

			this.filter = filter;
			// Data is cleared so getInnerData serialises the new filter instead of returning the
			// old one.
			this.data = null;

			// Add listener to new filter object (if not null)
			if (this.filter != null)
			{
				this.filter.addPropertyChangeListener(this);
				this.filter.addClientObjectListener(this);
			}
		}
	}
}
